package com.zoho.sheet.android.reader.feature.grid;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a GridLayoutCallbackViewModel from the component's providers: constructor arguments first, then the
 * injected fields, then the injected methods, as Dagger orders them.
 */
public final class GridLayoutCallbackViewModel_Factory implements Factory<GridLayoutCallbackViewModel> {
  private final Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider;

  public GridLayoutCallbackViewModel_Factory(Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public GridLayoutCallbackViewModel get() {
    GridLayoutCallbackViewModel instance = new GridLayoutCallbackViewModel();
    instance.setWorkbook(workbookProvider.get());
    return instance;
  }

  public static GridLayoutCallbackViewModel_Factory create(Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider) {
    return new GridLayoutCallbackViewModel_Factory(workbookProvider);
  }
}
