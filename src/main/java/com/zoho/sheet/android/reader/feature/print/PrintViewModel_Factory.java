/*
 * Creates PrintViewModel instances for Dagger. get() builds one with the no-argument constructor,
 * then sets its workbook and application context fields through PrintViewModel_MembersInjector. No
 * init method is called after those writes, so the model is complete only once get() returns.
 */
package com.zoho.sheet.android.reader.feature.print;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrintViewModel_Factory implements Factory<PrintViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> appContextProvider;

  public PrintViewModel_Factory(Provider<Workbook> workbookProvider, Provider<Context> appContextProvider) {
    this.workbookProvider = workbookProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PrintViewModel get() {
    PrintViewModel instance = newInstance();
    PrintViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    PrintViewModel_MembersInjector.injectAppContext(instance, appContextProvider.get());
    return instance;
  }

  public static PrintViewModel_Factory create(Provider<Workbook> workbookProvider, Provider<Context> appContextProvider) {
    return new PrintViewModel_Factory(workbookProvider, appContextProvider);
  }

  /**
   * Returns a model whose workbook and context fields are both still unset.
   */
  public static PrintViewModel newInstance() {
    return new PrintViewModel();
  }
}
