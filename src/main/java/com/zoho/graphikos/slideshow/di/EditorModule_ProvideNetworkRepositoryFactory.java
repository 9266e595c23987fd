/*
 * Dagger Factory that builds the NetworkRepository, which PreviewViewModel fetches documents
 * through, by handing a NetworkRequestApi to EditorModule.provideNetworkRepository. The request
 * API is resolved only at get time, so its own Retrofit chain is built then too.
 */
package com.zoho.graphikos.slideshow.di;

import com.zoho.graphikos.slideshow.network.NetworkRepository;
import com.zoho.graphikos.slideshow.network.NetworkRequestApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorModule_ProvideNetworkRepositoryFactory implements Factory<NetworkRepository> {
  private final EditorModule module;

  private final Provider<NetworkRequestApi> networkRequestApiProvider;

  public EditorModule_ProvideNetworkRepositoryFactory(EditorModule module,
      Provider<NetworkRequestApi> networkRequestApiProvider) {
    this.module = module;
    this.networkRequestApiProvider = networkRequestApiProvider;
  }

  @Override
  public NetworkRepository get() {
    return provideInstance(module, networkRequestApiProvider);
  }

  public static NetworkRepository provideInstance(EditorModule module,
      Provider<NetworkRequestApi> networkRequestApiProvider) {
    // Each call resolves the request API and asks the module again; any single shared repository
    // comes only from the component's scoping.
    return proxyProvideNetworkRepository(module, networkRequestApiProvider.get());
  }

  public static EditorModule_ProvideNetworkRepositoryFactory create(EditorModule module,
      Provider<NetworkRequestApi> networkRequestApiProvider) {
    return new EditorModule_ProvideNetworkRepositoryFactory(module, networkRequestApiProvider);
  }

  public static NetworkRepository proxyProvideNetworkRepository(EditorModule instance, NetworkRequestApi networkRequestApi) {
    // A null from the module throws a NullPointerException with this message, so the view model
    // never receives a null repository.
    return Preconditions.checkNotNull(instance.provideNetworkRepository(networkRequestApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
