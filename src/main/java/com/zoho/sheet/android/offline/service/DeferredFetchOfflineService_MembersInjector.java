/*
 * Sets the response manager and request parameters on an existing DeferredFetchOfflineService,
 * using the same two static helpers that DeferredFetchOfflineService_Factory calls. Only these two
 * field writes are made, and no method on the service is called afterwards.
 */
package com.zoho.sheet.android.offline.service;

import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing DeferredFetchOfflineService (its own and its parent's), then runs its injected methods.
 */
public final class DeferredFetchOfflineService_MembersInjector implements MembersInjector<DeferredFetchOfflineService> {
  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<RequestParameters> requestParametersProvider;

  public DeferredFetchOfflineService_MembersInjector(Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider) {
    this.responseManagerProvider = responseManagerProvider;
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<DeferredFetchOfflineService> create(Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider) {
    return new DeferredFetchOfflineService_MembersInjector(responseManagerProvider, requestParametersProvider);
  }

  @Override
  public void injectMembers(DeferredFetchOfflineService instance) {
    injectResponseManager(instance, responseManagerProvider.get());
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  /**
   * These are direct field writes with no null check, so the service's fields must be visible from
   * this package.
   */
  public static void injectResponseManager(DeferredFetchOfflineService instance, ResponseManager responseManager) {
    instance.responseManager = responseManager;
  }

  public static void injectRequestParameters(DeferredFetchOfflineService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
