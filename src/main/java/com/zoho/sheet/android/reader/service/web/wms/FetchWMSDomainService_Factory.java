/*
 * Builds a FetchWMSDomainService and sets its only injected dependency, a request taken from one
 * provider, through FetchWMSDomainService_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.httpclient.Request;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchWMSDomainService_Factory implements Factory<FetchWMSDomainService> {
  /**
   * The fully qualified type names the same Request class as the import above.
   */
  private final Provider<com.zoho.sheet.android.httpclient.Request<?>> requestProvider;

  public FetchWMSDomainService_Factory(Provider<com.zoho.sheet.android.httpclient.Request<?>> requestProvider) {
    this.requestProvider = requestProvider;
  }

  @Override
  public FetchWMSDomainService get() {
    // Construction comes first; if the provider throws, the new service is dropped and nothing is
    // returned.
    FetchWMSDomainService instance = newInstance();
    FetchWMSDomainService_MembersInjector.injectRequest(instance, requestProvider.get());
    return instance;
  }

  public static FetchWMSDomainService_Factory create(Provider<com.zoho.sheet.android.httpclient.Request<?>> requestProvider) {
    return new FetchWMSDomainService_Factory(requestProvider);
  }

  public static FetchWMSDomainService newInstance() {
    return new FetchWMSDomainService();
  }
}
