/*
 * Fills the exportSheetWebService field of an ExportSheetTask that is already built, using the
 * value drawn from one provider. The provider is kept for the life of this injector and is queried
 * again on each injectMembers call.
 */
package com.zoho.sheet.android.reader.task;

import com.zoho.sheet.android.reader.service.web.ExportSheetWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExportSheetTask_MembersInjector implements MembersInjector<ExportSheetTask> {
  private final Provider<ExportSheetWebService> exportSheetWebServiceProvider;

  public ExportSheetTask_MembersInjector(Provider<ExportSheetWebService> exportSheetWebServiceProvider) {
    this.exportSheetWebServiceProvider = exportSheetWebServiceProvider;
  }

  public static MembersInjector<ExportSheetTask> create(Provider<ExportSheetWebService> exportSheetWebServiceProvider) {
    return new ExportSheetTask_MembersInjector(exportSheetWebServiceProvider);
  }

  @Override
  public void injectMembers(ExportSheetTask instance) {
    // Provider.get runs here at injection time, not when the injector is made, so each call hands
    // over whatever the binding yields at that moment.
    injectExportSheetWebService(instance, exportSheetWebServiceProvider.get());
  }

  public static void injectExportSheetWebService(ExportSheetTask instance, ExportSheetWebService exportSheetWebService) {
    instance.exportSheetWebService = exportSheetWebService;
  }
}
