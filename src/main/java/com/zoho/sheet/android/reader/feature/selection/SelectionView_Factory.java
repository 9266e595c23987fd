package com.zoho.sheet.android.reader.feature.selection;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SelectionView from the component's providers: constructor arguments first, then the
 * injected fields, then the injected methods, as Dagger orders them.
 */
public final class SelectionView_Factory implements Factory<SelectionView> {
  private final Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.selection.SelectionViewModel> selectionViewModelProvider;
  private final Provider<androidx.appcompat.app.AppCompatActivity> activityProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.GridViewPresenter> gridViewPresenterProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.GridViewManager> gridViewManagerProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode> dragAndDropModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.toolbar.ToolbarView> toolbarViewProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.ole.OlePresenter> olePresenterProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode> fullscreenModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode> rangeSelectorModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode> multiSelectionModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode> ocrModeProvider;

  public SelectionView_Factory(Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider,
      Provider<com.zoho.sheet.android.reader.feature.selection.SelectionViewModel> selectionViewModelProvider,
      Provider<androidx.appcompat.app.AppCompatActivity> activityProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewPresenter> gridViewPresenterProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewManager> gridViewManagerProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode> dragAndDropModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.toolbar.ToolbarView> toolbarViewProvider,
      Provider<com.zoho.sheet.android.reader.feature.ole.OlePresenter> olePresenterProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode> fullscreenModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode> rangeSelectorModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode> multiSelectionModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode> ocrModeProvider) {
    this.provideLifeCycleOwnerProvider = provideLifeCycleOwnerProvider;
    this.selectionViewModelProvider = selectionViewModelProvider;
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

  @Override
  public SelectionView get() {
    SelectionView instance = new SelectionView(provideLifeCycleOwnerProvider.get(), selectionViewModelProvider.get());
    instance.setActivity(activityProvider.get());
    instance.setOlePresenter(olePresenterProvider.get());
    instance.setDragAndDropMode(dragAndDropModeProvider.get());
    instance.setFullscreenMode(fullscreenModeProvider.get());
    instance.setRangeSelectorMode(rangeSelectorModeProvider.get());
    instance.setMultiSelectionMode(multiSelectionModeProvider.get());
    instance.setGridViewManager(gridViewManagerProvider.get());
    instance.setFormulaEditMode(formulaEditModeProvider.get());
    instance.setOcrMode(ocrModeProvider.get());
    instance.setGridViewPresenter(gridViewPresenterProvider.get());
    instance.setEditMode(editModeProvider.get());
    instance.setToolbarView(toolbarViewProvider.get());
    instance.attachListeners();
    return instance;
  }

  public static SelectionView_Factory create(Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider,
      Provider<com.zoho.sheet.android.reader.feature.selection.SelectionViewModel> selectionViewModelProvider,
      Provider<androidx.appcompat.app.AppCompatActivity> activityProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewPresenter> gridViewPresenterProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewManager> gridViewManagerProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode> dragAndDropModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.toolbar.ToolbarView> toolbarViewProvider,
      Provider<com.zoho.sheet.android.reader.feature.ole.OlePresenter> olePresenterProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode> fullscreenModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode> rangeSelectorModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode> multiSelectionModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode> ocrModeProvider) {
    return new SelectionView_Factory(provideLifeCycleOwnerProvider, selectionViewModelProvider, activityProvider, gridViewPresenterProvider, gridViewManagerProvider, dragAndDropModeProvider, toolbarViewProvider, olePresenterProvider, editModeProvider, fullscreenModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, multiSelectionModeProvider, ocrModeProvider);
  }
}
