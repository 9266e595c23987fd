package com.zoho.grid.android.zgridview.grid

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator
import android.graphics.Typeface
import android.text.TextPaint
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.data.FreezeCellsInfo
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.data.range.GridRangeImpl
import com.zoho.grid.android.zgridview.grid.helper.HeaderPaneInfo
import com.zoho.grid.android.zgridview.grid.helper.MemoryCache
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.utils.delete
import com.zoho.grid.android.zgridview.utils.setFillPaint
import com.zoho.grid.android.zgridview.utils.setStrokePaint
import com.zoho.grid.android.zgridview.view.CanvasCellView
import com.zoho.grid.android.zgridview.view.TouchHandler
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.math.ceil
import kotlin.math.floor
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The view supplies the Context and the redraw calls, and the controller supplies sizes, zoom,
 * header texts, freeze layout and cell data. Both are read inside the init block, so they must be
 * usable when this object is built.
 */
class GridDataController(private var canvasCellView: CanvasCellView, val gridViewController: GridViewController) {


    /**
     * Row and column range of the scrolling area as painted last time. Each pass of updateHeaders
     * compares the new viewport with these and repaints only the band that came into view; they
     * also hold the snapshot of the viewport boundaries taken by clearAllHeaderInfo.
     */
    private var rowSt: Int = 0
    private var rowEnd: Int = 0
    private var colSt: Int = 0
    /**
     * Set to -1 by the init block.
     */
    internal var coRightPoint: Float = 0f
    internal var coLeftPoint: Float = 0f

    /**
     * Same bookkeeping as rowSt..colEnd, but for the frozen rows and frozen columns: the freeze
     * band labelled last, which updateHeaders compares with the viewport's new freeze bounds.
     */
    private var freezeRowSt: Int = 0
    private var freezeRowEnd: Int = 0
    private var freezeColSt: Int = 0
    private var freezeColEnd: Int = 0
    private var colEnd: Int = 0
    /**
     * True asks for a full rebuild. updateHeaders then labels every visible header, and
     * updatePaneInfoArea requests every visible tile instead of only the strip that scrolled in
     * (unless a scroll is in progress). It starts true, so the first pass is full.
     * updateFullTileArea sets it back to false on every pass, and refreshGridOnDataChange,
     * resetGridProperties, updateGridCell and setValidateOnUi set it again.
     */
    private var paintFullViewPort: Boolean = true
    /**
     * Base header text size before zoom. updateHeaderLabel draws labels 3 units smaller, so the
     * size handed to multiplyFactor is 10.333333.
     */
    private var defaultTextSize = 13.333333f
    /**
     * True only while the coroutine in updateFullTileArea is between awaiting a full batch of
     * tiles and merging it into the cache; shutDownThreads also resets it.
     */
    var isThreadsRunning = false
    /** Coroutine scope to run coroutines, launch and cancel */
    var coroutineScope: CoroutineScope
    /**
     * Passed to every launch in this class, so exceptions from a failed batch or worker end up
     * here rather than in the scope.
     */
    var corountineExceptionHandler: CoroutineExceptionHandler
    /**
     * While true, updateTileData renders a tile even when the cached TileInfo reports its data as
     * available. resetGridProperties and setValidateOnUi set it, and updateFullTileArea clears it
     * after merging a full batch.
     */
    var isClearInitiated = false


    /**
     * Batched mode. When true, tiles are rendered without being marked as running, their results
     * are stored only by updateFullTileArea in one merge, and invalidateGridFromWorkerThread does
     * nothing. resetGridProperties and setValidateOnUi set it; updateFullTileArea and the
     * data-change refreshes clear it.
     */
    private var validateOnUIThread : Boolean = false
    /**
     * Keys of the form tileRow:tileCol:pane queued by redrawBitmap when addToRedraw is true.
     * calcBitmapToBeRedrawn reloads and then empties it, and updatePaneInfoArea calls that at the
     * end of any pass where the list is not empty.
     */
    private var redrawBitmapList: ArrayList<String> = ArrayList()
    private var refreshViewportPane = false
    private var robotoMedium : Typeface? = null
    /**
     * One builder reused for every tile key in updateTileAreaData; each key is copied out with
     * toString before the builder is reset for the next tile.
     */
    private lateinit var key:StringBuilder
    /**
     * Set by updateInfiniteScroll and cleared at the end of each updatePaneInfoArea pass. While it
     * is set, updateTileData starts no render, and updateFullTileArea neither awaits tiles nor
     * prefetches beyond the view.
     */
    private var isInfiniteScroll : Boolean = false
    /**
     * Its density turns the controller's text paddings into pixels, here and again on every reset.
     */
    private lateinit var mDisplayMetric: DisplayMetrics


    /**
     * Collects the labels and divider lines of the scrolling pane's headers. The hidden-row and
     * hidden-column markers of every pane also go here.
     */
    internal var paneHeaderInfo: HeaderPaneInfo
    /**
     * Collects the labels and divider lines for PANE_1 headers, the frozen band; hidden markers
     * for that band still go to paneHeaderInfo.
     */
    internal var freezePaneHeaderInfo: HeaderPaneInfo
    /**
     * Controller padding times screen density. resetGridProperties, resetGridBoundaries and
     * updateGridCell recompute it, so density or setting changes take effect on the next reset.
     */
    internal var horizontalTextPadding: Float = 0f
    internal var verticalTextPadding: Float = 0f
    /**
     * Two units scaled by density, for example 4 pixels at density 2.
     */
    internal var defaultHorPadding: Float = 0f
    /**
     * Stroke paint styled in init: width 1.5, the long_header_divider color, anti-aliased.
     */
    internal var gridLinePaintStroke: Paint
    /**
     * Fill paint styled in init; other classes can read it but only this class can replace it.
     */
    var whitePaint: Paint
        private set
    /**
     * Used for header labels that fall inside the main selection, in place of blackTextPaint.
     */
    private lateinit var whiteTextPaint: TextPaint


    /**
     * Used for the row headers of filtered rows.
     */
    private lateinit var redTextPaint: TextPaint
    /**
     * Default paint for header labels.
     */
    private lateinit var blackTextPaint: TextPaint
    /**
     * Parent job of coroutineScope. Cancelling it stops every launched tile job. shutDownThreads
     * then creates a new job and scope so that later passes can launch again; onDestroy does not.
     */
    private lateinit var threadExecutorJob: CompletableJob

    /** Tile Cache*/
    private val mMemoryCache: BitmapCache

    /**
     * Tile-index window (start and end tile rows and columns, for the scrolling area and for the
     * frozen area) that tiles have already been requested for. A -1 in any field means unknown:
     * the next pass then adopts its current window. resetGridBoundaries sets all eight fields to
     * -1.
     */
    private var cacheViewports: ViewportBoundaries

    /**
     * Order matters here: the display metrics must be read before the paddings that use them, and
     * each paint must exist before its with block styles it.
     */
    init {
        cacheViewports = ViewportBoundaries()

        mDisplayMetric = canvasCellView.context.applicationContext.resources.displayMetrics
        horizontalTextPadding =
            mDisplayMetric.density * gridViewController.getHorizontalTextPadding()
        verticalTextPadding =
            mDisplayMetric.density * gridViewController.getVerticalTextPadding()
        // Example: density 3 gives a default horizontal padding of 6 pixels.
        defaultHorPadding = 2 * mDisplayMetric.density

        coRightPoint = -1f;
        coLeftPoint = -1f;

        // Both label stores are created empty; clearAllHeaderInfo empties them again before each
        // full header rebuild.
        paneHeaderInfo = HeaderPaneInfo()
        freezePaneHeaderInfo = HeaderPaneInfo()
        key = StringBuilder()

        gridLinePaintStroke = Paint(Paint.ANTI_ALIAS_FLAG)
        whitePaint = Paint()

        whiteTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        redTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        blackTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)


        threadExecutorJob = SupervisorJob()
        // SupervisorJob keeps one failed child from cancelling its siblings or the scope.
        // Cancelling threadExecutorJob cancels every coroutine launched here. Those launched
        // without a dispatcher of their own run on the main thread.
        coroutineScope = CoroutineScope(Dispatchers.Main + threadExecutorJob)
        // The handler does nothing with the exception it receives. A failed tile batch therefore
        // ends without crashing the app, and the SupervisorJob keeps the scope and its other jobs
        // running.
        corountineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

        // A quarter of the max VM memory, in kilobytes, goes to the tile cache.
        val cacheSize = (Runtime.getRuntime().maxMemory() / 1024 / 4).toInt()

        // Kept behind the BitmapCache interface, so only the interface methods below are called on
        // it.
        mMemoryCache = MemoryCache(cacheSize)

        with(whitePaint) {
            setFillPaint(this, -0x1, false)
        }

        // The three text paints differ only in color: red for filtered row headers, black by
        // default, white inside the main selection.
        with(redTextPaint) {
            setFillPaint(this, ContextCompat.getColor(canvasCellView.context,R.color.filter_header_color), true)
        }

        with(blackTextPaint) {
            setFillPaint(this, ContextCompat.getColor(canvasCellView.context,R.color.header_text_color), true)
        }

        with(whiteTextPaint) {
            setFillPaint(this, -0x1, true)
        }

        // Header divider stroke of width 1.5 in the long_header_divider color.
        with(gridLinePaintStroke){
            setStrokePaint(this, 1.5f,ContextCompat.getColor(canvasCellView.context,R.color.long_header_divider), true)
        }
    }


 /**
  * Zeroes the freeze row and column range and the freeze scroll offsets in the shared viewport
  * boundaries. It leaves cacheViewports and the saved header bounds unchanged.
  */
 fun resetFreezeValues() {
    gridViewController.gridManager.viewportBoundaries.freezeStartRow = 0
    gridViewController.gridManager.viewportBoundaries.freezeendRow = 0
    gridViewController.gridManager.viewportBoundaries.freezestartCol = 0
    gridViewController.gridManager.viewportBoundaries.freezeendCol = 0
    gridViewController.gridManager.viewportBoundaries.horizontalFreezeScroll = 0f
    gridViewController.gridManager.viewportBoundaries.verticalFreezeScroll = 0f
}

/**
 * Marks the next updatePaneInfoArea pass as an infinite-scroll pass. That pass starts no tile
 * rendering and clears the flag at its end.
 */
fun updateInfiniteScroll() {
    this@GridDataController.isInfiniteScroll = true
}

/**
 * Reads the scroll flag held by TouchHandler. While it is true, updatePaneInfoArea takes the
 * incremental path even when a full rebuild is pending, and updateFullTileArea skips its final
 * invalidate.
 */
fun isScrolling() = TouchHandler.isScrolling

/**
 * Contract for the tile store. It holds a main map from tileRow:tileCol:pane keys to TileInfo; a
 * temporary map that updateFullTileArea merges in after a full batch; a queue of bitmaps; and a
 * set of keys whose render is in flight, which updateTileData checks so that it does not start the
 * same tile twice.
 */
interface BitmapCache {
        fun get(key: String): TileInfo?
        fun clearAll()
        fun put(key: String, value: TileInfo)
        fun sizeOf(): Int
        /**
         * Called only with the merged map of a full batch, right after clearAll has emptied the
         * main map.
         */
        fun addAll(tempMapCopy: LinkedHashMap<String, TileInfo>)
        fun addToBitmapQueue(bitmap: Bitmap)
        fun getBitmapFromQueue() : Bitmap?
        fun isBitmapQueueEmpty():Boolean
        fun clearBitmapQueue()
        /**
         * The temporary map is read and emptied by updateFullTileArea after each full batch;
         * entries put here win over the new tiles with the same key.
         */
        fun clearTemp()
        fun putTemp(key: String, value: TileInfo)
        fun getTempMap():LinkedHashMap<String, TileInfo>
        fun tempMapSize():Int
        fun remove(key: String)
        fun sizeOfBitmapQueue():Int
        /**
         * updateTileData checks this set before starting a render, and adds a key to it only on
         * incremental passes.
         */
        fun isThreadRunning(key: String):Boolean
        fun addToRunningThreadsCache(key: String)
        fun removeFromRunningThreadsCache(key: String)

        /**
         * Emptied by resetGridProperties and onDestroy, so that no key stays marked as running
         * across a reset.
         */
        fun clearRunningThreadCache()
}


    // Works out which pane areas need tiles for the current scroll position and freeze layout,
    // and updates the cached viewport bounds to match.
    internal fun updatePaneInfoArea() {
        // The optional draw listener is told first. The pass stops when freezeCellsInfo is null,
        // before setDrawing(true) is reached.
        gridViewController.drawTestListener?.onDrawStart()
        val freezeInfo = gridViewController.gridManager.freezeCellsInfo ?: return
        val viewportBoundaries = gridViewController.gridManager.viewportBoundaries
        gridViewController.setDrawing(true)
        // Header labels are updated before any tile work. That step reads and then replaces the
        // header bounds saved by the previous pass.
        updateHeaders(viewportBoundaries, freezeInfo)

        // Gathers the deferred tiles of a full pass only. Incremental requests go straight to
        // updateBlockTileArea and are not collected here.
        var tileAreaList = listOf<Deferred<Pair<String?, TileInfo?>?>>()

        // Tile edge length in scaled pixels: PANESIZE times the scale value.
        val paneSize = ZGridConstants.PANESIZE * gridViewController.getScaleValue()

        // Scroll offsets are zoomed into pixels. displayRight and displayBottom are the far edges,
        // found by adding columnHeaderWidth and rowHeaderHeight to those offsets.
        val hScroll: Float = GridViewUtils.multiplyFactor(viewportBoundaries.horizontalScroll, gridViewController.getZoom())
        val displayRight: Float = gridViewController.columnHeaderWidth + hScroll
        val vScroll: Float =
            GridViewUtils.multiplyFactor(viewportBoundaries.verticalScroll, gridViewController.getZoom())
        val displayBottom: Float = gridViewController.rowHeaderHeight + vScroll

        // Tile indices touching the visible rectangle: floor for the near edge and ceil for the
        // far edge, so partly visible tiles are included. Example: paneSize 256, vScroll 300 and
        // rowHeaderHeight 800 give tile rows floor(300/256)=1 to ceil(1100/256)=5.
        val startRowPane = floor(vScroll / paneSize).toInt()
        val endRowPane = ceil(displayBottom / paneSize).toInt()
        val startColPane = floor(hScroll / paneSize).toInt()
        val endColPane = ceil(displayRight / paneSize).toInt()

        // newTiles records that the PANE_0 strip was requested on this pass, so the freeze
        // branches do not request the whole PANE_0 window again. rowsUpdated and colsUpdated
        // decide at the end whether cacheViewports adopts the new window.
        var newTiles = false
        var rowsUpdated = false
        var colsUpdated = false

        // Right after a reset the cached window is unknown, so it is seeded with the visible
        // window; the difference computed below then covers only the prefetch margin.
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
        // The margins are a third of the visible height and width, and zero below zoom 0.75 where
        // allowCache is false. Example: rowHeaderHeight 900 gives a 300-pixel band above and below
        // the view.
        val cacheColMargin = if (allowCache()) gridViewController.columnHeaderWidth.toInt() / 3 else 0

        // Window widened by the margins, clamped at 0 on the near side. Example: vScroll 100,
        // margin 300 and paneSize 256 give startRow floor(max(0, -200)/256) = 0.
        val startRow =
            Math.max(0f, vScroll - cacheRowMargin.toFloat()).let { floor(it / paneSize).toInt() }
        val endRow =
            ceil((displayBottom + cacheRowMargin.toFloat()) / paneSize).toInt()
        val startCol =
            Math.max(0f, hScroll - cacheColMargin.toFloat()).let { floor(it / paneSize).toInt() }
        val endCol =
            ceil((displayRight + cacheColMargin.toFloat()) / paneSize).toInt()

        // On a full pass, paneBounds gets four entries per pane (row start, row end, column start,
        // column end) and paneNames gets one name per pane, in the same order; cacheBoundary reads
        // them back in steps of four.
        var paneBounds = IntArray(0)
        var paneNames = arrayOf<String>()

        // A pending full rebuild is carried out only while no scroll is in progress. Otherwise
        // this pass stays incremental, and updateFullTileArea still clears paintFullViewPort at
        // its end.
        if (paintFullViewPort && !isScrolling()) {
            // Full pass: every visible PANE_0 tile is requested and collected, and the
            // margin-widened window is recorded so that cacheBoundary prefetches it after the
            // visible tiles have been stored.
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
            // The stale cached window is pulled toward the new one so that the rectangle built
            // below stays well formed after a long jump. For example, a cached window lying wholly
            // above the new one has its end moved to the new start.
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
            // These Regions carry tile rows on the x axis and tile columns on the y axis, so
            // bounds.left and bounds.right below are tile rows and bounds.top and bounds.bottom
            // are tile columns.
            val uncachedRegion = Region(
                cacheViewports!!.startRowPane,
                cacheViewports!!.startColPane,
                cacheViewports!!.endRowPane,
                cacheViewports!!.endColPane,
            )
            // The difference is the strip that scrolled in. Example: cached rows 0..5, new rows
            // 2..7, same columns: the difference covers rows 5 to 7. updateTileAreaData walks that
            // range inclusively, so row 5 is asked for again, and updateTileData returns null for
            // any of its tiles that already have data.
            region.op(uncachedRegion, Region.Op.DIFFERENCE)
            // An empty difference leaves zero bounds, which isValidRegion rejects, so no tile is
            // requested.
            if (isValidRegion(region)) {
                // After a diagonal scroll the difference is an L shape made of several rectangles;
                // each rectangle is requested on its own.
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
                // These flags make cacheViewports adopt the whole new window at the end of the
                // pass.
                newTiles = true
                rowsUpdated = true
                colsUpdated = true
            }
        }

        // Frozen layouts add panes: PANE_1 is the frozen band (the frozen rows, the frozen
        // columns, or the frozen corner), PANE_2 the frozen rows over the scrolling columns, and
        // PANE_3 the frozen columns beside the scrolling rows, as the arguments in the
        // ROW_COLUMN_FREEZED branch show.
        if (freezeInfo.freezedPane != 0) {
            // The frozen area scrolls by its own offsets, which are zoomed the same way as the
            // main ones.
            val hFreezeScroll: Float =
                GridViewUtils.multiplyFactor(viewportBoundaries.horizontalFreezeScroll, gridViewController.getZoom())
            val vFreezeScroll: Float =
                GridViewUtils.multiplyFactor(viewportBoundaries.verticalFreezeScroll, gridViewController.getZoom())

            // Last pane index covered by the frozen rows and columns
            val freezeRowLimit = ceil(
                GridViewUtils.multiplyFactor(
                    gridViewController.getRowTop(freezeInfo.freezedRows),
                    gridViewController.getZoom()
                ) / paneSize
            ).toInt()
            // Example: the first unfrozen row starting at 600 zoomed pixels, with paneSize 256,
            // gives freezeRowLimit ceil(2.34) = 3. The ROW_COLUMN_FREEZED branch caps frozen tile
            // ranges at these limits.
            val freezeColLimit = ceil(
                GridViewUtils.multiplyFactor(
                    gridViewController.getColumnLeft(freezeInfo.freezedColumns),
                    gridViewController.getZoom()
                ) / paneSize
            ).toInt()

            // Far edge of the frozen area. Along a frozen axis it is the frozen extent
            // (freezedListRowHt or freezedListColumnsWt) plus the freeze scroll; along a free axis
            // it is the visible size plus the freeze scroll. Any other freezedPane value yields 0,
            // which makes both end indices 0.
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

            // Visible frozen tile window, computed with the same floor and ceil rule as the main
            // window.
            val startRowFreezePane = floor(vFreezeScroll / paneSize).toInt()
            val endRowFreezePane = ceil(displayBottomFreeze / paneSize).toInt()
            val startColFreezePane = floor(hFreezeScroll / paneSize).toInt()
            val endColFreezePane = ceil(displayRightFreeze / paneSize).toInt()

            // Seeds the freeze window on its first use after a reset, as done above for the main
            // window.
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

            // Frozen window widened by the same margins as the main one; var, because the boundary
            // panes below may narrow it.
            var startRowFreeze =
                Math.max(0.0f, vFreezeScroll - cacheRowMargin.toFloat()).let { floor(it / paneSize).toInt() }
            var endRowFreeze =
                ceil((displayBottomFreeze + cacheRowMargin.toFloat()) / paneSize).toInt()
            var startColFreeze =
                Math.max(0.0f, hFreezeScroll - cacheColMargin.toFloat()).let { floor(it / paneSize).toInt() }
            var endColFreeze =
                ceil((displayRightFreeze + cacheColMargin.toFloat()) / paneSize).toInt()

            // The pane2 and pane3 ranges cached by the controller, converted to tile indices and
            // intersected with the visible freeze window by getCacheBoundaryPane. Each is null
            // when the controller holds no range for that pane.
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
                    // With frozen rows, the widened frozen row range is narrowed to the rows of
                    // the pane2 boundary, when one exists.
                    if (boundaryPaneC != null) {
                        if (startRowFreeze < boundaryPaneC.startRow) {
                            startRowFreeze = boundaryPaneC.startRow
                        }
                        endRowFreeze =
                            if (endRowFreeze > boundaryPaneC.endRow) boundaryPaneC.endRow else endRowFreeze
                    }

                    // Full pass with frozen rows: PANE_1 tiles cover the visible frozen rows over
                    // the visible main columns, and the prefetch bounds combine the clamped freeze
                    // rows with the widened main columns.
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
                        // On an incremental pass, once the main row window reaches past its cached
                        // rows, the whole frozen-row window is requested. updateTileData returns
                        // null for the tiles that already have data, so only missing tiles render.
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

                        // Stale cached freeze rows are pulled toward the new window, as for the
                        // main window.
                        if (cacheViewports!!.freezeEndRowPane < startRowFreeze) {
                            cacheViewports!!.freezeEndRowPane = startRowFreeze
                        }
                        if (cacheViewports!!.freezeStartRowPane > endRowFreeze) {
                            cacheViewports!!.freezeStartRowPane = endRowFreeze
                        }
                        // New frozen-row tiles: the freeze row window over the main column window,
                        // minus the cached freeze rows over the cached main columns.
                        val deltaRegion = Region(startRowFreeze, startCol, endRowFreeze, endCol)
                        val uncachedRegion = Region(
                            cacheViewports!!.freezeStartRowPane,
                            cacheViewports!!.startColPane,
                            cacheViewports!!.freezeEndRowPane,
                            cacheViewports!!.endColPane
                        )
                        deltaRegion.op(uncachedRegion, Region.Op.DIFFERENCE)
                        if (isValidRegion(deltaRegion)) {
                            // When a freeze strip appears on a pass that found no PANE_0 strip,
                            // the whole main window is requested as well; tiles that already have
                            // data come back as null.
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

                // Column-frozen mirror of the branch above: the freeze column window is narrowed
                // to the pane3 boundary, and PANE_1 holds the frozen columns beside the scrolling
                // rows.
                freezeInfo.freezedPane == ZGridConstants.COLUMN_FREEZED -> {
                    if (boundaryPaneRC != null) {
                        startColFreeze =
                            if (startColFreeze < boundaryPaneRC.startCol) boundaryPaneRC.startCol else startColFreeze
                        endColFreeze =
                            if (endColFreeze > boundaryPaneRC.endCol) boundaryPaneRC.endCol else endColFreeze
                    }

                    // Full pass: PANE_1 tiles cover the visible main rows across the visible
                    // frozen columns.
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
                        // Once the main column window reaches past its cached columns, the whole
                        // frozen-column window is requested again; tiles that already have data
                        // are skipped.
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

                        // Stale cached freeze columns are pulled toward the new window before the
                        // difference is taken.
                        if (cacheViewports!!.freezeEndColPane < startColFreeze) {
                            cacheViewports!!.freezeEndColPane = startColFreeze
                        }
                        if (cacheViewports!!.freezeStartColPane > endColFreeze) {
                            cacheViewports!!.freezeStartColPane = endColFreeze
                        }
                        // New frozen-column tiles: the main row window over the freeze column
                        // window, minus the cached main rows over the cached freeze columns.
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

                // Clamping happens only when both boundary panes exist; if either is null, the
                // widened freeze window is used unclamped.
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

                    // The full pass requests the three frozen panes. Their ends are capped at
                    // freezeRowLimit and freezeColLimit so that the corner and edge panes stop at
                    // the last frozen tile.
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
                        // Three groups of four bounds, for PANE_1, PANE_2 and PANE_3, in the same
                        // order as paneNames. PANE_2 columns start no earlier than freezeColLimit
                        // and PANE_3 rows no earlier than freezeRowLimit. Example: startCol 1 with
                        // freezeColLimit 3 gives PANE_2 columns 3 to endCol.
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
                        // freezeRowsUpdated starts true on this path; it is replaced by
                        // rowRegionUpdated only when the corner difference turns out empty.
                        freezeRowsUpdated = true

                        if (cacheViewports!!.freezeEndColPane < startColFreeze) {
                            cacheViewports!!.freezeEndColPane = startColFreeze
                        }
                        if (cacheViewports!!.freezeStartColPane > endColFreeze) {
                            cacheViewports!!.freezeStartColPane = endColFreeze
                        }
                        // First the PANE_3 strip: the main rows over the freeze columns capped at
                        // freezeColLimit, minus the cached main rows over the cached freeze
                        // columns.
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
                            // If the main area had no new strip on this pass, the whole main
                            // window and the frozen-row window are requested alongside it.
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

                        // Once the main columns reach past the cached ones, every PANE_3 tile of
                        // the current window is requested; tiles that already have data are
                        // skipped by updateTileData.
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

                        // Once the main rows reach past the cached ones, the PANE_2 window, capped
                        // at freezeRowLimit, is requested in the same way.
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
                        // Next the PANE_2 strip: the freeze rows capped at freezeRowLimit over the
                        // main columns.
                        deltaRegion = Region(
                            if (startRowFreeze < freezeRowLimit) startRowFreeze else freezeRowLimit,
                            startCol,
                            if (endRowFreeze < freezeRowLimit) endRowFreeze else freezeRowLimit,
                            endCol
                        )

                        // A cached freeze bound beyond freezeRowLimit is replaced by the opposite
                        // end of the visible freeze window: the start by endRowFreezePane and the
                        // end by startRowFreezePane.
                        uncachedRegion = Region(
                            if (cacheViewports!!.freezeStartRowPane > freezeRowLimit) endRowFreezePane else cacheViewports!!.freezeStartRowPane,
                            cacheViewports!!.startColPane,
                            if (cacheViewports!!.freezeEndRowPane > freezeRowLimit) startRowFreezePane else cacheViewports!!.freezeEndRowPane,
                            cacheViewports!!.endColPane
                        )
                        deltaRegion.op(uncachedRegion, Region.Op.DIFFERENCE)
                        // Records whether the PANE_2 strip had anything new; it is used by the
                        // fallback at the end of this branch.
                        val rowRegionUpdated: Boolean
                        if (isValidRegion(deltaRegion)) {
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

                        // Any move of the main window past its cached rows or columns requests the
                        // capped PANE_1 corner window again.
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

                        // Last the PANE_1 corner: the freeze rows and columns, both capped at
                        // their limits, minus the cached freeze window capped the same way.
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
                            // With no new corner tiles, the freeze rows are adopted only if the
                            // PANE_2 strip had new tiles.
                            freezeRowsUpdated = rowRegionUpdated
                        }
                    }
                }
            }

            // The cached freeze window takes the widened, possibly clamped window. The clamps
            // applied to it earlier were only there to build the differences.
            if (freezeRowsUpdated) {
                cacheViewports!!.freezeStartRowPane = startRowFreeze
                cacheViewports!!.freezeEndRowPane = endRowFreeze
            }

            if (freezeColsUpdated) {
                cacheViewports!!.freezeStartColPane = startColFreeze
                cacheViewports!!.freezeEndColPane = endColFreeze
            }
        }

        // The main window is adopted only after every difference of this pass has been computed
        // against the old one.
        if (rowsUpdated) {
            cacheViewports!!.startRowPane = startRow
            cacheViewports!!.endRowPane = endRow
        }
        if (colsUpdated) {
            cacheViewports!!.startColPane = startCol
            cacheViewports!!.endColPane = endCol
        }

        // Runs on incremental passes too: there the empty list makes it clear the rebuild flags,
        // and paneBounds is empty, so nothing is prefetched.
        updateFullTileArea(tileAreaList, paneBounds, paneNames)

        // The infinite-scroll flag lasts for one pass only.
        isInfiniteScroll = false
        // Reloads tiles queued by updateGridRangeArea or any other redrawBitmap call with
        // addToRedraw set.
        if (redrawBitmapList.size > 0) {
            calcBitmapToBeRedrawn()
        }
    }


        /**
         * True when the region's bounding box has positive width or positive height. An empty
         * result of Region.op has zero bounds, so an empty difference fails this check.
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
            // Deferreds go into an immutable list that is copied as it grows; callers use the
            // returned list only on full passes.
            var pendingUpdates: List<Deferred<Pair<String?, TileInfo?>?>> = emptyList()
            // Both ends are inclusive: tile rows 2..4 with tile columns 0..1 visit six tiles.
            var tileRow = paneStRow
            while (tileRow <= paneEndRow) {
                var tileCol = paneStCol
                while (tileCol <= paneEndCol) {

                    // The shared builder is reset through the delete extension and refilled as
                    // tileRow:tileCol: followed by paneArea; toString copies the key before the
                    // next tile overwrites the builder.
                    key.delete()
                    key.append(tileRow, ":", tileCol, ":", paneArea)
                    val cacheKey = key.toString()

                    // A null result means no work was started for this tile: it is cached with
                    // data, already in flight, in an infinite-scroll pass, in an inactive scope,
                    // lacking metadata, or its availability code rules out a render.
                    updateTileData(cacheKey, tileRow, tileCol, paneArea)?.let {
                        pendingUpdates = pendingUpdates + it
                    }
                    tileCol++
                }
                tileRow++
            }

            // These results are also stored by updateBlockTileArea unless validateOnUIThread is
            // set. On a full pass the same deferreds are awaited again by updateFullTileArea, and
            // awaiting a finished Deferred just returns its value.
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

            // In batched mode, storing the results is left to the single merge in
            // updateFullTileArea.
            if (!validateOnUIThread && pendingUpdates.isNotEmpty()) {

                // Launched with the scope's main dispatcher; awaitAll suspends without blocking
                // the main thread while the renders run on Dispatchers.Default. If any render
                // throws, awaitAll fails, the exception reaches the handler, and none of this
                // batch is stored.
                coroutineScope.launch (corountineExceptionHandler){

                    val allResults = pendingUpdates.awaitAll()

                    // Duplicate keys keep the last result; null pairs, null keys and null values
                    // are dropped by the let chain.
                    val tempCache = allResults.associateBy({ it?.first }, { it?.second })
                    tempCache.forEach { (key, value) ->
                        key?.let { value?.let { it1 -> updateBitmapCache(it, it1) } }
                    }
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
            // Early exit: both flags are cleared, and the recorded bounds are still prefetched
            // unless this is an infinite-scroll pass. Incremental passes always end here, since
            // their list is empty.
            if(isInfiniteScroll || !validateOnUIThread || !coroutineScope.isActive || pendingUpdates.isEmpty()){
                paintFullViewPort = false
                validateOnUIThread = false
                if(!isInfiniteScroll){
                    cacheBoundary(cacheBoundaries,paneList)
                }
                return
            }

            coroutineScope.launch(corountineExceptionHandler){

                isThreadsRunning = true;

                val list = pendingUpdates.awaitAll()
                paintFullViewPort = false;
                validateOnUIThread = false;

                // A LinkedHashMap keeps insertion order: the new tiles first, then the temporary
                // entries added below.
                val cache: MutableMap<String?, TileInfo?> = LinkedHashMap(list.associateBy({ it?.first }, { it?.second }))

                // A non-empty batch replaces the main cache as a whole, so tiles outside the new
                // viewport leave it.
                if(cache.size > 0) {
                    mMemoryCache.clearAll();
                }

                // Temporary entries are merged over the new tiles; when a key appears in both,
                // putAll keeps the temporary value.
                cache.putAll(mMemoryCache.getTempMap())
                /*
                 * Reset the clearInitiated flag
                 */
                isClearInitiated = false
                /*
                 * Clear temporary collection. Its already updated in main cache
                 */
                mMemoryCache.clearTemp()

                if (cache.size > 0) {
                    mMemoryCache.addAll(cache as LinkedHashMap<String, TileInfo>)
                }

                isThreadsRunning = false
                // The view is invalidated only when no scroll is in progress.
                if(!isScrolling()) {
                    invalidate()
                }

            // Prefetch of the margin area starts only after the visible tiles are stored, because
            // it runs inside this coroutine.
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
            // cacheBoundaries must hold four entries for each name in paneList, in the same order.
            if (cacheBoundaries.isNotEmpty() && paneList.isNotEmpty()) {
                var j = 0
                var i = 0
                // each pane takes four entries: rowStart, rowEnd, colStart, colEnd
                while (j < cacheBoundaries.size) {
                    // Each group starts one range job through cacheBitmapOutsideViewport.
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
            // Without metadata, the row count falls back to 1.
            val rowCount: Int = gridViewController.gridMetaData?.rowCount ?: 1

            var row = paneRow
            // A negative pane maps to the header at position 0. The middle branch returns early,
            // so only a paneRow above rowCount reaches the final return, with row set to rowCount
            // - 1.
            row = if (paneRow < 0) {
                return gridViewController.gridMetaData?.getRowHeaderPosition(
                    GridViewUtils.divideFactor(0, ZGridConstants.DEFAULT_BITMAP_ZOOM)
                ) ?: 0
            } else if (paneRow > rowCount) {
                rowCount - 1
            } else {
                // The pane's start pixel is row * PANESIZE, passed through divideFactor with
                // DEFAULT_BITMAP_ZOOM and then converted to a row index by the metadata.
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

            // Column counterpart of getRow; without metadata the column count falls back to 1.
            val colCount: Int = gridViewController.gridMetaData?.colCount ?: 1

            var col = paneCol
            // Negative panes map to position 0, the in-range case returns early, and only a
            // paneCol above colCount reaches the final return.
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
    // Works out which row and column header bands need repainting for the current viewport
    // and freeze state, then stores the new visible boundaries.
    private fun updateHeaders(viewportBoundaries: ViewportBoundaries, freezeCellsInfo: FreezeCellsInfo) {

        // These flags say which saved bounds to replace at the end; a flag stays false when
        // nothing new came into view along that axis.
        var paintRow = false
        var paintCol = false
        var paintFreezeRow = false
        var paintFreezeCol = false

        // Incremental: only the rows or columns entering the view get labels. Scrolling from rows
        // 10..30 to 15..35 labels rows 30 to 35 across the visible columns. Row 30 is passed
        // again, and updateRowHeader skips it when paneInfo reports it as already computed with
        // the same text.
        if (!paintFullViewPort) {
            if (viewportBoundaries.endRow > rowEnd) { // down scroll

                // After a jump past the old range, the strip starts at the new start row instead
                // of covering the gap.
                if (rowEnd < viewportBoundaries.startRow) { // big scroll framed row
                    rowEnd = viewportBoundaries.startRow
                }

                // PANE_0 labels are offset by the header size plus the frozen extent.
                updateHeaderLabel(
                    rowEnd,
                    viewportBoundaries.endRow,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt),
                    (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt),
                    ZGridConstants.PANE_0
                )

                paintRow = true

            } else if (viewportBoundaries.startRow < rowSt) { // up scroll

                if (rowSt > viewportBoundaries.endRow) { // big scroll framed row
                    rowSt = viewportBoundaries.endRow
                }
                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    rowSt,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt),
                    (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt),
                    ZGridConstants.PANE_0
                )
                paintRow = true
            }

            // Rows and columns are checked independently, so a diagonal scroll adds both a row
            // strip and a column strip.
            if (viewportBoundaries.endCol > colEnd) { // right scroll


                if (colEnd < viewportBoundaries.startCol) { // big scroll framed col
                    colEnd = viewportBoundaries.startCol
                }

                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    colEnd,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt),
                    (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt),
                    ZGridConstants.PANE_0
                )
                paintCol = true
            } else if (viewportBoundaries.startCol < colSt) { // left scroll


                if (colSt > viewportBoundaries.endCol) { // big scroll framed col
                    colSt = viewportBoundaries.endCol
                }


                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    viewportBoundaries.startCol,
                    colSt,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt),
                    (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt),
                    ZGridConstants.PANE_0
                )
                paintCol = true

            }
        } else {

            // Full rebuild: every visible header is labelled, and the saved bounds are left as
            // they are. refreshGridOnDataChange and updateGridCell set them beforehand through
            // clearAllHeaderInfo.
            updateHeaderLabel(
                viewportBoundaries.startRow,
                viewportBoundaries.endRow,
                viewportBoundaries.startCol,
                viewportBoundaries.endCol,
                0f,
                0f,
                (gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt),
                (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt),
                ZGridConstants.PANE_0
            )
        }



        // Frozen rows: PANE_1 labels the frozen rows and the visible columns above the scrolling
        // area, offset by the header sizes only.
        if (freezeCellsInfo.freezedPane == ZGridConstants.ROW_FREEZED) {

            // A full rebuild returns here, so the bound updates at the end of the method are
            // skipped.
            if (paintFullViewPort) {

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )

                return
            }

            // The frozen-row strip entering view, found the same way as for the main rows but
            // against freezeRowSt and freezeRowEnd.
            if (viewportBoundaries.freezeendRow > freezeRowEnd) {

                if (freezeRowEnd < viewportBoundaries.freezeStartRow) { // big scroll framed row
                    freezeRowEnd = viewportBoundaries.freezeStartRow
                }

                updateHeaderLabel(
                    freezeRowEnd,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )

                paintFreezeRow = true
            } else if (viewportBoundaries.freezeStartRow < freezeRowSt) {
                if (freezeRowSt > viewportBoundaries.freezeendRow) { // big scroll framed row
                    freezeRowSt = viewportBoundaries.freezeendRow
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    freezeRowSt,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )
                paintFreezeRow = true
            }

            // Checked against the same colSt and colEnd that the PANE_0 block used; apart from the
            // jump clamp they stay unchanged until the end, so both panes label the same new
            // columns.
            if (viewportBoundaries.endCol > colEnd) { // right scroll

                if (colEnd < viewportBoundaries.startCol) { // big scroll framed col
                    colEnd = viewportBoundaries.startCol
                }


                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    colEnd,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )
                paintCol = true
            } else if (viewportBoundaries.startCol < colSt) { // left scroll

                if (colSt > viewportBoundaries.endCol) { // big scroll frbmed col
                    colSt = viewportBoundaries.endCol
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.startCol,
                    colSt,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )
                paintCol = true
            }

        } else if (freezeCellsInfo.freezedPane == ZGridConstants.COLUMN_FREEZED) {

            if (paintFullViewPort) {
                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )
                return
            }
            // Row strips for the frozen-column pane are found against the main rowSt and rowEnd.
            if (viewportBoundaries.endRow > rowEnd) {

                if (rowEnd < viewportBoundaries.startRow) { // big scroll framed row
                    rowEnd = viewportBoundaries.startRow
                }

                updateHeaderLabel(
                    rowEnd,
                    viewportBoundaries.endRow,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )

                paintRow = true
            } else if (viewportBoundaries.startRow < rowSt) {
                if (rowSt > viewportBoundaries.endRow) { // big scroll framed row
                    rowSt = viewportBoundaries.endRow
                }

                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    rowSt,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )
                paintRow = true
            }
            // The frozen-column strip entering view, found against freezeColSt and freezeColEnd.
            if (viewportBoundaries.freezeendCol > freezeColEnd) { // right scroll


                if (freezeColEnd < viewportBoundaries.freezestartCol) { // big scroll framed col
                    freezeColEnd = viewportBoundaries.freezestartCol
                }

                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    freezeColEnd,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )
                paintFreezeCol = true
            }
            else if (viewportBoundaries.freezestartCol < freezeColSt) { // left scroll


                if (freezeColSt > viewportBoundaries.freezeendCol) { // big scroll frdbmed col
                    freezeColSt = viewportBoundaries.freezeendCol
                }


                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    viewportBoundaries.freezestartCol,
                    freezeColSt,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )
                paintFreezeCol = true
            }
        } else if (freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {

            if (paintFullViewPort) {
                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth() + freezeCellsInfo.freezedListColumnsWt),
                    ZGridConstants.PANE_2
                )

                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight() + freezeCellsInfo.freezedListRowHt),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_3
                )

                return
            }
            if (viewportBoundaries.endRow > rowEnd) {


                if (rowEnd < viewportBoundaries.startRow) { // big scroll framed row
                    rowEnd = viewportBoundaries.startRow
                }

                updateHeaderLabel(
                    rowEnd,
                    viewportBoundaries.endRow,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight() + freezeCellsInfo.freezedListRowHt),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_3
                )

                paintRow = true
            } else if (viewportBoundaries.startRow < rowSt) {

                if (rowSt > viewportBoundaries.endRow) { // big scroll framed row
                    rowSt = viewportBoundaries.endRow
                }

                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    rowSt,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight() + freezeCellsInfo.freezedListRowHt),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_3
                )
                paintRow = true
            }
            if (viewportBoundaries.freezeendCol > freezeColEnd) {

                if (freezeColEnd < viewportBoundaries.freezestartCol) { // big scroll framed col
                    freezeColEnd = viewportBoundaries.freezestartCol
                }

                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    freezeColEnd,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight() + freezeCellsInfo.freezedListRowHt),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_3
                )
                paintFreezeCol = true
            } else if (viewportBoundaries.freezestartCol < freezeColSt) { // left scroll


                if (freezeColSt > viewportBoundaries.freezeendCol) { // big scroll framed col
                    freezeColSt = viewportBoundaries.freezeendCol
                }


                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    viewportBoundaries.freezestartCol,
                    freezeColSt,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight() + freezeCellsInfo.freezedListRowHt),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_3
                )
                paintFreezeCol = true
            }




            // freezeRowEnd and freezeRowSt are not updated until the end, so this check gives the
            // same answer again further down, where the same rows are labelled for the PANE_1
            // corner.
            if (viewportBoundaries.freezeendRow > freezeRowEnd) {

                if (freezeRowEnd < viewportBoundaries.freezeStartRow) { // big scroll framed row
                    freezeRowEnd = viewportBoundaries.freezeStartRow
                }

                updateHeaderLabel(
                    freezeRowEnd,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth() + freezeCellsInfo.freezedListColumnsWt),
                    ZGridConstants.PANE_2
                )

                paintFreezeRow = true
            } else if (viewportBoundaries.freezeStartRow < freezeRowSt) {
                if (freezeRowSt > viewportBoundaries.freezeendRow) { // big scroll framed row
                    freezeRowSt = viewportBoundaries.freezeendRow
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    freezeRowSt,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth() + freezeCellsInfo.freezedListColumnsWt),
                    ZGridConstants.PANE_2
                )
                paintFreezeRow = true
            }

            if (viewportBoundaries.endCol > colEnd) { // right scroll

                if (colEnd < viewportBoundaries.startCol) { // big scroll framed col
                    colEnd = viewportBoundaries.startCol
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    colEnd,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth() + freezeCellsInfo.freezedListColumnsWt),
                    ZGridConstants.PANE_2
                )
                paintCol = true
            } else if (viewportBoundaries.startCol < colSt) { // left scroll


                if (colSt > viewportBoundaries.endCol) { // big scroll frbmed col
                    colSt = viewportBoundaries.endCol
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.startCol,
                    colSt,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth() + freezeCellsInfo.freezedListColumnsWt),
                    ZGridConstants.PANE_2
                )
                paintCol = true
            }



            // Same rows as the PANE_2 strip above, labelled for the corner's frozen columns.
            if (viewportBoundaries.freezeendRow > freezeRowEnd) {

                if (freezeRowEnd < viewportBoundaries.freezeStartRow) { // big scroll framed row
                    freezeRowEnd = viewportBoundaries.freezeStartRow
                }


                updateHeaderLabel(
                    freezeRowEnd,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )

                paintFreezeRow = true
            } else if (viewportBoundaries.freezeStartRow < freezeRowSt) {
                if (freezeRowSt > viewportBoundaries.freezeendRow) { // big scroll framed row
                    freezeRowSt = viewportBoundaries.freezeendRow
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    freezeRowSt,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )

                paintFreezeRow = true
            }


            if (viewportBoundaries.freezeendCol > freezeColEnd) { // right scroll


                if (freezeColEnd < viewportBoundaries.freezestartCol) { // big scroll framed col
                    freezeColEnd = viewportBoundaries.freezestartCol
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    freezeColEnd,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )
                paintFreezeCol = true
            }
            else if (viewportBoundaries.freezestartCol < freezeColSt) { // left scroll


                if (freezeColSt > viewportBoundaries.freezeendCol) { // big scroll frdbmed col
                    freezeColSt = viewportBoundaries.freezeendCol
                }


                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.freezestartCol,
                    freezeColSt,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight()),
                    (gridViewController.getRowHeaderWidth()),
                    ZGridConstants.PANE_1
                )
                paintFreezeCol = true

            }

        }

        // The new bounds are saved only for the axes that changed, ready for the next pass.
        if (paintRow) {
            rowSt = viewportBoundaries.startRow
            rowEnd = viewportBoundaries.endRow
        }
        if (paintCol) {
            colSt = viewportBoundaries.startCol
            colEnd = viewportBoundaries.endCol
        }
        if (paintFreezeRow) {
            freezeRowSt = viewportBoundaries.freezeStartRow
            freezeRowEnd = viewportBoundaries.freezeendRow
        }

        if (paintFreezeCol) {
            freezeColSt = viewportBoundaries.freezestartCol
            freezeColEnd = viewportBoundaries.freezeendCol
        }

    }
    /**
     * Gives the rest of the package access to the tile cache.
     */
    internal fun getmMemoryCache(): BitmapCache {
        return mMemoryCache
    }

    private fun updateHeadersRegion(nonFreezeRanges: ViewportBoundaries, freezeCellInfo: FreezeCellsInfo) {
        var rowChanges = false
        var colChanges = false
        var freezeRowChanges = false
        var freezeColChanges = false

        if (paintFullViewPort) {
            updateHeaderLabel(nonFreezeRanges.startRow, nonFreezeRanges.endRow, nonFreezeRanges.startCol,
                    nonFreezeRanges.endCol, 0f, 0f, gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt, (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt), ZGridConstants.PANE_0)
        } else {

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

            val calcRegion = Region(nonFreezeRanges.startRow, nonFreezeRanges.startCol, nonFreezeRanges.endRow, nonFreezeRanges.endCol)
            calcRegion.op(Region(rowSt, colSt, rowEnd, colEnd), Region.Op.DIFFERENCE)

            if (isValidRegion(calcRegion)) {

                val rowStartPaint = calcRegion.bounds.left
                val rowEndPaint = calcRegion.bounds.right
                val colStartPaint = calcRegion.bounds.top
                val colEndPaint = calcRegion.bounds.bottom

                rowChanges = true
                colChanges = true
                updateHeaderLabel(rowStartPaint, rowEndPaint, colStartPaint, colEndPaint, 0f, 0f, gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt, (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt), ZGridConstants.PANE_0)
            }
        }

        if (freezeCellInfo.freezedPane == ZGridConstants.ROW_FREEZED) {

            if (paintFullViewPort) {
                updateHeaderLabel(nonFreezeRanges.freezeStartRow, nonFreezeRanges.freezeendRow, nonFreezeRanges.startCol,
                        nonFreezeRanges.endCol, 0f, 0f, gridViewController.getColHeaderHeight(), gridViewController.getRowHeaderWidth(), ZGridConstants.PANE_1)
            } else {

                if (freezeRowEnd < nonFreezeRanges.freezeStartRow) {
                    freezeRowEnd = nonFreezeRanges.freezeStartRow
                }
                if (freezeRowSt > nonFreezeRanges.freezeendRow) {
                    freezeRowSt = nonFreezeRanges.freezeendRow
                }

                val calcRegion = Region(nonFreezeRanges.freezeStartRow, nonFreezeRanges.startCol, nonFreezeRanges.freezeendRow, nonFreezeRanges.endCol)
                calcRegion.op(Region(freezeRowSt, colSt, freezeRowEnd, colEnd), Region.Op.DIFFERENCE)

                if (isValidRegion(calcRegion)) {

                    val rowStartPaint = calcRegion.bounds.left
                    val rowEndPaint = calcRegion.bounds.right
                    val colStartPaint = calcRegion.bounds.top
                    val colEndPaint = calcRegion.bounds.bottom

                    freezeRowChanges = true
                    colChanges = true
                    updateHeaderLabel(rowStartPaint, rowEndPaint, colStartPaint, colEndPaint, 0f, 0f, gridViewController.getColHeaderHeight(), gridViewController.getRowHeaderWidth(), ZGridConstants.PANE_1)
                }
            }
        } else if (freezeCellInfo.freezedPane == ZGridConstants.COLUMN_FREEZED) {

            if (paintFullViewPort) {
                updateHeaderLabel(nonFreezeRanges.startRow, nonFreezeRanges.endRow, nonFreezeRanges.freezestartCol, nonFreezeRanges.freezeendCol, 0f, 0f, gridViewController.getColHeaderHeight(), gridViewController.getRowHeaderWidth(), ZGridConstants.PANE_1)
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
                    updateHeaderLabel(rowStartPaint, rowEndPaint, colStartPaint, colEndPaint, 0f, 0f, gridViewController.getColHeaderHeight(), gridViewController.getRowHeaderWidth(), ZGridConstants.PANE_1)
                }
            }
        } else if (freezeCellInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {

            if (paintFullViewPort) {
                updateHeaderLabel(nonFreezeRanges.freezeStartRow, nonFreezeRanges.freezeendRow, nonFreezeRanges.freezestartCol,
                        nonFreezeRanges.freezeendCol, 0f, 0f, gridViewController.getColHeaderHeight(), gridViewController.getRowHeaderWidth(), ZGridConstants.PANE_1)

                updateHeaderLabel(nonFreezeRanges.freezeStartRow, nonFreezeRanges.freezeendRow, nonFreezeRanges.startCol, nonFreezeRanges.endCol, 0f, 0f,
                        gridViewController.getColHeaderHeight(), gridViewController.getRowHeaderWidth() + freezeCellInfo.freezedListColumnsWt, ZGridConstants.PANE_2)

                updateHeaderLabel(nonFreezeRanges.startRow, nonFreezeRanges.endRow, nonFreezeRanges.freezestartCol, nonFreezeRanges.freezeendCol, 0f, 0f,
                        gridViewController.getColHeaderHeight() + freezeCellInfo.freezedListRowHt, gridViewController.getRowHeaderWidth(), ZGridConstants.PANE_3)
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
                            gridViewController.getColHeaderHeight() + freezeCellInfo.freezedListRowHt, gridViewController.getRowHeaderWidth(), ZGridConstants.PANE_3)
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
                    updateHeaderLabel(rowStartPaint, rowEndPaint, colStartPaint, colEndPaint, 0f, 0f, gridViewController.getColHeaderHeight(),
                            gridViewController.getRowHeaderWidth() + freezeCellInfo.freezedListColumnsWt, ZGridConstants.PANE_2)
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
                    updateHeaderLabel(rowStartPaint, rowEndPaint, colStartPaint, colEndPaint, 0f, 0f, gridViewController.getColHeaderHeight(), gridViewController.getRowHeaderWidth(), ZGridConstants.PANE_1)
                }
            }
        }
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
        // Work is needed when a reset asked for a rebuild, when the tile is missing, or when its
        // data is marked unavailable, for example by redrawBitmap.
        var tile = mMemoryCache.get(key)
        if (isClearInitiated || tile == null || !tile.isDataAvailable) {
            if (tile == null) {
                // A missing tile gets a new TileInfo, which is handed to the worker to fill.
                tile = TileInfo()
            }

            // Tile row to cell rows: tile r covers pixels r * PANESIZE to (r + 1) * PANESIZE,
            // passed through divideFactor with DEFAULT_BITMAP_ZOOM and converted back into header
            // positions. Columns follow the same rule.
            val rowStart = row * ZGridConstants.PANESIZE
            val rowEnd = rowStart + ZGridConstants.PANESIZE
            val calcRowSt = gridViewController.getRowHeaderPosition(GridViewUtils.divideFactor(rowStart, ZGridConstants.DEFAULT_BITMAP_ZOOM))
            val calcRowEnd = gridViewController.getRowHeaderPosition(GridViewUtils.divideFactor(rowEnd, ZGridConstants.DEFAULT_BITMAP_ZOOM))

            val colStart = col * ZGridConstants.PANESIZE
            val colEnd = colStart + ZGridConstants.PANESIZE
            val calcColSt = gridViewController.getColHeaderPosition(GridViewUtils.divideFactor(colStart, ZGridConstants.DEFAULT_BITMAP_ZOOM))
            val calcColEnd = gridViewController.getColHeaderPosition(GridViewUtils.divideFactor(colEnd, ZGridConstants.DEFAULT_BITMAP_ZOOM))

            // isTileDataAvailable accepts availability 1, and isBitmapDataAvailable accepts 1 or
            // 2. On the incremental path any other code starts no render.
            val availability = gridViewController.getDataAvailability(calcRowSt, calcColSt, calcRowEnd, calcColEnd)

            if (!isInfiniteScroll && coroutineScope.isActive) {

                if (!validateOnUIThread) {
                    // On incremental passes a tile that is already in flight is not started again.
                    // Its key is marked as running except during a full rebuild.
                    if (!mMemoryCache.isThreadRunning(key)) {
                        val data = gridViewController.gridMetaData
                        if (data != null && coroutineScope.isActive) {
                            tile.isDataAvailable = isTileDataAvailable(availability)
                            if (isBitmapDataAvailable(availability)) {
                                val workerThread = WorkerThread(canvasCellView.context, calcRowSt, calcRowEnd, calcColSt, calcColEnd, row, col, paneArea, this, tile, true, data)
                                if (!paintFullViewPort) {
                                    mMemoryCache.addToRunningThreadsCache(key)
                                }
                                // Renders on Dispatchers.Default; the Deferred yields the tile's
                                // key and its TileInfo.
                                return coroutineScope.async(Dispatchers.Default) {
                                    workerThread.callWithReturn()
                                }
                            }
                        }
                    }
                } else {
                    // In batched mode the render starts whatever the availability code or running
                    // state, and its result joins the single batch in updateFullTileArea.
                    val data = gridViewController.gridMetaData
                    if (data != null) {
                        tile.isDataAvailable = isTileDataAvailable(availability)
                        val workerThread = WorkerThread(canvasCellView.context, calcRowSt, calcRowEnd, calcColSt, calcColEnd, row, col, paneArea, this, tile, false, data)
                        return coroutineScope.async(Dispatchers.Default) {
                            workerThread.callWithReturn()
                        }
                    }

                }
            }
        }
        return null
    }

    /**
     * Turns the controller's cached viewport range for one pane into tile indices and returns its
     * overlap with the given tile window; returns null when the controller has no range for that
     * pane.
     */
    private fun getCacheBoundaryPane(startRow: Int, endRow: Int, startCol: Int, endCol: Int, paneArea: String): GRange<*>? {
        var calcSt: Int
        var calcEnd: Int
        // Each pane constant maps to a fixed key string for the controller; any other value falls
        // back to pane0.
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
        if (ranges.isNotEmpty()) {
            boundaries = GridViewUtils.getGRange(ranges)
        }
        if (boundaries != null) {
            // The range in zoomed pixels runs from the top of its start row to the bottom of its
            // end row, and from the left of its start column to the right of its end column; floor
            // and ceil then turn it into tiles. Example: rows spanning 100 to 700 with paneSize
            // 256 give tile rows 0 to 3.
            val PANESIZE = ZGridConstants.PANESIZE * gridViewController.getScaleValue()
            val calcTopVal = GridViewUtils.multiplyFactor(gridViewController.getRowTop(boundaries.startRow), gridViewController.getZoom())
            val calcBottomVal = GridViewUtils.multiplyFactor(gridViewController.getRowTop(boundaries.endRow) + gridViewController.getRowHeight(boundaries.endRow),
                    gridViewController.getZoom())
            val calcLeftVal = GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(boundaries.startCol), gridViewController.getZoom())
            val calcRightVal = GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(boundaries.endCol) + gridViewController.getColumnWidth(boundaries.endCol),
                    gridViewController.getZoom())

            val boundingRowSt = Math.floor((calcTopVal / PANESIZE).toDouble()).toInt()
            val boundingRowEnd = Math.ceil((calcBottomVal / PANESIZE).toDouble()).toInt()
            val boundingColSt = Math.floor((calcLeftVal / PANESIZE).toDouble()).toInt()
            val boundingColEnd = Math.ceil((calcRightVal / PANESIZE).toDouble()).toInt()

            // The result is the overlap of the window and the range; for example window rows 1..6
            // and range rows 0..3 give rows 1..3.
            calcSt = if (startRow < boundingRowSt) boundingRowSt else startRow
            val rowSt = calcSt
            calcSt = if (startCol < boundingColSt) boundingColSt else startCol
            val colSt = calcSt
            calcEnd = if (endRow > boundingRowEnd) boundingRowEnd else endRow
            val rowEnd = calcEnd
            calcEnd = if (endCol > boundingColEnd) boundingColEnd else endCol
            val colEnd = calcEnd

            return GridRangeImpl<Any>(rowSt, colSt, rowEnd, colEnd)
        }
        return null
    }

    /**
     * Rebuilds all header info from scratch for the current viewport: it saves the bounds, clears
     * both label stores, then lays out the PANE_0 headers and, for each frozen axis, the PANE_1
     * headers. Nothing happens while freezeCellsInfo is null.
     */
    internal fun updateHeaderPaint() {
        val freezeCellsInfo = gridViewController.gridManager.freezeCellsInfo
        val viewportBoundaries = gridViewController.gridManager.viewportBoundaries
        if (freezeCellsInfo != null) {
            clearAllHeaderInfo()
            // PANE_0 rows start below the column header and the frozen rows; PANE_0 columns start
            // right of the row header and the frozen columns.
            calcRowHeaderPaint(viewportBoundaries.startRow, viewportBoundaries.endRow,
                    freezeCellsInfo.freezedListRowHt + gridViewController.getColHeaderHeight(), ZGridConstants.PANE_0)
            calcColHeaderPaint(viewportBoundaries.startCol, viewportBoundaries.endCol,
                    freezeCellsInfo.freezedListColumnsWt + gridViewController.getRowHeaderWidth(), ZGridConstants.PANE_0)
            if (freezeCellsInfo.freezedPane == ZGridConstants.ROW_FREEZED || freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                calcRowHeaderPaint(viewportBoundaries.freezeStartRow, viewportBoundaries.freezeendRow,
                        gridViewController.getColHeaderHeight(), ZGridConstants.PANE_1)
            }
            if (freezeCellsInfo.freezedPane == ZGridConstants.COLUMN_FREEZED || freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                calcColHeaderPaint(viewportBoundaries.freezestartCol, viewportBoundaries.freezeendCol,
                        gridViewController.getRowHeaderWidth(), ZGridConstants.PANE_1)
            }
        }
    }

    /**
     * Copies the current viewport into the saved header bounds, so the next incremental
     * updateHeaders finds nothing new until the viewport moves, and empties both label stores.
     */
    private fun clearAllHeaderInfo() {
        rowSt = gridViewController.gridManager.viewportBoundaries.startRow
        rowEnd = gridViewController.gridManager.viewportBoundaries.endRow
        colSt = gridViewController.gridManager.viewportBoundaries.startCol
        colEnd = gridViewController.gridManager.viewportBoundaries.endCol
        freezeRowSt = gridViewController.gridManager.viewportBoundaries.freezeStartRow
        freezeRowEnd = gridViewController.gridManager.viewportBoundaries.freezeendRow
        freezeColSt = gridViewController.gridManager.viewportBoundaries.freezestartCol
        freezeColEnd = gridViewController.gridManager.viewportBoundaries.freezeendCol
        paneHeaderInfo.clearAll()
        freezePaneHeaderInfo.clearAll()
    }

    /**
     * Walks the rows from start to end inclusive, stacking zoomed row heights from the first row's
     * top plus addTop, and adds a label or a hidden marker for each row. Panes are compared by
     * reference, so callers must pass the ZGridConstants values themselves.
     */
    private fun calcRowHeaderPaint(rowStartPaint: Int, rowEndPaint: Int, addTop: Float, paneArea: String) {
        if ((paneArea === ZGridConstants.PANE_0 || paneArea === ZGridConstants.PANE_1) && rowStartPaint >= 0 && rowEndPaint >= 0) {
            var top = GridViewUtils.multiplyFactor(gridViewController.getRowTop(rowStartPaint), gridViewController.getZoom()) + addTop
            var bottom: Float
            var row = rowStartPaint
            while (row <= rowEndPaint) {
                bottom = top + GridViewUtils.multiplyFactor(gridViewController.getRowHeight(row), gridViewController.getZoom())

                // The first hidden row after a visible one gets a marker spanning its own height;
                // the loop then jumps to the next visible row, setting row one below it because
                // row++ follows.
                if (gridViewController.isRowHidden(row) && row > 0 && !gridViewController.isRowHidden(row - 1)) {
                    updateHiddenRowHeader(top, bottom, row, paneHeaderInfo)

                    /*To skip the hidden rows*/
                    val nextVisibleRow = gridViewController.getNextVisibleRow(row)
                    val skipRow = nextVisibleRow - 1
                    row = skipRow

                }else {
                    when {
                        paneArea === ZGridConstants.PANE_0 -> updateRowHeader(top, bottom, row, paneHeaderInfo)
                        paneArea === ZGridConstants.PANE_1 -> updateRowHeader(top, bottom, row, freezePaneHeaderInfo)
                    }
                }
                // A run of hidden rows just before the first painted row is shown by a zero-height
                // marker at that row's top.
                if (row > 0 && row == rowStartPaint && gridViewController.getPrevVisibleRow(row) == -1) {
                    updateHiddenRowHeader(top, top, row, paneHeaderInfo)
                }
                // The walk stops after the last visible row. A zero-height marker at its bottom
                // shows that hidden rows follow, unless that row is the last row of the sheet.
                if (gridViewController.getNextVisibleRow(row) == -1) {
                    if (row < gridViewController.getRowCount() - 1) {
                        updateHiddenRowHeader(bottom, bottom, row, paneHeaderInfo)
                    }
                    break
                }
                row++
                top = bottom
            }
        }
    }

    /**
     * Adds a hidden-row marker across the row header column, which sits at the right edge of the
     * view in RTL; filtered rows get no marker.
     */
    private fun updateHiddenRowHeader(topPoint: Float, bottomPoint: Float, curRow: Int, paneInfo: HeaderPaneInfo) {
        if (!gridViewController.isFilteredRow(curRow)) {
            if (gridViewController.isRtl()) {
                paneInfo.addHiddenRowHeaderLinePoint(gridViewController.getViewWidth() - gridViewController.getRowHeaderWidth(), gridViewController.getViewWidth().toFloat(),
                        topPoint, bottomPoint, gridViewController.getRowHeaderText(curRow))
            } else
                paneInfo.addHiddenRowHeaderLinePoint(0f, gridViewController.getRowHeaderWidth(), topPoint, bottomPoint, gridViewController.getRowHeaderText(curRow))
        }
    }

    /**
     * Column counterpart of calcRowHeaderPaint. In RTL, columns are laid out leftward from the
     * view width minus addLeft. Example: width 1000, addLeft 50 and a start-column left of 200 put
     * the first right edge at 750.
     */
    private fun calcColHeaderPaint(colStartPaint: Int, colEndPaint: Int, addLeft: Float, paneArea: String) {
        if ((paneArea === ZGridConstants.PANE_0 || paneArea === ZGridConstants.PANE_1) && colStartPaint >= 0 && colEndPaint >= 0) {
            var nextVisibleCol: Int
            if (gridViewController.isRtl()) {
                var right = canvasCellView.width - addLeft - GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(colStartPaint), gridViewController.getZoom())
                var left: Float
                var col = colStartPaint
                while (col <= colEndPaint) {
                    left = right - GridViewUtils.multiplyFactor(gridViewController.getColumnWidth(col), gridViewController.getZoom())
                    // Zero-width columns still pass this check; only a negative width skips the
                    // column.
                    if (right - left >= 0) {
                        if (gridViewController.isColumnHidden(col) && col > 0 && !gridViewController.isColumnHidden(col - 1)) {
                            updateHiddenColHeader(left, right, col, paneHeaderInfo)

                            /*To skip the hidden Columns*/
                            val nextVisibleColumn = gridViewController.getNextVisibleColumn(col)
                            nextVisibleCol = nextVisibleColumn - 1
                            col = nextVisibleCol
                        }else {
                            when {
                                paneArea === ZGridConstants.PANE_0 -> updateColHeader(left, right, col, paneHeaderInfo)
                                paneArea === ZGridConstants.PANE_1 -> updateColHeader(left, right, col, freezePaneHeaderInfo)
                            }

                        }
                        if (col > 0 && col == colStartPaint && gridViewController.isColumnHidden(col-1)) {
                            updateHiddenColHeader(left, left, col, paneHeaderInfo)
                        }
                    }

                    if (col > 0 && gridViewController.getNextVisibleColumn(col) == -1) {
                        if (col < gridViewController.getColCount() - 1) {
                            updateHiddenColHeader(left, left, col, paneHeaderInfo)
                        }
                        break
                    }
                    col++
                    right = left
                }
            } else {
                var left = GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(colStartPaint), gridViewController.getZoom()) + addLeft
                var right: Float
                var col = colStartPaint
                while (col <= colEndPaint) {
                    right = left + GridViewUtils.multiplyFactor(gridViewController.getColumnWidth(col), gridViewController.getZoom())
                    if (right - left >= 0) {
                        if (gridViewController.isColumnHidden(col) && col > 0 && !gridViewController.isColumnHidden(col - 1)) {
                            updateHiddenColHeader(left, right, col, paneHeaderInfo)

                            /*To skip the hidden Columns*/
                            nextVisibleCol = gridViewController.getNextVisibleColumn(col) - 1
                            col = nextVisibleCol

                        } else {
                            when {
                                paneArea === ZGridConstants.PANE_0 -> updateColHeader(left, right, col, paneHeaderInfo)
                                paneArea === ZGridConstants.PANE_1 -> updateColHeader(left, right, col, freezePaneHeaderInfo)
                            }
                        }
                        if (col > 0 && col == colStartPaint && gridViewController.isColumnHidden(col-1)) {
                            updateHiddenColHeader(left, left, col, paneHeaderInfo)
                        }
                    }
                    if (col > 0 && gridViewController.getNextVisibleColumn(col) == -1) {
                        if (col < gridViewController.getColCount() - 1) {
                            updateHiddenColHeader(right, right, col, paneHeaderInfo)
                        }
                        break
                    }
                    col++
                    left = right
                }
            }
        }
    }

    /**
     * Adds a hidden-column marker the height of the column header; the x positions passed in
     * already account for the layout direction.
     */
    private fun updateHiddenColHeader(leftPoint: Float, rightPoint: Float, curCol: Int, paneInfo: HeaderPaneInfo) {
        if (gridViewController.isRtl()) {
            paneInfo.addHiddenColHeaderLinePoint(leftPoint, rightPoint, 0f, gridViewController.getColHeaderHeight(), gridViewController.getColHeaderText(curCol))
        } else {
            paneInfo.addHiddenColHeaderLinePoint(leftPoint, rightPoint, 0f, gridViewController.getColHeaderHeight(), gridViewController.getColHeaderText(curCol))
        }
    }

    /**
     * Adds labels and divider lines for the given row and column ranges. scrollTop and scrollLeft
     * are subtracted from the positions (every caller shown passes 0), and addTop and addLeft
     * shift them below and right of the headers. Only PANE_0 and PANE_1 produce entries, so PANE_2
     * and PANE_3 calls add nothing here, and nothing is added while headers are hidden.
     */
    private fun updateHeaderLabel(rowStartPaint: Int, rowEndPaint: Int, colStartPaint: Int, colEndPaint: Int,
                                  scrollTop: Float, scrollLeft: Float, addTop: Float, addLeft: Float, paneArea: String) {
        if (gridViewController.isHeadersHidden) {
            return
        }

        if(paneArea === ZGridConstants.PANE_0 || paneArea === ZGridConstants.PANE_1) {

            var nextVisibleRow: Int
            if (rowStartPaint >= 0 && rowEndPaint >= 0) {
                // Example: a row top of 100 zoomed pixels with addTop 40 puts the first row at
                // 140, and each following row starts at the previous bottom.
                var top = GridViewUtils.multiplyFactor(gridViewController.getRowTop(rowStartPaint), gridViewController.getZoom()) - scrollTop + addTop
                var bottom: Float
                var row = rowStartPaint
                while (row <= rowEndPaint) {
                    bottom = top + GridViewUtils.multiplyFactor(gridViewController.getRowHeight(row), gridViewController.getZoom())
                    if (gridViewController.isRowHidden(row) && row > 0 && !gridViewController.isRowHidden(row - 1)) {
                        updateHiddenRowHeader(top, bottom, row, paneHeaderInfo)
                        /*To skip the hidden rows*/
                        nextVisibleRow = gridViewController.getNextVisibleRow(row) - 1
                        row = nextVisibleRow

                    } else {
                        when {
                            paneArea === ZGridConstants.PANE_0 -> updateRowHeader(top, bottom, row, paneHeaderInfo)
                            paneArea === ZGridConstants.PANE_1 -> updateRowHeader(top, bottom, row, freezePaneHeaderInfo)
                        }
                    }
                    if (row > 0 && row == rowStartPaint && gridViewController.isRowHidden(row-1)) {
                        updateHiddenRowHeader(top, top, row, paneHeaderInfo)
                    }
                    if (row > 0 && gridViewController.getNextVisibleRow(row) == -1) {
                        if (row < gridViewController.getRowCount() - 1) {
                            updateHiddenRowHeader(bottom, bottom, row, paneHeaderInfo)
                        }
                        break
                    }
                    row++
                    top = bottom
                }
            }

            var nextVisibleCol: Int
            if (colStartPaint >= 0 && colEndPaint >= 0) {
                if (gridViewController.isRtl()) {
                    var right = canvasCellView.width - addLeft - GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(colStartPaint), gridViewController.getZoom())
                    var left: Float
                    var col = colStartPaint
                    while (col <= colEndPaint) {
                        left = right - GridViewUtils.multiplyFactor(gridViewController.getColumnWidth(col), gridViewController.getZoom())
                        if (right - left >= 0) {
                            if (gridViewController.isColumnHidden(col) && col > 0 && !gridViewController.isColumnHidden(col - 1)) {
                                updateHiddenColHeader(left, right, col, paneHeaderInfo)

                                /*To skip the hidden Columns*/
                                nextVisibleCol = gridViewController.getNextVisibleColumn(col) - 1
                                col = nextVisibleCol

                            } else {
                                when {
                                    paneArea === ZGridConstants.PANE_0 -> updateColHeader(left, right, col, paneHeaderInfo)
                                    paneArea === ZGridConstants.PANE_1 -> updateColHeader(left, right, col, freezePaneHeaderInfo)
                                }
                            }
                            if (col > 0 && col == colStartPaint && gridViewController.isColumnHidden(col-1)) {
                                updateHiddenColHeader(left , left, col, paneHeaderInfo)
                            }
                        }
                        if (col > 0 && gridViewController.getNextVisibleColumn(col) == -1) {
                            if (col < gridViewController.getColCount() - 1) {
                                updateHiddenColHeader(left , left, col, paneHeaderInfo)
                            }
                            break
                        }
                        col++
                        right = left
                    }
                } else {
                    // Left-to-right layout: left edges run rightward from the start column's
                    // zoomed left plus addLeft, and scrollLeft is subtracted only in this branch.
                    var left = GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(colStartPaint), gridViewController.getZoom()) - scrollLeft + addLeft
                    var right: Float
                    var col = colStartPaint
                    while (col <= colEndPaint) {
                        right = left + GridViewUtils.multiplyFactor(gridViewController.getColumnWidth(col), gridViewController.getZoom())
                        val width = right - left
                        if (width >= 0) {
                            if (gridViewController.isColumnHidden(col) && col > 0 && !gridViewController.isColumnHidden(col - 1)) {
                                updateHiddenColHeader(left, right, col, paneHeaderInfo)

                                /*To skip the hidden Columns*/
                                val nextVisibleColumn = gridViewController.getNextVisibleColumn(col)
                                val skipCol = nextVisibleColumn - 1
                                col = skipCol

                            } else {
                                when {
                                    paneArea === ZGridConstants.PANE_0 -> updateColHeader(left, right, col, paneHeaderInfo)
                                    paneArea === ZGridConstants.PANE_1 -> updateColHeader(left, right, col, freezePaneHeaderInfo)
                                }
                            }
                            if (col > 0 && col == colStartPaint && gridViewController.getPrevVisibleColumn(col) == -1) {
                                updateHiddenColHeader(left, left, col, paneHeaderInfo)
                            }
                        }
                        if (gridViewController.getNextVisibleColumn(col) == -1) {
                            if (col < gridViewController.getColCount() - 1) {
                                updateHiddenColHeader(right, right, col, paneHeaderInfo)
                            }
                            break
                        }
                        col++
                        left = right
                    }
                }
            }
        }
    }

    /**
     * A row divider is a horizontal line across the header column at the row's bottom edge.
     */
    private fun updateRowHeaderLinePoints(leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float, paneInfo: HeaderPaneInfo, curRow: Int) {
        paneInfo.addRowHeaderLinePoint(leftPoint, rightPoint, topPoint, bottomPoint, gridViewController.getRowHeaderText(curRow))
    }

    private fun updateColHeaderLinePoints(leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float, paneInfo: HeaderPaneInfo, curCol: Int) {
        paneInfo.addColHeaderLinePoint(leftPoint, rightPoint, topPoint, bottomPoint, gridViewController.getColHeaderText(curCol))
    }

    /**
     * Rows that paneInfo already holds with the same text are skipped. Otherwise the label is
     * placed and a divider is added at the row's bottom; in RTL the header column sits at the
     * right edge of the view.
     */
    private fun updateRowHeader(topPoint: Float, bottomPoint: Float, curRow: Int, paneInfo: HeaderPaneInfo) {
        if (!paneInfo.getComputedRows(curRow, gridViewController.getRowHeaderText(curRow))) {
            if (gridViewController.isRtl()) {
                updateHeaderLabel(gridViewController.getViewWidth() - gridViewController.getRowHeaderWidth(), gridViewController.getViewWidth().toFloat(), topPoint, bottomPoint,
                        paneInfo, curRow, 1)
                updateRowHeaderLinePoints(gridViewController.getViewWidth() - gridViewController.getRowHeaderWidth(), gridViewController.getViewWidth().toFloat(), bottomPoint, bottomPoint, paneInfo, curRow)
            } else {
                updateHeaderLabel(0f, gridViewController.getRowHeaderWidth(), topPoint, bottomPoint, paneInfo, curRow, 1)
                updateRowHeaderLinePoints(0f, gridViewController.getRowHeaderWidth(), bottomPoint, bottomPoint, paneInfo, curRow)
            }
        }
    }

    /**
     * Columns already held with the same text are skipped. The divider is a vertical line at the
     * column's right edge, as tall as the column header.
     */
    private fun updateColHeader(leftPoint: Float, rightPoint: Float, curCol: Int, paneInfo: HeaderPaneInfo) {
        if (!paneInfo.getComputedCols(curCol, gridViewController.getColHeaderText(curCol))) {
            updateHeaderLabel(leftPoint, rightPoint, 0f, gridViewController.getColHeaderHeight(), paneInfo, curCol, 2)
            updateColHeaderLinePoints(rightPoint, rightPoint, 0f, gridViewController.getColHeaderHeight(), paneInfo, curCol)
        }
    }

    // headerType 1 is a row header, 2 a column header
    private fun updateHeaderLabel(leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float,
                                 paneInfo: HeaderPaneInfo, label: Int, headerType: Int) {
        val mainSelectionBox = gridViewController.getMainSelectionBox()
        // Black by default. A row header turns red for a visible filtered row. A header turns
        // white when the main selection is not fill_series, its visibility is 0, its type matches,
        // and the label lies in its start-to-end range.
        var tempTextPaint = blackTextPaint
        val text: String
        if (headerType == 1) {
            text = gridViewController.getRowHeaderText(label)
            if (gridViewController.isFilteredRowVisible(label)) {
                tempTextPaint = redTextPaint
            } else if (mainSelectionBox != null && mainSelectionBox.selectionType == 1 && mainSelectionBox.selectionBoxType != "fill_series"
                    && label >= mainSelectionBox.startRow && label <= mainSelectionBox.endRow
                    && mainSelectionBox.visibility == 0) {
                tempTextPaint = whiteTextPaint
            }
        } else {
            text = gridViewController.getColHeaderText(label)
            if (mainSelectionBox != null && mainSelectionBox.selectionType == 2 && mainSelectionBox.selectionBoxType != "fill_series"
                    && label >= mainSelectionBox.startCol && label <= mainSelectionBox.endCol
                    && mainSelectionBox.visibility == 0) {
                tempTextPaint = whiteTextPaint
            }
        }
        // Text size is 3 below defaultTextSize, scaled by the zoom through multiplyFactor, and is
        // set on the paint before measuring, since the width depends on it.
        val textSize = GridViewUtils.multiplyFactor(defaultTextSize- 3, gridViewController.getZoom())
        tempTextPaint.textSize = textSize
        tempTextPaint.typeface = robotoMedium
        val textWidth = getTextWidth(tempTextPaint, text)
        val textHeight = textSize
        var align = ZGridConstants.CENTER_ALIGN
        var clipRect = false

        // Labels that don't fit the header cell are realigned and clipped
        if (rightPoint - leftPoint < textWidth) {
            // A label wider than its cell is left-aligned from the cell start and clipped, for
            // example a 40-pixel label in a 30-pixel header. Only a label that fits the width is
            // checked for height, and one taller than the cell is top-aligned and clipped.
            align = ZGridConstants.CENTER_LEFT_ALIGN
            clipRect = true
        } else if (bottomPoint - topPoint < textHeight) {
            align = ZGridConstants.TOP_CENTER_ALIGN
            clipRect = true
        }
        drawDigit(text, leftPoint, rightPoint, topPoint, bottomPoint, align, tempTextPaint,
                paneInfo, headerType, clipRect)
    }
    private fun createTextPaintObj(textColor: Int, textStyle: Paint.Style): TextPaint {
        val tempTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        tempTextPaint.isAntiAlias = true
        tempTextPaint.color = textColor
        tempTextPaint.style = textStyle
        return tempTextPaint
    }

    /**
     * The width is measured with the paint's current size and typeface, so both must be set before
     * this is called.
     */
    private fun getTextWidth(tempTextPaint: TextPaint, text: String): Float {
        //calculate width of the text and return
        return tempTextPaint.measureText(text)
    }



    /**
     * Computes the text origin for the requested alignment inside the cell rectangle and stores
     * it, with the rectangle, text, paint and clip flag, in paneInfo. The last parameter receives
     * clipRect from updateHeaderLabel, and the bottom alignments also use it.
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

        // Centered: the baseline sits halfway between the cell top and the descent-adjusted
        // bottom, plus half the text size. Example: top 0, bottom 40, descent 3 and size 10 give
        // (37 + 0) / 2 + 5 = 23.5.
        if (aligningCell == ZGridConstants.CENTER_ALIGN) {
            y = (verticalCenterPoint + positioningStartY) / 2 +
                    (tempTextPaint.textSize / 2)
            // Horizontal centre: left 0, right 100 and a 30-pixel text width give x = 50 - 15 =
            // 35.
            x = (positioningStartX + positioningEndX) / 2 - textWidth / 2

        } else if (aligningCell == ZGridConstants.TOP_LEFT_ALIGN) {
            x = positioningStartX
            y = positioningStartY + tempTextPaint.textSize

        } else if (aligningCell == ZGridConstants.CENTER_LEFT_ALIGN) {
            x = positioningStartX
            y = (verticalCenterPoint + positioningStartY) / 2 +
                    (tempTextPaint.textSize / 2)

        } else if (aligningCell == ZGridConstants.BOTTOM_LEFT_ALIGN) {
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
            // An unknown alignment starts at the origin; the clamp below then moves x to the
            // cell's left edge.
            x = 0f
            y = 0f
        }

        // Text that would start left of the cell, as a centered label wider than its cell does, is
        // pinned to the cell's left edge.
        val left = x < positioningStartX
        x = if (left) positioningStartX else x
        // The stored bottom is verticalCenterPoint plus the descent, which equals positioningEndY.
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
     * Full refresh after a data change. It marks the tiles of the changed ranges as stale, resets
     * the header bookkeeping, then runs a full pass. rangeArray holds four ints per range, in the
     * order start row, start column, end row, end column; null skips the stale marking.
     */
    fun refreshGridOnDataChange(rangeArray: IntArray?) {
        // Clearing batched mode first makes this pass render tiles through the incremental route.
        validateOnUIThread = false
        paintFullViewPort = true
        resetPanes(rangeArray)

        clearAllHeaderInfo()
        updatePaneInfoArea()
    }
    /**
     * resetGridBoundaries runs only when ranges are given, so with null the cached tile window is
     * kept.
     */
    private fun resetPanes(rangeArray: IntArray?) {
        if (rangeArray != null) {
            val rangeSize: Int = rangeArray.size
            var i = 0
            // The array length must be a multiple of four.
            while (i < rangeSize) {
                refreshRangeArea(
                    rangeArray[i],
                    rangeArray[i + 1],
                    rangeArray[i + 2],
                    rangeArray[i + 3]
                )
                i += 4
            }
            resetGridBoundaries()
        }
    }

    /**
     * Marks every cached tile under each cell of the range as stale, without queueing it, so that
     * the next pass renders it again.
     */
    private fun refreshRangeArea(sr: Int, sc: Int, er: Int, ec: Int) {
        var sr = sr
        var sc = sc
        var er = er
        var ec = ec
        // A multi-cell range is limited to the cached tile window widened by five screens of tiles
        // on each side, so a change to the whole sheet does not visit every cell. Example:
        // rowHeaderHeight 1000 and paneSize 256 give rLimit (1000 / 256 truncated to 3) * 5 = 15
        // tiles.
        if (sr != er || sc != ec) { // Ranges other than a single cell are clamped
            val paneSize = ZGridConstants.PANESIZE * gridViewController.getScaleValue()
            // based on cache pane area check will be performed
            val rLimit: Int =
                (gridViewController.rowHeaderHeight / paneSize).toInt() * 5
            val cLimit: Int =
                (gridViewController.columnHeaderWidth / paneSize).toInt() * 5

            // getRow and getCol turn the widened tile window back into row and column indices.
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
        // Both loops are inclusive; each cell gets one redrawBitmap call.
        for (row in sr..er) {
            for (column in sc..ec) {
                redrawBitmap(row, column, false)
            }
        }
    }

    /**
     * Prepares a full batched rebuild: running keys are forgotten, validateOnUIThread and
     * paintFullViewPort are set, cached tiles are treated as stale through isClearInitiated, the
     * redraw queue is dropped, and the cached windows are reset. It does not start a pass itself.
     */
    internal fun resetGridProperties() {
        mMemoryCache.clearRunningThreadCache()
        validateOnUIThread = true
        paintFullViewPort = true
        clearAllHeaderInfo()
        isClearInitiated = true
        redrawBitmapList.clear()
        resetGridBoundaries()

        horizontalTextPadding = gridViewController.getHorizontalTextPadding() * mDisplayMetric.density
        verticalTextPadding = gridViewController.getVerticalTextPadding() * mDisplayMetric.density
    }

    /**
     * Copies the viewport into the saved header bounds and sets all eight cached tile window
     * fields to -1, so the next pass seeds them from the view it finds.
     */
    private fun resetGridBoundaries() {
        rowSt = gridViewController.gridManager.viewportBoundaries.startRow
        rowEnd = gridViewController.gridManager.viewportBoundaries.endRow
        colSt = gridViewController.gridManager.viewportBoundaries.startCol
        colEnd = gridViewController.gridManager.viewportBoundaries.endCol


        freezeRowSt = gridViewController.gridManager.viewportBoundaries.freezeStartRow
        freezeRowEnd = gridViewController.gridManager.viewportBoundaries.freezeendRow
        freezeColSt = gridViewController.gridManager.viewportBoundaries.freezestartCol
        freezeColEnd = gridViewController.gridManager.viewportBoundaries.freezeendCol

        cacheViewports.startRowPane = -1
        cacheViewports.startColPane = -1
        cacheViewports.endRowPane = -1
        cacheViewports.endColPane = -1
        cacheViewports.freezeStartRowPane = -1
        cacheViewports.freezeEndRowPane = -1
        cacheViewports.freezeStartColPane = -1
        cacheViewports.freezeEndColPane = -1


        horizontalTextPadding = gridViewController.getHorizontalTextPadding() * mDisplayMetric.density
        verticalTextPadding = gridViewController.getVerticalTextPadding() * mDisplayMetric.density
    }

    /**
     * Final teardown: it clears the shared scroll flag, the caches, the queue and the label
     * stores, then cancels the job. Unlike shutDownThreads it creates no new scope, so
     * coroutineScope.isActive stays false and updateTileData and cacheBitmapOutsideViewport start
     * nothing more.
     */
    fun onDestroy() {
        TouchHandler.isScrolling = false
        mMemoryCache.clearRunningThreadCache()
        mMemoryCache.clearAll()
        redrawBitmapList.clear()
        mMemoryCache.clearBitmapQueue()
        paneHeaderInfo.clearAll()
        freezePaneHeaderInfo.clearAll()
        threadExecutorJob.cancel()
    }

    /**
     * Like refreshGridOnDataChange without stale marking: it refreshes the paddings and forces a
     * full, non-batched pass with fresh header info.
     */
    internal fun updateGridCell() {
        horizontalTextPadding = gridViewController.getHorizontalTextPadding() * mDisplayMetric.density
        verticalTextPadding = gridViewController.getVerticalTextPadding() * mDisplayMetric.density
        validateOnUIThread = false
        paintFullViewPort = true
        clearAllHeaderInfo()
        updatePaneInfoArea()
    }

    /**
     * Entry point for prefetch after a range of cell data becomes available.
     */
    fun updateBitmapCacheRange(range: GRange<*>) {
        calcLargerViewPortArea(range)
    }

    /**
     * For each pane, prefetches tiles in a window around the viewport, widened by the cache
     * margins, but only for panes whose range passes tempRange.isSubset against the tile span of
     * the data range.
     */
    private fun calcLargerViewPortArea(dataCacheRange: GRange<*>) {
        val paneSize = ZGridConstants.PANESIZE * gridViewController.getScaleValue()
        // Edges of the data range in zoomed pixels: the left of the start column and the end
        // column, the top of the start row and the end row. The end row and column are measured at
        // their top and left, not at their far edge.
        var rowHeaderScaledLeft = gridViewController.getColumnLeft(dataCacheRange.startCol)
        rowHeaderScaledLeft = GridViewUtils.multiplyFactor(rowHeaderScaledLeft, gridViewController.getZoom())

        var columnHeaderScaledRight = gridViewController.getColumnLeft(dataCacheRange.endCol)
        columnHeaderScaledRight = GridViewUtils.multiplyFactor(columnHeaderScaledRight, gridViewController.getZoom())

        var columnHeaderScaledTop = gridViewController.getRowTop(dataCacheRange.startRow)
        columnHeaderScaledTop = GridViewUtils.multiplyFactor(columnHeaderScaledTop, gridViewController.getZoom())

        var rowHeaderScaledBottom = gridViewController.getRowTop(dataCacheRange.endRow)
        rowHeaderScaledBottom = GridViewUtils.multiplyFactor(rowHeaderScaledBottom, gridViewController.getZoom())


        // Turned into tile indices with floor for the starts and ceil for the ends.
        val mStartRowPane = floor(columnHeaderScaledTop / paneSize).toInt()
        val mStartColPane = floor(rowHeaderScaledLeft / paneSize).toInt()
        val mEndRowPane = ceil(rowHeaderScaledBottom / paneSize).toInt()
        val mEndColPane = ceil(columnHeaderScaledRight / paneSize).toInt()

        // Panes covered by the data cache range
        val tempRange: GRange<Any> = GridRangeImpl(mStartRowPane, mStartColPane, mEndRowPane, mEndColPane)

        val boundaries = gridViewController.gridManager.viewportBoundaries
        val freezeCellsInfo = gridViewController.gridManager.freezeCellsInfo
        freezeCellsInfo?.let {

            // Prefetch margins of a third of the visible height and width, only when the zoom
            // allows caching; they are vars because the frozen branches replace them.
            var drawRightLimitHeightPost = if (allowCache()) gridViewController.rowHeaderHeight / 3 else 0f
            var drawTopLimitWidthPost = if (allowCache()) gridViewController.columnHeaderWidth / 3 else 0f

            // Far edges of the window are the scroll plus the visible size plus the margin; near
            // edges are the scroll minus the margin, floored at 0.
            val scrolledX = GridViewUtils.multiplyFactor(
                boundaries.horizontalScroll,
                gridViewController.getZoom()
            ) + gridViewController.columnHeaderWidth + drawTopLimitWidthPost
            val scrolledY = GridViewUtils.multiplyFactor(
                boundaries.verticalScroll,
                gridViewController.getZoom()
            ) + gridViewController.rowHeaderHeight + drawRightLimitHeightPost

            var drawLeftLimitHeightPost = GridViewUtils.multiplyFactor(
                boundaries.verticalScroll,
                gridViewController.getZoom()
            ) - drawRightLimitHeightPost
            drawLeftLimitHeightPost = if (drawLeftLimitHeightPost > 0) drawLeftLimitHeightPost else 0f
            val drawCloseLimitWidthPost = GridViewUtils.multiplyFactor(
                boundaries.horizontalScroll,
                gridViewController.getZoom()
            ) - drawTopLimitWidthPost
            val drawCloseRightWidthPost = if (drawCloseLimitWidthPost > 0) drawCloseLimitWidthPost else 0f

            // Example: vScroll 500, margin 300, visible height 900 and paneSize 256 give tile rows
            // floor(200/256) = 0 to ceil(1700/256) = 7.
            val startRow = floor(drawLeftLimitHeightPost / paneSize).toInt()
            val endRow = ceil(scrolledY / paneSize).toInt()
            var startCol = floor(drawCloseRightWidthPost / paneSize).toInt()
            val endCol = ceil(scrolledX / paneSize).toInt()


            // Seeds the cached main window after a reset, as updatePaneInfoArea does.
            if (cacheViewports.startRowPane == -1
                || cacheViewports.endRowPane == -1
                || cacheViewports.startColPane == -1
                || cacheViewports.endColPane == -1) {
                cacheViewports.startRowPane = startRow
                cacheViewports.endRowPane = endRow
                cacheViewports.startColPane = startCol
                cacheViewports.endColPane = endCol
            }

            var range: GRange<Any> = GridRangeImpl(startRow, startCol, endRow, endCol) //biggerRange

            // Without frozen panes, range stays the whole window and only PANE_0 is prefetched.
            if (freezeCellsInfo.freezedPane != 0) {
                // The frozen extent is the top of the first unfrozen row and the left of the first
                // unfrozen column, zoomed and floored to tile indices.
                val freezeEndX = gridViewController.getRowTop(freezeCellsInfo.freezedRows)
                val freezeEndY = gridViewController.getColumnLeft(freezeCellsInfo.freezedColumns)

                val freezeRowEnd = floor(GridViewUtils.multiplyFactor(freezeEndX, gridViewController.getZoom()) / paneSize).toInt()
                val freezeColEnd = floor(GridViewUtils.multiplyFactor(freezeEndY, gridViewController.getZoom()) / paneSize).toInt()

                var scrolledX1: Float = scrolledX
                var scrolledY1: Float = scrolledY
                var drawLeftLimitHeightPost1: Float = drawLeftLimitHeightPost
                var drawCloseRightWidthPost1: Float = drawCloseRightWidthPost
                // Along a frozen axis, the window uses the freeze scroll and the frozen size, and
                // that axis's margin is replaced by the frozen size itself.
                if (freezeCellsInfo.freezedPane == ZGridConstants.ROW_FREEZED) {
                    drawLeftLimitHeightPost1 = GridViewUtils.multiplyFactor(
                        boundaries.verticalFreezeScroll,
                        gridViewController.getZoom()
                    )
                    scrolledX1 = gridViewController.columnHeaderWidth + drawCloseRightWidthPost1
                    scrolledY1 = gridViewController.freezeRowHt + drawLeftLimitHeightPost1
                    drawRightLimitHeightPost = gridViewController.freezeRowHt


                }else if (freezeCellsInfo.freezedPane == ZGridConstants.COLUMN_FREEZED) {
                    drawCloseRightWidthPost1 = GridViewUtils.multiplyFactor(
                        boundaries.horizontalFreezeScroll,
                        gridViewController.getZoom()
                    )
                    scrolledX1 = gridViewController.freezeColWt + drawCloseRightWidthPost1
                    scrolledY1 = gridViewController.rowHeaderHeight + drawLeftLimitHeightPost1
                    drawTopLimitWidthPost = gridViewController.freezeColWt

                }else if(freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                    drawLeftLimitHeightPost1 = GridViewUtils.multiplyFactor(
                        boundaries.verticalFreezeScroll,
                        gridViewController.getZoom()
                    )
                    drawCloseRightWidthPost1 = GridViewUtils.multiplyFactor(
                        boundaries.horizontalFreezeScroll,
                        gridViewController.getZoom()
                    )
                    scrolledX1 = gridViewController.freezeColWt + drawCloseRightWidthPost1
                    scrolledY1 = gridViewController.freezeRowHt + drawLeftLimitHeightPost1
                }

                //Out of Grid checking
                val freezeTopLimit = drawLeftLimitHeightPost1 - drawRightLimitHeightPost
                // Near freeze edges are the freeze scroll minus the margin, clamped at 0 below.
                val freezeLeftLimit = drawCloseRightWidthPost1 - drawTopLimitWidthPost

                // Example: freezeTopLimit -50 clamps to 0, giving startRowFreeze 0.
                val startRowFreeze = floor((if (freezeTopLimit > 0) freezeTopLimit else 0f) / paneSize).toInt()
                val endRowFreeze = ceil((scrolledY1 + drawRightLimitHeightPost) / paneSize).toInt()
                val startColFreeze = floor((if (freezeLeftLimit > 0) freezeLeftLimit else 0f) / paneSize).toInt()
                val endColFreeze = ceil((scrolledX1 + drawTopLimitWidthPost)/ paneSize).toInt()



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

                // Each frozen layout first queues its frozen panes, then narrows the PANE_0 range
                // to start at the first tile past the frozen ones.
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
                    // PANE_0 rows start no earlier than freezeRowEnd, the tile where the frozen
                    // rows end.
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
                        if (startCol < freezeColEnd) freezeColEnd else startCol,
                        frozenRowTemp,
                        endCol
                    )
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
                // The last pane queued is PANE_0, with its range narrowed by any frozen layout.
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

    /**
     * Stores one finished tile; called by updateBlockTileArea for each result.
     */
    internal fun updateBitmapCache(key: String, tileInfo: TileInfo) {
        mMemoryCache.put(key, tileInfo)
    }

    /**
     * Requests a redraw from a background thread, except in batched mode, where updateFullTileArea
     * redraws once.
     */
    internal fun invalidateGridFromWorkerThread() {
        if (!validateOnUIThread) {
            canvasCellView.invalidateGridFromBackgroundThread()
        }
    }
    @JvmName("gridViewControllerRef")
    fun getGridViewController() : GridViewController {
        return gridViewController
    }
    fun getCanvasCellView(): CanvasCellView {
        return canvasCellView
    }

    /**
     * True only in edit mode and only for the edit box's top-left cell; other cells of a larger
     * edit box give false.
     */
    fun isEditCellRange(row: Int, col: Int): Boolean {
        return gridViewController.isInEditMode &&
                gridViewController.selectionBoxHolder.cellEditSelectionBox?.startRow == row && gridViewController.selectionBoxHolder.cellEditSelectionBox?.startCol == col
    }

    @JvmName("coroutineScopeRef")
    fun getCoroutineScope() : CoroutineScope {
        return coroutineScope
    }

    /**
     * Reads straight from the controller; nothing is cached here.
     */
    internal fun getCachedCellContent(row: Int, col: Int): CellContent? {
        return gridViewController.getCellContent(row, col)
    }

    /**
     * Finds the tiles a cell overlaps by dividing the cell's zoomed top, left, bottom and right by
     * the tile size, and marks each cached one stale so updateTileData renders it again. Example:
     * tile size 256 and a cell at top 500 with height 30 give tile rows 500 / 256 = 1 to 530 / 256
     * = 2.
     */
    internal fun redrawBitmap(row: Int, col: Int, addToRedraw: Boolean) {

        val tileSize = ZGridConstants.PANESIZE * gridViewController.getScaleValue()
        val rTop = GridViewUtils.multiplyFactor(gridViewController.getRowTop(row), gridViewController.getZoom())
        val tileRowSt = (rTop / tileSize).toInt()
        val cLeft = GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(col), gridViewController.getZoom())
        val tileColSt = (cLeft / tileSize).toInt()
        val tileColEnd = ((cLeft + GridViewUtils.multiplyFactor(gridViewController.getColumnWidth(col), gridViewController.getZoom())) / tileSize).toInt()
        val tileRowEnd = ((rTop + GridViewUtils.multiplyFactor(gridViewController.getRowHeight(row), gridViewController.getZoom())) / tileSize).toInt()
        val strBuilder = StringBuilder()
        for (i in tileRowSt..tileRowEnd) {
            for (j in tileColSt..tileColEnd) {
                // The pane comes from the cell itself, so every tile under the cell uses the same
                // pane.
                val paneArea = getPaneArea(row, col)
                strBuilder.delete()
                // Tile key format: tileRow:tileCol:paneArea
                strBuilder.append(i, ":", j, ":", paneArea)
                // Tiles missing from the cache need no marking; updateTileData renders them
                // anyway.
                val tileInfo = mMemoryCache.get(strBuilder.toString())
                if (tileInfo != null) {
                    // With addToRedraw, a key already queued is left alone; without it, tiles are
                    // only marked stale and not queued.
                    if (!redrawBitmapList.contains(strBuilder.toString()) || !addToRedraw) {
                        tileInfo.isDataAvailable = false
                        if (addToRedraw) {
                            redrawBitmapList.add(strBuilder.toString())
                        }
                    }
                }
            }
        }
    }
    /**
     * Splits each queued key back into tile row, tile column and pane, marks the tile stale and
     * requests it, then hands the results to updateBlockTileArea. The walk runs over a copy, and
     * the list is cleared at the end.
     */
    internal fun calcBitmapToBeRedrawn() {
        val iterator = (ArrayList(redrawBitmapList) as ArrayList<String>).iterator()
        var size = redrawBitmapList.size

        var bitmapKeyList = listOf<Deferred<Pair<String, TileInfo>>>()

        var i = 0
        // size caps the walk at the list length read before the loop.
        while (iterator.hasNext() && i < size) {
            val key = iterator.next()
            if (key.isNotEmpty()) {
                // Example: a key 4:9: followed by the pane splits into 4, 9 and the pane name; the
                // pane name must contain no colon for index 2 to hold it whole.
                val tileRowSt = key.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                val tileColSt = key.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
                val paneArea = key.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[2]
                mMemoryCache.get(key)?.isDataAvailable = false

                val deferredTile = updateTileData(key, tileRowSt, tileColSt, paneArea)
                if (deferredTile != null) {
                    bitmapKeyList = bitmapKeyList + deferredTile
                }
            }
            i++
        }
        // Keys whose render could not start are dropped with the rest; they stay marked stale, so
        // a later pass renders them.
        redrawBitmapList.clear()
        if (bitmapKeyList.isNotEmpty()){
            updateBlockTileArea(bitmapKeyList)
        }
    }

    /**
     * Maps a cell to its pane: PANE_1 for frozen rows or frozen columns, or for the frozen corner
     * when both are frozen; PANE_2 for frozen rows over scrolling columns; PANE_3 for frozen
     * columns beside scrolling rows; PANE_0 otherwise. Example: 2 frozen rows and 1 frozen column
     * put cell (1, 3) in PANE_2.
     */
    private fun getPaneArea(row: Int, col: Int): String {
        var paneArea: String

        paneArea = ZGridConstants.PANE_0
        val freezeCellsInfo = gridViewController.gridManager.freezeCellsInfo
        if (freezeCellsInfo != null) {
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


    /**
     * Starts one background job that renders a whole tile range of a pane with invalidation on. It
     * is skipped without metadata or once the scope is cancelled.
     */
    private fun cacheBitmapOutsideViewport(rowSt: Int, rowEnd: Int, colSt: Int, colEnd: Int, paneArea: String) {
        gridViewController.gridMetaData?.let {
            val workerThread = WorkerThread(canvasCellView.context, this, rowSt, rowEnd, colSt, colEnd, paneArea, true, it)
            if (coroutineScope.isActive) {
                defaultLaunch(workerThread)
            }
        }
        }

    /**
     * Switches batched full-pass mode on or off; either way, cached tiles are treated as stale on
     * their next request.
     */
    internal fun setValidateOnUi(validateOnUI: Boolean) {
        validateOnUIThread = validateOnUI
        paintFullViewPort = validateOnUI
        isClearInitiated = true
    }

    /**
     * Asks the view to redraw the grid.
     */
    internal fun invalidate() {
        canvasCellView.invalidateGrid()
    }

    /**
     * Turns the controller's int list for the cell into a range; an empty list gives null.
     */
    fun getMergeCell(row: Int, col: Int): GRange<Any>? {
        val intList = gridViewController.getMergeCell(row, col)
        if (intList.isNotEmpty()) {
            return GridViewUtils.getGRange(intList)
        }
        return null
    }

    /**
     * Cancels all tile work and swaps in a new job and scope so later passes can launch again. The
     * main cache and the redraw queue are cleared; the running-thread keys are left as they are.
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
     * Queues every tile under the cell range for redraw, then reloads them all at once. Example:
     * rows 0..1 and columns 0..2 call redrawBitmap six times.
     */
    fun updateGridRangeArea(startRow: Int, startCol: Int, endRow: Int, endCol: Int) {
        for (row in startRow..endRow) {
            for (col in startCol..endCol) {
                redrawBitmap(row, col, true)
            }
        }
        calcBitmapToBeRedrawn()
    }


    /**
     * Wraps one ComputeGridData job. The first constructor renders a single tile and
     * callWithReturn returns its key and TileInfo; the second renders a range of tiles through
     * call.
     */
    private inner class WorkerThread {
        var computeGridData: ComputeGridData
        var invalidateGrid = false
        var calcMultipleTile = false
        var gridDataController: GridDataController

        /**
         * Single-tile job: the tile's cell range, its tile row and column, the pane, and the
         * TileInfo to fill.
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
         * Range job. cacheBitmapOutsideViewport passes tile-index bounds and a pane here.
         */
        internal constructor(context: Context, gridDataController: GridDataController, rangeStartRow: Int, rangeEndRow: Int, rangeStartCol: Int,
                             rangeEndCol: Int, paneArea: String, invalidateGrid: Boolean, gridMetaData: GridMetaData) {
            computeGridData = ComputeGridData(context, gridDataController, rangeStartRow, rangeEndRow, rangeStartCol, rangeEndCol,
                    paneArea, gridMetaData, gridViewController.sheetMetaData)
            this.gridDataController = gridDataController
            this.invalidateGrid = invalidateGrid
            calcMultipleTile = true
        }

        /**
         * Runs on Dispatchers.Default through defaultLaunch. It returns early once the scope has
         * been cancelled; otherwise it renders and, if asked to, requests a redraw.
         */
        fun call() {
            this@GridDataController.gridViewController.setDrawing(true)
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

        /**
         * Used by the async jobs of updateTileData; the unchecked cast requires calcBitmap to
         * return a key and TileInfo pair.
         */
        fun callWithReturn(): Pair<String, TileInfo> {
        this@GridDataController.gridViewController.setDrawing(true)
        return  computeGridData.calcBitmap() as Pair<String, TileInfo>
        }
    }

    private fun defaultLaunch(workerThread: WorkerThread) {
        // Uncaught worker exceptions go to this handler. The tiles are drawn on
        // Dispatchers.Default, off the main thread.
        coroutineScope.launch(Dispatchers.Default + corountineExceptionHandler) {
            workerThread.call()
        }
    }

    /**
     * Clears the scroll flag, cancels and replaces the coroutine scope, has the controller refresh
     * its top view and scroll bars, then invalidates the whole view.
     */
    fun refreshGridDirection() {
        TouchHandler.isScrolling = false
        shutDownThreads()
        gridViewController.refreshTopView()
        gridViewController.resetScrollBars()
        canvasCellView.invalidateView(true)
    }

    /**
     * Prefetch margins apply only at zoom 0.75 or above; at zoom 0.5, for example, the margins are
     * 0.
     */
    private fun allowCache(): Boolean {
        return gridViewController.getZoom() >= 0.75f
    }


    /**
     * Availability codes 1 and 2 allow a render on the incremental path.
     */
    internal fun isBitmapDataAvailable(availability: Int): Boolean {
        return availability == 1 || availability == 2
    }

    /**
     * Only availability code 1 marks a tile's data as available; with 2, the tile renders but
     * stays marked unavailable.
     */
    internal fun isTileDataAvailable(availability: Int): Boolean {
        return availability == 1
    }

}
