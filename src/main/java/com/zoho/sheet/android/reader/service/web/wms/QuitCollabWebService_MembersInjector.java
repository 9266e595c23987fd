/*
 * Sets the request parameters of a QuitCollabWebService that already exists. injectMembers asks
 * the one provider for a value and passes it to the static setter, which the factory for this
 * service also calls after construction.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuitCollabWebService_MembersInjector implements MembersInjector<QuitCollabWebService> {
  private final Provider<RequestParameters> requestParametersProvider;

  public QuitCollabWebService_MembersInjector(Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<QuitCollabWebService> create(Provider<RequestParameters> requestParametersProvider) {
    return new QuitCollabWebService_MembersInjector(requestParametersProvider);
  }

  @Override
  public void injectMembers(QuitCollabWebService instance) {
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequestParameters(QuitCollabWebService instance, RequestParameters requestParameters) {
    // Stored as given with no null check; the field must stay non-private.
    instance.requestParameters = requestParameters;
  }
}
