/*
 * Creates ContextMenuPresenter objects for Dagger in three stages. First the constructor receives
 * the lifecycle owner and the ContextMenuViewModel. Nine further collaborators are then written
 * into fields through ContextMenuPresenter_MembersInjector's static methods, and initView runs
 * last. Only providers are stored, so each get call builds a new presenter and asks every provider
 * once. The two constructor arguments are the only dependencies the presenter has when it is
 * constructed; everything else is assigned afterwards.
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

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextMenuPresenter_Factory implements Factory<ContextMenuPresenter> {
  /**
   * Together with viewModelProvider, feeds the presenter's constructor; neither of these two is
   * handled by ContextMenuPresenter_MembersInjector.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<ContextMenuViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<OcrMode> ocrModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<EditMode> editModeProvider;

  /**
   * Supplies the MultiSelectionMode that ends up in the field multiSelectorMode.
   */
  private final Provider<MultiSelectionMode> multiSelectorModeProvider;

  private final Provider<DocumentState> documentStateProvider;

  /**
   * Keeps the eleven providers without calling them; the parameter order matches create and the
   * order in which get uses them.
   */
  public ContextMenuPresenter_Factory(Provider<LifecycleOwner> ownerProvider, Provider<ContextMenuViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<OcrMode> ocrModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<EditMode> editModeProvider, Provider<MultiSelectionMode> multiSelectorModeProvider, Provider<DocumentState> documentStateProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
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
   * Owner and view model are fetched first because the constructor needs them. The field steps
   * then follow in the same order as ContextMenuPresenter_MembersInjector.injectMembers but are
   * written out here, so both must change together when a dependency is added. initView comes
   * after all nine assignments, so it can use activity, gridViewPresenter, selectionView and the
   * mode objects. If any provider throws, no presenter is returned.
   */
  @Override
  public ContextMenuPresenter get() {
    ContextMenuPresenter instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    ContextMenuPresenter_MembersInjector.injectActivity(instance, activityProvider.get());
    ContextMenuPresenter_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    ContextMenuPresenter_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    ContextMenuPresenter_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    ContextMenuPresenter_MembersInjector.injectOcrMode(instance, ocrModeProvider.get());
    ContextMenuPresenter_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    ContextMenuPresenter_MembersInjector.injectEditMode(instance, editModeProvider.get());
    ContextMenuPresenter_MembersInjector.injectMultiSelectorMode(instance, multiSelectorModeProvider.get());
    ContextMenuPresenter_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    ContextMenuPresenter_MembersInjector.injectInitView(instance);
    return instance;
  }

  /**
   * Static shortcut to the constructor, with the same eleven providers in the same order.
   */
  public static ContextMenuPresenter_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<ContextMenuViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<OcrMode> ocrModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<EditMode> editModeProvider, Provider<MultiSelectionMode> multiSelectorModeProvider, Provider<DocumentState> documentStateProvider) {
    return new ContextMenuPresenter_Factory(ownerProvider, viewModelProvider, activityProvider, gridViewPresenterProvider, selectionViewProvider, formulaEditModeProvider, ocrModeProvider, rangeSelectorModeProvider, editModeProvider, multiSelectorModeProvider, documentStateProvider);
  }

  /**
   * Constructs with just the two constructor arguments; callers using this directly get a
   * presenter with none of the nine fields assigned and initView not yet called.
   */
  public static ContextMenuPresenter newInstance(LifecycleOwner owner, ContextMenuViewModel viewModel) {
    return new ContextMenuPresenter(owner, viewModel);
  }
}
