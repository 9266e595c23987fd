/*
 * Dagger Factory that builds a ShapeApi from a ShapeNetworkRequestImpl and a Context through
 * EditorModule.provideShapeApi. A ShapeApi is one of the inputs the DocumentRendererApi factory
 * asks for, so this binding must resolve before a renderer can be built. Both inputs are held as
 * Providers and resolved only when get or provideInstance runs.
 */
package com.zoho.graphikos.slideshow.di;

import android.content.Context;
import com.zoho.graphikos.slideshow.network.ShapeNetworkRequestImpl;
import com.zoho.shapes.ShapeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorModule_ProvideShapeApiFactory implements Factory<ShapeApi> {
  private final EditorModule module;

  private final Provider<ShapeNetworkRequestImpl> shapeNetworkRequestImplProvider;

  private final Provider<Context> contextProvider;

  public EditorModule_ProvideShapeApiFactory(EditorModule module,
      Provider<ShapeNetworkRequestImpl> shapeNetworkRequestImplProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.shapeNetworkRequestImplProvider = shapeNetworkRequestImplProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShapeApi get() {
    return provideInstance(module, shapeNetworkRequestImplProvider, contextProvider);
  }

  public static ShapeApi provideInstance(EditorModule module,
      Provider<ShapeNetworkRequestImpl> shapeNetworkRequestImplProvider,
      Provider<Context> contextProvider) {
    // The network request implementation is resolved before the Context, and both before the
    // module method is called.
    return proxyProvideShapeApi(module, shapeNetworkRequestImplProvider.get(), contextProvider.get());
  }

  public static EditorModule_ProvideShapeApiFactory create(EditorModule module,
      Provider<ShapeNetworkRequestImpl> shapeNetworkRequestImplProvider,
      Provider<Context> contextProvider) {
    return new EditorModule_ProvideShapeApiFactory(module, shapeNetworkRequestImplProvider, contextProvider);
  }

  public static ShapeApi proxyProvideShapeApi(EditorModule instance, ShapeNetworkRequestImpl shapeNetworkRequestImpl, Context context) {
    // A null from the module throws a NullPointerException with this message instead of returning
    // null.
    return Preconditions.checkNotNull(instance.provideShapeApi(shapeNetworkRequestImpl, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
