/*
 * Supplies a LifecycleOwner from ReaderViewModule for a given activity. get() fetches the activity
 * from its provider on each call and passes it to the static provideLifeCycleOwner. A null from
 * the module throws NullPointerException with the message, and no instance is kept between calls.
 */
package com.zoho.sheet.android.di.reader;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderViewModule_ProvideLifeCycleOwnerFactory implements Factory<LifecycleOwner> {
  private final ReaderViewModule module;

  private final Provider<AppCompatActivity> activityProvider;

  public ReaderViewModule_ProvideLifeCycleOwnerFactory(ReaderViewModule module,
      Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public LifecycleOwner get() {
    return provideLifeCycleOwner(module, activityProvider.get());
  }

  public static ReaderViewModule_ProvideLifeCycleOwnerFactory create(ReaderViewModule module,
      Provider<AppCompatActivity> activityProvider) {
    return new ReaderViewModule_ProvideLifeCycleOwnerFactory(module, activityProvider);
  }

  /**
   * Static, so a component can call the module with an activity it already holds, without making
   * an instance of this factory.
   */
  public static LifecycleOwner provideLifeCycleOwner(ReaderViewModule instance,
      AppCompatActivity activity) {
    return Preconditions.checkNotNull(instance.provideLifeCycleOwner(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
