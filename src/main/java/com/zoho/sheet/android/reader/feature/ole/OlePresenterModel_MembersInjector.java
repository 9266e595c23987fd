/*
 * Fills in an already-built OlePresenterModel for Dagger. injectMembers takes one value from each
 * of the four providers, writes them straight into the model's fields, and then calls the model's
 * init(). OlePresenterModel_Factory.get() also calls these static inject methods one by one, in
 * the same order. So the field writes and the final init call happen alike on both paths.
 */
package com.zoho.sheet.android.reader.feature.ole;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.ole.usecases.OleMenuUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OlePresenterModel_MembersInjector implements MembersInjector<OlePresenterModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<OleMenuUseCase> oleMenuUseCaseProvider;

  private final Provider<StringBuffer> ridProvider;

  public OlePresenterModel_MembersInjector(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<OleMenuUseCase> oleMenuUseCaseProvider, Provider<StringBuffer> ridProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.oleMenuUseCaseProvider = oleMenuUseCaseProvider;
    this.ridProvider = ridProvider;
  }

  public static MembersInjector<OlePresenterModel> create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<OleMenuUseCase> oleMenuUseCaseProvider, Provider<StringBuffer> ridProvider) {
    return new OlePresenterModel_MembersInjector(contextProvider, workbookProvider, oleMenuUseCaseProvider, ridProvider);
  }

  /**
   * Each call takes fresh values from every provider. Calling it on a model that was already
   * filled in replaces all four fields and runs init() a second time.
   */
  @Override
  public void injectMembers(OlePresenterModel instance) {
    injectContext(instance, contextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectOleMenuUseCase(instance, oleMenuUseCaseProvider.get());
    injectRid(instance, ridProvider.get());
    injectInit(instance);
  }

  public static void injectContext(OlePresenterModel instance, Context context) {
    instance.context = context;
  }

  public static void injectWorkbook(OlePresenterModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectOleMenuUseCase(OlePresenterModel instance, OleMenuUseCase oleMenuUseCase) {
    instance.oleMenuUseCase = oleMenuUseCase;
  }

  /**
   * The buffer is stored by reference, not copied, so later edits to the same StringBuffer object
   * show through the model's field.
   */
  public static void injectRid(OlePresenterModel instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectInit(OlePresenterModel instance) {
    instance.init();
  }
}
