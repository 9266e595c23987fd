/*
 * Injects an existing SearchView. Twelve stored providers feed eleven field setters and the set-up
 * methods initView() and initOnTapListener(SelectionView). injectMembers runs them in the same
 * order that SearchView_Factory.get() uses: fields first, then initView(), then the tap listener.
 * The factory calls these static methods directly after its constructor call. The activity, owner
 * and view model are not handled here; they arrive only through the SearchView constructor.
 */
package com.zoho.sheet.android.reader.feature.search;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionView;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchView_MembersInjector implements MembersInjector<SearchView> {
  /**
   * Twelve providers: eleven back the field setters, and selectionViewProvider only feeds
   * initOnTapListener.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<MultiSelectionMode> multiRangeSelectorModeProvider;

  private final Provider<MultiRangeSelectionView> multiSelectionViewProvider;

  private final Provider<FunctionBarView> functionBarViewProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider;

  private final Provider<SelectionView> selectionViewProvider;

  public SearchView_MembersInjector(Provider<StringBuffer> ridProvider, Provider<OlePresenter> olePresenterProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ToolbarView> toolbarViewProvider, Provider<MultiSelectionMode> multiRangeSelectorModeProvider, Provider<MultiRangeSelectionView> multiSelectionViewProvider, Provider<FunctionBarView> functionBarViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<FindMode> findModeProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider, Provider<SelectionView> selectionViewProvider) {
    this.ridProvider = ridProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.multiRangeSelectorModeProvider = multiRangeSelectorModeProvider;
    this.multiSelectionViewProvider = multiSelectionViewProvider;
    this.functionBarViewProvider = functionBarViewProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.findModeProvider = findModeProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.hardKeyEventHandlingEnabledProvider = hardKeyEventHandlingEnabledProvider;
    this.selectionViewProvider = selectionViewProvider;
  }

  /**
   * Returns the MembersInjector interface, with arguments in the same order as the constructor.
   */
  public static MembersInjector<SearchView> create(Provider<StringBuffer> ridProvider, Provider<OlePresenter> olePresenterProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ToolbarView> toolbarViewProvider, Provider<MultiSelectionMode> multiRangeSelectorModeProvider, Provider<MultiRangeSelectionView> multiSelectionViewProvider, Provider<FunctionBarView> functionBarViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<FindMode> findModeProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider, Provider<SelectionView> selectionViewProvider) {
    return new SearchView_MembersInjector(ridProvider, olePresenterProvider, gridViewPresenterProvider, toolbarViewProvider, multiRangeSelectorModeProvider, multiSelectionViewProvider, functionBarViewProvider, gridViewManagerProvider, findModeProvider, formulaBarEnabledProvider, hardKeyEventHandlingEnabledProvider, selectionViewProvider);
  }

  @Override
  public void injectMembers(SearchView instance) {
    // Fields are assigned in declaration order; none of these setters depends on another, but all
    // of them must run before injectInitView.
    injectRid(instance, ridProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectMultiRangeSelectorMode(instance, multiRangeSelectorModeProvider.get());
    injectMultiSelectionView(instance, multiSelectionViewProvider.get());
    injectFunctionBarView(instance, functionBarViewProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectFindMode(instance, findModeProvider.get());
    injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    injectHardKeyEventHandlingEnabled(instance, hardKeyEventHandlingEnabledProvider.get());
    // Placed after the last field assignment so that initView() sees every injected collaborator.
    injectInitView(instance);
    // Runs last; the SelectionView is fetched just before this call rather than up front with the
    // other values.
    injectInitOnTapListener(instance, selectionViewProvider.get());
  }

  /**
   * Stores the buffer reference itself, so later edits to that StringBuffer made by any other
   * holder show up in the view's field.
   */
  public static void injectRid(SearchView instance, StringBuffer rid) {
    instance.rid = rid;
  }

  /**
   * A direct field write on the view with no null check; the field must be visible to this
   * package.
   */
  public static void injectOlePresenter(SearchView instance, OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  /**
   * Like the other setters, a later call replaces the presenter the view already holds.
   */
  public static void injectGridViewPresenter(SearchView instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectToolbarView(SearchView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectMultiRangeSelectorMode(SearchView instance, MultiSelectionMode multiRangeSelectorMode) {
    instance.multiRangeSelectorMode = multiRangeSelectorMode;
  }

  /**
   * Set before initView(), like every field in this class.
   */
  public static void injectMultiSelectionView(SearchView instance, MultiRangeSelectionView multiSelectionView) {
    instance.multiSelectionView = multiSelectionView;
  }

  public static void injectFunctionBarView(SearchView instance, FunctionBarView functionBarView) {
    instance.functionBarView = functionBarView;
  }

  public static void injectGridViewManager(SearchView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  /**
   * The FindMode, FormulaBarEnabled and HardKeyEventHandlingEnabled objects are stored by
   * reference, so if they are mutable and shared, the view sees later changes to them.
   */
  public static void injectFindMode(SearchView instance, FindMode findMode) {
    instance.findMode = findMode;
  }

  public static void injectFormulaBarEnabled(SearchView instance, FormulaBarEnabled formulaBarEnabled) {
    instance.formulaBarEnabled = formulaBarEnabled;
  }

  public static void injectHardKeyEventHandlingEnabled(SearchView instance, HardKeyEventHandlingEnabled hardKeyEventHandlingEnabled) {
    instance.hardKeyEventHandlingEnabled = hardKeyEventHandlingEnabled;
  }

  /**
   * Unlike the setters above, this runs behaviour on the view instead of storing a value; calling
   * it before the field setters would run initView() against unset fields.
   */
  public static void injectInitView(SearchView instance) {
    instance.initView();
  }

  /**
   * Hands the SelectionView to the view's initOnTapListener; this injector keeps no reference to
   * it after the call.
   */
  public static void injectInitOnTapListener(SearchView instance, SelectionView selectionView) {
    instance.initOnTapListener(selectionView);
  }
}
