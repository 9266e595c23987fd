package com.zoho.sheet.android.reader.feature.grid.data;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SheetMetaDataImpl from the component's providers: constructor arguments first, then the
 * injected fields, then the injected methods, as Dagger orders them.
 */
public final class SheetMetaDataImpl_Factory implements Factory<SheetMetaDataImpl> {
  private final Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider;

  public SheetMetaDataImpl_Factory(Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public SheetMetaDataImpl get() {
    SheetMetaDataImpl instance = new SheetMetaDataImpl();
    instance.setWorkbook(workbookProvider.get());
    return instance;
  }

  public static SheetMetaDataImpl_Factory create(Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider) {
    return new SheetMetaDataImpl_Factory(workbookProvider);
  }
}
