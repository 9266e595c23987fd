/*
 * Decides which context menu items a spreadsheet selection shows, and carries out copy-related
 * actions for that selection. determineVisibleOptions writes per-request flags into one shared
 * use-case input object and then asks the injected use case for the visible item ids. The input's
 * getters read the injected workbook's active sheet each time they are accessed. The class also
 * builds tab-separated text from the selection and checks a cell-count limit before copying. It
 * dispatches a copy task through an observer that initObservers creates, and hands a server clip
 * response to a sheet message parser.
 */
package com.zoho.sheet.android.reader.feature.contextmenu

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.parser.SheetMessageParser
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClip
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.contextmenu.CopyTask
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import java.util.ArrayList

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

@ViewModelScope
class ContextMenuViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook: Workbook
    @Inject
    lateinit var useCase: ContextMenuUseCase
    @Inject
    lateinit var copyTask: CopyTask
    /**
     * Assigned only in initObservers, so copy() would throw if it ran before injection finished.
     */
    lateinit var copyTaskObserver: TaskObserver<CopyTask>
    var count: Int = 0

    lateinit var activeRange: Range<Any>
    lateinit var activeCell: Range<Any>

    var activeId: Int? = null
    var visibility: Boolean = false

    @Inject
    lateinit var sheetMessageParserListener: SheetMessageParser.SheetMessageParserListener
    /**
     * Defaults to -1 and is copied into useCaseInput.lastClickedMenuItem on each
     * determineVisibleOptions call.
     */
    var lastActionPerformed: Int = -1
     /**
      * One instance is reused for every request. Its var fields keep whatever the last
      * determineVisibleOptions call wrote, while each overridden getter queries
      * workbook.activeSheet at the moment it is read. With no active sheet, the boolean checks
      * answer false and the visibility lookups hand back the given index unchanged.
      */
     private val useCaseInput = object :ContextMenuUseCase.ContextMenuUseCaseInput(){
        override var documentState: Int = 0
        override var hasPrimaryClip:Boolean = false
        override var isInMultiSelectionMode:Boolean = false
        override var hasRangeServerClip:Boolean = false
        override var lastClickedMenuItem = 0
        override var maxRows = 0
        override var maxCols = 0




        override fun getCellContent(row: Int, col: Int): CellContent? {
            return workbook.activeSheet?.getCellContent(row, col)

        }

        override fun isMergeCell(row: Int, col: Int): Boolean {
            return workbook.activeSheet?.isMergeCell(row, col) == true
        }

        // True only when the sheet has protected ranges and one of them intersects the range; a
        // missing sheet or missing protected ranges gives false.
        override fun isProtected(range: Range<*>): Boolean {
            return this@ContextMenuViewModel.workbook.activeSheet?.let {sheet ->
                sheet.protectedRanges?.isIntersects(range) == true
            } ?: false

        }

        override fun isPivotRange(range: Range<*>): Boolean {
            return this@ContextMenuViewModel.workbook.activeSheet?.let {sheet ->
                sheet.pivotRanges?.isIntersects(range) ?: false
            } ?: false
        }

        // If there is no active sheet, idx itself is returned, so the use case sees no hidden rows
        // or columns to skip.
        override fun getPrevVisibleRow(idx: Int): Int {
            return this@ContextMenuViewModel.workbook.activeSheet?.getPrevVisibleRow(idx) ?: idx
        }

        override fun getNextVisibleRow(idx: Int): Int {
            return this@ContextMenuViewModel.workbook.activeSheet?.getNextVisibleRow(idx) ?: idx
        }

        override fun getPrevVisibleCol(idx: Int): Int {
            return this@ContextMenuViewModel.workbook.activeSheet?.getPrevVisibleColumn(idx) ?: idx
        }

        override fun getNextVisibleColumn(idx: Int): Int {
            return this@ContextMenuViewModel.workbook.activeSheet?.getNextVisibleColumn(idx) ?: idx
        }

        override fun isRowHidden(range: Range<*>): Boolean {
            return this@ContextMenuViewModel.workbook.activeSheet?.isRowHidden(range) == true
        }

        override fun isColHidden(range: Range<*>): Boolean {
            return this@ContextMenuViewModel.workbook.activeSheet?.isColumnHidden(range) == true
        }

        // The workbook reports this as an int flag, and only the value 1 counts as commentable;
        // isEditable below follows the same rule.
        override val isCommentable: Boolean get() {
            return this@ContextMenuViewModel.workbook.isCommentable() == 1
        }

        // Unlike activeCell, this throws a NullPointerException when there is no active sheet,
        // active info or active range, rather than returning null.
        override val activeRange: Range<*> get() {
            return this@ContextMenuViewModel.workbook.activeSheet?.activeInfo?.activeRange!!
        }

        override val activeCell: Range<*>? get() {

            return this@ContextMenuViewModel.workbook.activeSheet?.activeInfo?.activeCellRange
        }

        override val isEditable: Boolean get() {
            return this@ContextMenuViewModel.workbook.isEditable() == 1
        }

        override val isEditEnabled: Boolean get() {
            return this@ContextMenuViewModel.workbook.isEditEnabled()
        }

        // Gives false when there is no active sheet or it has no associatedName; otherwise the
        // lock state is looked up by that name.
        override val isSheetLocked: Boolean get() {
            return this@ContextMenuViewModel.workbook.activeSheet?.let { sheet ->
                sheet.associatedName?.let { id -> this@ContextMenuViewModel.workbook.isLocked(id) }
            } ?: false
        }

        override val isOffline: Boolean get() {
            return this@ContextMenuViewModel.workbook.isOffline()
        }

        override val isRemote: Boolean get() {
            return this@ContextMenuViewModel.workbook.isRemote()
        }

        override val isRow: Boolean get() {
            //return true if the range is a row
            return GridUtils.isRow(this@ContextMenuViewModel.workbook.activeSheet, this@ContextMenuViewModel.workbook.activeSheet?.activeInfo?.activeRange, this@ContextMenuViewModel.workbook.maxPermittedCols)
        }

        override val isCol: Boolean get() {
            //return true if the range is a column
            return GridUtils.isCol(this@ContextMenuViewModel.workbook.activeSheet, this@ContextMenuViewModel.workbook.activeSheet?.activeInfo?.activeRange, this@ContextMenuViewModel.workbook.maxPermittedRows)
        }

        override val isSheet: Boolean get() {
            //return true if the range is a sheet
            return GridUtils.isSheet(this@ContextMenuViewModel.workbook.activeSheet, this@ContextMenuViewModel.workbook.activeSheet?.activeInfo?.activeRange, this@ContextMenuViewModel.workbook.maxPermittedRows, this@ContextMenuViewModel.workbook.maxPermittedCols)
        }
    }

    @Inject
    fun initObservers() {
        // Dagger runs @Inject methods after field injection, so copyTask is already set when the
        // observer wraps it.
        copyTaskObserver = TaskObserver(copyTask)
    }

    /**
     * Each row ends with a newline, and each non-null display value is followed by a tab. Empty
     * cells add nothing, so later values in a row shift left. With no active sheet every bound is
     * 0, and the loop visits cell 0,0 once and returns "\n".
     */
    fun getPlainText():String{
        val stringBuilder = StringBuilder()
        val sheet = workbook.activeSheet
        val range: Range<SelectionProps>? = sheet?.activeInfo?.activeRange
        val startRow = range?.startRow ?: 0
        val startCol = range?.startCol ?: 0
        val rangeEndRow = range?.endRow ?: 0
        val rangeEndCol = range?.endCol ?: 0
        // Clamp the selection to the used area of the sheet
        val endRow = if (rangeEndRow > (sheet?.maxUsedRow ?: 0)) sheet?.maxUsedRow ?: 0 else rangeEndRow
        val endCol = if (rangeEndCol > (sheet?.maxUsedCol ?: 0)) sheet?.maxUsedCol ?: 0 else rangeEndCol
        // If the selection starts below or right of the used area, the clamped end falls under the
        // start. For example, startRow 50 with maxUsedRow 10 makes 50..10 empty, and the result is
        // "".
        for (i in startRow..endRow) {
            for (j in startCol..endCol) {
                val cellContent = sheet?.getCellContent(i,j)
                if(cellContent?.displayValue != null){
                    stringBuilder.append(cellContent?.displayValue).append("\t")
                }
            }
            stringBuilder.append("\n")
        }
        return stringBuilder.toString()
    }

    fun copy(actionId:Int){
        // The range is fixed here when copy is called. The field activeRange is read only when the
        // sheet gives none, and it throws if it was never assigned.
        val rng: Range<*>? = workbook.activeSheet?.activeInfo?.activeRange ?: activeRange
        // The sheet id, sheet name and active info are read from workbook.activeSheet when the
        // task calls these methods, not when copy is called.
        val data: CopyTask.CopyTaskData = object : CopyTask.CopyTaskData() {
            override fun processOffline(): Boolean {
                return workbook.isOffline() == true
            }

            override fun resourceId(): String {
                return workbook.resourceId
            }

            override fun actionId(): Int {
                return actionId
            }

            override fun startRow(): Int {
                return rng!!.startRow
            }

            override fun endRow(): Int {
                return rng!!.endRow
            }

            override fun startCol(): Int {
                return rng!!.startCol
            }

            override fun endCol(): Int {
                return rng!!.endCol
            }

            override fun sheetId(): String {
                return workbook.activeSheet?.associatedName!!
            }

            override fun currentSheetName(): String {
                return workbook.activeSheet?.name!!
            }

            override fun activeSheetInfo(): ActiveInfo {
                return workbook.activeSheet!!.activeInfo
            }
        }
        // Nothing is dispatched when the observer holds no task.
        copyTaskObserver.value?.prepare(
            data
        )?.dispatch()

    }

    /**
     * Counts cells as the copy would see them: a full-row or full-column span is cut down to the
     * sheet's used extent. For example, three whole columns with maxUsedRow 100 count 3 * 100 =
     * 300 cells, and the whole sheet counts maxUsedCol * maxUsedRow.
     */
    fun allowCopy(range: Range<*>,sheet: Sheet):Boolean{
        val maxRows: Int = sheet.maxUsedRow
        val maxCols: Int = sheet.maxUsedCol
        val tempRows = range.endRow - range.startRow + 1
        val tempCols = range.endCol - range.startCol + 1
        val cellCount:Int = if (tempRows == workbook.maxPermittedRows) {
            (if (tempCols == workbook.maxPermittedCols) maxCols else tempCols) * maxRows
        } else if (tempCols == workbook.maxPermittedCols) {
            tempRows * maxCols
        } else {
            tempRows * tempCols
        }
        // Exactly 65536 cells is still allowed; only counts above that limit refuse the copy.
        return if (cellCount > 64 * 1024) false else true
    }

    fun saveClip(resultObj:JSONObject){
        try {
            // The value under key 292 is itself JSON text and is parsed again. If the key is
            // missing or the text is malformed, a JSONException is thrown, caught and only logged.
            val rangeServerClip = JSONObject(resultObj.getString(Integer.toString(292)))
            // Each call makes a new parser but shares the injected listener, so parsed messages go
            // to the same receiver.
            SheetMessageParser().apply {
                listener = sheetMessageParserListener
            }.parseMessage(rangeServerClip.toString(),false)
        } catch (e: JSONException) {
            ZSLogger.LOGD("messagehandler", "Exception while Parsing  " + R.string.msg)
        }
    }

    fun getUseCaseInput(): ContextMenuUseCase.ContextMenuUseCaseInput {
        return useCaseInput
    }

    fun determineVisibleOptions(
        documentState:Int,
        isInMultiSelectionMode:Boolean,
        hasPrimaryClip:Boolean
    ): ArrayList<Int> {
        useCaseInput.lastClickedMenuItem = lastActionPerformed
        useCaseInput.documentState = documentState
        useCaseInput.isInMultiSelectionMode = isInMultiSelectionMode
        useCaseInput.hasPrimaryClip = hasPrimaryClip
        // Set only when the stored clip is a RangeServerClip and the clip came from a server copy.
        useCaseInput.hasRangeServerClip = UserDataContainer.getClipObject() != null && UserDataContainer.getClipObject() is RangeServerClip && UserDataContainer.isServerClipCopy()
        // These are the workbook's permitted limits, not the sheet's used extent.
        useCaseInput.maxRows = workbook.maxPermittedRows
        useCaseInput.maxCols = workbook.maxPermittedCols
        // The use case reads the fields set above together with the live getters, so this call
        // must follow the assignments.
        return useCase.determineVisibleOptionsForRange(
            useCaseInput
        )
    }

}
