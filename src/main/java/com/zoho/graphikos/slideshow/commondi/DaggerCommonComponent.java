/*
 * Builds a CommonComponent from a required CommonModule. The builder checks that the module is
 * set, and initialize wraps each module factory in a DoubleCheck provider. The two component
 * methods then read from those providers, so the module creates each binding on the first call and
 * this component returns that same object afterwards.
 */
package com.zoho.graphikos.slideshow.commondi;

import android.content.Context;

import com.zoho.graphikos.slideshow.api.AuthenticationHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCommonComponent implements CommonComponent {
  private Provider<AuthenticationHelper> provideAuthenticationHelperProvider;

  private Provider<Context> provideContext$showPreviewEditor_releaseProvider;

  private DaggerCommonComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The module is read from the builder only here, so calling commonModule on the builder after
    // build does not change this component.
    this.provideAuthenticationHelperProvider = DoubleCheck.provider(CommonModule_ProvideAuthenticationHelperFactory.create(builder.commonModule));
    this.provideContext$showPreviewEditor_releaseProvider = DoubleCheck.provider(CommonModule_ProvideContext$showPreviewEditor_releaseFactory.create(builder.commonModule));
  }

  @Override
  public AuthenticationHelper provideAuthenticationHelper() {
    return provideAuthenticationHelperProvider.get();
  }

  @Override
  public Context provideContext() {
    return provideContext$showPreviewEditor_releaseProvider.get();
  }

  public static final class Builder {
    private CommonModule commonModule;

    private Builder() {
    }

    public CommonComponent build() {
      // Fails at build time instead of letting a null module reach the factories, where the first
      // get() would throw a NullPointerException.
      if (commonModule == null) {
        throw new IllegalStateException(CommonModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerCommonComponent(this);
    }

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }
  }
}
