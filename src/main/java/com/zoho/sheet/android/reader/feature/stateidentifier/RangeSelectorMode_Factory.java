/*
 * Supplies RangeSelectorMode objects through one shared factory returned by create(). get() always
 * goes through newInstance(), which calls the no-argument constructor, so each call yields a
 * separate object.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class RangeSelectorMode_Factory implements Factory<RangeSelectorMode> {
  @Override
  public RangeSelectorMode get() {
    return newInstance();
  }

  public static RangeSelectorMode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RangeSelectorMode newInstance() {
    return new RangeSelectorMode();
  }

  private static final class InstanceHolder {
    private static final RangeSelectorMode_Factory INSTANCE = new RangeSelectorMode_Factory();
  }
}
