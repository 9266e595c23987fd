/*
 * Builds an InstallBannerView for Dagger with its no-argument constructor. It then sets the
 * activity, selection view, sheet list view and toolbar view through
 * InstallBannerView_MembersInjector. Last, it runs the injectInitInstallBanner step. Because that
 * step comes after the four assignments, any of those fields it uses is already set. Each get()
 * creates a new banner view and fetches a value from all four providers.
 */
package com.zoho.sheet.android.reader.feature.installzs;

import androidx.appcompat.app.AppCompatActivity;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstallBannerView_Factory implements Factory<InstallBannerView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  public InstallBannerView_Factory(Provider<AppCompatActivity> activityProvider, Provider<SelectionView> selectionViewProvider, Provider<SheetListView> sheetListViewProvider, Provider<ToolbarView> toolbarViewProvider) {
    this.activityProvider = activityProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.toolbarViewProvider = toolbarViewProvider;
  }

  @Override
  public InstallBannerView get() {
    InstallBannerView instance = newInstance();
    InstallBannerView_MembersInjector.injectActivity(instance, activityProvider.get());
    InstallBannerView_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    InstallBannerView_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    InstallBannerView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    // This is the only call here that takes no provider value, and it must stay after the four
    // field assignments.
    InstallBannerView_MembersInjector.injectInitInstallBanner(instance);
    return instance;
  }

  public static InstallBannerView_Factory create(Provider<AppCompatActivity> activityProvider, Provider<SelectionView> selectionViewProvider, Provider<SheetListView> sheetListViewProvider, Provider<ToolbarView> toolbarViewProvider) {
    return new InstallBannerView_Factory(activityProvider, selectionViewProvider, sheetListViewProvider, toolbarViewProvider);
  }

  /**
   * Returns a banner view with none of the four fields set and the init step not yet run.
   */
  public static InstallBannerView newInstance() {
    return new InstallBannerView();
  }
}
