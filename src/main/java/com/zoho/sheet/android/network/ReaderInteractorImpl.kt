/*
 * Routes parsed server responses to the reader's on-screen handlers: grid, selection, sheet list,
 * comments, OLE objects, notes, function bar and sparklines. The handlers are stored through
 * setters or public properties, and must all be set before a response arrives whose flags need
 * them. setResponseManager subscribes to the response manager's observable, using the activity as
 * lifecycle owner, and routes each emitted state by its status. A state either goes straight to
 * the grid manager or goes into onComplete. onComplete reads the flags of a ModelState and, on the
 * UI thread, calls only the handlers whose flag is set, in a fixed order from sheet-level changes
 * to charts, images, comments and sparklines.
 */
package com.zoho.sheet.android.network

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.note.NoteView
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.sparkline.SparklineView
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.model.OnParsingCompleteListener
import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject
import com.zoho.sheet.android.utils.ZSLogger

/**
 * Implements OnParsingCompleteListener, so a ModelState can reach onComplete directly from parsing
 * as well as through the observer registered in setResponseManager. The activity serves both to
 * post UI work and as the lifecycle owner for that observer.
 */
class ReaderInteractorImpl(var activity: AppCompatActivity) : OnParsingCompleteListener {

    /**
     * Only assigned in setResponseManager; the observer reads each state from the emitted value,
     * not through this field.
     */
    private var responseManager : ResponseManager? = null
    private var commentsPresenter :CommentsPresenter? = null

    /**
     * Public and nullable. The status 0 path and several onComplete branches call it with ?. and
     * are skipped while it is null, but the freeze-pane and active-range branches use !! and need
     * it set.
     */
    var gridViewManager : GridViewManager? = null
    private var contextMenuPresenter: ContextMenuPresenter? = null
    private var functionBarView: FunctionBarView? = null
    private var gridViewPresenter: GridViewPresenter? = null
    private var selectionView: SelectionView? = null
    private var noteView: NoteView? = null
    private var sheetListView: SheetListView? = null
    private var olePresenter: OlePresenter? = null
    private var sparklineView: SparklineView? = null
    /**
     * While null, onComplete returns before touching any view. It is also read to compare the
     * active sheet's associated name against deleted and hidden sheet ids.
     */
    var workbook: Workbook? = null

    /**
     * Each setter only stores the reference and registers nothing, so they can run in any order.
     * Every handler a response's flags need must be set before that response is handled, because
     * most calls in onComplete use !!.
     */
    fun setSparklineView(sparklineView: SparklineView?) {
        this.sparklineView = sparklineView
    }
    fun setContextMenuPresenter(contextMenuPresenter: ContextMenuPresenter?) {
        this.contextMenuPresenter = contextMenuPresenter
    }
    fun setFunctionBarView(functionBarView: FunctionBarView?) {
        this.functionBarView = functionBarView
    }
    fun setGridViewPresenter(gridViewPresenter: GridViewPresenter?) {
        this.gridViewPresenter = gridViewPresenter
    }
    fun setOlePresenter(olePresenter: OlePresenter?) {
        this.olePresenter = olePresenter
    }
    fun setSheetListView(sheetListView: SheetListView?) {
        this.sheetListView = sheetListView
    }
    fun setSelectionView(selectionView: SelectionView?) {
        this.selectionView = selectionView
    }

    /**
     * Each call builds a new Observer instance and registers it, so calling this twice registers
     * two observers and each state is handled by both.
     */
    fun setResponseManager(responseManager: ResponseManager){
        this.responseManager = responseManager
        // Status values other than 3 and 0 match no branch of the when and are ignored.
        val responseManagerObserver = Observer<ResponseManager.ResponseManagerState> {
            when(it.status){
                // parse complete
                3 ->{
                    ZSLogger.LOGD( "EditorInteractorImpl","onChanged ON_PARSE_COMPLETE called");
                    // A parse-complete state with a null modelState is dropped without reaching
                    // onComplete.
                    it.modelState?.let{it1 ->
                        onComplete(it1)
                    }
                }
                // refresh the grid with the response's values and faulty range
                0 ->{
                    // Passes the response's pair value and faulty range through unchanged; nothing
                    // happens if gridViewManager is not yet set.
                    gridViewManager?.updateGridOnResponse(it.pairValue, it.faultyRange)
                }
            }
        }
        // AppCompatActivity implements LifecycleOwner, so this cast succeeds and the observation
        // is bound to the activity's lifecycle.
        responseManager.responseManagerObservable.observe(activity as LifecycleOwner,responseManagerObserver)
    }
    fun setNoteView(noteView: NoteView) {
        this.noteView = noteView
    }
    fun setDisplayComments(commentsPresenter: CommentsPresenter?){
        this.commentsPresenter = commentsPresenter
    }

    /**
     * When getSkipUIUpdate is true, nothing runs at all. Otherwise the whole block is posted with
     * runOnUiThread: it runs at once if already on the UI thread and is queued otherwise. The
     * workbook check therefore happens when the block runs, not when onComplete is called.
     */
    override fun onComplete(modelState: ModelState) {
        if(!modelState.getSkipUIUpdate()){
            activity.runOnUiThread{
                if(workbook == null){
                    ZSLogger.LOGD("EditorInteractorImpl", "WARNING onComplete workbook is null");
                    return@runOnUiThread
                }

                // Runs for every response that reaches this point, before any flag is checked.
                contextMenuPresenter!!.refreshContextMenu()

                if (modelState.getIsChangeDirection()){
                    gridViewPresenter!!.changeGridDirection()
                    olePresenter!!.onFreezePaneAction()
                }
                if (modelState.getIsChangeDirection()){gridViewPresenter!!.changeGridDirection()}
                if (modelState.isRefreshQuickFunctions()){functionBarView!!.refreshQuickFunctions(false)}
                // Order here is the presenter's freeze update, then a grid boundary update with
                // true, then the OLE freeze-pane action.
                if (modelState.isUpdateFreezePanes){gridViewPresenter!!.updateFreeze(); gridViewManager!!.updateGridBoundaries(true);olePresenter!!.onFreezePaneAction()}
                if (modelState.isRefreshSelectionBox()){ gridViewManager?.refreshAllSelectionBox() }
                if (modelState.isRefreshVisibilityChange() ){
                    gridViewPresenter?.refreshGridOnBoundaryChange()
                }
                // The second argument to switchSheet is always null from this path.
                if (modelState.isSheetSwitch){sheetListView!!.switchSheet(modelState.switchSheetId,null)}
                // For each id, if it equals the active sheet's associated name,
                // onActiveSheetDeleted with false runs before deleteSheet. This way the
                // active-sheet handling happens while that tab still exists. Null ids are not
                // passed to deleteSheet.
                if (modelState.isSheetDeleted && modelState.sheetDeleteList != null ){
                    for (sheetId in modelState.sheetDeleteList!!){
                        if (workbook!!.activeSheet?.associatedName == sheetId){sheetListView!!.onActiveSheetDeleted(sheetId, false)}
                        if (sheetId != null){ sheetListView!!.deleteSheet(sheetId ) }
                    }
                }
                // Same sequence as deletion, but onActiveSheetDeleted gets true and the sheet is
                // hidden rather than deleted.
                if(modelState.isSheetHidden && modelState.sheetHiddenList!= null){
                    for (sheetId in modelState.sheetHiddenList!!){
                        if (workbook!!.activeSheet?.associatedName == sheetId){sheetListView!!.onActiveSheetDeleted(sheetId,true)}
                        if (sheetId != null){ sheetListView!!.hideSheet(sheetId ) }
                    }
                }

                if (modelState.isSheetUnHidden && modelState.sheetUnhiddenList != null){
                    // The whole unhidden list goes to unhideSheet in one call as an array, not one
                    // call per id.
                    sheetListView!!.unhideSheet(modelState.sheetUnhiddenList!!.toTypedArray<String?>())
                }
                if (modelState.isSheetPositionChanged){
                    modelState.sheetPositionMap?.let{
                        // Entries with a null key or value are skipped, and the value is converted
                        // with toInt. For example, an entry s2 to 3 becomes moveSheet(s2, 3).
                        for ((key, value) in it) {
                            if (key != null && value != null){ sheetListView!!.moveSheet(key, value.toInt()) }
                        }
                    }
                }
                if (modelState.isSheetRenamed){
                    modelState.sheetRenameMap?.let{
                        for ((key, value) in it) {
                            if (key != null){
                                // Only null keys are skipped; the value is passed on as it is.
                                sheetListView!!.renameSheet(key,value)
                            }
                        }
                    }
                }
                // Uses updateGridView(true, false), while the sheet-view update further down uses
                // (true, true).
                if(modelState.isUpdateGrid){gridViewManager?.updateGridView(true, false)}
                if(modelState.isUpdateBoundaries){gridViewManager?.updateGridBoundaries(true)}
                if (modelState.isProtectedSheetRefresh()) {sheetListView!!.protectedSheetsRefresh()}
                // Null entries in the locked list are skipped; each remaining id gets its own
                // onSheetLocked call.
                if(modelState.isSheetLocked){for (lockedSheets in modelState.getLockedSheetsList()){ if (lockedSheets != null) {sheetListView!!.onSheetLocked(lockedSheets)} } }
                if (modelState.isSheetUnlocked){for(unlockedSheets in modelState.unlockedSheetList){sheetListView!!.onSheetUnlocked(unlockedSheets)}}
                // Entries with a null key are skipped, and each remaining sheet gets
                // onSheetTabColorChanged with its mapped value.
                if(modelState.isSheetTabColorChanged){modelState.sheetTabColorMap?.let{ for ((key, value) in it) { if (key != null){sheetListView!!.onSheetTabColorChanged(key, value) } } }}
                if (modelState.isUpdateActiveRange) {
                    val currentSheet = gridViewPresenter!!.getCurrentSheet()
                    // The sheet test uses selectionBoxSheetId, while goToRng receives
                    // selectionChangeSheetId. The jump happens only when the current sheet's name
                    // matches the first of these.
                    if (currentSheet != null && currentSheet.getAssociatedName() == modelState.selectionBoxSheetId) {
                        gridViewManager!!.goToRng(modelState.selectionChangeSheetId, modelState.newActiveRange!!,true);
                    }
                }
                if (modelState.isInitCharts() || modelState.isInitImages()) {
                    ZSLogger.LOGD("EditorInteractorImpl", "run " + modelState.isInitImages() + " " + modelState.isInitCharts());
                    var sheet = gridViewPresenter!!.getCurrentSheet()
                    if (sheet != null) {
                        // Each list is passed only when its own flag is set and null otherwise.
                        // For example, images flagged and charts not gives
                        // initializeImageHolders(images, null).
                        olePresenter!!.initializeImageHolders(if (modelState.isInitImages()) sheet.getImages() else null, if (modelState.isInitCharts()) sheet.getChartList() else null);
                    }
                }

                if (modelState.isContainsOleObj){olePresenter!!.showOleObjectError()}
                if (modelState.isUpdateProtectedRange()){
                    noteView?.updateProtectedRange()
                }

                if (modelState.isExtendSelectionOnMergeCellsUpdate()){
                    val sheetId = modelState.extendSelSheetId
                    // Skipped entirely when extendSelSheetId is null; isRemoveMerge is passed
                    // along as the second argument.
                    sheetId?.let{ selectionView!!.extendSelectionOnMergeCellsStatusChange(sheetId, modelState.isRemoveMerge()) }
                }

                if (modelState.isOnChartResized() && modelState.resizedCharts != null) {
                    for (chart in modelState.resizedCharts!!) {
                        if(chart != null){
                            // The third argument is true for resized charts and false for moved
                            // charts below; the fourth is false in both.
                            olePresenter!!.onChartResizedOrMoved(modelState.oleOperationSheetId, chart, true, false)
                        }
                    }
                }

                if (modelState.isOnChartMoved() && modelState.movedCharts != null) {
                    for (chart in modelState.movedCharts!!) {
                        if (chart != null) {
                            olePresenter!!.onChartResizedOrMoved(modelState.oleOperationSheetId, chart, false,  false)
                        }
                    }
                }

                if (modelState.isOnImageInserted() && modelState.insertedImages != null) {
                    for (insertedData in modelState.insertedImages!!) {
                        // Null entries in the inserted list are skipped; each remaining entry is
                        // passed to onImageInserted on its own.
                        if(insertedData != null){
                            olePresenter!!.onImageInserted(insertedData)
                        }
                    }
                }

                if (modelState.isOnImageDeleted() && modelState.deletedImages != null) {
                    for (deletedId in modelState.deletedImages!!) {
                        olePresenter!!.onImageDeleted(deletedId)
                    }
                    // Called once after all deletions, even when the deleted list is empty.
                    olePresenter!!.toggleSelectionBoxOnOleDelete()
                }

                if (modelState.isOnButtonDeleted() && modelState.deletedButtons != null) {
                    for (deletedId in modelState.deletedButtons!!) {
                        if (deletedId != null) {
                            olePresenter!!.onButtonDeleted(deletedId)
                        }
                    }
                    // As with images, the selection box is toggled once after the loop, not once
                    // per button.
                    olePresenter!!.toggleSelectionBoxOnOleDelete()
                }

                if (modelState.isOnImageMoved()) {
                    modelState.moveFromToMap?.let{
                        for ((from, to) in it) {
                            if (from != null && to != null) {
                                // Moved images pass false as the last argument; the resize branch
                                // below passes true for the same call.
                                olePresenter?.onImageMovedOrResized(from, to, false)
                            }
                        }
                    }
                }

                if (modelState.isOnImageResized()) {
                    modelState.resizeFromToMap?.let{
                        for ((from, to) in it) {
                            olePresenter!!.onImageMovedOrResized(from!!, to!!, true)
                        }
                    }
                }

                if (modelState.isOnImageReplaced()) {
                    modelState.replaceFromToMap?.let{
                        for ((from, to) in it) {
                            // Each entry of the replace map becomes one onImageReplaced call from
                            // the old value to the new one.
                            olePresenter!!.onImageReplaced(from!!, to!!)
                        }
                    }
                }

                if (modelState.isOnButtonModified() && modelState.modifiedButtons != null) {
                    for (button in modelState.modifiedButtons!!) {
                        if (button != null) {
                            // Null buttons are skipped; each remaining button gets its own
                            // onButtonModified call.
                            olePresenter!!.onButtonModified(button)
                        }
                    }
                }

                if (modelState.isChartModified && modelState.modifiedCharts != null) {
                    for (data in modelState.modifiedCharts!!) {
                        if (data != null) {
                            // Each non-null chart is reported with oleOperationSheetId as its
                            // sheet.
                            olePresenter!!.onChartModified(modelState.oleOperationSheetId, data)
                        }
                    }
                }

                if (modelState.isOnChartInserted() && modelState.insertedCharts != null) {
                    for (data in modelState.insertedCharts!!) {
                        // The current-sheet test runs once per item but has the same result every
                        // time, so either all inserted charts are handled or none.
                        if (gridViewPresenter!!.getCurrentSheet()?.getAssociatedName() == modelState.oleOperationSheetId) {
                            olePresenter!!.onChartInserted(modelState.oleOperationSheetId, data)
                        }
                    }
                }

                if (modelState.isOnChartEdited()){
                    for (chartId in modelState.chartEditData){
                        // Edits are applied only while the current sheet is oleOperationSheetId,
                        // and null chart ids are skipped.
                        if (gridViewPresenter!!.getCurrentSheet()?.getAssociatedName() == modelState.oleOperationSheetId) {
                            if(chartId != null){
                                olePresenter!!.onChartEdited( modelState.oleOperationSheetId, chartId)
                            }
                        }
                    }
                }

                if (modelState.isOnChartDeleted() && modelState.deletedCharts != null) {
                    for (deletedChartId in modelState.deletedCharts!!) {
                        if (gridViewPresenter!!.getCurrentSheet()?.getAssociatedName() == modelState.oleOperationSheetId) {
                            if (deletedChartId != null) {
                                olePresenter!!.onChartDeleted( modelState.oleOperationSheetId, deletedChartId)
                            }
                            // Unlike images and buttons, this toggle is inside the loop, so three
                            // deleted charts give three toggle calls. It also runs for a null id.
                            olePresenter!!.toggleSelectionBoxOnOleDelete()
                        }
                    }
                }

                if (modelState.isOnCommentResponseReceived()) {
                    ZSLogger.LOGD("EditorInteractorImpl", "run OnCommentResponseReceived");
                    // While the comments view is shown, every comment response is forwarded. While
                    // it is hidden, only a response whose which equals 14 is forwarded, with the
                    // same arguments.
                    if (commentsPresenter!!.isShown()) {
                        commentsPresenter!!.onResponseReceived(modelState.which, modelState.discussionDetails,
                            modelState.position
                        )
                    } else {
                        // delivered even when the comments view is hidden
                        if (modelState.which == 14) {
                            commentsPresenter!!.onResponseReceived(modelState.which, modelState.discussionDetails, modelState.position)
                        }
                    }
                }

                if(modelState.isUpdateSheetView){
                    var sheet = gridViewPresenter!!.getCurrentSheet()
                    // Only applies when the current sheet is the one named in
                    // updateSheetViewSheetId.
                    if(sheet != null && sheet.getAssociatedName() == modelState.updateSheetViewSheetId){
                        gridViewManager?.updateGridView(true,true)
                        // After the full grid update, each chart on that sheet is laid out again
                        // through the move path, with false and false.
                        sheet.getChartList()?.let{ for (i in 0 until it.size){ olePresenter!!.onChartResizedOrMoved(modelState.updateSheetViewSheetId,it[i],false,false)} }
                    }
                }

                // Sparklines are refetched last, after every other update in this block.
                if(modelState.isRefreshSparkLine()){sparklineView!!.fetchForSparkline()}
            }
        }
    }

    /**
     * Returns null for every xaid, so no transient undo action is ever supplied from here.
     */
    override fun getTransientUndoActionObj(xaid: Long): ActionObject? {
        return null
    }

}
