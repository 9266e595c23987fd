/*
 * create() hands out one factory shared through InstanceHolder, which the JVM initializes on first
 * access; get() returns a new DragAndDropMode, with dragDrop false, on every call.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class DragAndDropMode_Factory implements Factory<DragAndDropMode> {
  @Override
  public DragAndDropMode get() {
    return newInstance();
  }

  public static DragAndDropMode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DragAndDropMode newInstance() {
    return new DragAndDropMode();
  }

  private static final class InstanceHolder {
    private static final DragAndDropMode_Factory INSTANCE = new DragAndDropMode_Factory();
  }
}
