/*
 * Fills the request and request parameters on an HJoinCollabWebService built elsewhere.
 * injectMembers takes one value from each provider, request first, and passes it to the matching
 * static setter. These setters are shared with HJoinCollabWebService_Factory, so both paths set
 * the fields alike.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HJoinCollabWebService_MembersInjector implements MembersInjector<HJoinCollabWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public HJoinCollabWebService_MembersInjector(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<HJoinCollabWebService> create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new HJoinCollabWebService_MembersInjector(requestProvider, requestParametersProvider);
  }

  @Override
  public void injectMembers(HJoinCollabWebService instance) {
    // If the request provider throws, the parameters field keeps its earlier value.
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequest(HJoinCollabWebService instance, Request<?> request) {
    instance.request = request;
  }

  public static void injectRequestParameters(HJoinCollabWebService instance, RequestParameters requestParameters) {
    // Stored as passed, with no null check; the field must not become private.
    instance.requestParameters = requestParameters;
  }
}
