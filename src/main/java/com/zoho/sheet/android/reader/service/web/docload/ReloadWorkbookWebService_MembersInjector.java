package com.zoho.sheet.android.reader.service.web.docload;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReloadWorkbookWebService_MembersInjector implements MembersInjector<ReloadWorkbookWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public ReloadWorkbookWebService_MembersInjector(Provider<Request<?>> requestProvider, Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<ReloadWorkbookWebService> create(Provider<Request<?>> requestProvider, Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider) {
    return new ReloadWorkbookWebService_MembersInjector(requestProvider, responseManagerProvider, requestParametersProvider);
  }

  @Override
  public void injectMembers(ReloadWorkbookWebService instance) {
    injectRequest(instance, requestProvider.get());
    injectResponseManager(instance, responseManagerProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequest(ReloadWorkbookWebService instance, Request<?> request) {
    instance.request = request;
  }

  public static void injectResponseManager(ReloadWorkbookWebService instance, ResponseManager responseManager) {
    instance.responseManager = responseManager;
  }

  public static void injectRequestParameters(ReloadWorkbookWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
