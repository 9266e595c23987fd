/*
 * Fills the context field of an existing SheetCollaborationHandler for Dagger. injectMembers reads
 * one Context from the provider and passes it to the static injectContext. The factory in this
 * package also calls injectContext after construction.
 */
package com.zoho.sheet.android.pex;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetCollaborationHandler_MembersInjector implements MembersInjector<SheetCollaborationHandler> {
  private final Provider<Context> contextProvider;

  public SheetCollaborationHandler_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SheetCollaborationHandler> create(Provider<Context> contextProvider) {
    return new SheetCollaborationHandler_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(SheetCollaborationHandler instance) {
    injectContext(instance, contextProvider.get());
  }

  /**
   * Stores the reference as given; calling this again replaces the earlier context.
   */
  public static void injectContext(SheetCollaborationHandler instance, Context context) {
    instance.context = context;
  }
}
