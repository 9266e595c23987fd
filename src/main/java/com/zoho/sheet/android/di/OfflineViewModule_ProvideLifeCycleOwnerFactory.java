/*
 * Produces the LifecycleOwner by resolving an AppCompatActivity from activityProvider and passing
 * it to OfflineViewModule.provideLifeCycleOwner. AppCompatActivity is itself a LifecycleOwner, but
 * the module method decides which object is actually returned. Each get() resolves the activity
 * again.
 */
package com.zoho.sheet.android.di;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineViewModule_ProvideLifeCycleOwnerFactory
    implements Factory<LifecycleOwner> {
  private final OfflineViewModule module;

  private final Provider<AppCompatActivity> activityProvider;

  public OfflineViewModule_ProvideLifeCycleOwnerFactory(OfflineViewModule module,
      Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public LifecycleOwner get() {
    return provideLifeCycleOwner(module, activityProvider.get());
  }

  public static OfflineViewModule_ProvideLifeCycleOwnerFactory create(OfflineViewModule module,
      Provider<AppCompatActivity> activityProvider) {
    return new OfflineViewModule_ProvideLifeCycleOwnerFactory(module, activityProvider);
  }

  public static LifecycleOwner provideLifeCycleOwner(OfflineViewModule instance,
      AppCompatActivity activity) {
    // A null from the module becomes a NullPointerException with the message below instead of an
    // unusable LifecycleOwner.
    return Preconditions.checkNotNull(instance.provideLifeCycleOwner(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
