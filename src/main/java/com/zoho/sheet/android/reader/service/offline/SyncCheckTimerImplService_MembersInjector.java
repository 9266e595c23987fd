/*
 * Fills the rid, context and syncWebService fields of an existing SyncCheckTimerImplService,
 * either for injectMembers or for the factory's get. No method runs after the fields are written,
 * so injection does not start any work in the service.
 */
package com.zoho.sheet.android.reader.service.offline;

import android.content.Context;
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SyncCheckTimerImplService_MembersInjector implements MembersInjector<SyncCheckTimerImplService> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DocumentSyncStatusWebService> syncWebServiceProvider;

  public SyncCheckTimerImplService_MembersInjector(Provider<StringBuffer> ridProvider, Provider<Context> contextProvider, Provider<DocumentSyncStatusWebService> syncWebServiceProvider) {
    this.ridProvider = ridProvider;
    this.contextProvider = contextProvider;
    this.syncWebServiceProvider = syncWebServiceProvider;
  }

  public static MembersInjector<SyncCheckTimerImplService> create(Provider<StringBuffer> ridProvider, Provider<Context> contextProvider, Provider<DocumentSyncStatusWebService> syncWebServiceProvider) {
    return new SyncCheckTimerImplService_MembersInjector(ridProvider, contextProvider, syncWebServiceProvider);
  }

  /**
   * Sets the fields in the same order as the factory: rid, context, then web service. Each write
   * replaces any value already there.
   */
  @Override
  public void injectMembers(SyncCheckTimerImplService instance) {
    injectRid(instance, ridProvider.get());
    injectContext(instance, contextProvider.get());
    injectSyncWebService(instance, syncWebServiceProvider.get());
  }

  /**
   * The Named("rid") qualifier makes the StringBuffer bound under that name the one injected,
   * rather than any other StringBuffer binding.
   */
  public static void injectRid(SyncCheckTimerImplService instance, @Named("rid") StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectContext(SyncCheckTimerImplService instance, Context context) {
    instance.context = context;
  }

  public static void injectSyncWebService(SyncCheckTimerImplService instance, DocumentSyncStatusWebService syncWebService) {
    instance.syncWebService = syncWebService;
  }
}
