package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image

/**
 * Base for the listeners the response parsers report to. Subclasses supply the mutable collections
 * below, and the executors hand back the same instance, so anything added during parsing stays
 * readable on it afterwards.
 */
abstract class ParsingCompleteListener: SheetMessageParser.SheetMessageParserListener {
    abstract var updateFaultyList : Boolean
    /**
     * These lists and maps are exposed as abstract vals, so the subclass decides their lifetime.
     * Any clearing between responses has to happen outside this class.
     */
    abstract val lockedSheetsList : MutableList<String>
    abstract val unlockedSheetList : MutableList<String>
    abstract val sheetInsertList : MutableList<String>
    abstract val sheetDeleteList : MutableList<String>
    abstract val sheetUnhiddenList : MutableList<String>
    abstract val sheetHiddenList : MutableList<String>
    abstract val sheetRenameMap : HashMap<String, String>
    abstract val insertedImages : MutableList<Image>
    abstract val sheetTabColorMap : HashMap<String, String>
    /**
     * The keys are Image objects, so lookups in moveFromToMap, resizeFromToMap and
     * replaceFromToMap depend on Image's equals and hashCode.
     */
    abstract val moveFromToMap : HashMap<Image,Image>
    abstract val sheetPositionMap : HashMap<String, Int>
    abstract val resizeFromToMap : HashMap<Image,Image>
    abstract val replaceFromToMap : HashMap<Image,Image>
    abstract val modifiedButtons : MutableList<Button>
    abstract val insertedCharts : MutableList<ChartData>
    abstract val modifiedCharts : MutableList<ChartData>
    abstract val movedCharts : MutableList<ChartData>
    abstract val resizedCharts : MutableList<ChartData>
    abstract val chartEditData : MutableList<Array<String>>
    /**
     * The setters and callbacks below only declare the contract. When and in what order they fire
     * is decided by the parsers that hold this listener.
     */
    abstract fun setSkipUIUpdate(skipUIUpdate: Boolean)
    abstract fun onSheetSwitch(sheetId: String)
    abstract fun getCompleteUrl(url: String): String
    abstract fun initImageList()
    abstract fun onFilterUpdated(isApplied: Boolean)
    abstract fun updateCustomFunctions(fileUrl: String)
    abstract fun onNameRangeDeleted(expName : String)
    abstract fun updateBoundaries()
    abstract fun updateAffectedCells(cells : List<Any>, maxCol: Int)
    abstract fun onMergeCellsUpdated(sheetId: String, isRemove: Boolean)
    abstract fun refreshVisibilityChange()
    abstract fun updateAffectedCFCells(cfCells : List<Any>, maxCol : Int)
    abstract fun refreshQuickFunctions()
    abstract fun onNameRangeUpdated()
    abstract fun refreshSelectionBox(sheetId: String)
    abstract fun refreshContextMenu()
    abstract fun updateFormulaBarContent(sheetId: String)
    abstract fun refreshSparkLine()
    abstract fun updateFaultyRange(faultyRangeList: List<Range<Any>>)
    abstract fun updateLoggerBanner(xaid : String)
    abstract fun onSheetLocked(lockedList: MutableList<String>)
    abstract fun onSheetUnlocked(unlockedList: MutableList<String>)
    abstract fun onSheetInserted()
    abstract fun onSheetDeleted()
    abstract fun onSheetHidden()
    abstract fun onSheetUnHidden()
    abstract fun onSheetRenamed()
    abstract fun onSheetTabColorChanged()
    abstract fun updateSheetView(sheetId: String)
    abstract fun onSheetMoved()
    abstract fun updateActiveRange(sheetId: String, activeRange: Range<Any>)
    abstract fun onImageInserted(sheetId: String)
    abstract fun onImageDeleted(sheetId: String, imgIndices: IntArray)
    abstract fun onImageMoved(sheetId: String)
    abstract fun onImageResized(sheetId: String)
    abstract fun onImageReplaced(sheetId: String)
    abstract fun updateEditingStatus()
    abstract fun initChartData()
    abstract fun insertChart(sheetId: String)
    abstract fun deleteChart(sheetId: String, chartId: Array<String>)
    abstract fun modifyChart(sheetId: String)
    abstract fun moveChart(sheetId: String)
    abstract fun resizeChart(sheetId: String)
    abstract fun editChart(sheetId: String)
    abstract fun onButtonModified(sheetId: String)
    abstract fun onButtonDeleted(sheetId: String, buttonId: Array<String>)
    abstract fun isVersionReverted(isReverted: Boolean)
    abstract fun onPickListUpdated()
    abstract fun onCommentResponse(responseType : Int, commentObj : DiscussionDetails,commentId: Int)
    abstract fun protectedSheetsRefresh()
    abstract fun updateGrid()
    abstract fun setRecalculateGrid(reCalculateGrid: Boolean)
    abstract fun updateFreezePanes(sheetId: String)
    abstract fun isContainsOleObj(isContains: Boolean)
    abstract fun setRemoteZuid(zuid: String)
    abstract fun setFetchCountryList(isFetched: Boolean)
    abstract fun setChangeDirection(toUpdate: Boolean)
    abstract fun updateProtectedRange()
}
