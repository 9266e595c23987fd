/*
 * Wires the objects of one offline panel. The builder collects the app component and task id, the
 * constructor stores them, and initialize chains the providers so that the rid feeds the workbook
 * and both feed the response manager, presence parser, request parameters and sync objects.
 * Context and Request are fetched from the app component on each use through two small adapter
 * providers that reject null. inject(OfflinePanel) fills the panel's rid and workbook and its
 * close, quit and join services, and each service gets its own RequestParameters built on the
 * shared rid and workbook.
 */
package com.zoho.sheet.android.di;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.network.UserPresenceParser_Factory;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.network.response.ResponseManager_Factory;
import com.zoho.sheet.android.offline.OfflinePanel;
import com.zoho.sheet.android.reader.ReaderPanel_MembersInjector;
import com.zoho.sheet.android.reader.network.RequestParameters;
import com.zoho.sheet.android.reader.network.RequestParameters_Factory;
import com.zoho.sheet.android.reader.network.RequestParameters_MembersInjector;
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService;
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService_Factory;
import com.zoho.sheet.android.reader.service.web.CloseWorkbookWebService;
import com.zoho.sheet.android.reader.service.web.CloseWorkbookWebService_Factory;
import com.zoho.sheet.android.reader.service.web.CloseWorkbookWebService_MembersInjector;
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService;
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService;
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService_MembersInjector;
import com.zoho.sheet.android.reader.service.web.wms.QuitCollabWebService;
import com.zoho.sheet.android.reader.service.web.wms.QuitCollabWebService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.QuitCollabWebService_MembersInjector;
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask;
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask_Factory;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask_Factory;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * One component per offline reader panel. Context and Request come from the app component. The rid,
 * workbook, response manager, presence parser, sync timer service and sync task are each built at
 * most once per component. The other objects are built on every
 * request.
 */
public final class DaggerOfflinePanelComponent implements OfflinePanelComponent {
  /**
   * The rid buffer is the shared key: the workbook, response manager, presence parser, request
   * parameters and both sync objects are all built from this provider, so they see the same
   * StringBuffer instance.
   */
  private Provider<StringBuffer> provideRidProvider;

  private Provider<Workbook> provideWorkbookProvider;

  private Provider<ResponseManager> responseManagerProvider;

  private Provider<UserPresenceParser> userPresenceParserProvider;

  /**
   * Not cached here; each get asks the app component's request() again.
   */
  private Provider<Request<?>> requestProvider;

  /**
   * Not wrapped in DoubleCheck, so each get through this provider is not cached by this component.
   */
  private Provider<RequestParameters> requestParametersProvider;

  private Provider<DocumentSyncStatusWebService> documentSyncStatusWebServiceProvider;

  private Provider<Context> contextProvider;

  private Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider;

  private Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider;

  /**
   * Kept so the private inject helpers can call request() on the app component directly.
   */
  private final OfflineAppComponent offlineAppComponent;

  /**
   * Stored boxed; taskId() unboxes it, which is safe only because build rejects a missing task id.
   */
  private final Integer taskId;

  private DaggerOfflinePanelComponent(OfflinePanelModule offlinePanelModuleParam,
      OfflineAppComponent offlineAppComponentParam, Integer taskId) {
    this.offlineAppComponent = offlineAppComponentParam;
    this.taskId = taskId;
    // initialize runs after the fields are set. The module is used only inside it and is not kept
    // as a field.
    initialize(offlinePanelModuleParam, offlineAppComponentParam, taskId);

  }

  public static OfflinePanelComponent.Builder builder() {
    return new Builder();
  }

  private CloseWorkbookWebService getCloseWorkbookWebService() {
    return injectCloseWorkbookWebService(CloseWorkbookWebService_Factory.newInstance());
  }

  private QuitCollabWebService getQuitCollabWebService() {
    return injectQuitCollabWebService(QuitCollabWebService_Factory.newInstance());
  }

  private HJoinCollabWebService getHJoinCollabWebService() {
    return injectHJoinCollabWebService(HJoinCollabWebService_Factory.newInstance());
  }

  private HJoinCollabTask getHJoinCollabTask() {
    return injectHJoinCollabTask(HJoinCollabTask_Factory.newInstance());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final OfflinePanelModule offlinePanelModuleParam,
      final OfflineAppComponent offlineAppComponentParam, final Integer taskId) {
    // Order matters: each create receives the provider fields as they are at that moment, so a
    // provider must be assigned before any line that passes it; moving the workbook line above
    // this one would hand the workbook factory a null rid provider. DoubleCheck caches the first
    // result, so workbook() called twice returns the same object.
    this.provideRidProvider = DoubleCheck.provider(OfflinePanelModule_ProvideRidFactory.create(offlinePanelModuleParam));
    this.provideWorkbookProvider = DoubleCheck.provider(OfflinePanelModule_ProvideWorkbookFactory.create(offlinePanelModuleParam, provideRidProvider));
    this.contextProvider = new com_zoho_sheet_android_di_OfflineAppComponent_context(offlineAppComponentParam);
    // Context comes in through the adapter, so the app component is asked for it each time the
    // response manager is first built, not when this line runs.
    this.responseManagerProvider = DoubleCheck.provider(ResponseManager_Factory.create(provideRidProvider, provideWorkbookProvider, contextProvider));
    this.userPresenceParserProvider = DoubleCheck.provider(UserPresenceParser_Factory.create(provideRidProvider, provideWorkbookProvider));
    this.requestProvider = new com_zoho_sheet_android_di_OfflineAppComponent_request(offlineAppComponentParam);
    this.requestParametersProvider = RequestParameters_Factory.create(provideRidProvider, provideWorkbookProvider);
    // The sync-status service is built from the uncached request and parameter providers; the
    // timer service and task below are cached and each keeps whatever this provider gave it when
    // they were built.
    this.documentSyncStatusWebServiceProvider = DocumentSyncStatusWebService_Factory.create(requestProvider, requestParametersProvider);
    this.syncCheckTimerImplServiceProvider = DoubleCheck.provider(SyncCheckTimerImplService_Factory.create(provideRidProvider, contextProvider, documentSyncStatusWebServiceProvider));

    // The timer task takes both the cached timer service and the sync-status provider, so it needs
    // both assigned above.
    this.syncCheckTimerTaskProvider = DoubleCheck.provider(SyncCheckTimerTask_Factory.create(syncCheckTimerImplServiceProvider, documentSyncStatusWebServiceProvider, provideRidProvider, contextProvider));
  }

  @Override
  public void inject(OfflinePanel offlinePanel) {
    injectOfflinePanel(offlinePanel);
  }

  @Override
  public StringBuffer rid() {
    return provideRidProvider.get();
  }

  @Override
  public int taskId() {
    return taskId;
  }

  @Override
  public Workbook workbook() {
    return provideWorkbookProvider.get();
  }

  @Override
  public RequestParameters requestParameters() {
    // Builds new RequestParameters on every call from the cached rid, then sets the cached
    // workbook by member injection. Each caller gets its own object, but all of them share one rid
    // and one workbook.
    return injectRequestParameters(RequestParameters_Factory.newInstance(provideRidProvider.get()));
  }

  @Override
  public ResponseManager responseManager() {
    return responseManagerProvider.get();
  }

  @Override
  public UserPresenceParser userPresenceParser() {
    return userPresenceParserProvider.get();
  }

  @Override
  public SyncCheckTimerTask syncCheckTimerTas() {
    return syncCheckTimerTaskProvider.get();
  }

  @Override
  public SyncCheckTimerImplService syncCheckTimerService() {
    return syncCheckTimerImplServiceProvider.get();
  }

  private CloseWorkbookWebService injectCloseWorkbookWebService(
      CloseWorkbookWebService instance) {
    // checkNotNull throws a NullPointerException with this message if the app component returns a
    // null request.
    CloseWorkbookWebService_MembersInjector.injectRequest(instance, Preconditions.checkNotNull(offlineAppComponent.request(), "Cannot return null from a non-@Nullable component method"));
    CloseWorkbookWebService_MembersInjector.injectRequestParameters(instance, requestParameters());
    return instance;
  }

  private QuitCollabWebService injectQuitCollabWebService(QuitCollabWebService instance) {
    // The quit service gets only request parameters; no Request is injected.
    QuitCollabWebService_MembersInjector.injectRequestParameters(instance, requestParameters());
    return instance;
  }

  private HJoinCollabWebService injectHJoinCollabWebService(
      HJoinCollabWebService instance) {
    HJoinCollabWebService_MembersInjector.injectRequest(instance, Preconditions.checkNotNull(offlineAppComponent.request(), "Cannot return null from a non-@Nullable component method"));
    HJoinCollabWebService_MembersInjector.injectRequestParameters(instance, requestParameters());
    return instance;
  }

  private HJoinCollabTask injectHJoinCollabTask(HJoinCollabTask instance) {
    // Each join task gets a new join web service, which in turn gets new request parameters.
    HJoinCollabTask_MembersInjector.injectHJoinCollabWebService(instance, getHJoinCollabWebService());
    return instance;
  }

  private OfflinePanel injectOfflinePanel(OfflinePanel instance) {
    // The panel receives the same cached rid and workbook that every service's parameters hold, so
    // panel and services work on one document state.
    ReaderPanel_MembersInjector.injectRid(instance, provideRidProvider.get());
    ReaderPanel_MembersInjector.injectCloseWorkbookWebService(instance, getCloseWorkbookWebService());
    ReaderPanel_MembersInjector.injectWorkbook(instance, provideWorkbookProvider.get());
    ReaderPanel_MembersInjector.injectQuitCollabWebService(instance, getQuitCollabWebService());
    ReaderPanel_MembersInjector.injectJoinCollabTask(instance, getHJoinCollabTask());
    return instance;
  }

  private RequestParameters injectRequestParameters(RequestParameters instance) {
    RequestParameters_MembersInjector.injectWorkbook(instance, provideWorkbookProvider.get());
    return instance;
  }

  /**
   * Both setters must be called before build. Each build makes a new OfflinePanelModule, so two
   * components never share a rid or workbook cache.
   */
  private static final class Builder implements OfflinePanelComponent.Builder {
    private OfflineAppComponent offlineAppComponent;

    private Integer taskId;

    @Override
    public Builder appComponent(OfflineAppComponent offlineAppComponentParam) {
      this.offlineAppComponent = Preconditions.checkNotNull(offlineAppComponentParam);
      return this;
    }

    @Override
    public Builder taskId(int taskId) {
      // The int is autoboxed, so this null check cannot fail; it only stores the value.
      this.taskId = Preconditions.checkNotNull(taskId);
      return this;
    }

    @Override
    public OfflinePanelComponent build() {
      // Throws IllegalStateException naming the type when appComponent was never set.
      Preconditions.checkBuilderRequirement(offlineAppComponent, OfflineAppComponent.class);
      Preconditions.checkBuilderRequirement(taskId, Integer.class);
      return new DaggerOfflinePanelComponent(new OfflinePanelModule(), offlineAppComponent, taskId);
    }
  }

  /**
   * Turns the app component's request() into a Provider so the factories can take it; each get
   * calls through again and rejects null.
   */
  private static class com_zoho_sheet_android_di_OfflineAppComponent_request implements Provider<Request<?>> {
    private final OfflineAppComponent offlineAppComponent;

    com_zoho_sheet_android_di_OfflineAppComponent_request(
        OfflineAppComponent offlineAppComponent) {
      this.offlineAppComponent = offlineAppComponent;
    }

    @Override
    public Request<?> get() {
      return Preconditions.checkNotNull(offlineAppComponent.request(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter for context(); the value is fetched on every get, not once.
   */
  private static class com_zoho_sheet_android_di_OfflineAppComponent_context implements Provider<Context> {
    private final OfflineAppComponent offlineAppComponent;

    com_zoho_sheet_android_di_OfflineAppComponent_context(
        OfflineAppComponent offlineAppComponent) {
      this.offlineAppComponent = offlineAppComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(offlineAppComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
