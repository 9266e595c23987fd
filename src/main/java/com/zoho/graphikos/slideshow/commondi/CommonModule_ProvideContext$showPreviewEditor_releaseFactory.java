/*
 * Dagger Factory that supplies a Context by calling CommonModule's
 * provideContext$showPreviewEditor_release. Each get call asks the module again, so any reuse of
 * one instance is up to the module or the component's scoping.
 */
package com.zoho.graphikos.slideshow.commondi;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideContext$showPreviewEditor_releaseFactory implements Factory<Context> {
  private final CommonModule module;

  public CommonModule_ProvideContext$showPreviewEditor_releaseFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(CommonModule module) {
    return proxyProvideContext$showPreviewEditor_release(module);
  }

  public static CommonModule_ProvideContext$showPreviewEditor_releaseFactory create(CommonModule module) {
    return new CommonModule_ProvideContext$showPreviewEditor_releaseFactory(module);
  }

  public static Context proxyProvideContext$showPreviewEditor_release(CommonModule instance) {
    // A null from the module throws a NullPointerException with this message, so it never reaches
    // code that injects the Context.
    return Preconditions.checkNotNull(instance.provideContext$showPreviewEditor_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
