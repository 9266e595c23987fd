/*
 * Completes a GridViewViewModel that has already been constructed. injectMembers sets context,
 * workbook, reloadWorkbookTask and fetchDataTask from their providers, then calls the instance's
 * initObserver method. GridViewViewModel_Factory.get() uses the same static methods in the same
 * order after its own no-argument construction, so both paths leave the view model in the same
 * state.
 */
package com.zoho.sheet.android.reader.feature.grid;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.docload.ReloadWorkbookTask;
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GridViewViewModel_MembersInjector implements MembersInjector<GridViewViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider;

  private final Provider<FetchDataTask> fetchDataTaskProvider;

  public GridViewViewModel_MembersInjector(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider, Provider<FetchDataTask> fetchDataTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.reloadWorkbookTaskProvider = reloadWorkbookTaskProvider;
    this.fetchDataTaskProvider = fetchDataTaskProvider;
  }

  public static MembersInjector<GridViewViewModel> create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider, Provider<FetchDataTask> fetchDataTaskProvider) {
    return new GridViewViewModel_MembersInjector(contextProvider, workbookProvider, reloadWorkbookTaskProvider, fetchDataTaskProvider);
  }

  /**
   * Calling this more than once replaces all four fields with fresh provider values and runs
   * initObserver again each time.
   */
  @Override
  public void injectMembers(GridViewViewModel instance) {
    // The four field writes must all come before injectInitObserver below, because that method
    // reads the instance these writes fill.
    injectContext(instance, contextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectReloadWorkbookTask(instance, reloadWorkbookTaskProvider.get());
    injectFetchDataTask(instance, fetchDataTaskProvider.get());
    injectInitObserver(instance);
  }

  /**
   * Writes the field directly with no validation, so a null from the provider ends up in the
   * field.
   */
  public static void injectContext(GridViewViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectWorkbook(GridViewViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectReloadWorkbookTask(GridViewViewModel instance, ReloadWorkbookTask reloadWorkbookTask) {
    instance.reloadWorkbookTask = reloadWorkbookTask;
  }

  public static void injectFetchDataTask(GridViewViewModel instance, FetchDataTask fetchDataTask) {
    instance.fetchDataTask = fetchDataTask;
  }

  /**
   * Takes no provider because it injects nothing. It only calls the instance method and depends on
   * being called after the four setters.
   */
  public static void injectInitObserver(GridViewViewModel instance) {
    instance.initObserver();
  }
}
