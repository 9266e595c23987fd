/*
 * Wraps ReaderPanelModule.provideRid as a factory: each get() calls the module again, and a null
 * result throws with the message. The panel component wraps it in DoubleCheck, so the rid buffer
 * is made once per component.
 */
package com.zoho.sheet.android.di.reader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReaderPanelModule_ProvideRidFactory implements Factory<StringBuffer> {
  private final ReaderPanelModule module;

  public ReaderPanelModule_ProvideRidFactory(ReaderPanelModule module) {
    this.module = module;
  }

  @Override
  public StringBuffer get() {
    return provideRid(module);
  }

  public static ReaderPanelModule_ProvideRidFactory create(ReaderPanelModule module) {
    return new ReaderPanelModule_ProvideRidFactory(module);
  }

  public static StringBuffer provideRid(ReaderPanelModule instance) {
    return Preconditions.checkNotNull(instance.provideRid(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
