/*
 * Supplies FetchSheetTabPositionUseCase objects through their empty constructor, with a new
 * instance on each get(); the use case keeps no fields and works only on the list passed to each
 * call.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase;

import dagger.internal.Factory;

public final class FetchSheetTabPositionUseCase_Factory implements Factory<FetchSheetTabPositionUseCase> {
  public FetchSheetTabPositionUseCase_Factory() {
  }

  @Override
  public FetchSheetTabPositionUseCase get() {
    FetchSheetTabPositionUseCase instance = newInstance();
    return instance;
  }

  public static FetchSheetTabPositionUseCase_Factory create() {
    return new FetchSheetTabPositionUseCase_Factory();
  }

  public static FetchSheetTabPositionUseCase newInstance() {
    return new FetchSheetTabPositionUseCase();
  }
}
