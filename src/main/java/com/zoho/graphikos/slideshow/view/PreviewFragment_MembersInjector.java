/*
 * Dagger MembersInjector that sets a PreviewFragment's documentRendererApi and
 * authenticationHelper fields from providers. injectMembers resolves each provider at injection
 * time and writes the fields directly, so both fields must be visible within this package and stay
 * unset until injection runs.
 */
package com.zoho.graphikos.slideshow.view;

import com.zoho.graphikos.slideshow.api.AuthenticationHelper;
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreviewFragment_MembersInjector implements MembersInjector<PreviewFragment> {
  private final Provider<DocumentRendererApi> documentRendererApiProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  public PreviewFragment_MembersInjector(Provider<DocumentRendererApi> documentRendererApiProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider) {
    this.documentRendererApiProvider = documentRendererApiProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
  }

  public static MembersInjector<PreviewFragment> create(
      Provider<DocumentRendererApi> documentRendererApiProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider) {
    return new PreviewFragment_MembersInjector(documentRendererApiProvider, authenticationHelperProvider);
  }

  @Override
  public void injectMembers(PreviewFragment instance) {
    // The renderer is set first and the authentication helper second; each provider is queried
    // once per injection.
    injectDocumentRendererApi(instance, documentRendererApiProvider.get());
    injectAuthenticationHelper(instance, authenticationHelperProvider.get());
  }

  public static void injectDocumentRendererApi(PreviewFragment instance,
      DocumentRendererApi documentRendererApi) {
    // The static setters let a single field be injected on its own without building the whole
    // injector.
    instance.documentRendererApi = documentRendererApi;
  }

  public static void injectAuthenticationHelper(PreviewFragment instance,
      AuthenticationHelper authenticationHelper) {
    instance.authenticationHelper = authenticationHelper;
  }
}
