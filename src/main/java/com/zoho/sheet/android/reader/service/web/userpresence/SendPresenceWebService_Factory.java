/*
 * Builds a SendPresenceWebService and fills its request parameters and request from two providers,
 * through the static setters on SendPresenceWebService_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.userpresence;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendPresenceWebService_Factory implements Factory<SendPresenceWebService> {
  private final Provider<RequestParameters> requestParametersProvider;

  private final Provider<Request<?>> requestProvider;

  /**
   * Parameters come before the request here, so the provider arguments must follow that order;
   * their distinct Provider types make a swapped call fail to compile.
   */
  public SendPresenceWebService_Factory(Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    this.requestParametersProvider = requestParametersProvider;
    this.requestProvider = requestProvider;
  }

  @Override
  public SendPresenceWebService get() {
    // Parameters are injected first; a throw from either provider drops the new instance and
    // nothing is returned.
    SendPresenceWebService instance = newInstance();
    SendPresenceWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    SendPresenceWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    return instance;
  }

  public static SendPresenceWebService_Factory create(Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    return new SendPresenceWebService_Factory(requestParametersProvider, requestProvider);
  }

  public static SendPresenceWebService newInstance() {
    return new SendPresenceWebService();
  }
}
