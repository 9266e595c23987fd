/*
 * Dagger factory for ContextMenuUseCase, which needs no dependencies. create() returns a new
 * factory, and every get() calls newInstance(), which builds a fresh use case through the
 * no-argument constructor.
 */
package com.zoho.sheet.android.reader.feature.contextmenu.usecase;

import dagger.internal.Factory;

public final class ContextMenuUseCase_Factory implements Factory<ContextMenuUseCase> {
  public ContextMenuUseCase_Factory() {
  }

  @Override
  public ContextMenuUseCase get() {
    ContextMenuUseCase instance = newInstance();
    return instance;
  }

  public static ContextMenuUseCase_Factory create() {
    return new ContextMenuUseCase_Factory();
  }

  public static ContextMenuUseCase newInstance() {
    return new ContextMenuUseCase();
  }
}
