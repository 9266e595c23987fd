/*
 * Builds a FindWebService with its request and request parameters. get constructs the bare
 * service, then sets each field through the static setters on FindWebService_MembersInjector,
 * asking each provider once per call.
 */
package com.zoho.sheet.android.reader.service.web.search;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindWebService_Factory implements Factory<FindWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public FindWebService_Factory(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public FindWebService get() {
    // Fields are set request first, then parameters; a provider failure drops the instance before
    // it is returned.
    FindWebService instance = newInstance();
    FindWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    FindWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static FindWebService_Factory create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new FindWebService_Factory(requestProvider, requestParametersProvider);
  }

  /**
   * Returns the service with neither field set by this class.
   */
  public static FindWebService newInstance() {
    return new FindWebService();
  }
}
