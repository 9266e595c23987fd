/*
 * Returns a new DeferredFetchTask from each get call, with its webService field set from the
 * stored DeferredFetchWebService provider. newInstance makes the bare task and
 * DeferredFetchTask_MembersInjector.injectWebService performs the write, so the constructor runs
 * before the field is set.
 */
package com.zoho.sheet.android.reader.task.docload;

import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeferredFetchTask_Factory implements Factory<DeferredFetchTask> {
  private final Provider<DeferredFetchWebService> webServiceProvider;

  public DeferredFetchTask_Factory(Provider<DeferredFetchWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public DeferredFetchTask get() {
    DeferredFetchTask instance = newInstance();
    DeferredFetchTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    return instance;
  }

  public static DeferredFetchTask_Factory create(Provider<DeferredFetchWebService> webServiceProvider) {
    return new DeferredFetchTask_Factory(webServiceProvider);
  }

  public static DeferredFetchTask newInstance() {
    return new DeferredFetchTask();
  }
}
