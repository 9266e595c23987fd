/*
 * Supplies the AuthenticationHelper from CommonModule on demand: get() forwards to the static
 * provideInstance, which calls the module's provideAuthenticationHelper through
 * proxyProvideAuthenticationHelper. The factory keeps no instance of its own, so each get() asks
 * the module again, and any caching has to come from a provider that wraps it.
 */
package com.zoho.graphikos.slideshow.commondi;

import com.zoho.graphikos.slideshow.api.AuthenticationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideAuthenticationHelperFactory implements Factory<AuthenticationHelper> {
  private final CommonModule module;

  public CommonModule_ProvideAuthenticationHelperFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public AuthenticationHelper get() {
    return provideInstance(module);
  }

  public static AuthenticationHelper provideInstance(CommonModule module) {
    return proxyProvideAuthenticationHelper(module);
  }

  public static CommonModule_ProvideAuthenticationHelperFactory create(CommonModule module) {
    return new CommonModule_ProvideAuthenticationHelperFactory(module);
  }

  public static AuthenticationHelper proxyProvideAuthenticationHelper(CommonModule instance) {
    // A null from the module is turned into a NullPointerException carrying this message, so it
    // never reaches a caller.
    return Preconditions.checkNotNull(instance.provideAuthenticationHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
