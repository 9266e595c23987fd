/*
 * Builds ReloadWorkbookWebService objects with responseManager, request and requestParameters set.
 * get constructs a bare service and sends one value from each stored Provider through the static
 * setters of ReloadWorkbookWebService_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Providers are held rather than values, so each get call fetches dependencies anew. Whether
 * services share them depends on how each binding is scoped.
 */
public final class ReloadWorkbookWebService_Factory implements Factory<ReloadWorkbookWebService> {
  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public ReloadWorkbookWebService_Factory(Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.responseManagerProvider = responseManagerProvider;
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  /**
   * Order is responseManager, request, requestParameters, as in the injector's injectMembers.
   */
  @Override
  public ReloadWorkbookWebService get() {
    ReloadWorkbookWebService instance = newInstance();
    ReloadWorkbookWebService_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
    ReloadWorkbookWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    ReloadWorkbookWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  /**
   * Static alternative to the constructor, taking identical arguments.
   */
  public static ReloadWorkbookWebService_Factory create(Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new ReloadWorkbookWebService_Factory(responseManagerProvider, requestProvider, requestParametersProvider);
  }

  /**
   * Returns a service with all three fields still unset.
   */
  public static ReloadWorkbookWebService newInstance() {
    return new ReloadWorkbookWebService();
  }
}
