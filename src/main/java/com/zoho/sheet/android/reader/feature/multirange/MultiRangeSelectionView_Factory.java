package com.zoho.sheet.android.reader.feature.multirange;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a MultiRangeSelectionView from the component's providers: constructor arguments first, then the
 * injected fields, then the injected methods, as Dagger orders them.
 */
public final class MultiRangeSelectionView_Factory implements Factory<MultiRangeSelectionView> {
  private final Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel> multiRangeViewModelProvider;
  private final Provider<androidx.appcompat.app.AppCompatActivity> activityProvider;
  private final Provider<StringBuffer> ridProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.GridViewManager> gridViewManagerProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode> multiSelectionModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.ole.OlePresenter> olePresenterProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView> functionBarViewProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.selection.SelectionView> selectionViewProvider;

  public MultiRangeSelectionView_Factory(Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider,
      Provider<com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel> multiRangeViewModelProvider,
      Provider<androidx.appcompat.app.AppCompatActivity> activityProvider,
      Provider<StringBuffer> ridProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewManager> gridViewManagerProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode> multiSelectionModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.ole.OlePresenter> olePresenterProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView> functionBarViewProvider,
      Provider<com.zoho.sheet.android.reader.feature.selection.SelectionView> selectionViewProvider) {
    this.provideLifeCycleOwnerProvider = provideLifeCycleOwnerProvider;
    this.multiRangeViewModelProvider = multiRangeViewModelProvider;
    this.activityProvider = activityProvider;
    this.ridProvider = ridProvider;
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
    MultiRangeSelectionView instance = new MultiRangeSelectionView(provideLifeCycleOwnerProvider.get(), multiRangeViewModelProvider.get());
    instance.setOlePresenter(olePresenterProvider.get());
    instance.setGridViewManager(gridViewManagerProvider.get());
    instance.setMultiSelectionMode(multiSelectionModeProvider.get());
    instance.setFormulaEditMode(formulaEditModeProvider.get());
    instance.setEditMode(editModeProvider.get());
    instance.setResourceId(ridProvider.get());
    instance.setActivity(activityProvider.get());
    instance.setFunctionBarView(functionBarViewProvider.get());
    instance.attachListeners();
    instance.initOnTapListener(selectionViewProvider.get());
    return instance;
  }

  public static MultiRangeSelectionView_Factory create(Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider,
      Provider<com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel> multiRangeViewModelProvider,
      Provider<androidx.appcompat.app.AppCompatActivity> activityProvider,
      Provider<StringBuffer> ridProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewManager> gridViewManagerProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode> multiSelectionModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.ole.OlePresenter> olePresenterProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView> functionBarViewProvider,
      Provider<com.zoho.sheet.android.reader.feature.selection.SelectionView> selectionViewProvider) {
    return new MultiRangeSelectionView_Factory(provideLifeCycleOwnerProvider, multiRangeViewModelProvider, activityProvider, ridProvider, gridViewManagerProvider, multiSelectionModeProvider, formulaEditModeProvider, olePresenterProvider, editModeProvider, functionBarViewProvider, selectionViewProvider);
  }
}
