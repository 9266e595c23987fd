/*
 * Builds a CloseWorkbookWebService with a no-argument constructor, then sets its request and
 * requestParameters fields through CloseWorkbookWebService_MembersInjector. Both values come from
 * their providers once per get call. The Request is typed with a wildcard, so any Request<?>
 * binding fits.
 */
package com.zoho.sheet.android.reader.service.web;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloseWorkbookWebService_Factory implements Factory<CloseWorkbookWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public CloseWorkbookWebService_Factory(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public CloseWorkbookWebService get() {
    // Neither field is set when newInstance returns. request is assigned first, then
    // requestParameters.
    CloseWorkbookWebService instance = newInstance();
    CloseWorkbookWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    CloseWorkbookWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static CloseWorkbookWebService_Factory create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new CloseWorkbookWebService_Factory(requestProvider, requestParametersProvider);
  }

  public static CloseWorkbookWebService newInstance() {
    return new CloseWorkbookWebService();
  }
}
