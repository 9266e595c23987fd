/*
 * Fills the response manager, request parameters and request fields of a FetchDataWebService that
 * already exists, using Dagger providers stored when the injector is constructed. injectMembers
 * pulls one value from each provider and hands it to the matching static setter. Other code can
 * also call those setters directly with a value it already holds.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchDataWebService_MembersInjector implements MembersInjector<FetchDataWebService> {
  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  private final Provider<Request<?>> requestProvider;

  public FetchDataWebService_MembersInjector(Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    this.responseManagerProvider = responseManagerProvider;
    this.requestParametersProvider = requestParametersProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<FetchDataWebService> create(Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    return new FetchDataWebService_MembersInjector(responseManagerProvider, requestParametersProvider, requestProvider);
  }

  @Override
  public void injectMembers(FetchDataWebService instance) {
    // Each provider is asked once per call, in field order; if one throws, the fields after it
    // keep whatever they held before.
    injectResponseManager(instance, responseManagerProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectResponseManager(FetchDataWebService instance, ResponseManager responseManager) {
    // Writes the field directly, so the field must stay visible to this package; no null check is
    // made on the value.
    instance.responseManager = responseManager;
  }

  public static void injectRequestParameters(FetchDataWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }

  public static void injectRequest(FetchDataWebService instance, Request<?> request) {
    instance.request = request;
  }
}
