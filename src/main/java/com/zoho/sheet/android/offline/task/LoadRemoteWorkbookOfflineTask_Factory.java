/*
 * Builds LoadRemoteWorkbookOfflineTask objects for Dagger. get() constructs the task with no
 * arguments, then fills two fields from the providers stored at construction. The web service
 * field belongs to the parent task class, so it is set through that class's injector in another
 * package. The offline service field is set through this package's injector. create() and the
 * constructor only store the providers, so nothing is resolved until get() runs.
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.offline.service.LoadRemoteWorkbookOfflineService;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask_MembersInjector;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookWebService;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the load task that opens a local file offline, or loads it online otherwise.
 */
public final class LoadRemoteWorkbookOfflineTask_Factory implements Factory<LoadRemoteWorkbookOfflineTask> {
  private final Provider<LoadRemoteWorkbookWebService> webServiceProvider;

  private final Provider<LoadRemoteWorkbookOfflineService> offlineServiceProvider;

  public LoadRemoteWorkbookOfflineTask_Factory(Provider<LoadRemoteWorkbookWebService> webServiceProvider, Provider<LoadRemoteWorkbookOfflineService> offlineServiceProvider) {
    this.webServiceProvider = webServiceProvider;
    this.offlineServiceProvider = offlineServiceProvider;
  }

  @Override
  public LoadRemoteWorkbookOfflineTask get() {
    LoadRemoteWorkbookOfflineTask instance = newInstance();
    // The parent's field is set first. This matches the order in
    // LoadRemoteWorkbookOfflineTask_MembersInjector.injectMembers, so both routes leave the task
    // in the same state.
    LoadRemoteWorkbookTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    LoadRemoteWorkbookOfflineTask_MembersInjector.injectOfflineService(instance, offlineServiceProvider.get());
    return instance;
  }

  public static LoadRemoteWorkbookOfflineTask_Factory create(Provider<LoadRemoteWorkbookWebService> webServiceProvider, Provider<LoadRemoteWorkbookOfflineService> offlineServiceProvider) {
    return new LoadRemoteWorkbookOfflineTask_Factory(webServiceProvider, offlineServiceProvider);
  }

  public static LoadRemoteWorkbookOfflineTask newInstance() {
    return new LoadRemoteWorkbookOfflineTask();
  }
}
