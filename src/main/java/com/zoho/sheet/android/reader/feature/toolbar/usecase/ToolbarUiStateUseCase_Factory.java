/*
 * Builds ToolbarUiStateUseCase for Dagger with an empty constructor; no providers are needed
 * because nothing is injected.
 */
package com.zoho.sheet.android.reader.feature.toolbar.usecase;

import dagger.internal.Factory;

public final class ToolbarUiStateUseCase_Factory implements Factory<ToolbarUiStateUseCase> {
  public ToolbarUiStateUseCase_Factory() {
  }

  @Override
  public ToolbarUiStateUseCase get() {
    ToolbarUiStateUseCase instance = newInstance();
    return instance;
  }

  /**
   * Static entry point that needs no existing factory; the returned factory keeps no state.
   */
  public static ToolbarUiStateUseCase_Factory create() {
    return new ToolbarUiStateUseCase_Factory();
  }

  public static ToolbarUiStateUseCase newInstance() {
    return new ToolbarUiStateUseCase();
  }
}
