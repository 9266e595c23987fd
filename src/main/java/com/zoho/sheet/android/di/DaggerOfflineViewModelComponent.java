/*
 * Builds the object graph for the offline document screen: its view models, use cases, tasks, web
 * and offline services, and mode objects. A few base objects come from two parent components:
 * context, request and the collaboration handlers from the app component, and rid, workbook,
 * response manager, request parameters and task id from the panel component. The Builder checks
 * that both parents are set and then calls the private constructor, which runs initialize and then
 * initialize2 to fill every provider field in dependency order. Providers wrapped in DoubleCheck
 * create their object on the first get() and return that same object afterwards, and every view
 * model, use case and mode object is held that way. Services, most tasks and FunctionEvaluator go
 * straight through their factories without caching here. The public accessors either forward to a
 * parent with a null check or return a cached provider's object, so a mode object read through an
 * accessor is the same one HrefViewModel is built with.
 */
package com.zoho.sheet.android.di;

import android.content.Context;

import com.zoho.sheet.android.data.parser.SheetMessageParser;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel_Factory;
import com.zoho.sheet.android.editor.service.web.search.FindOfflineService;
import com.zoho.sheet.android.editor.service.web.search.FindOfflineService_Factory;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.offline.OfflineViewModelContainer;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadViewModel;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadViewModel_Factory;
import com.zoho.sheet.android.offline.feature.find.OfflineSearchViewModel;
import com.zoho.sheet.android.offline.feature.find.OfflineSearchViewModel_Factory;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListViewModel;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListViewModel_Factory;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadViewModel;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadViewModel_Factory;
import com.zoho.sheet.android.offline.service.DeferredFetchOfflineService;
import com.zoho.sheet.android.offline.service.DeferredFetchOfflineService_Factory;
import com.zoho.sheet.android.offline.service.LoadRemoteWorkbookOfflineService;
import com.zoho.sheet.android.offline.service.LoadRemoteWorkbookOfflineService_Factory;
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask;
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask_Factory;
import com.zoho.sheet.android.offline.task.FindOfflineTask;
import com.zoho.sheet.android.offline.task.FindOfflineTask_Factory;
import com.zoho.sheet.android.offline.task.ImportRemoteDocTask_Factory;
import com.zoho.sheet.android.offline.task.LoadRemoteWorkbookOfflineTask;
import com.zoho.sheet.android.offline.task.LoadRemoteWorkbookOfflineTask_Factory;
import com.zoho.sheet.android.pex.SheetCollaborationHandler;
import com.zoho.sheet.android.pex.SheetMessageHandler;
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel;
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel_Factory;
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationViewModel;
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationViewModel_Factory;
import com.zoho.sheet.android.reader.feature.comments.CommentsViewModel;
import com.zoho.sheet.android.reader.feature.comments.CommentsViewModel_Factory;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewCountTextUpdateUseCase;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewCountTextUpdateUseCase_Factory;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewTypeValidationUseCase;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewTypeValidationUseCase_Factory;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel_Factory;
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase;
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase_Factory;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridViewViewModel;
import com.zoho.sheet.android.reader.feature.grid.GridViewViewModel_Factory;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefViewModel;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefViewModel_Factory;
import com.zoho.sheet.android.reader.feature.hyperlink.usecase.ActionTileUseCase;
import com.zoho.sheet.android.reader.feature.hyperlink.usecase.ActionTileUseCase_Factory;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel_Factory;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel_Factory;
import com.zoho.sheet.android.reader.feature.note.NoteViewModel;
import com.zoho.sheet.android.reader.feature.note.NoteViewModel_Factory;
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel;
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel_Factory;
import com.zoho.sheet.android.reader.feature.ole.usecases.OleMenuUseCase;
import com.zoho.sheet.android.reader.feature.ole.usecases.OleMenuUseCase_Factory;
import com.zoho.sheet.android.reader.feature.search.SearchViewModel;
import com.zoho.sheet.android.reader.feature.search.SearchViewModel_Factory;
import com.zoho.sheet.android.reader.feature.search.usecase.EndOfSearchUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.EndOfSearchUseCase_Factory;
import com.zoho.sheet.android.reader.feature.search.usecase.FindInputUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.FindInputUseCase_Factory;
import com.zoho.sheet.android.reader.feature.search.usecase.RefreshFindViewUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.RefreshFindViewUseCase_Factory;
import com.zoho.sheet.android.reader.feature.search.usecase.SelecteTraversalModeUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.SelecteTraversalModeUseCase_Factory;
import com.zoho.sheet.android.reader.feature.selection.SelectionViewModel;
import com.zoho.sheet.android.reader.feature.selection.SelectionViewModel_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListViewModel;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListViewModel_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.DeleteSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.DeleteSheetTabUseCase_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.FetchSheetTabPositionUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.FetchSheetTabPositionUseCase_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.InsertSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.InsertSheetTabUseCase_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.MoveSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.MoveSheetTabUseCase_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.RenameSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.RenameSheetTabUseCase_Factory;
import com.zoho.sheet.android.reader.feature.sparkline.SparklineViewModel;
import com.zoho.sheet.android.reader.feature.sparkline.SparklineViewModel_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarViewModel;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarViewModel_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionEvaluator;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionEvaluator_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.AllowFunctionValidationUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.AllowFunctionValidationUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ArithmeticFunctionsUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ArithmeticFunctionsUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DataAvailabilityCheckUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DataAvailabilityCheckUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DateTimeFormatConversionUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DateTimeFormatConversionUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionBarActionStringUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionBarActionStringUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionResultConversionUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionResultConversionUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowFunctionBarResultUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowFunctionBarResultUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowStatusBarUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowStatusBarUseCase_Factory;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarViewModel;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarViewModel_Factory;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.AppbarAnimationUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.AppbarAnimationUseCase_Factory;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ShowToolbarUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ShowToolbarUseCase_Factory;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarMenuUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarMenuUseCase_Factory;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarUiStateUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarUiStateUseCase_Factory;
import com.zoho.sheet.android.reader.network.RequestParameters;
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService;
import com.zoho.sheet.android.reader.service.offline.contextmenu.CopyOfflineService;
import com.zoho.sheet.android.reader.service.offline.contextmenu.CopyOfflineService_Factory;
import com.zoho.sheet.android.reader.service.offline.statusbar.QuickFunctionComputationOfflineService;
import com.zoho.sheet.android.reader.service.offline.statusbar.QuickFunctionComputationOfflineService_Factory;
import com.zoho.sheet.android.reader.service.web.ExportSheetWebService_Factory;
import com.zoho.sheet.android.reader.service.web.FetchPhotoUsingZUIDService;
import com.zoho.sheet.android.reader.service.web.FetchPhotoUsingZUIDService_Factory;
import com.zoho.sheet.android.reader.service.web.SaveToMyAccountWebService;
import com.zoho.sheet.android.reader.service.web.SaveToMyAccountWebService_Factory;
import com.zoho.sheet.android.reader.service.web.contextmenu.CopyWebService;
import com.zoho.sheet.android.reader.service.web.contextmenu.CopyWebService_Factory;
import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService;
import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService_Factory;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask_Factory;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookWebService;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookWebService_Factory;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask_Factory;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookWebService;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookWebService_Factory;
import com.zoho.sheet.android.reader.service.web.docload.PostDocLoadWebService;
import com.zoho.sheet.android.reader.service.web.docload.PostDocLoadWebService_Factory;
import com.zoho.sheet.android.reader.service.web.docload.ReloadWorkbookWebService;
import com.zoho.sheet.android.reader.service.web.docload.ReloadWorkbookWebService_Factory;
import com.zoho.sheet.android.reader.service.web.fetchdata.FetchDataWebService;
import com.zoho.sheet.android.reader.service.web.fetchdata.FetchDataWebService_Factory;
import com.zoho.sheet.android.reader.service.web.fetchdata.PreFetchViewportWebService;
import com.zoho.sheet.android.reader.service.web.fetchdata.PreFetchViewportWebService_Factory;
import com.zoho.sheet.android.reader.service.web.fetchdata.TimerService;
import com.zoho.sheet.android.reader.service.web.fetchdata.TimerService_Factory;
import com.zoho.sheet.android.reader.service.web.newurl.ForcedUpdateCheckService;
import com.zoho.sheet.android.reader.service.web.newurl.ForcedUpdateCheckService_Factory;
import com.zoho.sheet.android.reader.service.web.search.FindWebService;
import com.zoho.sheet.android.reader.service.web.search.FindWebService_Factory;
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService;
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService;
import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService;
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.PexConnectorWebService;
import com.zoho.sheet.android.reader.service.web.wms.PexConnectorWebService_Factory;
import com.zoho.sheet.android.reader.task.ChartJSDownloadTask_Factory;
import com.zoho.sheet.android.reader.task.ExportSheetTask;
import com.zoho.sheet.android.reader.task.ExportSheetTask_Factory;
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask;
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask_Factory;
import com.zoho.sheet.android.reader.task.SaveToAccountTask;
import com.zoho.sheet.android.reader.task.SaveToAccountTask_Factory;
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask;
import com.zoho.sheet.android.reader.task.contextmenu.CopyTask;
import com.zoho.sheet.android.reader.task.contextmenu.CopyTask_Factory;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask_Factory;
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask;
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask_Factory;
import com.zoho.sheet.android.reader.task.docload.ReloadWorkbookTask;
import com.zoho.sheet.android.reader.task.docload.ReloadWorkbookTask_Factory;
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask;
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask_Factory;
import com.zoho.sheet.android.reader.task.newurl.ForcedUpdateCheckTask;
import com.zoho.sheet.android.reader.task.newurl.ForcedUpdateCheckTask_Factory;
import com.zoho.sheet.android.reader.task.search.FindActionTask;
import com.zoho.sheet.android.reader.task.search.FindActionTask_Factory;
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask;
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask_Factory;
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask;
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask_Factory;
import com.zoho.sheet.android.reader.task.wms.FetchWMSDomainTask;
import com.zoho.sheet.android.reader.task.wms.FetchWMSDomainTask_Factory;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask_Factory;
import com.zoho.sheet.android.reader.task.wms.PexConnectorTask;
import com.zoho.sheet.android.reader.task.wms.PexConnectorTask_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements OfflineViewModelComponent with one provider field per binding, and uses the two
 * parent components as its only outside sources. The cached providers are fields of this instance,
 * so a second component built from the same parents gets its own view models and use cases.
 * Anything bridged from a parent is whatever that parent returns at the time of the call.
 */
@SuppressWarnings("unchecked")
public final class DaggerOfflineViewModelComponent implements OfflineViewModelComponent {
    /**
     * App-level parent, set once in the constructor from a value the Builder has already
     * null-checked. context(), request(), sheetCollaborationHandler() and sheetMessageHandler()
     * read it directly, and the OfflineApp* bridge providers read it through their own stored
     * reference.
     */
    private final OfflineAppComponent offlineAppComponent;
    /**
     * Panel-level parent that supplies rid, workbook, response manager, request parameters, user
     * presence parser, the sync-check objects and the task id. It is never reassigned after
     * construction, so the bridges created in initialize keep pointing at the same panel for the
     * life of this component.
     */
    private final OfflinePanelComponent offlinePanelComponent;

    /**
     * The rid is a mutable StringBuffer obtained from the panel through a bridge. Consumers such
     * as the remote-load services, OfflineLoadViewModel, OlePresenterModel and ToolbarViewModel
     * receive the buffer the panel returns when get() runs, and this class makes no copy of it.
     */
    private Provider<StringBuffer> ridProvider;
    /**
     * Bridge to the panel's workbook. It is passed to every view model factory in this class, and
     * also to FunctionEvaluator and PreFetchViewportWebService, with no caching at this level.
     */
    private Provider<Workbook> workbookProvider;
    private Provider<Context> contextProvider;
    private Provider<Request<?>> requestProvider;
    /**
     * Uncached, and only LoadWorkbookTask is built from it.
     */
    private Provider<LoadWorkbookWebService> loadWorkbookWebServiceProvider;
    /**
     * Cached, so OfflineLoadViewModel and the loadWorkbookTask() accessor are given the same task
     * object.
     */
    private Provider<LoadWorkbookTask> loadWorkbookTaskProvider;
    /**
     * Uncached and shared as a source by two tasks, LoadRemoteWorkbookTask and
     * LoadRemoteWorkbookOfflineTask. Each get() goes back to the factory instead of reusing a
     * stored service.
     */
    private Provider<LoadRemoteWorkbookWebService> loadRemoteWorkbookWebServiceProvider;
    /**
     * Cached and returned by loadRemoteWorkbookTask(), so that accessor yields the same task that
     * OfflineLoadViewModel was built with.
     */
    private Provider<LoadRemoteWorkbookTask> loadRemoteWorkbookTaskProvider;
    private Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider;
    private Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider;
    private Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;
    private Provider<SheetMessageHandler> sheetMessageHandlerProvider;
    private Provider<PexConnectorWebService> pexConnectorWebServiceProvider;
    private Provider<PexConnectorTask> pexConnectorTaskProvider;
    private Provider<ForcedUpdateCheckService> forcedUpdateCheckServiceProvider;
    private Provider<ForcedUpdateCheckTask> forcedUpdateCheckTaskProvider;
    private Provider<LoadRemoteWorkbookOfflineService> loadRemoteWorkbookOfflineServiceProvider;
    /**
     * Takes both the remote web service and the offline service, so a change to either service's
     * constructor affects this task.
     */
    private Provider<LoadRemoteWorkbookOfflineTask> loadRemoteWorkbookOfflineTaskProvider;
    private Provider<OfflineLoadViewModel> offlineLoadViewModelProvider;
    /**
     * Bridge to the panel's request parameters. Most web services and every offline service except
     * LoadRemoteWorkbookOfflineService take it. The bridge is created in initialize, so it must
     * stay above the first factory that uses it.
     */
    private Provider<RequestParameters> requestParametersProvider;
    private Provider<FindWebService> findWebServiceProvider;
    private Provider<FindActionTask> findActionTaskProvider;
    /**
     * This and the next three search use cases are cached and passed to both
     * OfflineSearchViewModel and SearchViewModel, so both view models draw from one provider for
     * each use case.
     */
    private Provider<FindInputUseCase> findInputUseCaseProvider;
    private Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider;
    private Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider;
    private Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider;
    private Provider<FindOfflineService> findOfflineServiceProvider;
    private Provider<FindOfflineTask> findOfflineTaskProvider;
    private Provider<OfflineSearchViewModel> offlineSearchViewModelProvider;
    /**
     * Bridge to the panel's response manager. The fetch, reload, deferred-fetch and post-load
     * services consume it.
     */
    private Provider<ResponseManager> responseManagerProvider;
    private Provider<DeferredFetchWebService> deferredFetchWebServiceProvider;
    /**
     * Uncached. OfflineSheetLoadViewModel, SheetLoadViewModel and SwitchSheetTask are all built
     * from this provider, but none of them receives a stored instance from this class.
     */
    private Provider<DeferredFetchTask> deferredFetchTaskProvider;
    private Provider<PostDocLoadWebService> postDocLoadWebServiceProvider;
    private Provider<PostDocLoadTask> postDocLoadTaskProvider;
    private Provider<DeferredFetchOfflineService> deferredFetchOfflineServiceProvider;
    /**
     * Pairs the deferred-fetch web service with its offline counterpart. Both
     * OfflineSheetLoadViewModel and OfflineSheetListViewModel take it.
     */
    private Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider;
    private Provider<OfflineSheetLoadViewModel> offlineSheetLoadViewModelProvider;
    private Provider<SwitchSheetTask> switchSheetTaskProvider;
    /**
     * This and the four sheet-tab use cases after it are cached and shared by
     * OfflineSheetListViewModel and SheetListViewModel.
     */
    private Provider<FetchSheetTabPositionUseCase> fetchSheetTabPositionUseCaseProvider;
    private Provider<MoveSheetTabUseCase> moveSheetTabUseCaseProvider;
    private Provider<InsertSheetTabUseCase> insertSheetTabUseCaseProvider;
    private Provider<DeleteSheetTabUseCase> deleteSheetTabUseCaseProvider;
    private Provider<RenameSheetTabUseCase> renameSheetTabUseCaseProvider;
    private Provider<OfflineSheetListViewModel> offlineSheetListViewModelProvider;
    private Provider<OleMenuUseCase> oleMenuUseCaseProvider;
    private Provider<OlePresenterModel> olePresenterModelProvider;
    private Provider<FetchDataWebService> fetchDataWebServiceProvider;
    private Provider<PreFetchViewportWebService> preFetchViewportWebServiceProvider;
    private Provider<TimerService> timerServiceProvider;
    /**
     * Combines three uncached services: data fetch, viewport prefetch and timer.
     * SparklineViewModel and GridViewViewModel are both built from it.
     */
    private Provider<FetchDataTask> fetchDataTaskProvider;
    private Provider<SparklineViewModel> sparklineViewModelProvider;
    private Provider<ReloadWorkbookWebService> reloadWorkbookWebServiceProvider;
    private Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider;
    private Provider<GridViewViewModel> gridViewViewModelProvider;
    private Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider;
    private Provider<SaveToAccountTask> saveToAccountTaskProvider;
    private Provider<ExportSheetTask> exportSheetTaskProvider;
    private Provider<ShowToolbarUseCase> showToolbarUseCaseProvider;
    private Provider<ToolbarMenuUseCase> toolbarMenuUseCaseProvider;
    private Provider<DocumentEditingEnabled> documentEditingEnabledProvider;
    private Provider<ToolbarUiStateUseCase> toolbarUiStateUseCaseProvider;
    private Provider<AppbarAnimationUseCase> appbarAnimationUseCaseProvider;
    private Provider<ToolbarViewModel> toolbarViewModelProvider;
    private Provider<GridLayoutCallbackViewModel> gridLayoutCallbackViewModelProvider;
    private Provider<CallViewModel> callViewModelProvider;
    private Provider<ShowFunctionBarResultUseCase> showFunctionBarResultUseCaseProvider;
    private Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider;
    private Provider<FunctionBarActionStringUseCase> functionBarActionStringUseCaseProvider;
    private Provider<DataAvailabilityCheckUseCase> dataAvailabilityCheckUseCaseProvider;
    private Provider<QuickFunctionComputationWebService> quickFunctionComputationWebServiceProvider;
    private Provider<FunctionResultConversionUseCase> functionResultConversionUseCaseProvider;
    private Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider;
    private Provider<AllowFunctionValidationUseCase> allowFunctionValidationUseCaseProvider;
    private Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsUseCaseProvider;
    /**
     * Uncached, but it is built only from the workbook bridge and four cached conversion and
     * validation use cases, so every evaluator it yields shares those use cases.
     */
    private Provider<FunctionEvaluator> functionEvaluatorProvider;
    private Provider<QuickFunctionComputationOfflineService> quickFunctionComputationOfflineServiceProvider;
    /**
     * Takes both the web and the offline quick-function services, and only FunctionBarViewModel
     * consumes it.
     */
    private Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider;
    private Provider<FunctionBarViewModel> functionBarViewModelProvider;
    private Provider<SearchViewModel> searchViewModelProvider;
    private Provider<MultiRangeSelectionViewModel> multiRangeSelectionViewModelProvider;
    private Provider<SheetListViewModel> sheetListViewModelProvider;
    private Provider<SheetLoadViewModel> sheetLoadViewModelProvider;
    private Provider<ActionTileUseCase> actionTileUseCaseProvider;
    /**
     * EditMode, RangeSelectorMode, OcrMode and DocumentState are cached. They are returned by
     * their accessors and are also fed to HrefViewModel, so all of these see the same state
     * objects.
     */
    private Provider<EditMode> editModeProvider;
    private Provider<RangeSelectorMode> rangeSelectorModeProvider;
    private Provider<OcrMode> ocrModeProvider;
    private Provider<DocumentState> documentStateProvider;
    private Provider<HrefViewModel> hrefViewModelProvider;
    private Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider;
    private Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider;
    private Provider<CommentViewCountTextUpdateUseCase> commentViewCountTextUpdateUseCaseProvider;
    private Provider<CommentViewTypeValidationUseCase> commentViewTypeValidationUseCaseProvider;
    private Provider<CommentsViewModel> commentsViewModelProvider;
    /**
     * The mode and flag objects from here through DragAndDropMode, plus
     * HardKeyEventHandlingEnabled, are reached only through their accessors. None of them is
     * passed to another factory in this class.
     */
    private Provider<SheetTabsEnabled> sheetTabsEnabledProvider;
    private Provider<HeadersEnabled> headersEnabledProvider;
    private Provider<FullscreenMode> fullscreenModeProvider;
    private Provider<FindMode> findModeProvider;
    private Provider<FormulaBarEnabled> formulaBarEnabledProvider;
    private Provider<FormatPainterMode> formatPainterModeProvider;
    private Provider<MultiSelectionMode> multiSelectionModeProvider;
    private Provider<FormulaEditMode> formulaEditModeProvider;
    private Provider<DragAndDropMode> dragAndDropModeProvider;
    private Provider<SelectionViewModel> selectionViewModelProvider;
    private Provider<CopyWebService> copyWebServiceProvider;
    private Provider<CopyOfflineService> copyOfflineServiceProvider;
    private Provider<CopyTask> copyTaskProvider;
    /**
     * Bridge to the panel's task id. It is used only to build the sheet message parser listener.
     */
    private Provider<Integer> taskIdProvider;
    /**
     * Cached listener from OfflineViewModelModule. It is returned by sheetMessageParserListener()
     * and is also given to ContextMenuViewModel.
     */
    private Provider<SheetMessageParser.SheetMessageParserListener> provideSheetMessageParserProvider;
    private Provider<ContextMenuUseCase> contextMenuUseCaseProvider;
    private Provider<ContextMenuViewModel> contextMenuViewModelProvider;
    private Provider<HJoinCollabWebService> hJoinCollabWebServiceProvider;
    private Provider<HJoinCollabTask> hJoinCollabTaskProvider;
    private Provider<CollaborationViewModel> collaborationViewModelProvider;
    private Provider<CellImageViewModel> cellImageViewModelProvider;
    private Provider<CellContentViewModel> cellContentViewModelProvider;
    private Provider<NoteViewModel> noteViewModelProvider;
    private Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider;

    /**
     * Private; instances come only from Builder.build(), which has already rejected a missing
     * parent. The module argument is the OfflineViewModelModule that build() creates, and in the
     * code shown it is used only for the sheet message parser binding. The parents are stored
     * before wiring because the accessors read these fields directly.
     */
    private DaggerOfflineViewModelComponent(OfflineViewModelModule offlineViewModelModuleParam, OfflinePanelComponent offlinePanelComponentParam, OfflineAppComponent offlineAppComponentParam) {
        this.offlineAppComponent = offlineAppComponentParam;
        this.offlinePanelComponent = offlinePanelComponentParam;
        initialize(offlineViewModelModuleParam, offlinePanelComponentParam, offlineAppComponentParam);
        // Must run after initialize. Its factories take workbookProvider, contextProvider,
        // requestProvider and requestParametersProvider, all assigned in initialize. Java passes a
        // field's current value, so a field not yet assigned would reach those factories as null.
        initialize2(offlineViewModelModuleParam, offlinePanelComponentParam, offlineAppComponentParam);

    }

    /**
     * Each call returns a new, empty Builder. Parents set on one builder never carry over into a
     * component built from another.
     */
    public static OfflineViewModelComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Creates the first part of the graph, following one rule. A factory's create() receives each
     * provider field's value at that moment, so a line may use only fields assigned above it.
     * Bridges to the parents appear just before their first consumers: request parameters right
     * before the find services, and the response manager right before the deferred-fetch service.
     * Each feature then runs from service to task to use cases to view model.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final OfflineViewModelModule offlineViewModelModuleParam, final OfflinePanelComponent offlinePanelComponentParam, final OfflineAppComponent offlineAppComponentParam) {
        // Bridges keep only the parent reference and ask the parent again on every get(). Nothing
        // is read from either parent while the component is being built.
        this.ridProvider = new OfflinePanelRidProvider(offlinePanelComponentParam);
        this.workbookProvider = new OfflinePanelWorkbookProvider(offlinePanelComponentParam);
        this.contextProvider = new OfflineAppContextProvider(offlineAppComponentParam);
        this.requestProvider = new OfflineAppRequestProvider(offlineAppComponentParam);
        // Request is the only input, so this service reaches the panel only through the task that
        // wraps it.
        this.loadWorkbookWebServiceProvider = LoadWorkbookWebService_Factory.create(requestProvider);
        this.loadWorkbookTaskProvider = DoubleCheck.provider(LoadWorkbookTask_Factory.create(loadWorkbookWebServiceProvider));
        // Needs context, rid and request. Placing it after the three bridges keeps any of them
        // from being captured as null.
        this.loadRemoteWorkbookWebServiceProvider = LoadRemoteWorkbookWebService_Factory.create(contextProvider, ridProvider, requestProvider);
        this.loadRemoteWorkbookTaskProvider = DoubleCheck.provider(LoadRemoteWorkbookTask_Factory.create(loadRemoteWorkbookWebServiceProvider));
        this.fetchWMSDomainServiceProvider = FetchWMSDomainService_Factory.create(requestProvider);
        // Not cached, unlike the two load tasks above, so OfflineLoadViewModel's factory receives
        // a provider that builds through FetchWMSDomainService_Factory on each get().
        this.fetchWMSDomainTaskProvider = FetchWMSDomainTask_Factory.create(fetchWMSDomainServiceProvider);
        this.sheetCollaborationHandlerProvider = new OfflineAppSheetCollaborationHandlerProvider(offlineAppComponentParam);
        this.sheetMessageHandlerProvider = new OfflineAppSheetMessageHandlerProvider(offlineAppComponentParam);
        // Both handlers are bridged from the app component, so the connector works with the
        // app-wide handlers rather than any object created in this class.
        this.pexConnectorWebServiceProvider = PexConnectorWebService_Factory.create(sheetCollaborationHandlerProvider, sheetMessageHandlerProvider);
        this.pexConnectorTaskProvider = PexConnectorTask_Factory.create(pexConnectorWebServiceProvider);
        this.forcedUpdateCheckServiceProvider = ForcedUpdateCheckService_Factory.create(contextProvider, requestProvider);
        this.forcedUpdateCheckTaskProvider = ForcedUpdateCheckTask_Factory.create(forcedUpdateCheckServiceProvider);
        this.loadRemoteWorkbookOfflineServiceProvider = LoadRemoteWorkbookOfflineService_Factory.create(contextProvider, ridProvider);
        // Reuses the uncached remote web service provider, which is already assigned, together
        // with the offline service created just above.
        this.loadRemoteWorkbookOfflineTaskProvider = LoadRemoteWorkbookOfflineTask_Factory.create(loadRemoteWorkbookWebServiceProvider, loadRemoteWorkbookOfflineServiceProvider);
        // Eleven dependencies, in the order the view model factory expects. ChartJSDownloadTask
        // and ImportRemoteDocTask come from no-argument factories created inline. They are stored
        // in no field, so no other binding here shares them. The view model is cached, so the
        // first offlineLoadViewModel() call creates it and later calls return that same object.
        this.offlineLoadViewModelProvider = DoubleCheck.provider(OfflineLoadViewModel_Factory.create(ridProvider, workbookProvider, contextProvider, loadWorkbookTaskProvider, loadRemoteWorkbookTaskProvider, ChartJSDownloadTask_Factory.create(), fetchWMSDomainTaskProvider, pexConnectorTaskProvider, forcedUpdateCheckTaskProvider, loadRemoteWorkbookOfflineTaskProvider, ImportRemoteDocTask_Factory.create()));
        this.requestParametersProvider = new OfflinePanelRequestParametersProvider(offlinePanelComponentParam);
        // FindActionTask and FindOfflineTask are both built from this uncached web service.
        this.findWebServiceProvider = FindWebService_Factory.create(requestProvider, requestParametersProvider);
        this.findActionTaskProvider = FindActionTask_Factory.create(findWebServiceProvider);
        // Cached. OfflineSearchViewModel and SearchViewModel each get this provider, so any
        // FindInputUseCase they obtain is the same object. The same holds for the next three use
        // cases.
        this.findInputUseCaseProvider = DoubleCheck.provider(FindInputUseCase_Factory.create());
        this.endOfSearchUseCaseProvider = DoubleCheck.provider(EndOfSearchUseCase_Factory.create());
        this.refreshFindViewUseCaseProvider = DoubleCheck.provider(RefreshFindViewUseCase_Factory.create());
        this.selecteTraversalModeUseCaseProvider = DoubleCheck.provider(SelecteTraversalModeUseCase_Factory.create());
        // Needs only request parameters, unlike its web counterpart, which also takes the request.
        this.findOfflineServiceProvider = FindOfflineService_Factory.create(requestParametersProvider);
        this.findOfflineTaskProvider = FindOfflineTask_Factory.create(findWebServiceProvider, findOfflineServiceProvider);
        // Takes the same seven inputs as SearchViewModel plus the offline find task. If the shared
        // use cases change, both view models need checking.
        this.offlineSearchViewModelProvider = DoubleCheck.provider(OfflineSearchViewModel_Factory.create(workbookProvider, contextProvider, findActionTaskProvider, findInputUseCaseProvider, endOfSearchUseCaseProvider, refreshFindViewUseCaseProvider, selecteTraversalModeUseCaseProvider, findOfflineTaskProvider));
        this.responseManagerProvider = new OfflinePanelResponseManagerProvider(offlinePanelComponentParam);
        // Response manager comes first in this factory's argument order, while
        // PostDocLoadWebService takes it third. These arguments are positional, so the order shown
        // is what each factory accepts.
        this.deferredFetchWebServiceProvider = DeferredFetchWebService_Factory.create(responseManagerProvider, requestProvider, contextProvider, requestParametersProvider);
        this.deferredFetchTaskProvider = DeferredFetchTask_Factory.create(deferredFetchWebServiceProvider);
        this.postDocLoadWebServiceProvider = PostDocLoadWebService_Factory.create(contextProvider, requestProvider, responseManagerProvider, requestParametersProvider);
        this.postDocLoadTaskProvider = PostDocLoadTask_Factory.create(postDocLoadWebServiceProvider);
        this.deferredFetchOfflineServiceProvider = DeferredFetchOfflineService_Factory.create(responseManagerProvider, requestParametersProvider);
        // Combines the uncached deferred-fetch web service with its offline service. This task
        // provider itself is uncached and is passed to two view models.
        this.deferredFetchOfflineTaskProvider = DeferredFetchOfflineTask_Factory.create(deferredFetchWebServiceProvider, deferredFetchOfflineServiceProvider);
        // The offline variant of SheetLoadViewModel. It takes the same four inputs plus the
        // offline deferred-fetch task.
        this.offlineSheetLoadViewModelProvider = DoubleCheck.provider(OfflineSheetLoadViewModel_Factory.create(contextProvider, workbookProvider, deferredFetchTaskProvider, postDocLoadTaskProvider, deferredFetchOfflineTaskProvider));
        // Built on the uncached deferred-fetch task provider. Both OfflineSheetListViewModel and
        // SheetListViewModel receive this uncached SwitchSheetTask provider.
        this.switchSheetTaskProvider = SwitchSheetTask_Factory.create(deferredFetchTaskProvider);
        // These five no-argument use cases are cached, so the two sheet list view models share one
        // object of each type.
        this.fetchSheetTabPositionUseCaseProvider = DoubleCheck.provider(FetchSheetTabPositionUseCase_Factory.create());
        this.moveSheetTabUseCaseProvider = DoubleCheck.provider(MoveSheetTabUseCase_Factory.create());
        this.insertSheetTabUseCaseProvider = DoubleCheck.provider(InsertSheetTabUseCase_Factory.create());
        this.deleteSheetTabUseCaseProvider = DoubleCheck.provider(DeleteSheetTabUseCase_Factory.create());
        this.renameSheetTabUseCaseProvider = DoubleCheck.provider(RenameSheetTabUseCase_Factory.create());
        // The same first eight arguments as SheetListViewModel, followed by the offline
        // deferred-fetch task. The cached use cases above are therefore shared between the two.
        this.offlineSheetListViewModelProvider = DoubleCheck.provider(OfflineSheetListViewModel_Factory.create(workbookProvider, switchSheetTaskProvider, contextProvider, fetchSheetTabPositionUseCaseProvider, moveSheetTabUseCaseProvider, insertSheetTabUseCaseProvider, deleteSheetTabUseCaseProvider, renameSheetTabUseCaseProvider, deferredFetchOfflineTaskProvider));
        this.oleMenuUseCaseProvider = DoubleCheck.provider(OleMenuUseCase_Factory.create());
        // The OLE menu use case is cached and only this presenter model uses it. The presenter
        // model is also given the rid bridge.
        this.olePresenterModelProvider = DoubleCheck.provider(OlePresenterModel_Factory.create(contextProvider, workbookProvider, oleMenuUseCaseProvider, ridProvider));
        this.fetchDataWebServiceProvider = FetchDataWebService_Factory.create(responseManagerProvider, requestParametersProvider, requestProvider);
        this.preFetchViewportWebServiceProvider = PreFetchViewportWebService_Factory.create(workbookProvider, responseManagerProvider, requestProvider, requestParametersProvider);
        this.timerServiceProvider = TimerService_Factory.create(responseManagerProvider);
        // Three uncached services combined into one uncached task. SparklineViewModel and
        // GridViewViewModel each hold this provider, not a shared task object.
        this.fetchDataTaskProvider = FetchDataTask_Factory.create(fetchDataWebServiceProvider, preFetchViewportWebServiceProvider, timerServiceProvider);
        this.sparklineViewModelProvider = DoubleCheck.provider(SparklineViewModel_Factory.create(contextProvider, workbookProvider, fetchDataTaskProvider));
        this.reloadWorkbookWebServiceProvider = ReloadWorkbookWebService_Factory.create(responseManagerProvider, requestProvider, requestParametersProvider);
        // Only GridViewViewModel uses this reload task, alongside the shared fetch-data task
        // provider.
        this.reloadWorkbookTaskProvider = ReloadWorkbookTask_Factory.create(reloadWorkbookWebServiceProvider);
        this.gridViewViewModelProvider = DoubleCheck.provider(GridViewViewModel_Factory.create(contextProvider, workbookProvider, reloadWorkbookTaskProvider, fetchDataTaskProvider));
        this.saveToMyAccountWebServiceProvider = SaveToMyAccountWebService_Factory.create(requestProvider, requestParametersProvider);
        this.saveToAccountTaskProvider = SaveToAccountTask_Factory.create(saveToMyAccountWebServiceProvider);
        // The export web service factory takes no arguments and is created inline, so no other
        // binding here shares it.
        this.exportSheetTaskProvider = ExportSheetTask_Factory.create(ExportSheetWebService_Factory.create());
        this.showToolbarUseCaseProvider = DoubleCheck.provider(ShowToolbarUseCase_Factory.create());
        this.toolbarMenuUseCaseProvider = DoubleCheck.provider(ToolbarMenuUseCase_Factory.create());
        // This object is cached: documentEditingEnabled() returns the same instance on every call.
        this.documentEditingEnabledProvider = DoubleCheck.provider(DocumentEditingEnabled_Factory.create());
        // Together with the show, menu and appbar animation use cases, this is cached and consumed
        // only by ToolbarViewModel.
        this.toolbarUiStateUseCaseProvider = DoubleCheck.provider(ToolbarUiStateUseCase_Factory.create());
        this.appbarAnimationUseCaseProvider = DoubleCheck.provider(AppbarAnimationUseCase_Factory.create());
        // Nine dependencies: rid, context and workbook bridges, the uncached save and export
        // tasks, and four cached toolbar use cases. The view model is cached, so the first
        // toolbarViewModel() call creates it and later calls return that object.
        this.toolbarViewModelProvider = DoubleCheck.provider(ToolbarViewModel_Factory.create(ridProvider, contextProvider, workbookProvider, saveToAccountTaskProvider, exportSheetTaskProvider, showToolbarUseCaseProvider, toolbarMenuUseCaseProvider, toolbarUiStateUseCaseProvider, appbarAnimationUseCaseProvider));
        this.gridLayoutCallbackViewModelProvider = DoubleCheck.provider(GridLayoutCallbackViewModel_Factory.create(workbookProvider));
        // Needs only the two bridged base objects, workbook and context.
        this.callViewModelProvider = DoubleCheck.provider(CallViewModel_Factory.create(workbookProvider, contextProvider));
        // The four function-bar use cases created here are cached and are consumed only by
        // FunctionBarViewModel.
        this.showFunctionBarResultUseCaseProvider = DoubleCheck.provider(ShowFunctionBarResultUseCase_Factory.create());
        this.showStatusBarUseCaseProvider = DoubleCheck.provider(ShowStatusBarUseCase_Factory.create());
        this.functionBarActionStringUseCaseProvider = DoubleCheck.provider(FunctionBarActionStringUseCase_Factory.create());
        this.dataAvailabilityCheckUseCaseProvider = DoubleCheck.provider(DataAvailabilityCheckUseCase_Factory.create());
        // The web side of quick function computation, built from request and request parameters.
        this.quickFunctionComputationWebServiceProvider = QuickFunctionComputationWebService_Factory.create(requestProvider, requestParametersProvider);
        // These four conversion and validation use cases are cached and feed only
        // FunctionEvaluator. Every evaluator the uncached provider creates therefore shares them.
        this.functionResultConversionUseCaseProvider = DoubleCheck.provider(FunctionResultConversionUseCase_Factory.create());
        this.dateTimeFormatConversionUseCaseProvider = DoubleCheck.provider(DateTimeFormatConversionUseCase_Factory.create());
        this.allowFunctionValidationUseCaseProvider = DoubleCheck.provider(AllowFunctionValidationUseCase_Factory.create());
        this.arithmeticFunctionsUseCaseProvider = DoubleCheck.provider(ArithmeticFunctionsUseCase_Factory.create());
        this.functionEvaluatorProvider = FunctionEvaluator_Factory.create(workbookProvider, functionResultConversionUseCaseProvider, dateTimeFormatConversionUseCaseProvider, allowFunctionValidationUseCaseProvider, arithmeticFunctionsUseCaseProvider);
        // The offline side of quick function computation, which evaluates through
        // FunctionEvaluator instead of calling the request bridge.
        this.quickFunctionComputationOfflineServiceProvider = QuickFunctionComputationOfflineService_Factory.create(functionEvaluatorProvider);
        this.quickFunctionComputationTaskProvider = QuickFunctionComputationTask_Factory.create(quickFunctionComputationWebServiceProvider, quickFunctionComputationOfflineServiceProvider);
        // Seven inputs. The last one is the combined quick-function task, which carries both the
        // web and the offline computation paths.
        this.functionBarViewModelProvider = DoubleCheck.provider(FunctionBarViewModel_Factory.create(workbookProvider, contextProvider, showFunctionBarResultUseCaseProvider, showStatusBarUseCaseProvider, functionBarActionStringUseCaseProvider, dataAvailabilityCheckUseCaseProvider, quickFunctionComputationTaskProvider));
        // Shares the find action task provider and all four cached search use cases with
        // OfflineSearchViewModel.
        this.searchViewModelProvider = DoubleCheck.provider(SearchViewModel_Factory.create(workbookProvider, contextProvider, findActionTaskProvider, findInputUseCaseProvider, endOfSearchUseCaseProvider, refreshFindViewUseCaseProvider, selecteTraversalModeUseCaseProvider));
        this.multiRangeSelectionViewModelProvider = DoubleCheck.provider(MultiRangeSelectionViewModel_Factory.create(workbookProvider));
        this.sheetListViewModelProvider = DoubleCheck.provider(SheetListViewModel_Factory.create(workbookProvider, switchSheetTaskProvider, contextProvider, fetchSheetTabPositionUseCaseProvider, moveSheetTabUseCaseProvider, insertSheetTabUseCaseProvider, deleteSheetTabUseCaseProvider, renameSheetTabUseCaseProvider));
        // Takes the same context, workbook, deferred-fetch and post-load inputs as its offline
        // variant, but not the offline deferred-fetch task.
        this.sheetLoadViewModelProvider = DoubleCheck.provider(SheetLoadViewModel_Factory.create(contextProvider, workbookProvider, deferredFetchTaskProvider, postDocLoadTaskProvider));
        // Cached and used only by HrefViewModel.
        this.actionTileUseCaseProvider = DoubleCheck.provider(ActionTileUseCase_Factory.create());
        this.editModeProvider = DoubleCheck.provider(EditMode_Factory.create());
        this.rangeSelectorModeProvider = DoubleCheck.provider(RangeSelectorMode_Factory.create());
        this.ocrModeProvider = DoubleCheck.provider(OcrMode_Factory.create());
        this.documentStateProvider = DoubleCheck.provider(DocumentState_Factory.create());
        // Built with the cached EditMode, RangeSelectorMode, OcrMode and DocumentState. The
        // accessors for those four return the same objects, so state set through an accessor is
        // the state this view model sees.
        this.hrefViewModelProvider = DoubleCheck.provider(HrefViewModel_Factory.create(actionTileUseCaseProvider, workbookProvider, editModeProvider, rangeSelectorModeProvider, ocrModeProvider, documentStateProvider));
        this.fetchPhotoUsingZUIDServiceProvider = FetchPhotoUsingZUIDService_Factory.create(contextProvider);
        // Uncached; the service it wraps needs only context. Only CommentsViewModel is built from
        // it.
        this.fetchPhotoUsingZUIDTaskProvider = FetchPhotoUsingZUIDTask_Factory.create(fetchPhotoUsingZUIDServiceProvider);
        this.commentViewCountTextUpdateUseCaseProvider = DoubleCheck.provider(CommentViewCountTextUpdateUseCase_Factory.create());
        this.commentViewTypeValidationUseCaseProvider = DoubleCheck.provider(CommentViewTypeValidationUseCase_Factory.create());
        // Both comment use cases are cached and only this view model uses them.
        this.commentsViewModelProvider = DoubleCheck.provider(CommentsViewModel_Factory.create(workbookProvider, contextProvider, fetchPhotoUsingZUIDTaskProvider, commentViewCountTextUpdateUseCaseProvider, commentViewTypeValidationUseCaseProvider));
        // The remaining mode and flag objects are cached so that each accessor returns one object
        // per component. None of them feeds a factory in this class.
        this.sheetTabsEnabledProvider = DoubleCheck.provider(SheetTabsEnabled_Factory.create());
        this.headersEnabledProvider = DoubleCheck.provider(HeadersEnabled_Factory.create());
        this.fullscreenModeProvider = DoubleCheck.provider(FullscreenMode_Factory.create());
        this.findModeProvider = DoubleCheck.provider(FindMode_Factory.create());
        this.formulaBarEnabledProvider = DoubleCheck.provider(FormulaBarEnabled_Factory.create());
        this.formatPainterModeProvider = DoubleCheck.provider(FormatPainterMode_Factory.create());
        this.multiSelectionModeProvider = DoubleCheck.provider(MultiSelectionMode_Factory.create());
    }

    /**
     * Completes the graph. Everything it reads from initialize is already assigned because the
     * constructor calls initialize first. The module parameter is used here, for the sheet message
     * parser binding.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final OfflineViewModelModule offlineViewModelModuleParam, final OfflinePanelComponent offlinePanelComponentParam, final OfflineAppComponent offlineAppComponentParam) {
        this.formulaEditModeProvider = DoubleCheck.provider(FormulaEditMode_Factory.create());
        this.dragAndDropModeProvider = DoubleCheck.provider(DragAndDropMode_Factory.create());
        // Depends only on the workbook bridge.
        this.selectionViewModelProvider = DoubleCheck.provider(SelectionViewModel_Factory.create(workbookProvider));
        this.copyWebServiceProvider = CopyWebService_Factory.create(requestProvider, contextProvider, requestParametersProvider);
        this.copyOfflineServiceProvider = CopyOfflineService_Factory.create(requestParametersProvider);
        // Pairs the copy web service with its offline service. Only ContextMenuViewModel uses this
        // uncached task.
        this.copyTaskProvider = CopyTask_Factory.create(copyWebServiceProvider, copyOfflineServiceProvider);
        // Created here, not in initialize, because its only consumer is the sheet message parser
        // binding just below.
        this.taskIdProvider = new OfflinePanelTaskIdProvider(offlinePanelComponentParam);
        // A module method reached through its factory, given the module, context and task id. It
        // is cached, so sheetMessageParserListener() and ContextMenuViewModel get the same
        // listener.
        this.provideSheetMessageParserProvider = DoubleCheck.provider(OfflineViewModelModule_ProvideSheetMessageParserFactory.create(offlineViewModelModuleParam, contextProvider, taskIdProvider));
        this.contextMenuUseCaseProvider = DoubleCheck.provider(ContextMenuUseCase_Factory.create());
        // The context menu use case is cached and shared with the contextMenuUseCase() accessor,
        // so callers of that accessor work on the view model's own use case.
        contextMenuViewModelProvider = DoubleCheck.provider(ContextMenuViewModel_Factory.create(workbookProvider, copyTaskProvider, provideSheetMessageParserProvider, contextMenuUseCaseProvider));
        hJoinCollabWebServiceProvider = HJoinCollabWebService_Factory.create(requestProvider, requestParametersProvider);
        // Uncached. It wraps a collaboration web service built from request and request
        // parameters, and only CollaborationViewModel consumes it.
        hJoinCollabTaskProvider = HJoinCollabTask_Factory.create(hJoinCollabWebServiceProvider);
        collaborationViewModelProvider = DoubleCheck.provider(CollaborationViewModel_Factory.create(contextProvider, workbookProvider, hJoinCollabTaskProvider));
        // Needs workbook and context. It is cached like every other view model here.
        cellImageViewModelProvider = DoubleCheck.provider(CellImageViewModel_Factory.create(workbookProvider, contextProvider));
        cellContentViewModelProvider = DoubleCheck.provider(CellContentViewModel_Factory.create(workbookProvider));
        noteViewModelProvider = DoubleCheck.provider(NoteViewModel_Factory.create(workbookProvider));
        // The last binding. It is exposed only through hardKeyEventHandlingEnabled().
        hardKeyEventHandlingEnabledProvider = DoubleCheck.provider(HardKeyEventHandlingEnabled_Factory.create());
    }

    /**
     * Reads the app component directly instead of going through contextProvider, but applies the
     * same null rule.
     */
    @Override
    public Context context() {
        // Preconditions.checkNotNull throws a NullPointerException with this message when the
        // parent returns null, so a missing context fails here rather than later inside a
        // consumer.
        return Preconditions.checkNotNull(offlineAppComponent.context(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public StringBuffer rid() {
        // Forwards to the panel on every call, so it returns the panel's current buffer, not a
        // value saved by this component.
        return Preconditions.checkNotNull(offlinePanelComponent.rid(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Workbook workbook() {
        // The workbook accessor follows the same forwarding and null rule as the bridge every view
        // model is built from.
        return Preconditions.checkNotNull(offlinePanelComponent.workbook(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public ResponseManager responseManager() {
        // Forwards to the panel on each call, with the same null check as the response manager
        // bridge.
        return Preconditions.checkNotNull(offlinePanelComponent.responseManager(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public SheetCollaborationHandler sheetCollaborationHandler() {
        return Preconditions.checkNotNull(offlineAppComponent.sheetCollaborationHandler(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public SheetMessageHandler sheetMessageHandler() {
        return Preconditions.checkNotNull(offlineAppComponent.sheetMessageHandler(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The first call creates the view model and, if they are not built yet, the cached tasks it
     * depends on. Later calls return that same object.
     */
    @Override
    public OfflineLoadViewModel offlineLoadViewModel() {
        return offlineLoadViewModelProvider.get();
    }

    @Override
    public OfflineSearchViewModel offlineSearchViewModel() {
        // Returns the cached offline search view model, whose search use cases are shared with
        // searchViewModel().
        return offlineSearchViewModelProvider.get();
    }

    @Override
    public OfflineSheetLoadViewModel offlineSheetLoadViewModel() {
        return offlineSheetLoadViewModelProvider.get();
    }

    @Override
    public OfflineSheetListViewModel offlineSheetListViewModel() {
        // Returns the cached offline sheet list view model, which shares the five tab use cases
        // with sheetListViewModel().
        return offlineSheetListViewModelProvider.get();
    }

    @Override
    public OlePresenterModel olePresenterModel() {
        return olePresenterModelProvider.get();
    }

    @Override
    public SparklineViewModel sparkLineViewModel() {
        return sparklineViewModelProvider.get();
    }

    @Override
    public GridViewViewModel gridViewViewModel() {
        // Returns the cached grid view model. Its reload and fetch-data tasks come from uncached
        // providers.
        return gridViewViewModelProvider.get();
    }

    @Override
    public ToolbarViewModel toolbarViewModel() {
        return toolbarViewModelProvider.get();
    }

    @Override
    public GridLayoutCallbackViewModel gridLayoutCallbackViewModel() {
        return gridLayoutCallbackViewModelProvider.get();
    }

    @Override
    public CallViewModel callViewModel() {
        return callViewModelProvider.get();
    }

    @Override
    public FunctionBarViewModel functionBarViewModel() {
        // Returns the cached function bar view model, built with the combined web and offline
        // quick-function task.
        return functionBarViewModelProvider.get();
    }

    @Override
    public SearchViewModel searchViewModel() {
        return searchViewModelProvider.get();
    }

    @Override
    public MultiRangeSelectionViewModel multiRangeViewModel() {
        return multiRangeSelectionViewModelProvider.get();
    }

    @Override
    public SheetListViewModel sheetListViewModel() {
        return sheetListViewModelProvider.get();
    }

    @Override
    public SheetLoadViewModel sheetLoadViewModel() {
        return sheetLoadViewModelProvider.get();
    }

    @Override
    public HrefViewModel hrefViewModel() {
        return hrefViewModelProvider.get();
    }

    @Override
    public CommentsViewModel commentsViewModel() {
        return commentsViewModelProvider.get();
    }

    /**
     * Forwarded to the panel with a null check. No provider field exists for this type, and
     * nothing else in this class uses it.
     */
    @Override
    public UserPresenceParser userPresenceParser() {
        return Preconditions.checkNotNull(offlinePanelComponent.userPresenceParser(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public SyncCheckTimerTask syncCheckTimerTask() {
        // Forwards to the panel's syncCheckTimerTas() method. A null result throws, like the other
        // forwarded accessors.
        return Preconditions.checkNotNull(offlinePanelComponent.syncCheckTimerTas(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public SyncCheckTimerImplService syncCheckTimerService() {
        // Forwarded to the panel with the same null rule. This class never creates or caches the
        // service itself.
        return Preconditions.checkNotNull(offlinePanelComponent.syncCheckTimerService(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public LoadWorkbookTask loadWorkbookTask() {
        // Returns the same cached task that OfflineLoadViewModel was built with.
        return loadWorkbookTaskProvider.get();
    }

    @Override
    public LoadRemoteWorkbookTask loadRemoteWorkbookTask() {
        // Returns the cached LoadRemoteWorkbookTask. LoadRemoteWorkbookOfflineTask is separate and
        // is built from the uncached web service provider.
        return loadRemoteWorkbookTaskProvider.get();
    }

    @Override
    public EditMode editMode() {
        // The same EditMode object that HrefViewModel holds, so changes made through this accessor
        // are visible to that view model.
        return editModeProvider.get();
    }

    @Override
    public SheetTabsEnabled sheetTabsEnabled() {
        return sheetTabsEnabledProvider.get();
    }

    @Override
    public HeadersEnabled headersEnabled() {
        return headersEnabledProvider.get();
    }

    @Override
    public FullscreenMode fullscreenMode() {
        return fullscreenModeProvider.get();
    }

    @Override
    public DocumentEditingEnabled documentEditingEnabled() {
        // Returns the cached DocumentEditingEnabled. No factory in this class receives it.
        return documentEditingEnabledProvider.get();
    }

    @Override
    public DocumentState documentState() {
        // Shared with HrefViewModel, like EditMode.
        return documentStateProvider.get();
    }

    @Override
    public FindMode findMode() {
        return findModeProvider.get();
    }

    @Override
    public FormulaBarEnabled formulaBarEnabled() {
        return formulaBarEnabledProvider.get();
    }

    @Override
    public FormatPainterMode formatPainterMode() {
        return formatPainterModeProvider.get();
    }

    @Override
    public MultiSelectionMode multiSelectionMode() {
        return multiSelectionModeProvider.get();
    }

    @Override
    public RangeSelectorMode rangeSelectorMode() {
        // Shared with HrefViewModel.
        return rangeSelectorModeProvider.get();
    }

    @Override
    public FormulaEditMode formulaEditMode() {
        return formulaEditModeProvider.get();
    }

    @Override
    public DragAndDropMode dragAndDropMode() {
        return dragAndDropModeProvider.get();
    }

    @Override
    public SelectionViewModel selectionViewModel() {
        return selectionViewModelProvider.get();
    }

    @Override
    public OcrMode ocrMode() {
        // Shared with HrefViewModel.
        return ocrModeProvider.get();
    }

    @Override
    public ContextMenuViewModel contextMenuViewModel() {
        return contextMenuViewModelProvider.get();
    }

    @Override
    public ContextMenuUseCase contextMenuUseCase() {
        // The cached use case ContextMenuViewModel is built with.
        return contextMenuUseCaseProvider.get();
    }

    @Override
    public CollaborationViewModel collaborationViewModel() {
        return collaborationViewModelProvider.get();
    }

    @Override
    public CellImageViewModel cellImageViewModel() {
        return cellImageViewModelProvider.get();
    }

    @Override
    public CellContentViewModel cellContentViewModel() {
        return cellContentViewModelProvider.get();
    }

    @Override
    public NoteViewModel noteViewModel() {
        return noteViewModelProvider.get();
    }

    @Override
    public HardKeyEventHandlingEnabled hardKeyEventHandlingEnabled() {
        // Cached, so every call returns the same flag object.
        return hardKeyEventHandlingEnabledProvider.get();
    }

    @Override
    public Request<?> request() {
        // Reads the app component directly each time and throws on null, like the request bridge.
        return Preconditions.checkNotNull(offlineAppComponent.request(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public SheetMessageParser.SheetMessageParserListener sheetMessageParserListener() {
        // The cached listener from OfflineViewModelModule. It is the same object
        // ContextMenuViewModel received.
        return provideSheetMessageParserProvider.get();
    }

    /**
     * The body is empty, so a call neither reads from this component nor writes into the
     * container.
     */
    @Override
    public void inject(OfflineViewModelContainer offlineViewModelContainerParam) {
    }

    /**
     * Collects the two required parents. Setters may be called in any order and more than once;
     * the last value set is the one used.
     */
    private static final class Builder implements OfflineViewModelComponent.Builder {
        private OfflinePanelComponent offlinePanelComponent;

        private OfflineAppComponent offlineAppComponent;

        private Builder() {
        }

        @Override
        public Builder panelComponent(OfflinePanelComponent offlinePanelComponentParam) {
            // Rejects null right away with a NullPointerException, so the failure is raised at the
            // setter call, not later in build().
            this.offlinePanelComponent = Preconditions.checkNotNull(offlinePanelComponentParam);
            return this;
        }

        @Override
        public Builder appComponent(OfflineAppComponent offlineAppComponentParam) {
            // The same immediate null rule as panelComponent.
            this.offlineAppComponent = Preconditions.checkNotNull(offlineAppComponentParam);
            return this;
        }

        @Override
        public OfflineViewModelComponent build() {
            // checkBuilderRequirement throws an IllegalStateException when a parent was never set.
            // Both checks run before construction, so no partly wired component is ever created.
            Preconditions.checkBuilderRequirement(offlinePanelComponent, OfflinePanelComponent.class);
            Preconditions.checkBuilderRequirement(offlineAppComponent, OfflineAppComponent.class);
            // Every build() creates a new OfflineViewModelModule and a new component. Calling
            // build() twice on one builder yields two components with separate caches over the
            // same parents.
            return new DaggerOfflineViewModelComponent(new OfflineViewModelModule(), offlinePanelComponent, offlineAppComponent);
        }
    }

    /**
     * Bridge to the panel's response manager. It keeps only the parent reference and calls the
     * parent on every get(), so nothing is cached here.
     */
    private static class OfflinePanelResponseManagerProvider implements Provider<ResponseManager> {
        private final OfflinePanelComponent offlinePanelComponent;

        OfflinePanelResponseManagerProvider(OfflinePanelComponent offlinePanelComponent) {
            this.offlinePanelComponent = offlinePanelComponent;
        }

        @Override
        public ResponseManager get() {
            // A null response manager throws here, at the moment a service asks for it.
            return Preconditions.checkNotNull(offlinePanelComponent.responseManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Bridge to the panel's task id. It is used only when the sheet message parser listener is
     * built.
     */
    private static class OfflinePanelTaskIdProvider implements Provider<Integer> {
        private final OfflinePanelComponent offlinePanelComponent;

        OfflinePanelTaskIdProvider(OfflinePanelComponent offlinePanelComponent) {
            this.offlinePanelComponent = offlinePanelComponent;
        }

        @Override
        public Integer get() {
            // Unlike the other bridges, this one returns the result without a null check.
            return offlinePanelComponent.taskId();
        }
    }

    /**
     * Bridge to the panel's request parameters, re-read on every get().
     */
    private static class OfflinePanelRequestParametersProvider implements Provider<RequestParameters> {
        private final OfflinePanelComponent offlinePanelComponent;

        OfflinePanelRequestParametersProvider(OfflinePanelComponent offlinePanelComponent) {
            this.offlinePanelComponent = offlinePanelComponent;
        }

        @Override
        public RequestParameters get() {
            // Throws NullPointerException with this message when the panel has no request
            // parameters.
            return Preconditions.checkNotNull(offlinePanelComponent.requestParameters(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Bridge to the panel's rid buffer. Consumers receive what the panel returns at the moment
     * get() is called.
     */
    private static class OfflinePanelRidProvider implements Provider<StringBuffer> {
        private final OfflinePanelComponent offlinePanelComponent;

        OfflinePanelRidProvider(OfflinePanelComponent offlinePanelComponent) {
            this.offlinePanelComponent = offlinePanelComponent;
        }

        @Override
        public StringBuffer get() {
            return Preconditions.checkNotNull(offlinePanelComponent.rid(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Bridge to the panel's workbook. It is re-read on each get(), so the workbook consumers
     * receive follows the panel at the moment they ask.
     */
    private static class OfflinePanelWorkbookProvider implements Provider<Workbook> {
        private final OfflinePanelComponent offlinePanelComponent;

        OfflinePanelWorkbookProvider(OfflinePanelComponent offlinePanelComponent) {
            this.offlinePanelComponent = offlinePanelComponent;
        }

        @Override
        public Workbook get() {
            // A null workbook throws here, the first time a view model or service needs it.
            return Preconditions.checkNotNull(offlinePanelComponent.workbook(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Bridge to the app context. Many services and view models depend on it, and it is re-read on
     * every get().
     */
    private static class OfflineAppContextProvider implements Provider<Context> {
        private final OfflineAppComponent offlineAppComponent;

        OfflineAppContextProvider(OfflineAppComponent offlineAppComponent) {
            this.offlineAppComponent = offlineAppComponent;
        }

        @Override
        public Context get() {
            return Preconditions.checkNotNull(offlineAppComponent.context(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Bridge to the app's request object, used by every web service that takes a request.
     */
    private static class OfflineAppRequestProvider implements Provider<Request<?>> {
        private final OfflineAppComponent offlineAppComponent;

        OfflineAppRequestProvider(OfflineAppComponent offlineAppComponent) {
            this.offlineAppComponent = offlineAppComponent;
        }

        @Override
        public Request<?> get() {
            // Throws NullPointerException with this message when the app component returns no
            // request.
            return Preconditions.checkNotNull(offlineAppComponent.request(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Bridge to the app's collaboration handler. Its only consumer in this class is the pex
     * connector web service.
     */
    private static class OfflineAppSheetCollaborationHandlerProvider implements Provider<SheetCollaborationHandler> {
        private final OfflineAppComponent offlineAppComponent;

        OfflineAppSheetCollaborationHandlerProvider(OfflineAppComponent offlineAppComponent) {
            this.offlineAppComponent = offlineAppComponent;
        }

        @Override
        public SheetCollaborationHandler get() {
            return Preconditions.checkNotNull(offlineAppComponent.sheetCollaborationHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Bridge to the app's message handler, which also feeds only the pex connector web service.
     */
    private static class OfflineAppSheetMessageHandlerProvider implements Provider<SheetMessageHandler> {
        private final OfflineAppComponent offlineAppComponent;

        OfflineAppSheetMessageHandlerProvider(OfflineAppComponent offlineAppComponent) {
            this.offlineAppComponent = offlineAppComponent;
        }

        @Override
        public SheetMessageHandler get() {
            // A null handler throws here, when the connector service is being built.
            return Preconditions.checkNotNull(offlineAppComponent.sheetMessageHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
