/*
 * Supplies EndOfSearchUseCase objects, which need no dependencies; every get() builds a new one
 * through newInstance(), and nothing is cached.
 */
package com.zoho.sheet.android.reader.feature.search.usecase;

import dagger.internal.Factory;

public final class EndOfSearchUseCase_Factory implements Factory<EndOfSearchUseCase> {
  public EndOfSearchUseCase_Factory() {
  }

  @Override
  public EndOfSearchUseCase get() {
    EndOfSearchUseCase instance = newInstance();
    return instance;
  }

  public static EndOfSearchUseCase_Factory create() {
    return new EndOfSearchUseCase_Factory();
  }

  public static EndOfSearchUseCase newInstance() {
    return new EndOfSearchUseCase();
  }
}
