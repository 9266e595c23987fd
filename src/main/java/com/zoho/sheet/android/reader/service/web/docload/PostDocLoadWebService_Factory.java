package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostDocLoadWebService_Factory implements Factory<PostDocLoadWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<Context> contextProvider;

  public PostDocLoadWebService_Factory(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider, Provider<ResponseManager> responseManagerProvider, Provider<Context> contextProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PostDocLoadWebService get() {
    PostDocLoadWebService instance = newInstance();
    PostDocLoadWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    PostDocLoadWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    PostDocLoadWebService_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
    PostDocLoadWebService_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static PostDocLoadWebService_Factory create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider, Provider<ResponseManager> responseManagerProvider, Provider<Context> contextProvider) {
    return new PostDocLoadWebService_Factory(requestProvider, requestParametersProvider, responseManagerProvider, contextProvider);
  }

  public static PostDocLoadWebService newInstance() {
    return new PostDocLoadWebService();
  }
}
