/*
 * Sets the activity field of an existing CellImageView from a provider. CellImageView_Factory
 * calls the same static setter directly after construction.
 */
package com.zoho.sheet.android.reader.feature.imageincell;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CellImageView_MembersInjector implements MembersInjector<CellImageView> {
  private final Provider<AppCompatActivity> activityProvider;

  /**
   * Keeps the provider, and the activity is fetched again on each injectMembers call.
   */
  public CellImageView_MembersInjector(Provider<AppCompatActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<CellImageView> create(Provider<AppCompatActivity> activityProvider) {
    return new CellImageView_MembersInjector(activityProvider);
  }

  @Override
  public void injectMembers(CellImageView instance) {
    injectActivity(instance, activityProvider.get());
  }

  /**
   * Assigns the value as given, null included.
   */
  public static void injectActivity(CellImageView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }
}
