package com.zoho.grid.android.zgridview.grid

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.DisplayMetrics

import androidx.core.content.ContextCompat
import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.grid.helper.HeaderPaneInfo
import com.zoho.grid.android.zgridview.grid.helper.MemoryCache
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.utils.setFillPaint
import com.zoho.grid.android.zgridview.utils.setStrokePaint
import com.zoho.grid.android.zgridview.view.CanvasCellView
import com.zoho.grid.android.zgridview.view.TouchHandler

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class GridDataController(private var canvasCellView: CanvasCellView, val gridViewController: GridViewController) {


    private var rowSt: Int = 0
    private var rowEnd: Int = 0
    private var colSt: Int = 0
    internal var coRightPoint: Float = 0f
    internal var coLeftPoint: Float = 0f

    private var freezeRowSt: Int = 0
    private var freezeRowEnd: Int = 0
    private var freezeColSt: Int = 0
    private var freezeColEnd: Int = 0
    private var colEnd: Int = 0
    private var paintFullViewPort: Boolean = true
    private var defaultTextSize = 13.333333f
    var isThreadsRunning = false
    var coroutineScope: CoroutineScope
    var corountineExceptionHandler: CoroutineExceptionHandler
    var isClearInitiated = false


    private var validateOnUIThread : Boolean = false
    private var redrawBitmapList: ArrayList<String> = ArrayList()
    private var refreshViewportPane = false
    private var robotoMedium : Typeface? = null
    private lateinit var key:StringBuilder
    private var isInfiniteScroll : Boolean = false
    private lateinit var mDisplayMetric: DisplayMetrics


    internal var paneHeaderInfo: HeaderPaneInfo
    internal var freezePaneHeaderInfo: HeaderPaneInfo
    internal var horizontalTextPadding: Float = 0f
    internal var verticalTextPadding: Float = 0f
    internal var defaultHorPadding: Float = 0f
    internal var gridLinePaintStroke: Paint
    var whitePaint: Paint
        private set
    private lateinit var whiteTextPaint: TextPaint


    private lateinit var redTextPaint: TextPaint
    private lateinit var blackTextPaint: TextPaint
    private lateinit var threadExecutorJob: CompletableJob

    private val mMemoryCache: BitmapCache

    private var cacheViewports: ViewportBoundaries

    init {
        cacheViewports = ViewportBoundaries()

        mDisplayMetric = canvasCellView.context.applicationContext.resources.displayMetrics
        // Scales the controller's density-independent padding to pixels, e.g. 4 at density 2.0
        // gives 8 px.
        horizontalTextPadding =
            mDisplayMetric.density * gridViewController.horizontalTextPadding
        verticalTextPadding =
            mDisplayMetric.density * gridViewController.verticalTextPadding
        // Two density-independent units in pixels, e.g. 6 px at density 3.0.
        defaultHorPadding = 2 * mDisplayMetric.density

        coRightPoint = -1f;
        coLeftPoint = -1f;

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
        // Cancelling threadExecutorJob cancels every coroutine launched here, and all of them run
        // on the main thread.
        coroutineScope = CoroutineScope(Dispatchers.Main + threadExecutorJob)
        // The empty handler consumes any exception from a coroutine launched with it, so that
        // exception never reaches the thread's default handler.
        corountineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

        // A quarter of the max VM memory, in kilobytes, goes to the tile cache.
        val cacheSize = (Runtime.getRuntime().maxMemory() / 1024 / 4).toInt()

        // With a 256 MiB heap limit, cacheSize is 268435456 / 1024 / 4 = 65536.
        mMemoryCache = MemoryCache(cacheSize)

        with(whitePaint) {
            // -0x1 is 0xFFFFFFFF as ARGB, which is opaque white.
            setFillPaint(this, -0x1, false)
        }

        with(redTextPaint) {
            setFillPaint(this, ContextCompat.getColor(canvasCellView.context,R.color.filter_header_color), true)
        }

        with(blackTextPaint) {
            setFillPaint(this, ContextCompat.getColor(canvasCellView.context,R.color.header_text_color), true)
        }

        with(whiteTextPaint) {
            setFillPaint(this, -0x1, true)
        }

        with(gridLinePaintStroke){
            setStrokePaint(this, 1.5f,ContextCompat.getColor(canvasCellView.context,R.color.long_header_divider), true)
        }
    }


 /**
  * This resets the shared viewport boundaries held by gridManager, not this class's own freeze
  * fields.
  */
 fun resetFreezeValues() {
    gridViewController.gridManager.viewportBoundaries.freezeStartRow = 0
    gridViewController.gridManager.viewportBoundaries.freezeendRow = 0
    gridViewController.gridManager.viewportBoundaries.freezestartCol = 0
    gridViewController.gridManager.viewportBoundaries.freezeendCol = 0
    gridViewController.gridManager.viewportBoundaries.horizontalFreezeScroll = 0f
    gridViewController.gridManager.viewportBoundaries.verticalFreezeScroll = 0f
}

fun updateInfiniteScroll() {
    // Only ever switched on; nothing in this class sets it back to false.
    this@GridDataController.isInfiniteScroll = true
}

/**
 * Reads TouchHandler's companion-level state, not state of this controller or its view.
 */
fun isScrolling() = TouchHandler.isScrolling()

/**
 * A string-keyed tile store with a separate temporary map, a queue of Bitmaps, and a record of
 * keys whose work is running.
 */
interface BitmapCache {
        fun get(key: String): TileInfo?
        fun clearAll()
        fun put(key: String, value: TileInfo)
        fun sizeOf(): Int
        fun addAll(tempMapCopy: LinkedHashMap<String, TileInfo>)
        fun addToBitmapQueue(bitmap: Bitmap)
        fun getBitmapFromQueue() : Bitmap
        fun isBitmapQueueEmpty():Boolean
        fun clearBitmapQueue()
        fun clearTemp()
        fun putTemp(key: String, value: TileInfo)
        fun getTempMap():LinkedHashMap<String, TileInfo>
        fun tempMapSize():Int
        fun remove(key: String)
        fun sizeOfBitmapQueue():Int
        fun isThreadRunning(key: String):Boolean
        fun addToRunningThreadsCache(key: String)
        fun removeFromRunningThreadsCache(key: String)

        fun clearRunningThreadCache()
}

}
