/*
 * Builds OlePresenterModel instances for Dagger. get() creates the model with its no-argument
 * constructor. It then sets the context, workbook, menu use case and rid fields through the static
 * setters of OlePresenterModel_MembersInjector, and calls init() last. Each get() call asks every
 * provider again, so whether the model shares a Workbook or rid buffer with other objects depends
 * on how those providers are scoped.
 */
package com.zoho.sheet.android.reader.feature.ole;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.ole.usecases.OleMenuUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OlePresenterModel_Factory implements Factory<OlePresenterModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<OleMenuUseCase> oleMenuUseCaseProvider;

  private final Provider<StringBuffer> ridProvider;

  public OlePresenterModel_Factory(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<OleMenuUseCase> oleMenuUseCaseProvider, Provider<StringBuffer> ridProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.oleMenuUseCaseProvider = oleMenuUseCaseProvider;
    this.ridProvider = ridProvider;
  }

  @Override
  public OlePresenterModel get() {
    OlePresenterModel instance = newInstance();
    OlePresenterModel_MembersInjector.injectContext(instance, contextProvider.get());
    OlePresenterModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    OlePresenterModel_MembersInjector.injectOleMenuUseCase(instance, oleMenuUseCaseProvider.get());
    OlePresenterModel_MembersInjector.injectRid(instance, ridProvider.get());
    // init() runs only after all four field writes above, so every injected field is already in
    // place when it starts.
    OlePresenterModel_MembersInjector.injectInit(instance);
    return instance;
  }

  public static OlePresenterModel_Factory create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<OleMenuUseCase> oleMenuUseCaseProvider, Provider<StringBuffer> ridProvider) {
    return new OlePresenterModel_Factory(contextProvider, workbookProvider, oleMenuUseCaseProvider, ridProvider);
  }

  /**
   * Returns a bare model with no fields set and init() not yet called.
   */
  public static OlePresenterModel newInstance() {
    return new OlePresenterModel();
  }
}
