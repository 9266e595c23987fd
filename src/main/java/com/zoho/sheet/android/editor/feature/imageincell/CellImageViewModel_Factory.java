/*
 * Creates CellImageViewModel instances: each get() calls the no-argument constructor, then sets
 * the workbook and context fields through the members injector, reading both providers anew each
 * time.
 */
package com.zoho.sheet.android.editor.feature.imageincell;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellImageViewModel_Factory implements Factory<CellImageViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  public CellImageViewModel_Factory(Provider<Workbook> workbookProvider, Provider<Context> contextProvider) {
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CellImageViewModel get() {
    // Fields are set after construction, so the constructor and any init code still see them
    // unset.
    CellImageViewModel instance = newInstance();
    CellImageViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    CellImageViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static CellImageViewModel_Factory create(Provider<Workbook> workbookProvider, Provider<Context> contextProvider) {
    return new CellImageViewModel_Factory(workbookProvider, contextProvider);
  }

  /**
   * Makes a bare instance with no fields injected.
   */
  public static CellImageViewModel newInstance() {
    return new CellImageViewModel();
  }
}
