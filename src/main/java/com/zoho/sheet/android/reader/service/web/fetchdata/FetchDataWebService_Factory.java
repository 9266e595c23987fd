/*
 * Creates FetchDataWebService objects with responseManager, requestParameters and request set. get
 * builds a bare service and passes one value from each stored Provider to the static setters of
 * FetchDataWebService_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchDataWebService_Factory implements Factory<FetchDataWebService> {
  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  /**
   * Read once per get call, after the other two providers.
   */
  private final Provider<Request<?>> requestProvider;

  public FetchDataWebService_Factory(Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    this.responseManagerProvider = responseManagerProvider;
    this.requestParametersProvider = requestParametersProvider;
    this.requestProvider = requestProvider;
  }

  /**
   * Injection order is responseManager, requestParameters, request, the same as the constructor's
   * argument order, and each call builds a new service.
   */
  @Override
  public FetchDataWebService get() {
    FetchDataWebService instance = newInstance();
    FetchDataWebService_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
    FetchDataWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    FetchDataWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    return instance;
  }

  public static FetchDataWebService_Factory create(Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider) {
    return new FetchDataWebService_Factory(responseManagerProvider, requestParametersProvider, requestProvider);
  }

  /**
   * The returned service has no fields injected, and get fills them before handing it out.
   */
  public static FetchDataWebService newInstance() {
    return new FetchDataWebService();
  }
}
