/*
 * Creates a MultiRangeSelectionViewModel with its no-argument constructor and sets its workbook
 * field through MultiRangeSelectionViewModel_MembersInjector before returning it. The workbook is
 * the only dependency, and no setup call follows.
 */
package com.zoho.sheet.android.reader.feature.multirange;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MultiRangeSelectionViewModel_Factory implements Factory<MultiRangeSelectionViewModel> {
  private final Provider<Workbook> workbookProvider;

  public MultiRangeSelectionViewModel_Factory(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public MultiRangeSelectionViewModel get() {
    MultiRangeSelectionViewModel instance = newInstance();
    MultiRangeSelectionViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static MultiRangeSelectionViewModel_Factory create(Provider<Workbook> workbookProvider) {
    return new MultiRangeSelectionViewModel_Factory(workbookProvider);
  }

  /**
   * Constructor takes no arguments; the workbook comes only from the field assignment in get().
   */
  public static MultiRangeSelectionViewModel newInstance() {
    return new MultiRangeSelectionViewModel();
  }
}
