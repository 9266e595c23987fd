/*
 * Creates OfflineSheetListViewModel objects for Dagger. Each get() call builds a bare view model
 * with the no-argument constructor. It then writes the eight sheet list dependencies through
 * SheetListViewModel_MembersInjector and the offline deferred fetch task through
 * OfflineSheetListViewModel_MembersInjector. Only after that does it run the parent's init and
 * then the subclass's inject. The providers are stored and not resolved until get(), so building
 * the factory builds no dependency. OfflineSheetListViewModel_MembersInjector.injectMembers
 * repeats the same order of writes and calls, so the two must change together.
 */
package com.zoho.sheet.android.offline.feature.sheetlist;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListViewModel_MembersInjector;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.DeleteSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.FetchSheetTabPositionUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.InsertSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.MoveSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.RenameSheetTabUseCase;
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the offline sheet list view model: the sheet list fields first, then the offline deferred fetch task.
 */
public final class OfflineSheetListViewModel_Factory implements Factory<OfflineSheetListViewModel> {
  /**
   * Each provider is asked for one value per get() call. Whether two view models share a workbook
   * or task depends on what the provider returns, not on this factory.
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
   * This is the only dependency the offline subclass declares itself; the other eight fill fields
   * of the SheetListViewModel parent.
   */
  private final Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider;

  /**
   * Only stores the providers. The parameter order matches create() and the MembersInjector
   * constructor. All nine Provider types differ, so passing two of them in swapped positions fails
   * to compile.
   */
  public OfflineSheetListViewModel_Factory(Provider<Workbook> workbookProvider, Provider<SwitchSheetTask> switchSheetTaskProvider, Provider<Context> contextProvider, Provider<FetchSheetTabPositionUseCase> sheetTabPosUseCaseProvider, Provider<MoveSheetTabUseCase> moveSheetUseCaseProvider, Provider<InsertSheetTabUseCase> insertSheetUseCaseProvider, Provider<DeleteSheetTabUseCase> deleteSheetUseCaseProvider, Provider<RenameSheetTabUseCase> renameSheetUseCaseProvider, Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    this.workbookProvider = workbookProvider;
    this.switchSheetTaskProvider = switchSheetTaskProvider;
    this.contextProvider = contextProvider;
    this.sheetTabPosUseCaseProvider = sheetTabPosUseCaseProvider;
    this.moveSheetUseCaseProvider = moveSheetUseCaseProvider;
    this.insertSheetUseCaseProvider = insertSheetUseCaseProvider;
    this.deleteSheetUseCaseProvider = deleteSheetUseCaseProvider;
    this.renameSheetUseCaseProvider = renameSheetUseCaseProvider;
    this.deferredFetchOfflineTaskProvider = deferredFetchOfflineTaskProvider;
  }

  @Override
  public OfflineSheetListViewModel get() {
    // The no-argument constructor leaves every injected field unset, so nothing that reads those
    // fields may run before the writes below.
    OfflineSheetListViewModel instance = newInstance();
    SheetListViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetListViewModel_MembersInjector.injectSwitchSheetTask(instance, switchSheetTaskProvider.get());
    SheetListViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    SheetListViewModel_MembersInjector.injectSheetTabPosUseCase(instance, sheetTabPosUseCaseProvider.get());
    SheetListViewModel_MembersInjector.injectMoveSheetUseCase(instance, moveSheetUseCaseProvider.get());
    SheetListViewModel_MembersInjector.injectInsertSheetUseCase(instance, insertSheetUseCaseProvider.get());
    SheetListViewModel_MembersInjector.injectDeleteSheetUseCase(instance, deleteSheetUseCaseProvider.get());
    SheetListViewModel_MembersInjector.injectRenameSheetUseCase(instance, renameSheetUseCaseProvider.get());
    // The subclass field is written after the parent's fields but before either injected method
    // runs.
    OfflineSheetListViewModel_MembersInjector.injectDeferredFetchOfflineTask(instance, deferredFetchOfflineTaskProvider.get());
    // Parent init runs before the subclass's inject, and both run only after all nine fields are
    // set, so either method may read any injected field. Moving these two calls above the writes
    // would let them see unset fields.
    SheetListViewModel_MembersInjector.injectInit(instance);
    OfflineSheetListViewModel_MembersInjector.injectInject(instance);
    return instance;
  }

  /**
   * Static equivalent of the constructor that takes the same nine providers in the same order.
   */
  public static OfflineSheetListViewModel_Factory create(Provider<Workbook> workbookProvider, Provider<SwitchSheetTask> switchSheetTaskProvider, Provider<Context> contextProvider, Provider<FetchSheetTabPositionUseCase> sheetTabPosUseCaseProvider, Provider<MoveSheetTabUseCase> moveSheetUseCaseProvider, Provider<InsertSheetTabUseCase> insertSheetUseCaseProvider, Provider<DeleteSheetTabUseCase> deleteSheetUseCaseProvider, Provider<RenameSheetTabUseCase> renameSheetUseCaseProvider, Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    return new OfflineSheetListViewModel_Factory(workbookProvider, switchSheetTaskProvider, contextProvider, sheetTabPosUseCaseProvider, moveSheetUseCaseProvider, insertSheetUseCaseProvider, deleteSheetUseCaseProvider, renameSheetUseCaseProvider, deferredFetchOfflineTaskProvider);
  }

  /**
   * Returns a view model with no fields injected and with neither init nor inject run. A caller
   * that uses it directly must do that injection itself, for instance with
   * OfflineSheetListViewModel_MembersInjector.
   */
  public static OfflineSheetListViewModel newInstance() {
    return new OfflineSheetListViewModel();
  }
}
