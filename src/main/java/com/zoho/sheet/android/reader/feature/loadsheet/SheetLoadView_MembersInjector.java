/*
 * Assigns four dependency fields to a SheetLoadView that already exists: activity, sheet list
 * view, grid view manager and grid layout callback view. injectMembers fetches each one from its
 * provider and stores it in that order. The lifecycle owner and view model are not handled here,
 * because the view receives them through its constructor. No setup method follows the assignments,
 * so this injector only stores values. SheetLoadView_Factory reuses the same static setters after
 * constructing the view.
 */
package com.zoho.sheet.android.reader.feature.loadsheet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetLoadView_MembersInjector implements MembersInjector<SheetLoadView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  public SheetLoadView_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<SheetListView> sheetListViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    this.activityProvider = activityProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
  }

  public static MembersInjector<SheetLoadView> create(Provider<AppCompatActivity> activityProvider, Provider<SheetListView> sheetListViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    return new SheetLoadView_MembersInjector(activityProvider, sheetListViewProvider, gridViewManagerProvider, gridLayoutCallbackViewProvider);
  }

  /**
   * Each field is set independently, so the order here matters only for when each provider's get()
   * runs.
   */
  @Override
  public void injectMembers(SheetLoadView instance) {
    injectActivity(instance, activityProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
  }

  /**
   * Stores the reference as it is, with no null check, overwriting any earlier value.
   */
  public static void injectActivity(SheetLoadView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectSheetListView(SheetLoadView instance, SheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectGridViewManager(SheetLoadView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  /**
   * Like the other setters, this only assigns the field and triggers nothing on the view.
   */
  public static void injectGridLayoutCallbackView(SheetLoadView instance, GridLayoutCallbackView gridLayoutCallbackView) {
    instance.gridLayoutCallbackView = gridLayoutCallbackView;
  }
}
