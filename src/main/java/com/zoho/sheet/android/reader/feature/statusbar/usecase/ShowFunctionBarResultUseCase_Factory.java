/*
 * Dagger factory that makes ShowFunctionBarResultUseCase through its no-argument constructor and
 * injects nothing afterwards.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class ShowFunctionBarResultUseCase_Factory implements Factory<ShowFunctionBarResultUseCase> {
  public ShowFunctionBarResultUseCase_Factory() {
  }

  @Override
  public ShowFunctionBarResultUseCase get() {
    ShowFunctionBarResultUseCase instance = newInstance();
    return instance;
  }

  /**
   * Static, and the factory holds no state, so any number of these factories behave alike.
   */
  public static ShowFunctionBarResultUseCase_Factory create() {
    return new ShowFunctionBarResultUseCase_Factory();
  }

  public static ShowFunctionBarResultUseCase newInstance() {
    return new ShowFunctionBarResultUseCase();
  }
}
