/*
 * Produces the OkHttpClient by resolving an AuthenticationHelper from its provider and passing it
 * to EditorModule.provideHttpClient. get() goes through provideInstance, which pulls the helper at
 * call time, and then through proxyProvideHttpClient, which calls the module and rejects a null
 * result. Nothing is cached here, so each get() asks the module again unless the caller wraps this
 * factory, as DaggerEditorComponent does with DoubleCheck.
 */
package com.zoho.graphikos.slideshow.di;

import com.zoho.graphikos.slideshow.api.AuthenticationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class EditorModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final EditorModule module;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  public EditorModule_ProvideHttpClientFactory(EditorModule module,
      Provider<AuthenticationHelper> authenticationHelperProvider) {
    this.module = module;
    this.authenticationHelperProvider = authenticationHelperProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, authenticationHelperProvider);
  }

  public static OkHttpClient provideInstance(EditorModule module,
      Provider<AuthenticationHelper> authenticationHelperProvider) {
    return proxyProvideHttpClient(module, authenticationHelperProvider.get());
  }

  public static EditorModule_ProvideHttpClientFactory create(EditorModule module,
      Provider<AuthenticationHelper> authenticationHelperProvider) {
    return new EditorModule_ProvideHttpClientFactory(module, authenticationHelperProvider);
  }

  public static OkHttpClient proxyProvideHttpClient(EditorModule instance,
      AuthenticationHelper authenticationHelper) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideHttpClient(authenticationHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
