/*
 * Supplies a Request<?> by taking a Context from its provider and passing it to
 * OfflineAppModule.provideRequest. The factory caches nothing. Each get() asks the Context
 * provider again and calls the module again, so any sharing of one Request has to come from how
 * this factory is wrapped.
 */
package com.zoho.sheet.android.di;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineAppModule_ProvideRequestFactory
    implements Factory<Request<?>> {
  private final OfflineAppModule module;

  private final Provider<Context> contextProvider;

  public OfflineAppModule_ProvideRequestFactory(OfflineAppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Request<?> get() {
    return provideRequest(module, contextProvider.get());
  }

  public static OfflineAppModule_ProvideRequestFactory create(OfflineAppModule module,
      Provider<Context> contextProvider) {
    return new OfflineAppModule_ProvideRequestFactory(module, contextProvider);
  }

  public static Request<?> provideRequest(OfflineAppModule instance, Context context) {
    // A null from the module method is stopped here as a NullPointerException with the message
    // below, so it never reaches the place where the Request is injected.
    return Preconditions.checkNotNull(instance.provideRequest(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
