/*
 * Sets CellImageViewModel's workbook and context fields on an instance that already exists;
 * injectMembers reads both providers and calls the two static setters, which the factory also
 * calls directly.
 */
package com.zoho.sheet.android.editor.feature.imageincell;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CellImageViewModel_MembersInjector implements MembersInjector<CellImageViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  public CellImageViewModel_MembersInjector(Provider<Workbook> workbookProvider, Provider<Context> contextProvider) {
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<CellImageViewModel> create(Provider<Workbook> workbookProvider, Provider<Context> contextProvider) {
    return new CellImageViewModel_MembersInjector(workbookProvider, contextProvider);
  }

  @Override
  public void injectMembers(CellImageViewModel instance) {
    // Workbook first, then context; each setter only assigns, so the order does not change the
    // result.
    injectWorkbook(instance, workbookProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Assigns the field directly, so it must stay visible to this package; whatever value arrives,
   * null included, is stored as given.
   */
  public static void injectWorkbook(CellImageViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectContext(CellImageViewModel instance, Context context) {
    instance.context = context;
  }
}
