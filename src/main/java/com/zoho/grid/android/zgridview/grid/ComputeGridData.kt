/*
 * Renders grid tiles. Each render fills one square bitmap, PANESIZE pixels per side, with the
 * cells, merges, overflowing text, icons and borders that fall inside it, then either returns it
 * or stores it in the controller's bitmap cache. Control runs from calcBitmap to calcCellsRect or
 * calcCellsRectRtl, which walk rows and columns and send each cell to paintCellComponent or
 * calcMergeCellAreaPoints, and then to drawBorderLines once at the end. Grid lines and borders are
 * collected in shared lists while cells are visited and drawn in one pass afterwards. A thread
 * interrupt stops the row loop and keeps the partial bitmap out of the cache.
 */
package com.zoho.grid.android.zgridview.grid

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.IconSetProperty
import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.grid.helper.CellInfo
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.utils.CellStyleUtil
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.SpreadsheetHolder
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.utils.delete
import com.zoho.grid.android.zgridview.utils.eraseColor
import com.zoho.grid.android.zgridview.utils.multiplyFactor
import com.zoho.grid.android.zgridview.grid.drawtext.DrawText
import com.zoho.grid.android.zgridview.utils.setFillPaint
import com.zoho.grid.android.zgridview.utils.setStrokePaint

/**
 * Has two constructors: one for a single tile whose row, column and tile indices are given up
 * front, and one for a block of tile indices that calcMultipleBitmapData walks, filling in the
 * per-tile fields before each render. Instances hold per-render state, so one instance should not
 * render two tiles at the same time.
 */
class ComputeGridData {
    /**
     * Assigned in calcBitmap before calcCellsRect or calcCellsRectRtl run. Those methods pass it
     * to the DrawText they create, so calling them before calcBitmap fails on the uninitialized
     * lateinit property.
     */
    internal lateinit var canvas: Canvas
    /**
     * drawBorder, drawGridComponent and drawText are rebuilt at the start of every calcCellsRect
     * or calcCellsRectRtl call. Every helper below that uses them depends on that call having
     * happened first.
     */
    private lateinit var drawBorder: DrawBorder
    private lateinit var drawGridComponent: DrawGridComponent
    private lateinit var drawText: DrawText
    /**
     * Set only when the rendering thread is found interrupted inside the row loop, and never
     * cleared here. Once set, calcBitmapData skips the cache update and getCalcBitmapData returns
     * null.
     */
    private var isInterruptedFlag = false
    /**
     * Base size in pixels for text without a font style. It equals 10 / 0.75, so it matches the
     * size a "10pt" font style gets in getFontSize.
     */
    private var defaultTextSize: Float = 13.333333F
    /**
     * Merge ranges already painted in the current tile. Every visible cell of a merge reaches
     * calcMergeCellAreaPoints, but the merged area must be painted only once. Reset at the start
     * of each calcBitmap.
     */
    private var mergeRanges: ArrayList<Any> = ArrayList()
    /**
     * Float coordinates that DrawBorder.applyBorder appends for plain grid lines. drawBorderLines
     * passes them to Canvas.drawLines, which reads them in groups of four (x0, y0, x1, y1).
     */
    private var gridLineArray: ArrayList<Any> = ArrayList()
    /**
     * borderLineArray and dashedBorderLineArray hold CellInfo entries for solid and dashed cell
     * borders. They are filled through applyBorder and drawn, then cleared, by drawBorderLines.
     */
    private var borderLineArray: ArrayList<Any> = ArrayList()
    private var dashedBorderLineArray: ArrayList<Any> = ArrayList()
    /**
     * Reused builder for the tile key "row:col:paneArea". The same key is the bitmap cache key and
     * is passed to DrawText.calcTextPoints for each text draw.
     */
    private var key: StringBuilder = StringBuilder()
    /**
     * Created on first use, when the first cell with a sparkline is painted. It needs context, so
     * it must not be touched before a constructor has run.
     */
    private val drawSparkline: DrawSparkline by lazy { DrawSparkline(context) }
    private val drawCellImage: DrawCellImage by lazy { DrawCellImage() }

    /**
     * The padding getters read the controller on every access, so padding changes there take
     * effect on the next cell drawn.
     */
    val horizontalTextPadding: Float
        get() {
            return gridDataController.horizontalTextPadding
        }

    val verticalTextPadding: Float
        get() {
            return gridDataController.verticalTextPadding
        }

    val defaultHorizPadding: Float
        get() {
            return gridDataController.defaultHorPadding
        }

    /**
     * The right edge that DrawText recorded for text overflowing into neighbouring cells, or -1
     * when none. The row loops reset it to -1 at the start of every row.
     */
    private val cellOverlayRightPoint: Float
        get() {
            return drawText.coRightPoint
        }

    internal lateinit var context: Context
    /**
     * curRowSt, curRowEnd, curColSt and curColEnd are the inclusive row and column index bounds of
     * the tile being drawn. In range mode they stay 0 until calcMultipleBitmapData computes them
     * for each tile.
     */
    private var curRowSt = 0
    private var curRowEnd = 0
    private var curColSt = 0
    private var curColEnd = 0
    /**
     * bmRow and bmCol are the tile's index within the pane grid. calcBitmap multiplies them by
     * PANESIZE to get the tile's pixel offset, and they form the start of the cache key.
     */
    private var bmRow = 0
    private var bmCol = 0
    private lateinit var paneArea: String
    private lateinit var gridDataController: GridDataController
    /**
     * Receives the finished bitmap in calcBitmap. It is null after the range constructor until
     * calcMultipleBitmapData assigns a tile.
     */
    private var tileInfo: TileInfo? = null
    private lateinit var gridMetaData: GridMetaData
    private var sheetGridMeta: SheetGridMeta? = null

    /**
     * Single-tile setup. Run calcBitmapData or getCalcBitmapData next; each renders the tile whose
     * indices and cell bounds are given here.
     */
    constructor(context: Context, rowSt: Int, rowEnd: Int, colSt: Int, colEnd: Int,
                bmRow: Int, bmCol: Int, paneArea: String, gridDataController: GridDataController,
                tileInfo: TileInfo, gridMetaData: GridMetaData, sheetGridMeta: SheetGridMeta?) {
        this.context = context
        curRowSt = rowSt
        curRowEnd = rowEnd
        curColSt = colSt
        curColEnd = colEnd
        this.bmRow = bmRow
        this.bmCol = bmCol
        this.paneArea = paneArea
        this.gridDataController = gridDataController
        this.tileInfo = tileInfo
        this.gridMetaData = gridMetaData
        this.sheetGridMeta = sheetGridMeta
    }

    /**
     * Inclusive bounds of tile indices used only by calcMultipleBitmapData. The single-tile
     * constructor leaves them at 0.
     */
    private var rangeStartRow = 0
    private var rangeEndRow = 0
    private var rangeStartCol = 0
    private var rangeEndCol = 0

    /**
     * Range setup. The canvas, tile info and per-tile bounds are not set here;
     * calcMultipleBitmapData fills them for each tile before it renders.
     */
    constructor(context: Context, gridDataController: GridDataController,
                rangeStartRow: Int, rangeEndRow: Int, rangeStartCol: Int, rangeEndCol: Int,
                paneArea: String, gridMetaData: GridMetaData, sheetGridMeta: SheetGridMeta?) {
        this.context = context
        this.gridDataController = gridDataController
        this.gridMetaData = gridMetaData
        this.rangeStartRow = rangeStartRow
        this.rangeEndRow = rangeEndRow
        this.rangeStartCol = rangeStartCol
        this.rangeEndCol = rangeEndCol
        this.paneArea = paneArea
        this.sheetGridMeta = sheetGridMeta
    }

    /**
     * Renders the tile and stores it in the controller cache under its key. If the thread was
     * interrupted, or no TileInfo is present, the cache is left untouched.
     */
    internal fun calcBitmapData() {
        val operationData = calcBitmap()
        if (!isInterruptedFlag && operationData.second != null) {
            gridDataController.updateBitmapCache(operationData.first, operationData.second!!)
        }
    }

    /**
     * Renders the tile and returns its key and TileInfo instead of caching them. The caller gets
     * null when the render was interrupted.
     */
    internal fun getCalcBitmapData(): Pair<String, TileInfo?>? {
        val operationData = calcBitmap()
        return if (!isInterruptedFlag) {
            operationData
        } else null
    }

    /**
     * Picks a bitmap, clears it, paints it white, then draws the cells through the LTR or RTL
     * walk. The tile's pixel offset is passed as the scroll amount, so each cell lands at its
     * sheet position minus that offset. Example: with bmRow 2, a row whose top is exactly 2 ×
     * PANESIZE is drawn at y = 0.
     */
    internal fun calcBitmap(): Pair<String, TileInfo?> {
        val panePixelSize = ZGridConstants.PANESIZE.toFloat()
        val renderRowStTop = bmRow * panePixelSize
        val renderColStLeft = bmCol * panePixelSize

        // New lists per render, so merges and borders left from an earlier tile are never redrawn
        // into this one.
        mergeRanges = arrayListOf()
        gridLineArray = arrayListOf()
        borderLineArray = arrayListOf()
        dashedBorderLineArray = arrayListOf()

        key.delete()
        key.append(bmRow).append(":").append(bmCol).append(":").append(paneArea)

        // Bitmaps queued in the memory cache are reused before a new one is allocated. eraseColor
        // and the white fill below clear whatever the reused bitmap held.
        val bitmap = gridDataController.getmMemoryCache().getBitmapFromQueue()?: Bitmap.createBitmap(
                ZGridConstants.PANESIZE, ZGridConstants.PANESIZE, Bitmap.Config.ARGB_8888)
        if (bitmap != null) {
            bitmap.eraseColor()
            canvas = Canvas(bitmap)
            canvas.drawRect(0f, 0f, bitmap.width.toFloat(),
                    bitmap.height.toFloat(), gridDataController.whitePaint)
            if (gridMetaData.renderRtl()) {
                calcCellsRectRtl(curRowSt, curRowEnd, curColSt, curColEnd, renderRowStTop,
                        renderColStLeft, false)
            } else {
                calcCellsRect(curRowSt, curRowEnd, curColSt, curColEnd, renderRowStTop,
                        renderColStLeft, false)
            }
            // A bitmap whose row walk was cut short is not attached to the TileInfo. The returned
            // pair then carries the TileInfo without the new bitmap.
            if (!isInterruptedFlag) {
                tileInfo?.bitmap = bitmap
            }
        }
        return Pair(key.toString(), tileInfo)
    }

    /**
     * Walks rows from rowStartPaint to rowEndPaint and, in each row, columns from colStartPaint to
     * colEndPaint, tracking each cell's pixel rectangle by adding row heights and column widths to
     * running edges. Rows or columns of zero or negative height or width are skipped but still
     * advance the edges. When the walk ends, it draws the collected borders and removes the tile
     * key from the running-threads cache. The removal also happens after an interrupt, because
     * break only leaves the loop.
     */
    internal fun calcCellsRect(rowStartPaint: Int, rowEndPaint: Int, colStartPaint: Int, colEndPaint: Int,
                               scrollTop: Float, scrollLeft: Float, forRange: Boolean) {
        var curRowStartPaint = rowStartPaint
        drawGridComponent = DrawGridComponentImpl(context, gridDataController)
        drawText = DrawText(this,
                canvas, gridMetaData, sheetGridMeta, drawGridComponent)
        drawBorder = DrawBorder(context, this, gridDataController, gridMetaData.isGridLineVisible, gridMetaData.renderRtl())

        // The first row's top edge comes from the sheet metadata. Each later row starts at the
        // previous row's bottom, so row heights are read once each.
        var cellTop: Float = gridMetaData.getRowTop(curRowStartPaint).multiplyFactor() - scrollTop
        while (curRowStartPaint <= rowEndPaint) {
            // Overflow edges belong to one row, so they are cleared before each row's cells are
            // drawn.
            drawText.coLeftPoint = -1f
            drawText.coRightPoint = -1f
            val cellBottom: Float = cellTop + gridMetaData.getRowHeight(curRowStartPaint).multiplyFactor()

            // The interrupt is checked once per row, so a cancelled render stops at a row boundary
            // and keeps the rows drawn so far.
            if (Thread.currentThread().isInterrupted) {
                isInterruptedFlag = true
                break
            }
            if (cellBottom - cellTop > 0) {
                var cellLeft: Float = gridMetaData.getColLeft(colStartPaint).multiplyFactor() - scrollLeft
                var col: Int = colStartPaint
                while (col <= colEndPaint) {
                    val cellRight: Float = cellLeft + gridMetaData.getColWidth(col).multiplyFactor()
                    if (cellRight - cellLeft > 0) {
                        // A cell inside a merge goes to calcMergeCellAreaPoints, which paints the
                        // whole merged area once per tile; all other cells are painted on their
                        // own.
                        val mergeRange: GRange<*>? = gridDataController.getMergeCell(curRowStartPaint, col)
                        if (mergeRange != null) {
                            calcMergeCellAreaPoints(mergeRange, cellLeft, cellRight, cellTop,
                                    cellBottom , curRowStartPaint, col, scrollTop,
                                    scrollLeft, colEndPaint, forRange)
                        } else {
                            paintCellComponent(cellLeft, cellRight, cellTop, cellBottom,
                                    curRowStartPaint, col, false, colEndPaint, scrollTop, scrollLeft)
                        }
                    }
                    // With sheet metadata present, the walk jumps to the next visible column:
                    // setting col to next - 1 before col++ lands it on next. Example: col 3 with
                    // next visible 6 moves to 6. A result of -1 means no visible column follows,
                    // so the row ends. Without metadata, every column is visited in turn.
                    if (sheetGridMeta != null && sheetGridMeta?.getNextVisibleColumn(col) == -1) {
                        break
                    }
                    if (sheetGridMeta != null) {
                        col = sheetGridMeta?.getNextVisibleColumn(col)?.minus(1) ?: col
                    }
                    col++
                    cellLeft = cellRight
                }
            }
            // The row loop also stops once the row index passes rowCount, even before rowEndPaint
            // is reached.
            if (curRowStartPaint <= gridMetaData.rowCount && curRowStartPaint != rowEndPaint) {
                curRowStartPaint++
                cellTop = cellBottom
            } else {
                break
            }
        }
        drawBorderLines()
        gridDataController.getmMemoryCache().removeFromRunningThreadsCache("$bmRow:$bmCol:$paneArea")
    }

    /**
     * Right-to-left version of calcCellsRect. The callers pass the tile's first column as
     * colEndPaint and its last as colStartPaint, so the walk runs from the highest column index
     * down to the lowest. Pixel x still grows left to right, so higher-indexed columns appear
     * further left.
     */
    internal fun calcCellsRectRtl(rowStartPaint: Int, rowEndPaint: Int, colEndPaint: Int, colStartPaint: Int,
                                    scrollTop: Float, scrollLeft: Float, forRange: Boolean) {
        var curRowStartPaint = rowStartPaint
        drawGridComponent = DrawGridComponentImpl(context, gridDataController)
        drawText = DrawText(this,
                canvas, gridMetaData, sheetGridMeta, drawGridComponent)
        drawBorder = DrawBorder(context, this, gridDataController,
                gridMetaData.isGridLineVisible, gridMetaData.renderRtl())

        var cellTop: Float = gridMetaData.getRowTop(curRowStartPaint).multiplyFactor() - scrollTop
        while (curRowStartPaint <= rowEndPaint) {
            drawText.coLeftPoint = -1f
            drawText.coRightPoint = -1f
            val cellBottom: Float = cellTop + gridMetaData.getRowHeight(curRowStartPaint).multiplyFactor()

            if (Thread.currentThread().isInterrupted) {
                isInterruptedFlag = true
                break
            }
            if (cellBottom - cellTop > 0) {
                // The rightmost sheet column's rectangle is mirrored inside the tile. Its right
                // sheet edge (left + width) is subtracted from PANESIZE + scrollLeft to give its
                // left pixel. Example: PANESIZE 256, scrollLeft 0, column left 200, width 56 gives
                // cellLeft 0.
                var cellLeft: Float = ZGridConstants.PANESIZE + scrollLeft - (gridMetaData.getColLeft(colStartPaint).multiplyFactor()
                        + gridMetaData.getColWidth(colStartPaint).multiplyFactor())
                var col: Int = colStartPaint
                while (col>= colEndPaint) {
                    val cellRight: Float = cellLeft + gridMetaData.getColWidth(col).multiplyFactor()
                    if (cellRight - cellLeft > 0) {
                        val mergeRange: GRange<*>? = gridDataController.getMergeCell(curRowStartPaint, col)
                        if (mergeRange != null) {
                            calcMergeCellAreaPoints(mergeRange, cellLeft, cellRight, cellTop,
                                    cellBottom, curRowStartPaint, col, scrollTop, scrollLeft, colEndPaint, forRange)
                        } else {
                            paintCellComponent(cellLeft, cellRight, cellTop, cellBottom,
                                    curRowStartPaint, col, false, colEndPaint, scrollTop, scrollLeft)
                        }
                    }
                    // Moves to the previous visible column. The +1 and -1 cancel, so col becomes
                    // getPrevVisibleColumn(col), and -1 from that call ends the row. Without sheet
                    // metadata it simply decrements.
                    if (sheetGridMeta != null && sheetGridMeta?.getPrevVisibleColumn(col) == -1) {
                        break
                    }
                    if (sheetGridMeta != null) {
                        col = (sheetGridMeta?.getPrevVisibleColumn(col)?.plus(1) ?: col) - 1
                    }
                    else {
                        col--
                    }
                    cellLeft = cellRight
                }
            }
            if (curRowStartPaint <= gridMetaData.rowCount && curRowStartPaint != rowEndPaint) {
                curRowStartPaint++
                cellTop = cellBottom
            } else {
                break
            }
        }
        drawBorderLines()
        gridDataController.getmMemoryCache().removeFromRunningThreadsCache("$bmRow:$bmCol:$paneArea")
    }

    /**
     * Draws the collected lines in a fixed order: grid lines first (only when grid lines are
     * visible), then solid borders, then dashed borders, so later kinds paint over earlier ones.
     * Entries with a null paint are skipped. All three lists are cleared afterwards.
     */
    private fun drawBorderLines() {
        var bottomPoint: Float = 0f
        var topPoint: Float = 0f
        var leftPoint: Float = 0f
        var rightPoint: Float = 0f
        if (gridMetaData.isGridLineVisible) {
            if (gridLineArray.size > 0) {
                canvas.drawLines(convertArrayListToArray(gridLineArray),
                        gridDataController.gridLinePaintStroke)
            }
        }
        for (item in borderLineArray) {
            // The lists are typed ArrayList<Any>, so every entry here must be a CellInfo or the
            // cast throws.
            val cellInfo = item as CellInfo
            val paint = cellInfo.paint
            bottomPoint = cellInfo.bottomPoint
            topPoint = cellInfo.topPoint
            leftPoint = cellInfo.leftPoint
            rightPoint = cellInfo.rightPoint
            paint?.let { drawGridComponent.drawBorderLine(canvas, leftPoint, topPoint, rightPoint, bottomPoint, it) }
        }

        for (item in dashedBorderLineArray) {
            val cellInfo = item as CellInfo
            val paint = cellInfo.paint
            bottomPoint = cellInfo.bottomPoint
            topPoint = cellInfo.topPoint
            leftPoint = cellInfo.leftPoint
            rightPoint = cellInfo.rightPoint
            paint?.let {
                // A new Path is created for each dashed segment, so no path state carries over
                // between segments.
                drawGridComponent.drawDashedBorderLine(canvas,
                    Path(), leftPoint, topPoint, rightPoint, bottomPoint, it)
            }
        }
        clearBorderInfo()
    }

    /**
     * Unboxes the list into the FloatArray that Canvas.drawLines needs. Every element must be a
     * Float, or the cast throws ClassCastException.
     */
    private fun convertArrayListToArray(gridLineArray: ArrayList<Any>): FloatArray {
        var i: Int = 0
        val array = FloatArray(gridLineArray.size)
        for (item in gridLineArray) {
            array[i++] = item as Float
        }
        return array
    }

    private fun clearBorderInfo() {
        gridLineArray.clear()
        borderLineArray.clear()
        dashedBorderLineArray.clear()
    }

    /**
     * Called for each visible cell that lies in a merge. The merge's last row and column are
     * startRow + rowSpan and startCol + colSpan. Cells on the last row or column add border pieces
     * for their own edges. The first cell of the merge reached in this tile then paints the whole
     * merged rectangle with the top-left cell's content, and draws filter icons for any filtered
     * column in the top row.
     */
    private fun calcMergeCellAreaPoints(mGRange: GRange<*>, leftPoint: Float, rightPoint: Float,
                                        topPoint: Float, bottomPoint: Float, row: Int, col: Int,
                                        scrollTop: Float, scrollLeft: Float, colEndPaint: Int, forRange: Boolean) {
        val overlayRightPointMax = scrollLeft + ZGridConstants.PANESIZE
        val mergeTop: Int = mGRange.startRow
        val mergeBottom: Int = mGRange.rowSpan + mGRange.startRow
        val mergeLeft: Int = mGRange.startCol
        val mergeRight: Int = mGRange.colSpan + mGRange.startCol

        // Chooses which edges this cell contributes. Example: startRow 2, rowSpan 1, startCol 4,
        // colSpan 2 gives last row 3 and last column 6. Cell (3,5) gets BOTTOM_BORDER, (2,6) gets
        // RIGHT_BORDER, (3,6) gets BOTTOM_RIGHT_BORDER and (2,4) adds none.
        if (row == mergeBottom || col == mergeRight) {
            var borderType: BorderType = BorderType.BOTTOM_RIGHT_BORDER
            if (row == mergeBottom && col != mergeRight) {
                borderType = BorderType.BOTTOM_BORDER
            } else if (row != mergeBottom && col == mergeRight) {
                borderType = BorderType.RIGHT_BORDER
            }

            applyBorderForMerge(leftPoint, topPoint, rightPoint, bottomPoint, row,
                    col, false, borderType)
        }
        // contains uses the range's equals. A merge spanning several tiles is painted once in each
        // tile, because the list is reset per render.
        if (!(mergeRanges.contains(mGRange))) {
            var mLeftPoint = 0F
            var mRightPoint = 0F
            mergeRanges.add(mGRange)
            val mTopPoint: Float = gridMetaData.getRowTop(mergeTop).multiplyFactor() - scrollTop
            // The bottom edge is the bottom of the merge's last row, found as that row's top plus
            // its height.
            val mBottomPoint: Float = gridMetaData.getRowTop(mergeBottom).multiplyFactor() +
                    gridMetaData.getRowHeight(mergeBottom).multiplyFactor() - scrollTop

            if (gridMetaData.renderRtl()) {
                // In RTL the left edge mirrors the last column's right edge against scrollLeft +
                // PANESIZE. The width is the distance from the first column's left to the left of
                // the column after the last one.
                mLeftPoint = overlayRightPointMax - (gridMetaData.getColLeft(mergeRight).multiplyFactor() +
                        gridMetaData.getColWidth(mergeRight).multiplyFactor())
                mRightPoint = mLeftPoint + gridMetaData.getColLeft(mergeRight + 1).multiplyFactor() -
                        gridMetaData.getColLeft(mergeLeft).multiplyFactor()
            } else {
                mLeftPoint = gridMetaData.getColLeft(mergeLeft).multiplyFactor() - scrollLeft
                mRightPoint = gridMetaData.getColLeft(mergeRight).multiplyFactor() +
                        gridMetaData.getColWidth(mergeRight).multiplyFactor() - scrollLeft
            }
            // The merged area is painted as the top-left cell, with isMerged true, so no per-cell
            // border is recorded for it here; its edges come from the border pieces above.
            paintCellComponent(mLeftPoint, mRightPoint, mTopPoint,
                    mBottomPoint, mergeTop, mergeLeft, true, colEndPaint, scrollTop, scrollLeft)
            // Filter icons are placed in each filtered column's own slot on the merge's top row,
            // so a merged header keeps one icon per filtered column.
            for (c: Int in mergeLeft..mergeRight) {
                val hasFilter: Boolean = sheetGridMeta?.isFilterApplied(mergeTop, c) ?: false
                if (hasFilter) {
                    val align = gridDataController.gridViewController.getAlign(mergeTop, c)
                    val cellTop: Float = gridMetaData.getRowTop(mergeTop).multiplyFactor() - scrollTop
                    val cellBottom: Float = cellTop + gridMetaData.getRowHeight(mergeTop).multiplyFactor()
                    val cellLeft: Float = if (gridMetaData.renderRtl()) overlayRightPointMax - (gridMetaData.
                    getColLeft(c).multiplyFactor() + gridMetaData.getColWidth(c).multiplyFactor())
                    else gridMetaData.getColLeft(c).multiplyFactor() - scrollLeft
                    val cellRight: Float = cellLeft + gridMetaData.getColWidth(c).multiplyFactor()
                    applyFilter(cellLeft, cellTop, cellRight, cellBottom, mergeTop, c, align, hasFilter)
                }
            }
        }
    }

    /**
     * Paints one cell, or one merged area, into the rectangle given. Steps run in drawing order:
     * background, lock mark, note mark, sparkline, then checkbox, own text or overflowing text
     * from another column, then pick-list, filter, pivot-filter and icon-set icons, then border
     * recording for unmerged cells, then an in-cell image on top. A cell without cached content
     * draws nothing.
     */
    private fun paintCellComponent(leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float,
                                   row: Int, col: Int, isMerged: Boolean, colEndPaint: Int, scrollTop: Float, scrollLeft: Float) {
        val isFaulty: Boolean = sheetGridMeta?.isFaulty(row, col) ?: false
        // A cell reported as faulty gets a grey fill and grey outline instead of its content, and
        // every later step is skipped.
        if (isFaulty) {
            val fillRectPaint = Paint()
            val colorBG: Int = ContextCompat.getColor(context, R.color.grey_area_bg_color)
            fillRectPaint.setFillPaint(colorBG, true)
            canvas.drawRect(leftPoint, topPoint, rightPoint, bottomPoint, fillRectPaint)
            val colorStroke: Int = ContextCompat.getColor(context,R.color.grey_area_rect)
            fillRectPaint.setStrokePaint(colorStroke, false)
            canvas.drawRect(leftPoint, topPoint, rightPoint, bottomPoint, fillRectPaint)
            return
        }
        // Indices past the sheet's last row or column draw nothing, though the caller may still
        // have advanced over their pixels.
        if (row > gridMetaData.rowCount - 1 || col > gridMetaData.colCount - 1) {
            return
        }
        val content: CellContent? = gridDataController.getCachedCellContent(row, col)
        if (content != null) {
            // Background is drawn first so that every later mark sits on top of it. The returned
            // flag is passed to applyBorder.
            val hasBackground: Boolean = applyBackgroundColor(content, leftPoint, topPoint, rightPoint, bottomPoint,
                    row, col)
            val value: String? = content.displayValue
            val isLocked = sheetGridMeta?.cellContainsLock(row, col)?: false
            if (isLocked) {
                drawGridComponent.drawLockCell(canvas, leftPoint, topPoint, rightPoint, bottomPoint)
            }
            val hasNote : Boolean = content.hasNote()?: false
            if (hasNote) {
                val paint = createPaintObj(context.resources.getColor(R.color.cell_note_color), Paint.Style.FILL_AND_STROKE)
                paint.strokeWidth = 2f
                drawGridComponent.drawNotePath(canvas, paint, Path()
                    , leftPoint, topPoint, rightPoint, bottomPoint)
            }
            if (content.containsSparkline()) {
                drawSparkline.drawSparkline(drawGridComponent, canvas, leftPoint, topPoint, rightPoint, bottomPoint, content.sparklineProperty)
            }
            val cellContentUnCut = sheetGridMeta?.isCellContentHidden(row, col)?: false
            var align = gridDataController.gridViewController.getAlign(row, col)
            val fontSize: Float = getFontSize(content)
            val isCheckBox = sheetGridMeta?.hasCheckbox(row, col)?: false
            val isPicker = sheetGridMeta?.hasPickList(row, col)?: false
            val hasHyperlink = content.hyperLink?.let { it.isNotEmpty() } ?: false
            val isIconSetApplied = content.isIconSetApplied
            val hasFilter: Boolean = sheetGridMeta?.isFilterApplied(row, col) ?: false
            // A checkbox cell is drawn as a checkbox from its value unless it has a non-empty
            // hyperlink. In that case the text branch below draws the value instead.
            if (isCheckBox && !hasHyperlink) {
                value?.let {
                    drawGridComponent.drawCheckBox(canvas, it, 1f,
                        leftPoint, topPoint, rightPoint, bottomPoint)
                }
            } else if (value != null && value.isNotEmpty() && !cellContentUnCut) {
                val key: String = this.key.toString()
                drawText.calcTextPoints(leftPoint, topPoint, rightPoint, bottomPoint, row, col,
                        content, fontSize, isMerged, value, align, colEndPaint, isIconSetApplied,
                        isPicker, false, key, hasFilter)
            } else {
                // For an empty cell, the content's overlay map tells which column, if any, has
                // text spilling across this cell; -1 means none.
                val cellOverlaySourceVal: Int = content.getCellOverLaySourceVal("$row:$col")
                if (cellOverlaySourceVal != -1) {
                    // A source column past the sheet's last column returns at once, skipping the
                    // icon, border and image steps for this cell.
                    if (cellOverlaySourceVal > gridMetaData.colCount - 1) {
                        return
                    }
                    val mergeData: IntArray? = sheetGridMeta?.getMergeCell(row, cellOverlaySourceVal)
                    val isFaultyCell: Boolean = sheetGridMeta?.isFaulty(row, cellOverlaySourceVal) ?: false
                    val columnHidden: Boolean = sheetGridMeta?.isColumnHidden(cellOverlaySourceVal)?: false
                    // Overflow from a faulty, merged or hidden source column is not drawn, and the
                    // map entry is set to -1 so later renders skip it too.
                    if (isFaultyCell || mergeData != null || columnHidden) {
                        content.setCellOverLayMapVal("$row:$col", -1)
                    } else {
                        val cellOverlayContent: CellContent? = gridDataController.getCachedCellContent(row, cellOverlaySourceVal)
                        if (cellOverlayContent != null) {
                            val alignType = gridDataController.gridViewController.getAlign(row, cellOverlaySourceVal)
                            // For left- or right-aligned source text, the text is laid out in the
                            // source column's own rectangle, with this cell's vertical bounds. The
                            // overlay flag is passed as true to DrawText.
                            if ((alignType == ZGridConstants.BOTTOM_LEFT_ALIGN || alignType == ZGridConstants.TOP_LEFT_ALIGN || alignType == ZGridConstants.CENTER_LEFT_ALIGN) ||
                                    (alignType == ZGridConstants.BOTTOM_RIGHT_ALIGN || alignType == ZGridConstants.TOP_RIGHT_ALIGN || alignType == ZGridConstants.CENTER_RIGHT_ALIGN)) {
                                var overLayLeftPoint = 0f
                                var overLayRightPoint = 0f
                                if (gridMetaData.renderRtl()) {
                                    val overlayRightPointMax: Float = scrollLeft + ZGridConstants.PANESIZE
                                    // In RTL the source column is mirrored against scrollLeft +
                                    // PANESIZE, the same way merged areas are.
                                    overLayLeftPoint = overlayRightPointMax -
                                            (gridMetaData.getColLeft(cellOverlaySourceVal)
                                                    + gridMetaData.getColWidth(cellOverlaySourceVal)).multiplyFactor()
                                } else {
                                    overLayLeftPoint = gridMetaData.getColLeft(cellOverlaySourceVal).multiplyFactor() - scrollLeft
                                }
                                overLayRightPoint = overLayLeftPoint +
                                        gridMetaData.getColWidth(cellOverlaySourceVal).multiplyFactor()

                                val cellOverlayFontSize: Float = getFontSize(cellOverlayContent)
                                val cellOverlayValue: String? = cellOverlayContent.displayValue
                                val cellOverlayAlignmentContent: CellContent? = gridDataController.getCachedCellContent(row, cellOverlaySourceVal)
                                val cellOverlayIconSetApplied: Boolean = cellOverlayAlignmentContent?.isIconSetApplied ?: false
                                if (cellOverlayValue != null) {
                                    val cellOverlayIsPicker: Boolean = sheetGridMeta?.hasPickList(row, cellOverlaySourceVal)?: false
                                    val cellOverlayKey: String = key.toString()
                                    drawText.calcTextPoints(overLayLeftPoint, topPoint, overLayRightPoint, bottomPoint, row,
                                            cellOverlaySourceVal, cellOverlayContent, cellOverlayFontSize, isMerged,
                                            cellOverlayValue, alignType, colEndPaint, cellOverlayIconSetApplied, cellOverlayIsPicker,
                                            true, cellOverlayKey, sheetGridMeta?.isFilterApplied(row, cellOverlaySourceVal)?: false)
                                } else {
                                    // If the source cell has no display value, the overflow link
                                    // is dropped.
                                    content.setCellOverLayMapVal("$row:$col", -1)
                                }
                                // From here on, icon placement for this cell uses the source
                                // cell's alignment instead of its own.
                                align = alignType
                            } else if ((alignType == ZGridConstants.CENTER_ALIGN || alignType == ZGridConstants.TOP_CENTER_ALIGN || alignType == ZGridConstants.BOTTOM_CENTER_ALIGN)) {
                                // The condition holds only when the source column is this cell's
                                // own column. Centred text from its own column is not drawn again
                                // as an overlay.
                                if (cellOverlaySourceVal>= col && col>= cellOverlaySourceVal) {

                                } else {
                                    // Continue to CellOverlay
                                    var overLayLeftPoint = 0f
                                    var overLayRightPoint = 0f
                                    if (gridMetaData.renderRtl()) {
                                        val overlayRightPointMax: Float = scrollLeft + ZGridConstants.PANESIZE
                                        overLayLeftPoint = overlayRightPointMax -
                                                (gridMetaData.getColLeft(cellOverlaySourceVal)
                                                        + gridMetaData.getColWidth(cellOverlaySourceVal)).multiplyFactor()
                                    } else {
                                        overLayLeftPoint = gridMetaData.getColLeft(cellOverlaySourceVal).multiplyFactor() - scrollLeft
                                    }
                                    overLayRightPoint = overLayLeftPoint +
                                            gridMetaData.getColWidth(cellOverlaySourceVal).multiplyFactor()

                                    val cellOverlayFontSize: Float = getFontSize(cellOverlayContent)
                                    val cellOverlayValue: String? = cellOverlayContent.displayValue
                                    val cellOverlayAlignmentContent: CellContent? = gridDataController.getCachedCellContent(row, cellOverlaySourceVal)
                                    val cellOverlayIconSetApplied: Boolean = cellOverlayAlignmentContent?.isIconSetApplied ?: false
                                    if (cellOverlayValue != null) {
                                        val cellOverlayIsPicker: Boolean = sheetGridMeta?.hasPickList(row, cellOverlaySourceVal)?: false
                                        val cellOverlayKey: String = key.toString()
                                        drawText.calcTextPoints(overLayLeftPoint, topPoint, overLayRightPoint, bottomPoint, row,
                                                cellOverlaySourceVal, cellOverlayContent, cellOverlayFontSize, isMerged,
                                                cellOverlayValue, alignType, colEndPaint, cellOverlayIconSetApplied, cellOverlayIsPicker,
                                                true, cellOverlayKey, sheetGridMeta?.isFilterApplied(row, cellOverlaySourceVal)?: false)
                                    } else {
                                        content.setCellOverLayMapVal("$row:$col", -1)
                                    }
                                    align = alignType
                                }
                            }
                        } else {
                            content.setCellOverLayMapVal("$row:$col", -1)
                        }
                    }
                }
            }
            // Pick-list, filter and pivot-filter icons are placed after the text, using the
            // alignment chosen above.
            if (sheetGridMeta?.hasPickList(row, col)?: false) {
                applyPickList(leftPoint, topPoint, rightPoint, bottomPoint, align)
            }
            applyFilter(leftPoint, topPoint, rightPoint, bottomPoint, row, col, align,hasFilter)
            applyPivotFilter(leftPoint, topPoint, rightPoint, bottomPoint, row, col, align)
            val iconSetProperty = content.iconSetStyle
            if (iconSetProperty != null) {
                if (!isCheckBox && isIconSetApplied) {
                    val iconWidth: Float = iconSetProperty.iconWidth.multiplyFactor()
                    val iconHeight : Float = iconSetProperty.iconHeight.multiplyFactor()
                    // When text from this row spilled past the cell, the icon set is placed within
                    // the spill's right edge instead of the cell's right edge.
                    if (cellOverlayRightPoint != -1f) {
                        applyIconSet(leftPoint, cellOverlayRightPoint, topPoint, bottomPoint, align,
                            cellContentUnCut, iconWidth, iconHeight, content.iconSetStyle)
                    } else {
                        applyIconSet(leftPoint, rightPoint, topPoint, bottomPoint, align, cellContentUnCut,
                                iconWidth, iconHeight, content.iconSetStyle)

                    }
                }
            }
            // Merged areas skip this step; their edges come from calcMergeCellAreaPoints. Each
            // unmerged cell reports whether its lower and right neighbours have a background,
            // counting only visible neighbours. Without sheet metadata both flags are false,
            // because the comparison with false fails on null.
            if (!isMerged) {
                val isNextRowContainBorder: Boolean = if (row != gridMetaData.rowCount - 1) {
                    val nextRow  = row + 1
                    (cellContainsBgColor(nextRow, col)) && (sheetGridMeta?.isRowHidden(nextRow) == false )
                } else false

                val isNextColContainBorder: Boolean =  if(col != gridMetaData.colCount - 1) {
                    val nextCol = col + 1
                    (cellContainsBgColor(row, nextCol)) && (sheetGridMeta?.isColumnHidden(nextCol) == false)
                } else false
                if (gridMetaData.renderRtl()) {
                    // In RTL the left and right edges are swapped before being passed, so
                    // applyBorder receives the mirrored orientation.
                    drawBorder.applyBorder(content, rightPoint, topPoint, leftPoint, bottomPoint,
                            hasBackground, row, col, BorderType.BOTTOM_RIGHT_BORDER, gridLineArray,
                            borderLineArray, dashedBorderLineArray, nextRowStartContainsBgColor = isNextRowContainBorder,
                            nextColStartContainsBgColor = isNextColContainBorder)
                } else {
                    drawBorder.applyBorder(content, leftPoint, topPoint, rightPoint, bottomPoint,
                            hasBackground, row, col, BorderType.BOTTOM_RIGHT_BORDER, gridLineArray,
                            borderLineArray, dashedBorderLineArray, nextRowStartContainsBgColor = isNextRowContainBorder,
                            nextColStartContainsBgColor = isNextColContainBorder)
                }
            }
            val imageDetails = content.imageInCell
            imageDetails?.let {
                drawCellImage.drawImage(drawGridComponent, canvas, content.verticalAlign, content.horizontalAlign,
                    leftPoint, topPoint, rightPoint, bottomPoint, it, 1f)
            }
        }
    }

    /**
     * Builds an anti-aliased paint of the given colour and style. paintCellComponent uses it for
     * the note marker.
     */
    private fun createPaintObj(paintColor: Int,paintStyle: Paint.Style) : Paint {
        val color = paintColor
        val style = paintStyle
        val filledPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        filledPaint.isAntiAlias = true
        filledPaint.color = color
        filledPaint.style = style
        return filledPaint
    }

    /**
     * Resolves the cell's font size in pixels. A "pt" suffix is stripped and the number divided by
     * 0.75: "12pt" gives 16 before the factor is applied. A value quoted with " or ' is stripped
     * and read as is. A missing style gives defaultTextSize. Anything left that is not a number
     * makes toFloat throw NumberFormatException.
     */
    private fun getFontSize(cellContent: CellContent?): Float {
        var textSize: Float = defaultTextSize.multiplyFactor()
        if (cellContent != null) {
            if (CellStyleUtil.checkForStyle(cellContent.fontSize)) {
                var tempFontSize: String = defaultTextSize.toString()
                if (cellContent.fontSize?.contains("pt") == true) {
                    tempFontSize = cellContent.fontSize?.replace("pt", "") ?: tempFontSize
                    textSize = (tempFontSize.toFloat() / 0.75f).multiplyFactor()
                } else {
                    if (cellContent.fontSize?.contains("\"") == true) {
                        tempFontSize = cellContent.fontSize?.replace("\"", "") ?: tempFontSize
                    } else {
                        if (cellContent.fontSize?.contains("'") == true) {
                            tempFontSize = cellContent.fontSize?.replace("'", "") ?: tempFontSize
                        }
                    }
                    textSize = tempFontSize.toFloat().multiplyFactor()
                }
            }
        }
        return textSize
    }

    /**
     * Records border pieces for one cell of a merge, using the same neighbour background checks as
     * unmerged cells. The background flag passed in is always false from its one caller, and cells
     * beyond the sheet or without content add nothing.
     */
    private fun applyBorderForMerge(leftPoint: Float, topPoint: Float, rightPoint: Float, bottomPoint: Float,
                                    row: Int, col: Int, isBgApplied: Boolean, borderType: BorderType) {
        if (row > gridMetaData.rowCount - 1 || col > gridMetaData.colCount - 1) {

        } else {
            val content: CellContent? = gridDataController.getCachedCellContent(row, col)
            if (content != null) {
                val isNextRowContainBorder: Boolean = if (row != gridMetaData.rowCount - 1) {
                    val nextRow  = row + 1
                    (cellContainsBgColor(nextRow, col)) && (sheetGridMeta?.isRowHidden(nextRow) == false )
                } else false
                val isNextColContainBorder: Boolean =  if(col != gridMetaData.colCount - 1) {
                    val nextCol = col + 1
                    (cellContainsBgColor(row, nextCol)) && (sheetGridMeta?.isColumnHidden(nextCol) == false)
                } else false
                if (gridMetaData.renderRtl()) {
                    drawBorder.applyBorder(content, rightPoint, topPoint, leftPoint, bottomPoint,
                            isBgApplied, row, col, borderType, gridLineArray,
                            borderLineArray, dashedBorderLineArray, nextRowStartContainsBgColor = isNextRowContainBorder,
                            nextColStartContainsBgColor = isNextColContainBorder)
                } else {
                    drawBorder.applyBorder(content, leftPoint, topPoint, rightPoint, bottomPoint,
                            isBgApplied, row, col, borderType, gridLineArray,
                            borderLineArray, dashedBorderLineArray, nextRowStartContainsBgColor = isNextRowContainBorder,
                                nextColStartContainsBgColor = isNextColContainBorder)
                }
            }
        }
    }

    /**
     * Draws the cell's background colour when a style is set, and tells the caller whether one was
     * drawn.
     */
    private fun applyBackgroundColor(cellContent: CellContent, leftPoint: Float, topPoint: Float,
                                     rightPoint: Float, bottomPoint: Float, row: Int, col: Int): Boolean {
        var isBgColorApplied = false
        val backgroundColor: String? = cellContent.backgroundColor
        if (CellStyleUtil.checkForStyle(backgroundColor)) {
            isBgColorApplied = true
            val color = GridViewUtils.parseColor(backgroundColor)
            drawGridComponent.drawBackgroundColor(canvas, color, leftPoint, topPoint, rightPoint, bottomPoint)
        }
        return isBgColorApplied
    }

    /**
     * Checks a neighbour's cached background style without drawing. Indices past the sheet edge,
     * or cells without content, count as no background.
     */
    private fun cellContainsBgColor(row: Int, col: Int): Boolean {
        var isBgColorApplied = false
        if (row > gridMetaData.rowCount - 1 || col > gridMetaData.colCount - 1) {
        } else {
            val content : CellContent? = gridDataController.getCachedCellContent(row, col)
            if (content != null) {
                val backgroundColor: String? = content.backgroundColor
                if (CellStyleUtil.checkForStyle(backgroundColor)) {
                    isBgColorApplied = true
                }
            }
        }
        return isBgColorApplied
    }

    /**
     * The overlay edge lives on DrawText, so clearing it here affects the next text and icon
     * placement in the row.
     */
    private fun setCellOverlayRightPoint(point: Int) {
        drawText.coRightPoint = point.toFloat()
    }

    /**
     * Returns true while an overflow edge is set and the given right edge is still left of it, so
     * a border between cells the text spans can be skipped. Otherwise it clears the edge to -1, so
     * once the edge is reached it stops suppressing borders for the rest of the row.
     */
    internal fun skipRightBorder(rightPoint : Float) : Boolean {
        return if (cellOverlayRightPoint != -1f && !(rightPoint >= cellOverlayRightPoint)) {
            true
        } else {
            setCellOverlayRightPoint(-1)
            false
        }
    }

    /**
     * Inclusive column check against the current tile's bounds. In range mode it reflects the tile
     * being rendered at that moment.
     */
    internal fun colExistInCurrentBitmap(col: Int): Boolean {
        return col in curColSt..curColEnd
    }

    /**
     * Asks the controller to redraw the tile that holds this cell, always passing true as the
     * third argument.
     */
    internal fun redrawBitmap(row: Int, col: Int) {
        gridDataController.redrawBitmap(row, col, true)
    }

    internal fun isEditCellRange(row: Int, col: Int) : Boolean {
        return gridDataController.isEditCellRange(row, col)
    }

    /**
     * Places the filter icon at the right side of the cell, sized 15dp scaled by device density.
     * If the cell is too narrow or too short for the icon plus padding, the icon size becomes that
     * side minus 10 pixels and no padding is removed. Example: density 2 gives 30px; a 20px-high
     * cell makes it 10px. Vertically it sits at the top, middle or bottom by alignment, then is
     * clamped inside the cell. It is drawn only when a filter applies.
     */
    private fun applyFilter(leftPoint: Float, topPoint: Float, rightPoint: Float, bottomPoint: Float,
                            row: Int, col: Int, align: String?, isFilterApplied: Boolean) {
        var left = leftPoint
        var top = topPoint
        var right = rightPoint
        var bottom = bottomPoint
        var textSize = (SpreadsheetHolder.instance.deviceDensity * 15).toInt() // 15dp to px

        right = if (right - left > textSize + horizontalTextPadding) {
            right - horizontalTextPadding
        } else {
            textSize = (right - left).toInt() - 10
            right
        }

        bottom = if (bottom - top > textSize + verticalTextPadding) {
            bottom - verticalTextPadding
        } else {
            textSize = (bottom - top).toInt() - 10
            bottom
        }

        var textLeft  = right - textSize
        var textTop  = if (align == ZGridConstants.TOP_RIGHT_ALIGN || align == ZGridConstants.TOP_CENTER_ALIGN || align == ZGridConstants.TOP_LEFT_ALIGN) {
            top
        } else if (align == ZGridConstants.CENTER_LEFT_ALIGN || align == ZGridConstants.CENTER_RIGHT_ALIGN || align == ZGridConstants.CENTER_ALIGN) {
            val midPointVertical = (top + bottom) / 2
            // textSize is an Int, so textSize / 2 drops the remainder before the float
            // subtraction.
            midPointVertical - textSize / 2
        } else {
            bottom - textSize
        }

        var textBottom = textTop + textSize + verticalTextPadding
        var textRight = right

        textBottom = if (textBottom > bottom) bottom else textBottom

        textLeft = if (textLeft < left) left else textLeft
        textTop = if (textTop < top) top else textTop
        textRight = if (textRight > rightPoint) rightPoint else textRight
        if (isFilterApplied) {
            // "TRUE" is drawn when the column header has filter criteria applied, otherwise
            // "FALSE", so the drawn icon reflects the column's criteria state.
            if (sheetGridMeta?.isFilterCriteriaAppliedHeader(col) == true) {
                drawGridComponent.drawFilterImg(canvas, "TRUE",1f, textLeft, textTop, textRight, textBottom, textSize)
            } else {
                drawGridComponent.drawFilterImg(canvas, "FALSE", 1f, textLeft, textTop, textRight, textBottom, textSize)
            }
        }
    }

    /**
     * Places the pick-list icon, sized 16dp scaled by density, from the cell's left edge across to
     * its right edge. It defaults to the top unless the alignment is a centre or bottom one; the
     * cell is not clamped or shrunk to fit.
     */
    private fun applyPickList(leftPoint: Float, topPoint: Float, rightPoint: Float, bottomPoint: Float,
                              align: String) {
        var top = topPoint
        val bottom = bottomPoint
        val textSize = (SpreadsheetHolder.instance.deviceDensity * 16).toInt() // 16dp to px
        val textLeft = leftPoint
        if (align == ZGridConstants.CENTER_LEFT_ALIGN || align == ZGridConstants.CENTER_RIGHT_ALIGN || align == ZGridConstants.CENTER_ALIGN) {
            top = (top + bottom) / 2 - textSize / 2
        } else if (align == ZGridConstants.BOTTOM_LEFT_ALIGN || align == ZGridConstants.BOTTOM_CENTER_ALIGN || align == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
            top = bottom - textSize
        }
        val textBottom = top + textSize + verticalTextPadding
        drawGridComponent.drawPickerImg(canvas, 1f, textLeft, top, rightPoint, textBottom, textSize)
    }

    /**
     * Same sizing, placement and clamping as applyFilter, but the icon comes from the pivot filter
     * type. Nothing is drawn when that type is null or -1.
     */
    private fun applyPivotFilter(leftPoint: Float, topPoint: Float, rightPoint: Float, bottomPoint: Float,
                            row: Int, col: Int, align: String?) {
        val filterType: Int? = sheetGridMeta?.getPivotFilterType(row, col)
        var left = leftPoint
        var top = topPoint
        var right = rightPoint
        var bottom = bottomPoint
        var textSize = (SpreadsheetHolder.instance.deviceDensity * 15).toInt() // 15dp to px
        right = if (right - left > textSize + horizontalTextPadding) {
            right - horizontalTextPadding
        } else {
            textSize = (right - left).toInt() - 10
            right
        }
        bottom = if (bottom - top > textSize + verticalTextPadding) {
            bottom - verticalTextPadding
        } else {
            textSize = (bottom - top).toInt() - 10
            bottom
        }

        var textLeft = right - textSize
        var textTop =  if (align == ZGridConstants.TOP_RIGHT_ALIGN || align == ZGridConstants.TOP_CENTER_ALIGN || align == ZGridConstants.TOP_LEFT_ALIGN) {
            top
        } else if (align == ZGridConstants.CENTER_LEFT_ALIGN || align == ZGridConstants.CENTER_RIGHT_ALIGN || align == ZGridConstants.CENTER_ALIGN) {
            val midPointVertical = (top + bottom) / 2
            midPointVertical - textSize / 2
        } else {
            bottom - textSize
        }
        var textBottom = textTop + textSize + verticalTextPadding
        var textRight = right
        textBottom = if (textBottom > bottom) bottom else textBottom
        textLeft = if (textLeft < left) left else textLeft
        textTop = if (textTop < top) top else textTop
        textRight = if (textRight > rightPoint) rightPoint else textRight
        if (filterType != null && filterType != -1) {
            drawGridComponent.drawPivotFilterImg(canvas, filterType, 1f, textLeft , textTop
                    , textRight, textBottom)
        }
    }

    /**
     * Positions an icon-set image inside the cell's padded content box for each of the nine
     * alignments, then clamps it. An unknown or null alignment leaves the icon at the box's
     * top-left. The left edge snaps to xSt unless the content is hidden and the aligned left does
     * not fall before xSt.
     */
    private fun applyIconSet(leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float,
                             align: String?, isCellContentHidden: Boolean, iconWidth : Float,
                             iconHeight : Float, iconSetProperty: IconSetProperty?) {
        var xSt = leftPoint + horizontalTextPadding
        var ySt = topPoint + verticalTextPadding
        var xEnd = rightPoint - horizontalTextPadding
        var yEnd = bottomPoint - verticalTextPadding
        // When the cell is smaller than the icon, let the icon extend into the padding
        yEnd = if(yEnd-ySt<(iconHeight+verticalTextPadding))
            yEnd+verticalTextPadding else yEnd
        xEnd = if(xEnd-xSt<(iconWidth+horizontalTextPadding))
            xEnd+horizontalTextPadding else xEnd

        var left = 0F
        var top = 0F
        // Worked case for CENTER_ALIGN: box x 10 to 90 with a 16-wide icon gives left = 50 - 8 =
        // 42.
        if (align.equals(ZGridConstants.CENTER_ALIGN)) {
            left = (xSt + xEnd)/2 - iconWidth/2
            top = (ySt + yEnd)/2 - iconHeight/2
        } else if (align == ZGridConstants.TOP_LEFT_ALIGN) {
            left = xSt
            top = ySt
        } else if (align == ZGridConstants.CENTER_LEFT_ALIGN) {
            left = xSt
            top = (ySt + yEnd)/2 - iconHeight/2
        } else if (align == ZGridConstants.BOTTOM_LEFT_ALIGN) {
            left = xSt
            top = yEnd - iconHeight
        } else if (align == ZGridConstants.TOP_CENTER_ALIGN) {
            left = (xSt + xEnd)/2 - iconWidth/2
            top = ySt
        } else if (align == ZGridConstants.BOTTOM_CENTER_ALIGN) {
            left = (xSt + xEnd)/2 - iconWidth/2
            top = yEnd - iconHeight
        } else if (align == ZGridConstants.TOP_RIGHT_ALIGN) {
            left = xEnd - iconWidth
            top = ySt
        } else if (align == ZGridConstants.CENTER_RIGHT_ALIGN) {
            left = xEnd - iconWidth
            top = (ySt + yEnd)/2 - iconHeight/2
        } else if (align == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
            left = xEnd - iconWidth
            top = yEnd - iconHeight
        }
        left = if (!(left < xSt) && isCellContentHidden) left else xSt
        top = if (top < ySt) ySt else top
        if (iconSetProperty != null) {
            drawGridComponent.drawIconSets(canvas,iconSetProperty.iconName, iconSetProperty.iconColor,
                    iconSetProperty.rotation.toFloat(), iconWidth, iconHeight, left, top, xEnd, yEnd, iconSetProperty.drawable)
        }
    }

    /**
     * Tells applyBorder which edges of a cell to record. Cells in the middle of a merge record
     * none, because calcMergeCellAreaPoints never calls it for them.
     */
    enum class BorderType() {
        BOTTOM_BORDER,
        RIGHT_BORDER,
        BOTTOM_RIGHT_BORDER
    }

    /**
     * Range mode: for each tile index in the block it builds the key and looks up the cache. A
     * tile is rendered when it is missing or not yet marked data-available, the controller reports
     * its data ready, and no other thread has claimed its key. The claim is released by
     * calcCellsRect when the render ends.
     */
    internal fun calcMultipleBitmapData() {
        val panePixelSize : Float = ZGridConstants.PANESIZE.toFloat()
        for (rowBitmapIndex in rangeStartRow..rangeEndRow) {
            for (colBitmapIndex in rangeStartCol..rangeEndCol) {

                key.delete()
                key.append(rowBitmapIndex).append(":").append(colBitmapIndex)
                        .append(":").append(paneArea)
                // A cached TileInfo without available data is reused here, so the render fills the
                // same object the cache already holds.
                var tileInfo: TileInfo? =  gridDataController.getmMemoryCache()
                        .get(key.toString())
                if(tileInfo==null || !tileInfo.isDataAvailable){
                    if (tileInfo == null) {
                        tileInfo = TileInfo()
                    }
                    this.tileInfo = tileInfo
                    bmRow = rowBitmapIndex
                    bmCol = colBitmapIndex
                    // The tile's pixel span is divided by DEFAULT_BITMAP_ZOOM to find its first
                    // and last row and column through the header position lookups. Both bounds are
                    // inclusive.
                    curRowSt = gridMetaData.getRowHeaderPosition(GridViewUtils.divideFactor(rowBitmapIndex * panePixelSize, ZGridConstants.DEFAULT_BITMAP_ZOOM))
                    curRowEnd  = gridMetaData.getRowHeaderPosition(GridViewUtils.divideFactor(rowBitmapIndex * panePixelSize + panePixelSize, ZGridConstants.DEFAULT_BITMAP_ZOOM))
                    curColSt = gridMetaData.getColHeaderPosition(GridViewUtils.divideFactor(colBitmapIndex * panePixelSize, ZGridConstants.DEFAULT_BITMAP_ZOOM))
                    curColEnd = gridMetaData.getColHeaderPosition(GridViewUtils.divideFactor(colBitmapIndex * panePixelSize + panePixelSize, ZGridConstants.DEFAULT_BITMAP_ZOOM))
                    val cellRange = curColEnd

                    // Without sheet metadata the availability code stays 1, and the controller
                    // decides what that means for the tile and bitmap flags.
                    var dataAvail = 1
                    sheetGridMeta?.let {
                        dataAvail = it.getDataAvailability(curRowSt, curColSt, curRowEnd,cellRange)
                    }
                    tileInfo.isDataAvailable = gridDataController.isTileDataAvailable(dataAvail)
                    if(gridDataController.isBitmapDataAvailable(dataAvail)) {
                        // The running-threads check keeps two renders of the same tile key from
                        // overlapping.
                        if(!gridDataController.getmMemoryCache().isThreadRunning(key.toString())) {
                            gridDataController.getmMemoryCache().addToRunningThreadsCache(key.toString())
                            calcBitmapData()
                        }
                    }
                }
            }
        }
    }
}
