/*
 * Sets the nine fields of a ReaderLoadViewModel (a rid StringBuffer, the workbook, an Android
 * Context and six task objects) from Dagger providers, and then calls initObservers on it.
 * injectMembers gets one value from each provider in a fixed order and passes it to a public
 * static setter that writes the field directly. ReaderLoadViewModel_Factory calls the same static
 * setters itself, in the same order, after constructing an instance.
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

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Injects into an existing view model and holds only the providers; values are resolved when
 * injectMembers runs.
 */
public final class ReaderLoadViewModel_MembersInjector implements MembersInjector<ReaderLoadViewModel> {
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
   * Only stores the providers, without any null checks; a null provider fails when injectMembers
   * calls get on it.
   */
  public ReaderLoadViewModel_MembersInjector(Provider<StringBuffer> ridProvider,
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

  public static MembersInjector<ReaderLoadViewModel> create(
      Provider<StringBuffer> ridProvider, Provider<Workbook> workbookProvider,
      Provider<Context> contextProvider, Provider<LoadWorkbookTask> loadWorkbookTaskProvider,
      Provider<LoadRemoteWorkbookTask> remoteWorkbookTaskProvider,
      Provider<ChartJSDownloadTask> chartJSDownloadTaskProvider,
      Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider,
      Provider<PexConnectorTask> pexConnectorTaskProvider,
      Provider<ForcedUpdateCheckTask> forceUpdateTaskProvider) {
    return new ReaderLoadViewModel_MembersInjector(ridProvider, workbookProvider, contextProvider, loadWorkbookTaskProvider, remoteWorkbookTaskProvider, chartJSDownloadTaskProvider, fetchWMSDomainTaskProvider, pexConnectorTaskProvider, forceUpdateTaskProvider);
  }

  @Override
  public void injectMembers(ReaderLoadViewModel instance) {
    injectRid(instance, ridProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectContext(instance, contextProvider.get());
    injectLoadWorkbookTask(instance, loadWorkbookTaskProvider.get());
    injectRemoteWorkbookTask(instance, remoteWorkbookTaskProvider.get());
    injectChartJSDownloadTask(instance, chartJSDownloadTaskProvider.get());
    injectFetchWMSDomainTask(instance, fetchWMSDomainTaskProvider.get());
    injectPexConnectorTask(instance, pexConnectorTaskProvider.get());
    injectForceUpdateTask(instance, forceUpdateTaskProvider.get());
    injectInitObservers(instance);
  }

  /**
   * The "rid" qualifier marks the rid field as bound to the named StringBuffer binding rather than
   * to an unqualified StringBuffer.
   */
  @Named("rid")
  public static void injectRid(ReaderLoadViewModel instance, StringBuffer rid) {
    // Stores the given StringBuffer object itself, so later changes made through any other
    // reference to it are visible through the view model's field.
    instance.rid = rid;
  }

  public static void injectWorkbook(ReaderLoadViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectContext(ReaderLoadViewModel instance, Context context) {
    // The Context is stored as given; which Context the provider supplies is decided where the
    // binding is declared.
    instance.context = context;
  }

  public static void injectLoadWorkbookTask(ReaderLoadViewModel instance,
      LoadWorkbookTask loadWorkbookTask) {
    instance.loadWorkbookTask = loadWorkbookTask;
  }

  public static void injectRemoteWorkbookTask(ReaderLoadViewModel instance,
      LoadRemoteWorkbookTask remoteWorkbookTask) {
    instance.remoteWorkbookTask = remoteWorkbookTask;
  }

  /**
   * Declared between the other setters but called last of the nine in injectMembers. Only the call
   * order in injectMembers and in the factory decides when each field is set.
   */
  public static void injectForceUpdateTask(ReaderLoadViewModel instance,
      ForcedUpdateCheckTask forceUpdateTask) {
    instance.forceUpdateTask = forceUpdateTask;
  }

  /**
   * Must be the last step, after all nine fields are in place. Like the other setters it is public
   * and static, so a caller that uses it directly is responsible for setting the fields first.
   */
  public static void injectInitObservers(ReaderLoadViewModel instance) {
    instance.initObservers();
  }

  public static void injectChartJSDownloadTask(ReaderLoadViewModel instance,
      ChartJSDownloadTask chartJSDownloadTask) {
    // Direct field write with no check: a null task is stored as null and only noticed when the
    // view model uses the field.
    instance.chartJSDownloadTask = chartJSDownloadTask;
  }

  public static void injectFetchWMSDomainTask(ReaderLoadViewModel instance,
      FetchWMSDomainTask fetchWMSDomainTask) {
    instance.fetchWMSDomainTask = fetchWMSDomainTask;
  }

  public static void injectPexConnectorTask(ReaderLoadViewModel instance,
      PexConnectorTask pexConnectorTask) {
    // Same direct assignment as the other task setters; calling it alone does not rerun
    // initObservers.
    instance.pexConnectorTask = pexConnectorTask;
  }
}
