/*
 * Produces ShapeNetworkRequestImpl from EditorModule.provideShapeNetworkRequestApi, resolving the
 * Android Context from its provider at call time. get() passes through provideInstance to
 * proxyProvideShapeNetworkRequestApi, which calls the module and rejects a null result with a
 * NullPointerException. The factory holds no instance of its own; DaggerEditorComponent wraps it
 * in DoubleCheck, so the shape API receives one shared result.
 */
package com.zoho.graphikos.slideshow.di;

import android.content.Context;

import com.zoho.graphikos.slideshow.network.ShapeNetworkRequestImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorModule_ProvideShapeNetworkRequestApiFactory implements Factory<ShapeNetworkRequestImpl> {
  private final EditorModule module;

  private final Provider<Context> contextProvider;

  public EditorModule_ProvideShapeNetworkRequestApiFactory(EditorModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShapeNetworkRequestImpl get() {
    return provideInstance(module, contextProvider);
  }

  public static ShapeNetworkRequestImpl provideInstance(EditorModule module,
      Provider<Context> contextProvider) {
    // The Context is requested on every call, and in DaggerEditorComponent each request reaches
    // the CommonComponent.
    return proxyProvideShapeNetworkRequestApi(module, contextProvider.get());
  }

  public static EditorModule_ProvideShapeNetworkRequestApiFactory create(EditorModule module,
      Provider<Context> contextProvider) {
    return new EditorModule_ProvideShapeNetworkRequestApiFactory(module, contextProvider);
  }

  public static ShapeNetworkRequestImpl proxyProvideShapeNetworkRequestApi(EditorModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideShapeNetworkRequestApi(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
