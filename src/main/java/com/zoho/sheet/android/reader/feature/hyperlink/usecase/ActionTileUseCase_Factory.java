/*
 * Supplies ActionTileUseCase to Dagger through its no-argument constructor with no injected
 * members, and each get() returns a new instance.
 */
package com.zoho.sheet.android.reader.feature.hyperlink.usecase;

import dagger.internal.Factory;

public final class ActionTileUseCase_Factory implements Factory<ActionTileUseCase> {
  public ActionTileUseCase_Factory() {
  }

  @Override
  public ActionTileUseCase get() {
    ActionTileUseCase instance = newInstance();
    return instance;
  }

  public static ActionTileUseCase_Factory create() {
    return new ActionTileUseCase_Factory();
  }

  public static ActionTileUseCase newInstance() {
    return new ActionTileUseCase();
  }
}
