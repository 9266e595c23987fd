/*
 * Sets the request and request parameters on a GetWMSUsersWebService that was constructed
 * elsewhere. injectMembers takes one value from each provider and passes it to the matching static
 * setter, the same setters the service's factory calls after construction.
 */
package com.zoho.sheet.android.reader.service.web.userpresence;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetWMSUsersWebService_MembersInjector implements MembersInjector<GetWMSUsersWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public GetWMSUsersWebService_MembersInjector(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<GetWMSUsersWebService> create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new GetWMSUsersWebService_MembersInjector(requestProvider, requestParametersProvider);
  }

  @Override
  public void injectMembers(GetWMSUsersWebService instance) {
    // The order is request, then parameters; a failure in the first provider stops the call before
    // the second provider is asked.
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequest(GetWMSUsersWebService instance, Request<?> request) {
    instance.request = request;
  }

  public static void injectRequestParameters(GetWMSUsersWebService instance, RequestParameters requestParameters) {
    // The value is stored as given, with no null check; the field must not be made private.
    instance.requestParameters = requestParameters;
  }
}
