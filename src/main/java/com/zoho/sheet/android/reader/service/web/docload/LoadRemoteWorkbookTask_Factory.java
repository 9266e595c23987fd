/*
 * Builds LoadRemoteWorkbookTask objects by constructing a bare task and setting its webService
 * field from a Provider of LoadRemoteWorkbookWebService, through the injector's static setter.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadRemoteWorkbookTask_Factory implements Factory<LoadRemoteWorkbookTask> {
  private final Provider<LoadRemoteWorkbookWebService> webServiceProvider;

  public LoadRemoteWorkbookTask_Factory(Provider<LoadRemoteWorkbookWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  /**
   * LoadRemoteWorkbookWebService_Factory is itself a Provider of that service, so when it is the
   * provider, the task receives a service injected in the same step.
   */
  @Override
  public LoadRemoteWorkbookTask get() {
    LoadRemoteWorkbookTask instance = newInstance();
    LoadRemoteWorkbookTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    return instance;
  }

  public static LoadRemoteWorkbookTask_Factory create(Provider<LoadRemoteWorkbookWebService> webServiceProvider) {
    return new LoadRemoteWorkbookTask_Factory(webServiceProvider);
  }

  public static LoadRemoteWorkbookTask newInstance() {
    return new LoadRemoteWorkbookTask();
  }
}
