/*
 * Turns touch coordinates from a tap or handle drag on the grid into a cell range, taking merged
 * cells and whole-row or whole-column selections into account. getRange handles a new gesture: it
 * records the active cell, derives the fixed anchor from the dragged handle and the existing
 * range, lets the two header handlers compute the moving end, and then mergeHiddenRangeHandler
 * turns both points into indices and grows the range over merges. modify repeats only the last
 * steps for later moves, reusing fixedX, fixedY, point and the fixedRange stored by setFixedRange.
 * The handle index in point is shared state that predictFixedX, predictFixedY and
 * mergeHiddenRangeHandler can switch between 0 and 4 when the pointer crosses the anchor.
 */
package com.zoho.sheet.android.reader.feature.selection

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.RangeManager
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.feature.selection.type.impl.FillSeriesImpl
import com.zoho.sheet.android.reader.feature.selection.type.impl.RangeSelectionImpl
import com.zoho.sheet.android.utils.ZSLogger

/**
 * tapType picks the range shape: 1 makes every range run from the first column to the last
 * permitted column, 2 from the first row to the last permitted row, and 0 widens ranges to cover
 * merged areas; considerMerge only seeds containsMerge, which setFixedRange overwrites.
 */
class RangePredictor (var tapType: Int, var considerMerge: Boolean) {

    /**
     * Anchor corner, in the same coordinate space as getColumnLeft and getRowTop, that stays put
     * while the pointer moves; the header handlers also overwrite it for edge handles.
     */
    var fixedX = 0f
    var fixedY = 0f
    /**
     * Active cell position; trimActiveCoords pulls it back inside the selection whenever the
     * selection shrinks past it.
     */
    var actX = 0f
    var actY = 0f

    /**
     * Set by setFixedRange; only when both this and containsMerge are true do the header handlers
     * use their merge-aware clamping branches.
     */
    var headerOverlapsMerge = false

    var containsMerge = considerMerge

    /**
     * Must be set through setFixedRange before point 1, 3, 5 or 7 reaches the header handlers,
     * because they dereference it with !!.
     */
    var fixedRange: Range<SelectionProps>? = null

    // touch point of the selection box handle being dragged, -1 when none
    var point = -1

    companion object{
        /**
         * The log tag borrows RangeSelectionImpl's class name, so this class's messages appear
         * under that tag.
         */
        private val TAG: String = RangeSelectionImpl::class.java.simpleName
    }

    /**
     * Starts a gesture. x and y are the pointer position, p the handle index (-1 for none), and
     * range the current selection, or null for a fresh tap. Returns the range built from the
     * anchor and the pointer.
     */
    fun getRange(workbook: Workbook, sheet: Sheet?, x: Float, y: Float, p: Int, range: Range<*>?):Range<*>? {
        var fixedx: Float
        var fixedy: Float
        var actidx: FloatArray
        var actx: Float
        var acty: Float

        // Stored before the predictions run because predictFixedX and predictFixedY can replace it
        // with 4 or 0.
        this.point = p

        // Only a fresh tap resets the active cell; a handle drag keeps the active cell from the
        // earlier selection.
        if(range == null) {
            actidx = predictActiveCellIdx(sheet, x, y, tapType)
            actx = actidx[0]
            acty = actidx[1]
            setActiveCoords(actx, acty)
        }

        // predictFixedY receives this.point after predictFixedX may already have switched it, so
        // the Y anchor follows the switched handle.
        fixedx = predictFixedX(sheet, x, tapType, this.point, range)
        fixedy = predictFixedY(sheet, y, tapType, this.point, range)

        persistFixedCoords(fixedx, fixedy)

        // Uses the fields just persisted, not the local values, which are overwritten on the next
        // lines.
        trimActiveCoords(fixedX, fixedY, x, y)

        ZSLogger.LOGD(TAG,"getRange $fixedX $fixedY $x $y $actX $actY")

        // These handlers can rewrite the fixedX and fixedY fields, and the call below reads those
        // fields only afterwards, so the call order must stay as it is.
        fixedx = fsColHeaderSELHandlerX(workbook, sheet, x, range, tapType, point, fixedX)
        fixedy = fsRowHeaderSELHandlerY(workbook, sheet, y, range, tapType, point, fixedY)

        // Passes the caller's original p, so the merge-growth check uses the handle as it was
        // before any switch made in this call.
        return mergeHiddenRangeHandler(
            workbook,
            sheet,
            null,
            p,
            fixedX,
            fixedY,
            fixedx,
            fixedy
        )
    }

    /**
     * Converts the anchor (fixedx, fixedy) and the moving point (x, y) to row and column indices,
     * orders them so start is not past end, and builds a RangeImpl. For Selection and
     * FormulaSelection boxes it also sets this.point to 4 when the anchor is at or before the
     * pointer in both directions, otherwise to 0. For a corner handle or no handle, the range is
     * then grown over merged cells according to tapType.
     */
    private fun mergeHiddenRangeHandler(workbook: Workbook, sheet: Sheet?, csb: CustomSelectionBox?, point: Int, fixedx: Float, fixedy: Float, x: Float, y: Float): Range<Any>? {
        var sr: Int
        var er: Int
        var sc: Int
        var ec: Int
        var t: Int

        sr = sheet!!.getRowHeaderPosition(fixedy)
        sc = sheet.getColHeaderPosition(fixedx)
        er = sheet.getRowHeaderPosition(y)
        ec =  sheet.getColHeaderPosition(x)

        if(csb != null){
            if (csb.getSelectionBoxType() == "Selection" || csb.getSelectionBoxType() == "FormulaSelection") {
                if(sr <= er && sc <= ec){
                    this.point = 4
                }else{
                    this.point = 0
                }
            }
        }
        // Example: anchor row 7 and pointer row 3 become sr 3 and er 7, so dragging backwards
        // still yields an ordered range.
        if(sr > er){
            t = sr
            sr = er
            er = t
        }
        if(sc > ec){
            t = sc
            sc = ec
            ec = t
        }

        var range: Range<Any>? = RangeImpl<Any>(sr, sc, er, ec)

        // Edge handles (1, 3, 5, 7) skip merge growth, so the range follows the pointer exactly.
        if((this.tapType == 0 || this.tapType == 1 || this.tapType == 2) && (point == 0 || point == 4 || point == -1)) {
            if(this.tapType == 0) {
                range = sheet.getExtendedRange(range!!.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol()) as Range<Any>
            }else if(this.tapType == 1){
                // Grows over ordinary merges first, then feeds that result through the
                // merge-across list.
                range = getRowExtendedRange(workbook, sheet, getRowExtendedRange(workbook, sheet, range, sheet.getMergedRangeManager().getRangeList()), sheet.getMergeAcrossRangeManager().getRangeList())
            }else{
                range = getColExtendedRange(workbook, sheet, getColExtendedRange(workbook, sheet, range, sheet.getMergedRangeManager().getRangeList()), sheet.getMergeAcrossRangeManager().getRangeList())
            }
        }
        return range
    }

    /**
     * Grows range for as long as it partly overlaps a merge and still counts as a whole row under
     * GridUtils.isRow. The result of union is not used; range itself is returned.
     */
    private fun getRowExtendedRange(workbook: Workbook, sheet: Sheet?, range: Range<Any>?, rangeList: List<Range<Any>?>?): Range<Any>? {
        // The first pass always walks the sheet's merged ranges, whatever rangeList holds.
        var iterator: Iterator<Range<Any>?>? = sheet!!.getMergedRangeManager().getRangeList()?.iterator()

        while (iterator != null && iterator.hasNext()) {
            val next = iterator.next()
            if(range != null) {
                val range1 = next as Range<Any>
                if (range.isNonSubsetIntersects(range1)
                    && GridUtils.isRow(sheet, range, workbook.getMaxPermittedCols())
                ) {
                    range.union(range1)
                    // After each union the scan restarts from the beginning of rangeList, because
                    // the larger range may now touch merges that were already passed.
                    iterator = rangeList?.iterator()
                }
            }
        }
        return range
    }

    /**
     * Column counterpart of getRowExtendedRange; it checks GridUtils.isCol against the maximum
     * permitted rows.
     */
    private fun getColExtendedRange(workbook: Workbook, sheet: Sheet?, range: Range<Any>?, rangeList: List<Range<Any>?>?): Range<Any>? {
        var iterator: Iterator<Range<Any>?>? = sheet!!.getMergedRangeManager().getRangeList()?.iterator()

        while (iterator != null && iterator.hasNext()) {
            val next = iterator.next()
            if(range != null) {
                val range1 = next as Range<Any>
                if (range.isNonSubsetIntersects(range1)
                    && GridUtils.isCol(sheet, range, workbook.getMaxPermittedRows())
                ) {
                    range.union(range1)
                    iterator = rangeList?.iterator()
                }
            }
        }
        return range
    }

    private fun persistFixedCoords(fx: Float, fy: Float) {
        this.fixedX = fx
        this.fixedY = fy
    }

    private fun setActiveCoords(sx: Float, sy: Float) {
        this.actX = sx
        this.actY = sy
    }

    /**
     * Orders the anchor (fx, fy) against the pointer (ex, ey) and moves the active coordinate to
     * the lower bound of any axis it falls outside. Example: anchor x 100, pointer x 40 and actX
     * 120 give bounds 40 to 100, so actX becomes 40.
     */
    private fun trimActiveCoords(fx: Float, fy: Float, ex: Float, ey: Float) {
        var x1 = fx
        var x2 = ex
        var y1 = fy
        var y2 = ey

        var t: Float
        if(x1 > x2) {
            t = x1
            // Since t equals x1 here, this sets x1 to x2; together with the next line it swaps the
            // two values.
            x1 = x2 + x1 - t
            x2 = t
        }
        if(y1 > y2) {
            t = y1
            y1 = y2 + y1 - t
            y2 = t
        }
        if((actX < x1 || actX > x2)) {
            setActiveCoords(x1, actY)
        }
        if((actY < y1 || actY > y2)) {
            setActiveCoords(actX, y1)
        }
    }

    /**
     * Returns the X of the anchor column. Handles 1, 3 and 5 anchor on the start column and 7 on
     * the end column; with any other handle the pointer x itself is used.
     */
    fun predictFixedX(sheet: Sheet?, x: Float, type: Int, point: Int, range: Range<*>?): Float {
        if(type == 1) {
            return sheet!!.getColumnLeft(0)
        }
        when (point) {
            0 -> {
                // Corner 0 anchors on the end column; once the pointer passes that column the
                // handle becomes 4, which anchors on the start column instead.
                if(sheet!!.getColHeaderPosition(x) > range!!.getEndCol()){
                    this.point = 4
                }
                return sheet.getColumnLeft(range.getEndCol())
            }
            1, 3, 5 -> return sheet!!.getColumnLeft(range!!.getStartCol())
            7 -> return sheet!!.getColumnLeft(range!!.getEndCol())
            4 -> {
                if(sheet!!.getColHeaderPosition(x) < range!!.getStartCol()){
                    this.point = 0
                }
                return sheet.getColumnLeft(range.getStartCol())
            }
        }
        // Reached for handle -1 and any index not listed, so the anchor is the touch point itself.
        return x
    }

    /**
     * Row counterpart of predictFixedX: handles 3, 5 and 7 anchor on the start row, 1 on the end
     * row, and 0 and 4 switch in the same way.
     */
    fun predictFixedY(sheet: Sheet?, y: Float, type: Int, point: Int, range: Range<*>?): Float {
        if(type == 2) {
            return sheet!!.getRowTop(0)
        }
        when (point) {
            0 -> {
                if(sheet!!.getRowHeaderPosition(y) > range!!.getEndRow()){
                    this.point = 4
                }
                return sheet.getRowTop(range.getEndRow())
            }
            3, 5, 7 -> return sheet!!.getRowTop(range!!.getStartRow())
            1 -> return sheet!!.getRowTop(range!!.getEndRow())
            4 -> {
                if(sheet!!.getRowHeaderPosition(y) < range!!.getStartRow()){
                    this.point = 0
                }
                return sheet.getRowTop(range.getStartRow())
            }
        }
        return y
    }


    /**
     * Computes the moving X. Type 1 always reaches the last permitted column, handles 1 and 5 keep
     * the columns of fixedRange, and handles 7 and 3 move one column edge while keeping the
     * opposite edge of fixedRange as the anchor. Any other handle returns the pointer x unchanged.
     */
    private fun fsColHeaderSELHandlerX(workbook: Workbook, sheet: Sheet?, absX: Float, range: Range<*>?, type: Int, point: Int, fixedX: Float): Float {
        var absX = absX
        var actCol: Int

        // A negative x, from a touch left of the grid, is replaced by the first visible column of
        // the viewport.
        if(absX < 0 && sheet != null) {
            absX = sheet.getColumnLeft((sheet.getViewportBoundaries().getStartCol()))
        }
        if(sheet == null){
            return absX
        }

        actCol = sheet.getColHeaderPosition(absX)

        if(type == 1) {
            return sheet.getColumnLeft(workbook.getMaxPermittedCols() - 1)
        }

        if(point == 1 || point == 5) {
            ZSLogger.LOGD(TAG,"fsColHeaderSELHandlerX " + sheet.getColHeaderPosition(fixedX) + " " + fixedRange)
            return sheet.getColumnLeft(fixedRange!!.getEndCol())
        }else if(point == 7) {
            // Handle 7 moves the start column edge, so the anchor becomes the end column of
            // fixedRange.
            this.fixedX = sheet.getColumnLeft(fixedRange!!.getEndCol())

            if(containsMerge && headerOverlapsMerge && fixedRange != null && range != null) {
                // Example: fixedRange starting at column 5 and pointer at column 6 gives actCol 5,
                // so the moving edge cannot cross into the merged anchor.
                if(actCol >= fixedRange!!.getStartCol()) {
                    actCol = fixedRange!!.getStartCol()
                }else if(actCol < range.getStartCol()) {
                    actCol -= fixedRange!!.getColSpan()
                } else if(actCol > range.getStartCol() + fixedRange!!.getColSpan()) {
                    actCol = range.getStartCol() + fixedRange!!.getColSpan()
                } else {
                    actCol = range.getStartCol()
                }
            }else if(fixedRange != null) {
                if (actCol > fixedRange!!.getStartCol()){
                    actCol = fixedRange!!.getStartCol()
                }
            }
            // Dragging past the first column snaps the edge to column 0.
            if( actCol < 0){
                return sheet.getColumnLeft(0)
            }else{
                return sheet.getColumnLeft(actCol)
            }
        }else if(point == 3){
            // Handle 3 moves the end column edge, anchored on the start column of fixedRange and
            // capped below at its end column.
            this.fixedX = sheet.getColumnLeft(fixedRange!!.getStartCol())

            if(containsMerge && headerOverlapsMerge && fixedRange != null && range != null) {
                if (actCol <= fixedRange!!.getEndCol()){
                    actCol = fixedRange!!.getEndCol();
                } else if (actCol > range.getEndCol()){
                    actCol = range.getEndCol() + 1 + fixedRange!!.getColSpan();
                } else if (actCol >= range.getEndCol() - fixedRange!!.getColSpan()) {
                    actCol = range.getEndCol()
                } else {
                    actCol = range.getEndCol() + fixedRange!!.getColSpan()
                }
            }else if(fixedRange != null) {
                if(actCol < fixedRange!!.getEndCol()){
                    actCol = fixedRange!!.getEndCol()
                }
            }

            // Keeps the result inside the workbook, so the last reachable column is
            // getMaxPermittedCols() - 1.
            if(actCol >= workbook.getMaxPermittedCols()) {
                return sheet.getColumnLeft(workbook.getMaxPermittedCols() - 1)
            }else{
                return sheet.getColumnLeft(actCol)
            }
        }
        return absX
    }

    /**
     * Computes the moving Y in the same way as the column handler, with rows, handles 1 and 5 as
     * the moving edges and type 2 reaching the last permitted row.
     */
    private fun fsRowHeaderSELHandlerY(workbook: Workbook, sheet: Sheet?, absY: Float, range: Range<*>?, type: Int, point: Int, fixedY: Float): Float {
        var absY = absY
        var actRow: Int
        var fixedRow: Int
        if(sheet == null) {
            return absY
        }

        if(absY < 0) {
            absY = sheet.getRowTop(sheet.getViewportBoundaries().getStartRow())
        }

        actRow = sheet.getRowHeaderPosition(absY)
        fixedRow = sheet.getRowHeaderPosition(fixedY)

        if(type == 2){
            return sheet.getRowTop(workbook.getMaxPermittedRows() - 1)
        }

        if(fixedRange != null &&
            (point == 7 || point == 3)) {
            // Handles 7 and 3 move only columns, so Y is pinned to the row edge of fixedRange
            // opposite the anchor. Example: fixedRange rows 2 to 4 with the anchor in row 2
            // returns the top of row 4.
            return if(fixedRow == fixedRange!!.getStartRow()) {
                sheet.getRowTop(fixedRange!!.getEndRow())
            } else {
                sheet.getRowTop(fixedRange!!.getStartRow())
            }
        }

        if(fixedRange != null
            && point == 1){
            // Handle 1 moves the start row edge, so the anchor becomes the end row of fixedRange,
            // and the result is clamped to row 0 below.
            this.fixedY = sheet.getRowTop(fixedRange!!.getEndRow())

            if(containsMerge && headerOverlapsMerge && fixedRange != null && range != null) {
                if(actRow >= fixedRange!!.getStartRow()){
                    actRow = fixedRange!!.getStartRow()
                }else if (actRow < range.getStartRow()){
                    actRow -= fixedRange!!.getRowSpan()
                } else if (actRow > range.getStartRow() + fixedRange!!.getRowSpan()){
                    actRow = range.getStartRow() + fixedRange!!.getRowSpan()
                } else {
                    actRow = range.getStartRow()
                }
            }else if(fixedRange != null) {
                if(actRow >= fixedRange!!.getStartRow()){
                    actRow = fixedRange!!.getStartRow()
                }
            }

            ZSLogger.LOGD(TAG,"fsRowHeaderSELHandlerY actRow $actRow fixedRange $fixedRange")

            if(actRow < 0) return sheet.getRowTop(0) else return sheet.getRowTop(actRow)
        }else if (fixedRange != null
            && point == 5){
            this.fixedY = sheet.getRowTop(fixedRange!!.getStartRow())

            if(containsMerge && headerOverlapsMerge && fixedRange != null && range != null) {
                if(actRow <= fixedRange!!.getEndRow()){
                    actRow = fixedRange!!.getEndRow()
                }else if (actRow > range.getEndRow()){
                    actRow += fixedRange!!.getRowSpan()
                } else if (actRow < range.getEndRow() - fixedRange!!.getRowSpan()){
                    actRow = range.getEndRow() - fixedRange!!.getRowSpan() - 1
                } else {
                    actRow = range.getEndRow()
                }
            }else if(fixedRange != null){
                if(actRow <= fixedRange!!.getEndRow()){
                    actRow = fixedRange!!.getEndRow()
                }
            }

            // Handle 5 results are capped at the last permitted row, getMaxPermittedRows() - 1.
            if(actRow >= workbook.getMaxPermittedRows()) {
                return sheet.getRowTop(workbook.getMaxPermittedRows() - 1)
            }else{
                return sheet.getRowTop(actRow)
            }
        }
        return absY
    }

    /**
     * Stores the range the drag started from and records whether it touches merges. When it does
     * not, headerOverlapsMerge keeps its earlier value.
     */
    fun setFixedRange(sheet:Sheet, fixedRange: Range<SelectionProps>) {
        this.fixedRange = fixedRange

        containsMerge = sheet.containsMerge(fixedRange as Range<Any>)

        if(containsMerge) {
            val oRange: Range<SelectionProps> = fixedRange.getOrderedRange() as Range<SelectionProps>
            val mergeRangeManager: RangeManager<Any> = sheet.getMergedRangeManager()

            val intersectedRanges = mergeRangeManager.getIntersectedRanges(oRange as Range<Any>) as ArrayList<Range<*>>

            // For a row or column selection the flag reflects only the last intersecting merge in
            // the loop, since each pass overwrites it. It is true when that merge spans exactly
            // the same rows (tapType 1) or columns (tapType 2) as the ordered range.
            if(this.tapType == 1 || this.tapType == 2){
                for (mergeRange in intersectedRanges) {
                    if(this.tapType == 1){
                        headerOverlapsMerge = oRange.getStartRow() == mergeRange.getStartRow() && oRange.getEndRow() == mergeRange.getEndRow()
                    }else if (this.tapType == 2) {
                        headerOverlapsMerge = oRange.getStartCol() == mergeRange.getStartCol() && oRange.getEndCol() == mergeRange.getEndCol()
                    }
                }
            }else{
                headerOverlapsMerge = true
            }
        }
        ZSLogger.LOGD(FillSeriesImpl::class.java.simpleName,"setFixedRange $fixedRange")
    }

    /**
     * Handles later pointer moves after getRange has set the anchor. It skips the fixed-coordinate
     * prediction, runs the header handlers and merge growth with the stored point, and reports the
     * possibly changed handle back to the selection box.
     */
    fun modify(workbook: Workbook, sheet: Sheet?, csb: CustomSelectionBox, x: Float, y: Float, range: Range<*>?): Range<*>? {
        trimActiveCoords(fixedX, fixedY, x, y)

        // The handlers receive the point from the earlier gesture step; only
        // mergeHiddenRangeHandler, which runs next, may change it.
        val fixedx = fsColHeaderSELHandlerX(workbook, sheet, x, range, tapType, point, fixedX)
        val fixedy = fsRowHeaderSELHandlerY(workbook, sheet, y, range, tapType, point, fixedY)

        val resRange = mergeHiddenRangeHandler(
            workbook,
            sheet,
            csb,
            point,
            fixedX,
            fixedY,
            fixedx,
            fixedy
        )
        // Copied after the merge handler so the box shows the handle that mergeHiddenRangeHandler
        // may have switched.
        csb.touchPoint = this.point

        return resRange
    }

    /**
     * Returns a two-element array. Type 1 puts the viewport's first column in the second entry,
     * type 2 puts the viewport's first row in the first entry, and every other type fills both
     * entries from the touch.
     */
    private fun predictActiveCellIdx(sheet: Sheet?, x: Float, y: Float, type: Int): FloatArray {
        val ret = floatArrayOf(0f, 0f)

        when(type) {
            1 -> {
                ret[0] = sheet!!.getRowHeaderPosition(x).toFloat()
                ret[1] = sheet.getViewportBoundaries().getStartCol().toFloat()
            }
            2 -> {
                ret[0] =  sheet!!.getViewportBoundaries().getStartRow().toFloat()
                ret[1] = sheet.getColHeaderPosition(y).toFloat()
            }
            else -> {
                ret[0] = sheet!!.getRowHeaderPosition(x).toFloat()
                ret[1] = sheet.getColHeaderPosition(y).toFloat()
            }
        }
        return ret
    }

    /**
     * Builds an ordered range from the active point (ax, ay) to (x, y). For a corner handle or no
     * handle it widens the range with sheet.getExtendedRange.
     */
    private fun mergeActiveCell(sheet: Sheet, point: Int, ax: Float, ay: Float, x: Float, y: Float): Range<Any> {
        val sr = sheet.getRowHeaderPosition(ay)
        val sc = sheet.getColHeaderPosition(ax)
        val er = sheet.getRowHeaderPosition(y)
        val ec = sheet.getColHeaderPosition(x)

        var ssr = sr
        var eer = er
        var ssc = sc
        var eec = ec

        if(ssr > eer) {
            ssr = er
            eer = sr
        }

        if(ssc > eec) {
            ssc = ec
            eec = sc
        }

        var range: Range<Any> = RangeImpl<Any>(ssr, ssc, eer, eec)
        if((this.tapType == 0 || this.tapType == 2 || this.tapType == 1) && (point == 0 ||
                    point == 4 || point == -1)) {
            val mergedRange: Range<Any>? = sheet.getExtendedRange(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol()) as Range<Any>

            // When widening changed the range, the active coordinates move to the top-left of the
            // unwidened range before it is replaced by the merged one.
            if(range != mergedRange) {
                actX = sheet.getColumnLeft(range.getStartCol())
                actY = sheet.getRowTop(range.getStartRow())

                if(mergedRange != null) {
                    range = mergedRange
                }
            }
        }
        return range
    }

    /**
     * Passes the active point as both corners, so the result is the single active cell, or the
     * whole merge containing it. Example: an active cell inside a merge spanning rows 3 to 5
     * returns that merge.
     */
    fun getActiveCellRange(sheet: Sheet): Range<*> {
        return mergeActiveCell(sheet, point, actX, actY, actX, actY)
    }

    /**
     * Converts a device-pixel value to a density- and zoom-independent one. Example: 300 with
     * density 2 and zoom 1.5 gives 300 / 2 / 1.5 = 100.
     */
    fun divideFactor(sheet: Sheet, value: Float): Float {
        val holder = SpreadsheetHolder.getInstance()
        return (value / holder.getDeviceDensity()) / sheet.getZoom()
    }
}
