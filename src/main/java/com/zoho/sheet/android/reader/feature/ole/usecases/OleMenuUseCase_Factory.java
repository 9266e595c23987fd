/*
 * Gives Dagger new OleMenuUseCase objects. The class has no dependencies, so get() just calls the
 * empty constructor, and each call returns a separate instance.
 */
package com.zoho.sheet.android.reader.feature.ole.usecases;

import dagger.internal.Factory;

public final class OleMenuUseCase_Factory implements Factory<OleMenuUseCase> {
  public OleMenuUseCase_Factory() {
  }

  @Override
  public OleMenuUseCase get() {
    OleMenuUseCase instance = newInstance();
    return instance;
  }

  public static OleMenuUseCase_Factory create() {
    return new OleMenuUseCase_Factory();
  }

  public static OleMenuUseCase newInstance() {
    return new OleMenuUseCase();
  }
}
