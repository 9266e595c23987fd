/*
 * Sets six dependencies on an existing HrefViewModel. injectMembers fetches one value from each
 * provider and writes it to the matching field through a public static setter.
 * HrefViewModel_Factory calls the same setters after constructing the view model, so this injector
 * and the factory leave the object in the same state. No method on the view model is called; only
 * fields change.
 */
package com.zoho.sheet.android.reader.feature.hyperlink;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.hyperlink.usecase.ActionTileUseCase;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HrefViewModel_MembersInjector implements MembersInjector<HrefViewModel> {
  private final Provider<ActionTileUseCase> actionTileUseCaseProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<OcrMode> ocrModeProvider;

  private final Provider<DocumentState> documentStateProvider;

  /**
   * Stores the providers only. Values are fetched on each injectMembers call, so two calls may
   * assign different objects, depending on each provider's scope.
   */
  public HrefViewModel_MembersInjector(Provider<ActionTileUseCase> actionTileUseCaseProvider, Provider<Workbook> workbookProvider, Provider<EditMode> editModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<OcrMode> ocrModeProvider, Provider<DocumentState> documentStateProvider) {
    this.actionTileUseCaseProvider = actionTileUseCaseProvider;
    this.workbookProvider = workbookProvider;
    this.editModeProvider = editModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.ocrModeProvider = ocrModeProvider;
    this.documentStateProvider = documentStateProvider;
  }

  public static MembersInjector<HrefViewModel> create(Provider<ActionTileUseCase> actionTileUseCaseProvider, Provider<Workbook> workbookProvider, Provider<EditMode> editModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<OcrMode> ocrModeProvider, Provider<DocumentState> documentStateProvider) {
    return new HrefViewModel_MembersInjector(actionTileUseCaseProvider, workbookProvider, editModeProvider, rangeSelectorModeProvider, ocrModeProvider, documentStateProvider);
  }

  @Override
  public void injectMembers(HrefViewModel instance) {
    injectActionTileUseCase(instance, actionTileUseCaseProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectOcrMode(instance, ocrModeProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
  }

  /**
   * Each setter assigns the value as given, with no null check, and needs the target field to be
   * visible from this package.
   */
  public static void injectActionTileUseCase(HrefViewModel instance, ActionTileUseCase actionTileUseCase) {
    instance.actionTileUseCase = actionTileUseCase;
  }

  public static void injectWorkbook(HrefViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectEditMode(HrefViewModel instance, EditMode editMode) {
    // EditMode and RangeSelectorMode are also injected into HrefPopupView and GridMetaDataImpl;
    // whether they share one instance depends on the providers' scope.
    instance.editMode = editMode;
  }

  public static void injectRangeSelectorMode(HrefViewModel instance, RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectOcrMode(HrefViewModel instance, OcrMode ocrMode) {
    instance.ocrMode = ocrMode;
  }

  public static void injectDocumentState(HrefViewModel instance, DocumentState documentState) {
    instance.documentState = documentState;
  }
}
