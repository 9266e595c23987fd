/*
 * Supplies Request objects from ReaderAppModule for a given context. get() pulls the context from
 * its provider and passes it to the static provideRequest, which the app component also calls
 * directly with its stored context. A null from the module becomes a NullPointerException carrying
 * the message, and nothing is cached here.
 */
package com.zoho.sheet.android.di.reader;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderAppModule_ProvideRequestFactory implements Factory<Request<?>> {
  private final ReaderAppModule module;

  private final Provider<Context> contextProvider;

  public ReaderAppModule_ProvideRequestFactory(ReaderAppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Request<?> get() {
    return provideRequest(module, contextProvider.get());
  }

  public static ReaderAppModule_ProvideRequestFactory create(ReaderAppModule module,
      Provider<Context> contextProvider) {
    return new ReaderAppModule_ProvideRequestFactory(module, contextProvider);
  }

  public static Request<?> provideRequest(ReaderAppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideRequest(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
