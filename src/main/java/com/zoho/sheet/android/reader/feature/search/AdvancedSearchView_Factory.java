/*
 * Creates AdvancedSearchView instances for Dagger. The lifecycle owner and the SearchViewModel go
 * to the constructor, and then the rid buffer and the activity are set on fields through
 * AdvancedSearchView_MembersInjector. get() asks the SearchViewModel provider afresh each time.
 * Whether this view works on the same model as other views therefore depends on how that provider
 * is scoped.
 */
package com.zoho.sheet.android.reader.feature.search;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvancedSearchView_Factory implements Factory<AdvancedSearchView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<SearchViewModel> viewModelProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  public AdvancedSearchView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<SearchViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public AdvancedSearchView get() {
    AdvancedSearchView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    AdvancedSearchView_MembersInjector.injectRid(instance, ridProvider.get());
    AdvancedSearchView_MembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static AdvancedSearchView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<SearchViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider) {
    return new AdvancedSearchView_Factory(ownerProvider, viewModelProvider, ridProvider, activityProvider);
  }

  /**
   * Sets neither the rid nor the activity field.
   */
  public static AdvancedSearchView newInstance(LifecycleOwner owner, SearchViewModel viewModel) {
    return new AdvancedSearchView(owner, viewModel);
  }
}
