/*
 * Builds ready-to-use CopyWebService objects. get creates a bare instance through the no-argument
 * constructor, then fills its request, context and requestParameters fields. It does this through
 * the static setters of CopyWebService_MembersInjector, reading one value from each stored
 * Provider.
 */
package com.zoho.sheet.android.reader.service.web.contextmenu;

import android.content.Context;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CopyWebService_Factory implements Factory<CopyWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public CopyWebService_Factory(Provider<Request<?>> requestProvider, Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.contextProvider = contextProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  /**
   * Each call yields a new instance and calls each provider's get once, in the order request,
   * context, requestParameters. This is the same order the members injector uses.
   */
  @Override
  public CopyWebService get() {
    CopyWebService instance = newInstance();
    CopyWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    CopyWebService_MembersInjector.injectContext(instance, contextProvider.get());
    CopyWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static CopyWebService_Factory create(Provider<Request<?>> requestProvider, Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    return new CopyWebService_Factory(requestProvider, contextProvider, requestParametersProvider);
  }

  /**
   * Returns an instance whose injected fields are still unset, so callers must inject before use.
   */
  public static CopyWebService newInstance() {
    return new CopyWebService();
  }
}
