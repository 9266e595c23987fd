/*
 * Supplies FormulaBarEnabled objects through one shared factory. Each get() builds a new instance,
 * and its constructor has already made it visible before it is returned.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class FormulaBarEnabled_Factory implements Factory<FormulaBarEnabled> {
  @Override
  public FormulaBarEnabled get() {
    return newInstance();
  }

  public static FormulaBarEnabled_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FormulaBarEnabled newInstance() {
    return new FormulaBarEnabled();
  }

  /**
   * The shared factory is created when create() first touches this holder.
   */
  private static final class InstanceHolder {
    private static final FormulaBarEnabled_Factory INSTANCE = new FormulaBarEnabled_Factory();
  }
}
