/*
 * Populates the injected fields of an existing ReaderActivity: the inherited pex connector, the
 * network controller, the document state handler, the resource id buffer, the workbook and the
 * load view. injectMembers fetches one value from each provider in a fixed order and hands it to a
 * static setter that writes the field directly. Nothing here constructs the activity, so these
 * fields keep their default values until injectMembers is called on it.
 */
package com.zoho.sheet.android.reader;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.pex.PexConnectionActivity_MembersInjector;
import com.zoho.sheet.android.pex.PexConnector;
import com.zoho.sheet.android.reader.feature.docload.ReaderDocumentStateHandler;
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadView;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class ReaderActivity_MembersInjector implements MembersInjector<ReaderActivity> {
  private final Provider<PexConnector> pexConnectorProvider;

  private final Provider<ReaderNetworkController> networkControllerProvider;

  private final Provider<ReaderDocumentStateHandler> documentStateHandlerProvider;

  /**
   * The resource id is a mutable StringBuffer, and the activity's field receives the same buffer
   * reference the provider returns, so any other holder of that buffer can change what the
   * activity reads.
   */
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<ReaderLoadView> docLoadViewProvider;

  public ReaderActivity_MembersInjector(Provider<PexConnector> pexConnectorProvider,
      Provider<ReaderNetworkController> networkControllerProvider,
      Provider<ReaderDocumentStateHandler> documentStateHandlerProvider,
      Provider<StringBuffer> resourceIdProvider, Provider<Workbook> workbookProvider,
      Provider<ReaderLoadView> docLoadViewProvider) {
    this.pexConnectorProvider = pexConnectorProvider;
    this.networkControllerProvider = networkControllerProvider;
    this.documentStateHandlerProvider = documentStateHandlerProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.workbookProvider = workbookProvider;
    this.docLoadViewProvider = docLoadViewProvider;
  }

  public static MembersInjector<ReaderActivity> create(Provider<PexConnector> pexConnectorProvider,
      Provider<ReaderNetworkController> networkControllerProvider,
      Provider<ReaderDocumentStateHandler> documentStateHandlerProvider,
      Provider<StringBuffer> resourceIdProvider, Provider<Workbook> workbookProvider,
      Provider<ReaderLoadView> docLoadViewProvider) {
    return new ReaderActivity_MembersInjector(pexConnectorProvider, networkControllerProvider, documentStateHandlerProvider, resourceIdProvider, workbookProvider, docLoadViewProvider);
  }

  @Override
  public void injectMembers(ReaderActivity instance) {
    // The pex connector goes through PexConnectionActivity_MembersInjector because that injector
    // writes the field on a PexConnectionActivity. Passing a ReaderActivity there compiles only
    // because ReaderActivity is assignable to that type.
    PexConnectionActivity_MembersInjector.injectPexConnector(instance, pexConnectorProvider.get());
    injectNetworkController(instance, networkControllerProvider.get());
    injectDocumentStateHandler(instance, documentStateHandlerProvider.get());
    injectResourceId(instance, resourceIdProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectDocLoadView(instance, docLoadViewProvider.get());
  }

  public static void injectNetworkController(ReaderActivity instance,
      ReaderNetworkController networkController) {
    instance.networkController = networkController;
  }

  public static void injectDocumentStateHandler(ReaderActivity instance,
      ReaderDocumentStateHandler documentStateHandler) {
    instance.documentStateHandler = documentStateHandler;
  }

  /**
   * The "rid" qualifier marks which StringBuffer binding supplies this parameter and keeps it
   * apart from any other StringBuffer bindings.
   */
  @Named("rid")
  public static void injectResourceId(ReaderActivity instance, StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }

  public static void injectWorkbook(ReaderActivity instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  /**
   * The load view is set last. If its provider throws, every other field on the activity has
   * already been written.
   */
  public static void injectDocLoadView(ReaderActivity instance, ReaderLoadView docLoadView) {
    instance.docLoadView = docLoadView;
  }
}
