/*
 * Injects the fields of an already constructed PexConnector and then runs its initConnection
 * method. injectMembers and PexConnector_Factory.get follow the same sequence: message handler,
 * collaboration handler, context, then initialization. Both paths share the static helpers, so a
 * change to one helper changes how both factory-built and member-injected connectors are set up.
 */
package com.zoho.sheet.android.pex;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PexConnector_MembersInjector implements MembersInjector<PexConnector> {
  private final Provider<SheetMessageHandler> sheetMessageHandlerProvider;

  private final Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;

  private final Provider<Context> contextProvider;

  public PexConnector_MembersInjector(Provider<SheetMessageHandler> sheetMessageHandlerProvider,
      Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider,
      Provider<Context> contextProvider) {
    this.sheetMessageHandlerProvider = sheetMessageHandlerProvider;
    this.sheetCollaborationHandlerProvider = sheetCollaborationHandlerProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<PexConnector> create(
      Provider<SheetMessageHandler> sheetMessageHandlerProvider,
      Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider,
      Provider<Context> contextProvider) {
    return new PexConnector_MembersInjector(sheetMessageHandlerProvider, sheetCollaborationHandlerProvider, contextProvider);
  }

  @Override
  public void injectMembers(PexConnector instance) {
    injectSheetMessageHandler(instance, sheetMessageHandlerProvider.get());
    injectSheetCollaborationHandler(instance, sheetCollaborationHandlerProvider.get());
    injectContext(instance, contextProvider.get());
    // Kept last so that initConnection runs with the three fields above already assigned. Calling
    // injectMembers twice on one instance runs initConnection a second time.
    injectInitConnection(instance);
  }

  public static void injectSheetMessageHandler(PexConnector instance,
      SheetMessageHandler sheetMessageHandler) {
    instance.sheetMessageHandler = sheetMessageHandler;
  }

  public static void injectSheetCollaborationHandler(PexConnector instance,
      SheetCollaborationHandler sheetCollaborationHandler) {
    instance.sheetCollaborationHandler = sheetCollaborationHandler;
  }

  public static void injectContext(PexConnector instance, Context context) {
    instance.context = context;
  }

  /**
   * Calls the instance method instead of writing a field, so any exception thrown by
   * initConnection propagates out of get or injectMembers.
   */
  public static void injectInitConnection(PexConnector instance) {
    instance.initConnection();
  }
}
