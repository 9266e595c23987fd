/*
 * Builds a per-panel object graph on top of a ReaderAppComponent. The builder takes the app
 * component and a task id, and the constructor wires a chain of providers. One rid buffer from the
 * module feeds the workbook and many of the services, so all of them see the same buffer within
 * one component. Items behind DoubleCheck are created once per component. Request parameters, the
 * document sync status service and the web services built for ReaderPanel are made anew each time,
 * and the context and request are fetched from the app component through small adapter providers.
 */
package com.zoho.sheet.android.di.reader;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.network.UserPresenceParser_Factory;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.network.response.ResponseManager_Factory;
import com.zoho.sheet.android.reader.ReaderPanel;
import com.zoho.sheet.android.reader.ReaderPanel_MembersInjector;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;
import com.zoho.sheet.android.reader.network.ReaderNetworkController_Factory;
import com.zoho.sheet.android.reader.network.RequestParameters;
import com.zoho.sheet.android.reader.network.RequestParameters_Factory;
import com.zoho.sheet.android.reader.network.RequestParameters_MembersInjector;
import com.zoho.sheet.android.reader.network.model.SheetTransientActionHolder;
import com.zoho.sheet.android.reader.network.model.SheetTransientActionHolder_Factory;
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

public final class DaggerReaderPanelComponent implements ReaderPanelComponent {
  /**
   * Held once per component, so every consumer in this graph gets the same StringBuffer and a
   * change made through one holder is visible to the others.
   */
  private Provider<StringBuffer> provideRidProvider;

  private Provider<Workbook> provideWorkbookProvider;

  private Provider<SheetTransientActionHolder> sheetTransientActionHolderProvider;

  private Provider<ResponseManager> responseManagerProvider;

  private Provider<UserPresenceParser> userPresenceParserProvider;

  private Provider<Request<?>> requestProvider;

  /**
   * Not wrapped in DoubleCheck, so no single instance is held; each get() goes to the factory
   * again.
   */
  private Provider<RequestParameters> requestParametersProvider;

  /**
   * Also unscoped; it is built from the request and request-parameter providers each time it is
   * asked for.
   */
  private Provider<DocumentSyncStatusWebService> documentSyncStatusWebServiceProvider;

  private Provider<Context> contextProvider;

  private Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider;

  private Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider;

  private Provider<ReaderNetworkController> readerNetworkControllerProvider;

  private final ReaderAppComponent readerAppComponent;

  /**
   * Kept boxed; taskId() unboxes it, and that cannot fail because build() rejects a missing value.
   */
  private final Integer taskId;

  private DaggerReaderPanelComponent(ReaderPanelModule readerPanelModuleParam,
      ReaderAppComponent readerAppComponentParam, Integer taskId) {
    this.readerAppComponent = readerAppComponentParam;
    this.taskId = taskId;
    initialize(readerPanelModuleParam, readerAppComponentParam, taskId);

  }

  public static ReaderPanelComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each of these getters returns a newly made and injected object; none is cached.
   */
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
  private void initialize(final ReaderPanelModule readerPanelModuleParam,
      final ReaderAppComponent readerAppComponentParam, final Integer taskId) {
    // Order matters: each provider is created from ones assigned above it, so moving a line before
    // its inputs would pass a null provider into a factory.
    this.provideRidProvider = DoubleCheck.provider(ReaderPanelModule_ProvideRidFactory.create(readerPanelModuleParam));
    this.provideWorkbookProvider = DoubleCheck.provider(ReaderPanelModule_ProvideWorkbookFactory.create(readerPanelModuleParam, provideRidProvider));
    this.sheetTransientActionHolderProvider = DoubleCheck.provider(SheetTransientActionHolder_Factory.create());
    // Adapter that calls readerAppComponent.context() on every get() and rejects null.
    this.contextProvider = new com_zoho_sheet_android_di_reader_ReaderAppComponent_context(readerAppComponentParam);
    this.responseManagerProvider = DoubleCheck.provider(ResponseManager_Factory.create(provideRidProvider, provideWorkbookProvider, contextProvider));
    this.userPresenceParserProvider = DoubleCheck.provider(UserPresenceParser_Factory.create(provideRidProvider, provideWorkbookProvider));
    // Adapter over readerAppComponent.request(); because the app component does not cache
    // requests, each get() yields whatever the module returns at that moment.
    this.requestProvider = new com_zoho_sheet_android_di_reader_ReaderAppComponent_request(readerAppComponentParam);
    this.requestParametersProvider = RequestParameters_Factory.create(provideRidProvider, provideWorkbookProvider);
    this.documentSyncStatusWebServiceProvider = DocumentSyncStatusWebService_Factory.create(requestProvider, requestParametersProvider);
    // The timer service and the timer task share the same rid and context providers, and both take
    // the unscoped sync-status service provider.
    this.syncCheckTimerImplServiceProvider = DoubleCheck.provider(SyncCheckTimerImplService_Factory.create(provideRidProvider, contextProvider, documentSyncStatusWebServiceProvider));

    this.syncCheckTimerTaskProvider = DoubleCheck.provider(SyncCheckTimerTask_Factory.create(syncCheckTimerImplServiceProvider, documentSyncStatusWebServiceProvider, provideRidProvider, contextProvider));
    // The controller is built from the scoped response manager, presence parser and timer task, so
    // it shares those instances with the accessors below.
    this.readerNetworkControllerProvider = DoubleCheck.provider(ReaderNetworkController_Factory.create(provideRidProvider, responseManagerProvider, userPresenceParserProvider, syncCheckTimerTaskProvider));
  }

  @Override
  public void inject(ReaderPanel readerPanel) {
    injectReaderPanel(readerPanel);
  }

  @Override
  public StringBuffer rid() {
    return provideRidProvider.get();
  }

  @Override
  public int taskId() {
    // Unboxes the stored Integer set by the builder.
    return taskId;
  }

  @Override
  public Workbook workbook() {
    return provideWorkbookProvider.get();
  }

  @Override
  public SheetTransientActionHolder sheetTransientActionHolder() {
    return sheetTransientActionHolderProvider.get();
  }

  @Override
  public RequestParameters requestParameters() {
    // A new RequestParameters on every call: it is built around the shared rid and then given the
    // shared workbook, and the web services below receive it this way.
    return injectRequestParameters(RequestParameters_Factory.newInstance(provideRidProvider.get()));
  }

  @Override
  public ResponseManager responseManager() {
    return responseManagerProvider.get();
  }

  @Override
  public ReaderNetworkController networkController() {
    return readerNetworkControllerProvider.get();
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
    // Asks the app component for a request directly on each injection and throws
    // NullPointerException with this message if it returns null.
    CloseWorkbookWebService_MembersInjector.injectRequest(instance, Preconditions.checkNotNull(readerAppComponent.request(), "Cannot return null from a non-@Nullable component method"));
    CloseWorkbookWebService_MembersInjector.injectRequestParameters(instance, requestParameters());
    return instance;
  }

  private QuitCollabWebService injectQuitCollabWebService(QuitCollabWebService instance) {
    // Unlike the close and join services, this one receives only request parameters and no
    // request.
    QuitCollabWebService_MembersInjector.injectRequestParameters(instance, requestParameters());
    return instance;
  }

  private HJoinCollabWebService injectHJoinCollabWebService(
      HJoinCollabWebService instance) {
    HJoinCollabWebService_MembersInjector.injectRequest(instance, Preconditions.checkNotNull(readerAppComponent.request(), "Cannot return null from a non-@Nullable component method"));
    HJoinCollabWebService_MembersInjector.injectRequestParameters(instance, requestParameters());
    return instance;
  }

  private HJoinCollabTask injectHJoinCollabTask(HJoinCollabTask instance) {
    // Each join task gets its own join web service, which has its own request and parameters.
    HJoinCollabTask_MembersInjector.injectHJoinCollabWebService(instance, getHJoinCollabWebService());
    return instance;
  }

  /**
   * ReaderPanel gets the shared rid and workbook, plus new close, quit and join objects on every
   * inject call.
   */
  private ReaderPanel injectReaderPanel(ReaderPanel instance) {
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

  private static final class Builder implements ReaderPanelComponent.Builder {
    private ReaderAppComponent readerAppComponent;

    private Integer taskId;

    @Override
    public Builder appComponent(ReaderAppComponent readerAppComponentParam) {
      this.readerAppComponent = Preconditions.checkNotNull(readerAppComponentParam);
      return this;
    }

    @Override
    public Builder taskId(int taskId) {
      // The int is boxed on the way in, so the null check cannot fail; the value is only stored
      // for build().
      this.taskId = Preconditions.checkNotNull(taskId);
      return this;
    }

    @Override
    public ReaderPanelComponent build() {
      // Both inputs must have been set; a missing one makes checkBuilderRequirement throw an
      // IllegalStateException naming the type.
      Preconditions.checkBuilderRequirement(readerAppComponent, ReaderAppComponent.class);
      Preconditions.checkBuilderRequirement(taskId, Integer.class);
      return new DaggerReaderPanelComponent(new ReaderPanelModule(), readerAppComponent, taskId);
    }
  }

  /**
   * Lets factories that take a Provider<Request<?>> use the app component; nothing is cached, so
   * each get() asks it again.
   */
  private static class com_zoho_sheet_android_di_reader_ReaderAppComponent_request implements Provider<Request<?>> {
    private final ReaderAppComponent readerAppComponent;

    com_zoho_sheet_android_di_reader_ReaderAppComponent_request(
        ReaderAppComponent readerAppComponent) {
      this.readerAppComponent = readerAppComponent;
    }

    @Override
    public Request<?> get() {
      return Preconditions.checkNotNull(readerAppComponent.request(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same bridge for the context; a null from the app component throws NullPointerException with
   * the message.
   */
  private static class com_zoho_sheet_android_di_reader_ReaderAppComponent_context implements Provider<Context> {
    private final ReaderAppComponent readerAppComponent;

    com_zoho_sheet_android_di_reader_ReaderAppComponent_context(
        ReaderAppComponent readerAppComponent) {
      this.readerAppComponent = readerAppComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(readerAppComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
