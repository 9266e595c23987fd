/*
 * Supplies the StringBuffer used as the rid by delegating to OfflinePanelModule.provideRid. No
 * value is kept here, so every get() calls the module again.
 */
package com.zoho.sheet.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OfflinePanelModule_ProvideRidFactory implements Factory<StringBuffer> {
  private final OfflinePanelModule module;

  public OfflinePanelModule_ProvideRidFactory(OfflinePanelModule module) {
    this.module = module;
  }

  @Override
  public StringBuffer get() {
    return provideRid(module);
  }

  public static OfflinePanelModule_ProvideRidFactory create(OfflinePanelModule module) {
    return new OfflinePanelModule_ProvideRidFactory(module);
  }

  public static StringBuffer provideRid(OfflinePanelModule instance) {
    // A null rid from the module ends here as a NullPointerException with the message shown,
    // rather than being passed on.
    return Preconditions.checkNotNull(instance.provideRid(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
