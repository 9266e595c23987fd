/*
 * Sets the single context field of an existing FetchPhotoUsingZUIDService, either for
 * injectMembers or for the factory's get.
 */
package com.zoho.sheet.android.reader.service.web;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchPhotoUsingZUIDService_MembersInjector implements MembersInjector<FetchPhotoUsingZUIDService> {
  private final Provider<Context> contextProvider;

  public FetchPhotoUsingZUIDService_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<FetchPhotoUsingZUIDService> create(Provider<Context> contextProvider) {
    return new FetchPhotoUsingZUIDService_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(FetchPhotoUsingZUIDService instance) {
    injectContext(instance, contextProvider.get());
  }

  /**
   * Replaces any context already held. The direct write needs the field to be visible from this
   * package.
   */
  public static void injectContext(FetchPhotoUsingZUIDService instance, Context context) {
    instance.context = context;
  }
}
