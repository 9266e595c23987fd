package com.zoho.sheet.android.reader.feature.formulabar;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a CellContentViewModel from the component's providers: constructor arguments first, then the
 * injected fields, then the injected methods, as Dagger orders them.
 */
public final class CellContentViewModel_Factory implements Factory<CellContentViewModel> {
  private final Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider;

  public CellContentViewModel_Factory(Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public CellContentViewModel get() {
    CellContentViewModel instance = new CellContentViewModel();
    instance.setWorkbook(workbookProvider.get());
    return instance;
  }

  public static CellContentViewModel_Factory create(Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider) {
    return new CellContentViewModel_Factory(workbookProvider);
  }
}
