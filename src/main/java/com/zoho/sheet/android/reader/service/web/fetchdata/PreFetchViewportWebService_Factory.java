/*
 * Creates a ready PreFetchViewportWebService for Dagger. get builds an empty instance through the
 * no-argument constructor, then fills its workbook, response manager, request and request
 * parameters. It does this by passing one value from each provider to the static setters of
 * PreFetchViewportWebService_MembersInjector. The factory holds no state beyond the four
 * providers, and each get call constructs a separate instance.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreFetchViewportWebService_Factory implements Factory<PreFetchViewportWebService> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public PreFetchViewportWebService_Factory(Provider<Workbook> workbookProvider, Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.workbookProvider = workbookProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public PreFetchViewportWebService get() {
    // Construction happens before any provider is asked, so a provider that throws leaves a
    // half-filled instance that is dropped, and nothing is returned.
    PreFetchViewportWebService instance = newInstance();
    PreFetchViewportWebService_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    PreFetchViewportWebService_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
    PreFetchViewportWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    PreFetchViewportWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static PreFetchViewportWebService_Factory create(Provider<Workbook> workbookProvider, Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new PreFetchViewportWebService_Factory(workbookProvider, responseManagerProvider, requestProvider, requestParametersProvider);
  }

  /**
   * Returns an instance with none of the four fields set by this class; the service needs a
   * no-argument constructor reachable from this package.
   */
  public static PreFetchViewportWebService newInstance() {
    return new PreFetchViewportWebService();
  }
}
