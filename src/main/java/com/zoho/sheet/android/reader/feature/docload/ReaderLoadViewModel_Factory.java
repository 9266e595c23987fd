/*
 * Builds ReaderLoadViewModel instances for Dagger. It creates each one with the no-argument
 * constructor, then sets its nine fields through the static setters of
 * ReaderLoadViewModel_MembersInjector, and finally calls initObservers. The nine providers are
 * stored at construction and asked for a value on every get call.
 */
package com.zoho.sheet.android.reader.feature.docload;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask;
import com.zoho.sheet.android.reader.task.ChartJSDownloadTask;
import com.zoho.sheet.android.reader.task.newurl.ForcedUpdateCheckTask;
import com.zoho.sheet.android.reader.task.wms.FetchWMSDomainTask;
import com.zoho.sheet.android.reader.task.wms.PexConnectorTask;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger Factory: get returns a new view model on each call. It does this by construction plus
 * field injection, not by passing arguments to a constructor.
 */
public final class ReaderLoadViewModel_Factory implements Factory<ReaderLoadViewModel> {
  /**
   * The rid value is a StringBuffer, a mutable type. The factory passes on whatever object the
   * provider returns, without making a copy.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LoadWorkbookTask> loadWorkbookTaskProvider;

  private final Provider<LoadRemoteWorkbookTask> remoteWorkbookTaskProvider;

  private final Provider<ChartJSDownloadTask> chartJSDownloadTaskProvider;

  private final Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider;

  private final Provider<PexConnectorTask> pexConnectorTaskProvider;

  private final Provider<ForcedUpdateCheckTask> forceUpdateTaskProvider;

  /**
   * Only stores the providers; no view model or task is created until get is called.
   */
  public ReaderLoadViewModel_Factory(Provider<StringBuffer> ridProvider,
      Provider<Workbook> workbookProvider, Provider<Context> contextProvider,
      Provider<LoadWorkbookTask> loadWorkbookTaskProvider,
      Provider<LoadRemoteWorkbookTask> remoteWorkbookTaskProvider,
      Provider<ChartJSDownloadTask> chartJSDownloadTaskProvider,
      Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider,
      Provider<PexConnectorTask> pexConnectorTaskProvider,
      Provider<ForcedUpdateCheckTask> forceUpdateTaskProvider) {
    this.ridProvider = ridProvider;
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
    this.loadWorkbookTaskProvider = loadWorkbookTaskProvider;
    this.remoteWorkbookTaskProvider = remoteWorkbookTaskProvider;
    this.chartJSDownloadTaskProvider = chartJSDownloadTaskProvider;
    this.fetchWMSDomainTaskProvider = fetchWMSDomainTaskProvider;
    this.pexConnectorTaskProvider = pexConnectorTaskProvider;
    this.forceUpdateTaskProvider = forceUpdateTaskProvider;
  }

  @Override
  public ReaderLoadViewModel get() {
    // Construction and field injection are two separate steps. Between this line and the setters
    // that follow, the instance's fields are still unset.
    ReaderLoadViewModel instance = newInstance();
    // The nine setters are called in the same order as in
    // ReaderLoadViewModel_MembersInjector.injectMembers. The factory repeats that order here
    // instead of calling injectMembers.
    ReaderLoadViewModel_MembersInjector.injectRid(instance, ridProvider.get());
    ReaderLoadViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    ReaderLoadViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    ReaderLoadViewModel_MembersInjector.injectLoadWorkbookTask(instance, loadWorkbookTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectRemoteWorkbookTask(instance, remoteWorkbookTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectChartJSDownloadTask(instance, chartJSDownloadTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectFetchWMSDomainTask(instance, fetchWMSDomainTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectPexConnectorTask(instance, pexConnectorTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectForceUpdateTask(instance, forceUpdateTaskProvider.get());
    // Runs last, once all nine fields are in place; moving it above any setter would start the
    // observers before that field is set.
    ReaderLoadViewModel_MembersInjector.injectInitObservers(instance);
    return instance;
  }

  public static ReaderLoadViewModel_Factory create(Provider<StringBuffer> ridProvider,
      Provider<Workbook> workbookProvider, Provider<Context> contextProvider,
      Provider<LoadWorkbookTask> loadWorkbookTaskProvider,
      Provider<LoadRemoteWorkbookTask> remoteWorkbookTaskProvider,
      Provider<ChartJSDownloadTask> chartJSDownloadTaskProvider,
      Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider,
      Provider<PexConnectorTask> pexConnectorTaskProvider,
      Provider<ForcedUpdateCheckTask> forceUpdateTaskProvider) {
    return new ReaderLoadViewModel_Factory(ridProvider, workbookProvider, contextProvider, loadWorkbookTaskProvider, remoteWorkbookTaskProvider, chartJSDownloadTaskProvider, fetchWMSDomainTaskProvider, pexConnectorTaskProvider, forceUpdateTaskProvider);
  }

  /**
   * Returns a bare instance: no field is set and initObservers has not run. A caller using this
   * method must inject the fields before use, and only then call initObservers.
   */
  public static ReaderLoadViewModel newInstance() {
    return new ReaderLoadViewModel();
  }
}
