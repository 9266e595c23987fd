/*
 * Fills the injectable fields of a SelectionView that was constructed elsewhere. injectMembers
 * pulls one value from each of twelve providers and passes it to a matching static injectX helper,
 * which writes the field directly. Its final step calls attachListeners. SelectionView_Factory
 * calls the same static helpers in the same order after its constructor call, so both paths set
 * the fields identically. The constructor arguments, the lifecycle owner and the view model, are
 * not handled by this class.
 */
package com.zoho.sheet.android.reader.feature.selection;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectionView_MembersInjector implements MembersInjector<SelectionView> {
  /**
   * There is one provider per injected field; the owner and view model are absent because the
   * constructor takes them.
   */
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<DragAndDropMode> dragAndDropModeProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FullscreenMode> fullscreenModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<OcrMode> ocrModeProvider;

  /**
   * Only stores the providers; none of them is called until injectMembers runs.
   */
  public SelectionView_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<DragAndDropMode> dragAndDropModeProvider, Provider<ToolbarView> toolbarViewProvider, Provider<OlePresenter> olePresenterProvider, Provider<EditMode> editModeProvider, Provider<FullscreenMode> fullscreenModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<OcrMode> ocrModeProvider) {
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.dragAndDropModeProvider = dragAndDropModeProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.editModeProvider = editModeProvider;
    this.fullscreenModeProvider = fullscreenModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.ocrModeProvider = ocrModeProvider;
  }

  /**
   * Returns a new injector typed as Dagger's MembersInjector interface, so callers see only
   * injectMembers.
   */
  public static MembersInjector<SelectionView> create(Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<DragAndDropMode> dragAndDropModeProvider, Provider<ToolbarView> toolbarViewProvider, Provider<OlePresenter> olePresenterProvider, Provider<EditMode> editModeProvider, Provider<FullscreenMode> fullscreenModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<OcrMode> ocrModeProvider) {
    return new SelectionView_MembersInjector(activityProvider, gridViewPresenterProvider, gridViewManagerProvider, dragAndDropModeProvider, toolbarViewProvider, olePresenterProvider, editModeProvider, fullscreenModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, multiSelectionModeProvider, ocrModeProvider);
  }

  /**
   * The instance must already be constructed. Calling this on an object that was already injected
   * writes every field again from the providers and calls attachListeners a second time.
   */
  @Override
  public void injectMembers(SelectionView instance) {
    // Each provider is asked exactly once, in the order the fields are listed, before
    // attachListeners runs.
    injectActivity(instance, activityProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectDragAndDropMode(instance, dragAndDropModeProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectFullscreenMode(instance, fullscreenModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    injectOcrMode(instance, ocrModeProvider.get());
    // Placed after all twelve writes, so attachListeners sees every field set. Moving it up would
    // let it run against unset fields.
    injectAttachListeners(instance);
  }

  /**
   * Each injectX helper writes one field by plain assignment, so that field must be visible to
   * code in this package. The helpers are public and static so SelectionView_Factory can call them
   * without an injector object.
   */
  public static void injectActivity(SelectionView instance, AppCompatActivity activity) {
    // No check is made on the value, so whatever the provider returned, null included, is stored
    // as it is.
    instance.activity = activity;
  }

  public static void injectGridViewPresenter(SelectionView instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectGridViewManager(SelectionView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectDragAndDropMode(SelectionView instance, DragAndDropMode dragAndDropMode) {
    instance.dragAndDropMode = dragAndDropMode;
  }

  public static void injectToolbarView(SelectionView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectOlePresenter(SelectionView instance, OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  public static void injectEditMode(SelectionView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectFullscreenMode(SelectionView instance, FullscreenMode fullscreenMode) {
    instance.fullscreenMode = fullscreenMode;
  }

  public static void injectRangeSelectorMode(SelectionView instance, RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectFormulaEditMode(SelectionView instance, FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectMultiSelectionMode(SelectionView instance, MultiSelectionMode multiSelectionMode) {
    instance.multiSelectionMode = multiSelectionMode;
  }

  public static void injectOcrMode(SelectionView instance, OcrMode ocrMode) {
    instance.ocrMode = ocrMode;
  }

  /**
   * Receives nothing from a provider and only calls attachListeners, so it must come after the
   * field helpers wherever it is used.
   */
  public static void injectAttachListeners(SelectionView instance) {
    instance.attachListeners();
  }
}
