/*
 * Dagger Factory that builds a DocumentRendererApi by passing a ShapeApi and a Context to
 * EditorModule.provideDocumentRendererApi. Both dependencies are held as Providers and resolved
 * only when get or provideInstance runs, not at construction. Whether repeated calls share one
 * renderer therefore depends on what those providers and the module return.
 */
package com.zoho.graphikos.slideshow.di;

import android.content.Context;
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi;
import com.zoho.shapes.ShapeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorModule_ProvideDocumentRendererApiFactory implements Factory<DocumentRendererApi> {
  private final EditorModule module;

  private final Provider<ShapeApi> shapeApiProvider;

  private final Provider<Context> contextProvider;

  public EditorModule_ProvideDocumentRendererApiFactory(EditorModule module,
      Provider<ShapeApi> shapeApiProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.shapeApiProvider = shapeApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DocumentRendererApi get() {
    // get and the static provideInstance share one path, so both resolve the providers afresh on
    // every call.
    return provideInstance(module, shapeApiProvider, contextProvider);
  }

  public static DocumentRendererApi provideInstance(EditorModule module,
      Provider<ShapeApi> shapeApiProvider,
      Provider<Context> contextProvider) {
    // ShapeApi is resolved before Context, and both are resolved before the module method runs.
    return proxyProvideDocumentRendererApi(module, shapeApiProvider.get(), contextProvider.get());
  }

  public static EditorModule_ProvideDocumentRendererApiFactory create(EditorModule module,
      Provider<ShapeApi> shapeApiProvider,
      Provider<Context> contextProvider) {
    return new EditorModule_ProvideDocumentRendererApiFactory(module, shapeApiProvider, contextProvider);
  }

  public static DocumentRendererApi proxyProvideDocumentRendererApi(EditorModule instance, ShapeApi shapeApi, Context context) {
    // A null from the module throws a NullPointerException with this message instead of reaching
    // the caller.
    return Preconditions.checkNotNull(instance.provideDocumentRendererApi(shapeApi, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
