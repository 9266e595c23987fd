/*
 * Builds LoadWorkbookWebService objects with their request field set. It constructs the service
 * and passes one value from the stored Provider to the injector's static setter.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import com.zoho.sheet.android.httpclient.Request;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadWorkbookWebService_Factory implements Factory<LoadWorkbookWebService> {
  private final Provider<Request<?>> requestProvider;

  public LoadWorkbookWebService_Factory(Provider<Request<?>> requestProvider) {
    this.requestProvider = requestProvider;
  }

  @Override
  public LoadWorkbookWebService get() {
    LoadWorkbookWebService instance = newInstance();
    LoadWorkbookWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    return instance;
  }

  public static LoadWorkbookWebService_Factory create(Provider<Request<?>> requestProvider) {
    return new LoadWorkbookWebService_Factory(requestProvider);
  }

  /**
   * The bare instance has no request until injectRequest runs, and get does that before returning.
   */
  public static LoadWorkbookWebService newInstance() {
    return new LoadWorkbookWebService();
  }
}
