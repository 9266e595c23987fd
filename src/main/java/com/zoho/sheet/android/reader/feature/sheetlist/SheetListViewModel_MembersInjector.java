/*
 * Completes a SheetListViewModel that already exists. injectMembers takes one value from each of
 * eight providers and hands each to a static injectX helper that assigns the matching field. It
 * then calls init through injectInit. SheetListViewModel_Factory builds its objects with the same
 * helpers in the same order, so both paths leave the view model in the same state.
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.DeleteSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.FetchSheetTabPositionUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.InsertSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.MoveSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.RenameSheetTabUseCase;
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetListViewModel_MembersInjector implements MembersInjector<SheetListViewModel> {
  /**
   * There is one provider per injected field, each held until injectMembers asks for a value.
   */
  private final Provider<Workbook> workbookProvider;

  private final Provider<SwitchSheetTask> switchSheetTaskProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FetchSheetTabPositionUseCase> sheetTabPosUseCaseProvider;

  private final Provider<MoveSheetTabUseCase> moveSheetUseCaseProvider;

  private final Provider<InsertSheetTabUseCase> insertSheetUseCaseProvider;

  private final Provider<DeleteSheetTabUseCase> deleteSheetUseCaseProvider;

  private final Provider<RenameSheetTabUseCase> renameSheetUseCaseProvider;

  /**
   * Stores the providers; creating an injector calls none of them.
   */
  public SheetListViewModel_MembersInjector(Provider<Workbook> workbookProvider, Provider<SwitchSheetTask> switchSheetTaskProvider, Provider<Context> contextProvider, Provider<FetchSheetTabPositionUseCase> sheetTabPosUseCaseProvider, Provider<MoveSheetTabUseCase> moveSheetUseCaseProvider, Provider<InsertSheetTabUseCase> insertSheetUseCaseProvider, Provider<DeleteSheetTabUseCase> deleteSheetUseCaseProvider, Provider<RenameSheetTabUseCase> renameSheetUseCaseProvider) {
    this.workbookProvider = workbookProvider;
    this.switchSheetTaskProvider = switchSheetTaskProvider;
    this.contextProvider = contextProvider;
    this.sheetTabPosUseCaseProvider = sheetTabPosUseCaseProvider;
    this.moveSheetUseCaseProvider = moveSheetUseCaseProvider;
    this.insertSheetUseCaseProvider = insertSheetUseCaseProvider;
    this.deleteSheetUseCaseProvider = deleteSheetUseCaseProvider;
    this.renameSheetUseCaseProvider = renameSheetUseCaseProvider;
  }

  /**
   * Returns the injector as Dagger's MembersInjector interface, so callers see only injectMembers.
   */
  public static MembersInjector<SheetListViewModel> create(Provider<Workbook> workbookProvider, Provider<SwitchSheetTask> switchSheetTaskProvider, Provider<Context> contextProvider, Provider<FetchSheetTabPositionUseCase> sheetTabPosUseCaseProvider, Provider<MoveSheetTabUseCase> moveSheetUseCaseProvider, Provider<InsertSheetTabUseCase> insertSheetUseCaseProvider, Provider<DeleteSheetTabUseCase> deleteSheetUseCaseProvider, Provider<RenameSheetTabUseCase> renameSheetUseCaseProvider) {
    return new SheetListViewModel_MembersInjector(workbookProvider, switchSheetTaskProvider, contextProvider, sheetTabPosUseCaseProvider, moveSheetUseCaseProvider, insertSheetUseCaseProvider, deleteSheetUseCaseProvider, renameSheetUseCaseProvider);
  }

  /**
   * Each provider is called once per injectMembers call. Injecting the same object twice replaces
   * all eight fields and runs init again.
   */
  @Override
  public void injectMembers(SheetListViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectSwitchSheetTask(instance, switchSheetTaskProvider.get());
    injectContext(instance, contextProvider.get());
    injectSheetTabPosUseCase(instance, sheetTabPosUseCaseProvider.get());
    injectMoveSheetUseCase(instance, moveSheetUseCaseProvider.get());
    injectInsertSheetUseCase(instance, insertSheetUseCaseProvider.get());
    injectDeleteSheetUseCase(instance, deleteSheetUseCaseProvider.get());
    injectRenameSheetUseCase(instance, renameSheetUseCaseProvider.get());
    // Kept last so that init runs with all eight fields assigned.
    injectInit(instance);
  }

  /**
   * Each helper is a single direct assignment, so the target field must be accessible from this
   * package. Being public and static lets SheetListViewModel_Factory call them without an injector
   * object.
   */
  public static void injectWorkbook(SheetListViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectSwitchSheetTask(SheetListViewModel instance, SwitchSheetTask switchSheetTask) {
    instance.switchSheetTask = switchSheetTask;
  }

  public static void injectContext(SheetListViewModel instance, Context context) {
    instance.context = context;
  }

  /**
   * Writes the sheetTabPosUseCase field from a FetchSheetTabPositionUseCase; the helper name
   * follows the field name, not the type.
   */
  public static void injectSheetTabPosUseCase(SheetListViewModel instance, FetchSheetTabPositionUseCase sheetTabPosUseCase) {
    instance.sheetTabPosUseCase = sheetTabPosUseCase;
  }

  public static void injectMoveSheetUseCase(SheetListViewModel instance, MoveSheetTabUseCase moveSheetUseCase) {
    instance.moveSheetUseCase = moveSheetUseCase;
  }

  public static void injectInsertSheetUseCase(SheetListViewModel instance, InsertSheetTabUseCase insertSheetUseCase) {
    instance.insertSheetUseCase = insertSheetUseCase;
  }

  public static void injectDeleteSheetUseCase(SheetListViewModel instance, DeleteSheetTabUseCase deleteSheetUseCase) {
    instance.deleteSheetUseCase = deleteSheetUseCase;
  }

  public static void injectRenameSheetUseCase(SheetListViewModel instance, RenameSheetTabUseCase renameSheetUseCase) {
    instance.renameSheetUseCase = renameSheetUseCase;
  }

  /**
   * Takes no value from any provider and only calls init, so it must come after the field helpers
   * wherever it is used.
   */
  public static void injectInit(SheetListViewModel instance) {
    instance.init();
  }
}
