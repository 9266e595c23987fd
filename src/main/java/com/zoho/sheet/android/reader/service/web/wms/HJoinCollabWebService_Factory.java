/*
 * Supplies HJoinCollabWebService instances. get constructs the service through its no-argument
 * constructor, then sets its request and request parameters from the two providers by way of the
 * static setters on HJoinCollabWebService_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HJoinCollabWebService_Factory implements Factory<HJoinCollabWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public HJoinCollabWebService_Factory(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public HJoinCollabWebService get() {
    // Each get creates a new service and sets the request first; if either provider throws, no
    // instance is returned.
    HJoinCollabWebService instance = newInstance();
    HJoinCollabWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    HJoinCollabWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static HJoinCollabWebService_Factory create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new HJoinCollabWebService_Factory(requestProvider, requestParametersProvider);
  }

  /**
   * Returns the service with neither field set by this class.
   */
  public static HJoinCollabWebService newInstance() {
    return new HJoinCollabWebService();
  }
}
