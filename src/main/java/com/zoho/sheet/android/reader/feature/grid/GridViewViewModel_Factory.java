package com.zoho.sheet.android.reader.feature.grid;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a GridViewViewModel from the component's providers: constructor arguments first, then the
 * injected fields, then the injected methods, as Dagger orders them.
 */
public final class GridViewViewModel_Factory implements Factory<GridViewViewModel> {
  private final Provider<android.content.Context> contextProvider;
  private final Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider;
  private final Provider<com.zoho.sheet.android.reader.task.docload.ReloadWorkbookTask> reloadWorkbookTaskProvider;
  private final Provider<com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask> fetchDataTaskProvider;

  public GridViewViewModel_Factory(Provider<android.content.Context> contextProvider,
      Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider,
      Provider<com.zoho.sheet.android.reader.task.docload.ReloadWorkbookTask> reloadWorkbookTaskProvider,
      Provider<com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask> fetchDataTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.reloadWorkbookTaskProvider = reloadWorkbookTaskProvider;
    this.fetchDataTaskProvider = fetchDataTaskProvider;
  }

  @Override
  public GridViewViewModel get() {
    GridViewViewModel instance = new GridViewViewModel();
    instance.setWorkbook(workbookProvider.get());
    instance.setContext(contextProvider.get());
    instance.setFetchDataTask(fetchDataTaskProvider.get());
    instance.setReloadWorkbookTask(reloadWorkbookTaskProvider.get());
    instance.initObserver();
    return instance;
  }

  public static GridViewViewModel_Factory create(Provider<android.content.Context> contextProvider,
      Provider<com.zoho.sheet.android.data.workbook.Workbook> workbookProvider,
      Provider<com.zoho.sheet.android.reader.task.docload.ReloadWorkbookTask> reloadWorkbookTaskProvider,
      Provider<com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask> fetchDataTaskProvider) {
    return new GridViewViewModel_Factory(contextProvider, workbookProvider, reloadWorkbookTaskProvider, fetchDataTaskProvider);
  }
}
