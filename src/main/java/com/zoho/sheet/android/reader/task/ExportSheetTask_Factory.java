/*
 * Builds an ExportSheetTask and gives it an ExportSheetWebService from one provider. The service
 * is set through the static setter on ExportSheetTask_MembersInjector after the no-argument
 * constructor runs.
 */
package com.zoho.sheet.android.reader.task;

import com.zoho.sheet.android.reader.service.web.ExportSheetWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExportSheetTask_Factory implements Factory<ExportSheetTask> {
  private final Provider<ExportSheetWebService> exportSheetWebServiceProvider;

  public ExportSheetTask_Factory(Provider<ExportSheetWebService> exportSheetWebServiceProvider) {
    this.exportSheetWebServiceProvider = exportSheetWebServiceProvider;
  }

  @Override
  public ExportSheetTask get() {
    ExportSheetTask instance = newInstance();
    // Whether the web service is new for each task or shared depends on how its provider is bound;
    // a throw here drops the task.
    ExportSheetTask_MembersInjector.injectExportSheetWebService(instance, exportSheetWebServiceProvider.get());
    return instance;
  }

  public static ExportSheetTask_Factory create(Provider<ExportSheetWebService> exportSheetWebServiceProvider) {
    return new ExportSheetTask_Factory(exportSheetWebServiceProvider);
  }

  public static ExportSheetTask newInstance() {
    return new ExportSheetTask();
  }
}
