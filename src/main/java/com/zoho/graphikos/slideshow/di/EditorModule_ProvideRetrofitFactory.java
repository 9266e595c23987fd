/*
 * Produces Retrofit by resolving an OkHttpClient and an AuthenticationHelper from their providers
 * and handing both to EditorModule.provideRetrofit. get() delegates to provideInstance, which
 * reads both providers at call time, and then to proxyProvideRetrofit, which calls the module and
 * turns a null result into a NullPointerException. No result is kept, so repeated get() calls
 * reach the module each time; DaggerEditorComponent adds caching by wrapping this factory in
 * DoubleCheck.
 */
package com.zoho.graphikos.slideshow.di;

import com.zoho.graphikos.slideshow.api.AuthenticationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class EditorModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final EditorModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  public EditorModule_ProvideRetrofitFactory(EditorModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, okHttpClientProvider, authenticationHelperProvider);
  }

  public static Retrofit provideInstance(EditorModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider) {
    // The client is fetched before the helper, and because DaggerEditorComponent caches the client
    // provider, this is the same OkHttpClient that the component exposes.
    return proxyProvideRetrofit(module, okHttpClientProvider.get(), authenticationHelperProvider.get());
  }

  public static EditorModule_ProvideRetrofitFactory create(EditorModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider) {
    return new EditorModule_ProvideRetrofitFactory(module, okHttpClientProvider, authenticationHelperProvider);
  }

  public static Retrofit proxyProvideRetrofit(EditorModule instance, OkHttpClient okHttpClient,
      AuthenticationHelper authenticationHelper) {
    return Preconditions.checkNotNull(instance.provideRetrofit(okHttpClient, authenticationHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
