/*
 * Sets the four dependencies of a PreFetchViewportWebService that was built elsewhere: the
 * workbook, the response manager, the request and the request parameters. injectMembers reads one
 * value from each provider, in the order the fields are declared, and passes it to a static
 * setter. PreFetchViewportWebService_Factory calls those same setters after its own construction,
 * so both paths fill the fields the same way.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreFetchViewportWebService_MembersInjector implements MembersInjector<PreFetchViewportWebService> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  /**
   * Only stores the providers; none of them is asked for a value until injectMembers runs.
   */
  public PreFetchViewportWebService_MembersInjector(Provider<Workbook> workbookProvider, Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.workbookProvider = workbookProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<PreFetchViewportWebService> create(Provider<Workbook> workbookProvider, Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new PreFetchViewportWebService_MembersInjector(workbookProvider, responseManagerProvider, requestProvider, requestParametersProvider);
  }

  @Override
  public void injectMembers(PreFetchViewportWebService instance) {
    // A throw from one provider stops the sequence, leaving the later fields unchanged.
    injectWorkbook(instance, workbookProvider.get());
    injectResponseManager(instance, responseManagerProvider.get());
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectWorkbook(PreFetchViewportWebService instance, Workbook workbook) {
    // Direct field write with no null check, which needs the field to stay non-private.
    instance.workbook = workbook;
  }

  public static void injectResponseManager(PreFetchViewportWebService instance, ResponseManager responseManager) {
    instance.responseManager = responseManager;
  }

  public static void injectRequest(PreFetchViewportWebService instance, Request<?> request) {
    instance.request = request;
  }

  public static void injectRequestParameters(PreFetchViewportWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
