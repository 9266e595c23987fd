/*
 * Fills the request and requestParameters fields of an already constructed
 * SaveToMyAccountWebService. It pulls one value from each Provider held here and assigns it
 * directly.
 */
package com.zoho.sheet.android.reader.service.web;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps both providers in final fields from construction on, so one injector always draws from the
 * same sources. Each get call may still yield a new or a shared object, depending on how the
 * binding is scoped.
 */
public final class SaveToMyAccountWebService_MembersInjector implements MembersInjector<SaveToMyAccountWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public SaveToMyAccountWebService_MembersInjector(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<SaveToMyAccountWebService> create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new SaveToMyAccountWebService_MembersInjector(requestProvider, requestParametersProvider);
  }

  /**
   * Runs the two static setters in a fixed order, request first and then requestParameters. The
   * setters can also be called alone, without an injector instance.
   */
  @Override
  public void injectMembers(SaveToMyAccountWebService instance) {
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequest(SaveToMyAccountWebService instance, Request<?> request) {
    instance.request = request;
  }

  public static void injectRequestParameters(SaveToMyAccountWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
