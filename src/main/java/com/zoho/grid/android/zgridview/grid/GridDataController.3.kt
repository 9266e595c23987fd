package com.zoho.grid.android.zgridview.grid

import android.graphics.Region
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.utils.delete
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

public class GridDataController {

        private var isInfiniteScroll = false
        private var validateOnUIThread = false
        private lateinit var gridViewController: GridViewController
        private var paintFullViewPort = false
        private lateinit var key: StringBuilder
        private lateinit var coroutineScope: CoroutineScope
        private lateinit var corountineExceptionHandler: CoroutineExceptionHandler
        private lateinit var mMemoryCache: BitmapCache


        /**
         * True when the bounds have a positive width or a positive height, so a region that is
         * empty in only one direction still counts as valid.
         */
        private fun isValidRegion(calcRegion: Region): Boolean {
            return calcRegion.bounds.left < calcRegion.bounds.right || calcRegion.bounds.top < calcRegion.bounds.bottom
        }

        /**
         *
         * Prepares data for a given pane region (tile grid) by collecting `TileInfo`
         * for each tile and dispatching the resulting work asynchronously.
         *
         * Iterates over all tile coordinates in the rectangular region defined by
         * [paneStRow]..[paneEndRow] and [paneStCol]..[paneEndCol], builds a unique
         * cache key for tile (row, col) in [paneArea] and gathers the asynchronous
         * [TileInfo] requests into [pendingUpdates], which are passed to [updateBlockTileArea].
         *
         * @param paneStRow Start row index of the pane (inclusive).
         * @param paneEndRow End row index of the pane (inclusive).
         * @param paneStCol Start column index of the pane (inclusive).
         * @param paneEndCol End column index of the pane (inclusive).
         * @param paneArea Identifier string for the pane/tile region (used in cache key).
         * @return the pending tile requests
         *
         * @see updateBlockTileArea
         */
        private fun updateTileAreaData(
            paneStRow: Int,
            paneEndRow: Int,
            paneStCol: Int,
            paneEndCol: Int,
            paneArea: String
        ): List<Deferred<Pair<String?, TileInfo?>?>> {
            var pendingUpdates: List<Deferred<Pair<String?, TileInfo?>?>> = emptyList()
            var tileRow = paneStRow
            while (tileRow <= paneEndRow) {
                var tileCol = paneStCol
                while (tileCol <= paneEndCol) {

                    // The shared builder is cleared before each tile; otherwise keys would pile up
                    // across iterations. Row 2, column 3 gives "2:3:" followed by paneArea.
                    key.delete()
                    key.append(tileRow, ":", tileCol, ":", paneArea)
                    // Take a snapshot now, because the builder is overwritten for the next tile.
                    val cacheKey = key.toString()

                    // Tiles for which updateTileData returns null add no pending request.
                    updateTileData(cacheKey, tileRow, tileCol, paneArea)?.let {
                        pendingUpdates = pendingUpdates + it
                    }
                    tileCol++
                }
                tileRow++
            }

            // This only launches work when validateOnUIThread is off. Otherwise the returned list
            // is awaited by the full-viewport path.
            updateBlockTileArea(pendingUpdates)

            return pendingUpdates
        }

        /**
         * Waits for the pending tile requests, puts the results in the bitmap cache
         * and invalidates the grid from the worker thread
         *
         * @param pendingUpdates
         */
        private fun updateBlockTileArea(pendingUpdates: List<Deferred<Pair<String?, TileInfo?>?>>) {

            // When validateOnUIThread is set, these deferreds are left to updateFullTileArea,
            // which only proceeds in that case.
            if (!validateOnUIThread && pendingUpdates.isNotEmpty()) {

                coroutineScope.launch (corountineExceptionHandler){

                    val allResults = pendingUpdates.awaitAll()

                    // If two results share a key, the later one wins. Pairs with a null key or
                    // null TileInfo are dropped on the next line.
                    val tempCache = allResults.associateBy({ it?.first }, { it?.second })
                    tempCache.forEach { (key, value) ->
                        key?.let { value?.let { it1 -> updateBitmapCache(it, it1) } }
                    }
                    // Invalidate once, after every tile is cached, rather than once per tile.
                    invalidateGridFromWorkerThread();
                }
            }
        }
        /**
         * This method is responsible for rendering all the bitmap in
         * the view port
         *
         */
        private fun updateFullTileArea(pendingUpdates: List<Deferred<Pair<String?, TileInfo?>?>>, cacheBoundaries: IntArray, paneList: Array<String>) {
            // On any early exit, both flags are still reset. Off-viewport panes are still cached
            // unless scrolling is infinite.
            if(isInfiniteScroll || !validateOnUIThread || !coroutineScope.isActive || pendingUpdates.isEmpty()){
                paintFullViewPort = false
                validateOnUIThread = false
                if(!isInfiniteScroll){
                    cacheBoundary(cacheBoundaries,paneList)
                }
                return
            }

            coroutineScope.launch(corountineExceptionHandler){

                setThreadsRunning(true);

                // The flags are reset only after every request completes.
                val list = pendingUpdates.awaitAll()
                paintFullViewPort = false;
                validateOnUIThread = false;

                // LinkedHashMap keeps the fresh results in order. The temp entries added below
                // replace fresh results with the same key.
                val cache: MutableMap<String?, TileInfo?> = LinkedHashMap(list.associateBy({ it?.first }, { it?.second }))

                // The main cache is emptied before it is refilled, so tiles from the old viewport
                // do not survive.
                if(cache.size > 0) {
                    mMemoryCache.clearAll();
                }

                cache.putAll(mMemoryCache.getTempMap())
                /*
                 * Reset the clearInitiated flag
                 */
                setClearInitiated(false)
                /*
                 * Clear temporary collection. Its already updated in main cache
                 */
                mMemoryCache.clearTemp()

                if (cache.size > 0) {
                    mMemoryCache.addAll(cache)
                }

                setThreadsRunning(false)
                // Redraw is skipped while scrolling.
                if(!isScrolling()) {
                    invalidate()
                }

            // This runs after the cache is rebuilt, so off-viewport tiles are not wiped by
            // clearAll.
            cacheBoundary(cacheBoundaries, paneList)
            }
        }
        /**
         * Cache the pane boundaries outside view port
         *
         * @param cacheBoundaries
         * @param paneList
         */
        private fun cacheBoundary(
            cacheBoundaries: IntArray,
            paneList: Array<String>
        ) {
            // cacheBoundaries must hold four entries for each entry of paneList, in the same
            // order. A trailing partial group or a shorter paneList indexes out of bounds.
            if (cacheBoundaries.isNotEmpty() && paneList.isNotEmpty()) {
                var j = 0
                var i = 0
                // each pane takes four entries: rowStart, rowEnd, colStart, colEnd
                while (j < cacheBoundaries.size) {
                    cacheBitmapOutsideViewport(
                        cacheBoundaries[j],
                        cacheBoundaries[j + 1],
                        cacheBoundaries[j + 2],
                        cacheBoundaries[j + 3],
                        paneList[i]
                    )
                    j += 4
                    ++i
                }
            }
        }

        /**
         * Returns the row header for the given pane row
         * @param paneRow
         * @return
         */
        private fun getRow(paneRow: Int): Int {
            // With no metadata, the grid is treated as one row.
            val rowCount: Int = gridViewController.gridMetaData?.rowCount ?: 1

            var row = paneRow
            // The negative and in-range branches return directly. Only paneRow > rowCount falls
            // through, clamped to rowCount - 1. paneRow == rowCount takes the in-range branch.
            row = if (paneRow < 0) {
                return gridViewController.gridMetaData?.getRowHeaderPosition(
                    GridViewUtils.divideFactor(0, ZGridConstants.DEFAULT_BITMAP_ZOOM)
                ) ?: 0
            } else if (paneRow > rowCount) {
                rowCount - 1
            } else {
                return gridViewController.gridMetaData?.getRowHeaderPosition(
                    GridViewUtils.divideFactor(
                        row * ZGridConstants.PANESIZE,
                        ZGridConstants.DEFAULT_BITMAP_ZOOM
                    )
                ) ?: 0
            }
            // past the last pane: position at the end of the last pane
            return gridViewController.gridMetaData?.getRowHeaderPosition(
                GridViewUtils.divideFactor(row * ZGridConstants.PANESIZE + ZGridConstants.PANESIZE, ZGridConstants.DEFAULT_BITMAP_ZOOM)
            ) ?: 0

        }

        /**
         * Returns the column header for the given pane cols
         * @param paneCol
         * @return
         */
        private fun getCol(paneCol: Int): Int {

            // Same clamping rules as getRow, applied to columns.
            val colCount: Int = gridViewController.gridMetaData?.colCount ?: 1

            var col = paneCol
            col = if (paneCol < 0) {
                return gridViewController.gridMetaData?.getColHeaderPosition(
                    GridViewUtils.divideFactor(0, ZGridConstants.DEFAULT_BITMAP_ZOOM)
                ) ?: 0
            } else if (paneCol > colCount) {
                colCount - 1
            } else {
                return gridViewController.gridMetaData?.getColHeaderPosition(
                    GridViewUtils.divideFactor(
                        col * ZGridConstants.PANESIZE,
                        ZGridConstants.DEFAULT_BITMAP_ZOOM
                    )
                ) ?: 0
            }
            // past the last pane: position at the end of the last pane
            return gridViewController.gridMetaData?.getColHeaderPosition(
                GridViewUtils.divideFactor(
                    col * ZGridConstants.PANESIZE + ZGridConstants.PANESIZE,
                    ZGridConstants.DEFAULT_BITMAP_ZOOM
                )
            ) ?: 0
        }
}
