/*
 * View model graph of one offline document panel, fed by its panel component and the app
 * component. It injects OfflineViewModelContainer and re-exports the panel's rid, workbook and
 * response manager and the app's context, handlers and HTTP request, next to the view models,
 * tasks and mode flags, so OfflineViewComponent, which depends only on this component, can reach
 * them. Build it only after the panel component exists, since the builder takes both parents.
 */
package com.zoho.sheet.android.di

import android.content.Context
import com.zoho.sheet.android.data.parser.SheetMessageParser
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.network.UserPresenceParser
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadViewModel
import com.zoho.sheet.android.offline.feature.find.OfflineSearchViewModel
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListViewModel
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadViewModel
import com.zoho.sheet.android.pex.SheetCollaborationHandler
import com.zoho.sheet.android.pex.SheetMessageHandler
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationViewModel
import com.zoho.sheet.android.reader.feature.comments.CommentsViewModel
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase
import com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel
import com.zoho.sheet.android.reader.feature.grid.GridViewViewModel
import com.zoho.sheet.android.reader.feature.hyperlink.HrefViewModel
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel
import com.zoho.sheet.android.reader.feature.note.NoteViewModel
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel
import com.zoho.sheet.android.reader.feature.search.SearchViewModel
import com.zoho.sheet.android.reader.feature.selection.SelectionViewModel
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListViewModel
import com.zoho.sheet.android.reader.feature.sparkline.SparklineViewModel
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarViewModel
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarViewModel
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask
import com.zoho.sheet.android.offline.OfflineViewModelContainer

import dagger.Component

import javax.inject.Named

/**
 * ViewModelScope bindings live as long as this component, so a new component per panel gives fresh
 * view models while the panel and app objects stay shared.
 */
@ViewModelScope
@Component(modules = [OfflineViewModelModule::class], dependencies = [OfflinePanelComponent::class, OfflineAppComponent::class])
interface OfflineViewModelComponent {

    /**
     * Fills the container's injected fields from this graph.
     */
    fun inject(offlineViewModelContainer: OfflineViewModelContainer)

    /**
     * Forwarded from OfflineAppComponent: the Context given to its factory.
     */
    fun context(): Context

    /**
     * The qualifier must read rid, as in the panel component, or this method has no binding to
     * resolve to.
     */
    @Named("rid")
    fun rid(): StringBuffer

    /**
     * The panel's one workbook, sharing that rid buffer.
     */
    fun workbook(): Workbook

    fun responseManager(): ResponseManager

    /**
     * Forwarded from the app component, so every panel reaches the same bindings there.
     */
    fun sheetCollaborationHandler(): SheetCollaborationHandler

    fun sheetMessageHandler(): SheetMessageHandler

    /**
     * Offline-only view models for document load, find, sheet load and sheet list; the view models
     * after them come from the reader's feature packages.
     */
    fun offlineLoadViewModel(): OfflineLoadViewModel

    fun offlineSearchViewModel(): OfflineSearchViewModel

    fun offlineSheetLoadViewModel(): OfflineSheetLoadViewModel

    fun offlineSheetListViewModel(): OfflineSheetListViewModel

    fun olePresenterModel(): OlePresenterModel

    fun sparkLineViewModel(): SparklineViewModel

    fun gridViewViewModel(): GridViewViewModel

    fun toolbarViewModel(): ToolbarViewModel

    fun gridLayoutCallbackViewModel(): GridLayoutCallbackViewModel

    fun callViewModel(): CallViewModel

    fun functionBarViewModel(): FunctionBarViewModel

    fun searchViewModel(): SearchViewModel

    fun multiRangeViewModel(): MultiRangeSelectionViewModel

    fun sheetListViewModel(): SheetListViewModel

    fun sheetLoadViewModel(): SheetLoadViewModel

    fun hrefViewModel(): HrefViewModel

    fun commentsViewModel(): CommentsViewModel

    fun userPresenceParser(): UserPresenceParser

    /**
     * Same types that OfflinePanelComponent exposes, so this graph can hand them on to the view
     * component.
     */
    fun syncCheckTimerTask(): SyncCheckTimerTask

    fun syncCheckTimerService(): SyncCheckTimerImplService

    /**
     * Workbook load tasks, a plain one and a remote one, exposed for the view component.
     */
    fun loadWorkbookTask(): LoadWorkbookTask

    fun loadRemoteWorkbookTask(): LoadRemoteWorkbookTask

    /**
     * Mode and enablement flags of the screen; any of them scoped to ViewModelScope is one object
     * per component, so every view model that reads it sees the same state.
     */
    fun editMode(): EditMode

    fun sheetTabsEnabled(): SheetTabsEnabled

    fun headersEnabled(): HeadersEnabled

    fun fullscreenMode(): FullscreenMode

    fun documentEditingEnabled(): DocumentEditingEnabled

    fun documentState(): DocumentState

    fun findMode(): FindMode

    fun formulaBarEnabled(): FormulaBarEnabled

    fun formatPainterMode(): FormatPainterMode

    fun multiSelectionMode(): MultiSelectionMode

    fun rangeSelectorMode(): RangeSelectorMode

    fun formulaEditMode(): FormulaEditMode

    fun dragAndDropMode(): DragAndDropMode

    fun selectionViewModel(): SelectionViewModel

    fun ocrMode(): OcrMode

    fun contextMenuViewModel(): ContextMenuViewModel

    fun contextMenuUseCase(): ContextMenuUseCase

    fun collaborationViewModel(): CollaborationViewModel

    /**
     * Its factory sets the workbook and context fields after construction, here from this panel's
     * workbook and the app's Context.
     */
    fun cellImageViewModel(): CellImageViewModel

    fun cellContentViewModel(): CellContentViewModel

    fun noteViewModel(): NoteViewModel

    fun hardKeyEventHandlingEnabled(): HardKeyEventHandlingEnabled

    /**
     * Delegates to the app component, whose module makes a new OkHttpRequest on each call, so two
     * calls here give two requests.
     */
    fun request(): Request<*>

    fun sheetMessageParserListener(): SheetMessageParser.SheetMessageParserListener

    @Component.Builder
    interface Builder {
        fun build(): OfflineViewModelComponent
        /**
         * Both parents are required; build() fails when either is missing.
         */
        fun appComponent(appComponent: OfflineAppComponent): Builder
        fun panelComponent(panelComponent: OfflinePanelComponent): Builder
    }
}
