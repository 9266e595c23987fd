/*
 * Creates an OfflineAdvanceSearchView from a lifecycle owner and an OfflineSearchViewModel. It
 * then sets the rid buffer and the activity through AdvancedSearchView_MembersInjector, whose
 * setters take the view as an AdvancedSearchView.
 */
package com.zoho.sheet.android.offline.feature.find;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.search.AdvancedSearchView_MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds an OfflineAdvanceSearchView and sets the members it inherits from AdvancedSearchView.
 */
public final class OfflineAdvanceSearchView_Factory implements Factory<OfflineAdvanceSearchView> {
  private final Provider<LifecycleOwner> lifecycleOwnerProvider;

  private final Provider<OfflineSearchViewModel> viewModelProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  public OfflineAdvanceSearchView_Factory(Provider<LifecycleOwner> lifecycleOwnerProvider, Provider<OfflineSearchViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider) {
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.viewModelProvider = viewModelProvider;
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
  }

  /**
   * Each call builds a new view and calls get once on each of the four Providers. Nothing is
   * called on the view after the two setters, so the returned view has had no method run since rid
   * and activity were set.
   */
  @Override
  public OfflineAdvanceSearchView get() {
    OfflineAdvanceSearchView instance = newInstance(lifecycleOwnerProvider.get(), viewModelProvider.get());
    AdvancedSearchView_MembersInjector.injectRid(instance, ridProvider.get());
    AdvancedSearchView_MembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static OfflineAdvanceSearchView_Factory create(Provider<LifecycleOwner> lifecycleOwnerProvider, Provider<OfflineSearchViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider) {
    return new OfflineAdvanceSearchView_Factory(lifecycleOwnerProvider, viewModelProvider, ridProvider, activityProvider);
  }

  /**
   * Only calls the constructor. rid and activity stay unset until the two setters in get run.
   */
  public static OfflineAdvanceSearchView newInstance(LifecycleOwner lifecycleOwner, OfflineSearchViewModel viewModel) {
    return new OfflineAdvanceSearchView(lifecycleOwner, viewModel);
  }
}
