/*
 * Dagger factory for AllowFunctionValidationUseCase. The use case takes no dependencies, so the
 * factory holds no providers and builds each object with the no-argument constructor.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class AllowFunctionValidationUseCase_Factory implements Factory<AllowFunctionValidationUseCase> {
  public AllowFunctionValidationUseCase_Factory() {
  }

  @Override
  public AllowFunctionValidationUseCase get() {
    // Each get() call builds a new object; nothing is cached here.
    AllowFunctionValidationUseCase instance = newInstance();
    return instance;
  }

  public static AllowFunctionValidationUseCase_Factory create() {
    return new AllowFunctionValidationUseCase_Factory();
  }

  public static AllowFunctionValidationUseCase newInstance() {
    return new AllowFunctionValidationUseCase();
  }
}
