/*
 * Sets the webService field of an existing LoadWorkbookTask from the stored Provider, with one
 * provider call per injectMembers run.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadWorkbookTask_MembersInjector implements MembersInjector<LoadWorkbookTask> {
  private final Provider<LoadWorkbookWebService> webServiceProvider;

  public LoadWorkbookTask_MembersInjector(Provider<LoadWorkbookWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  /**
   * Static wrapper around the constructor.
   */
  public static MembersInjector<LoadWorkbookTask> create(Provider<LoadWorkbookWebService> webServiceProvider) {
    return new LoadWorkbookTask_MembersInjector(webServiceProvider);
  }

  @Override
  public void injectMembers(LoadWorkbookTask instance) {
    injectWebService(instance, webServiceProvider.get());
  }

  /**
   * Writes the field directly with no null check, and running it again replaces the task's
   * service.
   */
  public static void injectWebService(LoadWorkbookTask instance, LoadWorkbookWebService webService) {
    instance.webService = webService;
  }
}
