/*
 * Dagger members injector that gives an existing GridLayoutCallbackViewModel its workbook.
 * injectMembers fetches one Workbook from the provider, and injectWorkbook assigns it to the
 * field. GridLayoutCallbackViewModel_Factory calls the static injectWorkbook directly.
 */
package com.zoho.sheet.android.reader.feature.grid;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GridLayoutCallbackViewModel_MembersInjector implements MembersInjector<GridLayoutCallbackViewModel> {
  private final Provider<Workbook> workbookProvider;

  public GridLayoutCallbackViewModel_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<GridLayoutCallbackViewModel> create(Provider<Workbook> workbookProvider) {
    return new GridLayoutCallbackViewModel_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(GridLayoutCallbackViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
  }

  /**
   * Direct field write with no null check, so the workbook field cannot be private.
   */
  public static void injectWorkbook(GridLayoutCallbackViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }
}
