/*
 * Creates FindOfflineTask instances. get() builds one with the no-argument constructor, sets the
 * FindWebService through FindActionTask's injector, and then sets the task's own
 * FindOfflineService. Nothing else is configured, and no method is called on the task.
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.editor.service.web.search.FindOfflineService;
import com.zoho.sheet.android.reader.service.web.search.FindWebService;
import com.zoho.sheet.android.reader.task.search.FindActionTask_MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the find task that searches offline workbooks with the engine.
 */
public final class FindOfflineTask_Factory implements Factory<FindOfflineTask> {
  private final Provider<FindWebService> webServiceProvider;

  /**
   * FindOfflineService is imported from the editor's search package, while the web service comes
   * from the reader's.
   */
  private final Provider<FindOfflineService> offlineServiceProvider;

  public FindOfflineTask_Factory(Provider<FindWebService> webServiceProvider, Provider<FindOfflineService> offlineServiceProvider) {
    this.webServiceProvider = webServiceProvider;
    this.offlineServiceProvider = offlineServiceProvider;
  }

  @Override
  public FindOfflineTask get() {
    FindOfflineTask instance = newInstance();
    FindActionTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    FindOfflineTask_MembersInjector.injectOfflineService(instance, offlineServiceProvider.get());
    return instance;
  }

  public static FindOfflineTask_Factory create(Provider<FindWebService> webServiceProvider, Provider<FindOfflineService> offlineServiceProvider) {
    return new FindOfflineTask_Factory(webServiceProvider, offlineServiceProvider);
  }

  /**
   * This leaves both services unset.
   */
  public static FindOfflineTask newInstance() {
    return new FindOfflineTask();
  }
}
