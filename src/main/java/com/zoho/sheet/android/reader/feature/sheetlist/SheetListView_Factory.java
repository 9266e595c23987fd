/*
 * Builds SheetListView objects for Dagger. newInstance passes the lifecycle owner and the
 * SheetListViewModel to the constructor. get() then writes ten more dependencies through
 * SheetListView_MembersInjector and ends with initialise. One of those ten is a SelectionView, so
 * each get() also asks the SelectionView provider for an object, before initialise runs.
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetListView_Factory implements Factory<SheetListView> {
  /**
   * The owner and view model providers feed the constructor, and the other ten feed field writes.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<SheetListViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetTabsAdapter> adapterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  /**
   * Called on every get(), before initialise runs.
   */
  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<HeadersEnabled> headersEnabledProvider;

  private final Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

  /**
   * Stores all twelve providers without calling any of them.
   */
  public SheetListView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<SheetListViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<SheetTabsAdapter> adapterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OlePresenter> olePresenterProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<HeadersEnabled> headersEnabledProvider, Provider<SheetTabsEnabled> sheetTabsEnabledProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.adapterProvider = adapterProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.headersEnabledProvider = headersEnabledProvider;
    this.sheetTabsEnabledProvider = sheetTabsEnabledProvider;
  }

  /**
   * Each call returns a new SheetListView built from fresh provider calls.
   */
  @Override
  public SheetListView get() {
    // The owner and view model are fetched first, in that order, and passed to the constructor.
    SheetListView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // Ten field writes follow, each with one provider call, in a fixed order ending with
    // sheetTabsEnabled.
    SheetListView_MembersInjector.injectActivity(instance, activityProvider.get());
    SheetListView_MembersInjector.injectAdapter(instance, adapterProvider.get());
    SheetListView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    SheetListView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    // The SelectionView is requested after the grid manager and presenter, so whatever its
    // provider does to produce it happens inside this get() call.
    SheetListView_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    SheetListView_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    SheetListView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    SheetListView_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    SheetListView_MembersInjector.injectHeadersEnabled(instance, headersEnabledProvider.get());
    SheetListView_MembersInjector.injectSheetTabsEnabled(instance, sheetTabsEnabledProvider.get());
    // initialise is the last step, so it runs with every injected field assigned. Called earlier,
    // it would find the later fields unset.
    SheetListView_MembersInjector.injectInitialise(instance);
    return instance;
  }

  /**
   * Wraps the twelve providers in a new factory without calling any of them.
   */
  public static SheetListView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<SheetListViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<SheetTabsAdapter> adapterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OlePresenter> olePresenterProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<HeadersEnabled> headersEnabledProvider, Provider<SheetTabsEnabled> sheetTabsEnabledProvider) {
    return new SheetListView_Factory(ownerProvider, viewModelProvider, activityProvider, adapterProvider, gridViewManagerProvider, gridViewPresenterProvider, selectionViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider, rangeSelectorModeProvider, headersEnabledProvider, sheetTabsEnabledProvider);
  }

  /**
   * Constructor only, so the result has none of the ten fields set and initialise has not run.
   */
  public static SheetListView newInstance(LifecycleOwner owner, SheetListViewModel viewModel) {
    return new SheetListView(owner, viewModel);
  }
}
