/*
 * Dagger factory that builds a CellContentViewModel with its no-argument constructor and then sets
 * its workbook field. get() reuses CellContentViewModel_MembersInjector.injectWorkbook, so the
 * field assignment lives in one place.
 */
package com.zoho.sheet.android.reader.feature.formulabar;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellContentViewModel_Factory implements Factory<CellContentViewModel> {
  private final Provider<Workbook> workbookProvider;

  public CellContentViewModel_Factory(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public CellContentViewModel get() {
    CellContentViewModel instance = newInstance();
    // The workbook is set only after construction, so the constructor itself runs with the field
    // still unset.
    CellContentViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static CellContentViewModel_Factory create(Provider<Workbook> workbookProvider) {
    return new CellContentViewModel_Factory(workbookProvider);
  }

  public static CellContentViewModel newInstance() {
    return new CellContentViewModel();
  }
}
