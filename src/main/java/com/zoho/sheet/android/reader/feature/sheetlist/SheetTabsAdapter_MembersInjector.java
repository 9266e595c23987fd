/*
 * Sets the view model and activity on an existing SheetTabsAdapter and then calls its init(),
 * reading each provider once per injectMembers call. The adapter's factory uses these static
 * setters in the same order.
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetTabsAdapter_MembersInjector implements MembersInjector<SheetTabsAdapter> {
  private final Provider<SheetListViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  public SheetTabsAdapter_MembersInjector(Provider<SheetListViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider) {
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<SheetTabsAdapter> create(Provider<SheetListViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider) {
    return new SheetTabsAdapter_MembersInjector(viewModelProvider, activityProvider);
  }

  /**
   * A throwing provider stops the sequence, so init() is never reached and later fields stay
   * unset.
   */
  @Override
  public void injectMembers(SheetTabsAdapter instance) {
    injectViewModel(instance, viewModelProvider.get());
    injectActivity(instance, activityProvider.get());
    injectInit(instance);
  }

  public static void injectViewModel(SheetTabsAdapter instance, SheetListViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectActivity(SheetTabsAdapter instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  /**
   * Calls init() every time, with no check against repeating it on the same adapter.
   */
  public static void injectInit(SheetTabsAdapter instance) {
    instance.init();
  }
}
