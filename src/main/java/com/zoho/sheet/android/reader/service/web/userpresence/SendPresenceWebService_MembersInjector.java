/*
 * Sets the request parameters and the request on a SendPresenceWebService that already exists.
 * injectMembers asks each provider once, parameters first, and passes the values to the two static
 * setters. SendPresenceWebService_Factory also uses these setters after it constructs the service.
 */
package com.zoho.sheet.android.reader.service.web.userpresence;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendPresenceWebService_MembersInjector implements MembersInjector<SendPresenceWebService> {
  private final Provider<RequestParameters> requestParametersProvider;

  private final Provider<Request<?>> requestProvider;

  public SendPresenceWebService_MembersInjector(Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    this.requestParametersProvider = requestParametersProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<SendPresenceWebService> create(Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    return new SendPresenceWebService_MembersInjector(requestParametersProvider, requestProvider);
  }

  @Override
  public void injectMembers(SendPresenceWebService instance) {
    // If the parameters provider throws, the request field is never touched.
    injectRequestParameters(instance, requestParametersProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectRequestParameters(SendPresenceWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }

  public static void injectRequest(SendPresenceWebService instance, Request<?> request) {
    // Assigned as given with no null check; any Request type argument fits the wildcard, and the
    // field must stay non-private.
    instance.request = request;
  }
}
