/*
 * Injects dependencies into a MultiRangeSelectionView that already exists. injectMembers assigns
 * eight fields from their providers in a fixed order. It then calls attachListeners with no
 * argument, and finally initOnTapListener with a selection view fetched from the ninth provider.
 * That ninth value goes only into the method call and is never stored in a field.
 * MultiRangeSelectionView_Factory runs the same static helpers in the same order after the
 * constructor, so a change to the order here should be matched there.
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

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiRangeSelectionView_MembersInjector implements MembersInjector<MultiRangeSelectionView> {
  private final Provider<AppCompatActivity> activityProvider;

  /**
   * Yields a StringBuffer that is stored by reference, not copied, so the view and the provider's
   * other users may share one mutable buffer.
   */
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FunctionBarView> functionBarViewProvider;

  /**
   * Its value is not a field of the view; it is consumed only by initOnTapListener during
   * injectMembers.
   */
  private final Provider<SelectionView> selectionViewProvider;

  public MultiRangeSelectionView_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> resourceIdProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<OlePresenter> olePresenterProvider, Provider<EditMode> editModeProvider, Provider<FunctionBarView> functionBarViewProvider, Provider<SelectionView> selectionViewProvider) {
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

  public static MembersInjector<MultiRangeSelectionView> create(Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> resourceIdProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<OlePresenter> olePresenterProvider, Provider<EditMode> editModeProvider, Provider<FunctionBarView> functionBarViewProvider, Provider<SelectionView> selectionViewProvider) {
    return new MultiRangeSelectionView_MembersInjector(activityProvider, resourceIdProvider, gridViewManagerProvider, multiSelectionModeProvider, formulaEditModeProvider, olePresenterProvider, editModeProvider, functionBarViewProvider, selectionViewProvider);
  }

  /**
   * Calling this twice replaces all eight fields and runs both setup methods again, including a
   * second initOnTapListener with a newly fetched selection view.
   */
  @Override
  public void injectMembers(MultiRangeSelectionView instance) {
    injectActivity(instance, activityProvider.get());
    injectResourceId(instance, resourceIdProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectFunctionBarView(instance, functionBarViewProvider.get());
    // Must follow the eight assignments: it is the first step that acts on the view rather than
    // storing a value.
    injectAttachListeners(instance);
    // Runs last, so the tap listener is set up only after the listeners and all fields are in
    // place; the selection view is fetched just before this call.
    injectInitOnTapListener(instance, selectionViewProvider.get());
  }

  public static void injectActivity(MultiRangeSelectionView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  /**
   * The buffer reference replaces any earlier one; no copy is made and null is not rejected.
   */
  public static void injectResourceId(MultiRangeSelectionView instance, StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }

  public static void injectGridViewManager(MultiRangeSelectionView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectMultiSelectionMode(MultiRangeSelectionView instance, MultiSelectionMode multiSelectionMode) {
    instance.multiSelectionMode = multiSelectionMode;
  }

  public static void injectFormulaEditMode(MultiRangeSelectionView instance, FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectOlePresenter(MultiRangeSelectionView instance, OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  public static void injectEditMode(MultiRangeSelectionView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectFunctionBarView(MultiRangeSelectionView instance, FunctionBarView functionBarView) {
    instance.functionBarView = functionBarView;
  }

  /**
   * Does no ordering check itself; callers must inject the fields before calling it, as
   * injectMembers and the factory do.
   */
  public static void injectAttachListeners(MultiRangeSelectionView instance) {
    instance.attachListeners();
  }

  /**
   * Forwards the selection view to the instance method without storing it.
   */
  public static void injectInitOnTapListener(MultiRangeSelectionView instance, SelectionView selectionView) {
    instance.initOnTapListener(selectionView);
  }
}
