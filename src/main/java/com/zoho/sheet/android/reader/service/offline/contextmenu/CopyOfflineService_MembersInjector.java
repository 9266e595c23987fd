/*
 * Sets the requestParameters field of an already built CopyOfflineService. This happens either
 * through injectMembers or as the single step the factory's get calls.
 */
package com.zoho.sheet.android.reader.service.offline.contextmenu;

import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CopyOfflineService_MembersInjector implements MembersInjector<CopyOfflineService> {
  private final Provider<RequestParameters> requestParametersProvider;

  public CopyOfflineService_MembersInjector(Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<CopyOfflineService> create(Provider<RequestParameters> requestParametersProvider) {
    return new CopyOfflineService_MembersInjector(requestParametersProvider);
  }

  @Override
  public void injectMembers(CopyOfflineService instance) {
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  /**
   * Writes the field directly and replaces any earlier value, so injecting twice leaves the later
   * RequestParameters in place.
   */
  public static void injectRequestParameters(CopyOfflineService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
