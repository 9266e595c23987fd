/*
 * Creates a NoteViewModel with its no-argument constructor and sets its workbook through
 * NoteViewModel_MembersInjector before returning it. The workbook is the only dependency, and no
 * setup call follows.
 */
package com.zoho.sheet.android.reader.feature.note;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoteViewModel_Factory implements Factory<NoteViewModel> {
  private final Provider<Workbook> workbookProvider;

  public NoteViewModel_Factory(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  @Override
  public NoteViewModel get() {
    NoteViewModel instance = newInstance();
    NoteViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static NoteViewModel_Factory create(Provider<Workbook> workbookProvider) {
    return new NoteViewModel_Factory(workbookProvider);
  }

  /**
   * All dependencies arrive by field assignment in get(), none through this constructor.
   */
  public static NoteViewModel newInstance() {
    return new NoteViewModel();
  }
}
