/*
 * Dagger factory that creates DataAvailabilityCheckUseCase through its empty @Inject constructor,
 * so it holds no providers.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class DataAvailabilityCheckUseCase_Factory implements Factory<DataAvailabilityCheckUseCase> {
  public DataAvailabilityCheckUseCase_Factory() {
  }

  @Override
  public DataAvailabilityCheckUseCase get() {
    // Every get() returns a fresh use case; the factory stores no state.
    DataAvailabilityCheckUseCase instance = newInstance();
    return instance;
  }

  public static DataAvailabilityCheckUseCase_Factory create() {
    return new DataAvailabilityCheckUseCase_Factory();
  }

  public static DataAvailabilityCheckUseCase newInstance() {
    return new DataAvailabilityCheckUseCase();
  }
}
