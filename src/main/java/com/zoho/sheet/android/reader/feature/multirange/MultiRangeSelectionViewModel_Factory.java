package com.zoho.sheet.android.reader.feature.multirange;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a MultiRangeSelectionViewModel from the component's providers: constructor arguments first, then the
 * injected fields, then the injected methods, as Dagger orders them.
 */
public final class MultiRangeSelectionViewModel_Factory implements Factory<MultiRangeSelectionViewModel> {
  private final Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider;

  public MultiRangeSelectionViewModel_Factory(Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public MultiRangeSelectionViewModel get() {
    MultiRangeSelectionViewModel instance = new MultiRangeSelectionViewModel();
    instance.setWorkbook(workbookProvider.get());
    return instance;
  }

  public static MultiRangeSelectionViewModel_Factory create(Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider) {
    return new MultiRangeSelectionViewModel_Factory(workbookProvider);
  }
}
