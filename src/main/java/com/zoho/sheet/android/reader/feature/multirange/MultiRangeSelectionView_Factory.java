/*
 * Builds MultiRangeSelectionView objects. get() passes the lifecycle owner and view model to the
 * constructor. It then assigns eight fields through MultiRangeSelectionView_MembersInjector:
 * activity, resource id buffer, grid view manager, the multi-selection, formula-edit and edit mode
 * objects, the OLE presenter and the function bar view. After that it calls attachListeners, and
 * last initOnTapListener, passing a selection view from its own provider. Both calls run only
 * after every field is set, and the selection view is handed over as an argument rather than
 * stored by this code.
 */
package com.zoho.sheet.android.reader.feature.multirange;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MultiRangeSelectionView_Factory implements Factory<MultiRangeSelectionView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<MultiRangeSelectionViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  /**
   * Supplies a mutable StringBuffer; the reference is stored on the view as it is, so anything
   * else holding the same buffer sees changes made through it.
   */
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FunctionBarView> functionBarViewProvider;

  /**
   * Used only as the argument to initOnTapListener in get(), never assigned to a field by this
   * class.
   */
  private final Provider<SelectionView> selectionViewProvider;

  public MultiRangeSelectionView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<MultiRangeSelectionViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> resourceIdProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<OlePresenter> olePresenterProvider, Provider<EditMode> editModeProvider, Provider<FunctionBarView> functionBarViewProvider, Provider<SelectionView> selectionViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.editModeProvider = editModeProvider;
    this.functionBarViewProvider = functionBarViewProvider;
    this.selectionViewProvider = selectionViewProvider;
  }

  @Override
  public MultiRangeSelectionView get() {
    // The constructor receives only the owner and view model; every other dependency is assigned
    // after the object exists.
    MultiRangeSelectionView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // The eight assignments below only store values; their order decides only when each provider
    // is queried.
    MultiRangeSelectionView_MembersInjector.injectActivity(instance, activityProvider.get());
    MultiRangeSelectionView_MembersInjector.injectResourceId(instance, resourceIdProvider.get());
    MultiRangeSelectionView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    MultiRangeSelectionView_MembersInjector.injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    MultiRangeSelectionView_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    MultiRangeSelectionView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    MultiRangeSelectionView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    MultiRangeSelectionView_MembersInjector.injectFunctionBarView(instance, functionBarViewProvider.get());
    // Runs after all eight fields are set, so attachListeners sees every injected object; moving
    // it above any assignment would leave that field unset when it runs.
    MultiRangeSelectionView_MembersInjector.injectAttachListeners(instance);
    // Last step: the selection view is fetched here, after attachListeners has run, and passed
    // straight to initOnTapListener.
    MultiRangeSelectionView_MembersInjector.injectInitOnTapListener(instance, selectionViewProvider.get());
    return instance;
  }

  public static MultiRangeSelectionView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<MultiRangeSelectionViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> resourceIdProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<OlePresenter> olePresenterProvider, Provider<EditMode> editModeProvider, Provider<FunctionBarView> functionBarViewProvider, Provider<SelectionView> selectionViewProvider) {
    return new MultiRangeSelectionView_Factory(ownerProvider, viewModelProvider, activityProvider, resourceIdProvider, gridViewManagerProvider, multiSelectionModeProvider, formulaEditModeProvider, olePresenterProvider, editModeProvider, functionBarViewProvider, selectionViewProvider);
  }

  /**
   * Only the owner and view model are constructor arguments; the remaining dependencies and both
   * setup calls are applied in get().
   */
  public static MultiRangeSelectionView newInstance(LifecycleOwner owner, MultiRangeSelectionViewModel viewModel) {
    return new MultiRangeSelectionView(owner, viewModel);
  }
}
