/*
 * Shares one factory instance through the lazily loaded InstanceHolder, yet each get() builds a
 * separate EditMode whose visible flag starts false.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class EditMode_Factory implements Factory<EditMode> {
  @Override
  public EditMode get() {
    return newInstance();
  }

  public static EditMode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EditMode newInstance() {
    return new EditMode();
  }

  private static final class InstanceHolder {
    private static final EditMode_Factory INSTANCE = new EditMode_Factory();
  }
}
