/*
 * Creates DeferredFetchWebService objects with four dependencies in place. get constructs a bare
 * service, then asks each stored Provider for a value and hands it to the matching static setter
 * of DeferredFetchWebService_MembersInjector. The field writes therefore live only in that class,
 * and this factory only decides when to run them.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Providers are kept rather than values, so each get call draws fresh values. Objects built by
 * separate calls can hold different dependencies if the bindings are unscoped.
 */
public final class DeferredFetchWebService_Factory implements Factory<DeferredFetchWebService> {
  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<Request<?>> requestProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public DeferredFetchWebService_Factory(Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider, Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    this.responseManagerProvider = responseManagerProvider;
    this.requestProvider = requestProvider;
    this.contextProvider = contextProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  /**
   * Injection order is responseManager, request, context, requestParameters, matching
   * injectMembers in the injector.
   */
  @Override
  public DeferredFetchWebService get() {
    DeferredFetchWebService instance = newInstance();
    DeferredFetchWebService_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
    DeferredFetchWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    DeferredFetchWebService_MembersInjector.injectContext(instance, contextProvider.get());
    DeferredFetchWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static DeferredFetchWebService_Factory create(Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider, Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    return new DeferredFetchWebService_Factory(responseManagerProvider, requestProvider, contextProvider, requestParametersProvider);
  }

  /**
   * Skips injection entirely, so the fields stay at their defaults until the static setters run.
   */
  public static DeferredFetchWebService newInstance() {
    return new DeferredFetchWebService();
  }
}
