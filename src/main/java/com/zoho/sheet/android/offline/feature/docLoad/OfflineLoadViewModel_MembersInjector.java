/*
 * Fills the dependencies of an OfflineLoadViewModel after it has been constructed, under Dagger's
 * MembersInjector contract. It holds eleven providers. injectMembers takes one value from each
 * provider and passes the first nine to the ReaderLoadViewModel_MembersInjector setters, then sets
 * the two offline-only task fields itself. Two hooks that take no value run within the same
 * sequence: injectInitObservers after the reader members, and initTaskObserver last, after every
 * field has been assigned. The static inject helpers are public, so other wiring code can set a
 * single member or trigger the final hook on its own.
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

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfflineLoadViewModel_MembersInjector implements MembersInjector<OfflineLoadViewModel> {
  /**
   * The StringBuffer is passed through unchanged to injectRid. The provider is asked once per
   * injectMembers call, so whether separate view models share one buffer depends on how this
   * provider is bound.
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

  private final Provider<LoadRemoteWorkbookOfflineTask> remoteWorkbookOfflineTaskProvider;

  private final Provider<ImportRemoteDocTask> importRemoteDocTaskProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers, so building the injector
   * creates no workbook, context or task.
   */
  public OfflineLoadViewModel_MembersInjector(Provider<StringBuffer> ridProvider,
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

  /**
   * Static entry point that forwards the same eleven providers, in the same order, to the
   * constructor.
   */
  public static MembersInjector<OfflineLoadViewModel> create(
      Provider<StringBuffer> ridProvider, Provider<Workbook> workbookProvider,
      Provider<Context> contextProvider, Provider<LoadWorkbookTask> loadWorkbookTaskProvider,
      Provider<LoadRemoteWorkbookTask> remoteWorkbookTaskProvider,
      Provider<ChartJSDownloadTask> chartJSDownloadTaskProvider,
      Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider,
      Provider<PexConnectorTask> pexConnectorTaskProvider,
      Provider<ForcedUpdateCheckTask> forceUpdateTaskProvider,
      Provider<LoadRemoteWorkbookOfflineTask> remoteWorkbookOfflineTaskProvider,
      Provider<ImportRemoteDocTask> importRemoteDocTaskProvider) {
    return new OfflineLoadViewModel_MembersInjector(ridProvider, workbookProvider, contextProvider, loadWorkbookTaskProvider, remoteWorkbookTaskProvider, chartJSDownloadTaskProvider, fetchWMSDomainTaskProvider, pexConnectorTaskProvider, forceUpdateTaskProvider, remoteWorkbookOfflineTaskProvider, importRemoteDocTaskProvider);
  }

  @Override
  public void injectMembers(OfflineLoadViewModel instance) {
    // The reader-level members go first, through the ReaderLoadViewModel_MembersInjector setters,
    // so they are assigned before anything offline-specific.
    ReaderLoadViewModel_MembersInjector.injectRid(instance, ridProvider.get());
    ReaderLoadViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    ReaderLoadViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    ReaderLoadViewModel_MembersInjector.injectLoadWorkbookTask(instance, loadWorkbookTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectRemoteWorkbookTask(instance, remoteWorkbookTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectChartJSDownloadTask(instance, chartJSDownloadTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectFetchWMSDomainTask(instance, fetchWMSDomainTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectPexConnectorTask(instance, pexConnectorTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectForceUpdateTask(instance, forceUpdateTaskProvider.get());
    // injectInitObservers runs once the nine reader members are set but before
    // remoteWorkbookOfflineTask and importRemoteDocTask are assigned, so at this point those two
    // fields still hold whatever they held before injectMembers began.
    ReaderLoadViewModel_MembersInjector.injectInitObservers(instance);
    injectRemoteWorkbookOfflineTask(instance, remoteWorkbookOfflineTaskProvider.get());
    injectImportRemoteDocTask(instance, importRemoteDocTaskProvider.get());
    // initTaskObserver is invoked last, so every member set above, including both offline task
    // fields, is already in place; moving it earlier would run it before those fields are
    // assigned.
    injectInitTaskObserver(instance);
  }

  /**
   * Writes the field directly, so remoteWorkbookOfflineTask must stay visible to this package in
   * OfflineLoadViewModel; the argument is not checked for null.
   */
  public static void injectRemoteWorkbookOfflineTask(OfflineLoadViewModel instance,
      LoadRemoteWorkbookOfflineTask remoteWorkbookOfflineTask) {
    instance.remoteWorkbookOfflineTask = remoteWorkbookOfflineTask;
  }

  /**
   * Same direct field write for importRemoteDocTask, with no null check.
   */
  public static void injectImportRemoteDocTask(OfflineLoadViewModel instance,
      ImportRemoteDocTask importRemoteDocTask) {
    instance.importRemoteDocTask = importRemoteDocTask;
  }

  /**
   * Injects no value; calling it outside injectMembers simply runs initTaskObserver again on the
   * same instance.
   */
  public static void injectInitTaskObserver(OfflineLoadViewModel instance) {
    instance.initTaskObserver();
  }
}
