/*
 * Sets the two dependencies of an existing DeferredFetchOfflineTask. The web service belongs to
 * DeferredFetchTask and is written through DeferredFetchTask_MembersInjector, while the engine
 * service is written here. The factory uses the same helpers in the same order, and no method on
 * the task is called afterwards.
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.offline.service.DeferredFetchOfflineService;
import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask_MembersInjector;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing DeferredFetchOfflineTask (its own and its parent's), then runs its injected methods.
 */
public final class DeferredFetchOfflineTask_MembersInjector implements MembersInjector<DeferredFetchOfflineTask> {
  private final Provider<DeferredFetchWebService> webServiceProvider;

  private final Provider<DeferredFetchOfflineService> engineServiceProvider;

  public DeferredFetchOfflineTask_MembersInjector(Provider<DeferredFetchWebService> webServiceProvider, Provider<DeferredFetchOfflineService> engineServiceProvider) {
    this.webServiceProvider = webServiceProvider;
    this.engineServiceProvider = engineServiceProvider;
  }

  public static MembersInjector<DeferredFetchOfflineTask> create(Provider<DeferredFetchWebService> webServiceProvider, Provider<DeferredFetchOfflineService> engineServiceProvider) {
    return new DeferredFetchOfflineTask_MembersInjector(webServiceProvider, engineServiceProvider);
  }

  @Override
  public void injectMembers(DeferredFetchOfflineTask instance) {
    // The inherited field goes through the parent's helper, so that injector keeps a single
    // definition of how the web service is set.
    DeferredFetchTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    injectEngineService(instance, engineServiceProvider.get());
  }

  /**
   * This is a direct field write with no null check. A second injectMembers call replaces the
   * service.
   */
  public static void injectEngineService(DeferredFetchOfflineTask instance, DeferredFetchOfflineService engineService) {
    instance.engineService = engineService;
  }
}
