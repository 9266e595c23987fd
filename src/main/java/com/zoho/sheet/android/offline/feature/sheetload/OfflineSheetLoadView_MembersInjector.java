/*
 * Injects the four field dependencies of an existing OfflineSheetLoadView and then calls its
 * initTaskObserver. It does not touch the constructor arguments (activity, lifecycle owner, view
 * model), which must already be set by whoever built the instance. OfflineSheetLoadView_Factory
 * uses the same static helpers, in the same order.
 */
package com.zoho.sheet.android.offline.feature.sheetload;

import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing OfflineSheetLoadView (its own and its parent's), then runs its injected methods.
 */
public final class OfflineSheetLoadView_MembersInjector implements MembersInjector<OfflineSheetLoadView> {
  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<OfflineSheetListView> sheetListViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  public OfflineSheetLoadView_MembersInjector(Provider<GridViewManager> gridViewManagerProvider, Provider<OfflineSheetListView> sheetListViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OlePresenter> olePresenterProvider) {
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.olePresenterProvider = olePresenterProvider;
  }

  public static MembersInjector<OfflineSheetLoadView> create(Provider<GridViewManager> gridViewManagerProvider, Provider<OfflineSheetListView> sheetListViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OlePresenter> olePresenterProvider) {
    return new OfflineSheetLoadView_MembersInjector(gridViewManagerProvider, sheetListViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider);
  }

  @Override
  public void injectMembers(OfflineSheetLoadView instance) {
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    injectInitTaskObserver(instance);
  }

  /**
   * Each inject helper here is a direct field write with no null check, so the target fields must
   * be visible within this package.
   */
  public static void injectGridViewManager(OfflineSheetLoadView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectSheetListView(OfflineSheetLoadView instance, OfflineSheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectGridLayoutCallbackView(OfflineSheetLoadView instance, GridLayoutCallbackView gridLayoutCallbackView) {
    instance.gridLayoutCallbackView = gridLayoutCallbackView;
  }

  public static void injectOlePresenter(OfflineSheetLoadView instance, OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  /**
   * This takes no provider and only invokes the method, so any caller should place it after the
   * field writes.
   */
  public static void injectInitTaskObserver(OfflineSheetLoadView instance) {
    instance.initTaskObserver();
  }
}
