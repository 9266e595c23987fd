/*
 * Builds a SaveToMyAccountWebService with a no-argument constructor, then sets its request and
 * requestParameters fields through SaveToMyAccountWebService_MembersInjector, in that order. Each
 * get call takes one value from both providers, so the service holds whatever Request and
 * RequestParameters those providers supply at that moment.
 */
package com.zoho.sheet.android.reader.service.web;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveToMyAccountWebService_Factory implements Factory<SaveToMyAccountWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public SaveToMyAccountWebService_Factory(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public SaveToMyAccountWebService get() {
    // Neither field is set when newInstance returns. Both are assigned by the two calls that
    // follow.
    SaveToMyAccountWebService instance = newInstance();
    SaveToMyAccountWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    SaveToMyAccountWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static SaveToMyAccountWebService_Factory create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new SaveToMyAccountWebService_Factory(requestProvider, requestParametersProvider);
  }

  public static SaveToMyAccountWebService newInstance() {
    return new SaveToMyAccountWebService();
  }
}
