package com.zoho.sheet.android.reader.service.web.contextmenu;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CopyWebService_Factory implements Factory<CopyWebService> {
  private final Provider<RequestParameters> requestParametersProvider;

  private final Provider<Request<?>> requestProvider;

  public CopyWebService_Factory(Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    this.requestParametersProvider = requestParametersProvider;
    this.requestProvider = requestProvider;
  }

  @Override
  public CopyWebService get() {
    CopyWebService instance = newInstance();
    CopyWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    CopyWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    return instance;
  }

  public static CopyWebService_Factory create(Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    return new CopyWebService_Factory(requestParametersProvider, requestProvider);
  }

  public static CopyWebService newInstance() {
    return new CopyWebService();
  }
}
