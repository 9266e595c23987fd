/*
 * Supplies FormatPainterMode objects to the injector. create() hands back one shared factory, and
 * each get() call builds a separate instance with the no-argument constructor.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class FormatPainterMode_Factory implements Factory<FormatPainterMode> {
  @Override
  public FormatPainterMode get() {
    return newInstance();
  }

  public static FormatPainterMode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FormatPainterMode newInstance() {
    return new FormatPainterMode();
  }

  /**
   * The nested holder builds the shared factory the first time create() reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final FormatPainterMode_Factory INSTANCE = new FormatPainterMode_Factory();
  }
}
