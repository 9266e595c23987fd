/*
 * Assigns FindOfflineService.requestParameters on an instance made elsewhere; injectMembers
 * fetches one value from the provider per call and passes it to the static setter, which the
 * factory also uses.
 */
package com.zoho.sheet.android.editor.service.web.search;

import com.zoho.sheet.android.reader.network.RequestParameters;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing FindOfflineService (its own and its parent's), then runs its injected methods.
 */
public final class FindOfflineService_MembersInjector implements MembersInjector<FindOfflineService> {
  private final Provider<RequestParameters> requestParametersProvider;

  public FindOfflineService_MembersInjector(Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<FindOfflineService> create(Provider<RequestParameters> requestParametersProvider) {
    return new FindOfflineService_MembersInjector(requestParametersProvider);
  }

  @Override
  public void injectMembers(FindOfflineService instance) {
    // Each call asks the provider again, so injecting twice may store a different
    // RequestParameters unless its binding is scoped.
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequestParameters(FindOfflineService instance, RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
