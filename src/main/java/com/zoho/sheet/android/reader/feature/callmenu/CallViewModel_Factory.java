/*
 * Builds CallViewModel objects for Dagger. get() calls the no-argument constructor, then sets the
 * workbook and then the application context from the two stored providers. Neither value reaches
 * the constructor, and no injected method runs after the fields are set.
 */
package com.zoho.sheet.android.reader.feature.callmenu;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallViewModel_Factory implements Factory<CallViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> appContextProvider;

  public CallViewModel_Factory(Provider<Workbook> workbookProvider, Provider<Context> appContextProvider) {
    this.workbookProvider = workbookProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public CallViewModel get() {
    CallViewModel instance = newInstance();
    // These are the same static setters that CallViewModel_MembersInjector uses.
    CallViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    CallViewModel_MembersInjector.injectAppContext(instance, appContextProvider.get());
    return instance;
  }

  public static CallViewModel_Factory create(Provider<Workbook> workbookProvider, Provider<Context> appContextProvider) {
    return new CallViewModel_Factory(workbookProvider, appContextProvider);
  }

  public static CallViewModel newInstance() {
    return new CallViewModel();
  }
}
