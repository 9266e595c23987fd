/*
 * Builds SheetCollaborationHandler objects for Dagger. get() calls the no-argument constructor,
 * then sets the handler's context field from the stored provider. The provider is read only inside
 * get(), one Context per call.
 */
package com.zoho.sheet.android.pex;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetCollaborationHandler_Factory implements Factory<SheetCollaborationHandler> {
  private final Provider<Context> contextProvider;

  public SheetCollaborationHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SheetCollaborationHandler get() {
    SheetCollaborationHandler instance = newInstance();
    // The context is set after construction, so the handler's constructor runs without it.
    SheetCollaborationHandler_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static SheetCollaborationHandler_Factory create(Provider<Context> contextProvider) {
    return new SheetCollaborationHandler_Factory(contextProvider);
  }

  public static SheetCollaborationHandler newInstance() {
    return new SheetCollaborationHandler();
  }
}
