/*
 * Sets the request and request parameters of a FindWebService created elsewhere. injectMembers
 * pulls one value from each provider, request first, and routes it through the two static setters,
 * which FindWebService_Factory uses as well.
 */
package com.zoho.sheet.android.reader.service.web.search;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindWebService_MembersInjector implements MembersInjector<FindWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  /**
   * Only keeps the providers; nothing is fetched until injectMembers runs.
   */
  public FindWebService_MembersInjector(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<FindWebService> create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new FindWebService_MembersInjector(requestProvider, requestParametersProvider);
  }

  @Override
  public void injectMembers(FindWebService instance) {
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequest(FindWebService instance, Request<?> request) {
    // Assigns directly with no null check, so the field must stay non-private; any Request type
    // argument fits the wildcard.
    instance.request = request;
  }

  public static void injectRequestParameters(FindWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
