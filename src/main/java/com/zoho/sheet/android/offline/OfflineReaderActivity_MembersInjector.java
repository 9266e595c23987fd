/*
 * Implements Dagger's MembersInjector for OfflineReaderActivity: injectMembers asks each of the
 * five providers once and writes the result into the matching field through a static method, which
 * callers may also use to set a single field. Fields are written directly, so they must not be
 * private. Each call asks the providers again, so whether values are shared with other objects
 * depends on how those providers are scoped.
 */
package com.zoho.sheet.android.offline;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineDocumentStateHandler;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadView;
import dagger.MembersInjector;
import javax.inject.Named;
import javax.inject.Provider;

/**
 * Fills the injected fields of an OfflineReaderActivity that the system has already created.
 */
public final class OfflineReaderActivity_MembersInjector implements MembersInjector<OfflineReaderActivity> {
  /**
   * StringBuffer is mutable, so every holder of the same instance sees a later change to the
   * resource id.
   */
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<OfflineLoadView> docLoadViewProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider;

  private final Provider<Workbook> workbookProvider;

  public OfflineReaderActivity_MembersInjector(Provider<StringBuffer> resourceIdProvider,
      Provider<OfflineLoadView> docLoadViewProvider, Provider<Context> contextProvider,
      Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider,
      Provider<Workbook> workbookProvider) {
    this.resourceIdProvider = resourceIdProvider;
    this.docLoadViewProvider = docLoadViewProvider;
    this.contextProvider = contextProvider;
    this.offlineDocumentStateHandlerProvider = offlineDocumentStateHandlerProvider;
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<OfflineReaderActivity> create(Provider<StringBuffer> resourceIdProvider,
      Provider<OfflineLoadView> docLoadViewProvider, Provider<Context> contextProvider,
      Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider,
      Provider<Workbook> workbookProvider) {
    return new OfflineReaderActivity_MembersInjector(resourceIdProvider, docLoadViewProvider, contextProvider, offlineDocumentStateHandlerProvider, workbookProvider);
  }

  @Override
  public void injectMembers(OfflineReaderActivity instance) {
    // Providers run in this order, so fields assigned later, such as workbook, are still unset on
    // the activity while earlier providers are called.
    injectResourceId(instance, resourceIdProvider.get());
    injectDocLoadView(instance, docLoadViewProvider.get());
    injectContext(instance, contextProvider.get());
    injectOfflineDocumentStateHandler(instance, offlineDocumentStateHandlerProvider.get());
    injectWorkbook(instance, workbookProvider.get());
  }

  /**
   * Here the qualifier sits on the method, while UserPresenceParser_MembersInjector puts it on the
   * parameter; both name the "rid" StringBuffer binding.
   */
  @Named("rid")
  public static void injectResourceId(OfflineReaderActivity instance, StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }

  public static void injectDocLoadView(OfflineReaderActivity instance, OfflineLoadView docLoadView) {
    instance.docLoadView = docLoadView;
  }

  public static void injectContext(OfflineReaderActivity instance, Context context) {
    instance.context = context;
  }

  public static void injectOfflineDocumentStateHandler(OfflineReaderActivity instance,
      OfflineDocumentStateHandler offlineDocumentStateHandler) {
    instance.offlineDocumentStateHandler = offlineDocumentStateHandler;
  }

  public static void injectWorkbook(OfflineReaderActivity instance, Workbook workbook) {
    instance.workbook = workbook;
  }
}
