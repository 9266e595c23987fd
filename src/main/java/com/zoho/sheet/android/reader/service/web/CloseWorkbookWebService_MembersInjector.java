/*
 * Sets the request and requestParameters fields of an existing CloseWorkbookWebService. They are
 * set together through injectMembers, or one at a time from CloseWorkbookWebService_Factory.get.
 * No method runs after the fields are written.
 */
package com.zoho.sheet.android.reader.service.web;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloseWorkbookWebService_MembersInjector implements MembersInjector<CloseWorkbookWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public CloseWorkbookWebService_MembersInjector(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<CloseWorkbookWebService> create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new CloseWorkbookWebService_MembersInjector(requestProvider, requestParametersProvider);
  }

  /**
   * Pulls a value from each provider on every call and overwrites the fields, request first and
   * requestParameters second.
   */
  @Override
  public void injectMembers(CloseWorkbookWebService instance) {
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequest(CloseWorkbookWebService instance, Request<?> request) {
    instance.request = request;
  }

  public static void injectRequestParameters(CloseWorkbookWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
