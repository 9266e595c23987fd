/*
 * Builds SheetListViewModel for Dagger. get() creates it with the no-argument constructor and then
 * writes eight dependencies through SheetListViewModel_MembersInjector: the workbook, the
 * SwitchSheetTask, a Context and five sheet-tab use cases. It finishes by calling init. Because
 * the constructor takes nothing, every dependency arrives as a field and none is available inside
 * the constructor; only init runs after all are set. Each get() returns a new view model.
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

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetListViewModel_Factory implements Factory<SheetListViewModel> {
  /**
   * The providers are stored, not called, until get(), and each one is called once per get().
   */
  private final Provider<Workbook> workbookProvider;

  private final Provider<SwitchSheetTask> switchSheetTaskProvider;

  private final Provider<Context> contextProvider;

  /**
   * Feeds the sheetTabPosUseCase field, which holds a FetchSheetTabPositionUseCase; the injector
   * writes it under that shorter field name.
   */
  private final Provider<FetchSheetTabPositionUseCase> sheetTabPosUseCaseProvider;

  private final Provider<MoveSheetTabUseCase> moveSheetUseCaseProvider;

  private final Provider<InsertSheetTabUseCase> insertSheetUseCaseProvider;

  private final Provider<DeleteSheetTabUseCase> deleteSheetUseCaseProvider;

  private final Provider<RenameSheetTabUseCase> renameSheetUseCaseProvider;

  public SheetListViewModel_Factory(Provider<Workbook> workbookProvider, Provider<SwitchSheetTask> switchSheetTaskProvider, Provider<Context> contextProvider, Provider<FetchSheetTabPositionUseCase> sheetTabPosUseCaseProvider, Provider<MoveSheetTabUseCase> moveSheetUseCaseProvider, Provider<InsertSheetTabUseCase> insertSheetUseCaseProvider, Provider<DeleteSheetTabUseCase> deleteSheetUseCaseProvider, Provider<RenameSheetTabUseCase> renameSheetUseCaseProvider) {
    this.workbookProvider = workbookProvider;
    this.switchSheetTaskProvider = switchSheetTaskProvider;
    this.contextProvider = contextProvider;
    this.sheetTabPosUseCaseProvider = sheetTabPosUseCaseProvider;
    this.moveSheetUseCaseProvider = moveSheetUseCaseProvider;
    this.insertSheetUseCaseProvider = insertSheetUseCaseProvider;
    this.deleteSheetUseCaseProvider = deleteSheetUseCaseProvider;
    this.renameSheetUseCaseProvider = renameSheetUseCaseProvider;
  }

  @Override
  public SheetListViewModel get() {
    // The object exists here with all eight fields still unset until the writes below.
    SheetListViewModel instance = newInstance();
    SheetListViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetListViewModel_MembersInjector.injectSwitchSheetTask(instance, switchSheetTaskProvider.get());
    SheetListViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    SheetListViewModel_MembersInjector.injectSheetTabPosUseCase(instance, sheetTabPosUseCaseProvider.get());
    SheetListViewModel_MembersInjector.injectMoveSheetUseCase(instance, moveSheetUseCaseProvider.get());
    SheetListViewModel_MembersInjector.injectInsertSheetUseCase(instance, insertSheetUseCaseProvider.get());
    SheetListViewModel_MembersInjector.injectDeleteSheetUseCase(instance, deleteSheetUseCaseProvider.get());
    SheetListViewModel_MembersInjector.injectRenameSheetUseCase(instance, renameSheetUseCaseProvider.get());
    // init runs only after all eight writes, so it can use any injected field. Placed before them,
    // it would run on unset fields.
    SheetListViewModel_MembersInjector.injectInit(instance);
    return instance;
  }

  /**
   * Wraps the providers in a new factory; no provider is called here.
   */
  public static SheetListViewModel_Factory create(Provider<Workbook> workbookProvider, Provider<SwitchSheetTask> switchSheetTaskProvider, Provider<Context> contextProvider, Provider<FetchSheetTabPositionUseCase> sheetTabPosUseCaseProvider, Provider<MoveSheetTabUseCase> moveSheetUseCaseProvider, Provider<InsertSheetTabUseCase> insertSheetUseCaseProvider, Provider<DeleteSheetTabUseCase> deleteSheetUseCaseProvider, Provider<RenameSheetTabUseCase> renameSheetUseCaseProvider) {
    return new SheetListViewModel_Factory(workbookProvider, switchSheetTaskProvider, contextProvider, sheetTabPosUseCaseProvider, moveSheetUseCaseProvider, insertSheetUseCaseProvider, deleteSheetUseCaseProvider, renameSheetUseCaseProvider);
  }

  /**
   * Constructor only. Callers using this directly get no injected fields and no init call, and
   * must finish the object with SheetListViewModel_MembersInjector.injectMembers.
   */
  public static SheetListViewModel newInstance() {
    return new SheetListViewModel();
  }
}
