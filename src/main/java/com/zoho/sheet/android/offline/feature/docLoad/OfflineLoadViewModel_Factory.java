/*
 * Creates OfflineLoadViewModel instances and fills in their dependencies through injector calls
 * rather than constructor arguments. get() first builds an empty view model with the no-argument
 * constructor. It then sets nine members through ReaderLoadViewModel_MembersInjector and runs that
 * injector's injectInitObservers step. Only after that does it set two offline tasks through
 * OfflineLoadViewModel_MembersInjector and run injectInitTaskObserver. Because of this order, each
 * init step runs only after the members injected before it are in place.
 */
package com.zoho.sheet.android.offline.feature.docLoad;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.offline.task.ImportRemoteDocTask;
import com.zoho.sheet.android.offline.task.LoadRemoteWorkbookOfflineTask;
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel_MembersInjector;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask;
import com.zoho.sheet.android.reader.task.ChartJSDownloadTask;
import com.zoho.sheet.android.reader.task.newurl.ForcedUpdateCheckTask;
import com.zoho.sheet.android.reader.task.wms.FetchWMSDomainTask;
import com.zoho.sheet.android.reader.task.wms.PexConnectorTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfflineLoadViewModel_Factory
    implements Factory<OfflineLoadViewModel> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LoadWorkbookTask> loadWorkbookTaskProvider;

  private final Provider<LoadRemoteWorkbookTask> remoteWorkbookTaskProvider;

  private final Provider<ChartJSDownloadTask> chartJSDownloadTaskProvider;

  private final Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider;

  private final Provider<PexConnectorTask> pexConnectorTaskProvider;

  private final Provider<ForcedUpdateCheckTask> forceUpdateTaskProvider;

  private final Provider<LoadRemoteWorkbookOfflineTask> remoteWorkbookOfflineTaskProvider;

  private final Provider<ImportRemoteDocTask> importRemoteDocTaskProvider;

  /**
   * Stores the eleven providers without calling any of them; nothing is resolved until get().
   */
  public OfflineLoadViewModel_Factory(Provider<StringBuffer> ridProvider,
      Provider<Workbook> workbookProvider, Provider<Context> contextProvider,
      Provider<LoadWorkbookTask> loadWorkbookTaskProvider,
      Provider<LoadRemoteWorkbookTask> remoteWorkbookTaskProvider,
      Provider<ChartJSDownloadTask> chartJSDownloadTaskProvider,
      Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider,
      Provider<PexConnectorTask> pexConnectorTaskProvider,
      Provider<ForcedUpdateCheckTask> forceUpdateTaskProvider,
      Provider<LoadRemoteWorkbookOfflineTask> remoteWorkbookOfflineTaskProvider,
      Provider<ImportRemoteDocTask> importRemoteDocTaskProvider) {
    this.ridProvider = ridProvider;
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
    this.loadWorkbookTaskProvider = loadWorkbookTaskProvider;
    this.remoteWorkbookTaskProvider = remoteWorkbookTaskProvider;
    this.chartJSDownloadTaskProvider = chartJSDownloadTaskProvider;
    this.fetchWMSDomainTaskProvider = fetchWMSDomainTaskProvider;
    this.pexConnectorTaskProvider = pexConnectorTaskProvider;
    this.forceUpdateTaskProvider = forceUpdateTaskProvider;
    this.remoteWorkbookOfflineTaskProvider = remoteWorkbookOfflineTaskProvider;
    this.importRemoteDocTaskProvider = importRemoteDocTaskProvider;
  }

  @Override
  public OfflineLoadViewModel get() {
    // At this point every injected member is still unset, so the instance must not escape before
    // the calls below finish.
    OfflineLoadViewModel instance = newInstance();
    // Members of the ReaderLoadViewModel_MembersInjector group are set first, each from a fresh
    // provider call, in the order rid, workbook, context, and then the six tasks.
    ReaderLoadViewModel_MembersInjector.injectRid(instance, ridProvider.get());
    ReaderLoadViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    ReaderLoadViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    ReaderLoadViewModel_MembersInjector.injectLoadWorkbookTask(instance, loadWorkbookTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectRemoteWorkbookTask(instance, remoteWorkbookTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectChartJSDownloadTask(instance, chartJSDownloadTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectFetchWMSDomainTask(instance, fetchWMSDomainTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectPexConnectorTask(instance, pexConnectorTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectForceUpdateTask(instance, forceUpdateTaskProvider.get());
    // Runs after all nine preceding injections and takes no provided value. Moving it above them
    // would run it before those members are set.
    ReaderLoadViewModel_MembersInjector.injectInitObservers(instance);
    // The offline-only tasks come from the second injector and are resolved only after the first
    // init step has run.
    OfflineLoadViewModel_MembersInjector.injectRemoteWorkbookOfflineTask(instance, remoteWorkbookOfflineTaskProvider.get());
    OfflineLoadViewModel_MembersInjector.injectImportRemoteDocTask(instance, importRemoteDocTaskProvider.get());
    // Last step, placed after both offline task injections so that it runs with the remote offline
    // task and the import task already set.
    OfflineLoadViewModel_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the same eleven providers in the same order.
   */
  public static OfflineLoadViewModel_Factory create(Provider<StringBuffer> ridProvider,
      Provider<Workbook> workbookProvider, Provider<Context> contextProvider,
      Provider<LoadWorkbookTask> loadWorkbookTaskProvider,
      Provider<LoadRemoteWorkbookTask> remoteWorkbookTaskProvider,
      Provider<ChartJSDownloadTask> chartJSDownloadTaskProvider,
      Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider,
      Provider<PexConnectorTask> pexConnectorTaskProvider,
      Provider<ForcedUpdateCheckTask> forceUpdateTaskProvider,
      Provider<LoadRemoteWorkbookOfflineTask> remoteWorkbookOfflineTaskProvider,
      Provider<ImportRemoteDocTask> importRemoteDocTaskProvider) {
    return new OfflineLoadViewModel_Factory(ridProvider, workbookProvider, contextProvider, loadWorkbookTaskProvider, remoteWorkbookTaskProvider, chartJSDownloadTaskProvider, fetchWMSDomainTaskProvider, pexConnectorTaskProvider, forceUpdateTaskProvider, remoteWorkbookOfflineTaskProvider, importRemoteDocTaskProvider);
  }

  /**
   * Plain construction with no dependencies. A caller using this directly gets a view model with
   * none of the members set and neither init step run.
   */
  public static OfflineLoadViewModel newInstance() {
    return new OfflineLoadViewModel();
  }
}
