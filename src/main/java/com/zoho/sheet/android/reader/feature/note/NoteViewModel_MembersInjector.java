/*
 * Assigns a workbook taken from its provider to a NoteViewModel that already exists. It injects
 * only this one field and calls no setup method.
 */
package com.zoho.sheet.android.reader.feature.note;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteViewModel_MembersInjector implements MembersInjector<NoteViewModel> {
  private final Provider<Workbook> workbookProvider;

  public NoteViewModel_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<NoteViewModel> create(Provider<Workbook> workbookProvider) {
    return new NoteViewModel_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(NoteViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
  }

  /**
   * Static so that NoteViewModel_Factory can reuse it on a new instance; the reference is stored
   * without checks.
   */
  public static void injectWorkbook(NoteViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }
}
