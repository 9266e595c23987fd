/*
 * Assigns a workbook taken from its provider to a MultiRangeSelectionViewModel that already
 * exists. This is the only field it injects, and no setup method is called afterwards.
 */
package com.zoho.sheet.android.reader.feature.multirange;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiRangeSelectionViewModel_MembersInjector implements MembersInjector<MultiRangeSelectionViewModel> {
  private final Provider<Workbook> workbookProvider;

  public MultiRangeSelectionViewModel_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<MultiRangeSelectionViewModel> create(Provider<Workbook> workbookProvider) {
    return new MultiRangeSelectionViewModel_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(MultiRangeSelectionViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
  }

  /**
   * Static so that the factory can set the workbook on a new instance without creating an
   * injector; the reference is stored without checks.
   */
  public static void injectWorkbook(MultiRangeSelectionViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }
}
