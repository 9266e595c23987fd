/*
 * Records what a parsed server response changed, as flags and payloads that other code polls once
 * parsing is done. Each overridden ParsingCompleteListener callback raises a boolean and, where it
 * is given one, stores a sheet id, list or object beside it. A reader checks the flag, then
 * fetches the payload through the matching property or getter. Getters for the sheet, chart, image
 * and button collections return this object's own lists and maps, which are filled in place, while
 * the paired callback only marks the change and the sheet it happened on. Flags stay raised on an
 * instance until something writes them back.
 */
package com.zoho.sheet.android.reader.model

import com.zoho.sheet.android.data.parser.ParsingCompleteListener
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClip
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.utils.NetworkUtil

/**
 * Open so it can be subclassed. Most state is readable from outside but written only by this
 * class, through private setters or private fields behind getters.
 */
open class ModelState : ParsingCompleteListener() {

    override fun onSheetInserted() {
       isSheetInserted = true
    }

    /**
     * A deletion also raises isNameRangeUpdated, so a reader that only checks the named-range flag
     * still sees that the sheet set changed.
     */
    override fun onSheetDeleted() {
        isSheetDeleted = true
        isNameRangeUpdated = true
    }

    override fun onSheetMoved() {
       isSheetPositionChanged = true
    }

    /**
     * As with deletion, a rename also raises isNameRangeUpdated beside its own flag.
     */
    override fun onSheetRenamed() {
        isSheetRenamed = true
        isNameRangeUpdated = true
    }

    override fun onSheetTabColorChanged() {
       isSheetTabColorChanged = true
    }

    /**
     * Only the latest id is kept, so a second switch reported on the same instance overwrites the
     * first.
     */
    override fun onSheetSwitch(sheetId: String) {
        isSheetSwitch = true
        switchSheetId = sheetId
    }

    /**
     * Stores the caller's list reference, not a copy, replacing whatever list was held before.
     */
    override fun onSheetLocked(sheetId: List<String>) {
       isSheetLocked = true
        lockedSheetsList = sheetId
    }

    /**
     * Same pattern as onSheetLocked: the caller's list replaces the previous one by reference.
     */
    override fun onSheetUnlocked(sheetId: List<String>) {
        isSheetUnlocked = true
        unlockedSheetList = sheetId
    }

    override fun onSheetHidden() {
       isSheetHidden = true
    }

    override fun onSheetUnHidden() {
       isSheetUnHidden = true
    }

    override fun protectedSheetsRefresh() {
      protectedSheetRefresh = true
    }

    override fun updateGrid() {
       isUpdateGrid = true
    }

    override fun updateBoundaries() {
      isUpdateBoundaries = true
    }

    /**
     * appliedFreezeSheetId names the sheet whose freeze panes changed; a later call overwrites it.
     */
    override fun updateFreezePanes(sheetId: String) {
       isUpdateFreezePanes = true
        appliedFreezeSheetId = sheetId
    }

    override fun refreshSelectionBox(sheetId: String) {
       refreshSelectionBox = true
        selectionBoxSheetId = sheetId
    }

    /**
     * Unlike the event callbacks, this writes the given value, so it can lower the flag as well as
     * raise it.
     */
    override fun isContainsOleObj(isContainsOleObj: Boolean) {
        this.isContainsOleObj = isContainsOleObj
    }

    /**
     * Also stores the value as given, so passing false clears an earlier true.
     */
    override fun isVersionReverted(isVersionReverted: Boolean) {
       this.isVersionReverted = isVersionReverted
    }

    /**
     * xaid is kept beside updateLogger and read through the xaid property.
     */
    override fun updateLoggerBanner(xaid: String) {
       updateLogger = true
        this.xaid = xaid
    }

    override fun onNameRangeDeleted(expName: String) {
       isNamedRangeDeleted = true
        deletedNamedRangeExprName = expName
    }

    override fun onNameRangeUpdated() {
        isNameRangeUpdated = true
    }

    override fun refreshContextMenu() {
      refreshContextMenu = true
    }

    /**
     * removeMerge records whether the merge was removed rather than added; readers get it from
     * isRemoveMerge(), and the sheet id from extendSelSheetId.
     */
    override fun onMergeCellsUpdated(sheetId: String, isRemove: Boolean) {
       extendSelectionOnMergeCellsUpdate = true
        extendSelSheetId = sheetId
        removeMerge = isRemove
    }

    override fun refreshQuickFunctions() {
       refreshQuickFunctions = true
    }

    override fun setFetchCountryList(value: Boolean) {
       fetchCountryList = value
    }

    /**
     * The four payload fields are written before isServerClipResponseUpdated is raised, so a
     * reader that sees the flag finds them filled in. isFromPostDocLoad is read back through
     * isServerClipUpdatedOnLoad().
     */
    override fun serverClipData(serverClipType: String, inopAvailabilityStatus: Boolean, serverClip: ServerClip, isFromPostDocLoad: Boolean) {
      this.serverClipType = serverClipType
        this.inopAvailabilityStatus = inopAvailabilityStatus
        this.serverClip = serverClip
        this.isFromPostDocLoad = isFromPostDocLoad
        isServerClipResponseUpdated = true
    }

    /**
     * removeAfterPaste is read back through removeClipAfterCut().
     */
    override fun removeClipData(removeAfterPaste: Boolean) {
        isRemoveClipDataCalled = true
        isRemoveAfterCutPaste = removeAfterPaste
    }

    override fun setRecalculateGrid(recalculateGrid: Boolean) {
        this.recalculateGrid = recalculateGrid
    }

    override fun updateFormulaBarContent(sheetId: String) {
        isDummyFormulaBarUpdateRequired = true
        formulabarUpdationSheetId = sheetId
    }

    /**
     * Holds the value as given until the next call; read back through getSkipUIUpdate().
     */
    override fun setSkipUIUpdate(skipUIUpdate: Boolean) {
       this.skipUIUpdate = skipUIUpdate
    }

    fun getSkipUIUpdate(): Boolean {
        return skipUIUpdate
    }

    override fun setChangeDirection(changeDirection: Boolean) {
        this.changeDirection = changeDirection
    }

    fun getIsChangeDirection(): Boolean {
        return changeDirection
    }

    // Each cell index is stored as a single-cell range: row, col, row, col
    override fun updateAffectedCFCells(cells: List<Any>, maxCols: Int) {
        // Four ints per index, so a list of 3 indexes gives a 12-element array. Each index is a
        // flat position row * maxCols + col; e.g. 25 with maxCols 10 gives row 25 / 10 = 2 and col
        // 25 % 10 = 5, written as 2, 5, 2, 5.
        val size = cells.size * 4
        // An empty list leaves affectedCells untouched, still holding the previous array or null.
        if(size > 0) {
            affectedCells = IntArray(size)
            var idx = 0
            var cfIndex = 0
            // idx walks the output four slots at a time while cfIndex walks the input one at a
            // time, so both run out together when idx reaches size.
            while (idx < size) {
                // Each element must be an Int or the cast throws ClassCastException; a maxCols of
                // zero makes the division and remainder throw ArithmeticException.
                val tempRow = (cells[cfIndex] as Int).div(maxCols)
                val tempCol = cells[cfIndex] as Int % maxCols
                affectedCells!![idx] = tempRow
                affectedCells!![idx + 1] = tempCol
                affectedCells!![idx + 2] = tempRow
                affectedCells!![idx + 3] = tempCol
                idx += 4
                cfIndex += 1
            }
        }
    }

    /**
     * Decodes exactly like updateAffectedCFCells and writes the same affectedCells field, so
     * whichever of the two runs last decides its contents. E.g. index 53 with maxCols 26 gives row
     * 2, col 1, stored as 2, 1, 2, 1.
     */
    override fun updateAffectedCells(cells: List<Any>, maxCols: Int) {
        val size = cells.size * 4
        if(size > 0) {
            affectedCells = IntArray(size)
            var idx = 0
            var cfIndex = 0
            while (idx < size) {
                val tempRow = (cells[cfIndex] as Int).div(maxCols)
                val tempCol = cells[cfIndex] as Int % maxCols
                affectedCells!![idx] = tempRow
                affectedCells!![idx + 1] = tempCol
                affectedCells!![idx + 2] = tempRow
                affectedCells!![idx + 3] = tempCol
                idx += 4
                cfIndex += 1
            }
        }
    }

    /**
     * The raw response string is kept in formulaResponse for whoever acts on isFormulaUpdated.
     */
    override fun updateCustomFunctions(functionResponse: String) {
        isFormulaUpdated = true
        formulaResponse = functionResponse
    }

    /**
     * isFilterUpdated marks that a filter change arrived; isFilterApplied carries whether a filter
     * is now on.
     */
    override fun onFilterUpdated(isFilterApplied: Boolean) {
       isFilterUpdated = true
        this.isFilterApplied = isFilterApplied
    }

    /**
     * which and position are stored as given, and commentInfo may be null; all three are read back
     * through which, position and discussionDetails once isOnCommentResponseReceived() is true.
     */
    override fun onCommentResponse(which: Int, commentInfo: DiscussionDetails?, position: Int) {
        onCommentResponseReceived = true
        this.which = which
        discussionDetails = commentInfo
        this.position = position
    }

    override fun refreshSparkLine() {
        refreshSparkLine = true
    }

    override fun onPickListUpdated() {
        onPickListUpdated = true
    }

    override fun initImageList() {
       initImages = true
    }

    override fun initChartData() {
       initCharts = true
    }

    override fun updateSheetView(sheetId: String) {
        isUpdateSheetView = true
        updateSheetViewSheetId = sheetId
    }

    /**
     * The range and its sheet id are stored together, read back as newActiveRange and
     * selectionChangeSheetId.
     */
    override fun updateActiveRange(sheetId: String, newRange: Range<Any>) {
      isUpdateActiveRange = true
        newActiveRange = newRange
        selectionChangeSheetId = sheetId
    }

    override fun updateProtectedRange() {
      updateProtectedRange = true
    }

    override fun updateFaultyRange(faultyRange: List<Range<Any>>?) {
      this.faultyRange = faultyRange as ArrayList<Range<Any>>
    }

    /**
     * Returns the live list itself, so entries added through it are what readers see;
     * onSheetInserted only raises the flag.
     */
    override fun getSheetInsertList(): MutableList<String> {
       return sheetInsertList
    }


    override fun getSheetDeleteList(): MutableList<String> {
      return sheetDeleteList
    }



    /**
     * Live map with String keys and Int values; the sheet-move callback only raises
     * isSheetPositionChanged.
     */
    override fun getSheetPositionMap(): HashMap<String, Int> {
        return sheetPositionMap
    }

    /**
     * Live map from String to String for renames, filled through this getter while onSheetRenamed
     * raises the flag.
     */
    override fun getSheetRenameMap(): HashMap<String, String> {
       return sheetRenameMap
    }

    override fun getSheetTabColorMap(): HashMap<String, String> {
       return sheetTabColorMap
    }



    override fun getSheetHiddenList(): MutableList<String> {
       return sheetHiddenList
    }





    override fun getSheetUnhiddenList(): MutableList<String> {
        return sheetUnhiddenList
    }







    /**
     * Replaced by reference on each onSheetLocked call and read back through
     * getLockedSheetsList().
     */
    private var lockedSheetsList: List<String> = ArrayList()
    override fun getLockedSheetsList(): List<String> {
        return lockedSheetsList
    }




    private var unlockedSheetList: List<String> = ArrayList()
    override fun getUnlockedSheetList(): List<String> {
        return unlockedSheetList
    }




    /**
     * Live list; insertChart only raises onChartInserted and records the sheet id.
     */
    override fun getInsertedCharts(): MutableList<ChartData> {
        return insertedCharts
    }

    /**
     * oleOperationSheetId is shared by every chart, image and button callback, so it names the
     * sheet of whichever OLE operation was reported last.
     */
    override fun insertChart(sheetId: String?) {
        onChartInserted = true
        oleOperationSheetId = sheetId
    }





    override fun getResizedCharts(): MutableList<ChartData> {
       return  resizedCharts
    }




    override fun resizeChart(sheetId: String?) {
       onChartResized = true
        oleOperationSheetId = sheetId
    }



    /**
     * The deleted chart ids are stored as given and may be null; they are read back through
     * deletedCharts.
     */
    override fun deleteChart(sheetId: String?, deletedCharts: Array<String?>?) {
        onChartDeleted = true
        oleOperationSheetId = sheetId
        this.deletedCharts = deletedCharts
    }

    override fun getMovedCharts(): MutableList<ChartData> {
        return movedCharts
    }

    override fun moveChart(sheetId: String?) {
       onChartMoved = true
        oleOperationSheetId = sheetId
    }

    /**
     * Each entry is an array of nullable strings; editChart only raises onChartEdited and sets the
     * sheet id.
     */
    override fun getChartEditData(): MutableList<Array<String?>> {
        return chartEditData
    }


    override fun editChart(sheetId: String?) {
       onChartEdited = true
        oleOperationSheetId = sheetId
    }

    override fun getModifiedCharts(): MutableList<ChartData> {
       return modifiedCharts
    }



    override fun modifyChart(sheetId: String?) {
        isChartModified = true
        oleOperationSheetId = sheetId
    }

    override fun getInsertedImages(): MutableList<Image> {
        return insertedImages
    }


    override fun onImageInserted(sheetId: String) {
       onImageInserted = true
        oleOperationSheetId = sheetId
    }

    /**
     * Image ids arrive as an IntArray that may be null and are stored without copying.
     */
    override fun onImageDeleted(sheetId: String, ids: IntArray?) {
        onImageDeleted = true
        oleOperationSheetId = sheetId
        deletedImages = ids
    }

    /**
     * Live maps from one Image to another for moves, resizes and replacements; onImageMoved,
     * onImageResized and onImageReplaced only raise flags and set the sheet id.
     */
    override fun getMoveFromToMap(): HashMap<Image, Image> {
       return moveFromToMap
    }

    override fun getResizeFromToMap(): HashMap<Image, Image> {
        return resizeFromToMap
    }

    override fun getReplaceFromToMap(): HashMap<Image, Image> {
        return replaceFromToMap
    }

    override   fun onImageMoved(sheetId: String) {
       onImageMoved = true
        oleOperationSheetId = sheetId
    }

    override fun onImageResized(sheetId: String) {
       onImageResized = true
        oleOperationSheetId = sheetId
    }

    override fun onImageReplaced(sheetId: String) {
        onImageReplaced = true
        oleOperationSheetId = sheetId
    }

    override fun getModifiedButtons(): MutableList<Button> {
        return  modifiedButtons
    }


    /**
     * Button ids are kept as the nullable array they came in, readable as deletedButtons.
     */
    override fun onButtonDeleted(sheetId: String, ids: Array<String?>?) {
        onButtonDeleted = true
        oleOperationSheetId = sheetId
        deletedButtons = ids
    }

    override fun onButtonModified(sheetId: String) {
        onButtonModified = true
        oleOperationSheetId = sheetId
    }

    private var remoteZuid: String? = null

    /**
     * The id is stored here and also pushed to UserDataContainer, so code reading either place
     * gets the same value.
     */
    override fun setRemoteZuid(zuid: String) {
        remoteZuid = zuid
        UserDataContainer.setRemoteZuid(zuid)
    }

    private var updateFaultyList: Boolean = false

    private var parsingException: Exception? = null

    /**
     * Only the latest exception is kept; a later failure replaces an earlier one.
     */
    override fun onParsingException(e: Exception) {
        parsingException = e
    }

    /** The exception of the last response that failed to parse on this instance, or null. */
    fun parsingException(): Exception? = parsingException

    /**
     * Stored as given and read back through getUpdateFaultyList().
     */
    override fun setUpdateFaultyList(faultyList: Boolean) {
          updateFaultyList = faultyList
    }

    override fun getUpdateFaultyList(): Boolean {
        return updateFaultyList
    }

    /**
     * Takes the base from NetworkUtil for the application context held by SpreadsheetHolder and
     * appends "/sheet/" and url; e.g. url "abc" yields the base followed by "/sheet/abc".
     */
    override fun getCompleteUrl(url: String): String {
        return NetworkUtil.getSheetsUrl(SpreadsheetHolder.getInstance().applicationContext)
                .append("/sheet").append("/").append(url).toString()
    }
    override fun updateEditingStatus(){
        updateEditingStatus = true
    }
   override fun refreshVisibilityChange(){
        visibilityChange = true
    }



    /**
     * Each call builds a fresh ModelState, so flags raised on one instance are not visible through
     * another.
     */
    companion object {
        fun getInstance() = ModelState()
    }

    /**
     * Written by setRecalculateGrid and read by isRecalculateGrid(); the value is stored as given.
     */
    private var recalculateGrid: Boolean = false

    fun isRecalculateGrid(): Boolean {
        return recalculateGrid
    }

    fun getFetchCountryList(): Boolean {
        return fetchCountryList
    }

    private var fetchCountryList: Boolean = false

    fun getFaultyRange(): MutableList<Range<Any>> {
        return  faultyRange
    }
    private var faultyRange: ArrayList<Range<Any>> = ArrayList()

    /**
     * Event flags that readers poll; each is raised by its callback above and cannot be set from
     * outside.
     */
    var isUpdateFreezePanes: Boolean = false
        private set
    var isUpdateBoundaries: Boolean = false
        private set
    var isUpdateGrid: Boolean = false
        private set
    var isSheetSwitch: Boolean = false
        private set
    /**
     * Private, so it is only reachable through setSkipUIUpdate and getSkipUIUpdate().
     */
    private var skipUIUpdate: Boolean = false
    var isUpdateActiveRange: Boolean = false
        private set
    var isVersionReverted: Boolean = false
        private set
    var isContainsOleObj: Boolean = false
        private set
    private var updateLogger: Boolean = false

    fun isUpdateLogger(): Boolean {
        return updateLogger
    }
    private var protectedSheetRefresh: Boolean = false

    fun isProtectedSheetRefresh(): Boolean {
        return protectedSheetRefresh
    }
    private var refreshSelectionBox: Boolean = false

    fun isRefreshSelectionBox(): Boolean {
        return refreshSelectionBox
    }
    var isFormulaUpdated: Boolean = false
        private set
    var isFilterUpdated: Boolean = false
        private set
    var isNameRangeUpdated: Boolean = false
        private set
    private var extendSelectionOnMergeCellsUpdate: Boolean = false

    fun isExtendSelectionOnMergeCellsUpdate(): Boolean {
        return extendSelectionOnMergeCellsUpdate
    }
    private var changeDirection: Boolean = false
    private var initCharts: Boolean = false

    fun isInitCharts(): Boolean {
        return initCharts
    }
    private var initImages: Boolean = false

    fun isInitImages(): Boolean {
        return initImages
    }
    var isDummyFormulaBarUpdateRequired: Boolean = false
        private set
    private var refreshQuickFunctions: Boolean = false

    fun isRefreshQuickFunctions(): Boolean {
        return refreshQuickFunctions
    }
    private var refreshContextMenu: Boolean = false

    fun isRefreshContextMenu(): Boolean {
        return refreshContextMenu
    }
    var isUpdateSheetView: Boolean = false
        private set
    var isFilterApplied: Boolean = false
        private set
    var isServerClipResponseUpdated: Boolean = false
        private set
    private var inopAvailabilityStatus: Boolean = false

    fun isInopAvailabilityStatus(): Boolean {
        return inopAvailabilityStatus
    }
    /**
     * Named after the callback argument but exposed as isServerClipUpdatedOnLoad().
     */
    private var isFromPostDocLoad: Boolean = false

    fun isServerClipUpdatedOnLoad(): Boolean {
        return isFromPostDocLoad
    }
    var isRemoveClipDataCalled: Boolean = false
        private set
    private var isRemoveAfterCutPaste: Boolean = false

    fun removeClipAfterCut(): Boolean {
        return isRemoveAfterCutPaste
    }
    /**
     * Sheet ids attached to the flags above; each holds only the id from the most recent call of
     * its callback.
     */
    var selectionChangeSheetId: String? = null
        private set

    var xaid: String? = null
        private set
    var selectionBoxSheetId: String? = null
        private set
    var serverClipType: String? = null
        private set
    var appliedFreezeSheetId: String? = null
        private set
    var switchSheetId: String? = null
        private set
    var formulabarUpdationSheetId: String? = null
        private set
    var extendSelSheetId: String? = null
        private set

    var updateSheetViewSheetId: String? = null
        private set
    /**
     * Set only by serverClipData, together with serverClipType and inopAvailabilityStatus.
     */
    var serverClip: ServerClip? = null
        private set
    var newActiveRange: Range<Any>? = null
        private set
    /**
     * Null until an affected-cells callback gets a non-empty list; then four ints per cell in the
     * form row, col, row, col.
     */
    var affectedCells: IntArray? = null
        private set
    /**
     * One id for all chart, image and button operations, so it names only the latest one's sheet.
     */
    var oleOperationSheetId: String? = null
        private set



    private fun reset() {
        recalculateGrid = false
        isUpdateFreezePanes = false
        isUpdateBoundaries = false
        isUpdateGrid = false
        isSheetSwitch = false
        skipUIUpdate = false
        isUpdateActiveRange = false
        isVersionReverted = false
        isContainsOleObj = false
        updateLogger = false
        protectedSheetRefresh = false
        refreshSelectionBox = false
        isFormulaUpdated = false
        isFilterUpdated = false
        isNameRangeUpdated = false
        extendSelectionOnMergeCellsUpdate = false
        initCharts = false
        initImages = false
        isDummyFormulaBarUpdateRequired = false
        refreshQuickFunctions = false
        refreshContextMenu = false
        isUpdateSheetView = false
        isFilterApplied = false
        fetchCountryList = false
        isServerClipResponseUpdated = false
        inopAvailabilityStatus = false
        isRemoveClipDataCalled = false
        isRemoveAfterCutPaste = false
        selectionChangeSheetId = null
        xaid = null
        selectionBoxSheetId = null
        serverClipType = null
        appliedFreezeSheetId = null
        switchSheetId = null
        formulabarUpdationSheetId = null
        extendSelSheetId = null
        updateSheetViewSheetId = null
        formulaResponse = null
        serverClip = null
        newActiveRange = null
        affectedCells = null
        changeDirection = false
        isNamedRangeDeleted = false
        deletedNamedRangeExprName = null
        onImageInserted = false
        insertedImages.clear()
        oleOperationSheetId = null
        onImageDeleted = false
        deletedImages = null
        onButtonDeleted = false
        deletedButtons = null
        onImageMoved = false
        moveFromToMap.clear()
        onImageResized = false
        resizeFromToMap.clear()
        onImageReplaced = false
        replaceFromToMap.clear()
        onButtonModified = false
        modifiedButtons.clear()
        isChartModified = false
        modifiedCharts.clear()
        onChartResized = false
        resizedCharts.clear()
        onChartDeleted = false
        deletedCharts = null
        onChartMoved = false
        movedCharts.clear()
        onChartInserted = false
        insertedCharts.clear()
        onChartEdited = false
        chartEditData.clear()
        refreshSparkLine = false
        onCommentResponseReceived = false
        position = 0
        which = 0
        discussionDetails = null
        onPickListUpdated = false
        isSheetInserted = false
        sheetInsertList.clear()
        isSheetDeleted = false
        sheetDeleteList.clear()
        removeMerge = false
        isSheetHidden = false
        sheetHiddenList.clear()
        isSheetUnHidden = false
        sheetUnhiddenList.clear()
        isSheetLocked = false
        (lockedSheetsList as ArrayList<String>).clear()
        isSheetUnlocked = false
        (unlockedSheetList as ArrayList<String>).clear()
        isSheetPositionChanged = false
        sheetPositionMap.clear()
        isSheetRenamed = false
        sheetRenameMap.clear()
        isSheetTabColorChanged = false
        sheetTabColorMap.clear()
        updateProtectedRange = false
        faultyRange.clear()
        updateFaultyList = false
        dvErrorInfo = null
        dvRange  = null
        visibilityChange = false

    }

    /**
     * Response string from updateCustomFunctions, paired with isFormulaUpdated.
     */
    var formulaResponse: String? = null
        private set
    /**
     * Stored as received by onCommentResponse, together with position and discussionDetails.
     */
    var which: Int = 0
        private set
    var discussionDetails: DiscussionDetails? = null
        private set

    var position: Int = 0
        private set
    private var onCommentResponseReceived: Boolean = false

    fun isOnCommentResponseReceived(): Boolean {
        return onCommentResponseReceived
    }

    private var refreshSparkLine: Boolean = false

    fun isRefreshSparkLine(): Boolean {
        return refreshSparkLine
    }

    /**
     * Filled through getChartEditData(); editChart does not write to it.
     */
    private var chartEditData: MutableList<Array<String?>> = ArrayList()


    private var modifiedCharts: MutableList<ChartData> = ArrayList()

    /**
     * Raised by modifyChart; the changed charts themselves sit in modifiedCharts.
     */
    var isChartModified: Boolean = false
        private set

    private var onChartEdited: Boolean = false

    fun isOnChartEdited(): Boolean {
        return onChartEdited
    }

    private var insertedCharts: MutableList<ChartData> = ArrayList()

    private var onChartInserted: Boolean = false

    fun isOnChartInserted(): Boolean {
        return onChartInserted
    }

    private var movedCharts: MutableList<ChartData> = ArrayList()

    private var onChartMoved: Boolean = false

    fun isOnChartMoved(): Boolean {
        return onChartMoved
    }

    /**
     * Set by deleteChart and paired with isOnChartDeleted().
     */
    var deletedCharts: Array<String?>? = null
        private set

    private var onChartDeleted: Boolean = false

    fun isOnChartDeleted(): Boolean {
        return onChartDeleted
    }

    private var resizedCharts: MutableList<ChartData> = ArrayList()

    private var onChartResized: Boolean = false

    fun isOnChartResized(): Boolean {
        return onChartResized
    }

    /**
     * Filled through getReplaceFromToMap(); onImageReplaced only raises the flag beside it.
     */
    private var replaceFromToMap: HashMap<Image, Image> = HashMap()

    private var onImageReplaced: Boolean = false

    fun isOnImageReplaced(): Boolean {
        return onImageReplaced
    }

    private var resizeFromToMap: HashMap<Image, Image> = HashMap()

    private var onImageResized: Boolean = false

    fun isOnImageResized(): Boolean {
        return onImageResized
    }

    private var moveFromToMap: HashMap<Image, Image> = HashMap()

    private var onImageMoved: Boolean = false

    fun isOnImageMoved(): Boolean {
        return onImageMoved
    }

    /**
     * Set by onButtonDeleted and paired with isOnButtonDeleted().
     */
    var deletedButtons: Array<String?>? = null
        private set

    private var onButtonDeleted: Boolean = false

    fun isOnButtonDeleted(): Boolean {
        return onButtonDeleted
    }

    private var modifiedButtons: MutableList<Button> = ArrayList()

    private var onButtonModified: Boolean = false

    fun isOnButtonModified(): Boolean {
        return onButtonModified
    }

    /**
     * Set by onImageDeleted and paired with isOnImageDeleted().
     */
    var deletedImages: IntArray? = null
        private set

    private var onImageDeleted: Boolean = false

    fun isOnImageDeleted(): Boolean {
        return onImageDeleted
    }

    private var insertedImages: MutableList<Image> = ArrayList()

    private var onImageInserted: Boolean = false

    fun isOnImageInserted(): Boolean {
        return onImageInserted
    }

    /**
     * Name passed to onNameRangeDeleted, read together with isNamedRangeDeleted.
     */
    var deletedNamedRangeExprName: String? = null
        private set

    var isNamedRangeDeleted: Boolean = false
        private set

    private var onPickListUpdated: Boolean = false

    fun isOnPickListUpdated(): Boolean {
        return onPickListUpdated
    }

    var isSheetInserted: Boolean = false
        private set

    /**
     * Filled through getSheetInsertList(); the sheet-insert callback only raises isSheetInserted.
     */
    private var sheetInsertList: MutableList<String> = ArrayList()

    private var sheetDeleteList: MutableList<String> = ArrayList()

    private var removeMerge: Boolean = false

    fun isRemoveMerge(): Boolean {
        return removeMerge
    }

    var isSheetDeleted: Boolean = false
        private set

    var isSheetHidden: Boolean = false
        private set

    private var sheetHiddenList: MutableList<String> = ArrayList()

    var isSheetUnHidden: Boolean = false
        private set

    private var sheetUnhiddenList: MutableList<String> = ArrayList()

    var isSheetLocked: Boolean = false
        private set

    var isSheetUnlocked: Boolean = false
        private set

    var isSheetPositionChanged: Boolean = false
        private set

    /**
     * Filled through getSheetPositionMap() and read back the same way.
     */
    private var sheetPositionMap: HashMap<String, Int> = HashMap()

    var isSheetRenamed: Boolean = false
        private set

    private var sheetRenameMap: HashMap<String, String> = HashMap()

    var isSheetTabColorChanged: Boolean = false
        private set

    private var sheetTabColorMap: HashMap<String, String> = HashMap()


    private var updateProtectedRange: Boolean=false

    fun isUpdateProtectedRange(): Boolean {
        return updateProtectedRange
    }

    /**
     * Set only through showDVAlert, and read back by getDVErrorInfo().
     */
    private var dvErrorInfo: Pair<String, String>? = null

    private var dvRange: WRangeImpl<Any>? = null

    private var updateEditingStatus: Boolean=false

    fun isUpdateEditingStatus(): Boolean {
        return updateEditingStatus
    }

    private var visibilityChange: Boolean=false
     fun isRefreshVisibilityChange(): Boolean {
        return visibilityChange
    }

    /**
     * Stores the message pair and range without raising any flag, so readers tell that an alert is
     * pending by getDVErrorInfo() being non-null. The range may be null while the message is set.
     */
    fun showDVAlert(message: Pair<String, String>, range: WRangeImpl<Any>?) {
        dvErrorInfo = message
        dvRange = range
    }

    fun getDVRange(): WRangeImpl<Any>? {
        return dvRange
    }

    fun getDVErrorInfo(): Pair<String, String>? {
        return dvErrorInfo
    }
}
