/*
 * Injects the single webService field of an existing LoadRemoteWorkbookTask, reading it from the
 * stored Provider each time injectMembers runs.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadRemoteWorkbookTask_MembersInjector implements MembersInjector<LoadRemoteWorkbookTask> {
  private final Provider<LoadRemoteWorkbookWebService> webServiceProvider;

  public LoadRemoteWorkbookTask_MembersInjector(Provider<LoadRemoteWorkbookWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  public static MembersInjector<LoadRemoteWorkbookTask> create(Provider<LoadRemoteWorkbookWebService> webServiceProvider) {
    return new LoadRemoteWorkbookTask_MembersInjector(webServiceProvider);
  }

  @Override
  public void injectMembers(LoadRemoteWorkbookTask instance) {
    injectWebService(instance, webServiceProvider.get());
  }

  /**
   * Writes the field directly and accepts null. The task's factory uses this same setter.
   */
  public static void injectWebService(LoadRemoteWorkbookTask instance, LoadRemoteWorkbookWebService webService) {
    instance.webService = webService;
  }
}
