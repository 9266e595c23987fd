/*
 * Produces a GridViewModel by running its no-argument constructor, assigning the context, the
 * workbook and two task dependencies to its fields, and finally calling initObserver on it.
 */
package com.zoho.sheet.android.reader.feature.grid;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.docload.ReloadWorkbookTask;
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds and initialises a fresh view model and keeps no reference to it.
 */
public final class GridViewViewModel_Factory implements Factory<GridViewViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider;

  private final Provider<FetchDataTask> fetchDataTaskProvider;

  public GridViewViewModel_Factory(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider, Provider<FetchDataTask> fetchDataTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.reloadWorkbookTaskProvider = reloadWorkbookTaskProvider;
    this.fetchDataTaskProvider = fetchDataTaskProvider;
  }

  @Override
  public GridViewViewModel get() {
    // Unlike the manager and presenter factories, nothing is passed to the constructor, so every
    // dependency arrives through a field.
    GridViewViewModel instance = newInstance();
    GridViewViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    GridViewViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    GridViewViewModel_MembersInjector.injectReloadWorkbookTask(instance, reloadWorkbookTaskProvider.get());
    GridViewViewModel_MembersInjector.injectFetchDataTask(instance, fetchDataTaskProvider.get());
    // initObserver runs last, after all four fields are set, so it can read context, workbook,
    // reloadWorkbookTask and fetchDataTask. Called any earlier, it would see some of them unset.
    GridViewViewModel_MembersInjector.injectInitObserver(instance);
    return instance;
  }

  public static GridViewViewModel_Factory create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider, Provider<FetchDataTask> fetchDataTaskProvider) {
    return new GridViewViewModel_Factory(contextProvider, workbookProvider, reloadWorkbookTaskProvider, fetchDataTaskProvider);
  }

  /**
   * Returns a view model with no fields set and with initObserver not yet called.
   */
  public static GridViewViewModel newInstance() {
    return new GridViewViewModel();
  }
}
