/*
 * Creates OfflineSheetLoadViewModel instances. The constructor only stores five providers. Each
 * get() call builds a new view model with the no-argument constructor, fills the four fields it
 * inherits from SheetLoadViewModel and then its own offline deferred fetch task, and only then
 * calls initTaskObserver followed by inject. The static create and newInstance methods let other
 * code build the factory, or a bare instance, without going through get().
 */
package com.zoho.sheet.android.offline.feature.sheetload;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel_MembersInjector;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the offline sheet load view model: the sheet load fields first, then the offline deferred fetch task.
 */
public final class OfflineSheetLoadViewModel_Factory implements Factory<OfflineSheetLoadViewModel> {
  /**
   * The providers are read only inside get(), once each per view model built; if any of them
   * throws, the exception leaves get() and no view model is returned.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  private final Provider<PostDocLoadTask> postdocLoadTaskProvider;

  private final Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider;

  public OfflineSheetLoadViewModel_Factory(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<DeferredFetchTask> deferredFetchTaskProvider, Provider<PostDocLoadTask> postdocLoadTaskProvider, Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.deferredFetchTaskProvider = deferredFetchTaskProvider;
    this.postdocLoadTaskProvider = postdocLoadTaskProvider;
    this.deferredFetchOfflineTaskProvider = deferredFetchOfflineTaskProvider;
  }

  @Override
  public OfflineSheetLoadViewModel get() {
    // newInstance leaves every injected field unset, so the instance is finished by the steps
    // below before it is returned.
    OfflineSheetLoadViewModel instance = newInstance();
    SheetLoadViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    SheetLoadViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetLoadViewModel_MembersInjector.injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    SheetLoadViewModel_MembersInjector.injectPostdocLoadTask(instance, postdocLoadTaskProvider.get());
    OfflineSheetLoadViewModel_MembersInjector.injectDeferredFetchOfflineTask(instance, deferredFetchOfflineTaskProvider.get());
    // The two method injections come after all five field writes, so initTaskObserver and inject
    // run against a fully populated object. Moving them higher would make them see unset fields.
    SheetLoadViewModel_MembersInjector.injectInitTaskObserver(instance);
    OfflineSheetLoadViewModel_MembersInjector.injectInject(instance);
    return instance;
  }

  public static OfflineSheetLoadViewModel_Factory create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<DeferredFetchTask> deferredFetchTaskProvider, Provider<PostDocLoadTask> postdocLoadTaskProvider, Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    return new OfflineSheetLoadViewModel_Factory(contextProvider, workbookProvider, deferredFetchTaskProvider, postdocLoadTaskProvider, deferredFetchOfflineTaskProvider);
  }

  /**
   * This is a plain constructor call with no fields set. Unlike get(), it injects nothing and
   * calls neither initTaskObserver nor inject.
   */
  public static OfflineSheetLoadViewModel newInstance() {
    return new OfflineSheetLoadViewModel();
  }
}
