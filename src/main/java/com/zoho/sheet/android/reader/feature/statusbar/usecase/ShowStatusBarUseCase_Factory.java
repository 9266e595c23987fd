/*
 * Builds ShowStatusBarUseCase for Dagger with the no-argument constructor; with no dependencies
 * there are no provider fields.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class ShowStatusBarUseCase_Factory implements Factory<ShowStatusBarUseCase> {
  public ShowStatusBarUseCase_Factory() {
  }

  @Override
  public ShowStatusBarUseCase get() {
    // Every get() yields a new, separate use case object.
    ShowStatusBarUseCase instance = newInstance();
    return instance;
  }

  public static ShowStatusBarUseCase_Factory create() {
    return new ShowStatusBarUseCase_Factory();
  }

  public static ShowStatusBarUseCase newInstance() {
    return new ShowStatusBarUseCase();
  }
}
