package com.zoho.sheet.android.reader.feature.grid.data;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a GridMetaDataImpl from the component's providers: constructor arguments first, then the
 * injected fields, then the injected methods, as Dagger orders them.
 */
public final class GridMetaDataImpl_Factory implements Factory<GridMetaDataImpl> {
  private final Provider<android.content.Context> contextProvider;
  private final Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider;
  private final Provider<StringBuffer> ridProvider;
  private final Provider<com.zoho.sheet.android.network.response.ResponseManager> responseManagerProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode> dragAndDropModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode> rangeSelectorModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled> headersEnabledProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled> documentEditingEnabledProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.imageincell.CellImageView> cellImageViewProvider;

  public GridMetaDataImpl_Factory(Provider<android.content.Context> contextProvider,
      Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider,
      Provider<StringBuffer> ridProvider,
      Provider<com.zoho.sheet.android.network.response.ResponseManager> responseManagerProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode> dragAndDropModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode> rangeSelectorModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled> headersEnabledProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<com.zoho.sheet.android.reader.feature.imageincell.CellImageView> cellImageViewProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.ridProvider = ridProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.dragAndDropModeProvider = dragAndDropModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.headersEnabledProvider = headersEnabledProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
    this.cellImageViewProvider = cellImageViewProvider;
  }

  @Override
  public GridMetaDataImpl get() {
    GridMetaDataImpl instance = new GridMetaDataImpl();
    instance.setWorkbook(workbookProvider.get());
    instance.setFormulaEditMode(formulaEditModeProvider.get());
    instance.setDocumentEditingEnabled(documentEditingEnabledProvider.get());
    instance.setRangeSelectorMode(rangeSelectorModeProvider.get());
    instance.setDragAndDropMode(dragAndDropModeProvider.get());
    instance.setCellImageView(cellImageViewProvider.get());
    instance.setResponseManager(responseManagerProvider.get());
    instance.setContext(contextProvider.get());
    instance.setHeaderVisible(headersEnabledProvider.get());
    instance.setRid(ridProvider.get());
    return instance;
  }

  public static GridMetaDataImpl_Factory create(Provider<android.content.Context> contextProvider,
      Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider,
      Provider<StringBuffer> ridProvider,
      Provider<com.zoho.sheet.android.network.response.ResponseManager> responseManagerProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode> dragAndDropModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode> formulaEditModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode> rangeSelectorModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled> headersEnabledProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<com.zoho.sheet.android.reader.feature.imageincell.CellImageView> cellImageViewProvider) {
    return new GridMetaDataImpl_Factory(contextProvider, workbookProvider, ridProvider, responseManagerProvider, dragAndDropModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, headersEnabledProvider, documentEditingEnabledProvider, cellImageViewProvider);
  }
}
