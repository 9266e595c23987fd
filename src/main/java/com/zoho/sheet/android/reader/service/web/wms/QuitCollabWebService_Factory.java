/*
 * Builds a QuitCollabWebService and sets only its request parameters, taken from one provider
 * through QuitCollabWebService_MembersInjector; it gets no request object.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuitCollabWebService_Factory implements Factory<QuitCollabWebService> {
  private final Provider<RequestParameters> requestParametersProvider;

  public QuitCollabWebService_Factory(Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public QuitCollabWebService get() {
    // Each get constructs a new service and asks the provider once; if the provider throws,
    // nothing is returned.
    QuitCollabWebService instance = newInstance();
    QuitCollabWebService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static QuitCollabWebService_Factory create(Provider<RequestParameters> requestParametersProvider) {
    return new QuitCollabWebService_Factory(requestParametersProvider);
  }

  public static QuitCollabWebService newInstance() {
    return new QuitCollabWebService();
  }
}
