/*
 * Injects dependencies into a SheetLoadViewModel that already exists. injectMembers reads one
 * value from each of the four providers and assigns context, workbook, deferred fetch task and
 * post-load task in that order, then calls initTaskObserver. SheetLoadViewModel_Factory calls the
 * same static helpers in the same order on a new instance, so both paths leave the object in the
 * same state. Any change to the field order or to the final call should be made in both places.
 */
package com.zoho.sheet.android.reader.feature.loadsheet;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetLoadViewModel_MembersInjector implements MembersInjector<SheetLoadViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  private final Provider<PostDocLoadTask> postdocLoadTaskProvider;

  public SheetLoadViewModel_MembersInjector(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<DeferredFetchTask> deferredFetchTaskProvider, Provider<PostDocLoadTask> postdocLoadTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.deferredFetchTaskProvider = deferredFetchTaskProvider;
    this.postdocLoadTaskProvider = postdocLoadTaskProvider;
  }

  public static MembersInjector<SheetLoadViewModel> create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<DeferredFetchTask> deferredFetchTaskProvider, Provider<PostDocLoadTask> postdocLoadTaskProvider) {
    return new SheetLoadViewModel_MembersInjector(contextProvider, workbookProvider, deferredFetchTaskProvider, postdocLoadTaskProvider);
  }

  /**
   * Running injectMembers twice on one instance replaces all four fields with new provider values
   * and calls initTaskObserver a second time.
   */
  @Override
  public void injectMembers(SheetLoadViewModel instance) {
    injectContext(instance, contextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    injectPostdocLoadTask(instance, postdocLoadTaskProvider.get());
    // Must come after the four assignments above, because it is the only step that acts on them
    // rather than storing a value.
    injectInitTaskObserver(instance);
  }

  /**
   * The static setters store the given reference as it is and do no checks, so a null argument is
   * stored as null.
   */
  public static void injectContext(SheetLoadViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectWorkbook(SheetLoadViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectDeferredFetchTask(SheetLoadViewModel instance, DeferredFetchTask deferredFetchTask) {
    instance.deferredFetchTask = deferredFetchTask;
  }

  public static void injectPostdocLoadTask(SheetLoadViewModel instance, PostDocLoadTask postdocLoadTask) {
    instance.postdocLoadTask = postdocLoadTask;
  }

  /**
   * The caller is responsible for the order: this helper does not check whether the fields have
   * been set before calling initTaskObserver.
   */
  public static void injectInitTaskObserver(SheetLoadViewModel instance) {
    instance.initTaskObserver();
  }
}
