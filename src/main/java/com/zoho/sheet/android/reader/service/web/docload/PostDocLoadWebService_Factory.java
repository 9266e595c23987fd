/*
 * Creates PostDocLoadWebService objects with four dependencies set. get constructs a bare service,
 * then hands one value from each stored Provider to the matching static setter of
 * PostDocLoadWebService_MembersInjector. Keeping Providers instead of values lets each get call
 * draw its own dependencies at build time.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostDocLoadWebService_Factory implements Factory<PostDocLoadWebService> {
  private final Provider<Context> contextProvider;

  private final Provider<Request<?>> requestProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public PostDocLoadWebService_Factory(Provider<Context> contextProvider, Provider<Request<?>> requestProvider, Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider) {
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  /**
   * Injects context, request, responseManager and requestParameters, the same order as the
   * injector. If a provider throws, no instance is returned and the partly filled object is
   * dropped.
   */
  @Override
  public PostDocLoadWebService get() {
    PostDocLoadWebService instance = newInstance();
    PostDocLoadWebService_MembersInjector.injectContext(instance, contextProvider.get());
    PostDocLoadWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    PostDocLoadWebService_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
    PostDocLoadWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static PostDocLoadWebService_Factory create(Provider<Context> contextProvider, Provider<Request<?>> requestProvider, Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider) {
    return new PostDocLoadWebService_Factory(contextProvider, requestProvider, responseManagerProvider, requestParametersProvider);
  }

  /**
   * Used by get and usable alone, but a service made this way has none of its four fields set.
   */
  public static PostDocLoadWebService newInstance() {
    return new PostDocLoadWebService();
  }
}
