/*
 * Creates LoadRemoteWorkbookOfflineService instances. get() builds one with the no-argument
 * constructor and then sets its Android Context and its resource id buffer as fields, using the
 * static helpers in LoadRemoteWorkbookOfflineService_MembersInjector. No method is called on the
 * service afterwards.
 */
package com.zoho.sheet.android.offline.service;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the service that parses a local file with the spreadsheet engine.
 */
public final class LoadRemoteWorkbookOfflineService_Factory implements Factory<LoadRemoteWorkbookOfflineService> {
  private final Provider<Context> contextProvider;

  /**
   * This should supply the StringBuffer bound under the name rid, matching the qualifier on
   * injectResourceId.
   */
  private final Provider<StringBuffer> resourceIdProvider;

  public LoadRemoteWorkbookOfflineService_Factory(Provider<Context> contextProvider, Provider<StringBuffer> resourceIdProvider) {
    this.contextProvider = contextProvider;
    this.resourceIdProvider = resourceIdProvider;
  }

  @Override
  public LoadRemoteWorkbookOfflineService get() {
    LoadRemoteWorkbookOfflineService instance = newInstance();
    LoadRemoteWorkbookOfflineService_MembersInjector.injectContext(instance, contextProvider.get());
    LoadRemoteWorkbookOfflineService_MembersInjector.injectResourceId(instance, resourceIdProvider.get());
    return instance;
  }

  public static LoadRemoteWorkbookOfflineService_Factory create(Provider<Context> contextProvider, Provider<StringBuffer> resourceIdProvider) {
    return new LoadRemoteWorkbookOfflineService_Factory(contextProvider, resourceIdProvider);
  }

  /**
   * This leaves both the context and the resource id unset.
   */
  public static LoadRemoteWorkbookOfflineService newInstance() {
    return new LoadRemoteWorkbookOfflineService();
  }
}
