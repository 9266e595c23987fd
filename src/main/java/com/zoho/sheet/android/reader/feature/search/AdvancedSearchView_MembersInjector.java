/*
 * Sets the rid buffer and activity fields on an existing AdvancedSearchView for Dagger, one value
 * per provider on each injectMembers call. The constructor arguments are not handled here.
 * AdvancedSearchView_Factory.get() calls the same two static setters right after construction.
 */
package com.zoho.sheet.android.reader.feature.search;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvancedSearchView_MembersInjector implements MembersInjector<AdvancedSearchView> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  public AdvancedSearchView_MembersInjector(Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider) {
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<AdvancedSearchView> create(Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider) {
    return new AdvancedSearchView_MembersInjector(ridProvider, activityProvider);
  }

  @Override
  public void injectMembers(AdvancedSearchView instance) {
    injectRid(instance, ridProvider.get());
    injectActivity(instance, activityProvider.get());
  }

  /**
   * The StringBuffer is stored as given, so edits made to that buffer elsewhere show through the
   * view's field.
   */
  public static void injectRid(AdvancedSearchView instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectActivity(AdvancedSearchView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }
}
