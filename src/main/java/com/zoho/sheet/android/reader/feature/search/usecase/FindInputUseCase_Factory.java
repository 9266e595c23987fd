/*
 * Supplies FindInputUseCase objects with no dependencies; each get() returns a new one from the
 * no-argument constructor, and create() returns a new factory.
 */
package com.zoho.sheet.android.reader.feature.search.usecase;

import dagger.internal.Factory;

public final class FindInputUseCase_Factory implements Factory<FindInputUseCase> {
  public FindInputUseCase_Factory() {
  }

  @Override
  public FindInputUseCase get() {
    FindInputUseCase instance = newInstance();
    return instance;
  }

  public static FindInputUseCase_Factory create() {
    return new FindInputUseCase_Factory();
  }

  public static FindInputUseCase newInstance() {
    return new FindInputUseCase();
  }
}
