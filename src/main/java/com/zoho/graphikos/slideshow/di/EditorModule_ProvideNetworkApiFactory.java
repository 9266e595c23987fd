/*
 * Dagger Factory that turns the Retrofit instance into a NetworkRequestApi through
 * EditorModule.provideNetworkApi. Retrofit is requested from its provider only when get runs, not
 * when the factory is built.
 */
package com.zoho.graphikos.slideshow.di;

import com.zoho.graphikos.slideshow.network.NetworkRequestApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorModule_ProvideNetworkApiFactory implements Factory<NetworkRequestApi> {
  private final EditorModule module;

  private final Provider<Retrofit> retrofitProvider;

  public EditorModule_ProvideNetworkApiFactory(EditorModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NetworkRequestApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static NetworkRequestApi provideInstance(EditorModule module,
      Provider<Retrofit> retrofitProvider) {
    // Shared by get, so every call resolves Retrofit again and asks the module for a
    // NetworkRequestApi.
    return proxyProvideNetworkApi(module, retrofitProvider.get());
  }

  public static EditorModule_ProvideNetworkApiFactory create(EditorModule module,
      Provider<Retrofit> retrofitProvider) {
    return new EditorModule_ProvideNetworkApiFactory(module, retrofitProvider);
  }

  public static NetworkRequestApi proxyProvideNetworkApi(EditorModule instance, Retrofit retrofit) {
    // A null from the module throws a NullPointerException with this message rather than returning
    // null.
    return Preconditions.checkNotNull(instance.provideNetworkApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
