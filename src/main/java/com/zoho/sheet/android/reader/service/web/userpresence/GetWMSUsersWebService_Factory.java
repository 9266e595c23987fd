/*
 * Supplies GetWMSUsersWebService instances to Dagger. get constructs the service with its
 * no-argument constructor, then sets its request and request parameters from the two providers
 * through the static setters on GetWMSUsersWebService_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.userpresence;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetWMSUsersWebService_Factory implements Factory<GetWMSUsersWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public GetWMSUsersWebService_Factory(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public GetWMSUsersWebService get() {
    // Each get makes a new service object and asks each provider once, request first; a throw from
    // either provider drops the instance.
    GetWMSUsersWebService instance = newInstance();
    GetWMSUsersWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    GetWMSUsersWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static GetWMSUsersWebService_Factory create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new GetWMSUsersWebService_Factory(requestProvider, requestParametersProvider);
  }

  /**
   * Returns the service before either field is set.
   */
  public static GetWMSUsersWebService newInstance() {
    return new GetWMSUsersWebService();
  }
}
