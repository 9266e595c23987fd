package com.zoho.sheet.android.reader.feature.grid;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a GridLayoutCallbackView from the component's providers: constructor arguments first, then the
 * injected fields, then the injected methods, as Dagger orders them.
 */
public final class GridLayoutCallbackView_Factory implements Factory<GridLayoutCallbackView> {
  private final Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel> gridLayoutCallbackViewModelProvider;
  private final Provider<androidx.appcompat.app.AppCompatActivity> activityProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.GridViewManager> gridViewManagerProvider;
  private final Provider<StringBuffer> ridProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode> multiSelectionModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.selection.SelectionView> selectionViewProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.GridViewPresenter> gridViewPresenterProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode> dragAndDropModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FindMode> findModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode> rangeSelectorModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.toolbar.ToolbarView> toolbarViewProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode> ocrModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.ole.OlePresenter> olePresenterProvider;

  public GridLayoutCallbackView_Factory(Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel> gridLayoutCallbackViewModelProvider,
      Provider<androidx.appcompat.app.AppCompatActivity> activityProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewManager> gridViewManagerProvider,
      Provider<StringBuffer> ridProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode> multiSelectionModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.selection.SelectionView> selectionViewProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewPresenter> gridViewPresenterProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode> dragAndDropModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FindMode> findModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode> rangeSelectorModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.toolbar.ToolbarView> toolbarViewProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode> ocrModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.ole.OlePresenter> olePresenterProvider) {
    this.provideLifeCycleOwnerProvider = provideLifeCycleOwnerProvider;
    this.gridLayoutCallbackViewModelProvider = gridLayoutCallbackViewModelProvider;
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
    GridLayoutCallbackView instance = new GridLayoutCallbackView(provideLifeCycleOwnerProvider.get(), gridLayoutCallbackViewModelProvider.get());
    instance.setActivity(activityProvider.get());
    instance.setMultiSelectionMode(multiSelectionModeProvider.get());
    instance.setGridViewManager(gridViewManagerProvider.get());
    instance.setGridViewPresenter(gridViewPresenterProvider.get());
    instance.setOlePresenter(olePresenterProvider.get());
    instance.setToolbarView(toolbarViewProvider.get());
    instance.setDragAndDropMode(dragAndDropModeProvider.get());
    instance.setRangeSelectorMode(rangeSelectorModeProvider.get());
    instance.setFormulaEditMode(formulaEditModeProvider.get());
    instance.setFindMode(findModeProvider.get());
    instance.setOcrMode(ocrModeProvider.get());
    instance.setRid(ridProvider.get());
    instance.setEditMode(editModeProvider.get());
    instance.setSelectionView(selectionViewProvider.get());
    return instance;
  }

  public static GridLayoutCallbackView_Factory create(Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel> gridLayoutCallbackViewModelProvider,
      Provider<androidx.appcompat.app.AppCompatActivity> activityProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewManager> gridViewManagerProvider,
      Provider<StringBuffer> ridProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode> multiSelectionModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.selection.SelectionView> selectionViewProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewPresenter> gridViewPresenterProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode> dragAndDropModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FindMode> findModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode> rangeSelectorModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.toolbar.ToolbarView> toolbarViewProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode> ocrModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.ole.OlePresenter> olePresenterProvider) {
    return new GridLayoutCallbackView_Factory(provideLifeCycleOwnerProvider, gridLayoutCallbackViewModelProvider, activityProvider, gridViewManagerProvider, ridProvider, multiSelectionModeProvider, selectionViewProvider, gridViewPresenterProvider, dragAndDropModeProvider, findModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, toolbarViewProvider, ocrModeProvider, editModeProvider, olePresenterProvider);
  }
}
