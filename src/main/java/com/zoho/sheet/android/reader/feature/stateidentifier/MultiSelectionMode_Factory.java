/*
 * Supplies MultiSelectionMode objects to the injector. create() returns one shared factory, and
 * get() calls the no-argument constructor through newInstance(), so each call yields a separate
 * object.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class MultiSelectionMode_Factory implements Factory<MultiSelectionMode> {
  @Override
  public MultiSelectionMode get() {
    return newInstance();
  }

  public static MultiSelectionMode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MultiSelectionMode newInstance() {
    return new MultiSelectionMode();
  }

  private static final class InstanceHolder {
    private static final MultiSelectionMode_Factory INSTANCE = new MultiSelectionMode_Factory();
  }
}
