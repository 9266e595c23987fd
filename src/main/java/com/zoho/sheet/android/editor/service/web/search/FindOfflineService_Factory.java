/*
 * Creates FindOfflineService through its no-argument constructor and then sets its
 * requestParameters field, pulling a RequestParameters from the provider on every get().
 */
package com.zoho.sheet.android.editor.service.web.search;

import com.zoho.sheet.android.reader.network.RequestParameters;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the engine find service with its request parameters.
 */
public final class FindOfflineService_Factory implements Factory<FindOfflineService> {
  private final Provider<RequestParameters> requestParametersProvider;

  public FindOfflineService_Factory(Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public FindOfflineService get() {
    // The field is assigned after the constructor returns, so the constructor runs before
    // requestParameters is set.
    FindOfflineService instance = newInstance();
    FindOfflineService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static FindOfflineService_Factory create(Provider<RequestParameters> requestParametersProvider) {
    return new FindOfflineService_Factory(requestParametersProvider);
  }

  /**
   * A bare service with requestParameters unset.
   */
  public static FindOfflineService newInstance() {
    return new FindOfflineService();
  }
}
