/*
 * Supplies InsertSheetTabUseCase objects with no dependencies; get() constructs a new one on every
 * call, and create() returns a new factory rather than a shared one.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase;

import dagger.internal.Factory;

public final class InsertSheetTabUseCase_Factory implements Factory<InsertSheetTabUseCase> {
  public InsertSheetTabUseCase_Factory() {
  }

  @Override
  public InsertSheetTabUseCase get() {
    InsertSheetTabUseCase instance = newInstance();
    return instance;
  }

  public static InsertSheetTabUseCase_Factory create() {
    return new InsertSheetTabUseCase_Factory();
  }

  public static InsertSheetTabUseCase newInstance() {
    return new InsertSheetTabUseCase();
  }
}
