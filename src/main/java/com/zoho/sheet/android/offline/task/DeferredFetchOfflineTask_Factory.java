/*
 * Creates DeferredFetchOfflineTask instances. get() builds one with the no-argument constructor
 * and sets the web service it inherits from DeferredFetchTask through that class's injector. It
 * then sets the task's own engine service, a DeferredFetchOfflineService. Both providers are read
 * once per get() call, so each task receives whatever instances their bindings return.
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.offline.service.DeferredFetchOfflineService;
import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask_MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the deferred fetch task that serves offline workbooks from the engine.
 */
public final class DeferredFetchOfflineTask_Factory implements Factory<DeferredFetchOfflineTask> {
  private final Provider<DeferredFetchWebService> webServiceProvider;

  /**
   * When this provider is backed by DeferredFetchOfflineService_Factory, every task built gets a
   * new service with its response manager and request parameters already set.
   */
  private final Provider<DeferredFetchOfflineService> engineServiceProvider;

  public DeferredFetchOfflineTask_Factory(Provider<DeferredFetchWebService> webServiceProvider, Provider<DeferredFetchOfflineService> engineServiceProvider) {
    this.webServiceProvider = webServiceProvider;
    this.engineServiceProvider = engineServiceProvider;
  }

  @Override
  public DeferredFetchOfflineTask get() {
    DeferredFetchOfflineTask instance = newInstance();
    // The parent field is written first, then the subclass field, and no method injection follows.
    DeferredFetchTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    DeferredFetchOfflineTask_MembersInjector.injectEngineService(instance, engineServiceProvider.get());
    return instance;
  }

  public static DeferredFetchOfflineTask_Factory create(Provider<DeferredFetchWebService> webServiceProvider, Provider<DeferredFetchOfflineService> engineServiceProvider) {
    return new DeferredFetchOfflineTask_Factory(webServiceProvider, engineServiceProvider);
  }

  public static DeferredFetchOfflineTask newInstance() {
    return new DeferredFetchOfflineTask();
  }
}
