/*
 * Completes a ContextMenuPresenter that already has its constructor arguments by assigning nine
 * more dependencies and then calling initView, following Dagger's MembersInjector contract.
 * injectMembers pulls one value from each stored provider and passes it to a static method that
 * writes the presenter's field. ContextMenuPresenter_Factory.get calls the same static methods
 * after constructing a presenter. The lifecycle owner and view model are not handled here, so
 * injecting into an instance never replaces them.
 */
package com.zoho.sheet.android.reader.feature.contextmenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContextMenuPresenter_MembersInjector implements MembersInjector<ContextMenuPresenter> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<OcrMode> ocrModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<MultiSelectionMode> multiSelectorModeProvider;

  private final Provider<DocumentState> documentStateProvider;

  /**
   * Stores nine providers, one per field; none is called until injectMembers.
   */
  public ContextMenuPresenter_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<OcrMode> ocrModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<EditMode> editModeProvider, Provider<MultiSelectionMode> multiSelectorModeProvider, Provider<DocumentState> documentStateProvider) {
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.ocrModeProvider = ocrModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.editModeProvider = editModeProvider;
    this.multiSelectorModeProvider = multiSelectorModeProvider;
    this.documentStateProvider = documentStateProvider;
  }

  /**
   * Returns a new injector on each call, typed as the Dagger interface, taking the providers in
   * constructor order.
   */
  public static MembersInjector<ContextMenuPresenter> create(Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<OcrMode> ocrModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<EditMode> editModeProvider, Provider<MultiSelectionMode> multiSelectorModeProvider, Provider<DocumentState> documentStateProvider) {
    return new ContextMenuPresenter_MembersInjector(activityProvider, gridViewPresenterProvider, selectionViewProvider, formulaEditModeProvider, ocrModeProvider, rangeSelectorModeProvider, editModeProvider, multiSelectorModeProvider, documentStateProvider);
  }

  /**
   * The nine assignments finish before initView, which lets initView rely on every field. Running
   * injectMembers again on the same presenter reassigns all nine fields with new provider values
   * and calls initView once more. A null instance throws NullPointerException at the first
   * assignment.
   */
  @Override
  public void injectMembers(ContextMenuPresenter instance) {
    // Each get here runs once per injectMembers call; whether the result is shared with other
    // objects depends on the dependency's binding, not on this class.
    injectActivity(instance, activityProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectOcrMode(instance, ocrModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectMultiSelectorMode(instance, multiSelectorModeProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
    injectInitView(instance);
  }

  /**
   * Stores the activity as given, so the presenter holds a reference to it for as long as the
   * presenter itself is referenced.
   */
  public static void injectActivity(ContextMenuPresenter instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridViewPresenter(ContextMenuPresenter instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectSelectionView(ContextMenuPresenter instance, SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectFormulaEditMode(ContextMenuPresenter instance, FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectOcrMode(ContextMenuPresenter instance, OcrMode ocrMode) {
    instance.ocrMode = ocrMode;
  }

  public static void injectRangeSelectorMode(ContextMenuPresenter instance, RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectEditMode(ContextMenuPresenter instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  /**
   * The parameter type is MultiSelectionMode while the field is multiSelectorMode; the value is
   * stored unchanged.
   */
  public static void injectMultiSelectorMode(ContextMenuPresenter instance, MultiSelectionMode multiSelectorMode) {
    instance.multiSelectorMode = multiSelectorMode;
  }

  /**
   * Direct field write with no check; the presenter's documentState field must be reachable from
   * this package.
   */
  public static void injectDocumentState(ContextMenuPresenter instance, DocumentState documentState) {
    instance.documentState = documentState;
  }

  /**
   * Calls initView without arguments; the factory and injectMembers both make this the final step.
   */
  public static void injectInitView(ContextMenuPresenter instance) {
    instance.initView();
  }
}
