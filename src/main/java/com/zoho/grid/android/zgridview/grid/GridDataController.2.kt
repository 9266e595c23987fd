package com.zoho.grid.android.zgridview.grid

import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Turns scroll, zoom and freeze state into per-pane tile requests. cacheViewports keeps the
 * pane-index ranges already requested, so each pass asks only for what lies outside them.
 */
class GridDataController(private val gridViewController: GridViewController) {
    private var isInfiniteScroll = false

    private var paintFullViewPort: Boolean = false

    /**
     * Holds the pane-index bounds of the main and freeze areas already requested, where -1 means
     * not yet filled. It must be initialised before updatePaneInfoArea runs.
     */
    private lateinit var cacheViewports: ViewportBoundaries

    private lateinit var redrawBitmapList: ArrayList<String>

    // Works out which pane areas need tiles for the current scroll position and freeze layout,
    // and updates the cached viewport bounds to match.
    internal fun updatePaneInfoArea() {
        gridViewController.drawTestListener?.onDrawStart()
        // onDrawStart fires before this early return, so a listener can see a start with no tiles
        // requested. isDrawing is not set in that case.
        val freezeInfo = gridViewController.gridManager.freezeCellsInfo ?: return
        val viewportBoundaries = gridViewController.gridManager.viewportBoundaries
        gridViewController.isDrawing = true
        updateHeaders(viewportBoundaries, freezeInfo)

        var tileAreaList = listOf<GRange<*>>()

        // All pane indices below are in units of this scaled pane size. Pixel offsets are
        // multiplied by zoom first to match.
        val paneSize = ZGridConstants.PANESIZE * gridViewController.scaleValue

        val hScroll: Float = GridViewUtils.multiplyFactor(viewportBoundaries.horizontalScroll, gridViewController.zoom)
        val displayRight: Float = gridViewController.columnHeaderWidth + hScroll
        val vScroll: Float =
            GridViewUtils.multiplyFactor(viewportBoundaries.verticalScroll, gridViewController.zoom)
        val displayBottom: Float = gridViewController.rowHeaderHeight + vScroll

        // Pane indices are pixel offsets divided by paneSize, with the start rounded down and the
        // end rounded up, so the range covers every pane the view touches. With paneSize 256,
        // vScroll 300 and displayBottom 800, rows run from pane 1 to 4.
        val startRowPane = floor(vScroll / paneSize).toInt()
        val endRowPane = ceil(displayBottom / paneSize).toInt()
        val startColPane = floor(hScroll / paneSize).toInt()
        val endColPane = ceil(displayRight / paneSize).toInt()

        var newTiles = false
        var rowsUpdated = false
        var colsUpdated = false

        // A -1 in any bound means the cache was never filled. It is then seeded with the visible
        // panes without the margin, so the first difference below yields only the panes the margin
        // adds, which may be none.
        if (cacheViewports!!.startRowPane == -1 ||
            cacheViewports!!.endRowPane == -1 ||
            cacheViewports!!.startColPane == -1 ||
            cacheViewports!!.endColPane == -1
        ) {
            cacheViewports!!.startRowPane = startRowPane
            cacheViewports!!.endRowPane = endRowPane
            cacheViewports!!.startColPane = startColPane
            cacheViewports!!.endColPane = endColPane
        }

        // Extra margin around the visible area so that nearby tiles are prepared in advance
        val cacheRowMargin = if (allowCache()) gridViewController.rowHeaderHeight.toInt() / 3 else 0
        // Both margins are a third of the header size, truncated to whole pixels before dividing.
        // With rowHeaderHeight 900, the row margin is 300.
        val cacheColMargin = if (allowCache()) gridViewController.columnHeaderWidth.toInt() / 3 else 0

        // Start offsets are clamped at 0 so the margin never yields a negative pane index. End
        // indices have no upper clamp here.
        val startRow =
            Math.max(0f, vScroll - cacheRowMargin.toFloat()).let { floor(it / paneSize).toInt() }
        val endRow =
            ceil((displayBottom + cacheRowMargin.toFloat()) / paneSize).toInt()
        val startCol =
            Math.max(0f, hScroll - cacheColMargin.toFloat()).let { floor(it / paneSize).toInt() }
        val endCol =
            ceil((displayRight + cacheColMargin.toFloat()) / paneSize).toInt()

        var paneBounds = IntArray(0)
        var paneNames = arrayOf<String>()

        // This is the full-viewport path, taken when not scrolling. The tile areas returned for
        // the unmargined visible panes are collected, while paneBounds records the margin-extended
        // range. The other path ignores the return values and adds nothing to tileAreaList.
        if (paintFullViewPort && !isScrolling()) {
            tileAreaList = tileAreaList.plus(
                updateTileAreaData(
                    startRowPane,
                    endRowPane,
                    startColPane,
                    endColPane,
                    ZGridConstants.PANE_0
                )
            )
            paneBounds = intArrayOf(startRow, endRow, startCol, endCol)
            paneNames = arrayOf(ZGridConstants.PANE_0)
            rowsUpdated = true
            colsUpdated = true
        } else {
            // A cached bound lying wholly beyond the new range is pulled to that range's edge.
            // Region edges are half-open, so a cached end equal to startRow still shares no pane
            // with the new range, and the whole new range stays in the difference.
            if (cacheViewports!!.endRowPane < startRow) {
                cacheViewports!!.endRowPane = startRow
            }
            if (cacheViewports!!.startRowPane > endRow) {
                cacheViewports!!.startRowPane = endRow
            }
            if (cacheViewports!!.endColPane < startCol) {
                cacheViewports!!.endColPane = startCol
            }
            if (cacheViewports!!.startColPane > endCol) {
                cacheViewports!!.startColPane = endCol
            }
            // Only the part outside the cached area needs new tiles
            var region = Region(startRow, startCol, endRow, endCol)
            val uncachedRegion = Region(
                cacheViewports!!.startRowPane,
                cacheViewports!!.startColPane,
                cacheViewports!!.endRowPane,
                cacheViewports!!.endColPane,
            )
            // Regions here are built as (left, top, right, bottom) = (startRow, startCol, endRow,
            // endCol), so rows lie on the x axis and columns on the y axis. Every rectangle read
            // back passes left/right as rows and top/bottom as columns, and every Region in this
            // method keeps that mapping.
            region.op(uncachedRegion, Region.Op.DIFFERENCE)
            if (isValidRegion(region)) {
                // A difference that is not one rectangle, such as the L shape left after a
                // diagonal scroll, is walked one rectangle at a time, and each rectangle is sent
                // separately.
                if (region.isComplex) {
                    val iterator: RegionIterator = RegionIterator(region)
                    var r = Rect()
                    while (iterator.next(r)) {
                        updateTileAreaData(
                            r.left,
                            r.right,
                            r.top,
                            r.bottom,
                            ZGridConstants.PANE_0
                        )
                    }
                } else {
                    updateTileAreaData(
                        region.bounds.left,
                        region.bounds.right,
                        region.bounds.top,
                        region.bounds.bottom,
                        ZGridConstants.PANE_0
                    )
                }
                newTiles = true
                rowsUpdated = true
                colsUpdated = true
            }
        }

        // A freezedPane of 0 means no freeze, and the freeze cache bounds are then left untouched.
        if (freezeInfo.freezedPane != 0) {
            val hFreezeScroll: Float =
                GridViewUtils.multiplyFactor(viewportBoundaries.horizontalFreezeScroll, gridViewController.zoom)
            val vFreezeScroll: Float =
                GridViewUtils.multiplyFactor(viewportBoundaries.verticalFreezeScroll, gridViewController.zoom)

            // Last pane index covered by the frozen rows and columns
            val freezeRowLimit = ceil(
                GridViewUtils.multiplyFactor(
                    gridViewController.getRowTop(freezeInfo.freezedRows),
                    gridViewController.zoom
                ) / paneSize
            ).toInt()
            // With paneSize 256 and frozen columns ending at 600 pixels after zoom, the limit is
            // ceil(600 / 256) = 3. The row limit works the same way.
            val freezeColLimit = ceil(
                GridViewUtils.multiplyFactor(
                    gridViewController.getColumnLeft(freezeInfo.freezedColumns),
                    gridViewController.zoom
                ) / paneSize
            ).toInt()

            val displayRightFreeze: Float
            val displayBottomFreeze: Float
            when (freezeInfo.freezedPane) {
                ZGridConstants.ROW_FREEZED -> {
                    displayRightFreeze = gridViewController.columnHeaderWidth + hFreezeScroll
                    displayBottomFreeze = freezeInfo.freezedListRowHt + vFreezeScroll
                }

                ZGridConstants.COLUMN_FREEZED -> {
                    displayRightFreeze = freezeInfo.freezedListColumnsWt + hFreezeScroll
                    displayBottomFreeze = gridViewController.rowHeaderHeight + vFreezeScroll
                }

                ZGridConstants.ROW_COLUMN_FREEZED -> {
                    displayRightFreeze = freezeInfo.freezedListColumnsWt + hFreezeScroll
                    displayBottomFreeze = freezeInfo.freezedListRowHt + vFreezeScroll
                }

                else -> {
                    displayRightFreeze = 0.0f
                    displayBottomFreeze = 0.0f
                }
            }

            val startRowFreezePane = floor(vFreezeScroll / paneSize).toInt()
            val endRowFreezePane = ceil(displayBottomFreeze / paneSize).toInt()
            val startColFreezePane = floor(hFreezeScroll / paneSize).toInt()
            val endColFreezePane = ceil(displayRightFreeze / paneSize).toInt()

            if (cacheViewports!!.freezeStartRowPane == -1 ||
                cacheViewports!!.freezeEndRowPane == -1 ||
                cacheViewports!!.freezeStartColPane == -1 ||
                cacheViewports!!.freezeEndColPane == -1
            ) {
                cacheViewports!!.freezeStartRowPane = startRowFreezePane
                cacheViewports!!.freezeEndRowPane = endRowFreezePane
                cacheViewports!!.freezeStartColPane = startColFreezePane
                cacheViewports!!.freezeEndColPane = endColFreezePane
            }

            var startRowFreeze =
                Math.max(0.0f, vFreezeScroll - cacheRowMargin.toFloat()).let { floor(it / paneSize).toInt() }
            var endRowFreeze =
                ceil((displayBottomFreeze + cacheRowMargin.toFloat()) / paneSize).toInt()
            var startColFreeze =
                Math.max(0.0f, hFreezeScroll - cacheColMargin.toFloat()).let { floor(it / paneSize).toInt() }
            var endColFreeze =
                ceil((displayRightFreeze + cacheColMargin.toFloat()) / paneSize).toInt()

            // Either boundary may be null, and then the freeze range keeps its margin-extended
            // bounds. These boundaries are looked up from the unmargined freeze panes.
            val boundaryPaneC: GRange<*>? = getCacheBoundaryPane(
                startRowFreezePane,
                endRowFreezePane,
                startColFreezePane,
                endColFreezePane,
                ZGridConstants.PANE_2
            )
            val boundaryPaneRC: GRange<*>? = getCacheBoundaryPane(
                startRowFreezePane,
                endRowFreezePane,
                startColFreezePane,
                endColFreezePane,
                ZGridConstants.PANE_3
            )

            var freezeRowsUpdated = false
            var freezeColsUpdated = false

            when {
                freezeInfo.freezedPane == ZGridConstants.ROW_FREEZED -> {
                    if (boundaryPaneC != null) {
                        // In a row freeze, the freeze rows are held within boundaryPaneC's row
                        // range.
                        if (startRowFreeze < boundaryPaneC.startRow) {
                            startRowFreeze = boundaryPaneC.startRow
                        }
                        endRowFreeze =
                            if (endRowFreeze > boundaryPaneC.endRow) boundaryPaneC.endRow else endRowFreeze
                    }

                    if (paintFullViewPort && !isScrolling()) {
                        tileAreaList = tileAreaList.plus(
                            updateTileAreaData(
                                startRowFreezePane,
                                endRowFreezePane,
                                startColPane,
                                endColPane,
                                ZGridConstants.PANE_1
                            )
                        )
                        paneBounds = paneBounds.plus(intArrayOf(startRowFreeze, endRowFreeze, startCol, endCol))
                        paneNames = paneNames.plus(arrayOf(ZGridConstants.PANE_1))
                        freezeRowsUpdated = true
                        colsUpdated = true
                    } else {
                        // PANE_1 spans the frozen rows across the main columns. The whole frozen
                        // strip is requested again when the main row range reaches past the cached
                        // one.
                        if (endRow > cacheViewports!!.endRowPane ||
                            startRow < cacheViewports!!.startRowPane
                        ) {
                            updateTileAreaData(
                                startRowFreeze,
                                endRowFreeze,
                                startCol,
                                endCol,
                                ZGridConstants.PANE_1
                            )
                        }

                        if (cacheViewports!!.freezeEndRowPane < startRowFreeze) {
                            cacheViewports!!.freezeEndRowPane = startRowFreeze
                        }
                        if (cacheViewports!!.freezeStartRowPane > endRowFreeze) {
                            cacheViewports!!.freezeStartRowPane = endRowFreeze
                        }
                        // The new PANE_1 area is the freeze rows by the margin-extended main
                        // columns, minus the cached freeze rows by the cached main columns.
                        val deltaRegion = Region(startRowFreeze, startCol, endRowFreeze, endCol)
                        val uncachedRegion = Region(
                            cacheViewports!!.freezeStartRowPane,
                            cacheViewports!!.startColPane,
                            cacheViewports!!.freezeEndRowPane,
                            cacheViewports!!.endColPane
                        )
                        deltaRegion.op(uncachedRegion, Region.Op.DIFFERENCE)
                        if (isValidRegion(deltaRegion)) {
                            // newTiles is false when the main area needed nothing new. In that
                            // case the whole main range is requested along with the frozen strip's
                            // new part.
                            if (!newTiles) {
                                updateTileAreaData(
                                    startRow,
                                    endRow,
                                    startCol,
                                    endCol,
                                    ZGridConstants.PANE_0
                                )
                            }
                            if (deltaRegion.isComplex) {
                                val iterator =
                                    RegionIterator(deltaRegion)
                                val r = Rect()
                                while (iterator.next(r)) {
                                    updateTileAreaData(
                                        r.left,
                                        r.right,
                                        r.top,
                                        r.bottom,
                                        ZGridConstants.PANE_1
                                    )
                                }
                            } else {
                                updateTileAreaData(
                                    deltaRegion.bounds.left,
                                    deltaRegion.bounds.right,
                                    deltaRegion.bounds.top,
                                    deltaRegion.bounds.bottom,
                                    ZGridConstants.PANE_1
                                )
                            }
                            freezeRowsUpdated = true
                            colsUpdated = true
                        }
                    }
                }

                freezeInfo.freezedPane == ZGridConstants.COLUMN_FREEZED -> {
                    // In a column freeze, the freeze columns are held within boundaryPaneRC's
                    // column range.
                    if (boundaryPaneRC != null) {
                        startColFreeze =
                            if (startColFreeze < boundaryPaneRC.startCol) boundaryPaneRC.startCol else startColFreeze
                        endColFreeze =
                            if (endColFreeze > boundaryPaneRC.endCol) boundaryPaneRC.endCol else endColFreeze
                    }

                    if (paintFullViewPort && !isScrolling()) {
                        tileAreaList = tileAreaList.plus(
                            updateTileAreaData(
                                startRowPane,
                                endRowPane,
                                startColFreezePane,
                                endColFreezePane,
                                ZGridConstants.PANE_1
                            )
                        )
                        paneBounds = paneBounds.plus(intArrayOf(startRow, endRow, startColFreeze, endColFreeze))
                        paneNames = paneNames.plus(arrayOf(ZGridConstants.PANE_1))
                        freezeColsUpdated = true
                        rowsUpdated = true
                    } else {
                        if (endCol > cacheViewports!!.endColPane ||
                            startCol < cacheViewports!!.startColPane
                        ) {
                            updateTileAreaData(
                                startRow,
                                endRow,
                                startColFreeze,
                                endColFreeze,
                                ZGridConstants.PANE_1
                            )
                        }

                        if (cacheViewports!!.freezeEndColPane < startColFreeze) {
                            cacheViewports!!.freezeEndColPane = startColFreeze
                        }
                        if (cacheViewports!!.freezeStartColPane > endColFreeze) {
                            cacheViewports!!.freezeStartColPane = endColFreeze
                        }
                        // This mirrors the row-freeze case with rows and columns swapped: main
                        // rows by freeze columns, minus the cached main rows by the cached freeze
                        // columns.
                        val deltaRegion = Region(startRow, startColFreeze, endRow, endColFreeze)
                        val uncachedRegion = Region(
                            cacheViewports!!.startRowPane,
                            cacheViewports!!.freezeStartColPane,
                            cacheViewports!!.endRowPane,
                            cacheViewports!!.freezeEndColPane
                        )
                        deltaRegion.op(uncachedRegion, Region.Op.DIFFERENCE)
                        if (isValidRegion(deltaRegion)) {
                            if (!newTiles) {
                                updateTileAreaData(
                                    startRow,
                                    endRow,
                                    startCol,
                                    endCol,
                                    ZGridConstants.PANE_0
                                )
                            }
                            if (deltaRegion.isComplex) {
                                val iterator =
                                    RegionIterator(deltaRegion)
                                val r = Rect()
                                while (iterator.next(r)) {
                                    updateTileAreaData(
                                        r.left,
                                        r.right,
                                        r.top,
                                        r.bottom,
                                        ZGridConstants.PANE_1
                                    )
                                }
                            } else {
                                updateTileAreaData(
                                    deltaRegion.bounds.left,
                                    deltaRegion.bounds.right,
                                    deltaRegion.bounds.top,
                                    deltaRegion.bounds.bottom,
                                    ZGridConstants.PANE_1
                                )
                            }
                            freezeColsUpdated = true
                            rowsUpdated = true
                        }
                    }
                }

                // Both boundaries must be non-null for any clamp; if either is null, rows and
                // columns stay unclamped.
                freezeInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED -> {
                    if (boundaryPaneC != null && boundaryPaneRC != null) {
                        startColFreeze =
                            if (startColFreeze < boundaryPaneRC.startCol) boundaryPaneRC.startCol else startColFreeze
                        endColFreeze =
                            if (endColFreeze > boundaryPaneRC.endCol) boundaryPaneRC.endCol else endColFreeze
                        if (startRowFreeze < boundaryPaneC.startRow) {
                            startRowFreeze = boundaryPaneC.startRow
                        }
                        if (endRowFreeze > boundaryPaneC.endRow) {
                            endRowFreeze = boundaryPaneC.endRow
                        }
                    }

                    if (paintFullViewPort && !isScrolling()) {
                        tileAreaList = tileAreaList.plus(
                            updateTileAreaData(
                                startRowFreezePane,
                                if (endRowFreezePane > freezeRowLimit) freezeRowLimit else endRowFreezePane,
                                startColFreezePane,
                                if (endColFreezePane > freezeColLimit) freezeColLimit else endColFreezePane,
                                ZGridConstants.PANE_1
                            )
                        )

                        tileAreaList = tileAreaList.plus(
                            updateTileAreaData(
                                startRowFreezePane,
                                if (endRowFreezePane > freezeRowLimit) freezeRowLimit else endRowFreezePane,
                                startColPane,
                                endColPane,
                                ZGridConstants.PANE_2
                            )
                        )

                        tileAreaList = tileAreaList.plus(
                            updateTileAreaData(
                                startRowPane,
                                endRowPane,
                                startColFreezePane,
                                if (endColFreezePane < freezeColLimit) endColFreezePane else freezeColLimit,
                                ZGridConstants.PANE_3
                            )
                        )
                        // paneBounds holds four ints for each entry of paneNames, in the same
                        // order: startRow, endRow, startCol, endCol. Here PANE_2 columns start no
                        // lower than freezeColLimit and PANE_3 rows no lower than freezeRowLimit.
                        // For example, with freezeColLimit 2 and startCol 0, PANE_2 columns run
                        // from 2 to endCol.
                        paneBounds = paneBounds.plus(
                            intArrayOf(
                                startRowFreeze,
                                if (endRowFreeze < freezeRowLimit) endRowFreeze else freezeRowLimit,
                                startColFreeze,
                                if (endColFreeze < freezeColLimit) endColFreeze else freezeColLimit,
                                startRowFreeze,
                                if (endRowFreeze < freezeRowLimit) endRowFreeze else freezeRowLimit,
                                if (startCol < freezeColLimit) freezeColLimit else startCol,
                                endCol,
                                if (startRow > freezeRowLimit) startRow else freezeRowLimit,
                                endRow,
                                startColFreeze,
                                if (endColFreeze < freezeColLimit) endColFreeze else freezeColLimit
                            )
                        )
                        paneNames = paneNames.plus(
                            arrayOf(ZGridConstants.PANE_1, ZGridConstants.PANE_2, ZGridConstants.PANE_3)
                        )
                        freezeRowsUpdated = true
                        freezeColsUpdated = true
                        colsUpdated = true
                        rowsUpdated = true
                    } else {
                        // This is set up front. If PANE_1 gets no new tiles, it falls back to
                        // whether PANE_2 got any.
                        freezeRowsUpdated = true

                        if (cacheViewports!!.freezeEndColPane < startColFreeze) {
                            cacheViewports!!.freezeEndColPane = startColFreeze
                        }
                        if (cacheViewports!!.freezeStartColPane > endColFreeze) {
                            cacheViewports!!.freezeStartColPane = endColFreeze
                        }
                        // PANE_3 spans frozen columns across the main rows, so its columns are
                        // capped at freezeColLimit.
                        var deltaRegion = Region(
                            startRow,
                            if (startColFreeze < freezeColLimit) startColFreeze else freezeColLimit,
                            endRow,
                            if (endColFreeze < freezeColLimit) endColFreeze else freezeColLimit
                        )
                        var uncachedRegion = Region(
                            cacheViewports!!.startRowPane,
                            cacheViewports!!.freezeStartColPane,
                            cacheViewports!!.endRowPane,
                            cacheViewports!!.freezeEndColPane
                        )
                        deltaRegion.op(uncachedRegion, Region.Op.DIFFERENCE)
                        if (isValidRegion(deltaRegion)) {
                            // When the main area had nothing new, PANE_0 and PANE_2 are requested
                            // in full before PANE_3's new part.
                            if (!newTiles) {
                                updateTileAreaData(
                                    startRow,
                                    endRow,
                                    startCol,
                                    endCol,
                                    ZGridConstants.PANE_0
                                )
                                updateTileAreaData(
                                    startRowFreeze,
                                    endRowFreeze,
                                    startCol,
                                    endCol,
                                    ZGridConstants.PANE_2
                                )
                            }
                            if (deltaRegion.isComplex) {
                                val iterator =
                                    RegionIterator(deltaRegion)
                                val r = Rect()
                                while (iterator.next(r)) {
                                    updateTileAreaData(
                                        r.left,
                                        r.right,
                                        r.top,
                                        r.bottom,
                                        ZGridConstants.PANE_3
                                    )
                                }
                            } else {
                                updateTileAreaData(
                                    deltaRegion.bounds.left,
                                    deltaRegion.bounds.right,
                                    deltaRegion.bounds.top,
                                    deltaRegion.bounds.bottom,
                                    ZGridConstants.PANE_3
                                )
                            }
                            freezeColsUpdated = true
                            rowsUpdated = true
                        }

                        if (endCol > cacheViewports!!.endColPane ||
                            startCol < cacheViewports!!.startColPane
                        ) {
                            updateTileAreaData(
                                startRow,
                                endRow,
                                startColFreeze,
                                endColFreeze,
                                ZGridConstants.PANE_3
                            )
                        }

                        if (endRow > cacheViewports!!.endRowPane ||
                            startRow < cacheViewports!!.startRowPane
                        ) {
                            updateTileAreaData(
                                startRowFreeze,
                                if (endRowFreeze < freezeRowLimit) endRowFreeze else freezeRowLimit,
                                startCol,
                                endCol,
                                ZGridConstants.PANE_2
                            )
                        }

                        if (cacheViewports!!.freezeEndRowPane < startRowFreeze) {
                            cacheViewports!!.freezeEndRowPane = startRowFreeze
                        }
                        if (cacheViewports!!.freezeStartRowPane > endRowFreeze) {
                            cacheViewports!!.freezeStartRowPane = endRowFreeze
                        }
                        // PANE_2 spans frozen rows across the main columns, so its rows are capped
                        // at freezeRowLimit.
                        deltaRegion = Region(
                            if (startRowFreeze < freezeRowLimit) startRowFreeze else freezeRowLimit,
                            startCol,
                            if (endRowFreeze < freezeRowLimit) endRowFreeze else freezeRowLimit,
                            endCol
                        )

                        // A cached freeze row bound past freezeRowLimit is replaced: the start by
                        // endRowFreezePane and the end by startRowFreezePane. When both are
                        // replaced and endRowFreezePane is not below startRowFreezePane, the
                        // rectangle is empty and removes nothing.
                        uncachedRegion = Region(
                            if (cacheViewports!!.freezeStartRowPane > freezeRowLimit) endRowFreezePane else cacheViewports!!.freezeStartRowPane,
                            cacheViewports!!.startColPane,
                            if (cacheViewports!!.freezeEndRowPane > freezeRowLimit) startRowFreezePane else cacheViewports!!.freezeEndRowPane,
                            cacheViewports!!.endColPane
                        )
                        deltaRegion.op(uncachedRegion, Region.Op.DIFFERENCE)
                        val rowRegionUpdated: Boolean
                        if (isValidRegion(deltaRegion)) {
                            // Likewise, PANE_0 and PANE_3 over the unmargined freeze column panes
                            // are requested in full when the main area had nothing new.
                            if (!newTiles) {
                                updateTileAreaData(
                                    startRow,
                                    endRow,
                                    startCol,
                                    endCol,
                                    ZGridConstants.PANE_0
                                )
                                updateTileAreaData(
                                    startRow,
                                    endRow,
                                    startColFreezePane,
                                    endColFreezePane,
                                    ZGridConstants.PANE_3
                                )
                            }
                            if (deltaRegion.isComplex) {
                                val iterator =
                                    RegionIterator(deltaRegion)
                                val r = Rect()
                                while (iterator.next(r)) {
                                    updateTileAreaData(
                                        r.left,
                                        r.right,
                                        r.top,
                                        r.bottom,
                                        ZGridConstants.PANE_2
                                    )
                                }
                            } else {
                                updateTileAreaData(
                                    deltaRegion.bounds.left,
                                    deltaRegion.bounds.right,
                                    deltaRegion.bounds.top,
                                    deltaRegion.bounds.bottom,
                                    ZGridConstants.PANE_2
                                )
                            }
                            rowRegionUpdated = true
                            colsUpdated = true
                        } else {
                            rowRegionUpdated = false
                        }

                        // The frozen corner is requested whole when either the main row range or
                        // the main column range reaches past the cached one.
                        if ((endRow > cacheViewports!!.endRowPane ||
                                    startRow < cacheViewports!!.startRowPane) || (
                                    endCol > cacheViewports!!.endColPane ||
                                            startCol < cacheViewports!!.startColPane)
                        ) {
                            updateTileAreaData(
                                startRowFreeze,
                                if (endRowFreeze > freezeRowLimit) freezeRowLimit else endRowFreeze,
                                startColFreeze,
                                if (endColFreeze > freezeColLimit) freezeColLimit else endColFreeze,
                                ZGridConstants.PANE_1
                            )
                        }

                        // PANE_1 is the frozen corner, so both rows and columns are capped by the
                        // limits. The cached rectangle below is capped the same way, so both sides
                        // are compared within the same bounds.
                        deltaRegion = Region(
                            startRowFreeze,
                            startColFreeze,
                            if (endRowFreeze < freezeRowLimit) endRowFreeze else freezeRowLimit,
                            if (endColFreeze > freezeColLimit) freezeColLimit else endColFreeze
                        )

                        uncachedRegion = Region(
                            cacheViewports!!.freezeStartRowPane,
                            cacheViewports!!.freezeStartColPane,
                            if (cacheViewports!!.freezeEndRowPane > freezeRowLimit) freezeRowLimit else cacheViewports!!.freezeEndRowPane,
                            if (cacheViewports!!.freezeEndColPane > freezeColLimit) freezeColLimit else cacheViewports!!.freezeEndColPane
                        )
                        deltaRegion.op(uncachedRegion, Region.Op.DIFFERENCE)
                        if (isValidRegion(deltaRegion)) {
                            if (deltaRegion.isComplex) {
                                val iterator =
                                    RegionIterator(deltaRegion)
                                val r = Rect()
                                while (iterator.next(r)) {
                                    updateTileAreaData(
                                        r.left,
                                        r.right,
                                        r.top,
                                        r.bottom,
                                        ZGridConstants.PANE_1
                                    )
                                }
                            } else {
                                updateTileAreaData(
                                    deltaRegion.bounds.left,
                                    deltaRegion.bounds.right,
                                    deltaRegion.bounds.top,
                                    deltaRegion.bounds.bottom,
                                    ZGridConstants.PANE_1
                                )
                            }
                            freezeColsUpdated = true
                        } else {
                            // PANE_1 needed nothing new, so the frozen rows count as updated only
                            // if PANE_2 did.
                            freezeRowsUpdated = rowRegionUpdated
                        }
                    }
                }
            }

            // The freeze cache stores the margin-extended freeze range after the boundary clamps,
            // not the copies capped at freezeRowLimit or freezeColLimit.
            if (freezeRowsUpdated) {
                cacheViewports!!.freezeStartRowPane = startRowFreeze
                cacheViewports!!.freezeEndRowPane = endRowFreeze
            }

            if (freezeColsUpdated) {
                cacheViewports!!.freezeStartColPane = startColFreeze
                cacheViewports!!.freezeEndColPane = endColFreeze
            }
        }

        // The main cache bounds are written only here, after every freeze branch has compared
        // startRow/endRow and startCol/endCol with them. Those checks therefore see the previous
        // pass's bounds, as clamped above. Writing them earlier would hide each change from the
        // freeze panes.
        if (rowsUpdated) {
            cacheViewports!!.startRowPane = startRow
            cacheViewports!!.endRowPane = endRow
        }
        if (colsUpdated) {
            cacheViewports!!.startColPane = startCol
            cacheViewports!!.endColPane = endCol
        }

        // On the incremental path, tileAreaList, paneBounds and paneNames are all still empty
        // here.
        updateFullTileArea(tileAreaList, paneBounds, paneNames)

        // isInfiniteScroll is cleared at the end of every pass that gets past the freeze check.
        isInfiniteScroll = false
        // calcBitmapToBeRedrawn runs only when redrawBitmapList has entries.
        if (redrawBitmapList.size > 0) {
            calcBitmapToBeRedrawn()
        }
    }
}
