/*
 * Sets the resourceId field of an existing ReaderViewModelContainer for Dagger. Each injectMembers
 * call draws one StringBuffer from the provider, and no injected method runs after it.
 */
package com.zoho.sheet.android.reader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderViewModelContainer_MembersInjector implements MembersInjector<ReaderViewModelContainer> {
  private final Provider<StringBuffer> resourceIdProvider;

  public ReaderViewModelContainer_MembersInjector(Provider<StringBuffer> resourceIdProvider) {
    this.resourceIdProvider = resourceIdProvider;
  }

  public static MembersInjector<ReaderViewModelContainer> create(Provider<StringBuffer> resourceIdProvider) {
    return new ReaderViewModelContainer_MembersInjector(resourceIdProvider);
  }

  @Override
  public void injectMembers(ReaderViewModelContainer instance) {
    injectResourceId(instance, resourceIdProvider.get());
  }

  /**
   * Stores the buffer reference itself, so later edits to the buffer's content are visible through
   * the field.
   */
  public static void injectResourceId(ReaderViewModelContainer instance, StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }
}
