/*
 * Builds a CopyOfflineService with no constructor arguments, then sets its requestParameters field
 * through CopyOfflineService_MembersInjector. One RequestParameters is taken from the provider per
 * get call.
 */
package com.zoho.sheet.android.reader.service.offline.contextmenu;

import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CopyOfflineService_Factory implements Factory<CopyOfflineService> {
  private final Provider<RequestParameters> requestParametersProvider;

  public CopyOfflineService_Factory(Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public CopyOfflineService get() {
    // The service exists here before requestParameters is assigned on the next line.
    CopyOfflineService instance = newInstance();
    CopyOfflineService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static CopyOfflineService_Factory create(Provider<RequestParameters> requestParametersProvider) {
    return new CopyOfflineService_Factory(requestParametersProvider);
  }

  public static CopyOfflineService newInstance() {
    return new CopyOfflineService();
  }
}
