/*
 * Draws the grid through a hardware-layered View: each onDraw hands its canvas to ClipGridLayout
 * along with the GridDataController that holds pane and cell state. Callers refresh that state
 * through invalidateView, which either resets grid properties or recomputes pane areas, reapplies
 * stored layout params and requests a redraw. A Handler-posted runnable reports the end of drawing
 * once frames stop arriving. getContentBitmap renders a cell range off screen into a new white
 * bitmap through ComputeGridData.
 */
package com.zoho.grid.android.zgridview.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.ClipGridLayout
import com.zoho.grid.android.zgridview.grid.ComputeGridData
import com.zoho.grid.android.zgridview.grid.GridDataController
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.GridViewUtils.divideFactor
import com.zoho.grid.android.zgridview.utils.GridViewUtils.multiplyFactor
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.utils.ZGridConstants.Companion.DEFAULT_BITMAP_ZOOM

class CanvasCellView(context: Context, private var gridViewController: GridViewController) : View(context) {
  private var layoutParams: RelativeLayout.LayoutParams? = null

  /**
   * The setter passes the new value to setZoomListener before storing it, so reading zoom during
   * that call still gives the old value; the initial value from getDefaultZoom bypasses the
   * setter.
   */
  internal var zoom = GridViewUtils.getDefaultZoom(context)
    set(zoom) {
      gridViewController.setZoomListener(zoom)
      field = zoom
    }
  /**
   * The no-argument Handler uses the looper of the thread that constructs this view, so
   * testRunnable runs on that thread.
   */
  private var testHandler = Handler()
  /**
   * When true, size changes still reach View but are not forwarded to
   * gridManager.onGridSizeChanged.
   */
  internal var skipGridSizeChange: Boolean = false

  init {
    setLayerType(View.LAYER_TYPE_HARDWARE, null)
  }

  internal var gridDataController = GridDataController(this, gridViewController)
  private var clipGridLayout = ClipGridLayout(context, this, gridViewController)
  private var isZoom: Boolean = false

  // Marks drawing as finished once no frame has been drawn for a while
  private var testRunnable = object : Runnable {
    override fun run() {
      gridViewController.setDrawing(false)
      gridViewController.drawTestListener?.onDrawEnd()
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    if (!skipGridSizeChange) {
      gridViewController.gridManager.onGridSizeChanged(w, h, oldw, oldh)
    }
  }

  private fun removeCallback() {
    testHandler.removeCallbacks(testRunnable)
  }

  /**
   * Each frame removes and reposts the runnable, so it runs 2000 ms after the last draw: frames at
   * 0 and 500 ms give one onDrawEnd at 2500 ms.
   */
  private fun addCallback() {
    testHandler.postDelayed(testRunnable, 2000)
  }

  /**
   * The pending end callback is cancelled before drawing, so it cannot fire while a frame is in
   * progress; all cell painting is delegated to clipGridLayout.
   */
  override fun onDraw(canvas: Canvas) {
    removeCallback()
    super.onDraw(canvas)
    clipGridLayout.clipRectLayout(canvas, gridDataController)
    addCallback()
  }

  internal fun invalidateView(resetPaneInfo: Boolean) {
    mainThread(resetPaneInfo)
  }

  /**
   * Runs on the caller's thread. With resetPaneInfo true it resets grid properties and recomputes
   * pane areas but neither reapplies layout params nor invalidates, so no redraw follows from this
   * call; with false it recomputes panes, reapplies layoutParams and invalidates.
   */
  private fun mainThread(resetPaneInfo: Boolean) {
    if (resetPaneInfo)
      gridDataController.resetGridProperties()

    gridDataController.updatePaneInfoArea()

    if (!resetPaneInfo) {
      updateLayoutParams()
      invalidateGrid()
    }
  }

  internal fun updatePaneInfoArea() {
    gridDataController.updatePaneInfoArea()
  }


  internal fun updateGridInfo() {
    gridDataController.updateGridCell()
  }


  internal fun updateHeaderPaint() {
    gridDataController.updateHeaderPaint()
  }

  fun setIsZoom(isZoom: Boolean) {
    this.isZoom = isZoom
  }

  fun setValidateOnUi(validateOnUi: Boolean) {
    // This also clears the shared TouchHandler.isScrolling flag.
    TouchHandler.isScrolling = false
    gridDataController.setValidateOnUi(validateOnUi)
  }

  /**
   * Draws the given cell range into a bitmap
   * @param rowStart the start row index
   * @param rowEnd the end row index
   * @param colStart the start column index
   * @param colEnd the end column index
   */
  fun getContentBitmap(rowStart: Int, rowEnd: Int, colStart: Int, colEnd: Int): Bitmap? {

    // Stays null, and null is returned, when gridViewController has no gridMetaData.
    var bitmap: Bitmap? = null

    val gridMetaData: GridMetaData? = gridViewController.gridMetaData
    gridMetaData?.let {
      val computeGridData = ComputeGridData(context, rowStart, rowEnd, colStart, colEnd, 0, 0, ZGridConstants.PANE_0, gridDataController, TileInfo(),
              gridMetaData, gridViewController.sheetMetaData)

      // The width source depends on which of coLeftPoint and coRightPoint are positive. In every
      // branch the height runs from the top of rowStart to the bottom of rowEnd: tops 0 and 40
      // with a last height of 20 give 60. Bitmap.createBitmap throws on a zero or negative size.
      if (gridDataController.coLeftPoint > 0 && gridDataController.coRightPoint > 0) {
        bitmap = Bitmap.createBitmap(
                multiplyFactor(
                        (divideFactor(gridDataController.coRightPoint, ZGridConstants.DEFAULT_BITMAP_ZOOM).toInt()
                                - divideFactor(gridDataController.coLeftPoint, ZGridConstants.DEFAULT_BITMAP_ZOOM).toInt()).toFloat(),
                        DEFAULT_BITMAP_ZOOM).toInt(),
                multiplyFactor(it.getRowTop(rowEnd) - it.getRowTop(rowStart) + it.getRowHeight(rowEnd),
                        DEFAULT_BITMAP_ZOOM).toInt(), Bitmap.Config.ARGB_8888)

        bitmap?.let { contentBitmap ->
          val canvas = Canvas(contentBitmap)
          // A fresh ARGB_8888 bitmap is transparent, so it is filled white before the cells are
          // laid out over it.
          canvas.drawColor(Color.WHITE)
          // The bitmap's canvas is given to computeGridData before calcCellsRect runs. The row top
          // and column left are passed as the origin offsets.
          computeGridData.canvas = canvas
          computeGridData.calcCellsRect(rowStart, rowEnd, colStart, colEnd, multiplyFactor(gridMetaData.getRowTop(rowStart), DEFAULT_BITMAP_ZOOM),
                  multiplyFactor(gridMetaData.getColLeft(colStart), DEFAULT_BITMAP_ZOOM), false)
        }
      } else if (gridDataController.coLeftPoint > 0) {
        // Only coLeftPoint is set: the width runs from that point to the left edge of column
        // colEnd + 1.
        val end = divideFactor(gridDataController.coLeftPoint, ZGridConstants.DEFAULT_BITMAP_ZOOM).toInt().toFloat()
        bitmap = Bitmap.createBitmap(multiplyFactor(it.getColLeft(colEnd + 1), ZGridConstants.DEFAULT_BITMAP_ZOOM).toInt() - multiplyFactor(end, ZGridConstants.DEFAULT_BITMAP_ZOOM).toInt(),
                multiplyFactor(it.getRowTop(rowEnd) - it.getRowTop(rowStart) + it.getRowHeight(rowEnd),
                        DEFAULT_BITMAP_ZOOM).toInt(), Bitmap.Config.ARGB_8888)

        bitmap?.let { contentBitmap ->
          val canvas = Canvas(contentBitmap)
          canvas.drawColor(Color.WHITE)
          // The starting column is end divided by colEnd's width, truncated: end 250 with width
          // 100 gives column 2.
          val colIndex = (end / gridMetaData.getColWidth(colEnd)).toInt()
          computeGridData.canvas = canvas
          computeGridData.calcCellsRect(rowStart, rowEnd, colStart, colEnd, multiplyFactor(gridMetaData.getRowTop(rowStart), DEFAULT_BITMAP_ZOOM),
                  multiplyFactor(gridMetaData.getColLeft(colIndex), DEFAULT_BITMAP_ZOOM), false)
        }

      } else {
        // Neither point is set: the width covers colStart's left edge through colEnd's right edge.
        // For example, lefts 0 and 100 with a width of 50 give 150.
        bitmap = Bitmap.createBitmap(
                multiplyFactor(it.getColLeft(colEnd) - it.getColLeft(colStart) + it.getColWidth(colEnd), DEFAULT_BITMAP_ZOOM).toInt(),
                multiplyFactor(it.getRowTop(rowEnd) - it.getRowTop(rowStart) + it.getRowHeight(rowEnd),
                        DEFAULT_BITMAP_ZOOM).toInt(), Bitmap.Config.ARGB_8888)

        bitmap?.let { contentBitmap ->
          val canvas = Canvas(contentBitmap)
          canvas.drawColor(Color.WHITE)
          computeGridData.canvas = canvas
          computeGridData.calcCellsRect(rowStart, rowEnd, colStart, colEnd, multiplyFactor(gridMetaData.getRowTop(rowStart), DEFAULT_BITMAP_ZOOM),
                  multiplyFactor(gridMetaData.getColLeft(colStart), DEFAULT_BITMAP_ZOOM), false)
        }
      }
    }
    return bitmap

  }

  /**
   * invalidate must be called on the UI thread; other threads use
   * invalidateGridFromBackgroundThread, whose postInvalidate can be called from any thread.
   */
  internal fun invalidateGrid() {
    this.invalidate()
  }

  internal fun invalidateGridFromBackgroundThread() {
    this.postInvalidate()
  }

  private fun updateLayoutParams() {
    // Reapplies whatever setLayoutParameters last stored. View.setLayoutParams rejects null, so
    // params must be stored before invalidateView(false).
    setLayoutParams(layoutParams)
  }

  /**
   * Only stores the params; they take effect on the next invalidateView(false).
   */
  fun setLayoutParameters(lp: RelativeLayout.LayoutParams) {
    layoutParams = lp
  }
}
