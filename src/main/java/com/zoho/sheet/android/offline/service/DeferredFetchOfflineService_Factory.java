/*
 * Creates DeferredFetchOfflineService instances. Each get() builds one with the no-argument
 * constructor and then sets its response manager and request parameters as fields, through
 * DeferredFetchOfflineService_MembersInjector. No method injection follows, so the service is
 * complete once both fields are written.
 */
package com.zoho.sheet.android.offline.service;

import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the offline deferred fetch service with its response manager and request parameters.
 */
public final class DeferredFetchOfflineService_Factory implements Factory<DeferredFetchOfflineService> {
  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public DeferredFetchOfflineService_Factory(Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider) {
    this.responseManagerProvider = responseManagerProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public DeferredFetchOfflineService get() {
    DeferredFetchOfflineService instance = newInstance();
    // The response manager is set before the request parameters, and neither write depends on the
    // other. Each provider is read once per call.
    DeferredFetchOfflineService_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
    DeferredFetchOfflineService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static DeferredFetchOfflineService_Factory create(Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider) {
    return new DeferredFetchOfflineService_Factory(responseManagerProvider, requestParametersProvider);
  }

  /**
   * An instance built this way has both fields unset until something injects them.
   */
  public static DeferredFetchOfflineService newInstance() {
    return new DeferredFetchOfflineService();
  }
}
