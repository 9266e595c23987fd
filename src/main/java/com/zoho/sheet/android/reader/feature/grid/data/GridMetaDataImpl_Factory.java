/*
 * Builds a GridMetaDataImpl with its no-argument constructor, then sets ten dependencies on it
 * through GridMetaDataImpl_MembersInjector's static setters. These are the context, the workbook,
 * a StringBuffer named rid, a ResponseManager, five mode and state objects, and a CellImageView.
 * The providers are stored at construction and only queried in get(), in the order the setters are
 * called. GridMetaDataImpl is itself a dependency of GridViewManager_Factory and
 * GridViewPresenter_Factory, which both take it as a Provider<GridMetaDataImpl>.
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

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() caches nothing, so every call constructs and fills a new GridMetaDataImpl.
 */
public final class GridMetaDataImpl_Factory implements Factory<GridMetaDataImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<DragAndDropMode> dragAndDropModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * Supplies HeadersEnabled under the name headerVisible and feeds injectHeaderVisible, while the
   * presenter's factory calls the same type headersEnabled. A search for one name will miss the
   * other.
   */
  private final Provider<HeadersEnabled> headerVisibleProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<CellImageView> cellImageViewProvider;

  /**
   * Keeps the providers unused until get(), so creating the factory resolves nothing.
   */
  public GridMetaDataImpl_Factory(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<StringBuffer> ridProvider, Provider<ResponseManager> responseManagerProvider, Provider<DragAndDropMode> dragAndDropModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<HeadersEnabled> headerVisibleProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<CellImageView> cellImageViewProvider) {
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

  @Override
  public GridMetaDataImpl get() {
    // The constructor takes no arguments, so all ten dependencies arrive as field assignments
    // after it returns, and the constructor cannot use any of them.
    GridMetaDataImpl instance = newInstance();
    // Each provider is invoked once per get(), in this order. If one throws, the partly filled
    // instance is never returned.
    GridMetaDataImpl_MembersInjector.injectContext(instance, contextProvider.get());
    GridMetaDataImpl_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    GridMetaDataImpl_MembersInjector.injectRid(instance, ridProvider.get());
    GridMetaDataImpl_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
    GridMetaDataImpl_MembersInjector.injectDragAndDropMode(instance, dragAndDropModeProvider.get());
    GridMetaDataImpl_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    GridMetaDataImpl_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    GridMetaDataImpl_MembersInjector.injectHeaderVisible(instance, headerVisibleProvider.get());
    GridMetaDataImpl_MembersInjector.injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    GridMetaDataImpl_MembersInjector.injectCellImageView(instance, cellImageViewProvider.get());
    return instance;
  }

  /**
   * Static entry point that passes all ten providers through to the constructor unchanged and in
   * order.
   */
  public static GridMetaDataImpl_Factory create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<StringBuffer> ridProvider, Provider<ResponseManager> responseManagerProvider, Provider<DragAndDropMode> dragAndDropModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<HeadersEnabled> headerVisibleProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<CellImageView> cellImageViewProvider) {
    return new GridMetaDataImpl_Factory(contextProvider, workbookProvider, ridProvider, responseManagerProvider, dragAndDropModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, headerVisibleProvider, documentEditingEnabledProvider, cellImageViewProvider);
  }

  /**
   * Gives back a bare GridMetaDataImpl with none of the ten fields set.
   */
  public static GridMetaDataImpl newInstance() {
    return new GridMetaDataImpl();
  }
}
