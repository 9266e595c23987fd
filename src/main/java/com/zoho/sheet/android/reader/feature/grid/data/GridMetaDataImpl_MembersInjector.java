/*
 * Completes a GridMetaDataImpl that already exists by writing ten dependencies into its fields,
 * among them the Android context, the workbook, the response manager, several editing-state
 * objects and the cell image view. The constructor or create keeps one Provider per field without
 * calling it. Later, injectMembers calls get() on each provider in a fixed order and hands each
 * value to a matching public static setter. Those setters assign the field directly, so every
 * target field must be visible from this package. They also let other code set one dependency at a
 * time without a provider.
 */
package com.zoho.sheet.android.reader.feature.grid.data;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GridMetaDataImpl_MembersInjector implements MembersInjector<GridMetaDataImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  /**
   * A StringBuffer is mutable, so every holder of the same buffer sees changes made through it.
   * Whether the instance shares this buffer with other objects depends on how its provider is
   * bound.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<DragAndDropMode> dragAndDropModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * The HeadersEnabled value is stored in the field named headerVisible, so the type name and the
   * field name differ.
   */
  private final Provider<HeadersEnabled> headerVisibleProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<CellImageView> cellImageViewProvider;

  /**
   * Only stores the providers; nothing is created or fetched here.
   */
  public GridMetaDataImpl_MembersInjector(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<StringBuffer> ridProvider, Provider<ResponseManager> responseManagerProvider, Provider<DragAndDropMode> dragAndDropModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<HeadersEnabled> headerVisibleProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<CellImageView> cellImageViewProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.ridProvider = ridProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.dragAndDropModeProvider = dragAndDropModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.headerVisibleProvider = headerVisibleProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
    this.cellImageViewProvider = cellImageViewProvider;
  }

  /**
   * Same as calling the constructor. Every provider has a distinct type, so passing the arguments
   * in the wrong order fails to compile.
   */
  public static MembersInjector<GridMetaDataImpl> create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<StringBuffer> ridProvider, Provider<ResponseManager> responseManagerProvider, Provider<DragAndDropMode> dragAndDropModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<HeadersEnabled> headerVisibleProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<CellImageView> cellImageViewProvider) {
    return new GridMetaDataImpl_MembersInjector(contextProvider, workbookProvider, ridProvider, responseManagerProvider, dragAndDropModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, headerVisibleProvider, documentEditingEnabledProvider, cellImageViewProvider);
  }

  @Override
  public void injectMembers(GridMetaDataImpl instance) {
    injectContext(instance, contextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectRid(instance, ridProvider.get());
    injectResponseManager(instance, responseManagerProvider.get());
    injectDragAndDropMode(instance, dragAndDropModeProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectHeaderVisible(instance, headerVisibleProvider.get());
    injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    injectCellImageView(instance, cellImageViewProvider.get());
  }

  /**
   * There is no null check: whatever is passed, null included, is stored, and the same holds for
   * each setter below.
   */
  public static void injectContext(GridMetaDataImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectWorkbook(GridMetaDataImpl instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  /**
   * The field receives the buffer reference itself, not a copy.
   */
  public static void injectRid(GridMetaDataImpl instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectResponseManager(GridMetaDataImpl instance, ResponseManager responseManager) {
    instance.responseManager = responseManager;
  }

  public static void injectDragAndDropMode(GridMetaDataImpl instance, DragAndDropMode dragAndDropMode) {
    instance.dragAndDropMode = dragAndDropMode;
  }

  public static void injectFormulaEditMode(GridMetaDataImpl instance, FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectRangeSelectorMode(GridMetaDataImpl instance, RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectHeaderVisible(GridMetaDataImpl instance, HeadersEnabled headerVisible) {
    instance.headerVisible = headerVisible;
  }

  public static void injectDocumentEditingEnabled(GridMetaDataImpl instance, DocumentEditingEnabled documentEditingEnabled) {
    instance.documentEditingEnabled = documentEditingEnabled;
  }

  public static void injectCellImageView(GridMetaDataImpl instance, CellImageView cellImageView) {
    instance.cellImageView = cellImageView;
  }
}
