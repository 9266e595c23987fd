/*
 * Completes an existing ReloadWorkbookWebService by assigning responseManager, request and
 * requestParameters, each taken from a stored Provider when injectMembers runs.
 * ReloadWorkbookWebService_Factory uses the same static setters, so both routes set the fields the
 * same way.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReloadWorkbookWebService_MembersInjector implements MembersInjector<ReloadWorkbookWebService> {
  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public ReloadWorkbookWebService_MembersInjector(Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.responseManagerProvider = responseManagerProvider;
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  /**
   * Static wrapper around the constructor, taking the same three providers.
   */
  public static MembersInjector<ReloadWorkbookWebService> create(Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new ReloadWorkbookWebService_MembersInjector(responseManagerProvider, requestProvider, requestParametersProvider);
  }

  /**
   * Runs in the fixed order responseManager, request, requestParameters. A throwing request
   * provider leaves responseManager set and requestParameters unset.
   */
  @Override
  public void injectMembers(ReloadWorkbookWebService instance) {
    injectResponseManager(instance, responseManagerProvider.get());
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  /**
   * Writes the field directly, so it must be reachable from this package, and a null argument is
   * stored unchanged.
   */
  public static void injectResponseManager(ReloadWorkbookWebService instance, ResponseManager responseManager) {
    instance.responseManager = responseManager;
  }

  public static void injectRequest(ReloadWorkbookWebService instance, Request<?> request) {
    instance.request = request;
  }

  /**
   * Calling it again replaces the earlier parameters object.
   */
  public static void injectRequestParameters(ReloadWorkbookWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
