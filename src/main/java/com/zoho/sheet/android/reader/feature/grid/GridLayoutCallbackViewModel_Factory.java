/*
 * Dagger factory for GridLayoutCallbackViewModel. get() makes one with the no-argument
 * constructor, then sets its workbook through
 * GridLayoutCallbackViewModel_MembersInjector.injectWorkbook. Every call yields a new view model
 * and asks the Workbook provider once.
 */
package com.zoho.sheet.android.reader.feature.grid;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GridLayoutCallbackViewModel_Factory implements Factory<GridLayoutCallbackViewModel> {
  private final Provider<Workbook> workbookProvider;

  public GridLayoutCallbackViewModel_Factory(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public GridLayoutCallbackViewModel get() {
    GridLayoutCallbackViewModel instance = newInstance();
    // Set after construction, so the constructor runs with workbook still unset.
    GridLayoutCallbackViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static GridLayoutCallbackViewModel_Factory create(Provider<Workbook> workbookProvider) {
    return new GridLayoutCallbackViewModel_Factory(workbookProvider);
  }

  public static GridLayoutCallbackViewModel newInstance() {
    return new GridLayoutCallbackViewModel();
  }
}
