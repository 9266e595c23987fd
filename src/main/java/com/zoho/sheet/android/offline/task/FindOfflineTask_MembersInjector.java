/*
 * Sets the web service and the offline service on an existing FindOfflineTask, in the same order
 * as FindOfflineTask_Factory, which also calls injectOfflineService. The inherited web service
 * goes through FindActionTask_MembersInjector, and the offline service is written here.
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.editor.service.web.search.FindOfflineService;
import com.zoho.sheet.android.reader.service.web.search.FindWebService;
import com.zoho.sheet.android.reader.task.search.FindActionTask_MembersInjector;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing FindOfflineTask (its own and its parent's), then runs its injected methods.
 */
public final class FindOfflineTask_MembersInjector implements MembersInjector<FindOfflineTask> {
  private final Provider<FindWebService> webServiceProvider;

  private final Provider<FindOfflineService> offlineServiceProvider;

  public FindOfflineTask_MembersInjector(Provider<FindWebService> webServiceProvider, Provider<FindOfflineService> offlineServiceProvider) {
    this.webServiceProvider = webServiceProvider;
    this.offlineServiceProvider = offlineServiceProvider;
  }

  public static MembersInjector<FindOfflineTask> create(Provider<FindWebService> webServiceProvider, Provider<FindOfflineService> offlineServiceProvider) {
    return new FindOfflineTask_MembersInjector(webServiceProvider, offlineServiceProvider);
  }

  @Override
  public void injectMembers(FindOfflineTask instance) {
    FindActionTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    injectOfflineService(instance, offlineServiceProvider.get());
  }

  /**
   * This is a plain field write with no null check, so the field must be visible from this
   * package.
   */
  public static void injectOfflineService(FindOfflineTask instance, FindOfflineService offlineService) {
    instance.offlineService = offlineService;
  }
}
