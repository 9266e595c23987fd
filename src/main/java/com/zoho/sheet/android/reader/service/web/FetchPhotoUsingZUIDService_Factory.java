/*
 * Builds a FetchPhotoUsingZUIDService with a no-argument constructor and sets its context field
 * through FetchPhotoUsingZUIDService_MembersInjector. One Context is taken from the provider per
 * get call.
 */
package com.zoho.sheet.android.reader.service.web;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchPhotoUsingZUIDService_Factory implements Factory<FetchPhotoUsingZUIDService> {
  private final Provider<Context> contextProvider;

  public FetchPhotoUsingZUIDService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FetchPhotoUsingZUIDService get() {
    // The context is unset until the next line assigns it.
    FetchPhotoUsingZUIDService instance = newInstance();
    FetchPhotoUsingZUIDService_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static FetchPhotoUsingZUIDService_Factory create(Provider<Context> contextProvider) {
    return new FetchPhotoUsingZUIDService_Factory(contextProvider);
  }

  public static FetchPhotoUsingZUIDService newInstance() {
    return new FetchPhotoUsingZUIDService();
  }
}
