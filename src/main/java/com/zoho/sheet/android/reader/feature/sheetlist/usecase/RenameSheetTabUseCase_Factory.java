/*
 * Supplies RenameSheetTabUseCase objects with a new one per get(). Because the use case keeps no
 * fields, any instance renames entries in whatever list the caller passes.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase;

import dagger.internal.Factory;

public final class RenameSheetTabUseCase_Factory implements Factory<RenameSheetTabUseCase> {
  public RenameSheetTabUseCase_Factory() {
  }

  @Override
  public RenameSheetTabUseCase get() {
    RenameSheetTabUseCase instance = newInstance();
    return instance;
  }

  public static RenameSheetTabUseCase_Factory create() {
    return new RenameSheetTabUseCase_Factory();
  }

  public static RenameSheetTabUseCase newInstance() {
    return new RenameSheetTabUseCase();
  }
}
