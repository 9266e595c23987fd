/*
 * Fills the copyWebService and copyOfflineService fields of a CopyTask built elsewhere. The two
 * providers are kept and queried once each per injectMembers call, web first, then offline. The
 * static inject methods are also the path CopyTask_Factory uses, so changing a field name or type
 * in CopyTask means changing both methods here.
 */
package com.zoho.sheet.android.reader.task.contextmenu;

import com.zoho.sheet.android.reader.service.offline.contextmenu.CopyOfflineService;
import com.zoho.sheet.android.reader.service.web.contextmenu.CopyWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CopyTask_MembersInjector implements MembersInjector<CopyTask> {
  private final Provider<CopyWebService> copyWebServiceProvider;

  private final Provider<CopyOfflineService> copyOfflineServiceProvider;

  public CopyTask_MembersInjector(Provider<CopyWebService> copyWebServiceProvider, Provider<CopyOfflineService> copyOfflineServiceProvider) {
    this.copyWebServiceProvider = copyWebServiceProvider;
    this.copyOfflineServiceProvider = copyOfflineServiceProvider;
  }

  public static MembersInjector<CopyTask> create(Provider<CopyWebService> copyWebServiceProvider, Provider<CopyOfflineService> copyOfflineServiceProvider) {
    return new CopyTask_MembersInjector(copyWebServiceProvider, copyOfflineServiceProvider);
  }

  @Override
  public void injectMembers(CopyTask instance) {
    injectCopyWebService(instance, copyWebServiceProvider.get());
    // If the web provider's get threw on the line above, this line is not reached and the offline
    // field keeps its earlier value.
    injectCopyOfflineService(instance, copyOfflineServiceProvider.get());
  }

  public static void injectCopyWebService(CopyTask instance, CopyWebService copyWebService) {
    instance.copyWebService = copyWebService;
  }

  public static void injectCopyOfflineService(CopyTask instance, CopyOfflineService copyOfflineService) {
    instance.copyOfflineService = copyOfflineService;
  }
}
