/*
 * Fills the dependency fields of an InstallBannerView that already exists, then runs its setup
 * method. injectMembers takes one value from each of the four providers and assigns the activity,
 * selection view, sheet list view and toolbar view fields in that order. Only after that does it
 * call initInstallBanner, so that method sees all four fields already set. The public static
 * inject methods do the same single steps, so other code can use them without building this
 * object.
 */
package com.zoho.sheet.android.reader.feature.installzs;

import androidx.appcompat.app.AppCompatActivity;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstallBannerView_MembersInjector implements MembersInjector<InstallBannerView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  public InstallBannerView_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<SelectionView> selectionViewProvider, Provider<SheetListView> sheetListViewProvider, Provider<ToolbarView> toolbarViewProvider) {
    this.activityProvider = activityProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.toolbarViewProvider = toolbarViewProvider;
  }

  public static MembersInjector<InstallBannerView> create(Provider<AppCompatActivity> activityProvider, Provider<SelectionView> selectionViewProvider, Provider<SheetListView> sheetListViewProvider, Provider<ToolbarView> toolbarViewProvider) {
    return new InstallBannerView_MembersInjector(activityProvider, selectionViewProvider, sheetListViewProvider, toolbarViewProvider);
  }

  @Override
  public void injectMembers(InstallBannerView instance) {
    // Providers are queried on each injectMembers call and nothing is cached here, so injecting
    // the same instance twice fetches and assigns fresh values twice.
    injectActivity(instance, activityProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    // Must stay after the four assignments; moved earlier, initInstallBanner would run before the
    // fields it may read are injected.
    injectInitInstallBanner(instance);
  }

  public static void injectActivity(InstallBannerView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectSelectionView(InstallBannerView instance, SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectSheetListView(InstallBannerView instance, SheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectToolbarView(InstallBannerView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  /**
   * Takes no provider value: it only triggers the setup method on the instance, so callers must
   * set the four fields before calling it.
   */
  public static void injectInitInstallBanner(InstallBannerView instance) {
    instance.initInstallBanner();
  }
}
