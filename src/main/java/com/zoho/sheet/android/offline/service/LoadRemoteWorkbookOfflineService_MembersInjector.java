/*
 * Sets the context and resource id on an existing LoadRemoteWorkbookOfflineService.
 * LoadRemoteWorkbookOfflineService_Factory uses both helpers too, so the two paths write the same
 * fields in the same order. No method on the service is called afterwards.
 */
package com.zoho.sheet.android.offline.service;

import android.content.Context;
import dagger.MembersInjector;
import javax.inject.Named;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing LoadRemoteWorkbookOfflineService (its own and its parent's), then runs its injected methods.
 */
public final class LoadRemoteWorkbookOfflineService_MembersInjector implements MembersInjector<LoadRemoteWorkbookOfflineService> {
  private final Provider<Context> contextProvider;

  private final Provider<StringBuffer> resourceIdProvider;

  public LoadRemoteWorkbookOfflineService_MembersInjector(Provider<Context> contextProvider, Provider<StringBuffer> resourceIdProvider) {
    this.contextProvider = contextProvider;
    this.resourceIdProvider = resourceIdProvider;
  }

  public static MembersInjector<LoadRemoteWorkbookOfflineService> create(Provider<Context> contextProvider, Provider<StringBuffer> resourceIdProvider) {
    return new LoadRemoteWorkbookOfflineService_MembersInjector(contextProvider, resourceIdProvider);
  }

  @Override
  public void injectMembers(LoadRemoteWorkbookOfflineService instance) {
    // The context is written before the resource id, and each call reads each provider once, so a
    // repeat call replaces both fields.
    injectContext(instance, contextProvider.get());
    injectResourceId(instance, resourceIdProvider.get());
  }

  public static void injectContext(LoadRemoteWorkbookOfflineService instance, Context context) {
    instance.context = context;
  }

  /**
   * The rid qualifier marks which StringBuffer binding feeds this parameter. The provider handed
   * to this injector's constructor is expected to come from that binding.
   */
  @Named("rid")
  public static void injectResourceId(LoadRemoteWorkbookOfflineService instance, StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }
}
