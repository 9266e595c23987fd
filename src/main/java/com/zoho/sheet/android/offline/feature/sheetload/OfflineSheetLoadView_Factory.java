/*
 * Creates OfflineSheetLoadView instances. The view takes its activity, lifecycle owner and view
 * model through its constructor, so get() reads those three providers first and passes them to
 * newInstance. The grid view manager, sheet list view, grid layout callback view and OlePresenter
 * are then set as fields through OfflineSheetLoadView_MembersInjector, and initTaskObserver runs
 * last. Because the view model comes from viewModelProvider, building a view also obtains an
 * OfflineSheetLoadViewModel from whatever provider the graph supplies.
 */
package com.zoho.sheet.android.offline.feature.sheetload;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the offline sheet load view and registers its task observer.
 */
public final class OfflineSheetLoadView_Factory implements Factory<OfflineSheetLoadView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<LifecycleOwner> lifecycleOwnerProvider;

  /**
   * This supplies a constructor argument rather than a field. When it is backed by
   * OfflineSheetLoadViewModel_Factory, each read yields a newly built view model.
   */
  private final Provider<OfflineSheetLoadViewModel> viewModelProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<OfflineSheetListView> sheetListViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  public OfflineSheetLoadView_Factory(Provider<AppCompatActivity> activityProvider, Provider<LifecycleOwner> lifecycleOwnerProvider, Provider<OfflineSheetLoadViewModel> viewModelProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<OfflineSheetListView> sheetListViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OlePresenter> olePresenterProvider) {
    this.activityProvider = activityProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.viewModelProvider = viewModelProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.olePresenterProvider = olePresenterProvider;
  }

  @Override
  public OfflineSheetLoadView get() {
    // The constructor arguments are read in parameter order: activity, lifecycle owner, then view
    // model. None of the four field providers is touched until the object exists.
    OfflineSheetLoadView instance = newInstance(activityProvider.get(), lifecycleOwnerProvider.get(), viewModelProvider.get());
    OfflineSheetLoadView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    OfflineSheetLoadView_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    OfflineSheetLoadView_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    OfflineSheetLoadView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    // initTaskObserver is called only after the four field writes, so it can use any of those
    // fields as well as the constructor arguments.
    OfflineSheetLoadView_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  public static OfflineSheetLoadView_Factory create(Provider<AppCompatActivity> activityProvider, Provider<LifecycleOwner> lifecycleOwnerProvider, Provider<OfflineSheetLoadViewModel> viewModelProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<OfflineSheetListView> sheetListViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OlePresenter> olePresenterProvider) {
    return new OfflineSheetLoadView_Factory(activityProvider, lifecycleOwnerProvider, viewModelProvider, gridViewManagerProvider, sheetListViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider);
  }

  public static OfflineSheetLoadView newInstance(AppCompatActivity activity, LifecycleOwner lifecycleOwner, OfflineSheetLoadViewModel viewModel) {
    return new OfflineSheetLoadView(activity, lifecycleOwner, viewModel);
  }
}
