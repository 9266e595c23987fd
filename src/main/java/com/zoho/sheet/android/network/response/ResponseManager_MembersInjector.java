/*
 * Fills the workbook and context fields of an existing ResponseManager. injectMembers takes the
 * values from the stored providers, while the static setters take them from the caller, and
 * ResponseManager_Factory also calls those setters.
 */
package com.zoho.sheet.android.network.response;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResponseManager_MembersInjector implements MembersInjector<ResponseManager> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  public ResponseManager_MembersInjector(Provider<Workbook> workbookProvider,
      Provider<Context> contextProvider) {
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ResponseManager> create(Provider<Workbook> workbookProvider,
      Provider<Context> contextProvider) {
    return new ResponseManager_MembersInjector(workbookProvider, contextProvider);
  }

  @Override
  public void injectMembers(ResponseManager instance) {
    // The workbook is set before the context. Each call fetches a fresh value from its provider,
    // so the providers' scoping decides whether instances are shared.
    injectWorkbook(instance, workbookProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Writes the field directly, so ResponseManager.workbook must stay visible to this package.
   */
  public static void injectWorkbook(ResponseManager instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectContext(ResponseManager instance, Context context) {
    instance.context = context;
  }
}
