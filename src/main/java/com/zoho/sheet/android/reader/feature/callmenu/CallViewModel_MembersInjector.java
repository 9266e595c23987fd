/*
 * Sets the workbook and application context fields of an existing CallViewModel for Dagger.
 * injectMembers reads one value from each provider per call and writes it through the static
 * setters. CallViewModel_Factory also calls these setters after building the view model.
 */
package com.zoho.sheet.android.reader.feature.callmenu;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallViewModel_MembersInjector implements MembersInjector<CallViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> appContextProvider;

  public CallViewModel_MembersInjector(Provider<Workbook> workbookProvider, Provider<Context> appContextProvider) {
    this.workbookProvider = workbookProvider;
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<CallViewModel> create(Provider<Workbook> workbookProvider, Provider<Context> appContextProvider) {
    return new CallViewModel_MembersInjector(workbookProvider, appContextProvider);
  }

  @Override
  public void injectMembers(CallViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectAppContext(instance, appContextProvider.get());
  }

  public static void injectWorkbook(CallViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  /**
   * Stores the Context as given; which Context arrives depends on the provider's binding, not on
   * this code.
   */
  public static void injectAppContext(CallViewModel instance, Context appContext) {
    instance.appContext = appContext;
  }
}
