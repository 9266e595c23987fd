/*
 * Produces DocumentSyncStatusWebService objects with their request and requestParameters fields
 * set. It constructs an instance and passes one value from each stored Provider to the static
 * setters of DocumentSyncStatusWebService_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentSyncStatusWebService_Factory implements Factory<DocumentSyncStatusWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public DocumentSyncStatusWebService_Factory(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  /**
   * Every call builds a separate service and queries both providers again, request first.
   */
  @Override
  public DocumentSyncStatusWebService get() {
    DocumentSyncStatusWebService instance = newInstance();
    DocumentSyncStatusWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    DocumentSyncStatusWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  /**
   * Static shortcut to the constructor. Since a Dagger Factory is a Provider, callers can hold the
   * result wherever a Provider of the service is expected.
   */
  public static DocumentSyncStatusWebService_Factory create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new DocumentSyncStatusWebService_Factory(requestProvider, requestParametersProvider);
  }

  public static DocumentSyncStatusWebService newInstance() {
    return new DocumentSyncStatusWebService();
  }
}
