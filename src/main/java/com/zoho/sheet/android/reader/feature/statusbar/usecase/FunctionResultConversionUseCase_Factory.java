/*
 * Provides FunctionResultConversionUseCase to Dagger; the use case is made with an empty
 * constructor, and nothing is injected afterwards.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class FunctionResultConversionUseCase_Factory implements Factory<FunctionResultConversionUseCase> {
  public FunctionResultConversionUseCase_Factory() {
  }

  @Override
  public FunctionResultConversionUseCase get() {
    // A new instance is created on every call, and the factory keeps no reference to it.
    FunctionResultConversionUseCase instance = newInstance();
    return instance;
  }

  public static FunctionResultConversionUseCase_Factory create() {
    return new FunctionResultConversionUseCase_Factory();
  }

  public static FunctionResultConversionUseCase newInstance() {
    return new FunctionResultConversionUseCase();
  }
}
