/*
 * Supplies SelecteTraversalModeUseCase objects to Dagger with no dependencies. Each get() call
 * goes through newInstance and returns a fresh object, and create() likewise returns a new factory
 * every time.
 */
package com.zoho.sheet.android.reader.feature.search.usecase;

import dagger.internal.Factory;

public final class SelecteTraversalModeUseCase_Factory implements Factory<SelecteTraversalModeUseCase> {
  public SelecteTraversalModeUseCase_Factory() {
  }

  @Override
  public SelecteTraversalModeUseCase get() {
    SelecteTraversalModeUseCase instance = newInstance();
    return instance;
  }

  public static SelecteTraversalModeUseCase_Factory create() {
    return new SelecteTraversalModeUseCase_Factory();
  }

  public static SelecteTraversalModeUseCase newInstance() {
    return new SelecteTraversalModeUseCase();
  }
}
