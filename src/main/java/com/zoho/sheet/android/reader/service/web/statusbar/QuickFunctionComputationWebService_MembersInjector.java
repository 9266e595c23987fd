/*
 * Fills the request and request parameters on an existing QuickFunctionComputationWebService.
 * injectMembers asks each provider once, request first, and hands the values to the static
 * setters. The factory for this service calls those same setters, so a change to how a field is
 * set belongs here.
 */
package com.zoho.sheet.android.reader.service.web.statusbar;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickFunctionComputationWebService_MembersInjector implements MembersInjector<QuickFunctionComputationWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public QuickFunctionComputationWebService_MembersInjector(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<QuickFunctionComputationWebService> create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new QuickFunctionComputationWebService_MembersInjector(requestProvider, requestParametersProvider);
  }

  @Override
  public void injectMembers(QuickFunctionComputationWebService instance) {
    // If the request provider throws, the parameters field is left as it was.
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequest(QuickFunctionComputationWebService instance, Request<?> request) {
    // Direct assignment with no null check; the field must stay reachable from this package.
    instance.request = request;
  }

  public static void injectRequestParameters(QuickFunctionComputationWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
