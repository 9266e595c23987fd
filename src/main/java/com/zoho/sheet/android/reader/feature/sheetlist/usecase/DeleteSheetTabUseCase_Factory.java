/*
 * Supplies DeleteSheetTabUseCase objects, which need no dependencies: each get() calls the
 * no-argument constructor, and create() builds a new factory on every call.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase;

import dagger.internal.Factory;

public final class DeleteSheetTabUseCase_Factory implements Factory<DeleteSheetTabUseCase> {
  public DeleteSheetTabUseCase_Factory() {
  }

  @Override
  public DeleteSheetTabUseCase get() {
    DeleteSheetTabUseCase instance = newInstance();
    return instance;
  }

  public static DeleteSheetTabUseCase_Factory create() {
    return new DeleteSheetTabUseCase_Factory();
  }

  public static DeleteSheetTabUseCase newInstance() {
    return new DeleteSheetTabUseCase();
  }
}
