/*
 * Fills in the resource id, activity and toolbar view of an existing PrintView for Dagger, taking
 * each from its provider. The owner and view model are absent because PrintView gets them in its
 * constructor. PrintView_Factory.get() uses these static setters right after that constructor
 * call.
 */
package com.zoho.sheet.android.reader.feature.print;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrintView_MembersInjector implements MembersInjector<PrintView> {
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  public PrintView_MembersInjector(Provider<StringBuffer> resourceIdProvider, Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider) {
    this.resourceIdProvider = resourceIdProvider;
    this.activityProvider = activityProvider;
    this.toolbarViewProvider = toolbarViewProvider;
  }

  public static MembersInjector<PrintView> create(Provider<StringBuffer> resourceIdProvider, Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider) {
    return new PrintView_MembersInjector(resourceIdProvider, activityProvider, toolbarViewProvider);
  }

  /**
   * Each call takes new values from all three providers, so calling it again on the same view
   * replaces every field. No method of the view is called.
   */
  @Override
  public void injectMembers(PrintView instance) {
    injectResourceId(instance, resourceIdProvider.get());
    injectActivity(instance, activityProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
  }

  public static void injectResourceId(PrintView instance, StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }

  public static void injectActivity(PrintView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectToolbarView(PrintView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }
}
