/*
 * Creates OfflineSheetListView objects. get() passes the offline reader activity and the offline
 * view model to the constructor, then fills ten fields declared by the parent SheetListView. It
 * then runs the parent's initialise and finally the subclass's initTaskObserver. Constructor
 * arguments come from the first two providers and field values from the rest, so the view receives
 * an activity twice: once typed as OfflineReaderActivity and once as AppCompatActivity. The view
 * model is fetched before the view is constructed, so whatever its provider does to prepare it is
 * done by then. OfflineSheetListView_MembersInjector repeats the same field and method order.
 */
package com.zoho.sheet.android.offline.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;
import com.zoho.sheet.android.offline.OfflineReaderActivity;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView_MembersInjector;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabsAdapter;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the offline sheet list view with the members of SheetListView, then registers its task observer.
 */
public final class OfflineSheetListView_Factory implements Factory<OfflineSheetListView> {
  /**
   * Feeds the constructor. It is separate from activityProvider2, which feeds the parent's
   * activity field.
   */
  private final Provider<OfflineReaderActivity> activityProvider;

  private final Provider<OfflineSheetListViewModel> viewModelProvider;

  /**
   * Activity for the SheetListView field, typed as AppCompatActivity. Whether it is the same
   * object as the constructor's activity depends on what each provider returns.
   */
  private final Provider<AppCompatActivity> activityProvider2;

  private final Provider<SheetTabsAdapter> adapterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  /**
   * The three state objects are the last fields written, just before the parent's initialise.
   */
  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<HeadersEnabled> headersEnabledProvider;

  private final Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

  /**
   * Stores the providers only; no view, adapter or grid object is built until get() runs.
   */
  public OfflineSheetListView_Factory(Provider<OfflineReaderActivity> activityProvider, Provider<OfflineSheetListViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider2, Provider<SheetTabsAdapter> adapterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OlePresenter> olePresenterProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<HeadersEnabled> headersEnabledProvider, Provider<SheetTabsEnabled> sheetTabsEnabledProvider) {
    this.activityProvider = activityProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider2 = activityProvider2;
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

  @Override
  public OfflineSheetListView get() {
    // Java evaluates arguments left to right, so activityProvider.get() runs before
    // viewModelProvider.get(). Any work those providers do happens in that order.
    OfflineSheetListView instance = newInstance(activityProvider.get(), viewModelProvider.get());
    SheetListView_MembersInjector.injectActivity(instance, activityProvider2.get());
    SheetListView_MembersInjector.injectAdapter(instance, adapterProvider.get());
    SheetListView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    SheetListView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    SheetListView_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    SheetListView_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    SheetListView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    SheetListView_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    SheetListView_MembersInjector.injectHeadersEnabled(instance, headersEnabledProvider.get());
    SheetListView_MembersInjector.injectSheetTabsEnabled(instance, sheetTabsEnabledProvider.get());
    // The parent's initialise runs once all ten fields are set and before initTaskObserver. This
    // means initTaskObserver always sees a view whose parent setup has already run.
    SheetListView_MembersInjector.injectInitialise(instance);
    OfflineSheetListView_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  /**
   * Static equivalent of the constructor that takes the same twelve providers in the same order.
   */
  public static OfflineSheetListView_Factory create(Provider<OfflineReaderActivity> activityProvider, Provider<OfflineSheetListViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider2, Provider<SheetTabsAdapter> adapterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OlePresenter> olePresenterProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<HeadersEnabled> headersEnabledProvider, Provider<SheetTabsEnabled> sheetTabsEnabledProvider) {
    return new OfflineSheetListView_Factory(activityProvider, viewModelProvider, activityProvider2, adapterProvider, gridViewManagerProvider, gridViewPresenterProvider, selectionViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider, rangeSelectorModeProvider, headersEnabledProvider, sheetTabsEnabledProvider);
  }

  /**
   * Constructs the view without any field injection and without running initialise or
   * initTaskObserver. Fields such as the adapter stay unset until a caller injects them.
   */
  public static OfflineSheetListView newInstance(OfflineReaderActivity activity, OfflineSheetListViewModel viewModel) {
    return new OfflineSheetListView(activity, viewModel);
  }
}
