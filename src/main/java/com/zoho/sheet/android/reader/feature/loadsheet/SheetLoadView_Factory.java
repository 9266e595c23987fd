/*
 * Builds SheetLoadView objects. get() passes the lifecycle owner and the view model to the
 * constructor. It then assigns the activity, sheet list view, grid view manager and grid layout
 * callback view through the static helpers of SheetLoadView_MembersInjector. No setup method runs
 * after the assignments. The constructor also runs before any of these four fields is set, so it
 * cannot read them.
 */
package com.zoho.sheet.android.reader.feature.loadsheet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetLoadView_Factory implements Factory<SheetLoadView> {
  private final Provider<LifecycleOwner> ownerProvider;

  /**
   * Queried once per SheetLoadView built; whether views share one view model depends on how this
   * provider is bound, not on this class.
   */
  private final Provider<SheetLoadViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  public SheetLoadView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<SheetLoadViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<SheetListView> sheetListViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
  }

  @Override
  public SheetLoadView get() {
    // Constructor arguments are fetched first; the four field values are then fetched and assigned
    // one at a time, in the order listed.
    SheetLoadView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    SheetLoadView_MembersInjector.injectActivity(instance, activityProvider.get());
    SheetLoadView_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    SheetLoadView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    SheetLoadView_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    // The returned view has all four fields set, but nothing here calls into it afterwards; any
    // setup that needs these fields must be triggered elsewhere.
    return instance;
  }

  public static SheetLoadView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<SheetLoadViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<SheetListView> sheetListViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    return new SheetLoadView_Factory(ownerProvider, viewModelProvider, activityProvider, sheetListViewProvider, gridViewManagerProvider, gridLayoutCallbackViewProvider);
  }

  /**
   * Only the owner and view model go through the constructor; the other dependencies are left to
   * field injection.
   */
  public static SheetLoadView newInstance(LifecycleOwner owner, SheetLoadViewModel viewModel) {
    return new SheetLoadView(owner, viewModel);
  }
}
