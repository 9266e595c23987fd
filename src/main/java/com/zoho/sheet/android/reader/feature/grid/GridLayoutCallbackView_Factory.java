/*
 * Dagger factory that builds a GridLayoutCallbackView from sixteen providers. newInstance passes
 * the LifecycleOwner and GridLayoutCallbackViewModel to the constructor. The other fourteen values
 * are written into fields through GridLayoutCallbackView_MembersInjector's static setters: the
 * activity, grid view manager, rid buffer, selection view, grid presenter, toolbar view, OLE
 * presenter and seven mode objects. No init method is called afterwards, so the view is fully
 * populated once the last setter runs. Each get() creates a new view and asks every provider once.
 */
package com.zoho.sheet.android.reader.feature.grid;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GridLayoutCallbackView_Factory implements Factory<GridLayoutCallbackView> {
  /**
   * Supplies the constructor's LifecycleOwner argument, not a field.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  /**
   * Provides the view model passed to the constructor; its type is the one
   * GridLayoutCallbackViewModel_Factory builds.
   */
  private final Provider<GridLayoutCallbackViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  /**
   * Provides the StringBuffer stored as rid; the view keeps that reference, so if the provider
   * hands out a buffer others also hold, their in-place edits show through.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<DragAndDropMode> dragAndDropModeProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<OcrMode> ocrModeProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  /**
   * Stores the providers without calling any of them, so no dependency is created until get()
   * runs.
   */
  public GridLayoutCallbackView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<GridLayoutCallbackViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<StringBuffer> ridProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<SelectionView> selectionViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<DragAndDropMode> dragAndDropModeProvider, Provider<FindMode> findModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<ToolbarView> toolbarViewProvider, Provider<OcrMode> ocrModeProvider, Provider<EditMode> editModeProvider, Provider<OlePresenter> olePresenterProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.ridProvider = ridProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.dragAndDropModeProvider = dragAndDropModeProvider;
    this.findModeProvider = findModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.ocrModeProvider = ocrModeProvider;
    this.editModeProvider = editModeProvider;
    this.olePresenterProvider = olePresenterProvider;
  }

  @Override
  public GridLayoutCallbackView get() {
    // Constructor arguments are fetched first, because every setter after this needs the instance.
    GridLayoutCallbackView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // Each setter writes one field directly and calls nothing on the view, so as the code stands
    // these fourteen lines do not depend on each other's order.
    GridLayoutCallbackView_MembersInjector.injectActivity(instance, activityProvider.get());
    GridLayoutCallbackView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    GridLayoutCallbackView_MembersInjector.injectRid(instance, ridProvider.get());
    GridLayoutCallbackView_MembersInjector.injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    GridLayoutCallbackView_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    GridLayoutCallbackView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    GridLayoutCallbackView_MembersInjector.injectDragAndDropMode(instance, dragAndDropModeProvider.get());
    GridLayoutCallbackView_MembersInjector.injectFindMode(instance, findModeProvider.get());
    GridLayoutCallbackView_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    GridLayoutCallbackView_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    GridLayoutCallbackView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    GridLayoutCallbackView_MembersInjector.injectOcrMode(instance, ocrModeProvider.get());
    GridLayoutCallbackView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    GridLayoutCallbackView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    // Returned with no init call, unlike CellContentView_Factory, whose get() ends with initViews.
    return instance;
  }

  /**
   * Static shortcut for the constructor; the sixteen providers are passed in the same positional
   * order.
   */
  public static GridLayoutCallbackView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<GridLayoutCallbackViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<StringBuffer> ridProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<SelectionView> selectionViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<DragAndDropMode> dragAndDropModeProvider, Provider<FindMode> findModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<ToolbarView> toolbarViewProvider, Provider<OcrMode> ocrModeProvider, Provider<EditMode> editModeProvider, Provider<OlePresenter> olePresenterProvider) {
    return new GridLayoutCallbackView_Factory(ownerProvider, viewModelProvider, activityProvider, gridViewManagerProvider, ridProvider, multiSelectionModeProvider, selectionViewProvider, gridViewPresenterProvider, dragAndDropModeProvider, findModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, toolbarViewProvider, ocrModeProvider, editModeProvider, olePresenterProvider);
  }

  /**
   * Constructs the view with only its two constructor arguments; its fourteen injected fields stay
   * unset until the setters run.
   */
  public static GridLayoutCallbackView newInstance(LifecycleOwner owner, GridLayoutCallbackViewModel viewModel) {
    return new GridLayoutCallbackView(owner, viewModel);
  }
}
