/*
 * Creates a PostDocLoadTask on every get call and sets its postDocLoadWebService field from the
 * provider held here. The no-argument constructor runs first and the write goes through
 * PostDocLoadTask_MembersInjector, so code in the constructor sees that field still unassigned.
 * get returns the task only after injection.
 */
package com.zoho.sheet.android.reader.task.docload;

import com.zoho.sheet.android.reader.service.web.docload.PostDocLoadWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostDocLoadTask_Factory implements Factory<PostDocLoadTask> {
  private final Provider<PostDocLoadWebService> postDocLoadWebServiceProvider;

  public PostDocLoadTask_Factory(Provider<PostDocLoadWebService> postDocLoadWebServiceProvider) {
    this.postDocLoadWebServiceProvider = postDocLoadWebServiceProvider;
  }

  @Override
  public PostDocLoadTask get() {
    PostDocLoadTask instance = newInstance();
    PostDocLoadTask_MembersInjector.injectPostDocLoadWebService(instance, postDocLoadWebServiceProvider.get());
    return instance;
  }

  public static PostDocLoadTask_Factory create(Provider<PostDocLoadWebService> postDocLoadWebServiceProvider) {
    return new PostDocLoadTask_Factory(postDocLoadWebServiceProvider);
  }

  public static PostDocLoadTask newInstance() {
    return new PostDocLoadTask();
  }
}
