/*
 * Creates an HrefViewModel for Dagger with its no-argument constructor, then sets six fields
 * through HrefViewModel_MembersInjector's static setters. These fields are the action tile use
 * case, the workbook, the edit mode, the range selector mode, the OCR mode and the document state.
 * No setup method runs afterwards. The view model's constructor and initializers therefore run
 * before any of these fields is assigned. Each get() builds a new view model and calls get() on
 * all six providers.
 */
package com.zoho.sheet.android.reader.feature.hyperlink;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.hyperlink.usecase.ActionTileUseCase;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HrefViewModel_Factory implements Factory<HrefViewModel> {
  private final Provider<ActionTileUseCase> actionTileUseCaseProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<OcrMode> ocrModeProvider;

  private final Provider<DocumentState> documentStateProvider;

  public HrefViewModel_Factory(Provider<ActionTileUseCase> actionTileUseCaseProvider, Provider<Workbook> workbookProvider, Provider<EditMode> editModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<OcrMode> ocrModeProvider, Provider<DocumentState> documentStateProvider) {
    this.actionTileUseCaseProvider = actionTileUseCaseProvider;
    this.workbookProvider = workbookProvider;
    this.editModeProvider = editModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.ocrModeProvider = ocrModeProvider;
    this.documentStateProvider = documentStateProvider;
  }

  @Override
  public HrefViewModel get() {
    HrefViewModel instance = newInstance();
    HrefViewModel_MembersInjector.injectActionTileUseCase(instance, actionTileUseCaseProvider.get());
    HrefViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    HrefViewModel_MembersInjector.injectEditMode(instance, editModeProvider.get());
    HrefViewModel_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    HrefViewModel_MembersInjector.injectOcrMode(instance, ocrModeProvider.get());
    // The document state is assigned last, and nothing runs on the instance after it.
    HrefViewModel_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    return instance;
  }

  public static HrefViewModel_Factory create(Provider<ActionTileUseCase> actionTileUseCaseProvider, Provider<Workbook> workbookProvider, Provider<EditMode> editModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<OcrMode> ocrModeProvider, Provider<DocumentState> documentStateProvider) {
    return new HrefViewModel_Factory(actionTileUseCaseProvider, workbookProvider, editModeProvider, rangeSelectorModeProvider, ocrModeProvider, documentStateProvider);
  }

  /**
   * Returns a bare view model with none of the six fields set; only get() fills them.
   */
  public static HrefViewModel newInstance() {
    return new HrefViewModel();
  }
}
