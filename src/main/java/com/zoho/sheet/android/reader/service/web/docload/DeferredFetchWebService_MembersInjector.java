/*
 * Completes a DeferredFetchWebService that was built elsewhere by setting its responseManager,
 * request, context and requestParameters fields. injectMembers reads each of the four stored
 * providers once and delegates to one static setter per field. DeferredFetchWebService_Factory
 * uses the same setters, so a change to how a field is set is made here only.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeferredFetchWebService_MembersInjector implements MembersInjector<DeferredFetchWebService> {
  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<Request<?>> requestProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public DeferredFetchWebService_MembersInjector(Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider, Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    this.responseManagerProvider = responseManagerProvider;
    this.requestProvider = requestProvider;
    this.contextProvider = contextProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<DeferredFetchWebService> create(Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider, Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    return new DeferredFetchWebService_MembersInjector(responseManagerProvider, requestProvider, contextProvider, requestParametersProvider);
  }

  /**
   * If a provider's get throws, the setters after it do not run and the instance is left partly
   * filled. For example, with a failing request provider, responseManager is set but request,
   * context and requestParameters stay unset.
   */
  @Override
  public void injectMembers(DeferredFetchWebService instance) {
    injectResponseManager(instance, responseManagerProvider.get());
    injectRequest(instance, requestProvider.get());
    injectContext(instance, contextProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  /**
   * Writes the field directly, so the service field must not be private, and whatever value is
   * passed, null included, is stored.
   */
  public static void injectResponseManager(DeferredFetchWebService instance, ResponseManager responseManager) {
    instance.responseManager = responseManager;
  }

  public static void injectRequest(DeferredFetchWebService instance, Request<?> request) {
    instance.request = request;
  }

  /**
   * Replaces any context set by an earlier injection of the same instance.
   */
  public static void injectContext(DeferredFetchWebService instance, Context context) {
    instance.context = context;
  }

  public static void injectRequestParameters(DeferredFetchWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
