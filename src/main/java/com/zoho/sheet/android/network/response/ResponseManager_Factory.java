/*
 * Builds a ResponseManager in two stages: the constructor receives the resource id buffer, and
 * then the workbook and context are assigned as fields through ResponseManager_MembersInjector.
 * Each get call asks each of the three providers once, in that order.
 */
package com.zoho.sheet.android.network.response;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResponseManager_Factory implements Factory<ResponseManager> {
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  public ResponseManager_Factory(Provider<StringBuffer> resourceIdProvider,
      Provider<Workbook> workbookProvider, Provider<Context> contextProvider) {
    this.resourceIdProvider = resourceIdProvider;
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResponseManager get() {
    // The constructor sees only the resource id. The workbook and context are still unset while it
    // runs, because they are written after it returns.
    ResponseManager instance = newInstance(resourceIdProvider.get());
    ResponseManager_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    ResponseManager_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static ResponseManager_Factory create(Provider<StringBuffer> resourceIdProvider,
      Provider<Workbook> workbookProvider, Provider<Context> contextProvider) {
    return new ResponseManager_Factory(resourceIdProvider, workbookProvider, contextProvider);
  }

  /**
   * get uses this, and it can also be called on its own, but an instance made here has no workbook
   * or context until they are injected.
   */
  public static ResponseManager newInstance(StringBuffer resourceId) {
    return new ResponseManager(resourceId);
  }
}
