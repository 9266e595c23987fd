/*
 * Sets the request and requestParameters fields of a DocumentSyncStatusWebService that already
 * exists. Each value comes from a stored Provider at injection time rather than at construction
 * time.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentSyncStatusWebService_MembersInjector implements MembersInjector<DocumentSyncStatusWebService> {
  private final Provider<Request<?>> requestProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public DocumentSyncStatusWebService_MembersInjector(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    this.requestProvider = requestProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<DocumentSyncStatusWebService> create(Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider) {
    return new DocumentSyncStatusWebService_MembersInjector(requestProvider, requestParametersProvider);
  }

  /**
   * Writes both fields in turn with no check between them. Calling this twice replaces both fields
   * with newly provided values.
   */
  @Override
  public void injectMembers(DocumentSyncStatusWebService instance) {
    injectRequest(instance, requestProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequest(DocumentSyncStatusWebService instance, Request<?> request) {
    instance.request = request;
  }

  /**
   * Static, so the factory can reuse it without an injector instance. It overwrites any previous
   * value.
   */
  public static void injectRequestParameters(DocumentSyncStatusWebService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
