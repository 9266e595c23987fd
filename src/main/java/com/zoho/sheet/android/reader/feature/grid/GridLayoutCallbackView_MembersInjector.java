/*
 * Dagger members injector that completes an existing GridLayoutCallbackView by writing fourteen
 * dependency fields. These are the activity, grid view manager, rid buffer, selection view, grid
 * presenter, toolbar view, OLE presenter and seven mode objects. injectMembers draws one value
 * from each provider and passes it to the matching public static setter, each a single field
 * assignment. GridLayoutCallbackView_Factory reuses these setters after constructing the view with
 * its LifecycleOwner and view model, which this injector never handles. Since the fields are
 * assigned from another class, they cannot be private.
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

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GridLayoutCallbackView_MembersInjector implements MembersInjector<GridLayoutCallbackView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<StringBuffer> ridProvider;

  /**
   * MultiSelectionMode, DragAndDropMode, FindMode, RangeSelectorMode, FormulaEditMode, OcrMode and
   * EditMode each come from their own provider and feed a field of the same name.
   */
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
   * Keeps the providers for later; nothing is fetched here, so building the injector creates no
   * dependency.
   */
  public GridLayoutCallbackView_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<StringBuffer> ridProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<SelectionView> selectionViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<DragAndDropMode> dragAndDropModeProvider, Provider<FindMode> findModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<ToolbarView> toolbarViewProvider, Provider<OcrMode> ocrModeProvider, Provider<EditMode> editModeProvider, Provider<OlePresenter> olePresenterProvider) {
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

  /**
   * Static shortcut for the constructor, taking the same fourteen providers in the same order.
   */
  public static MembersInjector<GridLayoutCallbackView> create(Provider<AppCompatActivity> activityProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<StringBuffer> ridProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<SelectionView> selectionViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<DragAndDropMode> dragAndDropModeProvider, Provider<FindMode> findModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<ToolbarView> toolbarViewProvider, Provider<OcrMode> ocrModeProvider, Provider<EditMode> editModeProvider, Provider<OlePresenter> olePresenterProvider) {
    return new GridLayoutCallbackView_MembersInjector(activityProvider, gridViewManagerProvider, ridProvider, multiSelectionModeProvider, selectionViewProvider, gridViewPresenterProvider, dragAndDropModeProvider, findModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, toolbarViewProvider, ocrModeProvider, editModeProvider, olePresenterProvider);
  }

  @Override
  public void injectMembers(GridLayoutCallbackView instance) {
    // No init method follows these setters, unlike CellContentView_MembersInjector, which ends
    // with initViews.
    injectActivity(instance, activityProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectRid(instance, ridProvider.get());
    injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectDragAndDropMode(instance, dragAndDropModeProvider.get());
    injectFindMode(instance, findModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectOcrMode(instance, ocrModeProvider.get());
    injectEditMode(instance, editModeProvider.get());
    // The OlePresenter comes last here and in the factory's get(), matching the constructor's
    // parameter order.
    injectOlePresenter(instance, olePresenterProvider.get());
  }

  /**
   * Each setter below stores its argument as given, null included, and returns nothing.
   */
  public static void injectActivity(GridLayoutCallbackView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridViewManager(GridLayoutCallbackView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  /**
   * Shares the reference: in-place changes to this StringBuffer made by any other holder are seen
   * through the view's rid field.
   */
  public static void injectRid(GridLayoutCallbackView instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectMultiSelectionMode(GridLayoutCallbackView instance, MultiSelectionMode multiSelectionMode) {
    instance.multiSelectionMode = multiSelectionMode;
  }

  public static void injectSelectionView(GridLayoutCallbackView instance, SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectGridViewPresenter(GridLayoutCallbackView instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectDragAndDropMode(GridLayoutCallbackView instance, DragAndDropMode dragAndDropMode) {
    instance.dragAndDropMode = dragAndDropMode;
  }

  public static void injectFindMode(GridLayoutCallbackView instance, FindMode findMode) {
    instance.findMode = findMode;
  }

  public static void injectRangeSelectorMode(GridLayoutCallbackView instance, RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectFormulaEditMode(GridLayoutCallbackView instance, FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectToolbarView(GridLayoutCallbackView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectOcrMode(GridLayoutCallbackView instance, OcrMode ocrMode) {
    instance.ocrMode = ocrMode;
  }

  public static void injectEditMode(GridLayoutCallbackView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  /**
   * Last setter called both by injectMembers and by GridLayoutCallbackView_Factory.get().
   */
  public static void injectOlePresenter(GridLayoutCallbackView instance, OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }
}
