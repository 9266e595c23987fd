/*
 * Injects a ReloadWorkbookWebService into the webService field of an existing ReloadWorkbookTask.
 * injectMembers queries the stored provider on every call, and the static injectWebService does
 * the plain assignment, which ReloadWorkbookTask_Factory reuses.
 */
package com.zoho.sheet.android.reader.task.docload;

import com.zoho.sheet.android.reader.service.web.docload.ReloadWorkbookWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReloadWorkbookTask_MembersInjector implements MembersInjector<ReloadWorkbookTask> {
  private final Provider<ReloadWorkbookWebService> webServiceProvider;

  public ReloadWorkbookTask_MembersInjector(Provider<ReloadWorkbookWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  public static MembersInjector<ReloadWorkbookTask> create(Provider<ReloadWorkbookWebService> webServiceProvider) {
    return new ReloadWorkbookTask_MembersInjector(webServiceProvider);
  }

  @Override
  public void injectMembers(ReloadWorkbookTask instance) {
    injectWebService(instance, webServiceProvider.get());
  }

  public static void injectWebService(ReloadWorkbookTask instance, ReloadWorkbookWebService webService) {
    // Writing the field directly requires it to be accessible from this package, so it cannot be
    // private.
    instance.webService = webService;
  }
}
