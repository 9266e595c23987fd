/*
 * Assigns a PostDocLoadWebService to the postDocLoadWebService field of a PostDocLoadTask that
 * already exists. One provider is stored at construction and read on each injectMembers call.
 */
package com.zoho.sheet.android.reader.task.docload;

import com.zoho.sheet.android.reader.service.web.docload.PostDocLoadWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostDocLoadTask_MembersInjector implements MembersInjector<PostDocLoadTask> {
  private final Provider<PostDocLoadWebService> postDocLoadWebServiceProvider;

  public PostDocLoadTask_MembersInjector(Provider<PostDocLoadWebService> postDocLoadWebServiceProvider) {
    this.postDocLoadWebServiceProvider = postDocLoadWebServiceProvider;
  }

  public static MembersInjector<PostDocLoadTask> create(Provider<PostDocLoadWebService> postDocLoadWebServiceProvider) {
    return new PostDocLoadTask_MembersInjector(postDocLoadWebServiceProvider);
  }

  @Override
  public void injectMembers(PostDocLoadTask instance) {
    injectPostDocLoadWebService(instance, postDocLoadWebServiceProvider.get());
  }

  public static void injectPostDocLoadWebService(PostDocLoadTask instance, PostDocLoadWebService postDocLoadWebService) {
    // Direct field write shared with PostDocLoadTask_Factory, so the field must remain visible to
    // this package. A null instance throws NullPointerException, and a null service is stored as
    // given.
    instance.postDocLoadWebService = postDocLoadWebService;
  }
}
