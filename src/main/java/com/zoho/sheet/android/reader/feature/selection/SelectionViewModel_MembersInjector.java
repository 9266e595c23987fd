/*
 * Injects the workbook into a SelectionViewModel that already exists. injectMembers asks the
 * provider for a Workbook and passes it to injectWorkbook, which the factory also calls directly
 * for objects it creates itself.
 */
package com.zoho.sheet.android.reader.feature.selection;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectionViewModel_MembersInjector implements MembersInjector<SelectionViewModel> {
  private final Provider<Workbook> workbookProvider;

  public SelectionViewModel_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<SelectionViewModel> create(Provider<Workbook> workbookProvider) {
    return new SelectionViewModel_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(SelectionViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
  }

  public static void injectWorkbook(SelectionViewModel instance, Workbook workbook) {
    // This is a direct field write, so workbook must be accessible from this package.
    instance.workbook = workbook;
  }
}
