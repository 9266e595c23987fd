/*
 * Builds a SheetMetaDataImpl for Dagger in two steps: the no-argument constructor runs first, then
 * the workbook field is set through SheetMetaDataImpl_MembersInjector.injectWorkbook.
 */
package com.zoho.sheet.android.reader.feature.grid.data;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetMetaDataImpl_Factory implements Factory<SheetMetaDataImpl> {
  private final Provider<Workbook> workbookProvider;

  public SheetMetaDataImpl_Factory(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public SheetMetaDataImpl get() {
    // The workbook is assigned only after construction, so the SheetMetaDataImpl constructor
    // cannot use it.
    SheetMetaDataImpl instance = newInstance();
    SheetMetaDataImpl_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static SheetMetaDataImpl_Factory create(Provider<Workbook> workbookProvider) {
    return new SheetMetaDataImpl_Factory(workbookProvider);
  }

  public static SheetMetaDataImpl newInstance() {
    return new SheetMetaDataImpl();
  }
}
