/*
 * Builds ForcedUpdateCheckService objects for Dagger. get() creates a new service through the
 * no-argument constructor, then fills its context and request fields through the static methods of
 * ForcedUpdateCheckService_MembersInjector. Each call to get() returns a distinct instance.
 */
package com.zoho.sheet.android.reader.service.web.newurl;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForcedUpdateCheckService_Factory implements Factory<ForcedUpdateCheckService> {
  private final Provider<Context> contextProvider;

  private final Provider<Request<?>> requestProvider;

  public ForcedUpdateCheckService_Factory(Provider<Context> contextProvider,
      Provider<Request<?>> requestProvider) {
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
  }

  /**
   * Field injection follows construction, so the constructor cannot rely on context or request
   * being set.
   */
  @Override
  public ForcedUpdateCheckService get() {
    ForcedUpdateCheckService instance = newInstance();
    ForcedUpdateCheckService_MembersInjector.injectContext(instance, contextProvider.get());
    ForcedUpdateCheckService_MembersInjector.injectRequest(instance, requestProvider.get());
    return instance;
  }

  public static ForcedUpdateCheckService_Factory create(Provider<Context> contextProvider,
      Provider<Request<?>> requestProvider) {
    return new ForcedUpdateCheckService_Factory(contextProvider, requestProvider);
  }

  /**
   * Returns a bare instance whose context and request are still unset; only get() fills them.
   */
  public static ForcedUpdateCheckService newInstance() {
    return new ForcedUpdateCheckService();
  }
}
