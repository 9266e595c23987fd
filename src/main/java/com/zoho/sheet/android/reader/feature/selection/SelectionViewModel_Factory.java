package com.zoho.sheet.android.reader.feature.selection;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SelectionViewModel from the component's providers: constructor arguments first, then the
 * injected fields, then the injected methods, as Dagger orders them.
 */
public final class SelectionViewModel_Factory implements Factory<SelectionViewModel> {
  private final Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider;

  public SelectionViewModel_Factory(Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public SelectionViewModel get() {
    SelectionViewModel instance = new SelectionViewModel();
    instance.setWorkbook(workbookProvider.get());
    return instance;
  }

  public static SelectionViewModel_Factory create(Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider) {
    return new SelectionViewModel_Factory(workbookProvider);
  }
}
