/*
 * Creates a PexConnector with its no-argument constructor and sets its message handler,
 * collaboration handler and context through PexConnector_MembersInjector. It then calls
 * initConnection on the new instance. Each get pulls one value from each provider, in that order.
 */
package com.zoho.sheet.android.pex;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PexConnector_Factory implements Factory<PexConnector> {
  private final Provider<SheetMessageHandler> sheetMessageHandlerProvider;

  private final Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;

  private final Provider<Context> contextProvider;

  public PexConnector_Factory(Provider<SheetMessageHandler> sheetMessageHandlerProvider,
      Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider,
      Provider<Context> contextProvider) {
    this.sheetMessageHandlerProvider = sheetMessageHandlerProvider;
    this.sheetCollaborationHandlerProvider = sheetCollaborationHandlerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PexConnector get() {
    // initConnection is called only after all three fields are assigned, so it runs with them in
    // place. Reordering these lines would let it run before they are set.
    PexConnector instance = newInstance();
    PexConnector_MembersInjector.injectSheetMessageHandler(instance, sheetMessageHandlerProvider.get());
    PexConnector_MembersInjector.injectSheetCollaborationHandler(instance, sheetCollaborationHandlerProvider.get());
    PexConnector_MembersInjector.injectContext(instance, contextProvider.get());
    PexConnector_MembersInjector.injectInitConnection(instance);
    return instance;
  }

  public static PexConnector_Factory create(
      Provider<SheetMessageHandler> sheetMessageHandlerProvider,
      Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider,
      Provider<Context> contextProvider) {
    return new PexConnector_Factory(sheetMessageHandlerProvider, sheetCollaborationHandlerProvider, contextProvider);
  }

  /**
   * Returns a bare PexConnector: nothing is injected and initConnection is not called, so direct
   * callers must do both themselves.
   */
  public static PexConnector newInstance() {
    return new PexConnector();
  }
}
