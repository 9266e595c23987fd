/*
 * Sets the workbook field on an existing SheetMetaDataImpl, fetching a fresh value from the
 * Provider on each injectMembers call.
 */
package com.zoho.sheet.android.reader.feature.grid.data;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetMetaDataImpl_MembersInjector implements MembersInjector<SheetMetaDataImpl> {
  private final Provider<Workbook> workbookProvider;

  public SheetMetaDataImpl_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<SheetMetaDataImpl> create(Provider<Workbook> workbookProvider) {
    return new SheetMetaDataImpl_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(SheetMetaDataImpl instance) {
    injectWorkbook(instance, workbookProvider.get());
  }

  /**
   * SheetMetaDataImpl_Factory.get also calls this method directly. It assigns whatever it is
   * given, null included.
   */
  public static void injectWorkbook(SheetMetaDataImpl instance, Workbook workbook) {
    instance.workbook = workbook;
  }
}
