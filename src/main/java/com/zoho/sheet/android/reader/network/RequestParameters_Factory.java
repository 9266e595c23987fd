/*
 * Builds a RequestParameters from the resource id buffer, then sets its workbook field through
 * RequestParameters_MembersInjector. The workbook is taken from its provider on each get call, so
 * a new RequestParameters holds whichever Workbook the provider returns at build time.
 */
package com.zoho.sheet.android.reader.network;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestParameters_Factory implements Factory<RequestParameters> {
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<Workbook> workbookProvider;

  public RequestParameters_Factory(Provider<StringBuffer> resourceIdProvider, Provider<Workbook> workbookProvider) {
    this.resourceIdProvider = resourceIdProvider;
    this.workbookProvider = workbookProvider;
  }

  @Override
  public RequestParameters get() {
    // The constructor gets only the resource id, and workbook stays unset until the next line.
    RequestParameters instance = newInstance(resourceIdProvider.get());
    RequestParameters_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static RequestParameters_Factory create(Provider<StringBuffer> resourceIdProvider, Provider<Workbook> workbookProvider) {
    return new RequestParameters_Factory(resourceIdProvider, workbookProvider);
  }

  public static RequestParameters newInstance(StringBuffer resourceId) {
    return new RequestParameters(resourceId);
  }
}
