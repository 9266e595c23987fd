/*
 * Supplies HardKeyEventHandlingEnabled objects through one shared factory. Each get() builds a
 * separate instance whose key-handling flag starts true, so a flag set on one instance is not seen
 * by another.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class HardKeyEventHandlingEnabled_Factory implements Factory<HardKeyEventHandlingEnabled> {
  @Override
  public HardKeyEventHandlingEnabled get() {
    return newInstance();
  }

  public static HardKeyEventHandlingEnabled_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HardKeyEventHandlingEnabled newInstance() {
    return new HardKeyEventHandlingEnabled();
  }

  private static final class InstanceHolder {
    private static final HardKeyEventHandlingEnabled_Factory INSTANCE = new HardKeyEventHandlingEnabled_Factory();
  }
}
