/*
 * Injects context, request, responseManager and requestParameters into a PostDocLoadWebService
 * that was created elsewhere. injectMembers reads each of the four stored providers once and
 * passes the value to a static setter that writes the field directly.
 * PostDocLoadWebService_Factory calls the same setters, so field injection for this service is
 * defined in one place.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostDocLoadWebService_MembersInjector implements MembersInjector<PostDocLoadWebService> {
  private final Provider<Context> contextProvider;

  private final Provider<Request<?>> requestProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public PostDocLoadWebService_MembersInjector(Provider<Context> contextProvider, Provider<Request<?>> requestProvider, Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider) {
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<PostDocLoadWebService> create(Provider<Context> contextProvider, Provider<Request<?>> requestProvider, Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider) {
    return new PostDocLoadWebService_MembersInjector(contextProvider, requestProvider, responseManagerProvider, requestParametersProvider);
  }

  /**
   * A provider that throws stops the sequence. For example, if the responseManager provider fails,
   * context and request are already set but responseManager and requestParameters are left unset.
   */
  @Override
  public void injectMembers(PostDocLoadWebService instance) {
    injectContext(instance, contextProvider.get());
    injectRequest(instance, requestProvider.get());
    injectResponseManager(instance, responseManagerProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  /**
   * Plain assignment with no checks, so the field must be visible to this package and null is
   * stored as is.
   */
  public static void injectContext(PostDocLoadWebService instance, Context context) {
    instance.context = context;
  }

  public static void injectRequest(PostDocLoadWebService instance, Request<?> request) {
    instance.request = request;
  }

  /**
   * Replaces any earlier response manager on the instance.
   */
  public static void injectResponseManager(PostDocLoadWebService instance, ResponseManager responseManager) {
    instance.responseManager = responseManager;
  }

  public static void injectRequestParameters(PostDocLoadWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
