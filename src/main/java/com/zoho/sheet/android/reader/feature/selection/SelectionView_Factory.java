/*
 * Builds SelectionView objects for Dagger in three stages. First, the lifecycle owner and the
 * SelectionViewModel go straight to the constructor through newInstance. Next, twelve more
 * dependencies, from the activity to the OcrMode, are written one by one through
 * SelectionView_MembersInjector. Last, attachListeners runs once every injected field holds a
 * value. Each provider is queried once per get(), and every get() makes a new SelectionView.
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

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implementing Dagger's Factory lets a component call get() whenever a SelectionView is needed.
 */
public final class SelectionView_Factory implements Factory<SelectionView> {
  /**
   * Only the owner and view model providers feed the constructor; the remaining twelve are used
   * for field writes in get().
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<SelectionViewModel> viewModelProvider;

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
   * Stores the fourteen providers without calling any of them, so nothing is created until get()
   * runs.
   */
  public SelectionView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<SelectionViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<DragAndDropMode> dragAndDropModeProvider, Provider<ToolbarView> toolbarViewProvider, Provider<OlePresenter> olePresenterProvider, Provider<EditMode> editModeProvider, Provider<FullscreenMode> fullscreenModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<OcrMode> ocrModeProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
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
   * Returns a new SelectionView on every call, because newInstance always uses new. Whether its
   * dependencies are shared depends on the bindings behind the providers.
   */
  @Override
  public SelectionView get() {
    // The owner and view model are fetched first and passed to the constructor, so both exist
    // before any field is set.
    SelectionView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // The field writes follow the same order as SelectionView_MembersInjector.injectMembers, with
    // one provider call each.
    SelectionView_MembersInjector.injectActivity(instance, activityProvider.get());
    SelectionView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    SelectionView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    SelectionView_MembersInjector.injectDragAndDropMode(instance, dragAndDropModeProvider.get());
    SelectionView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    SelectionView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    SelectionView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    SelectionView_MembersInjector.injectFullscreenMode(instance, fullscreenModeProvider.get());
    SelectionView_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    SelectionView_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    SelectionView_MembersInjector.injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    SelectionView_MembersInjector.injectOcrMode(instance, ocrModeProvider.get());
    // attachListeners comes after all twelve field writes. Moved earlier, it would run while some
    // of those fields are still unset.
    SelectionView_MembersInjector.injectAttachListeners(instance);
    return instance;
  }

  /**
   * This static entry point only wraps the providers in a new factory, and each call returns a
   * separate factory.
   */
  public static SelectionView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<SelectionViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<DragAndDropMode> dragAndDropModeProvider, Provider<ToolbarView> toolbarViewProvider, Provider<OlePresenter> olePresenterProvider, Provider<EditMode> editModeProvider, Provider<FullscreenMode> fullscreenModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<OcrMode> ocrModeProvider) {
    return new SelectionView_Factory(ownerProvider, viewModelProvider, activityProvider, gridViewPresenterProvider, gridViewManagerProvider, dragAndDropModeProvider, toolbarViewProvider, olePresenterProvider, editModeProvider, fullscreenModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, multiSelectionModeProvider, ocrModeProvider);
  }

  /**
   * Runs only the constructor, so the result has none of the twelve fields set and attachListeners
   * has not run. A caller using it directly must finish the object, for example through
   * SelectionView_MembersInjector.injectMembers.
   */
  public static SelectionView newInstance(LifecycleOwner owner, SelectionViewModel viewModel) {
    return new SelectionView(owner, viewModel);
  }
}
