/*
 * Produces LoadWorkbookTask objects whose webService field is set from a stored Provider of
 * LoadWorkbookWebService, reusing the static setter of LoadWorkbookTask_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadWorkbookTask_Factory implements Factory<LoadWorkbookTask> {
  private final Provider<LoadWorkbookWebService> webServiceProvider;

  public LoadWorkbookTask_Factory(Provider<LoadWorkbookWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  /**
   * Each call creates a new task and asks the provider once, so tasks share a service only if the
   * provider returns the same one.
   */
  @Override
  public LoadWorkbookTask get() {
    LoadWorkbookTask instance = newInstance();
    LoadWorkbookTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    return instance;
  }

  public static LoadWorkbookTask_Factory create(Provider<LoadWorkbookWebService> webServiceProvider) {
    return new LoadWorkbookTask_Factory(webServiceProvider);
  }

  public static LoadWorkbookTask newInstance() {
    return new LoadWorkbookTask();
  }
}
