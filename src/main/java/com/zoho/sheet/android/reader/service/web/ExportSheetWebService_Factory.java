/*
 * Creates a new ExportSheetWebService on every get call. Nothing is injected into it, so the
 * instance comes straight from its constructor.
 */
package com.zoho.sheet.android.reader.service.web;

import dagger.internal.Factory;

public final class ExportSheetWebService_Factory implements Factory<ExportSheetWebService> {
  public ExportSheetWebService_Factory() {
  }

  @Override
  public ExportSheetWebService get() {
    return newInstance();
  }

  public static ExportSheetWebService_Factory create() {
    return new ExportSheetWebService_Factory();
  }

  public static ExportSheetWebService newInstance() {
    return new ExportSheetWebService();
  }
}
