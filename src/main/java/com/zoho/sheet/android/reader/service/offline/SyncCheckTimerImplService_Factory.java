/*
 * Builds a SyncCheckTimerImplService with its no-argument constructor. It then sets the rid,
 * context and sync status web service fields through SyncCheckTimerImplService_MembersInjector.
 * Each get call takes one value from every provider, so each new service holds whatever those
 * providers return at that time.
 */
package com.zoho.sheet.android.reader.service.offline;

import android.content.Context;
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncCheckTimerImplService_Factory implements Factory<SyncCheckTimerImplService> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DocumentSyncStatusWebService> syncWebServiceProvider;

  public SyncCheckTimerImplService_Factory(Provider<StringBuffer> ridProvider, Provider<Context> contextProvider, Provider<DocumentSyncStatusWebService> syncWebServiceProvider) {
    this.ridProvider = ridProvider;
    this.contextProvider = contextProvider;
    this.syncWebServiceProvider = syncWebServiceProvider;
  }

  @Override
  public SyncCheckTimerImplService get() {
    // Unlike ReaderNetworkController, this service receives the resource id buffer as a field, not
    // as a constructor argument. The buffer is therefore unset until injectRid runs on the next
    // line.
    SyncCheckTimerImplService instance = newInstance();
    SyncCheckTimerImplService_MembersInjector.injectRid(instance, ridProvider.get());
    SyncCheckTimerImplService_MembersInjector.injectContext(instance, contextProvider.get());
    SyncCheckTimerImplService_MembersInjector.injectSyncWebService(instance, syncWebServiceProvider.get());
    return instance;
  }

  public static SyncCheckTimerImplService_Factory create(Provider<StringBuffer> ridProvider, Provider<Context> contextProvider, Provider<DocumentSyncStatusWebService> syncWebServiceProvider) {
    return new SyncCheckTimerImplService_Factory(ridProvider, contextProvider, syncWebServiceProvider);
  }

  /**
   * Returns a bare service; this call sets none of its three fields.
   */
  public static SyncCheckTimerImplService newInstance() {
    return new SyncCheckTimerImplService();
  }
}
