/*
 * Sets the request field of an existing FetchWMSDomainService from a single provider.
 * injectMembers fetches one value and passes it to the static setter, which the factory for this
 * service also calls.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.httpclient.Request;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchWMSDomainService_MembersInjector implements MembersInjector<FetchWMSDomainService> {
  private final Provider<com.zoho.sheet.android.httpclient.Request<?>> requestProvider;

  public FetchWMSDomainService_MembersInjector(Provider<com.zoho.sheet.android.httpclient.Request<?>> requestProvider) {
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<FetchWMSDomainService> create(Provider<com.zoho.sheet.android.httpclient.Request<?>> requestProvider) {
    return new FetchWMSDomainService_MembersInjector(requestProvider);
  }

  @Override
  public void injectMembers(FetchWMSDomainService instance) {
    injectRequest(instance, requestProvider.get());
  }

  public static void injectRequest(FetchWMSDomainService instance, com.zoho.sheet.android.httpclient.Request<?> request) {
    // Direct field write with no null check; the field must stay visible to this package.
    instance.request = request;
  }
}
