package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostDocLoadWebService_MembersInjector implements MembersInjector<PostDocLoadWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<Context> contextProvider;

  public PostDocLoadWebService_MembersInjector(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider, Provider<ResponseManager> responseManagerProvider, Provider<Context> contextProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<PostDocLoadWebService> create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider, Provider<ResponseManager> responseManagerProvider, Provider<Context> contextProvider) {
    return new PostDocLoadWebService_MembersInjector(requestProvider, requestParametersProvider, responseManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(PostDocLoadWebService instance) {
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
    injectResponseManager(instance, responseManagerProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectRequest(PostDocLoadWebService instance, Request<?> request) {
    instance.request = request;
  }

  public static void injectRequestParameters(PostDocLoadWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }

  public static void injectResponseManager(PostDocLoadWebService instance, ResponseManager responseManager) {
    instance.responseManager = responseManager;
  }

  public static void injectContext(PostDocLoadWebService instance, Context context) {
    instance.context = context;
  }
}
