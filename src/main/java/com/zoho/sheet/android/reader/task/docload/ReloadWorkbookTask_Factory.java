/*
 * Hands out a new ReloadWorkbookTask on each get call, with its webService field already set to
 * the ReloadWorkbookWebService the stored provider returns at that moment. newInstance only calls
 * the no-argument constructor. The field write is left to ReloadWorkbookTask_MembersInjector, so
 * both build paths assign it the same way.
 */
package com.zoho.sheet.android.reader.task.docload;

import com.zoho.sheet.android.reader.service.web.docload.ReloadWorkbookWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReloadWorkbookTask_Factory implements Factory<ReloadWorkbookTask> {
  private final Provider<ReloadWorkbookWebService> webServiceProvider;

  public ReloadWorkbookTask_Factory(Provider<ReloadWorkbookWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public ReloadWorkbookTask get() {
    ReloadWorkbookTask instance = newInstance();
    ReloadWorkbookTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    return instance;
  }

  public static ReloadWorkbookTask_Factory create(Provider<ReloadWorkbookWebService> webServiceProvider) {
    return new ReloadWorkbookTask_Factory(webServiceProvider);
  }

  public static ReloadWorkbookTask newInstance() {
    return new ReloadWorkbookTask();
  }
}
