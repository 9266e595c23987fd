package com.zoho.grid.android.zgridview.grid

import android.content.Context
import android.graphics.Bitmap
import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.utils.delete
import com.zoho.grid.android.zgridview.view.CanvasCellView
import com.zoho.grid.android.zgridview.view.TouchHandler
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class GridDataController {
    private var isThreadsRunning = false
    private var validateOnUIThread = false
    private var paintFullViewPort = false
    private var isClearInitiated = false

    private lateinit var redrawBitmapList: ArrayList<String>

    private var rowSt = 0
    private var rowEnd = 0
    private var colSt = 0
    private var colEnd = 0

    private lateinit var gridViewController: GridViewController
    private lateinit var canvasCellView: CanvasCellView
    private lateinit var threadExecutorJob: CompletableJob
    private lateinit var coroutineScope: CoroutineScope

    private lateinit var corountineExceptionHandler: CoroutineExceptionHandler


    private lateinit var mMemoryCache: BitmapCache

    fun getGridViewController() : GridViewController {
        return gridViewController
    }
    fun getCanvasCellView(): CanvasCellView {
        return canvasCellView
    }

    fun isEditCellRange(row: Int, col: Int): Boolean {
        // Only the start cell of the edit box matches. A null edit box never matches.
        return gridViewController.isInEditMode &&
                gridViewController.selectionBoxHolder.cellEditSelectionBox?.startRow == row && gridViewController.selectionBoxHolder.cellEditSelectionBox?.startCol == col
    }

    fun getCoroutineScope() : CoroutineScope {
        return coroutineScope
    }

    internal fun getCachedCellContent(row: Int, col: Int): CellContent? {
        return gridViewController.getCellContent(row, col)
    }

    /**
     * Marks every cached tile that the cell's scaled bounds touch. If tileSize is 256, a row top
     * of 300 and a height of 240 give tile rows 300/256 = 1 through 540/256 = 2.
     */
    internal fun redrawBitmap(row: Int, col: Int, addToRedraw: Boolean) {

        val tileSize = ZGridConstants.PANESIZE * gridViewController.scaleValue
        val rTop = GridViewUtils.multiplyFactor(gridViewController.getRowTop(row), gridViewController.zoom)
        val tileRowSt = (rTop / tileSize).toInt()
        val cLeft = GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(col), gridViewController.zoom)
        val tileColSt = (cLeft / tileSize).toInt()
        val tileColEnd = ((cLeft + GridViewUtils.multiplyFactor(gridViewController.getColumnWidth(col), gridViewController.zoom)) / tileSize).toInt()
        val tileRowEnd = ((rTop + GridViewUtils.multiplyFactor(gridViewController.getRowHeight(row), gridViewController.zoom)) / tileSize).toInt()
        val strBuilder = StringBuilder()
        for (i in tileRowSt..tileRowEnd) {
            for (j in tileColSt..tileColEnd) {
                val paneArea = getPaneArea(row, col)
                strBuilder.delete()
                // Tile key format: tileRow:tileCol:paneArea
                strBuilder.append(i, ":", j, ":", paneArea)
                val tileInfo = mMemoryCache[strBuilder.toString()]
                if (tileInfo != null) {
                    // With addToRedraw, a tile is marked and queued only once. Without it, the
                    // tile is marked stale every time but never queued.
                    if (!redrawBitmapList.contains(strBuilder.toString()) || !addToRedraw) {
                        tileInfo.dataAvailable = false
                        if (addToRedraw) {
                            redrawBitmapList.add(strBuilder.toString())
                        }
                    }
                }
            }
        }
    }
    internal fun calcBitmapToBeRedrawn() {
        // Works on a snapshot, bounded by the size taken before the loop, so keys added during the
        // loop are not visited.
        val iterator = (ArrayList(redrawBitmapList) as ArrayList<String>).iterator()
        var size = redrawBitmapList.size

        var bitmapKeyList = listOf<Deferred<Pair<String, TileInfo>>>()

        var i = 0
        while (iterator.hasNext() && i < size) {
            val key = iterator.next()
            if (key.isNotEmpty()) {
                // Keys use the "tileRow:tileCol:paneArea" format. A key without all three parts
                // throws here.
                val tileRowSt = key.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                val tileColSt = key.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
                val paneArea = key.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[2]
                // Marks the tile stale before recomputing, so a draw that happens meanwhile does
                // not reuse the old data.
                mMemoryCache[key]?.dataAvailable = false

                val deferredTile = updateTileData(key, tileRowSt, tileColSt, paneArea)
                if (deferredTile != null) {
                    bitmapKeyList = bitmapKeyList + deferredTile
                }
            }
            i++
        }
        // Clears every queued key, including any added while the loop ran.
        redrawBitmapList.clear()
        // The block update only runs when at least one tile produced work.
        if (bitmapKeyList.isNotEmpty()){
            updateBlockTileArea(bitmapKeyList)
        }
    }

    private fun getPaneArea(row: Int, col: Int): String {
        var paneArea: String

        paneArea = ZGridConstants.PANE_0
        val freezeCellsInfo = gridViewController.getGridManager().freezeCellsInfo
        if (freezeCellsInfo != null) {
            // With zero frozen rows or columns this becomes -1, so no index matches. With
            // freezedRows = 3, rows 0..2 are frozen.
            val lastFrozenRow = freezeCellsInfo.freezedRows - 1
            val lastFrozenColumn = freezeCellsInfo.freezedColumns - 1
            if (freezeCellsInfo.freezedPane == ZGridConstants.ROW_FREEZED && row <= lastFrozenRow) {
                paneArea = ZGridConstants.PANE_1
            } else if (freezeCellsInfo.freezedPane == ZGridConstants.COLUMN_FREEZED && col <= lastFrozenColumn) {
                paneArea = ZGridConstants.PANE_1
            } else if (freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                if (row <= lastFrozenRow && col <= lastFrozenColumn) {
                    paneArea = ZGridConstants.PANE_1
                } else if (row > lastFrozenRow && col <= lastFrozenColumn) {
                    paneArea = ZGridConstants.PANE_3
                } else if (row <= lastFrozenRow && col > lastFrozenColumn) {
                    paneArea = ZGridConstants.PANE_2
                }
            }
        }
        return paneArea
    }


    private fun cacheBitmapOutsideViewport(rowSt: Int, rowEnd: Int, colSt: Int, colEnd: Int, paneArea: String) {
        gridViewController.getGridMetaData()?.let {
            val workerThread = WorkerThread(canvasCellView.context, this, rowSt, rowEnd, colSt, colEnd, paneArea, true, it)
            // Nothing is launched once the scope is cancelled, for example between a cancel and
            // the scope being rebuilt.
            if (coroutineScope.isActive) {
                defaultLaunch(workerThread)
            }
        }
        }

    /**
     * One flag drives both UI-thread validation and full-viewport painting, and any call marks a
     * clear as initiated.
     */
    internal fun setValidateOnUi(validateOnUI: Boolean) {
        validateOnUIThread = validateOnUI
        paintFullViewPort = validateOnUI
        isClearInitiated = true
    }

    internal fun invalidate() {
        canvasCellView.invalidateGrid()
    }

    /**
     * An empty list from the controller means the cell is not merged.
     */
    fun getMergeCell(row: Int, col: Int): GRange<Any>? {
        val intList = gridViewController.getMergeCell(row, col)
        if (intList.isNotEmpty()) {
            return GridViewUtils.getGRange(intList)
        }
        return null
    }

    /**
     * Cache and queue are emptied before the job is cancelled. A new SupervisorJob and scope are
     * then built so later launches still run. A child's failure under a SupervisorJob does not
     * cancel its siblings.
     */
    fun shutDownThreads() {
        mMemoryCache.clearAll()
        redrawBitmapList.clear()
        isThreadsRunning = false
        threadExecutorJob.cancel()
        threadExecutorJob = SupervisorJob()
        coroutineScope = CoroutineScope(Dispatchers.Main + threadExecutorJob)
    }

    /**
     * Bounds are inclusive. All tiles are queued first, then recomputed in one pass.
     */
    fun updateGridRangeArea(startRow: Int, startCol: Int, endRow: Int, endCol: Int) {
        for (row in startRow..endRow) {
            for (col in startCol..endCol) {
                redrawBitmap(row, col, true)
            }
        }
        calcBitmapToBeRedrawn()
    }


    private inner class WorkerThread {
        var computeGridData: ComputeGridData
        var invalidateGrid = false
        var calcMultipleTile = false
        var gridDataController: GridDataController

        /**
         * Single-tile worker: call() uses calcBitmapData.
         */
        internal constructor(context: Context, rowSt: Int, rowEnd: Int, colSt: Int, colEnd: Int, bmRow: Int, bmCol: Int, paneArea: String,
                             gridDataController: GridDataController, tileInfo: TileInfo, invalidateGrid: Boolean, gridMetaData: GridMetaData) {
            computeGridData = ComputeGridData(context, rowSt, rowEnd, colSt, colEnd, bmRow, bmCol, paneArea, gridDataController,
                    tileInfo, gridMetaData, gridViewController.sheetMetaData)
            this.gridDataController = gridDataController
            this.invalidateGrid = invalidateGrid
            calcMultipleTile = false
        }

        /**
         * Range worker: call() uses calcMultipleBitmapData.
         */
        internal constructor(context: Context, gridDataController: GridDataController, rangeStartRow: Int, rangeEndRow: Int, rangeStartCol: Int,
                             rangeEndCol: Int, paneArea: String, invalidateGrid: Boolean, gridMetaData: GridMetaData) {
            computeGridData = ComputeGridData(context, gridDataController, rangeStartRow, rangeEndRow, rangeStartCol, rangeEndCol,
                    paneArea, gridMetaData, gridViewController.sheetMetaData)
            this.gridDataController = gridDataController
            this.invalidateGrid = invalidateGrid
            calcMultipleTile = true
        }

        fun call() {
            // The drawing flag is set even when the scope is no longer active.
            this@GridDataController.gridViewController.drawing = true
            if (coroutineScope.isActive.not()) return
            if (calcMultipleTile) {
                computeGridData.calcMultipleBitmapData()
            } else {
                computeGridData.calcBitmapData()
            }
            if (invalidateGrid) {
                gridDataController.invalidateGridFromWorkerThread()
            }
        }

        fun callWithReturn(): Pair<String, TileInfo> {
        this@GridDataController.gridViewController.drawing = true
        return  computeGridData.calcBitmapData
        }
    }

    private fun defaultLaunch(workerThread: WorkerThread) {
        // Uncaught worker exceptions go to this handler. After shutDownThreads the scope
        // dispatches on Dispatchers.Main.
        coroutineScope.launch(corountineExceptionHandler) {
            workerThread.call()
        }
    }

    fun refreshGridDirection() {
        // Scrolling is cleared before the threads are shut down and the view is rebuilt.
        TouchHandler.scrolling = false
        shutDownThreads()
        gridViewController.refreshTopView()
        gridViewController.resetScrollBars()
        canvasCellView.invalidateView(true)
    }

    private fun allowCache(): Boolean {
        // Caching is allowed only at zoom 0.75 or above.
        return gridViewController.zoom >= 0.75f
    }


    /**
     * A bitmap counts as available for values 1 and 2. A tile counts only for 1.
     */
    internal fun isBitmapDataAvailable(availability: Int): Boolean {
        return availability == 1 || availability == 2
    }

    internal fun isTileDataAvailable(availability: Int): Boolean {
        return availability == 1
    }


    interface BitmapCache {

        fun put(key: String, value: TileInfo)
        fun get(key : String) : TileInfo?
        fun remove(key: String)
        fun sizeOf() : Int
        fun addToBitmapQueue(bitmap: Bitmap)
        fun getBitmapFromQueue() : Bitmap?
        fun sizeOfBitmapQueue() : Int
        fun clearBitmapQueue()
        fun addToRunningThreadsCache(key: String)
        fun isThreadRunning(key: String) : Boolean
        fun removeFromRunningThreadsCache(key: String)
        fun clearRunningThreadCache()
        fun clearTemp()

        fun addAll(tempMapCopy: LinkedHashMap<String, TileInfo>)

        fun getTempMap() : LinkedHashMap<String, TileInfo>

        fun putTemp(key: String, value: TileInfo)

        fun isBitmapQueueEmpty() : Boolean

        fun clearAll()

        fun tempMapSize() : Int
    }


}
