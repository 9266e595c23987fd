/*
 * Sets the webService field of an existing DeferredFetchTask to a DeferredFetchWebService drawn
 * from the stored provider. Each injectMembers call asks the provider again, so injecting the same
 * task twice replaces the first value. The static injectWebService is the shared write that
 * DeferredFetchTask_Factory also uses.
 */
package com.zoho.sheet.android.reader.task.docload;

import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeferredFetchTask_MembersInjector implements MembersInjector<DeferredFetchTask> {
  private final Provider<DeferredFetchWebService> webServiceProvider;

  public DeferredFetchTask_MembersInjector(Provider<DeferredFetchWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  public static MembersInjector<DeferredFetchTask> create(Provider<DeferredFetchWebService> webServiceProvider) {
    return new DeferredFetchTask_MembersInjector(webServiceProvider);
  }

  @Override
  public void injectMembers(DeferredFetchTask instance) {
    injectWebService(instance, webServiceProvider.get());
  }

  public static void injectWebService(DeferredFetchTask instance, DeferredFetchWebService webService) {
    instance.webService = webService;
  }
}
