/*
 * Fills the webService field of an already built FindActionTask with a FindWebService from the
 * stored provider, which is queried anew on each injectMembers call. The static injectWebService
 * is the assignment both this injector and FindActionTask_Factory rely on. A second injection
 * overwrites the first value.
 */
package com.zoho.sheet.android.reader.task.search;

import com.zoho.sheet.android.reader.service.web.search.FindWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindActionTask_MembersInjector implements MembersInjector<FindActionTask> {
  private final Provider<FindWebService> webServiceProvider;

  public FindActionTask_MembersInjector(Provider<FindWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  public static MembersInjector<FindActionTask> create(Provider<FindWebService> webServiceProvider) {
    return new FindActionTask_MembersInjector(webServiceProvider);
  }

  @Override
  public void injectMembers(FindActionTask instance) {
    injectWebService(instance, webServiceProvider.get());
  }

  public static void injectWebService(FindActionTask instance, FindWebService webService) {
    instance.webService = webService;
  }
}
