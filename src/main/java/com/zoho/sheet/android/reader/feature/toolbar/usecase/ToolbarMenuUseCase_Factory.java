/*
 * Dagger factory that creates ToolbarMenuUseCase with its no-argument constructor and injects
 * nothing afterwards.
 */
package com.zoho.sheet.android.reader.feature.toolbar.usecase;

import dagger.internal.Factory;

public final class ToolbarMenuUseCase_Factory implements Factory<ToolbarMenuUseCase> {
  public ToolbarMenuUseCase_Factory() {
  }

  @Override
  public ToolbarMenuUseCase get() {
    // get() builds a new instance on each call rather than reusing one.
    ToolbarMenuUseCase instance = newInstance();
    return instance;
  }

  public static ToolbarMenuUseCase_Factory create() {
    return new ToolbarMenuUseCase_Factory();
  }

  public static ToolbarMenuUseCase newInstance() {
    return new ToolbarMenuUseCase();
  }
}
