package com.zoho.grid.android.zgridview.grid

import android.graphics.Bitmap
import android.graphics.Region
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.FreezeCellsInfo
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.data.range.GridRangeImpl
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.view.CanvasCellView
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import java.util.LinkedHashMap

/**
 * Works out which header labels and tiles must be repainted as the viewport moves, and starts tile
 * loads on coroutines.
 */
internal class GridDataController(private var canvasCellView: CanvasCellView,
                                  /** Tile Cache*/
                                  private val mMemoryCache: BitmapCache) {
    val gridViewController = GridViewController.getInstance()

    /** Coroutine scope to run coroutines, launch and cancel */
    private lateinit var coroutineScope: CoroutineScope

    internal fun getmMemoryCache(): BitmapCache {
        return mMemoryCache
    }

    /**
     * When true, updateTileData reloads tiles even if they already have data.
     */
    private var isClearInitiated = false

    /**
     * Selects the uncached worker path in updateTileData.
     */
    private var validateOnUIThread = false

    /**
     * Header row and column range painted last for the non-frozen area. It is used to paint only
     * the difference on the next update.
     */
    private var rowSt = 0
    private var rowEnd = 0
    private var colSt = 0
    private var colEnd = 0

    /**
     * Same as above, for the frozen rows and columns.
     */
    private var freezeRowSt = 0
    private var freezeRowEnd = 0
    private var freezeColSt = 0
    private var freezeColEnd = 0

    /**
     * When true, headers for the whole viewport are repainted instead of only the newly visible
     * part.
     */
    internal var paintFullViewPort = true
    private var isInfiniteScroll = false

    /**
     * Holds the tile map, a temporary tile map, the keys of tiles currently loading, and a queue
     * of bitmaps.
     */
    interface BitmapCache {
        fun put(key: String, value: TileInfo)
        fun get(key: String): TileInfo?
        fun sizeOf(): Int

        fun addAll(tempMapCopy: LinkedHashMap<String, TileInfo>)

        fun remove(key: String)

        fun isThreadRunning(key: String): Boolean
        fun addToRunningThreadsCache(key: String)
        fun removeFromRunningThreadsCache(key: String)
        fun clearAll()
        fun clearRunningThreadCache()
        fun clearTemp()
        fun tempMapSize(): Int
        fun getTempMap(): LinkedHashMap<String, TileInfo>

        fun putTemp(key: String, value: TileInfo)

        fun addToBitmapQueue(bitmap: Bitmap?)

        fun getBitmapFromQueue(): Bitmap?

        fun isBitmapQueueEmpty(): Boolean

        fun sizeOfBitmapQueue(): Int

        fun clearBitmapQueue()
    }

    /**
     * Repaints header labels for each visible pane. In partial mode, only the rows and columns not
     * covered by the previous call are repainted.
     */
    private fun updateHeadersRegion(nonFreezeRanges: ViewportBoundaries, freezeCellInfo: FreezeCellsInfo) {
        var rowChanges = false
        var colChanges = false
        var freezeRowChanges = false
        var freezeColChanges = false

        if (paintFullViewPort) {
            // The non-frozen pane is offset by the header size plus the frozen rows' height and
            // the frozen columns' width.
            updateHeaderLabel(nonFreezeRanges.startRow, nonFreezeRanges.endRow, nonFreezeRanges.startCol,
                    nonFreezeRanges.endCol, 0f, 0f, gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt, (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt), ZGridConstants.PANE_0)
        } else {

            // The last painted range is stretched so it at least reaches the new viewport range.
            // These writes persist even when nothing ends up painted.
            if (rowEnd < nonFreezeRanges.startRow) {
                rowEnd = nonFreezeRanges.startRow
            }
            if (rowSt > nonFreezeRanges.endRow) {
                rowSt = nonFreezeRanges.endRow
            }
            if (colEnd < nonFreezeRanges.startCol) {
                colEnd = nonFreezeRanges.startCol
            }
            if (colSt > nonFreezeRanges.endCol) {
                colSt = nonFreezeRanges.endCol
            }

            // The Region is built with rows on the x axis and columns on the y axis, so
            // bounds.left/right below are rows and bounds.top/bottom are columns. Subtracting the
            // last painted range leaves only the newly visible cells.
            val calcRegion = Region(nonFreezeRanges.startRow, nonFreezeRanges.startCol, nonFreezeRanges.endRow, nonFreezeRanges.endCol)
            calcRegion.op(Region(rowSt, colSt, rowEnd, colEnd), Region.Op.DIFFERENCE)

            if (isValidRegion(calcRegion)) {

                // Only the bounding box of the difference is painted. If both rows and columns
                // moved, the L-shaped difference becomes its enclosing rectangle and some cells
                // are repainted. For example, last painted rows 0-10 and cols 0-5, new rows 2-12
                // and cols 0-5, gives rows 10-12 and cols 0-5.
                val rowStartPaint = calcRegion.bounds.left
                val rowEndPaint = calcRegion.bounds.right
                val colStartPaint = calcRegion.bounds.top
                val colEndPaint = calcRegion.bounds.bottom

                rowChanges = true
                colChanges = true
                updateHeaderLabel(rowStartPaint, rowEndPaint, colStartPaint, colEndPaint, 0f, 0f, gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt, (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt), ZGridConstants.PANE_0)
            }
        }

        if (freezeCellInfo.getFreezedPane() == ZGridConstants.ROW_FREEZED) {

            if (paintFullViewPort) {
                updateHeaderLabel(nonFreezeRanges.freezeStartRow, nonFreezeRanges.freezeendRow, nonFreezeRanges.startCol,
                        nonFreezeRanges.endCol, 0f, 0f, gridViewController.colHeaderHeight, gridViewController.rowHeaderWidth, ZGridConstants.PANE_1)
            } else {

                if (freezeRowEnd < nonFreezeRanges.freezeStartRow) {
                    freezeRowEnd = nonFreezeRanges.freezeStartRow
                }
                if (freezeRowSt > nonFreezeRanges.freezeendRow) {
                    freezeRowSt = nonFreezeRanges.freezeendRow
                }

                // The frozen rows share the non-frozen column range (colSt/colEnd) with PANE_0.
                val calcRegion = Region(nonFreezeRanges.freezeStartRow, nonFreezeRanges.startCol, nonFreezeRanges.freezeendRow, nonFreezeRanges.endCol)
                calcRegion.op(Region(freezeRowSt, colSt, freezeRowEnd, colEnd), Region.Op.DIFFERENCE)

                if (isValidRegion(calcRegion)) {

                    val rowStartPaint = calcRegion.bounds.left
                    val rowEndPaint = calcRegion.bounds.right
                    val colStartPaint = calcRegion.bounds.top
                    val colEndPaint = calcRegion.bounds.bottom

                    freezeRowChanges = true
                    colChanges = true
                    updateHeaderLabel(rowStartPaint, rowEndPaint, colStartPaint, colEndPaint, 0f, 0f, gridViewController.colHeaderHeight, gridViewController.rowHeaderWidth, ZGridConstants.PANE_1)
                }
            }
        } else if (freezeCellInfo.getFreezedPane() == ZGridConstants.COLUMN_FREEZED) {

            if (paintFullViewPort) {
                updateHeaderLabel(nonFreezeRanges.startRow, nonFreezeRanges.endRow, nonFreezeRanges.freezestartCol, nonFreezeRanges.freezeendCol, 0f, 0f, gridViewController.colHeaderHeight, gridViewController.rowHeaderWidth, ZGridConstants.PANE_1)
            } else {

                if (freezeColEnd < nonFreezeRanges.freezestartCol) {
                    freezeColEnd = nonFreezeRanges.freezestartCol
                }
                if (freezeColSt > nonFreezeRanges.freezeendCol) {
                    freezeColSt = nonFreezeRanges.freezeendCol
                }

                val calcRegion = Region(nonFreezeRanges.startRow, nonFreezeRanges.freezestartCol, nonFreezeRanges.endRow, nonFreezeRanges.freezeendCol)
                calcRegion.op(Region(rowSt, freezeColSt, rowEnd, freezeColEnd), Region.Op.DIFFERENCE)

                if (isValidRegion(calcRegion)) {

                    val rowStartPaint = calcRegion.bounds.left
                    val rowEndPaint = calcRegion.bounds.right
                    val colStartPaint = calcRegion.bounds.top
                    val colEndPaint = calcRegion.bounds.bottom

                    freezeColChanges = true
                    rowChanges = true
                    updateHeaderLabel(rowStartPaint, rowEndPaint, colStartPaint, colEndPaint, 0f, 0f, gridViewController.colHeaderHeight, gridViewController.rowHeaderWidth, ZGridConstants.PANE_1)
                }
            }
        } else if (freezeCellInfo.getFreezedPane() == ZGridConstants.ROW_COLUMN_FREEZED) {

            if (paintFullViewPort) {
                updateHeaderLabel(nonFreezeRanges.freezeStartRow, nonFreezeRanges.freezeendRow, nonFreezeRanges.freezestartCol,
                        nonFreezeRanges.freezeendCol, 0f, 0f, gridViewController.colHeaderHeight, gridViewController.rowHeaderWidth, ZGridConstants.PANE_1)

                // PANE_2 holds frozen rows with scrolling columns, so it is shifted right by the
                // frozen columns' width.
                updateHeaderLabel(nonFreezeRanges.freezeStartRow, nonFreezeRanges.freezeendRow, nonFreezeRanges.startCol, nonFreezeRanges.endCol, 0f, 0f,
                        gridViewController.colHeaderHeight, gridViewController.rowHeaderWidth + freezeCellInfo.getFreezedListColumnsWt(), ZGridConstants.PANE_2)

                // PANE_3 holds scrolling rows with frozen columns, so it is shifted down by the
                // frozen rows' height.
                updateHeaderLabel(nonFreezeRanges.startRow, nonFreezeRanges.endRow, nonFreezeRanges.freezestartCol, nonFreezeRanges.freezeendCol, 0f, 0f,
                        gridViewController.colHeaderHeight + freezeCellInfo.getFreezedListRowHt(), gridViewController.rowHeaderWidth, ZGridConstants.PANE_3)
            } else {

                if (freezeColEnd < nonFreezeRanges.freezestartCol) {
                    freezeColEnd = nonFreezeRanges.freezestartCol
                }
                if (freezeColSt > nonFreezeRanges.freezeendCol) {
                    freezeColSt = nonFreezeRanges.freezeendCol
                }

                if (freezeRowEnd < nonFreezeRanges.freezeStartRow) {
                    freezeRowEnd = nonFreezeRanges.freezeStartRow
                }
                if (freezeRowSt > nonFreezeRanges.freezeendRow) {
                    freezeRowSt = nonFreezeRanges.freezeendRow
                }

                var calcRegion = Region(nonFreezeRanges.startRow, nonFreezeRanges.freezestartCol, nonFreezeRanges.endRow, nonFreezeRanges.freezeendCol)
                calcRegion.op(Region(rowSt, freezeColSt, rowEnd, freezeColEnd), Region.Op.DIFFERENCE)

                var rowStartPaint = 0
                var rowEndPaint = 0
                var colStartPaint = 0
                var colEndPaint = 0

                if (isValidRegion(calcRegion)) {
                    freezeColChanges = true
                    rowStartPaint = calcRegion.bounds.left
                    rowEndPaint = calcRegion.bounds.right
                    colStartPaint = calcRegion.bounds.top
                    colEndPaint = calcRegion.bounds.bottom

                    rowChanges = true
                    updateHeaderLabel(rowStartPaint, rowEndPaint, colStartPaint, colEndPaint, 0f, 0f,
                            gridViewController.colHeaderHeight + freezeCellInfo.getFreezedListRowHt(), gridViewController.rowHeaderWidth, ZGridConstants.PANE_3)
                }

                calcRegion = Region(nonFreezeRanges.freezeStartRow, nonFreezeRanges.startCol, nonFreezeRanges.freezeendRow, nonFreezeRanges.endCol)
                calcRegion.op(Region(freezeRowSt, colSt, freezeRowEnd, colEnd), Region.Op.DIFFERENCE)

                if (isValidRegion(calcRegion)) {
                    rowStartPaint = calcRegion.bounds.left
                    rowEndPaint = calcRegion.bounds.right
                    colStartPaint = calcRegion.bounds.top
                    colEndPaint = calcRegion.bounds.bottom

                    freezeRowChanges = true
                    colChanges = true
                    updateHeaderLabel(rowStartPaint, rowEndPaint, colStartPaint, colEndPaint, 0f, 0f, gridViewController.colHeaderHeight,
                            gridViewController.rowHeaderWidth + freezeCellInfo.getFreezedListColumnsWt(), ZGridConstants.PANE_2)
                }

                calcRegion = Region(nonFreezeRanges.freezeStartRow, nonFreezeRanges.freezestartCol, nonFreezeRanges.freezeendRow, nonFreezeRanges.freezeendCol)
                calcRegion.op(Region(freezeRowSt, freezeColSt, freezeRowEnd, freezeColEnd), Region.Op.DIFFERENCE)

                if (isValidRegion(calcRegion)) {
                    rowStartPaint = calcRegion.bounds.left
                    rowEndPaint = calcRegion.bounds.right
                    colStartPaint = calcRegion.bounds.top
                    colEndPaint = calcRegion.bounds.bottom

                    freezeRowChanges = true
                    freezeColChanges = true
                    updateHeaderLabel(rowStartPaint, rowEndPaint, colStartPaint, colEndPaint, 0f, 0f, gridViewController.colHeaderHeight, gridViewController.rowHeaderWidth, ZGridConstants.PANE_1)
                }
            }
        }
        // The remembered ranges change only here, after every pane has been diffed, so each pane
        // is compared against the previous call's ranges. They are updated only for axes that
        // actually painted something. The full-viewport branches set no flags, so they leave the
        // remembered ranges as they were.
        if (rowChanges) {
            rowSt = nonFreezeRanges.startRow
            rowEnd = nonFreezeRanges.endRow
        }
        if (colChanges) {
            colSt = nonFreezeRanges.startCol
            colEnd = nonFreezeRanges.endCol
        }
        if (freezeRowChanges) {
            freezeRowSt = nonFreezeRanges.freezeStartRow
            freezeRowEnd = nonFreezeRanges.freezeendRow
        }
        if (freezeColChanges) {
            freezeColSt = nonFreezeRanges.freezestartCol
            freezeColEnd = nonFreezeRanges.freezeendCol
        }
    }


    /**
     * Asynchronously invalidates and updates the given tile based on the given row, column and pane area
     * @param key The cache key of the tile
     * @param row The tile row
     * @param col The tile column
     * @param paneArea The given pane area
     * @return The deferred tile result, or null when no loading was started
     */
    private fun updateTileData(key: String, row: Int, col: Int, paneArea: String): Deferred<Pair<String, TileInfo>>? {
        var tile = mMemoryCache.get(key)
        // A clear forces a reload even for tiles that already hold data.
        if (isClearInitiated || tile == null || !tile.isDataAvailable) {
            if (tile == null) {
                tile = TileInfo()
            }

            // Tile indexes are turned into pixel offsets of PANESIZE each, scaled back by
            // DEFAULT_BITMAP_ZOOM, and then mapped to header row and column indexes.
            val rowStart = row * ZGridConstants.PANESIZE
            val rowEnd = rowStart + ZGridConstants.PANESIZE
            val calcRowSt = gridViewController.getRowHeaderPosition(GridViewUtils.divideFactor(rowStart, ZGridConstants.DEFAULT_BITMAP_ZOOM))
            val calcRowEnd = gridViewController.getRowHeaderPosition(GridViewUtils.divideFactor(rowEnd, ZGridConstants.DEFAULT_BITMAP_ZOOM))

            val colStart = col * ZGridConstants.PANESIZE
            val colEnd = colStart + ZGridConstants.PANESIZE
            val calcColSt = gridViewController.getColHeaderPosition(GridViewUtils.divideFactor(colStart, ZGridConstants.DEFAULT_BITMAP_ZOOM))
            val calcColEnd = gridViewController.getColHeaderPosition(GridViewUtils.divideFactor(colEnd, ZGridConstants.DEFAULT_BITMAP_ZOOM))

            val availability = gridViewController.getDataAvailability(calcRowSt, calcColSt, calcRowEnd, calcColEnd)

            // A null result comes back when infinite scroll is on, the scope is no longer active,
            // a load for this key is already running, there is no grid metadata, or (on the cached
            // path) the bitmap data is not available.
            if (!isInfiniteScroll && coroutineScope.isActive) {

                if (!validateOnUIThread) {
                    if (!mMemoryCache.isThreadRunning(key)) {
                        val data = gridViewController.getGridMetaData()
                        if (data != null && coroutineScope.isActive) {
                            tile.isDataAvailable = isTileDataAvailable(availability)
                            if (isBitmapDataAvailable(availability)) {
                                val workerThread = WorkerThread(canvasCellView.context, calcRowSt, calcRowEnd, calcColSt, calcColEnd, row, col, paneArea, this, tile, true, data)
                                // Running keys are recorded only in partial mode. In full-viewport
                                // mode the same tile can be requested again while a load for it is
                                // still running.
                                if (!paintFullViewPort) {
                                    mMemoryCache.addToRunningThreadsCache(key)
                                }
                                return coroutineScope.async(Dispatchers.Default) {
                                    workerThread.asyncTaskCached()
                                }
                            }
                        }
                    }
                } else {
                    val data = gridViewController.getGridMetaData()
                    if (data != null) {
                        tile.isDataAvailable = isTileDataAvailable(availability)
                        val workerThread = WorkerThread(canvasCellView.context, calcRowSt, calcRowEnd, calcColSt, calcColEnd, row, col, paneArea, this, tile, false, data)
                        return coroutineScope.async(Dispatchers.Default) {
                            workerThread.asyncTaskUncached()
                        }
                    }

                }
            }
        }
        return null
    }

    /**
     * Limits a requested tile range to the tiles covering the cached viewport boundaries of the
     * given pane.
     */
    private fun getCacheBoundaryPane(startRow: Int, endRow: Int, startCol: Int, endCol: Int, paneArea: String): GRange<*>? {
        var calcSt: Int
        var calcEnd: Int
        // Any unrecognised pane area falls back to the pane0 boundaries.
        var paneKey = "pane0"
        if (paneArea == ZGridConstants.PANE_0) {
            paneKey = "pane0"
        } else if (paneArea == ZGridConstants.PANE_1) {
            paneKey = "pane1"
        } else if (paneArea == ZGridConstants.PANE_2) {
            paneKey = "pane2"
        } else if (paneArea == ZGridConstants.PANE_3) {
            paneKey = "pane3"
        }

        val ranges = gridViewController.getCachedViewportBoundaries(paneKey)
        var boundaries: GRange<*>? = null
        // With no cached boundaries for the pane, the result is null.
        if (ranges.isNotEmpty()) {
            boundaries = GridViewUtils.getGRange(ranges)
        }
        if (boundaries != null) {
            // The tile size is multiplied by the scale, and the cell positions by the zoom, so
            // both are in the same pixel units.
            val PANESIZE = ZGridConstants.PANESIZE * gridViewController.getScaleValue()
            val calcTopVal = GridViewUtils.multiplyFactor(gridViewController.getRowTop(boundaries.startRow), gridViewController.getZoom())
            val calcBottomVal = GridViewUtils.multiplyFactor(gridViewController.getRowTop(boundaries.endRow) + gridViewController.getRowHeight(boundaries.endRow),
                    gridViewController.getZoom())
            val calcLeftVal = GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(boundaries.startCol), gridViewController.getZoom())
            val calcRightVal = GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(boundaries.endCol) + gridViewController.getColumnWidth(boundaries.endCol),
                    gridViewController.getZoom())

            // Start edges use floor and end edges use ceil, so tiles only partly covered by the
            // cached area are still included. For example, with a scaled tile size of 500 and a
            // pixel span of 250-1300, the tiles are 0 to 3.
            val boundingRowSt = Math.floor((calcTopVal / PANESIZE).toDouble()).toInt()
            val boundingRowEnd = Math.ceil((calcBottomVal / PANESIZE).toDouble()).toInt()
            val boundingColSt = Math.floor((calcLeftVal / PANESIZE).toDouble()).toInt()
            val boundingColEnd = Math.ceil((calcRightVal / PANESIZE).toDouble()).toInt()

            // Each edge of the requested tile range is clamped to the cached boundary.
            calcSt = if (startRow < boundingRowSt) boundingRowSt else startRow
            val rowSt = calcSt
            calcSt = if (startCol < boundingColSt) boundingColSt else startCol
            val colSt = calcSt
            calcEnd = if (endRow > boundingRowEnd) boundingRowEnd else endRow
            val rowEnd = calcEnd
            calcEnd = if (endCol > boundingColEnd) boundingColEnd else endCol
            val colEnd = calcEnd

            return GridRangeImpl(rowSt, colSt, rowEnd, colEnd)
        }
        return null
    }

}
