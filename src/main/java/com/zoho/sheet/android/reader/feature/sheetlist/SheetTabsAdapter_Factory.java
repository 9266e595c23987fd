/*
 * Builds a SheetTabsAdapter on each get(): first the no-argument constructor, then the view model
 * and activity fields through SheetTabsAdapter_MembersInjector's setters, then init().
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetTabsAdapter_Factory implements Factory<SheetTabsAdapter> {
  private final Provider<SheetListViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  public SheetTabsAdapter_Factory(Provider<SheetListViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider) {
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public SheetTabsAdapter get() {
    SheetTabsAdapter instance = newInstance();
    SheetTabsAdapter_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    SheetTabsAdapter_MembersInjector.injectActivity(instance, activityProvider.get());
    // init() comes last so it runs with viewModel and activity already set; a new adapter is
    // created per call and nothing is cached.
    SheetTabsAdapter_MembersInjector.injectInit(instance);
    return instance;
  }

  public static SheetTabsAdapter_Factory create(Provider<SheetListViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider) {
    return new SheetTabsAdapter_Factory(viewModelProvider, activityProvider);
  }

  /**
   * Returns an adapter with no fields set and init() not yet called.
   */
  public static SheetTabsAdapter newInstance() {
    return new SheetTabsAdapter();
  }
}
