/*
 * Injects dependencies into an OfflineSheetListViewModel that already exists rather than
 * constructing one. injectMembers pulls one value from each provider and writes the eight parent
 * fields through SheetListViewModel_MembersInjector. It writes the deferred fetch task through the
 * static helper below, then calls the parent's init and the subclass's inject, in that order.
 * OfflineSheetListViewModel_Factory calls the same static helpers, so both paths write fields and
 * run methods in one order.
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
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing OfflineSheetListViewModel (its own and its parent's), then runs its injected methods.
 */
public final class OfflineSheetListViewModel_MembersInjector implements MembersInjector<OfflineSheetListViewModel> {
  /**
   * The provider order matches OfflineSheetListViewModel_Factory, and the two classes take the
   * same nine providers.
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
   * Source of the single field the subclass adds on top of SheetListViewModel.
   */
  private final Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider;

  public OfflineSheetListViewModel_MembersInjector(Provider<Workbook> workbookProvider, Provider<SwitchSheetTask> switchSheetTaskProvider, Provider<Context> contextProvider, Provider<FetchSheetTabPositionUseCase> sheetTabPosUseCaseProvider, Provider<MoveSheetTabUseCase> moveSheetUseCaseProvider, Provider<InsertSheetTabUseCase> insertSheetUseCaseProvider, Provider<DeleteSheetTabUseCase> deleteSheetUseCaseProvider, Provider<RenameSheetTabUseCase> renameSheetUseCaseProvider, Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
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

  /**
   * Returns the injector typed as Dagger's MembersInjector interface, which only exposes
   * injectMembers for an object built elsewhere.
   */
  public static MembersInjector<OfflineSheetListViewModel> create(Provider<Workbook> workbookProvider, Provider<SwitchSheetTask> switchSheetTaskProvider, Provider<Context> contextProvider, Provider<FetchSheetTabPositionUseCase> sheetTabPosUseCaseProvider, Provider<MoveSheetTabUseCase> moveSheetUseCaseProvider, Provider<InsertSheetTabUseCase> insertSheetUseCaseProvider, Provider<DeleteSheetTabUseCase> deleteSheetUseCaseProvider, Provider<RenameSheetTabUseCase> renameSheetUseCaseProvider, Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    return new OfflineSheetListViewModel_MembersInjector(workbookProvider, switchSheetTaskProvider, contextProvider, sheetTabPosUseCaseProvider, moveSheetUseCaseProvider, insertSheetUseCaseProvider, deleteSheetUseCaseProvider, renameSheetUseCaseProvider, deferredFetchOfflineTaskProvider);
  }

  @Override
  public void injectMembers(OfflineSheetListViewModel instance) {
    SheetListViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetListViewModel_MembersInjector.injectSwitchSheetTask(instance, switchSheetTaskProvider.get());
    SheetListViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    SheetListViewModel_MembersInjector.injectSheetTabPosUseCase(instance, sheetTabPosUseCaseProvider.get());
    SheetListViewModel_MembersInjector.injectMoveSheetUseCase(instance, moveSheetUseCaseProvider.get());
    SheetListViewModel_MembersInjector.injectInsertSheetUseCase(instance, insertSheetUseCaseProvider.get());
    SheetListViewModel_MembersInjector.injectDeleteSheetUseCase(instance, deleteSheetUseCaseProvider.get());
    SheetListViewModel_MembersInjector.injectRenameSheetUseCase(instance, renameSheetUseCaseProvider.get());
    // The subclass field goes in before either injected method, since both may read it.
    injectDeferredFetchOfflineTask(instance, deferredFetchOfflineTaskProvider.get());
    // Methods run only after every field is set, with the parent's init first so that inject runs
    // after it.
    SheetListViewModel_MembersInjector.injectInit(instance);
    injectInject(instance);
  }

  /**
   * Writes the field directly, so deferredFetchOfflineTask must stay visible to this package.
   * Making it private breaks both this injector and the factory.
   */
  public static void injectDeferredFetchOfflineTask(OfflineSheetListViewModel instance, DeferredFetchOfflineTask deferredFetchOfflineTask) {
    instance.deferredFetchOfflineTask = deferredFetchOfflineTask;
  }

  /**
   * Calls inject() with no arguments. Any caller outside injectMembers must call this last, after
   * every field has been written.
   */
  public static void injectInject(OfflineSheetListViewModel instance) {
    instance.inject();
  }
}
