/*
 * Builds SheetLoadViewModel objects. get() creates one with the no-argument constructor and sets
 * its context, workbook, deferred fetch task and post-load task through the static helpers of
 * SheetLoadViewModel_MembersInjector. It then calls initTaskObserver. Because that call comes
 * after all four assignments, the observer setup runs with every dependency in place. Each get()
 * call creates a new object.
 */
package com.zoho.sheet.android.reader.feature.loadsheet;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetLoadViewModel_Factory implements Factory<SheetLoadViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  private final Provider<PostDocLoadTask> postdocLoadTaskProvider;

  public SheetLoadViewModel_Factory(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<DeferredFetchTask> deferredFetchTaskProvider, Provider<PostDocLoadTask> postdocLoadTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.deferredFetchTaskProvider = deferredFetchTaskProvider;
    this.postdocLoadTaskProvider = postdocLoadTaskProvider;
  }

  @Override
  public SheetLoadViewModel get() {
    SheetLoadViewModel instance = newInstance();
    SheetLoadViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    SheetLoadViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetLoadViewModel_MembersInjector.injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    SheetLoadViewModel_MembersInjector.injectPostdocLoadTask(instance, postdocLoadTaskProvider.get());
    // Kept last, in the same order the injector uses; if it ran before the task fields are
    // assigned, the observer setup would run without them.
    SheetLoadViewModel_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  public static SheetLoadViewModel_Factory create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<DeferredFetchTask> deferredFetchTaskProvider, Provider<PostDocLoadTask> postdocLoadTaskProvider) {
    return new SheetLoadViewModel_Factory(contextProvider, workbookProvider, deferredFetchTaskProvider, postdocLoadTaskProvider);
  }

  /**
   * Uses the no-argument constructor; every dependency arrives by field assignment in get() rather
   * than through the constructor.
   */
  public static SheetLoadViewModel newInstance() {
    return new SheetLoadViewModel();
  }
}
