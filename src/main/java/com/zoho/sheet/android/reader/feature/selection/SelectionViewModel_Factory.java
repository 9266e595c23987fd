/*
 * Builds SelectionViewModel for Dagger. get() constructs it with the no-argument constructor, then
 * sets its workbook field from the workbook provider through SelectionViewModel_MembersInjector,
 * so the field is filled before the object is handed out.
 */
package com.zoho.sheet.android.reader.feature.selection;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectionViewModel_Factory implements Factory<SelectionViewModel> {
  private final Provider<Workbook> workbookProvider;

  public SelectionViewModel_Factory(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public SelectionViewModel get() {
    SelectionViewModel instance = newInstance();
    // The workbook provider is asked once per get() call.
    SelectionViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static SelectionViewModel_Factory create(Provider<Workbook> workbookProvider) {
    return new SelectionViewModel_Factory(workbookProvider);
  }

  public static SelectionViewModel newInstance() {
    return new SelectionViewModel();
  }
}
