/*
 * Injects request, context and requestParameters into an existing CopyWebService by writing its
 * fields directly, so those fields must be visible from this package. CopyWebService_Factory uses
 * the same static setters, so both construction paths set the same three fields.
 */
package com.zoho.sheet.android.reader.service.web.contextmenu;

import android.content.Context;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CopyWebService_MembersInjector implements MembersInjector<CopyWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public CopyWebService_MembersInjector(Provider<Request<?>> requestProvider, Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.contextProvider = contextProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<CopyWebService> create(Provider<Request<?>> requestProvider, Provider<Context> contextProvider, Provider<RequestParameters> requestParametersProvider) {
    return new CopyWebService_MembersInjector(requestProvider, contextProvider, requestParametersProvider);
  }

  /**
   * Pulls one value per provider, then assigns it. The fields are overwritten if this runs again
   * on the same instance.
   */
  @Override
  public void injectMembers(CopyWebService instance) {
    injectRequest(instance, requestProvider.get());
    injectContext(instance, contextProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  /**
   * Stores the argument as given, with no null check, so a null request reaches the service
   * unchanged.
   */
  public static void injectRequest(CopyWebService instance, Request<?> request) {
    instance.request = request;
  }

  public static void injectContext(CopyWebService instance, Context context) {
    instance.context = context;
  }

  public static void injectRequestParameters(CopyWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
