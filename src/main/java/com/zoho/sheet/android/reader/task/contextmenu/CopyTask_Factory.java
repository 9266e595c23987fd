/*
 * Builds a new CopyTask on each get call and gives it two services, a web one and an offline one,
 * each from its own provider. The task is constructed with no arguments, then both fields are set
 * through CopyTask_MembersInjector, web service first. Both are assigned before get returns,
 * whichever one the task later uses.
 */
package com.zoho.sheet.android.reader.task.contextmenu;

import com.zoho.sheet.android.reader.service.offline.contextmenu.CopyOfflineService;
import com.zoho.sheet.android.reader.service.web.contextmenu.CopyWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CopyTask_Factory implements Factory<CopyTask> {
  private final Provider<CopyWebService> copyWebServiceProvider;

  private final Provider<CopyOfflineService> copyOfflineServiceProvider;

  public CopyTask_Factory(Provider<CopyWebService> copyWebServiceProvider, Provider<CopyOfflineService> copyOfflineServiceProvider) {
    this.copyWebServiceProvider = copyWebServiceProvider;
    this.copyOfflineServiceProvider = copyOfflineServiceProvider;
  }

  @Override
  public CopyTask get() {
    CopyTask instance = newInstance();
    CopyTask_MembersInjector.injectCopyWebService(instance, copyWebServiceProvider.get());
    CopyTask_MembersInjector.injectCopyOfflineService(instance, copyOfflineServiceProvider.get());
    return instance;
  }

  public static CopyTask_Factory create(Provider<CopyWebService> copyWebServiceProvider, Provider<CopyOfflineService> copyOfflineServiceProvider) {
    return new CopyTask_Factory(copyWebServiceProvider, copyOfflineServiceProvider);
  }

  public static CopyTask newInstance() {
    return new CopyTask();
  }
}
