/*
 * Builds and holds the object graph for the reader's view models with Dagger. A Builder takes a
 * panel component and an app component, and the constructor then wires one Provider per binding in
 * two initialization passes. Bindings owned by the parent components are read through small
 * adapter providers that call the parent again on every get(). Each view model, use case and
 * state-identifier object is wrapped in DoubleCheck, so it is created once per component and then
 * shared by every accessor and dependent. Web services and most tasks are left unscoped and are
 * built fresh for each dependent. Accessors either return these memoized instances or forward
 * straight to a parent component, and inject() fills a ReaderViewModelContainer with the panel's
 * resource id.
 */
package com.zoho.sheet.android.di.reader;

import android.content.Context;

import com.zoho.sheet.android.data.parser.SheetMessageParser;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel_Factory;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.pex.PexConnector;
import com.zoho.sheet.android.pex.SheetCollaborationHandler;
import com.zoho.sheet.android.pex.SheetMessageHandler;
import com.zoho.sheet.android.reader.ReaderViewModelContainer;
import com.zoho.sheet.android.reader.ReaderViewModelContainer_MembersInjector;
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
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel;
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel_Factory;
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
import com.zoho.sheet.android.reader.feature.print.PrintViewModel;
import com.zoho.sheet.android.reader.feature.print.PrintViewModel_Factory;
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
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceViewModel;
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceViewModel_Factory;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;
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
import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService;
import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService_Factory;
import com.zoho.sheet.android.reader.service.web.userpresence.SendPresenceWebService;
import com.zoho.sheet.android.reader.service.web.userpresence.SendPresenceWebService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService;
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService;
import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService_Factory;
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
import com.zoho.sheet.android.reader.task.userpresence.GetWMSUsersTask;
import com.zoho.sheet.android.reader.task.userpresence.GetWMSUsersTask_Factory;
import com.zoho.sheet.android.reader.task.userpresence.SendPresenceTask;
import com.zoho.sheet.android.reader.task.userpresence.SendPresenceTask_Factory;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask_Factory;
import com.zoho.sheet.android.reader.task.wms.FetchWMSDomainTask;
import com.zoho.sheet.android.reader.task.wms.FetchWMSDomainTask_Factory;
import com.zoho.sheet.android.reader.task.wms.PexConnectorTask;
import com.zoho.sheet.android.reader.task.wms.PexConnectorTask_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements ReaderViewModelComponent; one instance is one graph, so memoized objects live exactly
 * as long as the instance that built them. The constructor is private, so callers go through
 * builder(). A second instance built from the same parents gets its own view models and modes but
 * reads the same parent-owned objects.
 */
public final class DaggerReaderViewModelComponent implements ReaderViewModelComponent {
  /**
   * Adapter over the app component's context(); it is passed to most factories below, so it is
   * assigned first in initialize.
   */
  private Provider<Context> contextProvider;

  /**
   * This field and the fullscreen, hard-key, header and sheet-tab mode fields are assigned in
   * initialize2. They stay null until the constructor has run both passes.
   */
  private Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  /**
   * Assigned in initialize rather than initialize2, because HrefViewModel's factory needs it
   * there; the same memoized instance is later returned by documentState().
   */
  private Provider<DocumentState> documentStateProvider;

  private Provider<FullscreenMode> fullscreenModeProvider;

  private Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider;

  private Provider<HeadersEnabled> headersEnabledProvider;

  private Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

  /**
   * These use-case providers are memoized, so every FunctionEvaluator built from
   * functionEvaluatorProvider receives the same four conversion and validation objects.
   */
  private Provider<AllowFunctionValidationUseCase> allowFunctionValidationUseCaseProvider;

  private Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsUseCaseProvider;

  private Provider<DataAvailabilityCheckUseCase> dataAvailabilityCheckUseCaseProvider;

  private Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider;

  private Provider<FunctionBarActionStringUseCase> functionBarActionStringUseCaseProvider;

  private Provider<FunctionResultConversionUseCase> functionResultConversionUseCaseProvider;

  private Provider<ShowFunctionBarResultUseCase> showFunctionBarResultUseCaseProvider;

  private Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider;

  /**
   * Unscoped: each get() builds a new FunctionEvaluator, which happens whenever a new offline
   * quick-function service is built.
   */
  private Provider<FunctionEvaluator> functionEvaluatorProvider;

  private Provider<QuickFunctionComputationOfflineService> quickFunctionComputationOfflineServiceProvider;

  private Provider<QuickFunctionComputationWebService> quickFunctionComputationWebServiceProvider;

  private Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider;

  private Provider<FunctionBarViewModel> functionBarViewModelProvider;

  private Provider<OleMenuUseCase> oleMenuUseCaseProvider;

  /**
   * Adapter that asks the panel component for its workbook on every get(), with no caching here.
   * An object built later receives whatever the panel returns at that moment.
   */
  private Provider<Workbook> workbookProvider;

  /**
   * The resource id arrives as the panel's StringBuffer; the adapter hands the reference through,
   * so holders see later changes the panel makes to that buffer.
   */
  private Provider<StringBuffer> ridProvider;

  private Provider<ResponseManager> responseManagerProvider;

  private Provider<RequestParameters> requestParametersProvider;

  /**
   * Wildcard-typed request taken from the app component; each web service factory below receives
   * this same adapter.
   */
  private Provider<Request<?>> requestProvider;

  private Provider<FetchDataWebService> fetchDataWebServiceProvider;

  private Provider<PreFetchViewportWebService> preFetchViewportWebServiceProvider;

  private Provider<TimerService> timerServiceProvider;

  /**
   * Unscoped. SparklineViewModel and GridViewViewModel each receive their own FetchDataTask built
   * from this provider, and they do not share one.
   */
  private Provider<FetchDataTask> fetchDataTaskProvider;

  private Provider<SparklineViewModel> sparklineViewModelProvider;

  private Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider;

  private Provider<ReloadWorkbookWebService> reloadWorkbookWebServiceProvider;

  private Provider<GridViewViewModel> gridViewViewModelProvider;

  private Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider;

  private Provider<SaveToAccountTask> saveToAccountTaskProvider;

  private Provider<ExportSheetTask> exportSheetTaskProvider;

  private Provider<ShowToolbarUseCase> showToolbarUseCaseProvider;

  private Provider<ToolbarMenuUseCase> toolbarMenuUseCaseProvider;

  private Provider<ToolbarUiStateUseCase> toolbarUiStateUseCaseProvider;

  private Provider<AppbarAnimationUseCase> appbarAnimationUseCaseProvider;

  private Provider<ToolbarViewModel> toolbarViewModelProvider;

  private Provider<GridLayoutCallbackViewModel> gridLayoutCallbackViewModelProvider;

  private Provider<CallViewModel> callViewModelProvider;

  private Provider<FindWebService> findWebServiceProvider;

  private Provider<FindActionTask> findActionTaskProvider;

  private Provider<FindInputUseCase> findInputUseCaseProvider;

  private Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider;

  private Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider;

  private Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider;

  private Provider<SearchViewModel> searchViewModelProvider;

  private Provider<MultiRangeSelectionViewModel> multiRangeSelectionViewModelProvider;

  private Provider<DeferredFetchWebService> deferredFetchWebServiceProvider;

  private Provider<DeferredFetchTask> deferredFetchTaskProvider;

  private Provider<SwitchSheetTask> switchSheetTaskProvider;

  private Provider<FetchSheetTabPositionUseCase> fetchSheetTabPositionUseCaseProvider;

  private Provider<MoveSheetTabUseCase> moveSheetTabUseCaseProvider;

  private Provider<InsertSheetTabUseCase> insertSheetTabUseCaseProvider;

  private Provider<DeleteSheetTabUseCase> deleteSheetTabUseCaseProvider;

  private Provider<RenameSheetTabUseCase> renameSheetTabUseCaseProvider;

  private Provider<SheetListViewModel> sheetListViewModelProvider;

  private Provider<PostDocLoadWebService> postDocLoadWebServiceProvider;

  private Provider<PostDocLoadTask> postDocLoadTaskProvider;

  private Provider<SheetLoadViewModel> sheetLoadViewModelProvider;

  private Provider<ActionTileUseCase> actionTileUseCaseProvider;

  private Provider<EditMode> editModeProvider;

  private Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private Provider<OcrMode> ocrModeProvider;

  private Provider<HrefViewModel> hrefViewModelProvider;

  private Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider;

  private Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider;

  private Provider<CommentViewCountTextUpdateUseCase> commentViewCountTextUpdateUseCaseProvider;

  private Provider<CommentViewTypeValidationUseCase> commentViewTypeValidationUseCaseProvider;

  private Provider<CommentsViewModel> commentsViewModelProvider;

  private Provider<LoadWorkbookWebService> loadWorkbookWebServiceProvider;

  /**
   * This task and the remote-load task are the only task providers wrapped in DoubleCheck.
   * loadWorkbookTask() and ReaderLoadViewModel therefore see one shared instance.
   */
  private Provider<LoadWorkbookTask> loadWorkbookTaskProvider;

  private Provider<LoadRemoteWorkbookWebService> loadRemoteWorkbookWebServiceProvider;

  private Provider<LoadRemoteWorkbookTask> loadRemoteWorkbookTaskProvider;

  private Provider<ForcedUpdateCheckService> forcedUpdateCheckServiceProvider;

  private Provider<ForcedUpdateCheckTask> forcedUpdateCheckTaskProvider;

  private Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider;

  private Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider;

  private Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;

  private Provider<SheetMessageHandler> sheetMessageHandlerProvider;

  private Provider<PexConnectorWebService> pexConnectorWebServiceProvider;

  private Provider<PexConnectorTask> pexConnectorTaskProvider;

  private Provider<ReaderLoadViewModel> readerLoadViewModelProvider;

  private Provider<UserPresenceParser> userPresenceParserProvider;

  private Provider<GetWMSUsersWebService> getWMSUsersWebServiceProvider;

  private Provider<GetWMSUsersTask> getWMSUsersTaskProvider;

  private Provider<SendPresenceWebService> sendPresenceWebServiceProvider;

  private Provider<SendPresenceTask> sendPresenceTaskProvider;

  private Provider<CollaboratorPresenceViewModel> collaboratorPresenceViewModelProvider;

  private Provider<FindMode> findModeProvider;

  private Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private Provider<FormatPainterMode> formatPainterModeProvider;

  private Provider<MultiSelectionMode> multiSelectionModeProvider;

  private Provider<FormulaEditMode> formulaEditModeProvider;

  private Provider<DragAndDropMode> dragAndDropModeProvider;

  private Provider<SelectionViewModel> selectionViewModelProvider;

  /**
   * Supplies the panel's task id to the sheet message parser binding only.
   */
  private Provider<Integer> taskIdProvider;

  /**
   * Memoized parser listener from ReaderViewModelModule, consumed only by ContextMenuViewModel in
   * this graph.
   */
  private Provider<SheetMessageParser.SheetMessageParserListener> provideSheetMessageParserProvider;

  private Provider<ContextMenuUseCase> contextMenuUseCaseProvider;

  private Provider<ContextMenuViewModel> contextMenuViewModelProvider;

  private Provider<CopyWebService> copyWebServiceProvider;

  private Provider<CopyOfflineService> copyOfflineServiceProvider;

  private Provider<CopyTask> copyTaskProvider;

  private Provider<HJoinCollabWebService> hJoinCollabWebServiceProvider;

  private Provider<HJoinCollabTask> hJoinCollabTaskProvider;

  private Provider<CollaborationViewModel> collaborationViewModelProvider;

  private Provider<CellImageViewModel> cellImageViewModelProvider;

  private Provider<CellContentViewModel> cellContentViewModelProvider;

  private Provider<NoteViewModel> noteViewModelProvider;

  private Provider<PrintViewModel> printViewModelProvider;

  private Provider<OlePresenterModel> olePresenterModelProvider;

  /**
   * Kept for the accessors that forward directly to the panel and for inject(); the panel adapters
   * hold their own reference to the same object.
   */
  private final ReaderPanelComponent readerPanelComponent;

  /**
   * Kept for context(), pexConnector() and sheetCollaborationHandler(), which bypass the local
   * adapters and call the app component on each use.
   */
  private final ReaderAppComponent readerAppComponent;

  /**
   * Reached only from Builder.build(), which has already rejected missing parent components, so
   * neither argument is null here.
   */
  private DaggerReaderViewModelComponent(
      ReaderViewModelModule readerViewModelModule,
      ReaderPanelComponent readerPanelComponent,
      ReaderAppComponent readerAppComponent) {
    // The two parent references are stored before the initialization passes, because the accessor
    // methods rely on them and not on the providers.
    this.readerPanelComponent = readerPanelComponent;
    this.readerAppComponent = readerAppComponent;
    // Must run before initialize2: the second pass reads workbookProvider and contextProvider,
    // which the first pass assigns. Swapping the calls would hand null providers to the note and
    // print factories.
    initialize(readerViewModelModule, readerPanelComponent, readerAppComponent);
    // The second pass only adds providers. Every field is therefore assigned once the constructor
    // returns, and no accessor should be called before that.
    initialize2(readerViewModelModule, readerPanelComponent, readerAppComponent);
  }

  /**
   * Entry point for callers; both panelComponent() and appComponent() must be set before build().
   */
  public static ReaderViewModelComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Suppresses unchecked warnings raised by passing generic Provider fields into the factory
   * create methods. Statement order matters: each create call captures the provider fields as they
   * stand, so a dependency must be assigned above its first use or the factory keeps a null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final ReaderViewModelModule readerViewModelModule,
      final ReaderPanelComponent readerPanelComponent,
      final ReaderAppComponent readerAppComponent) {
    // Assigned first because it feeds the OLE presenter directly below and most later factories.
    this.contextProvider = new AppContextProvider(readerAppComponent);
    this.workbookProvider = new PanelWorkbookProvider(readerPanelComponent);
    // OleMenuUseCase has no dependencies; DoubleCheck makes the first get() create it and every
    // later get() return that object, under a lock for thread safety.
    this.oleMenuUseCaseProvider = DoubleCheck.provider(OleMenuUseCase_Factory.create());
    this.ridProvider = new PanelRidProvider(readerPanelComponent);
    // First call to olePresenterModel() builds the presenter with the app context, the panel
    // workbook and rid, and the shared menu use case. Later calls return that same presenter.
    this.olePresenterModelProvider =
        DoubleCheck.provider(
            OlePresenterModel_Factory.create(
                contextProvider, workbookProvider, oleMenuUseCaseProvider, ridProvider));
    // The response manager and request parameters both come from the panel, and the request comes
    // from the app. Together they are the common inputs of the web services that follow.
    this.responseManagerProvider = new PanelResponseManagerProvider(readerPanelComponent);
    this.requestParametersProvider =
        new PanelRequestParametersProvider(readerPanelComponent);
    this.requestProvider = new AppRequestProvider(readerAppComponent);
    // Unscoped factory: each FetchDataTask built below gets its own FetchDataWebService.
    this.fetchDataWebServiceProvider =
        FetchDataWebService_Factory.create(
            responseManagerProvider, requestParametersProvider, requestProvider);
    // Unlike FetchDataWebService, this one also takes the workbook, so it is ordered after
    // workbookProvider.
    this.preFetchViewportWebServiceProvider =
        PreFetchViewportWebService_Factory.create(
            workbookProvider, responseManagerProvider, requestProvider, requestParametersProvider);
    // The timer service needs only the response manager.
    this.timerServiceProvider = TimerService_Factory.create(responseManagerProvider);
    // Combines the three services just assigned; all three must exist above this line, or the task
    // factory would capture null providers.
    this.fetchDataTaskProvider =
        FetchDataTask_Factory.create(
            fetchDataWebServiceProvider, preFetchViewportWebServiceProvider, timerServiceProvider);
    // Trace of the first sparkLineViewModel() call: DoubleCheck runs the factory, which pulls the
    // context and workbook from the parents and a new FetchDataTask, which in turn builds fresh
    // fetch, prefetch and timer services.
    this.sparklineViewModelProvider =
        DoubleCheck.provider(
            SparklineViewModel_Factory.create(contextProvider, workbookProvider, fetchDataTaskProvider));
    // The reload chain has to be assigned before GridViewViewModel, which takes the task provider.
    this.reloadWorkbookWebServiceProvider =
        ReloadWorkbookWebService_Factory.create(
            responseManagerProvider, requestProvider, requestParametersProvider);
    this.reloadWorkbookTaskProvider =
        ReloadWorkbookTask_Factory.create(reloadWorkbookWebServiceProvider);
    // Grid view model shares the workbook and context with the others, but gets its own reload
    // task and its own fetch-data task, since neither provider is memoized.
    this.gridViewViewModelProvider =
        DoubleCheck.provider(
            GridViewViewModel_Factory.create(
                contextProvider, workbookProvider, reloadWorkbookTaskProvider, fetchDataTaskProvider));
    // Save and export services feed only the toolbar view model below.
    this.saveToMyAccountWebServiceProvider =
        SaveToMyAccountWebService_Factory.create(requestProvider, requestParametersProvider);
    this.saveToAccountTaskProvider = SaveToAccountTask_Factory.create(saveToMyAccountWebServiceProvider);
    // The export web service factory takes no inputs, so it is created inline and not kept in a
    // field.
    this.exportSheetTaskProvider =
        ExportSheetTask_Factory.create(ExportSheetWebService_Factory.create());
    // The four toolbar use cases are memoized; every toolbar view model in this graph shares them.
    this.showToolbarUseCaseProvider = DoubleCheck.provider(ShowToolbarUseCase_Factory.create());
    this.toolbarMenuUseCaseProvider = DoubleCheck.provider(ToolbarMenuUseCase_Factory.create());
    this.toolbarUiStateUseCaseProvider = DoubleCheck.provider(ToolbarUiStateUseCase_Factory.create());
    this.appbarAnimationUseCaseProvider = DoubleCheck.provider(AppbarAnimationUseCase_Factory.create());
    // First toolbarViewModel() call builds it with the panel rid, app context, workbook, a new
    // SaveToAccountTask backed by a new web service, a new ExportSheetTask, and the four shared
    // toolbar use cases. A second call returns the same object without running the factory again.
    this.toolbarViewModelProvider =
        DoubleCheck.provider(
            ToolbarViewModel_Factory.create(
                ridProvider,
                contextProvider,
                workbookProvider,
                saveToAccountTaskProvider,
                exportSheetTaskProvider,
                showToolbarUseCaseProvider,
                toolbarMenuUseCaseProvider,
                toolbarUiStateUseCaseProvider,
                appbarAnimationUseCaseProvider));
    // Needs only the workbook, so it can sit anywhere after workbookProvider.
    this.gridLayoutCallbackViewModelProvider =
        DoubleCheck.provider(GridLayoutCallbackViewModel_Factory.create(workbookProvider));
    this.callViewModelProvider =
        DoubleCheck.provider(CallViewModel_Factory.create(workbookProvider, contextProvider));
    // The function-bar use cases are memoized and built on first demand, not when this line runs.
    this.showFunctionBarResultUseCaseProvider =
        DoubleCheck.provider(ShowFunctionBarResultUseCase_Factory.create());
    this.showStatusBarUseCaseProvider = DoubleCheck.provider(ShowStatusBarUseCase_Factory.create());
    this.functionBarActionStringUseCaseProvider =
        DoubleCheck.provider(FunctionBarActionStringUseCase_Factory.create());
    this.dataAvailabilityCheckUseCaseProvider =
        DoubleCheck.provider(DataAvailabilityCheckUseCase_Factory.create());
    // The web half of quick function computation needs only the request and parameters.
    this.quickFunctionComputationWebServiceProvider =
        QuickFunctionComputationWebService_Factory.create(requestProvider, requestParametersProvider);
    this.functionResultConversionUseCaseProvider =
        DoubleCheck.provider(FunctionResultConversionUseCase_Factory.create());
    this.dateTimeFormatConversionUseCaseProvider =
        DoubleCheck.provider(DateTimeFormatConversionUseCase_Factory.create());
    this.allowFunctionValidationUseCaseProvider =
        DoubleCheck.provider(AllowFunctionValidationUseCase_Factory.create());
    this.arithmeticFunctionsUseCaseProvider =
        DoubleCheck.provider(ArithmeticFunctionsUseCase_Factory.create());
    // Unscoped evaluator over the workbook and the four memoized use cases assigned just above.
    // The use cases must be assigned before this call.
    this.functionEvaluatorProvider =
        FunctionEvaluator_Factory.create(
            workbookProvider,
            functionResultConversionUseCaseProvider,
            dateTimeFormatConversionUseCaseProvider,
            allowFunctionValidationUseCaseProvider,
            arithmeticFunctionsUseCaseProvider);
    // The offline service wraps the evaluator provider, so each new offline service pulls a fresh
    // FunctionEvaluator.
    this.quickFunctionComputationOfflineServiceProvider =
        QuickFunctionComputationOfflineService_Factory.create(functionEvaluatorProvider);
    // The task receives both the web and offline services. Which one is used is decided inside the
    // task, outside this file.
    this.quickFunctionComputationTaskProvider =
        QuickFunctionComputationTask_Factory.create(
            quickFunctionComputationWebServiceProvider,
            quickFunctionComputationOfflineServiceProvider);
    // First functionBarViewModel() call resolves the chain view model, new task, new web and
    // offline services, new evaluator, then the shared use cases; all later calls reuse the stored
    // view model.
    this.functionBarViewModelProvider =
        DoubleCheck.provider(
            FunctionBarViewModel_Factory.create(
                workbookProvider,
                contextProvider,
                showFunctionBarResultUseCaseProvider,
                showStatusBarUseCaseProvider,
                functionBarActionStringUseCaseProvider,
                dataAvailabilityCheckUseCaseProvider,
                quickFunctionComputationTaskProvider));
    // The find chain runs web service, then action task, then SearchViewModel; only the four find
    // use cases and the view model are memoized.
    this.findWebServiceProvider =
        FindWebService_Factory.create(requestProvider, requestParametersProvider);
    this.findActionTaskProvider = FindActionTask_Factory.create(findWebServiceProvider);
    this.findInputUseCaseProvider = DoubleCheck.provider(FindInputUseCase_Factory.create());
    this.endOfSearchUseCaseProvider = DoubleCheck.provider(EndOfSearchUseCase_Factory.create());
    this.refreshFindViewUseCaseProvider = DoubleCheck.provider(RefreshFindViewUseCase_Factory.create());
    this.selecteTraversalModeUseCaseProvider =
        DoubleCheck.provider(SelecteTraversalModeUseCase_Factory.create());
    // SearchViewModel receives a new FindActionTask and the shared find use cases, in the order
    // its factory declares.
    this.searchViewModelProvider =
        DoubleCheck.provider(
            SearchViewModel_Factory.create(
                workbookProvider,
                contextProvider,
                findActionTaskProvider,
                findInputUseCaseProvider,
                endOfSearchUseCaseProvider,
                refreshFindViewUseCaseProvider,
                selecteTraversalModeUseCaseProvider));
    this.multiRangeSelectionViewModelProvider =
        DoubleCheck.provider(MultiRangeSelectionViewModel_Factory.create(workbookProvider));
    // The deferred fetch service is the only service here taking the context as well as the
    // network inputs.
    this.deferredFetchWebServiceProvider =
        DeferredFetchWebService_Factory.create(
            responseManagerProvider, requestProvider, contextProvider, requestParametersProvider);
    // This unscoped provider is used twice: through SwitchSheetTask for the sheet list and
    // directly by SheetLoadViewModel. Each gets its own task.
    this.deferredFetchTaskProvider =
        DeferredFetchTask_Factory.create(deferredFetchWebServiceProvider);
    // Wraps the deferred fetch provider, so a new SwitchSheetTask also brings a new
    // DeferredFetchTask.
    this.switchSheetTaskProvider = SwitchSheetTask_Factory.create(deferredFetchTaskProvider);
    this.fetchSheetTabPositionUseCaseProvider =
        DoubleCheck.provider(FetchSheetTabPositionUseCase_Factory.create());
    this.moveSheetTabUseCaseProvider = DoubleCheck.provider(MoveSheetTabUseCase_Factory.create());
    this.insertSheetTabUseCaseProvider = DoubleCheck.provider(InsertSheetTabUseCase_Factory.create());
    this.deleteSheetTabUseCaseProvider = DoubleCheck.provider(DeleteSheetTabUseCase_Factory.create());
    this.renameSheetTabUseCaseProvider = DoubleCheck.provider(RenameSheetTabUseCase_Factory.create());
    // Sheet list view model combines a new switch task with five memoized tab use cases and the
    // context and workbook.
    this.sheetListViewModelProvider =
        DoubleCheck.provider(
            SheetListViewModel_Factory.create(
                workbookProvider,
                switchSheetTaskProvider,
                contextProvider,
                fetchSheetTabPositionUseCaseProvider,
                moveSheetTabUseCaseProvider,
                insertSheetTabUseCaseProvider,
                deleteSheetTabUseCaseProvider,
                renameSheetTabUseCaseProvider));
    // The post-load service feeds only PostDocLoadTask, which only SheetLoadViewModel consumes.
    this.postDocLoadWebServiceProvider =
        PostDocLoadWebService_Factory.create(
            contextProvider, requestProvider, responseManagerProvider, requestParametersProvider);
    this.postDocLoadTaskProvider = PostDocLoadTask_Factory.create(postDocLoadWebServiceProvider);
    // Receives its own DeferredFetchTask and PostDocLoadTask. Sharing one DeferredFetchTask with
    // the sheet list would need that provider memoized.
    this.sheetLoadViewModelProvider =
        DoubleCheck.provider(
            SheetLoadViewModel_Factory.create(
                contextProvider, workbookProvider, deferredFetchTaskProvider, postDocLoadTaskProvider));
    // These four memoized objects are created here because HrefViewModel needs them. The same
    // instances are later returned by editMode(), rangeSelectorMode(), ocrMode() and
    // documentState().
    this.actionTileUseCaseProvider = DoubleCheck.provider(ActionTileUseCase_Factory.create());
    this.editModeProvider = DoubleCheck.provider(EditMode_Factory.create());
    this.rangeSelectorModeProvider = DoubleCheck.provider(RangeSelectorMode_Factory.create());
    this.ocrModeProvider = DoubleCheck.provider(OcrMode_Factory.create());
    this.documentStateProvider = DoubleCheck.provider(DocumentState_Factory.create());
    // Because the mode providers are memoized, HrefViewModel holds the very objects the
    // component's mode accessors return, so state kept in them is visible on both sides.
    this.hrefViewModelProvider =
        DoubleCheck.provider(
            HrefViewModel_Factory.create(
                actionTileUseCaseProvider,
                workbookProvider,
                editModeProvider,
                rangeSelectorModeProvider,
                ocrModeProvider,
                documentStateProvider));
    // The photo fetch chain needs only the context; its task provider is unscoped and used by both
    // comments and collaborator presence.
    this.fetchPhotoUsingZUIDServiceProvider =
        FetchPhotoUsingZUIDService_Factory.create(contextProvider);
    this.fetchPhotoUsingZUIDTaskProvider =
        FetchPhotoUsingZUIDTask_Factory.create(fetchPhotoUsingZUIDServiceProvider);
    // Comment use cases are memoized and shared across any comments view model built here, which
    // by DoubleCheck is one.
    this.commentViewCountTextUpdateUseCaseProvider =
        DoubleCheck.provider(CommentViewCountTextUpdateUseCase_Factory.create());
    this.commentViewTypeValidationUseCaseProvider =
        DoubleCheck.provider(CommentViewTypeValidationUseCase_Factory.create());
    // Comments view model gets the workbook, context, a new photo fetch task and the two shared
    // comment use cases.
    this.commentsViewModelProvider =
        DoubleCheck.provider(
            CommentsViewModel_Factory.create(
                workbookProvider,
                contextProvider,
                fetchPhotoUsingZUIDTaskProvider,
                commentViewCountTextUpdateUseCaseProvider,
                commentViewTypeValidationUseCaseProvider));
    // Local workbook load service needs only the request.
    this.loadWorkbookWebServiceProvider = LoadWorkbookWebService_Factory.create(requestProvider);
    // Memoized, unlike the other tasks: the object loadWorkbookTask() returns is the same one
    // handed to ReaderLoadViewModel.
    this.loadWorkbookTaskProvider =
        DoubleCheck.provider(LoadWorkbookTask_Factory.create(loadWorkbookWebServiceProvider));
    // The remote variant also takes the context and rid, so ridProvider must already be set, which
    // the OLE section above ensures.
    this.loadRemoteWorkbookWebServiceProvider =
        LoadRemoteWorkbookWebService_Factory.create(contextProvider, ridProvider, requestProvider);
    // Memoized for the same reason as the local load task: loadRemoteWorkbookTask() and the reader
    // load view model share it.
    this.loadRemoteWorkbookTaskProvider =
        DoubleCheck.provider(LoadRemoteWorkbookTask_Factory.create(loadRemoteWorkbookWebServiceProvider));
    // Forced update check and WMS domain fetch are unscoped chains that feed only
    // ReaderLoadViewModel.
    this.forcedUpdateCheckServiceProvider =
        ForcedUpdateCheckService_Factory.create(contextProvider, requestProvider);
    this.forcedUpdateCheckTaskProvider =
        ForcedUpdateCheckTask_Factory.create(forcedUpdateCheckServiceProvider);
    this.fetchWMSDomainServiceProvider = FetchWMSDomainService_Factory.create(requestProvider);
    this.fetchWMSDomainTaskProvider = FetchWMSDomainTask_Factory.create(fetchWMSDomainServiceProvider);
    // Both handlers come from the app component; they feed the pex connector service and are
    // re-read from the parent for each new service.
    this.sheetCollaborationHandlerProvider = new AppSheetCollaborationHandlerProvider(readerAppComponent);
    this.sheetMessageHandlerProvider = new AppSheetMessageHandlerProvider(readerAppComponent);
    // The pex connector service receives the collaboration and message handler adapters; its task
    // wraps it and feeds the reader load view model.
    this.pexConnectorWebServiceProvider =
        PexConnectorWebService_Factory.create(sheetCollaborationHandlerProvider, sheetMessageHandlerProvider);
    this.pexConnectorTaskProvider = PexConnectorTask_Factory.create(pexConnectorWebServiceProvider);
    // The load, chart, WMS domain, pex connector and forced update task providers must be
    // assigned before this point.
    this.readerLoadViewModelProvider =
        DoubleCheck.provider(
            ReaderLoadViewModel_Factory.create(
                ridProvider,
                workbookProvider,
                contextProvider,
                loadWorkbookTaskProvider,
                loadRemoteWorkbookTaskProvider,
                ChartJSDownloadTask_Factory.create(),
                fetchWMSDomainTaskProvider,
                pexConnectorTaskProvider,
                forcedUpdateCheckTaskProvider));
    // Presence parser comes from the panel; it feeds only CollaboratorPresenceViewModel.
    this.userPresenceParserProvider = new PanelUserPresenceParserProvider(readerPanelComponent);
    this.getWMSUsersWebServiceProvider =
        GetWMSUsersWebService_Factory.create(requestProvider, requestParametersProvider);
    this.getWMSUsersTaskProvider = GetWMSUsersTask_Factory.create(getWMSUsersWebServiceProvider);
    this.sendPresenceWebServiceProvider =
        SendPresenceWebService_Factory.create(requestParametersProvider, requestProvider);
    this.sendPresenceTaskProvider = SendPresenceTask_Factory.create(sendPresenceWebServiceProvider);
    // Collaborator presence gets the workbook, context and parser, plus new photo fetch, user list
    // and send-presence tasks, each with a new web service underneath.
    this.collaboratorPresenceViewModelProvider =
        DoubleCheck.provider(
            CollaboratorPresenceViewModel_Factory.create(
                workbookProvider,
                contextProvider,
                userPresenceParserProvider,
                fetchPhotoUsingZUIDTaskProvider,
                getWMSUsersTaskProvider,
                sendPresenceTaskProvider));
    // These mode objects have no dependencies and no consumers among the factories here. They are
    // memoized so each accessor returns one instance per component.
    this.findModeProvider = DoubleCheck.provider(FindMode_Factory.create());
    this.formulaBarEnabledProvider = DoubleCheck.provider(FormulaBarEnabled_Factory.create());
    this.formatPainterModeProvider = DoubleCheck.provider(FormatPainterMode_Factory.create());
    this.multiSelectionModeProvider = DoubleCheck.provider(MultiSelectionMode_Factory.create());
    this.formulaEditModeProvider = DoubleCheck.provider(FormulaEditMode_Factory.create());
    this.dragAndDropModeProvider = DoubleCheck.provider(DragAndDropMode_Factory.create());
    // Selection view model needs only the workbook.
    this.selectionViewModelProvider =
        DoubleCheck.provider(SelectionViewModel_Factory.create(workbookProvider));
    // Must be assigned before the parser binding below, which reads it.
    this.taskIdProvider = new PanelTaskIdProvider(readerPanelComponent);
    // The module's provide method is wrapped in DoubleCheck, so one parser listener is built per
    // component from the context and task id, and reused after that.
    this.provideSheetMessageParserProvider =
        DoubleCheck.provider(
            ReaderViewModelModule_ProvideSheetMessageParserFactory.create(
                readerViewModelModule, contextProvider, taskIdProvider));
    // Memoized and exposed through contextMenuUseCase(); that accessor and ContextMenuViewModel
    // share the instance.
    this.contextMenuUseCaseProvider = DoubleCheck.provider(ContextMenuUseCase_Factory.create());
    this.copyWebServiceProvider =
        CopyWebService_Factory.create(
            requestProvider, contextProvider, requestParametersProvider);
    // Offline copy service needs only request parameters, while the web one also needs the request
    // and context. CopyTask receives both.
    this.copyOfflineServiceProvider = CopyOfflineService_Factory.create(requestParametersProvider);
    this.copyTaskProvider =
        CopyTask_Factory.create(copyWebServiceProvider, copyOfflineServiceProvider);
    // Context menu view model combines the workbook, a new CopyTask, the shared parser listener
    // and the shared context menu use case.
    this.contextMenuViewModelProvider =
        DoubleCheck.provider(
            ContextMenuViewModel_Factory.create(
                workbookProvider,
                copyTaskProvider,
                provideSheetMessageParserProvider,
                contextMenuUseCaseProvider));
    // Collaboration join chain: web service, then task, then CollaborationViewModel; only the view
    // model is memoized.
    this.hJoinCollabWebServiceProvider =
        HJoinCollabWebService_Factory.create(requestProvider, requestParametersProvider);
    this.hJoinCollabTaskProvider = HJoinCollabTask_Factory.create(hJoinCollabWebServiceProvider);
    this.collaborationViewModelProvider =
        DoubleCheck.provider(
            CollaborationViewModel_Factory.create(
                contextProvider, workbookProvider, hJoinCollabTaskProvider));
    // Image and cell-content view models need only the workbook, plus the context for the image
    // one. Both are memoized.
    this.cellImageViewModelProvider =
        DoubleCheck.provider(CellImageViewModel_Factory.create(workbookProvider, contextProvider));
    this.cellContentViewModelProvider =
        DoubleCheck.provider(CellContentViewModel_Factory.create(workbookProvider));
  }

  /**
   * Second pass, same warning suppression. It reads workbookProvider and contextProvider from the
   * first pass, so it must not run first. It assigns the last remaining providers; none of them is
   * a dependency of a first-pass factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(
      final ReaderViewModelModule readerViewModelModule,
      final ReaderPanelComponent readerPanelComponent,
      final ReaderAppComponent readerAppComponent) {
    // Note and print view models follow the single-instance pattern used for the other view
    // models.
    this.noteViewModelProvider =
        DoubleCheck.provider(NoteViewModel_Factory.create(workbookProvider));
    this.printViewModelProvider =
        DoubleCheck.provider(PrintViewModel_Factory.create(workbookProvider, contextProvider));
    // The remaining mode objects are memoized with no inputs; each accessor returns the single
    // instance created on its first call.
    this.documentEditingEnabledProvider =
        DoubleCheck.provider(DocumentEditingEnabled_Factory.create());
    this.fullscreenModeProvider = DoubleCheck.provider(FullscreenMode_Factory.create());
    this.headersEnabledProvider = DoubleCheck.provider(HeadersEnabled_Factory.create());
    this.sheetTabsEnabledProvider = DoubleCheck.provider(SheetTabsEnabled_Factory.create());
    this.hardKeyEventHandlingEnabledProvider =
        DoubleCheck.provider(HardKeyEventHandlingEnabled_Factory.create());
  }

  /**
   * Member injection only: the container receives the panel's resource id and no view models.
   */
  @Override
  public void inject(ReaderViewModelContainer readerViewModelContainer) {
    injectReaderViewModelContainer(readerViewModelContainer);
  }

  /**
   * Reads the app component each call, not the local adapter. A null from the parent throws
   * NullPointerException with the given message rather than returning null.
   */
  @Override
  public Context context() {
    return Preconditions.checkNotNull(
        readerAppComponent.context(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Forwards to the panel every time; nothing is cached here, so two calls may return different
   * workbooks if the panel does.
   */
  @Override
  public Workbook workbook() {
    return Preconditions.checkNotNull(
        readerPanelComponent.workbook(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PexConnector pexConnector() {
    return Preconditions.checkNotNull(
        readerAppComponent.pexConnector(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SheetCollaborationHandler sheetCollaborationHandler() {
    return Preconditions.checkNotNull(
        readerAppComponent.sheetCollaborationHandler(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Same rid reference the panel returns; injectReaderViewModelContainer reads it the same way.
   */
  @Override
  public StringBuffer rid() {
    return Preconditions.checkNotNull(
        readerPanelComponent.rid(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ResponseManager responseManager() {
    return Preconditions.checkNotNull(
        readerPanelComponent.responseManager(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public UserPresenceParser userPresenceParser() {
    return Preconditions.checkNotNull(
        readerPanelComponent.userPresenceParser(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The network controller has no local provider and no consumer in this graph; it is only
   * forwarded.
   */
  @Override
  public ReaderNetworkController networkController() {
    return Preconditions.checkNotNull(
        readerPanelComponent.networkController(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Returns the memoized presenter; the first call from any thread builds it, and all later calls
   * return the same object.
   */
  @Override
  public OlePresenterModel olePresenterModel() {
    return olePresenterModelProvider.get();
  }

  @Override
  public ToolbarViewModel toolbarViewModel() {
    return toolbarViewModelProvider.get();
  }

  /**
   * Forwarded to the panel with the null check, like the other panel-owned accessors.
   */
  @Override
  public SyncCheckTimerTask syncCheckTimerTas() {
    return Preconditions.checkNotNull(
        readerPanelComponent.syncCheckTimerTas(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SyncCheckTimerImplService syncCheckTimerService() {
    return Preconditions.checkNotNull(
        readerPanelComponent.syncCheckTimerService(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SparklineViewModel sparkLineViewModel() {
    return sparklineViewModelProvider.get();
  }

  @Override
  public GridViewViewModel gridViewViewModel() {
    return gridViewViewModelProvider.get();
  }

  @Override
  public GridLayoutCallbackViewModel gridLayoutCallbackViewModel() {
    return gridLayoutCallbackViewModelProvider.get();
  }

  @Override
  public FunctionBarViewModel functionBarViewModel() {
    return functionBarViewModelProvider.get();
  }

  @Override
  public CallViewModel callViewModel() {
    return callViewModelProvider.get();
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

  @Override
  public ReaderLoadViewModel readerLoadViewModel() {
    return readerLoadViewModelProvider.get();
  }

  /**
   * Returns the memoized task, the same object ReaderLoadViewModel received if that view model was
   * already built.
   */
  @Override
  public LoadWorkbookTask loadWorkbookTask() {
    return loadWorkbookTaskProvider.get();
  }

  /**
   * Same sharing as loadWorkbookTask(), for the remote-load task.
   */
  @Override
  public LoadRemoteWorkbookTask loadRemoteWorkbookTask() {
    return loadRemoteWorkbookTaskProvider.get();
  }

  @Override
  public CollaboratorPresenceViewModel collaboratorPresenceViewModel() {
    return collaboratorPresenceViewModelProvider.get();
  }

  @Override
  public SelectionViewModel selectionViewModel() {
    return selectionViewModelProvider.get();
  }

  @Override
  public ContextMenuViewModel contextMenuViewModel() {
    return contextMenuViewModelProvider.get();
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
  public PrintViewModel printViewModel() {
    return printViewModelProvider.get();
  }

  @Override
  public ContextMenuUseCase contextMenuUseCase() {
    return contextMenuUseCaseProvider.get();
  }

  /**
   * Same object HrefViewModel holds, since both come from one memoized provider.
   */
  @Override
  public EditMode editMode() {
    return editModeProvider.get();
  }

  @Override
  public DocumentEditingEnabled documentEditingEnabled() {
    return documentEditingEnabledProvider.get();
  }

  /**
   * Shared with HrefViewModel through documentStateProvider, which the first pass assigns.
   */
  @Override
  public DocumentState documentState() {
    return documentStateProvider.get();
  }

  @Override
  public FullscreenMode fullscreenMode() {
    return fullscreenModeProvider.get();
  }

  @Override
  public HardKeyEventHandlingEnabled hardKeyEventHandlingEnabled() {
    return hardKeyEventHandlingEnabledProvider.get();
  }

  @Override
  public HeadersEnabled headersEnabled() {
    return headersEnabledProvider.get();
  }

  @Override
  public SheetTabsEnabled sheetTabsEnabled() {
    return sheetTabsEnabledProvider.get();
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
  public OcrMode ocrMode() {
    return ocrModeProvider.get();
  }

  /**
   * Sets the container's resource id from the panel's rid(). A null rid throws
   * NullPointerException before the container is touched, and the same instance is returned for
   * chaining.
   */
  private ReaderViewModelContainer injectReaderViewModelContainer(
      ReaderViewModelContainer instance) {
    ReaderViewModelContainer_MembersInjector.injectResourceId(
        instance,
        Preconditions.checkNotNull(
            readerPanelComponent.rid(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the two parent components; build() fails if either setter was skipped.
   */
  private static final class Builder implements ReaderViewModelComponent.Builder {
    private ReaderPanelComponent readerPanelComponent;

    private ReaderAppComponent readerAppComponent;

    private Builder() {}

    /**
     * Rejects null at once with NullPointerException, so a null reference never reaches build().
     * Calling the setter again replaces the earlier value.
     */
    @Override
    public Builder panelComponent(ReaderPanelComponent readerPanelComponent) {
      this.readerPanelComponent = Preconditions.checkNotNull(readerPanelComponent);
      return this;
    }

    /**
     * Same null handling as panelComponent().
     */
    @Override
    public Builder appComponent(ReaderAppComponent readerAppComponent) {
      this.readerAppComponent = Preconditions.checkNotNull(readerAppComponent);
      return this;
    }

    /**
     * Validates both parents, then constructs the component. Each call builds a new component and
     * module, so memoized objects are never shared between two built components.
     */
    @Override
    public ReaderViewModelComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing class when its
      // setter was never called; the panel is checked first, so with both missing only the panel
      // is reported.
      Preconditions.checkBuilderRequirement(readerPanelComponent, ReaderPanelComponent.class);
      Preconditions.checkBuilderRequirement(readerAppComponent, ReaderAppComponent.class);
      // A new ReaderViewModelModule per component; it is used only for the sheet message parser
      // binding.
      return new DaggerReaderViewModelComponent(
          new ReaderViewModelModule(), readerPanelComponent, readerAppComponent);
    }
  }

  /**
   * Adapter with no caching: every get() asks the app component again and throws
   * NullPointerException if it returns null. Which object comes back is up to the parent.
   */
  private static class AppContextProvider implements Provider<Context> {
    private final ReaderAppComponent readerAppComponent;

    AppContextProvider(ReaderAppComponent readerAppComponent) {
      this.readerAppComponent = readerAppComponent;
    }

    /**
     * Same contract as the context() accessor, used by factories rather than callers.
     */
    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          readerAppComponent.context(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Workbook adapter; every factory that takes a workbook receives this adapter, so each new
   * dependent re-reads the panel.
   */
  private static class PanelWorkbookProvider implements Provider<Workbook> {
    private final ReaderPanelComponent readerPanelComponent;

    PanelWorkbookProvider(ReaderPanelComponent readerPanelComponent) {
      this.readerPanelComponent = readerPanelComponent;
    }

    @Override
    public Workbook get() {
      return Preconditions.checkNotNull(
          readerPanelComponent.workbook(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Passes the panel's StringBuffer reference through unchanged after the null check.
   */
  private static class PanelRidProvider implements Provider<StringBuffer> {
    private final ReaderPanelComponent readerPanelComponent;

    PanelRidProvider(ReaderPanelComponent readerPanelComponent) {
      this.readerPanelComponent = readerPanelComponent;
    }

    @Override
    public StringBuffer get() {
      return Preconditions.checkNotNull(
          readerPanelComponent.rid(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PanelResponseManagerProvider implements Provider<ResponseManager> {
    private final ReaderPanelComponent readerPanelComponent;

    PanelResponseManagerProvider(ReaderPanelComponent readerPanelComponent) {
      this.readerPanelComponent = readerPanelComponent;
    }

    @Override
    public ResponseManager get() {
      return Preconditions.checkNotNull(
          readerPanelComponent.responseManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PanelRequestParametersProvider implements Provider<RequestParameters> {
    private final ReaderPanelComponent readerPanelComponent;

    PanelRequestParametersProvider(ReaderPanelComponent readerPanelComponent) {
      this.readerPanelComponent = readerPanelComponent;
    }

    @Override
    public RequestParameters get() {
      return Preconditions.checkNotNull(
          readerPanelComponent.requestParameters(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Request adapter over the app component; it is the common network input of every web service
   * factory above.
   */
  private static class AppRequestProvider implements Provider<Request<?>> {
    private final ReaderAppComponent readerAppComponent;

    AppRequestProvider(ReaderAppComponent readerAppComponent) {
      this.readerAppComponent = readerAppComponent;
    }

    @Override
    public Request<?> get() {
      return Preconditions.checkNotNull(
          readerAppComponent.request(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the pex connector web service; this and the sheetCollaborationHandler() accessor both
   * read the app component separately.
   */
  private static class AppSheetCollaborationHandlerProvider implements Provider<SheetCollaborationHandler> {
    private final ReaderAppComponent readerAppComponent;

    AppSheetCollaborationHandlerProvider(ReaderAppComponent readerAppComponent) {
      this.readerAppComponent = readerAppComponent;
    }

    @Override
    public SheetCollaborationHandler get() {
      return Preconditions.checkNotNull(
          readerAppComponent.sheetCollaborationHandler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Only the pex connector web service consumes this adapter.
   */
  private static class AppSheetMessageHandlerProvider implements Provider<SheetMessageHandler> {
    private final ReaderAppComponent readerAppComponent;

    AppSheetMessageHandlerProvider(ReaderAppComponent readerAppComponent) {
      this.readerAppComponent = readerAppComponent;
    }

    @Override
    public SheetMessageHandler get() {
      return Preconditions.checkNotNull(
          readerAppComponent.sheetMessageHandler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PanelUserPresenceParserProvider implements Provider<UserPresenceParser> {
    private final ReaderPanelComponent readerPanelComponent;

    PanelUserPresenceParserProvider(ReaderPanelComponent readerPanelComponent) {
      this.readerPanelComponent = readerPanelComponent;
    }

    @Override
    public UserPresenceParser get() {
      return Preconditions.checkNotNull(
          readerPanelComponent.userPresenceParser(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Task id adapter for the sheet message parser binding.
   */
  private static class PanelTaskIdProvider implements Provider<Integer> {
    private final ReaderPanelComponent readerPanelComponent;

    PanelTaskIdProvider(ReaderPanelComponent readerPanelComponent) {
      this.readerPanelComponent = readerPanelComponent;
    }

    /**
     * Returns the panel's value as given, with no checkNotNull as the other adapters use. Since
     * the parser binding is memoized, it is read once per component, on the parser's first
     * creation.
     */
    @Override
    public Integer get() {
      return readerPanelComponent.taskId();
    }
  }
}
