/*
 * Supplies ArithmeticFunctionsUseCase to Dagger by calling its no-argument constructor; there are
 * no providers or fields to inject.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class ArithmeticFunctionsUseCase_Factory implements Factory<ArithmeticFunctionsUseCase> {
  public ArithmeticFunctionsUseCase_Factory() {
  }

  @Override
  public ArithmeticFunctionsUseCase get() {
    ArithmeticFunctionsUseCase instance = newInstance();
    return instance;
  }

  public static ArithmeticFunctionsUseCase_Factory create() {
    return new ArithmeticFunctionsUseCase_Factory();
  }

  public static ArithmeticFunctionsUseCase newInstance() {
    // Static, so callers can build the object without a factory instance.
    return new ArithmeticFunctionsUseCase();
  }
}
