/*
 * Sets the collaboration handler and message handler fields on a PexConnectorWebService
 * constructed elsewhere. injectMembers asks each provider once, collaboration handler first, and
 * passes each value to a static setter. The factory for this service calls the same setters after
 * construction. Only these two fields are written here, and no method on the service is invoked.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.pex.SheetCollaborationHandler;
import com.zoho.sheet.android.pex.SheetMessageHandler;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing PexConnectorWebService (its own and its parent's), then runs its injected methods.
 */
public final class PexConnectorWebService_MembersInjector implements MembersInjector<PexConnectorWebService> {
  private final Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;

  private final Provider<SheetMessageHandler> sheetMessageHandlerProvider;

  public PexConnectorWebService_MembersInjector(Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider, Provider<SheetMessageHandler> sheetMessageHandlerProvider) {
    this.sheetCollaborationHandlerProvider = sheetCollaborationHandlerProvider;
    this.sheetMessageHandlerProvider = sheetMessageHandlerProvider;
  }

  public static MembersInjector<PexConnectorWebService> create(Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider, Provider<SheetMessageHandler> sheetMessageHandlerProvider) {
    return new PexConnectorWebService_MembersInjector(sheetCollaborationHandlerProvider, sheetMessageHandlerProvider);
  }

  @Override
  public void injectMembers(PexConnectorWebService instance) {
    // A throw from the first provider leaves the message handler field untouched.
    injectSheetCollaborationHandler(instance, sheetCollaborationHandlerProvider.get());
    injectSheetMessageHandler(instance, sheetMessageHandlerProvider.get());
  }

  public static void injectSheetCollaborationHandler(PexConnectorWebService instance, SheetCollaborationHandler sheetCollaborationHandler) {
    // Direct assignment with no null check; the field must stay reachable from this package.
    instance.sheetCollaborationHandler = sheetCollaborationHandler;
  }

  public static void injectSheetMessageHandler(PexConnectorWebService instance, SheetMessageHandler sheetMessageHandler) {
    instance.sheetMessageHandler = sheetMessageHandler;
  }
}
