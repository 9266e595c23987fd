/*
 * Wires the editor's object graph from an EditorModule and a CommonComponent supplied from
 * outside: OkHttpClient, Retrofit, the network API and repository, the shape request and shape
 * APIs, and the document renderer, each built from bindings created before it. initialize creates
 * the providers in dependency order and wraps every editor module factory in DoubleCheck, so each
 * object is made once per component and shared by everything that depends on it. The
 * AuthenticationHelper and Context come from the CommonComponent through two small adapter
 * providers that ask it on every call. inject fills a PreviewFragment with the renderer and the
 * authentication helper.
 */
package com.zoho.graphikos.slideshow.di;

import android.content.Context;

import com.zoho.graphikos.slideshow.api.AuthenticationHelper;
import com.zoho.graphikos.slideshow.commondi.CommonComponent;
import com.zoho.graphikos.slideshow.network.NetworkRepository;
import com.zoho.graphikos.slideshow.network.NetworkRequestApi;
import com.zoho.graphikos.slideshow.network.ShapeNetworkRequestImpl;
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi;
import com.zoho.graphikos.slideshow.view.PreviewFragment;
import com.zoho.graphikos.slideshow.view.PreviewFragment_MembersInjector;
import com.zoho.shapes.ShapeApi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerEditorComponent implements EditorComponent {
  /**
   * Not cached here: every get() goes back to the CommonComponent, so whether the helper is reused
   * depends on that component.
   */
  private AuthenticationHelperProvider provideAuthenticationHelperProvider;

  private Provider<OkHttpClient> provideHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<NetworkRequestApi> provideNetworkApiProvider;

  private Provider<NetworkRepository> provideNetworkRepositoryProvider;

  private Provider<DocumentRendererApi> provideDocumentRendererApiProvider;

  private ContextProvider provideContextProvider;

  private Provider<ShapeApi> provideShapeApiProvider;

  private Provider<ShapeNetworkRequestImpl> provideShapeNetworkRequestApiProvider;

  /**
   * Kept for inject, which asks the common component directly instead of going through
   * provideAuthenticationHelperProvider.
   */
  private CommonComponent commonComponent;

  private DaggerEditorComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Must be assigned before the lines below, because each factory captures the provider
    // reference when it is created; a provider assigned later would leave those factories holding
    // null.
    this.provideAuthenticationHelperProvider = new AuthenticationHelperProvider(builder.commonComponent);
    this.provideHttpClientProvider = DoubleCheck.provider(EditorModule_ProvideHttpClientFactory.create(builder.editorModule, provideAuthenticationHelperProvider));
    // The Retrofit factory is handed the cached client provider, so it receives the same
    // OkHttpClient that provideHttpClient returns.
    this.provideRetrofitProvider = DoubleCheck.provider(EditorModule_ProvideRetrofitFactory.create(builder.editorModule, provideHttpClientProvider, provideAuthenticationHelperProvider));
    this.provideNetworkApiProvider = DoubleCheck.provider(EditorModule_ProvideNetworkApiFactory.create(builder.editorModule, provideRetrofitProvider));
    this.provideNetworkRepositoryProvider = DoubleCheck.provider(EditorModule_ProvideNetworkRepositoryFactory.create(builder.editorModule, provideNetworkApiProvider));
    this.provideContextProvider = new ContextProvider(builder.commonComponent);
    // Created before provideShapeApiProvider, which takes it as an input; one ContextProvider
    // serves the shape request, shape API and renderer factories.
    this.provideShapeNetworkRequestApiProvider = DoubleCheck.provider(EditorModule_ProvideShapeNetworkRequestApiFactory.create(builder.editorModule, provideContextProvider));
    this.provideShapeApiProvider = DoubleCheck.provider(EditorModule_ProvideShapeApiFactory.create(builder.editorModule, provideShapeNetworkRequestApiProvider, provideContextProvider));
    // Built last among the editor bindings because it needs both the shape API provider and the
    // context provider assigned above.
    this.provideDocumentRendererApiProvider = DoubleCheck.provider(EditorModule_ProvideDocumentRendererApiFactory.create(builder.editorModule, provideShapeApiProvider, provideContextProvider));
    this.commonComponent = builder.commonComponent;
  }

  @Override
  public Retrofit provideRetrofit() {
    return provideRetrofitProvider.get();
  }

  @Override
  public OkHttpClient provideHttpClient() {
    return provideHttpClientProvider.get();
  }

  @Override
  public NetworkRepository provideNetworkRepository() {
    return provideNetworkRepositoryProvider.get();
  }

  @Override
  public NetworkRequestApi provideNetworkApi() {
    return provideNetworkApiProvider.get();
  }

  @Override
  public DocumentRendererApi provideDocumentRendererApi() {
    return provideDocumentRendererApiProvider.get();
  }

  @Override
  public ShapeApi provideShapeApi() {
    return provideShapeApiProvider.get();
  }

  @Override
  public ShapeNetworkRequestImpl provideShapeNetworkRequestApi() {
    return provideShapeNetworkRequestApiProvider.get();
  }

  @Override
  public void inject(PreviewFragment previewFragment) {
    injectPreviewFragment(previewFragment);
  }

  private PreviewFragment injectPreviewFragment(PreviewFragment instance) {
    // The renderer comes from its cached provider, so every fragment injected by this component
    // receives the same DocumentRendererApi.
    PreviewFragment_MembersInjector.injectDocumentRendererApi(instance, provideDocumentRendererApiProvider.get());
    // A null from the common component fails here with a NullPointerException instead of being
    // injected into the fragment.
    PreviewFragment_MembersInjector.injectAuthenticationHelper(instance, Preconditions.checkNotNull(commonComponent.provideAuthenticationHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Adapts the CommonComponent's method to the Provider interface that the editor factories take.
   */
  private static final class AuthenticationHelperProvider implements Provider<AuthenticationHelper> {
    private final CommonComponent commonComponent;

    AuthenticationHelperProvider(CommonComponent commonComponent) {
      this.commonComponent = commonComponent;
    }

    @Override
    public AuthenticationHelper get() {
      return Preconditions.checkNotNull(commonComponent.provideAuthenticationHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class ContextProvider implements Provider<Context> {
    private final CommonComponent commonComponent;

    ContextProvider(CommonComponent commonComponent) {
      this.commonComponent = commonComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(commonComponent.provideContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private com.zoho.graphikos.slideshow.di.EditorModule editorModule;

    private CommonComponent commonComponent;

    private Builder() {
    }

    /**
     * Both inputs are required, and a missing one fails with an IllegalStateException naming its
     * type; the setters already reject null with a NullPointerException.
     */
    public EditorComponent build() {
      if (editorModule == null) {
        throw new IllegalStateException(com.zoho.graphikos.slideshow.di.EditorModule.class.getCanonicalName() + " must be set");
      }
      if (commonComponent == null) {
        throw new IllegalStateException(CommonComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEditorComponent(this);
    }

    public Builder editorModule(com.zoho.graphikos.slideshow.di.EditorModule editorModule) {
      this.editorModule = Preconditions.checkNotNull(editorModule);
      return this;
    }

    public Builder commonComponent(CommonComponent commonComponent) {
      this.commonComponent = Preconditions.checkNotNull(commonComponent);
      return this;
    }
  }
}
