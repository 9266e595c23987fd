/*
 * Creates a new SheetTransientActionHolder on every get call, starting with an empty
 * transientQaids map. The holder's constructor takes no arguments and no field is injected
 * afterwards, so each caller gets its own separate map.
 */
package com.zoho.sheet.android.reader.network.model;

import dagger.internal.Factory;

public final class SheetTransientActionHolder_Factory implements Factory<SheetTransientActionHolder> {
  public SheetTransientActionHolder_Factory() {
  }

  @Override
  public SheetTransientActionHolder get() {
    SheetTransientActionHolder instance = newInstance();
    return instance;
  }

  public static SheetTransientActionHolder_Factory create() {
    return new SheetTransientActionHolder_Factory();
  }

  public static SheetTransientActionHolder newInstance() {
    return new SheetTransientActionHolder();
  }
}
