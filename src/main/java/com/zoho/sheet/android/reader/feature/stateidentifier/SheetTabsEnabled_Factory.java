/*
 * Supplies SheetTabsEnabled objects through one shared factory. Each get() builds a new instance
 * that its constructor has already marked visible.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class SheetTabsEnabled_Factory implements Factory<SheetTabsEnabled> {
  @Override
  public SheetTabsEnabled get() {
    return newInstance();
  }

  public static SheetTabsEnabled_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SheetTabsEnabled newInstance() {
    return new SheetTabsEnabled();
  }

  private static final class InstanceHolder {
    private static final SheetTabsEnabled_Factory INSTANCE = new SheetTabsEnabled_Factory();
  }
}
