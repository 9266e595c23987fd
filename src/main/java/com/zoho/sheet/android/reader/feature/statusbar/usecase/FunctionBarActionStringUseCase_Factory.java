/*
 * Dagger factory for FunctionBarActionStringUseCase; the class is built with its no-argument
 * constructor, so the factory has no providers to hold.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class FunctionBarActionStringUseCase_Factory implements Factory<FunctionBarActionStringUseCase> {
  public FunctionBarActionStringUseCase_Factory() {
  }

  @Override
  public FunctionBarActionStringUseCase get() {
    // get() goes through newInstance(), so both paths build the object the same way.
    FunctionBarActionStringUseCase instance = newInstance();
    return instance;
  }

  public static FunctionBarActionStringUseCase_Factory create() {
    return new FunctionBarActionStringUseCase_Factory();
  }

  public static FunctionBarActionStringUseCase newInstance() {
    return new FunctionBarActionStringUseCase();
  }
}
