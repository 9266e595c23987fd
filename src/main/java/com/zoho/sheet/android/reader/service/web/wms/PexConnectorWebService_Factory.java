/*
 * get constructs a PexConnectorWebService with its no-argument constructor, then hands it one
 * value from each of two providers. The collaboration handler goes in first and the message
 * handler second, both through the static setters on PexConnectorWebService_MembersInjector.
 * Unlike the other services in this package, this one takes no request or request parameters.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.pex.SheetCollaborationHandler;
import com.zoho.sheet.android.pex.SheetMessageHandler;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the messaging connection service with its collaboration and message handlers.
 */
public final class PexConnectorWebService_Factory implements Factory<PexConnectorWebService> {
  private final Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;

  private final Provider<SheetMessageHandler> sheetMessageHandlerProvider;

  public PexConnectorWebService_Factory(Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider, Provider<SheetMessageHandler> sheetMessageHandlerProvider) {
    this.sheetCollaborationHandlerProvider = sheetCollaborationHandlerProvider;
    this.sheetMessageHandlerProvider = sheetMessageHandlerProvider;
  }

  @Override
  public PexConnectorWebService get() {
    // The instance exists before either provider is asked, so a throw from one drops it without
    // returning anything.
    PexConnectorWebService instance = newInstance();
    PexConnectorWebService_MembersInjector.injectSheetCollaborationHandler(instance, sheetCollaborationHandlerProvider.get());
    PexConnectorWebService_MembersInjector.injectSheetMessageHandler(instance, sheetMessageHandlerProvider.get());
    return instance;
  }

  public static PexConnectorWebService_Factory create(Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider, Provider<SheetMessageHandler> sheetMessageHandlerProvider) {
    // The two provider types differ, so a call with the arguments swapped will not compile.
    return new PexConnectorWebService_Factory(sheetCollaborationHandlerProvider, sheetMessageHandlerProvider);
  }

  public static PexConnectorWebService newInstance() {
    return new PexConnectorWebService();
  }
}
