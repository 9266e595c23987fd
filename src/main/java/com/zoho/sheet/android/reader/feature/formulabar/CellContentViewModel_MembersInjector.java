/*
 * Dagger members injector for an existing CellContentViewModel. injectMembers asks its Workbook
 * provider for a value and passes it to injectWorkbook, which writes the workbook field directly.
 * CellContentViewModel_Factory calls injectWorkbook itself right after construction.
 */
package com.zoho.sheet.android.reader.feature.formulabar;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CellContentViewModel_MembersInjector implements MembersInjector<CellContentViewModel> {
  private final Provider<Workbook> workbookProvider;

  public CellContentViewModel_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<CellContentViewModel> create(Provider<Workbook> workbookProvider) {
    return new CellContentViewModel_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(CellContentViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
  }

  /**
   * Assigns the field without a null check; the field cannot be private since it is set from here.
   */
  public static void injectWorkbook(CellContentViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }
}
