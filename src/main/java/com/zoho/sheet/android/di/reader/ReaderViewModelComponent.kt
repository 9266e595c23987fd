/*
 * Defines the graph that holds the reader's view models, state identifiers, load tasks and network
 * helpers. Bindings it does not make itself come from ReaderPanelComponent and ReaderAppComponent.
 * ReaderViewComponent depends on this component and sees only the provision methods listed here. A
 * type bound in ReaderViewModelModule but not listed cannot be injected into ReaderActivity.
 * inject() fills an existing ReaderViewModelContainer.
 */
package com.zoho.sheet.android.di.reader

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ReaderViewModelScope
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel
import com.zoho.sheet.android.network.UserPresenceParser
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.pex.PexConnector
import com.zoho.sheet.android.pex.SheetCollaborationHandler
import com.zoho.sheet.android.reader.ReaderViewModelContainer
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationViewModel
import com.zoho.sheet.android.reader.feature.comments.CommentsViewModel
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel
import com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel
import com.zoho.sheet.android.reader.feature.grid.GridViewViewModel
import com.zoho.sheet.android.reader.feature.hyperlink.HrefViewModel
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel
import com.zoho.sheet.android.reader.feature.note.NoteViewModel
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel
import com.zoho.sheet.android.reader.feature.print.PrintViewModel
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
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceViewModel
import com.zoho.sheet.android.reader.network.ReaderNetworkController
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask

import dagger.Component

import javax.inject.Named

@ReaderViewModelScope
@ViewModelScope
@Component(modules = [ReaderViewModelModule::class], dependencies = [ReaderPanelComponent::class, ReaderAppComponent::class])
interface ReaderViewModelComponent {

    fun inject(readerViewModelContainer: ReaderViewModelContainer)

    /**
     * Re-exported so the activity graph can supply it, for example to ReaderViewModule's
     * parsing-complete listener.
     */
    fun workbook(): Workbook

    /**
     * Listed again here because dependents do not see ReaderAppComponent's provision methods
     * through this component.
     */
    fun context(): Context

    // Feature Viewmodel

    fun callViewModel(): CallViewModel

    fun cellContentViewModel(): CellContentViewModel

    fun cellImageViewModel(): CellImageViewModel

    fun contextMenuViewModel(): ContextMenuViewModel

    fun gridViewViewModel(): GridViewViewModel

    fun gridLayoutCallbackViewModel(): GridLayoutCallbackViewModel

    fun toolbarViewModel(): ToolbarViewModel

    /**
     * The state identifiers from here through hardKeyEventHandlingEnabled are exposed like the
     * view models, so the activity graph can inject them too.
     */
    fun formulaBarEnabled(): FormulaBarEnabled

    fun headersEnabled(): HeadersEnabled

    fun sheetTabsEnabled(): SheetTabsEnabled

    fun documentEditingEnabled(): DocumentEditingEnabled

    fun hardKeyEventHandlingEnabled(): HardKeyEventHandlingEnabled

    fun sheetListViewModel(): SheetListViewModel

    fun multiRangeViewModel(): MultiRangeSelectionViewModel

    fun readerLoadViewModel(): ReaderLoadViewModel

    fun sheetLoadViewModel(): SheetLoadViewModel

    fun sparkLineViewModel(): SparklineViewModel

    fun hrefViewModel(): HrefViewModel

    fun functionBarViewModel(): FunctionBarViewModel

    fun commentsViewModel(): CommentsViewModel

    fun noteViewModel(): NoteViewModel

    fun collaborationViewModel(): CollaborationViewModel

    fun collaboratorPresenceViewModel():CollaboratorPresenceViewModel

    fun olePresenterModel(): OlePresenterModel

    /**
     * DocumentState is exported beside the view models for the same reason.
     */
    fun documentState(): DocumentState

    fun printViewModel(): PrintViewModel

    fun selectionViewModel(): SelectionViewModel

    fun searchViewModel(): SearchViewModel

    /**
     * The mode identifiers from editMode through rangeSelectorMode are exposed one by one, and
     * each needs its own listing to reach the activity graph.
     */
    fun editMode(): EditMode

    fun formulaEditMode(): FormulaEditMode

    fun fullscreenMode():FullscreenMode

    fun formatPainterMode():FormatPainterMode

    fun dragAndDropMode():DragAndDropMode

    fun multiSelectionMode():MultiSelectionMode

    fun findMode():FindMode

    fun ocrMode():OcrMode

    fun rangeSelectorMode():RangeSelectorMode

    /**
     * The local and remote workbook load tasks are exposed separately. Nothing in this interface
     * chooses between them.
     */
    fun loadWorkbookTask():LoadWorkbookTask

    fun loadRemoteWorkbookTask():LoadRemoteWorkbookTask

    fun responseManager(): ResponseManager

    fun userPresenceParser(): UserPresenceParser

    /**
     * The qualifier must match the one on the binding. Without it, Dagger would look for an
     * unqualified StringBuffer.
     */
    @Named("rid")
    fun rid(): StringBuffer

    fun networkController(): ReaderNetworkController

    fun contextMenuUseCase(): ContextMenuUseCase

    fun syncCheckTimerTas(): SyncCheckTimerTask

    fun syncCheckTimerService(): SyncCheckTimerImplService

    /**
     * ReaderAppComponent already provides this, so a second binding in this graph would be a
     * duplicate-binding error. Listing it again only passes it on to dependents.
     */
    fun sheetCollaborationHandler(): SheetCollaborationHandler

    /**
     * Passed on from ReaderAppComponent in the same way as sheetCollaborationHandler.
     */
    fun pexConnector(): PexConnector

    /**
     * Both parent components must be set before build(). The generated builder throws if either is
     * missing.
     */
    @Component.Builder
    interface Builder {
        fun build(): ReaderViewModelComponent
        fun appComponent(appComponent: ReaderAppComponent): Builder
        fun panelComponent(panelComponent: ReaderPanelComponent): Builder
    }
}
