/*
 * Dagger factory for AppbarAnimationUseCase, built with its empty constructor; the use case keeps
 * no fields, so every instance acts alike.
 */
package com.zoho.sheet.android.reader.feature.toolbar.usecase;

import dagger.internal.Factory;

public final class AppbarAnimationUseCase_Factory implements Factory<AppbarAnimationUseCase> {
  public AppbarAnimationUseCase_Factory() {
  }

  @Override
  public AppbarAnimationUseCase get() {
    // A new object is built on each get().
    AppbarAnimationUseCase instance = newInstance();
    return instance;
  }

  public static AppbarAnimationUseCase_Factory create() {
    return new AppbarAnimationUseCase_Factory();
  }

  public static AppbarAnimationUseCase newInstance() {
    return new AppbarAnimationUseCase();
  }
}
