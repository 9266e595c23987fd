/*
 * Supplies ShowToolbarUseCase to Dagger by its no-argument constructor; the use case holds no
 * fields, so separate instances give equal answers.
 */
package com.zoho.sheet.android.reader.feature.toolbar.usecase;

import dagger.internal.Factory;

public final class ShowToolbarUseCase_Factory implements Factory<ShowToolbarUseCase> {
  public ShowToolbarUseCase_Factory() {
  }

  @Override
  public ShowToolbarUseCase get() {
    ShowToolbarUseCase instance = newInstance();
    return instance;
  }

  public static ShowToolbarUseCase_Factory create() {
    return new ShowToolbarUseCase_Factory();
  }

  public static ShowToolbarUseCase newInstance() {
    // Static, so no factory object is needed.
    return new ShowToolbarUseCase();
  }
}
