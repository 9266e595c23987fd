/*
 * Sets the two injected fields of a LoadRemoteWorkbookOfflineTask that was built elsewhere and is
 * passed in. injectMembers draws one value from each provider per call. It hands the web service
 * to the parent class's injector, because that field lives in a class of another package. The
 * static injectOfflineService writes the subclass field directly, and the factory in this package
 * calls it too, so both paths share one assignment.
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.offline.service.LoadRemoteWorkbookOfflineService;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask_MembersInjector;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookWebService;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing LoadRemoteWorkbookOfflineTask (its own and its parent's), then runs its injected methods.
 */
public final class LoadRemoteWorkbookOfflineTask_MembersInjector implements MembersInjector<LoadRemoteWorkbookOfflineTask> {
  private final Provider<LoadRemoteWorkbookWebService> webServiceProvider;

  private final Provider<LoadRemoteWorkbookOfflineService> offlineServiceProvider;

  public LoadRemoteWorkbookOfflineTask_MembersInjector(Provider<LoadRemoteWorkbookWebService> webServiceProvider, Provider<LoadRemoteWorkbookOfflineService> offlineServiceProvider) {
    this.webServiceProvider = webServiceProvider;
    this.offlineServiceProvider = offlineServiceProvider;
  }

  public static MembersInjector<LoadRemoteWorkbookOfflineTask> create(Provider<LoadRemoteWorkbookWebService> webServiceProvider, Provider<LoadRemoteWorkbookOfflineService> offlineServiceProvider) {
    return new LoadRemoteWorkbookOfflineTask_MembersInjector(webServiceProvider, offlineServiceProvider);
  }

  @Override
  public void injectMembers(LoadRemoteWorkbookOfflineTask instance) {
    // Parent-class fields go in before the subclass's own field.
    LoadRemoteWorkbookTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    injectOfflineService(instance, offlineServiceProvider.get());
  }

  /**
   * This is a plain assignment with no null check, so a null service is stored as given. A second
   * call replaces the earlier value.
   */
  public static void injectOfflineService(LoadRemoteWorkbookOfflineTask instance, LoadRemoteWorkbookOfflineService offlineService) {
    instance.offlineService = offlineService;
  }
}
