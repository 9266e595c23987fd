/*
 * Writes four dependencies into an existing SyncCheckTimerTask: its timer service, its sync status
 * web service under the name syncAction, a StringBuffer under rid, and an Android Context.
 * injectMembers draws one value from each stored provider and assigns them in a fixed order. The
 * four static inject methods hold the assignments and are shared with SyncCheckTimerTask_Factory.
 */
package com.zoho.sheet.android.reader.task;

import android.content.Context;
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService;
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncCheckTimerTask_MembersInjector implements MembersInjector<SyncCheckTimerTask> {
  private final Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider;

  private final Provider<DocumentSyncStatusWebService> syncActionProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<Context> contextProvider;

  public SyncCheckTimerTask_MembersInjector(Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider, Provider<DocumentSyncStatusWebService> syncActionProvider, Provider<StringBuffer> ridProvider, Provider<Context> contextProvider) {
    this.syncCheckTimerImplServiceProvider = syncCheckTimerImplServiceProvider;
    this.syncActionProvider = syncActionProvider;
    this.ridProvider = ridProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SyncCheckTimerTask> create(Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider, Provider<DocumentSyncStatusWebService> syncActionProvider, Provider<StringBuffer> ridProvider, Provider<Context> contextProvider) {
    return new SyncCheckTimerTask_MembersInjector(syncCheckTimerImplServiceProvider, syncActionProvider, ridProvider, contextProvider);
  }

  @Override
  public void injectMembers(SyncCheckTimerTask instance) {
    // Each provider's get runs here, in the order timer service, syncAction, rid, context. If one
    // throws, the fields after it keep their earlier values.
    injectSyncCheckTimerImplService(instance, syncCheckTimerImplServiceProvider.get());
    injectSyncAction(instance, syncActionProvider.get());
    injectRid(instance, ridProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectSyncCheckTimerImplService(SyncCheckTimerTask instance, SyncCheckTimerImplService syncCheckTimerImplService) {
    instance.syncCheckTimerImplService = syncCheckTimerImplService;
  }

  public static void injectSyncAction(SyncCheckTimerTask instance, DocumentSyncStatusWebService syncAction) {
    instance.syncAction = syncAction;
  }

  public static void injectRid(SyncCheckTimerTask instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectContext(SyncCheckTimerTask instance, Context context) {
    // The Context reference is stored as given, so the task holds whichever Context the binding
    // supplies for as long as the task lives.
    instance.context = context;
  }
}
