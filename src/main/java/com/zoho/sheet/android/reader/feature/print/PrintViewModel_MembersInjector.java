/*
 * Sets the two injected fields of an existing PrintViewModel for Dagger: the workbook and the
 * application context. Each is read from its own provider on every injectMembers call.
 * PrintViewModel_Factory.get() calls these same static setters, in the same order.
 */
package com.zoho.sheet.android.reader.feature.print;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrintViewModel_MembersInjector implements MembersInjector<PrintViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> appContextProvider;

  public PrintViewModel_MembersInjector(Provider<Workbook> workbookProvider, Provider<Context> appContextProvider) {
    this.workbookProvider = workbookProvider;
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<PrintViewModel> create(Provider<Workbook> workbookProvider, Provider<Context> appContextProvider) {
    return new PrintViewModel_MembersInjector(workbookProvider, appContextProvider);
  }

  @Override
  public void injectMembers(PrintViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectAppContext(instance, appContextProvider.get());
  }

  public static void injectWorkbook(PrintViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  /**
   * The provider is named for the application context, but the field takes whatever Context it
   * returns; nothing here checks its kind.
   */
  public static void injectAppContext(PrintViewModel instance, Context appContext) {
    instance.appContext = appContext;
  }
}
