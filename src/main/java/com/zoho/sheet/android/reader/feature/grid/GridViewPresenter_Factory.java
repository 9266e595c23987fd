package com.zoho.sheet.android.reader.feature.grid;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a GridViewPresenter from the component's providers: constructor arguments first, then the
 * injected fields, then the injected methods, as Dagger orders them.
 */
public final class GridViewPresenter_Factory implements Factory<GridViewPresenter> {
  private final Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.GridViewViewModel> gridViewViewModelProvider;
  private final Provider<androidx.appcompat.app.AppCompatActivity> activityProvider;
  private final Provider<StringBuffer> ridProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl> gridMetaDataImplProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl> sheetMetaDataImplProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled> headersEnabledProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.imageincell.CellImageView> cellImageViewProvider;

  public GridViewPresenter_Factory(Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewViewModel> gridViewViewModelProvider,
      Provider<androidx.appcompat.app.AppCompatActivity> activityProvider,
      Provider<StringBuffer> ridProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl> gridMetaDataImplProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl> sheetMetaDataImplProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled> headersEnabledProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.imageincell.CellImageView> cellImageViewProvider) {
    this.provideLifeCycleOwnerProvider = provideLifeCycleOwnerProvider;
    this.gridViewViewModelProvider = gridViewViewModelProvider;
    this.activityProvider = activityProvider;
    this.ridProvider = ridProvider;
    this.gridMetaDataImplProvider = gridMetaDataImplProvider;
    this.sheetMetaDataImplProvider = sheetMetaDataImplProvider;
    this.headersEnabledProvider = headersEnabledProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.cellImageViewProvider = cellImageViewProvider;
  }

  @Override
  public GridViewPresenter get() {
    GridViewPresenter instance = new GridViewPresenter(provideLifeCycleOwnerProvider.get(), gridViewViewModelProvider.get());
    instance.setRid(ridProvider.get());
    instance.setGridMetaData(gridMetaDataImplProvider.get());
    instance.setFormulaEditMode(formulaEditModeProvider.get());
    instance.setHeadersEnabled(headersEnabledProvider.get());
    instance.setSheetMetaData(sheetMetaDataImplProvider.get());
    instance.setActivity(activityProvider.get());
    instance.setCellImageView(cellImageViewProvider.get());
    return instance;
  }

  public static GridViewPresenter_Factory create(Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewViewModel> gridViewViewModelProvider,
      Provider<androidx.appcompat.app.AppCompatActivity> activityProvider,
      Provider<StringBuffer> ridProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl> gridMetaDataImplProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl> sheetMetaDataImplProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled> headersEnabledProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.imageincell.CellImageView> cellImageViewProvider) {
    return new GridViewPresenter_Factory(provideLifeCycleOwnerProvider, gridViewViewModelProvider, activityProvider, ridProvider, gridMetaDataImplProvider, sheetMetaDataImplProvider, headersEnabledProvider, formulaEditModeProvider, cellImageViewProvider);
  }
}
