/*
 * Creates SearchView objects for Dagger. The activity, lifecycle owner and SearchViewModel go
 * through the constructor. Eleven more collaborators, such as the grid presenter, the toolbar and
 * the mode flags, are then written into fields through SearchView_MembersInjector. Last, the
 * view's initView() and initOnTapListener(selectionView) are run. Because of this order, both
 * set-up methods can rely on every injected field, and the selection view is requested from its
 * provider only after initView() has finished.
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

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Fifteen providers split three ways: constructor arguments, field values, and the SelectionView
 * that only reaches the tap-listener set-up.
 */
public final class SearchView_Factory implements Factory<SearchView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<LifecycleOwner> ownerProvider;

  /**
   * Asked once per get(); each SearchView gets whatever view model this provider returns, so
   * whether views share one view model depends on the provider's scope.
   */
  private final Provider<SearchViewModel> viewModelProvider;

  /**
   * A StringBuffer is mutable; if the provider hands out one shared buffer, the view and its other
   * holders see each other's edits.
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

  /**
   * Only stores the providers; no dependency is created until get() runs.
   */
  public SearchView_Factory(Provider<AppCompatActivity> activityProvider, Provider<LifecycleOwner> ownerProvider, Provider<SearchViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<OlePresenter> olePresenterProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ToolbarView> toolbarViewProvider, Provider<MultiSelectionMode> multiRangeSelectorModeProvider, Provider<MultiRangeSelectionView> multiSelectionViewProvider, Provider<FunctionBarView> functionBarViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<FindMode> findModeProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider, Provider<SelectionView> selectionViewProvider) {
    this.activityProvider = activityProvider;
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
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

  @Override
  public SearchView get() {
    // Only the first three providers feed the constructor. Everything else is absent while the
    // constructor body runs, so the constructor cannot use the fields injected below.
    SearchView instance = newInstance(activityProvider.get(), ownerProvider.get(), viewModelProvider.get());
    // Field values go in before either set-up call; moving these lines after injectInitView would
    // hand initView() unset fields.
    SearchView_MembersInjector.injectRid(instance, ridProvider.get());
    SearchView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    SearchView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    SearchView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    SearchView_MembersInjector.injectMultiRangeSelectorMode(instance, multiRangeSelectorModeProvider.get());
    SearchView_MembersInjector.injectMultiSelectionView(instance, multiSelectionViewProvider.get());
    SearchView_MembersInjector.injectFunctionBarView(instance, functionBarViewProvider.get());
    SearchView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    SearchView_MembersInjector.injectFindMode(instance, findModeProvider.get());
    SearchView_MembersInjector.injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    SearchView_MembersInjector.injectHardKeyEventHandlingEnabled(instance, hardKeyEventHandlingEnabledProvider.get());
    // initView() runs once all eleven fields are set and before the tap listener is attached.
    SearchView_MembersInjector.injectInitView(instance);
    // The SelectionView provider is queried only here, after initView(); the value goes to
    // initOnTapListener and is not assigned by this factory.
    SearchView_MembersInjector.injectInitOnTapListener(instance, selectionViewProvider.get());
    return instance;
  }

  /**
   * Takes the same arguments in the same order as the constructor and returns a new factory on
   * each call.
   */
  public static SearchView_Factory create(Provider<AppCompatActivity> activityProvider, Provider<LifecycleOwner> ownerProvider, Provider<SearchViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<OlePresenter> olePresenterProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ToolbarView> toolbarViewProvider, Provider<MultiSelectionMode> multiRangeSelectorModeProvider, Provider<MultiRangeSelectionView> multiSelectionViewProvider, Provider<FunctionBarView> functionBarViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<FindMode> findModeProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider, Provider<SelectionView> selectionViewProvider) {
    return new SearchView_Factory(activityProvider, ownerProvider, viewModelProvider, ridProvider, olePresenterProvider, gridViewPresenterProvider, toolbarViewProvider, multiRangeSelectorModeProvider, multiSelectionViewProvider, functionBarViewProvider, gridViewManagerProvider, findModeProvider, formulaBarEnabledProvider, hardKeyEventHandlingEnabledProvider, selectionViewProvider);
  }

  /**
   * Constructs the view without any field injection or set-up calls; a SearchView made here has
   * not run initView() or initOnTapListener().
   */
  public static SearchView newInstance(AppCompatActivity activity, LifecycleOwner owner, SearchViewModel viewModel) {
    return new SearchView(activity, owner, viewModel);
  }
}
