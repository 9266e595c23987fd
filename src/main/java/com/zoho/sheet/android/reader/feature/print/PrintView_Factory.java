/*
 * Creates PrintView instances for Dagger. The lifecycle owner and PrintViewModel go to the
 * constructor. Then the resource id buffer, the activity and the toolbar view are written into
 * fields through PrintView_MembersInjector. No method on the view is called after those writes,
 * and the constructor runs before any of the three fields is set.
 */
package com.zoho.sheet.android.reader.feature.print;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrintView_Factory implements Factory<PrintView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<PrintViewModel> viewModelProvider;

  /**
   * The resource id arrives as a StringBuffer, and the view keeps the very object the provider
   * returns, so edits to that buffer elsewhere show through.
   */
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  public PrintView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<PrintViewModel> viewModelProvider, Provider<StringBuffer> resourceIdProvider, Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.activityProvider = activityProvider;
    this.toolbarViewProvider = toolbarViewProvider;
  }

  @Override
  public PrintView get() {
    PrintView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    PrintView_MembersInjector.injectResourceId(instance, resourceIdProvider.get());
    PrintView_MembersInjector.injectActivity(instance, activityProvider.get());
    PrintView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    return instance;
  }

  public static PrintView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<PrintViewModel> viewModelProvider, Provider<StringBuffer> resourceIdProvider, Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider) {
    return new PrintView_Factory(ownerProvider, viewModelProvider, resourceIdProvider, activityProvider, toolbarViewProvider);
  }

  /**
   * Leaves the resource id, activity and toolbar view unset.
   */
  public static PrintView newInstance(LifecycleOwner owner, PrintViewModel viewModel) {
    return new PrintView(owner, viewModel);
  }
}
