package com.zoho.sheet.android.reader.service.web.contextmenu;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CopyWebService_MembersInjector implements MembersInjector<CopyWebService> {
  private final Provider<RequestParameters> requestParametersProvider;

  private final Provider<Request<?>> requestProvider;

  public CopyWebService_MembersInjector(Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    this.requestParametersProvider = requestParametersProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<CopyWebService> create(Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    return new CopyWebService_MembersInjector(requestParametersProvider, requestProvider);
  }

  @Override
  public void injectMembers(CopyWebService instance) {
    injectRequestParameters(instance, requestParametersProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectRequestParameters(CopyWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }

  public static void injectRequest(CopyWebService instance, Request<?> request) {
    instance.request = request;
  }
}
