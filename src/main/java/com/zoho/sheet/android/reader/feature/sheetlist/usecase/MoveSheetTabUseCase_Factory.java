/*
 * Supplies MoveSheetTabUseCase objects from their no-argument constructor, one new instance per
 * get() call; the factory holds no providers because nothing is injected into the use case.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase;

import dagger.internal.Factory;

public final class MoveSheetTabUseCase_Factory implements Factory<MoveSheetTabUseCase> {
  public MoveSheetTabUseCase_Factory() {
  }

  @Override
  public MoveSheetTabUseCase get() {
    MoveSheetTabUseCase instance = newInstance();
    return instance;
  }

  public static MoveSheetTabUseCase_Factory create() {
    return new MoveSheetTabUseCase_Factory();
  }

  public static MoveSheetTabUseCase newInstance() {
    return new MoveSheetTabUseCase();
  }
}
