/*
 * Injects dependencies into an OfflineSheetLoadViewModel that already exists, in the same order
 * the factory's get() uses. The four SheetLoadViewModel fields go through that class's injector,
 * then comes the offline deferred fetch task, then initTaskObserver and inject.
 * OfflineSheetLoadViewModel_Factory also calls the static injectDeferredFetchOfflineTask and
 * injectInject helpers, so both creation paths share one definition of each step.
 */
package com.zoho.sheet.android.offline.feature.sheetload;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel_MembersInjector;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing OfflineSheetLoadViewModel (its own and its parent's), then runs its injected methods.
 */
public final class OfflineSheetLoadViewModel_MembersInjector implements MembersInjector<OfflineSheetLoadViewModel> {
  /**
   * These five providers mirror the factory's own and are read once each per injectMembers call.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  private final Provider<PostDocLoadTask> postdocLoadTaskProvider;

  private final Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider;

  public OfflineSheetLoadViewModel_MembersInjector(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<DeferredFetchTask> deferredFetchTaskProvider, Provider<PostDocLoadTask> postdocLoadTaskProvider, Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.deferredFetchTaskProvider = deferredFetchTaskProvider;
    this.postdocLoadTaskProvider = postdocLoadTaskProvider;
    this.deferredFetchOfflineTaskProvider = deferredFetchOfflineTaskProvider;
  }

  public static MembersInjector<OfflineSheetLoadViewModel> create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<DeferredFetchTask> deferredFetchTaskProvider, Provider<PostDocLoadTask> postdocLoadTaskProvider, Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    return new OfflineSheetLoadViewModel_MembersInjector(contextProvider, workbookProvider, deferredFetchTaskProvider, postdocLoadTaskProvider, deferredFetchOfflineTaskProvider);
  }

  @Override
  public void injectMembers(OfflineSheetLoadViewModel instance) {
    SheetLoadViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    SheetLoadViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetLoadViewModel_MembersInjector.injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    SheetLoadViewModel_MembersInjector.injectPostdocLoadTask(instance, postdocLoadTaskProvider.get());
    injectDeferredFetchOfflineTask(instance, deferredFetchOfflineTaskProvider.get());
    SheetLoadViewModel_MembersInjector.injectInitTaskObserver(instance);
    injectInject(instance);
  }

  /**
   * This writes the field directly with no null check, so the field must be visible from this
   * package.
   */
  public static void injectDeferredFetchOfflineTask(OfflineSheetLoadViewModel instance, DeferredFetchOfflineTask deferredFetchOfflineTask) {
    instance.deferredFetchOfflineTask = deferredFetchOfflineTask;
  }

  /**
   * This has to run after all fields are set; it is the last step both in injectMembers and in the
   * factory's get().
   */
  public static void injectInject(OfflineSheetLoadViewModel instance) {
    instance.inject();
  }
}
