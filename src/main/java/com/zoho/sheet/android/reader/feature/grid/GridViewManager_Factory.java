package com.zoho.sheet.android.reader.feature.grid;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a GridViewManager from the component's providers: constructor arguments first, then the
 * injected fields, then the injected methods, as Dagger orders them.
 */
public final class GridViewManager_Factory implements Factory<GridViewManager> {
  private final Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.GridViewViewModel> gridViewViewModelProvider;
  private final Provider<androidx.appcompat.app.AppCompatActivity> activityProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.GridViewPresenter> gridViewPresenterProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode> multiSelectionModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled> formulaBarEnabledProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl> gridMetaDataImplProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode> rangeSelectorModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.imageincell.CellImageView> cellImageViewProvider;

  public GridViewManager_Factory(Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewViewModel> gridViewViewModelProvider,
      Provider<androidx.appcompat.app.AppCompatActivity> activityProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewPresenter> gridViewPresenterProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode> multiSelectionModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl> gridMetaDataImplProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode> rangeSelectorModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.imageincell.CellImageView> cellImageViewProvider) {
    this.provideLifeCycleOwnerProvider = provideLifeCycleOwnerProvider;
    this.gridViewViewModelProvider = gridViewViewModelProvider;
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.editModeProvider = editModeProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.gridMetaDataImplProvider = gridMetaDataImplProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.cellImageViewProvider = cellImageViewProvider;
  }

  @Override
  public GridViewManager get() {
    GridViewManager instance = new GridViewManager(provideLifeCycleOwnerProvider.get(), gridViewViewModelProvider.get());
    instance.setGridMetaData(gridMetaDataImplProvider.get());
    instance.setFormulaBarEnabled(formulaBarEnabledProvider.get());
    instance.setCellImageView(cellImageViewProvider.get());
    instance.setGridViewPresenter(gridViewPresenterProvider.get());
    instance.setActivity(activityProvider.get());
    instance.setMultiSelectionMode(multiSelectionModeProvider.get());
    instance.setFormulaEditMode(formulaEditModeProvider.get());
    instance.setEditMode(editModeProvider.get());
    instance.setRangeSelectionMode(rangeSelectorModeProvider.get());
    return instance;
  }

  public static GridViewManager_Factory create(Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewViewModel> gridViewViewModelProvider,
      Provider<androidx.appcompat.app.AppCompatActivity> activityProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewPresenter> gridViewPresenterProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode> multiSelectionModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl> gridMetaDataImplProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode> rangeSelectorModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.imageincell.CellImageView> cellImageViewProvider) {
    return new GridViewManager_Factory(provideLifeCycleOwnerProvider, gridViewViewModelProvider, activityProvider, gridViewPresenterProvider, multiSelectionModeProvider, editModeProvider, formulaBarEnabledProvider, gridMetaDataImplProvider, rangeSelectorModeProvider, formulaEditModeProvider, cellImageViewProvider);
  }
}
