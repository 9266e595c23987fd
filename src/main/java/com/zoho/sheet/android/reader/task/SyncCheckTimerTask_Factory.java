/*
 * Produces a wired SyncCheckTimerTask on each get call from four providers: a sync-check timer
 * service, a document sync status web service stored as syncAction, a StringBuffer stored as rid,
 * and an Android Context. Each get constructs the task with its no-argument constructor. It then
 * sets the four fields one after another through SyncCheckTimerTask_MembersInjector, in the same
 * order injectMembers uses.
 */
package com.zoho.sheet.android.reader.task;

import android.content.Context;
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService;
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncCheckTimerTask_Factory implements Factory<SyncCheckTimerTask> {
  private final Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider;

  private final Provider<DocumentSyncStatusWebService> syncActionProvider;

  /**
   * A StringBuffer is mutable and the task keeps the reference it receives, not a copy. If the
   * provider hands the same buffer to other code, edits made by either side are seen by both.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Context> contextProvider;

  public SyncCheckTimerTask_Factory(Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider, Provider<DocumentSyncStatusWebService> syncActionProvider, Provider<StringBuffer> ridProvider, Provider<Context> contextProvider) {
    this.syncCheckTimerImplServiceProvider = syncCheckTimerImplServiceProvider;
    this.syncActionProvider = syncActionProvider;
    this.ridProvider = ridProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncCheckTimerTask get() {
    SyncCheckTimerTask instance = newInstance();
    SyncCheckTimerTask_MembersInjector.injectSyncCheckTimerImplService(instance, syncCheckTimerImplServiceProvider.get());
    SyncCheckTimerTask_MembersInjector.injectSyncAction(instance, syncActionProvider.get());
    SyncCheckTimerTask_MembersInjector.injectRid(instance, ridProvider.get());
    SyncCheckTimerTask_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static SyncCheckTimerTask_Factory create(Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider, Provider<DocumentSyncStatusWebService> syncActionProvider, Provider<StringBuffer> ridProvider, Provider<Context> contextProvider) {
    return new SyncCheckTimerTask_Factory(syncCheckTimerImplServiceProvider, syncActionProvider, ridProvider, contextProvider);
  }

  public static SyncCheckTimerTask newInstance() {
    return new SyncCheckTimerTask();
  }
}
