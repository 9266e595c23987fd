/*
 * Supplies RefreshFindViewUseCase objects, which take no dependencies; get() creates a new one on
 * every call through newInstance(), and nothing is cached.
 */
package com.zoho.sheet.android.reader.feature.search.usecase;

import dagger.internal.Factory;

public final class RefreshFindViewUseCase_Factory implements Factory<RefreshFindViewUseCase> {
  public RefreshFindViewUseCase_Factory() {
  }

  @Override
  public RefreshFindViewUseCase get() {
    RefreshFindViewUseCase instance = newInstance();
    return instance;
  }

  public static RefreshFindViewUseCase_Factory create() {
    return new RefreshFindViewUseCase_Factory();
  }

  public static RefreshFindViewUseCase newInstance() {
    return new RefreshFindViewUseCase();
  }
}
