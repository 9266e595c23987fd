package com.zoho.grid.android.zgridview.grid

import android.graphics.Paint
import android.text.TextPaint
import android.util.DisplayMetrics
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.data.range.GridRangeImpl
import com.zoho.grid.android.zgridview.grid.helper.HeaderPaneInfo
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.view.CanvasCellView
import com.zoho.grid.android.zgridview.view.TouchHandler
import java.util.ArrayList
import kotlin.math.ceil
import kotlin.math.floor
import kotlinx.coroutines.CompletableJob

/**
 * Turns data and viewport changes into bitmap tile work: it picks which panes to queue for caching
 * around the viewport and lays out cell text for the header pane info.
 */
class GridDataController(
    private val gridViewController: GridViewController,
    private var canvasCellView: CanvasCellView
) {
    private var rowSt: Int = 0
    private var rowEnd: Int = 0
    private var colSt: Int = 0
    private var colEnd: Int = 0
    private var freezeRowSt: Int = 0
    private var freezeRowEnd: Int = 0
    private var freezeColSt: Int = 0
    private var freezeColEnd: Int = 0
    private var validateOnUIThread: Boolean = false
    private lateinit var cacheViewports: ViewportBoundaries
    private val mMemoryCache: BitmapCache
    private lateinit var threadExecutorJob: CompletableJob
    private lateinit var redrawBitmapList: ArrayList<String>
    private lateinit var freezePaneHeaderInfo: HeaderPaneInfo
    private lateinit var paneHeaderInfo: HeaderPaneInfo
    private var isClearInitiated = false
    private var paintFullViewPort = true


    /**
     * Builds an anti-aliased paint for one colour and style.
     */
    private fun createTextPaintObj(textColor: Int, textStyle: Paint.Style): TextPaint {
        val tempTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        tempTextPaint.isAntiAlias = true
        tempTextPaint.color = textColor
        tempTextPaint.style = textStyle
        return tempTextPaint
    }

    private fun getTextWidth(tempTextPaint: TextPaint, text: String): Float {
        //calculate width of the text and return
        return tempTextPaint.measureText(text)
    }

    private var horizontalTextPadding: Float = 0.toFloat()
    private var verticalTextPadding: Float = 0.toFloat()
    private var mDisplayMetric: DisplayMetrics = gridViewController.gridContext.getResources().getDisplayMetrics()


    /**
     * Works out the baseline origin for one text run in a cell box and records it in paneInfo.
     * When read is true, bottom-aligned text that is taller than the cell keeps the top baseline.
     */
    private fun drawDigit(
        digit: String,
        positioningStartX: Float,
        positioningEndX: Float,
        positioningStartY: Float,
        positioningEndY: Float,
        aligningCell: String,
        tempTextPaint: TextPaint,
        paneInfo: HeaderPaneInfo,
        cellDataInt: Int,
        read: Boolean = false
    ) {

        val textWidth = getTextWidth(tempTextPaint, digit)

        var y: Float
        var x: Float

        // Lowest baseline that keeps the descent inside the cell
        val verticalCenterPoint: Float =
            positioningEndY - tempTextPaint.fontMetrics.descent

        // Vertical centre is the midpoint between the top edge and the lowest baseline, pushed
        // down by half the text size. Example: top 0, lowest baseline 36, size 16 gives (36 + 0) /
        // 2 + 8 = 26.
        if (aligningCell == ZGridConstants.CENTER_ALIGN) {
            y = (verticalCenterPoint + positioningStartY) / 2 +
                    (tempTextPaint.textSize / 2)
            x = (positioningStartX + positioningEndX) / 2 - textWidth / 2

        } else if (aligningCell == ZGridConstants.TOP_LEFT_ALIGN) {
            x = positioningStartX
            y = positioningStartY + tempTextPaint.textSize

        } else if (aligningCell == ZGridConstants.CENTER_LEFT_ALIGN) {
            x = positioningStartX
            y = (verticalCenterPoint + positioningStartY) / 2 +
                    (tempTextPaint.textSize / 2)

        } else if (aligningCell == ZGridConstants.BOTTOM_LEFT_ALIGN) {
            // Starts from the top baseline so the overflow test below can compare it with the
            // lowest baseline.
            x = positioningStartX
            y = positioningStartY + tempTextPaint.textSize
            // Clipped text that does not fit keeps the top baseline
            if (!(read && y > verticalCenterPoint)) {
                y = verticalCenterPoint
            }

        } else if (aligningCell == ZGridConstants.TOP_CENTER_ALIGN) {
            x = (positioningStartX + positioningEndX) / 2 - textWidth / 2
            y = positioningStartY + tempTextPaint.textSize


        } else if (aligningCell == ZGridConstants.BOTTOM_CENTER_ALIGN) {
            x = (positioningStartX + positioningEndX) / 2 - textWidth / 2
            y = positioningStartY + tempTextPaint.textSize
            if (!(read && y > verticalCenterPoint)) {
                y = verticalCenterPoint
            }

        } else if (aligningCell == ZGridConstants.TOP_RIGHT_ALIGN) {
            y = positioningStartY + tempTextPaint.textSize
            x = positioningEndX - textWidth

        } else if (aligningCell == ZGridConstants.CENTER_RIGHT_ALIGN) {
            y = (verticalCenterPoint + positioningStartY) / 2 +
                    (tempTextPaint.textSize / 2)
            x = positioningEndX - textWidth

        } else if (aligningCell == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
            y = positioningStartY + tempTextPaint.textSize
            x = positioningEndX - textWidth
            if (!(read && y > verticalCenterPoint)) {
                y = verticalCenterPoint
            }
        } else {
            x = 0f
            y = 0f
        }

        // Text wider than the cell would start left of the box for centre or right alignment. Pin
        // it to the left edge so the start stays visible. Example: cell 0..50, width 80, centred
        // gives x = 25 - 40 = -15, which becomes 0.
        val left = x < positioningStartX
        x = if (left) positioningStartX else x
        // The bottom passed here is verticalCenterPoint + descent, which equals positioningEndY up
        // to float rounding.
        paneInfo.addTextArea(
            positioningStartX,
            positioningEndX,
            positioningStartY,
            verticalCenterPoint + tempTextPaint.fontMetrics.descent,
            x,
            y,
            digit,
            tempTextPaint,
            read,
            cellDataInt
        )
    }

    fun getPaneHeaderInfo(): HeaderPaneInfo {
    return paneHeaderInfo
    }

    fun getPaneFreezeHeaderInfo(): HeaderPaneInfo {
        return freezePaneHeaderInfo
    }

    /**
     * validateOnUIThread is cleared so worker-thread tile updates can invalidate the view again.
     */
    fun refreshGridOnDataChange(rangeArray: IntArray?) {
        validateOnUIThread = false
        paintFullViewPort = true
        resetPanes(rangeArray)

        clearAllHeaderInfo()
        updatePaneInfoArea()
    }
    /**
     * rangeArray is read in groups of four: startRow, startCol, endRow, endCol. Its size must be a
     * multiple of 4, or the last group reads past the end. A null array redraws nothing and leaves
     * the boundaries unchanged.
     */
    private fun resetPanes(rangeArray: IntArray?) {
        if (rangeArray != null) {
            val rangeSize: Int = rangeArray.size
            var i = 0
            while (i < rangeSize) {
                refreshRangeArea(
                    rangeArray[i],
                    rangeArray[i + 1],
                    rangeArray[i + 2],
                    rangeArray[i + 3]
                )
                i += 4
            }
            // Also sets every cacheViewports pane to -1, so the next cache pass records a fresh
            // cached viewport.
            resetGridBoundaries()
        }
    }

    private fun refreshRangeArea(sr: Int, sc: Int, er: Int, ec: Int) {
        var sr = sr
        var sc = sc
        var er = er
        var ec = ec
        // A single cell is redrawn as given. Larger ranges are clipped to the cached pane area
        // plus a margin, so a huge edit does not queue every cell.
        if (sr != er || sc != ec) { // Ranges other than a single cell are clamped
            val scaleValue = ZGridConstants.PANESIZE * gridViewController.scaleValue
            // based on cache pane area check will be performed
            val rLimit: Int =
                (gridViewController.rowHeaderHeight / scaleValue).toInt() * 5
            val cLimit: Int =
                (gridViewController.columnHeaderWidth / scaleValue).toInt() * 5

            val screenRange = GridRangeImpl<Any>(
                    getRow(cacheViewports.startRowPane - rLimit),
                    getCol(cacheViewports.startColPane - cLimit),
                    getRow(cacheViewports.endRowPane + rLimit),
                    getCol(cacheViewports.endColPane + cLimit)
                )

            if (sr < screenRange.startRow) {
                sr = screenRange.startRow
            }
            if (sc < screenRange.startCol) {
                sc = screenRange.startCol
            }
            if (er > screenRange.endRow) {
                er = screenRange.endRow
            }
            if (ec > screenRange.endCol) {
                ec = screenRange.endCol
            }

        }
        // Both bounds are inclusive. If clamping leaves start after end, nothing is redrawn.
        for (row in sr..er) {
            for (column in sc..ec) {
                redrawBitmap(row, column, false)
            }
        }
    }

    /**
     * Full reset: pending worker work is dropped, and validateOnUIThread is set so
     * invalidateGridFromWorkerThread ignores worker callbacks.
     */
    internal fun resetGridProperties() {
        mMemoryCache.clearRunningThreadCache()
        validateOnUIThread = true
        paintFullViewPort = true
        clearAllHeaderInfo()
        isClearInitiated = true
        redrawBitmapList.clear()
        resetGridBoundaries()

        // Controller paddings are multiplied by screen density to get pixels.
        horizontalTextPadding = gridViewController.horizontalTextPadding * mDisplayMetric.density
        verticalTextPadding = gridViewController.verticalTextPadding * mDisplayMetric.density
    }

    private fun resetGridBoundaries() {
        rowSt = gridViewController.gridManager.viewportBoundaries.startRow
        rowEnd = gridViewController.gridManager.viewportBoundaries.endRow
        colSt = gridViewController.gridManager.viewportBoundaries.startCol
        colEnd = gridViewController.gridManager.viewportBoundaries.endCol


        freezeRowSt = gridViewController.gridManager.viewportBoundaries.freezeStartRow
        freezeRowEnd = gridViewController.gridManager.viewportBoundaries.freezeendRow
        freezeColSt = gridViewController.gridManager.viewportBoundaries.freezestartCol
        freezeColEnd = gridViewController.gridManager.viewportBoundaries.freezeendCol

        // -1 marks "not yet recorded". calcLargerViewPortArea fills these on its next run.
        cacheViewports.startRowPane = -1
        cacheViewports.startColPane = -1
        cacheViewports.endRowPane = -1
        cacheViewports.endColPane = -1
        cacheViewports.freezeStartRowPane = -1
        cacheViewports.freezeEndRowPane = -1
        cacheViewports.freezeStartColPane = -1
        cacheViewports.freezeEndColPane = -1


        horizontalTextPadding = gridViewController.horizontalTextPadding * mDisplayMetric.density
        verticalTextPadding = gridViewController.verticalTextPadding * mDisplayMetric.density
    }

    /**
     * Caches and queues are emptied before the job is cancelled. The static scrolling flag is
     * cleared because it is shared outside this instance.
     */
    fun onDestroy() {
        TouchHandler.scrolling = false
        mMemoryCache.clearRunningThreadCache()
        mMemoryCache.clearAll()
        redrawBitmapList.clear()
        mMemoryCache.clearBitmapQueue()
        paneHeaderInfo.clearAll()
        freezePaneHeaderInfo.clearAll()
        threadExecutorJob.cancel()
    }

    internal fun updateGridCell() {
        horizontalTextPadding = gridViewController.horizontalTextPadding * mDisplayMetric.density
        verticalTextPadding = gridViewController.verticalTextPadding * mDisplayMetric.density
        validateOnUIThread = false
        paintFullViewPort = true
        clearAllHeaderInfo()
        updatePaneInfoArea()
    }

    /**
     * Queues tiles for the panes around the current viewport, measured against the given data
     * cache range.
     */
    fun updateBitmapCacheRange(range: GRange<*>) {
        calcLargerViewPortArea(range)
    }

    /**
     * Does nothing when freezeCellsInfo is null. Pane indices are zoomed pixel positions divided
     * by the pane size times scale.
     */
    private fun calcLargerViewPortArea(dataCacheRange: GRange<*>) {
        val scaleValue = ZGridConstants.PANESIZE * gridViewController.scaleValue
        var rowHeaderScaledLeft = gridViewController.getColumnLeft(dataCacheRange.startCol)
        rowHeaderScaledLeft = GridViewUtils.multiplyFactor(rowHeaderScaledLeft, gridViewController.zoom)

        var columnHeaderScaledRight = gridViewController.getColumnLeft(dataCacheRange.endCol)
        columnHeaderScaledRight = GridViewUtils.multiplyFactor(columnHeaderScaledRight, gridViewController.zoom)

        var columnHeaderScaledTop = gridViewController.getRowTop(dataCacheRange.startRow)
        columnHeaderScaledTop = GridViewUtils.multiplyFactor(columnHeaderScaledTop, gridViewController.zoom)

        var rowHeaderScaledBottom = gridViewController.getRowTop(dataCacheRange.endRow)
        rowHeaderScaledBottom = GridViewUtils.multiplyFactor(rowHeaderScaledBottom, gridViewController.zoom)


        // Starts use floor and ends use ceil, so partly covered panes are included. Example with a
        // scaled pane of 256: top 600 gives pane 2, bottom 1000 gives pane 4.
        val mStartRowPane = floor(columnHeaderScaledTop / scaleValue).toInt()
        val mStartColPane = floor(rowHeaderScaledLeft / scaleValue).toInt()
        val mEndRowPane = ceil(rowHeaderScaledBottom / scaleValue).toInt()
        val mEndColPane = ceil(columnHeaderScaledRight / scaleValue).toInt()

        // Panes covered by the data cache range
        val tempRange: GRange<Any> = GridRangeImpl(mStartRowPane, mStartColPane, mEndRowPane, mEndColPane)

        val boundaries = gridViewController.gridManager.viewportBoundaries
        val freezeCellsInfo = gridViewController.gridManager.freezeCellsInfo
        freezeCellsInfo?.let {

            // When allowCache() is true, the area is widened by a third of the header size on each
            // side. Otherwise the margin is 0.
            var drawRightLimitHeightPost = if (allowCache()) gridViewController.rowHeaderHeight / 3 else 0f
            var drawTopLimitWidthPost = if (allowCache()) gridViewController.columnHeaderWidth / 3 else 0f

            // Right and bottom edges are the zoomed scroll offset plus the header size plus the
            // margin.
            val scrolledX = GridViewUtils.multiplyFactor(
                boundaries.horizontalScroll,
                gridViewController.zoom
            ) + gridViewController.columnHeaderWidth + drawTopLimitWidthPost
            val scrolledY = GridViewUtils.multiplyFactor(
                boundaries.verticalScroll,
                gridViewController.zoom
            ) + gridViewController.rowHeaderHeight + drawRightLimitHeightPost

            // Left and top edges are the scroll offset minus the margin, clamped at 0 so pane
            // indices are never negative.
            var drawLeftLimitHeightPost = GridViewUtils.multiplyFactor(
                boundaries.verticalScroll,
                gridViewController.zoom
            ) - drawRightLimitHeightPost
            drawLeftLimitHeightPost = if (drawLeftLimitHeightPost > 0) drawLeftLimitHeightPost else 0f
            val drawCloseLimitWidthPost = GridViewUtils.multiplyFactor(
                boundaries.horizontalScroll,
                gridViewController.zoom
            ) - drawTopLimitWidthPost
            val drawCloseRightWidthPost = if (drawCloseLimitWidthPost > 0) drawCloseLimitWidthPost else 0f

            val startRow = floor(drawLeftLimitHeightPost / scaleValue).toInt()
            val endRow = ceil(scrolledY / scaleValue).toInt()
            var startCol = floor(drawCloseRightWidthPost / scaleValue).toInt()
            val endCol = ceil(scrolledX / scaleValue).toInt()


            // Recorded only after a reset. refreshRangeArea clamps its redraw ranges against these
            // values.
            if (cacheViewports.startRowPane == -1
                || cacheViewports.endRowPane == -1
                || cacheViewports.startColPane == -1
                || cacheViewports.endColPane == -1) {
                cacheViewports.startRowPane = startRow
                cacheViewports.endRowPane = endRow
                cacheViewports.startColPane = startCol
                cacheViewports.endColPane = endCol
            }

            // Without frozen panes, this whole range becomes pane 0.
            var range: GRange<Any> = GridRangeImpl(startRow, startCol, endRow, endCol) //biggerRange

            if (freezeCellsInfo.freezedPane != 0) {
                // These locals are pane indices at the end of the frozen rows and columns. The
                // class fields with the same names are not changed here.
                val freezeEndX = gridViewController.getRowTop(freezeCellsInfo.freezedRows)
                val freezeEndY = gridViewController.getColumnLeft(freezeCellsInfo.freezedColumns)

                val freezeRowEnd = floor(GridViewUtils.multiplyFactor(freezeEndX, gridViewController.zoom) / scaleValue).toInt()
                val freezeColEnd = floor(GridViewUtils.multiplyFactor(freezeEndY, gridViewController.zoom) / scaleValue).toInt()

                var scrolledX1: Float = scrolledX
                var scrolledY1: Float = scrolledY
                var drawLeftLimitHeightPost1: Float = drawLeftLimitHeightPost
                var drawCloseRightWidthPost1: Float = drawCloseRightWidthPost
                // Frozen rows scroll by verticalFreezeScroll, and the top and bottom margin
                // becomes the frozen row height instead of a third of the header.
                if (freezeCellsInfo.freezedPane == ZGridConstants.ROW_FREEZED) {
                    drawLeftLimitHeightPost1 = GridViewUtils.multiplyFactor(
                        boundaries.verticalFreezeScroll,
                        gridViewController.zoom
                    )
                    scrolledX1 = gridViewController.columnHeaderWidth + drawCloseRightWidthPost1
                    scrolledY1 = gridViewController.freezeRowHt + drawLeftLimitHeightPost1
                    drawRightLimitHeightPost = gridViewController.freezeRowHt


                }else if (freezeCellsInfo.freezedPane == ZGridConstants.COLUMN_FREEZED) {
                    drawCloseRightWidthPost1 = GridViewUtils.multiplyFactor(
                        boundaries.horizontalFreezeScroll,
                        gridViewController.zoom
                    )
                    scrolledX1 = gridViewController.freezeColWt + drawCloseRightWidthPost1
                    scrolledY1 = gridViewController.rowHeaderHeight + drawLeftLimitHeightPost1
                    drawTopLimitWidthPost = gridViewController.freezeColWt

                }else if(freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                    drawLeftLimitHeightPost1 = GridViewUtils.multiplyFactor(
                        boundaries.verticalFreezeScroll,
                        gridViewController.zoom
                    )
                    drawCloseRightWidthPost1 = GridViewUtils.multiplyFactor(
                        boundaries.horizontalFreezeScroll,
                        gridViewController.zoom
                    )
                    scrolledX1 = gridViewController.freezeColWt + drawCloseRightWidthPost1
                    scrolledY1 = gridViewController.freezeRowHt + drawLeftLimitHeightPost1
                }

                //Out of Grid checking
                val freezeTopLimit = drawLeftLimitHeightPost1 - drawRightLimitHeightPost
                val freezeLeftLimit = drawCloseRightWidthPost1 - drawTopLimitWidthPost

                val startRowFreeze = floor((if (freezeTopLimit > 0) freezeTopLimit else 0f) / scaleValue).toInt()
                val endRowFreeze = ceil((scrolledY1 + drawRightLimitHeightPost) / scaleValue).toInt()
                val startColFreeze = floor((if (freezeLeftLimit > 0) freezeLeftLimit else 0f) / scaleValue).toInt()
                val endColFreeze = ceil((scrolledX1 + drawTopLimitWidthPost)/ scaleValue).toInt()



                // Remember the first freeze cache viewport
                if (cacheViewports.freezeStartRowPane == -1
                    || cacheViewports.freezeEndRowPane == -1
                    || cacheViewports.freezeStartColPane == -1
                    || cacheViewports.freezeEndColPane == -1
                ) {
                    cacheViewports.freezeStartRowPane = startRowFreeze
                    cacheViewports.freezeEndRowPane = endRowFreeze
                    cacheViewports.freezeStartColPane = startColFreeze
                    cacheViewports.freezeEndColPane = endColFreeze
                }

                // The frozen pane's rows are capped at the frozen boundary. Pane 0 then starts at
                // that boundary so the two do not overlap.
                if (freezeCellsInfo.freezedPane == ZGridConstants.ROW_FREEZED) {
                    val frozenROwTemp =
                        if (endRowFreeze > freezeRowEnd) freezeRowEnd else endRowFreeze
                    val range1 = GridRangeImpl<Any>(
                        startRowFreeze,
                        startCol,
                        frozenROwTemp,
                        endCol
                    )
                    //Queue bitmap Pane1
                    if (tempRange.isSubset(range1)) {
                        cacheBitmapOutsideViewport(
                            range1.startRow,
                            range1.endRow,
                            range1.startCol,
                            range1.endCol,
                            ZGridConstants.PANE_1
                        )
                    }
                    val frozenROwStartTemp =
                        if (startRow < freezeRowEnd) freezeRowEnd else startRow
                    // Pane 0 range below the frozen rows
                    range = GridRangeImpl(
                        frozenROwStartTemp,
                        startCol,
                        endRow,
                        endCol
                    )
                } else if (freezeCellsInfo.freezedPane == ZGridConstants.COLUMN_FREEZED) {
                    // Same split as the row case, but along columns: frozen columns go to pane 1
                    // and the rest to pane 0.
                    val frozenColTemp =
                        if (endColFreeze > freezeColEnd) freezeColEnd else endColFreeze
                    val range1 = GridRangeImpl<Any>(
                        startRow,
                        startColFreeze,
                        endRow,
                        frozenColTemp
                    )
                    //Queue bitmap Pane1
                    if (tempRange.isSubset(range1)
                    ) {
                        cacheBitmapOutsideViewport(
                            range1.startRow,
                            range1.endRow,
                            range1.startCol,
                            range1.endCol,
                            ZGridConstants.PANE_1
                        )
                    }
                    val frozenColStartTemp =
                        if (startCol < freezeColEnd) freezeColEnd else startCol
                    // Pane 0 range right of the frozen columns
                    range = GridRangeImpl(
                        startRow,
                        frozenColStartTemp,
                        endRow,
                        endCol
                    )
                } else if (freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                    //Queue bitmap Pane1

                    val frozenRowTemp =
                        if (endRowFreeze > freezeRowEnd) freezeRowEnd else endRowFreeze
                    // Pane 1 is the corner where frozen rows and frozen columns cross. Both ends
                    // are capped at the freeze boundaries.
                    val frozenColTemp =
                        if (endColFreeze > freezeColEnd) freezeColEnd else endColFreeze
                    val range1 = GridRangeImpl<Any>(
                        startRowFreeze,
                        startColFreeze,
                        frozenRowTemp,
                        frozenColTemp
                    )
                    if (tempRange.isSubset(range1)) {
                        cacheBitmapOutsideViewport(
                            range1.startRow,
                            range1.endRow,
                            range1.startCol,
                            range1.endCol,
                           ZGridConstants.PANE_1
                        )

                    }

                    //Queue bitmap Pane3
                    val range2 = GridRangeImpl<Any>(
                        if (startRow < freezeRowEnd) freezeRowEnd else startRow,
                        startColFreeze,
                        endRow,
                        frozenColTemp
                    )
                    // Pane 3 covers rows below the frozen rows, within the frozen columns.
                    if (tempRange.isSubset(range2)) {
                        cacheBitmapOutsideViewport(
                            range2.startRow,
                            range2.endRow,
                            range2.startCol,
                            range2.endCol,
                            ZGridConstants.PANE_3
                        )
                    }

                    //Queue bitmap Pane2
                    val range3 = GridRangeImpl<Any>(
                        startRowFreeze,
                        if (endColFreeze > freezeColEnd) endColFreeze else freezeColEnd,
                        frozenRowTemp,
                        endCol
                    )
                    // Pane 2 covers the frozen rows, for columns from the freeze boundary to
                    // endCol.
                    if (tempRange.isSubset(range3)) {
                        cacheBitmapOutsideViewport(
                            range3.startRow,
                            range3.endRow,
                            range3.startCol,
                            range3.endCol,
                            ZGridConstants.PANE_2
                        )
                    }
                    val frozenROwTemp =
                        if (startRow < freezeRowEnd) freezeRowEnd else startRow
                    val frozenColStartTemp =
                        if (startCol < freezeColEnd) freezeColEnd else startCol

                    // Pane 0 range below and right of the frozen cells
                    range = GridRangeImpl(
                        frozenROwTemp,
                        frozenColStartTemp,
                        endRow,
                        endCol
                    )
                }
            }

            //Draw Bitmap Pane 0
            if (tempRange.isSubset(range)) {
                cacheBitmapOutsideViewport(
                    range.startRow,
                    range.endRow,
                    range.startCol,
                    range.endCol,
                    ZGridConstants.PANE_0
                )
            }
        }
    }

    internal fun updateBitmapCache(key: String, tileInfo: TileInfo) {
        mMemoryCache.put(key, tileInfo)
    }

    /**
     * Skipped while validateOnUIThread is set, between resetGridProperties and the next data or
     * cell refresh.
     */
    internal fun invalidateGridFromWorkerThread() {
        if (!validateOnUIThread) {
            canvasCellView.invalidateGridFromBackgroundThread()
        }
    }
}
