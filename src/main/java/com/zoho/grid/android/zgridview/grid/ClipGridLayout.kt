/*
 * Paints one frame of a spreadsheet-style grid onto a Canvas: header backgrounds and dividers,
 * header selection highlights, the select-all corner image, row and column headers, cached
 * cell-bitmap tiles, freeze-pane dividers, selection boxes and an optional lock overlay.
 * clipRectLayout is the entry point; it takes either a left-to-right or a mirrored right-to-left
 * path, reads header sizes, freeze sizes and the viewport's scroll offsets and row/column ranges
 * from the GridViewController, then splits the cell area into one, two or four panes by freeze
 * mode. Each pane and header band is drawn inside its own save/clip/restore, so one pane's content
 * cannot spill into another. Pane content comes from bitmap tiles looked up in the
 * GridDataController's memory cache by a "vertical:horizontal:pane" key, scaled by zoom and
 * shifted by that pane's scroll. Paints, the Matrix and the key StringBuilder are mutable fields
 * reused on every draw, so draws must not overlap.
 */
package com.zoho.grid.android.zgridview.grid

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.View

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.helper.HeaderPaneInfo
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.SpreadsheetHolder
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.utils.delete
import com.zoho.grid.android.zgridview.utils.setFillPaint
import com.zoho.grid.android.zgridview.utils.setStrokePaint
import com.zoho.grid.android.zgridview.view.CanvasCellView

/**
 * Holds the context for colors and drawables, the CanvasCellView whose width and height bound
 * every rectangle, and the GridViewController that supplies geometry, zoom, RTL state, selection
 * boxes and header text.
 */
class ClipGridLayout(private val context: Context, private val canvasCellView: CanvasCellView, private var gridViewController: GridViewController) {
    /**
     * Replaced on every clipRectLayout call; drawBitmap reads it with a safe call, so before the
     * first layout no tiles are drawn.
     */
    private var gridDataController: GridDataController? = null

    /**
     * Created lazily on the first layout call with that call's GridDataController and kept
     * afterwards; every use goes through a safe call, so drawing helpers are skipped while it is
     * still null.
     */
    private var drawGridComponent: DrawGridComponent? = null

    /**
     * Fill for the row and column header strips.
     */
    private val paintRect = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Shared stroke paint whose color changes during a frame: the header divider color for header
     * lines and the freeze-pane color in clipFreezeDivider. Each path that needs the header color
     * sets it again before drawing, because a previous freeze divider leaves this paint recolored.
     */
    private val gridLinePaintStroke = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Fill for the whole cell area underneath the tiles, so any tile absent from the cache shows
     * this color.
     */
    private val gridRect = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Stroke for the long lines that extend each header divider across the cell area.
     */
    private val longDivider = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Fill whose color is switched between two selection colors inside drawSelectedHeaderPaint;
     * only its style is fixed at construction.
     */
    private val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val headerDividerColor = ContextCompat.getColor(context, R.color.header_divider)

    /**
     * Width of every divider line; lines are also offset by this amount so they sit just inside an
     * edge, for example a column header 40 px tall gets its bottom divider at y = 38.5.
     */
    private val dividerStroke = 1.5f
    /**
     * Reused for every tile; postScale and postTranslate accumulate, so it is reset after each
     * tile is drawn.
     */
    private val matrix = Matrix()
    /**
     * FILTER_BITMAP_FLAG smooths tiles when they are scaled away from their stored zoom.
     */
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * Reused builder for tile cache keys so no new builder is allocated per tile.
     */
    private val key = StringBuilder()

    /**
     * Configures the fixed paints once; headerPaint and gridLinePaintStroke still have their
     * colors changed later during drawing.
     */
    init {
        setStrokePaint(gridLinePaintStroke, dividerStroke, headerDividerColor, true)
        setFillPaint(paintRect, ContextCompat.getColor(context, R.color.header_bg_color), true)
        setFillPaint(gridRect, ContextCompat.getColor(context, R.color.grey_area_bg_color), true)
        setStrokePaint(longDivider, ContextCompat.getColor(context, R.color.long_header_divider), true)
        headerPaint.style = Paint.Style.FILL
    }

    /**
     * Draws a full frame. RTL hands over entirely to clipRtlRectLayout. Otherwise the order is:
     * cell background, header strips, header divider lines, then per freeze mode the header
     * selection highlights, select-all image, row headers, column headers, cell panes, freeze
     * dividers and selection boxes, and finally the lock overlay. Later draws paint over earlier
     * ones, which is why selection boxes and dividers come after the tiles.
     */
    internal fun clipRectLayout(canvas: Canvas, gridDataController: GridDataController) {
        if (gridViewController.isRtl()) {
            clipRtlRectLayout(canvas, gridDataController)
        } else {
            // Stored so drawBitmap, called further down, reads tiles from this frame's controller.
            this.gridDataController = gridDataController
            if (drawGridComponent == null)
                drawGridComponent = DrawGridComponentImpl(context, gridDataController)

            // In left-to-right layout the cell area starts at (wt, ht): wt is the row header width
            // and ht the column header height.
            val wt = gridViewController.getRowHeaderWidth()
            val ht = gridViewController.getColHeaderHeight()
            val freezeColWt = gridViewController.freezeColWt
            val freezeRowHt = gridViewController.freezeRowHt
            val viewWd = canvasCellView.width
            val viewHt = canvasCellView.height
            // Starts as the view bottom; in the frozen modes it becomes ht + freezeRowHt, the
            // boundary between the frozen rows and the scrolling rows.
            var bottom = viewHt.toFloat()

            // Grey cell background behind all panes, visible wherever no cached tile covers the
            // area.
            canvas.drawRect(wt, ht, viewWd.toFloat(), bottom, gridRect)

            // The top strip spans the full width, so it also fills the top-left corner; the left
            // strip then covers the full height.
            canvas.drawRect(0f, 0f, viewWd.toFloat(), ht, paintRect)
            canvas.drawRect(0f, 0f, wt, bottom, paintRect)

            // Puts the header divider color back, since a freeze divider drawn in the previous
            // frame leaves this paint in the freeze color.
            setStrokePaint(gridLinePaintStroke, dividerStroke, headerDividerColor, false)
            canvas.save()
            // Line under the column header, inset by the stroke width so it stays inside the
            // header strip.
            canvas.drawLine(0f, ht - dividerStroke, canvasCellView.width.toFloat(), ht - dividerStroke, gridLinePaintStroke)
            canvas.restore()
            canvas.save()
            // Line at the right edge of the row header, inset the same way.
            canvas.drawLine(wt - dividerStroke, 0f, wt - dividerStroke, canvasCellView.height.toFloat(), gridLinePaintStroke)
            canvas.restore()

            val viewportBoundaries = gridViewController.gridManager.viewportBoundaries
            // Scroll offsets are combined with the current zoom through
            // GridViewUtils.multiplyFactor; the results are the pixel offsets passed to headers
            // and tiles of the scrolling panes.
            val scrollX = GridViewUtils.multiplyFactor(viewportBoundaries.horizontalScroll, gridViewController.getZoom())
            val scrollY = GridViewUtils.multiplyFactor(viewportBoundaries.verticalScroll, gridViewController.getZoom())
            // Row and column ranges of the scrolling area; header loops walk them inclusively.
            val startRow = viewportBoundaries.startRow
            val endRow = viewportBoundaries.endRow
            val startCol = viewportBoundaries.startCol
            val endCol = viewportBoundaries.endCol

            // If this is null or freezedPane matches none of the four handled values, the frame
            // contains only the backgrounds, the header dividers and possibly the lock overlay.
            val freezeCellsInfo = gridViewController.gridManager.freezeCellsInfo

            // freezedPane 0 means no freeze: one row header band, one column header band and a
            // single pane from (wt, ht) to the view's bottom-right corner. Gridlines are passed as
            // true here regardless of isGridlineVisible.
            if (freezeCellsInfo != null && freezeCellsInfo.freezedPane == 0) {
                drawSelectedHeaderPaint(canvas, wt, ht)
                clipAllSheetImgRect(canvas, wt.toInt(), ht, gridViewController.getZoom(), 0)
                val paneInfo = gridDataController.paneHeaderInfo
                clipRowHeader(canvas, 0f, ht, wt, viewHt.toFloat(), scrollY, scrollX, paneInfo, startRow, endRow, startCol, endCol)
                clipColHeader(canvas, wt, 0f, canvasCellView.width.toFloat(), ht, scrollY, scrollX, gridDataController.paneHeaderInfo, startRow, endRow, startCol, endCol, freezeCellsInfo.freezedPane)
                clipGridPane(canvas, wt, ht, viewWd.toFloat(), viewHt.toFloat(), scrollY, scrollX, gridViewController.getZoom(), true, startRow, endRow, startCol, endCol, ZGridConstants.PANE_0)
                showSelectionBox(canvas, wt, ht)
            } else if (freezeCellsInfo != null && freezeCellsInfo.freezedPane == ZGridConstants.ROW_FREEZED) {
                val freezeStartRow = viewportBoundaries.freezeStartRow
                val freezeEndRow = viewportBoundaries.freezeendRow
                // The frozen rows have their own vertical scroll, combined with zoom the same way
                // as the main scroll.
                val verticalFreezeOffset = GridViewUtils.multiplyFactor(viewportBoundaries.verticalFreezeScroll, gridViewController.getZoom())
                drawSelectedHeaderPaint(canvas, wt, ht)
                clipAllSheetImgRect(canvas, wt.toInt(), ht, gridViewController.getZoom(), 0)
                // Example: ht 40 and freezeRowHt 120 give bottom 160, so frozen rows are clipped
                // to 40..160, scrolling rows to 160..view height, and the divider runs at y 158.5.
                bottom = ht + freezeRowHt
                clipRowHeader(canvas, 0f, ht, wt, bottom, verticalFreezeOffset, scrollX, gridDataController.getPaneFreezeHeaderInfo(), freezeStartRow, freezeEndRow, startCol, endCol)
                clipRowHeader(canvas, 0f, bottom, wt, canvasCellView.height.toFloat(), scrollY, scrollX, gridDataController.getPaneHeaderInfo(), startRow, endRow, startCol, endCol)
                // The column header and the lower pane start at wt + freezeColWt rather than at
                // wt.
                clipColHeader(canvas, wt + freezeColWt, 0f, canvasCellView.width.toFloat(), ht, scrollY, scrollX, gridDataController.getPaneHeaderInfo(), startRow, endRow, startCol, endCol, freezeCellsInfo.freezedPane)
                clipGridPane(canvas, wt, ht, viewWd.toFloat(), bottom, verticalFreezeOffset, scrollX, gridViewController.getZoom(), gridViewController.isGridlineVisible, freezeStartRow, freezeEndRow, startCol, endCol, ZGridConstants.PANE_1)
                clipGridPane(canvas, wt + freezeColWt, bottom, canvasCellView.width.toFloat(), canvasCellView.height.toFloat(), scrollY, scrollX, gridViewController.getZoom(), gridViewController.isGridlineVisible, startRow, endRow, startCol, endCol, ZGridConstants.PANE_0)
                // Drawn after both panes so the divider lies on top of the tiles.
                clipFreezeDivider(canvas, 0f, bottom - dividerStroke, canvasCellView.width.toFloat(), bottom - dividerStroke)
                showSelectionBox(canvas, wt, ht)
            } else if (freezeCellsInfo != null && freezeCellsInfo.freezedPane == ZGridConstants.COLUMN_FREEZED) {
                val freezestartCol = viewportBoundaries.freezestartCol
                val freezeendCol = viewportBoundaries.freezeendCol
                val horizontalFreezeOffset = GridViewUtils.multiplyFactor(viewportBoundaries.horizontalFreezeScroll, gridViewController.getZoom())
                drawSelectedHeaderPaint(canvas, wt, ht)
                clipAllSheetImgRect(canvas, wt.toInt(), ht, gridViewController.getZoom(), 0)
                bottom = ht + freezeRowHt
                clipRowHeader(canvas, 0f, bottom, wt, canvasCellView.height.toFloat(), scrollY, scrollX, gridDataController.getPaneHeaderInfo(), startRow, endRow, startCol, endCol)
                // Frozen column headers are clipped to wt..wt + freezeColWt and shifted by the
                // frozen horizontal offset; the next call draws the scrolling column headers to
                // the right of them.
                clipColHeader(canvas, wt, 0f, wt + freezeColWt, ht, scrollY, horizontalFreezeOffset, gridDataController.getPaneFreezeHeaderInfo(), startRow, endRow, freezestartCol, freezeendCol, freezeCellsInfo.freezedPane)
                clipColHeader(canvas, wt + freezeColWt, 0f, canvasCellView.width.toFloat(), ht, scrollY, scrollX, gridDataController.getPaneHeaderInfo(), startRow, endRow, startCol, endCol, freezeCellsInfo.freezedPane)
                // Frozen-column pane spans the full height below the column header, from wt to wt
                // + freezeColWt.
                clipGridPane(canvas, wt, ht, freezeColWt + wt, canvasCellView.height.toFloat(), scrollY, horizontalFreezeOffset, gridViewController.getZoom(), gridViewController.isGridlineVisible, startRow, endRow, freezestartCol, freezeendCol, ZGridConstants.PANE_1)
                clipGridPane(canvas, wt + freezeColWt, bottom, canvasCellView.width.toFloat(), canvasCellView.height.toFloat(), scrollY, scrollX, gridViewController.getZoom(), gridViewController.isGridlineVisible, startRow, endRow, startCol, endCol, ZGridConstants.PANE_0)
                // Vertical divider at wt + freezeColWt - 1.5, just inside the frozen band's right
                // edge.
                clipFreezeDivider(canvas, wt + freezeColWt - dividerStroke, 0f, wt + freezeColWt - dividerStroke, canvasCellView.height.toFloat())
                showSelectionBox(canvas, wt, ht)
            } else if (freezeCellsInfo != null && freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                val freezestartCol = viewportBoundaries.freezestartCol
                val freezeendCol = viewportBoundaries.freezeendCol
                val freezeStartRow = viewportBoundaries.freezeStartRow
                val freezeEndRow = viewportBoundaries.freezeendRow
                val horizontalFreezeOffset = GridViewUtils.multiplyFactor(viewportBoundaries.horizontalFreezeScroll, gridViewController.getZoom())
                val verticalFreezeOffset = GridViewUtils.multiplyFactor(viewportBoundaries.verticalFreezeScroll, gridViewController.getZoom())
                drawSelectedHeaderPaint(canvas, wt, ht)
                clipAllSheetImgRect(canvas, wt.toInt(), ht, gridViewController.getZoom(), 0)
                bottom = ht + freezeRowHt
                // Row headers are split at bottom: frozen rows use the freeze header info and
                // vertical freeze offset, scrolling rows the main header info and scrollY.
                clipRowHeader(canvas, 0f, ht, wt, bottom, verticalFreezeOffset, scrollX, gridDataController.getPaneFreezeHeaderInfo(), freezeStartRow, freezeEndRow, freezestartCol, freezeendCol)
                clipRowHeader(canvas, 0f, bottom, wt, canvasCellView.height.toFloat(), scrollY, scrollX, gridDataController.getPaneHeaderInfo(), startRow, endRow, startCol, endCol)
                // Column headers are split at wt + freezeColWt in the same way, the frozen part
                // shifted by the horizontal freeze offset.
                clipColHeader(canvas, wt, 0f, wt + freezeColWt, ht, scrollY, horizontalFreezeOffset, gridDataController.getPaneFreezeHeaderInfo(), freezeStartRow, freezeEndRow, freezestartCol, freezeendCol, freezeCellsInfo.freezedPane)
                clipColHeader(canvas, wt + freezeColWt, 0f, canvasCellView.width.toFloat(), ht, scrollY, scrollX, gridDataController.getPaneHeaderInfo(), startRow, endRow, startCol, endCol, freezeCellsInfo.freezedPane)
                clipGridPane(canvas, wt, ht, freezeColWt + wt, bottom, verticalFreezeOffset, horizontalFreezeOffset, gridViewController.getZoom(), gridViewController.isGridlineVisible, freezeStartRow, freezeEndRow, freezestartCol, freezeendCol, ZGridConstants.PANE_1)
                clipGridPane(canvas, wt + freezeColWt, ht, canvasCellView.width.toFloat(), bottom, verticalFreezeOffset, scrollX, gridViewController.getZoom(), gridViewController.isGridlineVisible, freezeStartRow, freezeEndRow, startCol, endCol, ZGridConstants.PANE_2)
                clipGridPane(canvas, wt, bottom, freezeColWt + wt, canvasCellView.height.toFloat(), scrollY, horizontalFreezeOffset, gridViewController.getZoom(), gridViewController.isGridlineVisible, startRow, endRow, freezestartCol, freezeendCol, ZGridConstants.PANE_3)
                clipGridPane(canvas, wt + freezeColWt, bottom, canvasCellView.width.toFloat(), canvasCellView.height.toFloat(), scrollY, scrollX, gridViewController.getZoom(), gridViewController.isGridlineVisible, startRow, endRow, startCol, endCol, ZGridConstants.PANE_0)
                // Both dividers are drawn after all four panes so they cross over the tiles.
                clipFreezeDivider(canvas, wt + freezeColWt - dividerStroke, 0f, wt + freezeColWt - dividerStroke, canvasCellView.height.toFloat())
                clipFreezeDivider(canvas, 0f, bottom - dividerStroke, canvasCellView.width.toFloat(), bottom - dividerStroke)
                showSelectionBox(canvas, wt, ht)
            }

            // The lock overlay is drawn last, over the whole view including headers and
            // selections.
            if (gridViewController.isLocked) {
                drawGridComponent?.drawLockSheet(canvas, viewWd, viewHt)
            }

        }
    }

    /**
     * Mirror of the left-to-right path: the row header sits on the right from width - wt to width,
     * and cells fill 0..width - wt. Example: width 1000 and wt 50 put the row header at 950..1000.
     * Many calls pass the left argument larger than the right one; clipGridPane, and clipColHeader
     * in the column-frozen modes, swap them back when clipping.
     */
    private fun clipRtlRectLayout(canvas: Canvas, gridDataController: GridDataController) {
        this.gridDataController = gridDataController
        if (drawGridComponent == null)
            drawGridComponent = DrawGridComponentImpl(context, gridDataController)

        val wt= gridViewController.getRowHeaderWidth()
        val ht= gridViewController.getColHeaderHeight()
        val freezeColWt= gridViewController.freezeColWt
        val freezeRowHt= gridViewController.freezeRowHt
        val viewWd= canvasCellView.width
        val viewHt= canvasCellView.height

        // Cell background from the left edge to the row header's left edge.
        canvas.drawRect(canvasCellView.width - wt, ht, 0f, viewHt.toFloat(), gridRect)

        // Top strip over the full width, then the right-hand row header strip over the full
        // height.
        canvas.drawRect(canvasCellView.width.toFloat(),0f, 0f,ht, paintRect)
        canvas.drawRect(canvasCellView.width.toFloat(),0f, canvasCellView.width - wt,viewHt.toFloat(), paintRect)

        // Restores the header divider color that a previous freeze divider may have changed.
        setStrokePaint(gridLinePaintStroke, dividerStroke, headerDividerColor, false)
        canvas.save()
        canvas.drawLine(0f, ht - dividerStroke, canvasCellView.width.toFloat(), ht - dividerStroke, gridLinePaintStroke)
        canvas.restore()
        canvas.save()
        // Divider at width - wt - 1.5, on the cell side of the row header border.
        canvas.drawLine(canvasCellView.width - wt - dividerStroke, 0f, canvasCellView.width - wt - dividerStroke, canvasCellView.height.toFloat(), gridLinePaintStroke)
        canvas.restore()

        val viewportBoundaries = gridViewController.gridManager.viewportBoundaries
        val scrollX = GridViewUtils.multiplyFactor(viewportBoundaries.horizontalScroll, gridViewController.getZoom())
        val scrollY = GridViewUtils.multiplyFactor(viewportBoundaries.verticalScroll, gridViewController.getZoom())
        val startRow = viewportBoundaries.startRow
        val endRow = viewportBoundaries.endRow
        val startCol = viewportBoundaries.startCol
        val endCol = viewportBoundaries.endCol

        val freezeCellsInfo=gridViewController.gridManager.freezeCellsInfo

        if (freezeCellsInfo!=null && freezeCellsInfo.freezedPane==0){
            drawSelectedHeaderPaint(canvas, wt, ht)
            // The select-all image gets the horizontal extent width - wt..width, which is the
            // top-right corner in this layout.
            clipAllSheetImgRect(canvas, canvasCellView.width, ht, gridViewController.getZoom(), canvasCellView.width - wt.toInt())
            val paneInfo = gridDataController.paneHeaderInfo
            // Row headers occupy the right strip; clipRowHeader clips across the whole width in
            // RTL, so the long dividers reaching left into the cells remain visible.
            clipRowHeader(canvas, canvasCellView.width.toFloat(), ht, canvasCellView.width - wt,
                viewHt.toFloat(), scrollY, scrollX, paneInfo, startRow, endRow, startCol, endCol)
            // In this mode the column header bounds 0..width - wt are already ordered, and
            // clipColHeader does not swap them.
            clipColHeader(canvas, 0f, 0f, canvasCellView.width - wt, ht,
                scrollY, scrollX, gridDataController.paneHeaderInfo, startRow, endRow, startCol, endCol,freezeCellsInfo.freezedPane)
            // clipGridPane swaps lp and rp, so this pane is clipped to 0..width - wt and
            // drawBitmapRtl is told the pane width is width - wt.
            clipGridPane(canvas, canvasCellView.width - wt, ht, 0f, canvasCellView.height.toFloat(),
                scrollY, scrollX, gridViewController.getZoom(), true, startRow, endRow, startCol, endCol, ZGridConstants.PANE_0)
            // Receives wt and ht as in left-to-right layout; showSelectionBox mirrors the canvas
            // itself.
            showSelectionBox(canvas, wt, ht)
        } else if (freezeCellsInfo!=null && freezeCellsInfo.freezedPane==ZGridConstants.ROW_FREEZED){
            val freezestartRow = viewportBoundaries.freezeStartRow
            val freezeendRow = viewportBoundaries.freezeendRow
            val verticalFreezeOffset = GridViewUtils.multiplyFactor(viewportBoundaries.verticalFreezeScroll, gridViewController.getZoom())
            drawSelectedHeaderPaint(canvas, wt, ht)
            clipAllSheetImgRect(canvas, canvasCellView.width, ht, gridViewController.getZoom(), canvasCellView.width - wt.toInt())
            clipRowHeader(canvas, canvasCellView.width.toFloat(), ht, canvasCellView.width - wt,
                ht + freezeRowHt, verticalFreezeOffset, scrollX,
                gridDataController.getPaneFreezeHeaderInfo(), freezestartRow, freezeendRow, startCol, endCol)
            clipRowHeader(canvas, canvasCellView.width.toFloat(), ht + freezeRowHt, canvasCellView.width - wt,
                canvasCellView.height.toFloat(), scrollY, scrollX, gridDataController.getPaneHeaderInfo(), startRow, endRow, startCol, endCol)
            clipColHeader(canvas, 0f, 0f, canvasCellView.width - wt, ht, scrollY, scrollX,
                gridDataController.getPaneHeaderInfo(), startRow, endRow, startCol, endCol,freezeCellsInfo.freezedPane)
            // Frozen-row pane from the row header's left edge to x 0, between ht and ht +
            // freezeRowHt.
            clipGridPane(canvas, canvasCellView.width - wt, ht, 0f, ht + freezeRowHt,
                verticalFreezeOffset, scrollX, gridViewController.getZoom(), gridViewController.isGridlineVisible, freezestartRow, freezeendRow, startCol, endCol, ZGridConstants.PANE_1)
            // The scrolling pane's right edge is width - (wt + freezeColWt), mirroring the wt +
            // freezeColWt start used in left-to-right layout.
            clipGridPane(canvas, canvasCellView.width - (wt + freezeColWt), ht + freezeRowHt, 0f, canvasCellView.height.toFloat(),
                scrollY, scrollX, gridViewController.getZoom(), gridViewController.isGridlineVisible, startRow, endRow, startCol, endCol, ZGridConstants.PANE_0)
            // Horizontal freeze divider across the full width, inset above the frozen band's lower
            // edge by the stroke width.
            clipFreezeDivider(canvas, canvasCellView.width.toFloat(), ht + freezeRowHt - dividerStroke, 0f, ht + freezeRowHt - dividerStroke)
            showSelectionBox(canvas, wt, ht)
        } else if (freezeCellsInfo!=null && freezeCellsInfo.freezedPane==ZGridConstants.COLUMN_FREEZED){
            val freezestartCol = viewportBoundaries.freezestartCol
            val freezeendCol = viewportBoundaries.freezeendCol
            val horizontalFreezeOffset = GridViewUtils.multiplyFactor(viewportBoundaries.horizontalFreezeScroll, gridViewController.getZoom())
            drawSelectedHeaderPaint(canvas, wt, ht)
            clipAllSheetImgRect(canvas, canvasCellView.width, ht, gridViewController.getZoom(), canvasCellView.width - wt.toInt())
            clipRowHeader(canvas, canvasCellView.width.toFloat(), ht+freezeRowHt, canvasCellView.width - wt,
                canvasCellView.height.toFloat(), scrollY, scrollX, gridDataController.getPaneHeaderInfo(), startRow, endRow, startCol, endCol)
            // Bounds are passed right-to-left here; because freezedPane is column-frozen,
            // clipColHeader swaps them before clipping.
            clipColHeader(canvas, canvasCellView.width - wt, 0f, canvasCellView.width - wt - freezeColWt,
                ht, scrollY, horizontalFreezeOffset, gridDataController.getPaneFreezeHeaderInfo(), startRow, endRow, freezestartCol, freezeendCol,freezeCellsInfo.freezedPane)
            clipColHeader(canvas, canvasCellView.width - (wt + freezeColWt), 0f, 0f,
                ht, scrollY, scrollX, gridDataController.getPaneHeaderInfo(), startRow, endRow, startCol, endCol,freezeCellsInfo.freezedPane)
            clipGridPane(canvas, canvasCellView.width - wt, ht, canvasCellView.width - (wt + freezeColWt),
                canvasCellView.height.toFloat(), scrollY, horizontalFreezeOffset, gridViewController.getZoom(),
                gridViewController.isGridlineVisible, startRow, endRow, freezestartCol, freezeendCol, ZGridConstants.PANE_1)
            clipGridPane(canvas, canvasCellView.width - (wt + freezeColWt), ht + freezeRowHt, 0f,
                canvasCellView.height.toFloat(), scrollY, scrollX, gridViewController.getZoom(), gridViewController.isGridlineVisible, startRow, endRow, startCol, endCol, ZGridConstants.PANE_0)
            // x = width - (wt + freezeColWt - 1.5), i.e. 1.5 px to the right of the frozen band's
            // left edge; with width 1000, wt 50 and freezeColWt 200 the line is at 751.5.
            clipFreezeDivider(canvas, canvasCellView.width - (wt + freezeColWt - dividerStroke), 0f,
                canvasCellView.width - (wt + freezeColWt - dividerStroke), canvasCellView.height.toFloat())
            showSelectionBox(canvas, wt, ht)
        } else if (freezeCellsInfo!=null && freezeCellsInfo.freezedPane==ZGridConstants.ROW_COLUMN_FREEZED){
            val freezestartCol = viewportBoundaries.freezestartCol
            val freezeendCol = viewportBoundaries.freezeendCol
            val freezestartRow = viewportBoundaries.freezeStartRow
            val freezeendRow = viewportBoundaries.freezeendRow
            val horizontalFreezeOffset = GridViewUtils.multiplyFactor(viewportBoundaries.horizontalFreezeScroll, gridViewController.getZoom())
            val verticalFreezeOffset = GridViewUtils.multiplyFactor(viewportBoundaries.verticalFreezeScroll, gridViewController.getZoom())
            drawSelectedHeaderPaint(canvas, wt, ht)
            clipAllSheetImgRect(canvas, canvasCellView.width, ht, gridViewController.getZoom(), canvasCellView.width - wt.toInt())
            clipRowHeader(canvas, canvasCellView.width.toFloat(), ht, canvasCellView.width - wt,
                ht+freezeRowHt, verticalFreezeOffset, scrollX,
                gridDataController.getPaneFreezeHeaderInfo(), freezestartRow, freezeendRow, freezestartCol, freezeendCol)
            clipRowHeader(canvas, canvasCellView.width.toFloat(), ht+freezeRowHt, canvasCellView.width - wt,
                canvasCellView.height.toFloat(), scrollY, scrollX, gridDataController.getPaneHeaderInfo(), startRow, endRow, startCol, endCol)
            clipColHeader(canvas, canvasCellView.width - wt, 0f, canvasCellView.width - wt - freezeColWt,
                ht, scrollY, horizontalFreezeOffset, gridDataController.getPaneFreezeHeaderInfo(), freezestartRow, freezeendRow, freezestartCol, freezeendCol,freezeCellsInfo.freezedPane)
            clipColHeader(canvas, canvasCellView.width - (wt + freezeColWt), 0f, 0f,
                ht, scrollY, scrollX, gridDataController.getPaneHeaderInfo(), startRow, endRow, startCol, endCol,freezeCellsInfo.freezedPane)
            // Top frozen-corner pane: frozen rows and frozen columns, both using freeze offsets.
            clipGridPane(canvas, canvasCellView.width - wt, ht, canvasCellView.width - (wt + freezeColWt),
                ht+freezeRowHt, verticalFreezeOffset, horizontalFreezeOffset, gridViewController.getZoom(),
                gridViewController.isGridlineVisible, freezestartRow, freezeendRow, freezestartCol, freezeendCol, ZGridConstants.PANE_1)
            // Top band left of the frozen columns: frozen rows with scrollX.
            clipGridPane(canvas, canvasCellView.width - (wt + freezeColWt), ht, 0f, ht + freezeRowHt,
                verticalFreezeOffset, scrollX, gridViewController.getZoom(),
                gridViewController.isGridlineVisible, freezestartRow, freezeendRow, startCol, endCol, ZGridConstants.PANE_2)
            // Frozen-column band below the frozen rows: scrolling rows with the horizontal freeze
            // offset.
            clipGridPane(canvas, canvasCellView.width - wt, ht + freezeRowHt, canvasCellView.width - (wt + freezeColWt),
                canvasCellView.height.toFloat(), scrollY, horizontalFreezeOffset, gridViewController.getZoom(),
                gridViewController.isGridlineVisible, startRow, endRow, freezestartCol, freezeendCol, ZGridConstants.PANE_3)
            clipGridPane(canvas,canvasCellView.width - (wt + freezeColWt), ht + freezeRowHt, 0f,
                canvasCellView.height.toFloat(), scrollY, scrollX, gridViewController.getZoom(), gridViewController.isGridlineVisible, startRow, endRow, startCol, endCol, ZGridConstants.PANE_0)
            clipFreezeDivider(canvas, canvasCellView.width - (wt + freezeColWt  - dividerStroke), 0f, canvasCellView.width - (wt + freezeColWt - dividerStroke), canvasCellView.height.toFloat())
            clipFreezeDivider(canvas, 0f,  ht + freezeRowHt - dividerStroke,
                canvasCellView.width.toFloat(), ht + freezeRowHt - dividerStroke)
            showSelectionBox(canvas, wt, ht)
        }

        // As in the left-to-right path, the lock overlay covers the frame last.
        if (gridViewController.isLocked)
            drawGridComponent?.drawLockSheet(canvas, viewWd, viewHt)
    }

    /**
     * Draws one freeze divider line. It switches the shared stroke paint to the freeze color and
     * leaves it so; header drawing and the next frame's layout set the header color again.
     */
    private fun clipFreezeDivider(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float){

        setStrokePaint(gridLinePaintStroke, dividerStroke, ContextCompat.getColor(context, R.color.freeze_pane_divider), false)
        canvas.save()
        canvas.drawLine(left, top, right, bottom, gridLinePaintStroke)
        canvas.restore()
    }

    /**
     * Forwards the corner's horizontal extent (right..viewWd), the header height truncated to Int,
     * the zoom and the RTL flag to drawSelectAllImg.
     */
    private fun clipAllSheetImgRect(canvas: Canvas, viewWd: Int, ht: Float, zoom: Float, right: Int) {
        drawGridComponent?.drawSelectAllImg(canvas, right, viewWd, ht.toInt(), zoom, gridViewController.isRtl())
    }

    /**
     * Draws header highlights in three layers: rectangles for the cell selection, then bands for
     * the main selection box when it is visible and of type "Selection" (compared
     * case-insensitively), then rectangles for selected headers in a second color. headerPaint is
     * shared, so each color is set just before the list that uses it.
     */
    private fun drawSelectedHeaderPaint(canvas: Canvas, rowHeaderWt: Float, colHeaderHt: Float){
        headerPaint.color = ContextCompat.getColor(context, R.color.headers_cell_selection_color)

        drawHeaderSelectionPaint(canvas, gridViewController.getCellSelectionHeaderPaintInfo(), headerPaint)

        val mainSelectionBox = gridViewController.getMainSelectionBox()

        if (mainSelectionBox.visibility == View.VISIBLE &&
                mainSelectionBox.selectionBoxType.equals("Selection", ignoreCase = true)) {

            if (gridViewController.isRtl()) {
                // Mirrors the box horizontally: a box at mLeft 300 and width 100 in a 1000-wide
                // view gives a column highlight at 600..700, and the row highlight uses the
                // right-hand strip width - rowHeaderWt..width.
                canvas.drawRect(canvasCellView.width - rowHeaderWt, mainSelectionBox.mTop,
                        canvasCellView.width.toFloat(), mainSelectionBox.mTop + mainSelectionBox.ht, mainSelectionBox.getSelectedRowHeaderPaint())
                canvas.drawRect(canvasCellView.width - mainSelectionBox.mLeft - mainSelectionBox.wt,
                        0f, canvasCellView.width - mainSelectionBox.mLeft, colHeaderHt, mainSelectionBox.getSelectedColumnHeaderPaint())

            } else {
                // The row header band spans 0..rowHeaderWt over the box's vertical extent; the
                // column header band spans 0..colHeaderHt over its horizontal extent.
                canvas.drawRect(0f, mainSelectionBox.mTop, rowHeaderWt,
                        mainSelectionBox.mTop + mainSelectionBox.ht, mainSelectionBox.getSelectedRowHeaderPaint())
                canvas.drawRect(mainSelectionBox.mLeft, 0f,
                        mainSelectionBox.mLeft + mainSelectionBox.wt, colHeaderHt, mainSelectionBox.getSelectedColumnHeaderPaint())
            }

        }

        headerPaint.color = ContextCompat.getColor(context, R.color.headers_selection_color)

        drawHeaderSelectionPaint(canvas, gridViewController.getSelectedHeaderPaintInfo(), headerPaint)

    }

    /**
     * Reads pointerList as consecutive groups of left, top, right, bottom and draws one rectangle
     * per group; for example [0, 40, 50, 60, 50, 0, 120, 40] draws two rectangles. An empty array
     * draws nothing, and the size must be a multiple of four, or the last group reads past the
     * end.
     */
    private fun drawHeaderSelectionPaint(canvas: Canvas,
                                         pointerList: FloatArray, selectionPaint: Paint) {
        var i = 0
        while (i < pointerList.size) {
            canvas.drawRect(pointerList[i], pointerList[i + 1], pointerList[i + 2],
                    pointerList[i + 3], selectionPaint)

            i += 4
        }
    }

    /**
     * Draws every selection overlay in order: main box, active-cell box, the other selection
     * boxes, the copy-paste box, then the cell-edit box, each over the previous ones. mLeft and
     * mTop are the header sizes, used by the component as offsets. The save/restore pair keeps the
     * RTL mirror from affecting later drawing.
     */
    private fun showSelectionBox(canvas: Canvas, mLeft: Float, mTop: Float) {
        canvas.save()
        if (gridViewController.isRtl()) {
            // Scaling x by -1 about width / 2 maps x to width - x (300 becomes 700 in a 1000-wide
            // view), so boxes laid out in left-to-right coordinates appear mirrored; with a y
            // scale of 1, the pivot y has no effect.
            canvas.scale(-1f, 1f, canvasCellView.width / 2f, canvasCellView.width / 2f)
        }
        val mainSelectionBox = gridViewController.getMainSelectionBox()
        val activeSelectionBox = gridViewController.selectionBoxHolder.activeCellSelectionBox

        if (mainSelectionBox.getVisibility() == View.VISIBLE)
            drawGridComponent?.drawMainSelectionBox(mainSelectionBox, canvas, gridViewController.getZoom(), mLeft, mTop, activeSelectionBox)

        // Requires an exact, case-sensitive "ActiveCellSelection" type, unlike the
        // case-insensitive check used for the main box.
        if (activeSelectionBox != null && activeSelectionBox.getVisibility() == View.VISIBLE && activeSelectionBox.selectionBoxType == "ActiveCellSelection") {
            drawGridComponent?.drawActiveSelectionBox(activeSelectionBox, canvas, gridViewController.getZoom(), mLeft, mTop)
        }

        // The size is read once, while the array itself is fetched again on each iteration.
        val arrayLength = gridViewController.getSelectionBoxArray().size
        for (i in 0 until arrayLength) {
            val imageWrapper = gridViewController.getSelectionBoxArray()[i]
            // Boxes of the two user-presence types get an extra drawUpSelectionBox call, passing
            // false and the RTL flag, before the ordinary box is drawn.
            if (imageWrapper.selectionBoxType != "UserPresenceSelection" && imageWrapper.selectionBoxType != "UserPresenceEditSelection") {
                drawGridComponent?.drawSelectionBox(imageWrapper, canvas, gridViewController.getZoom(), mLeft, mTop)
            } else {
                drawGridComponent?.drawUpSelectionBox(imageWrapper, canvas, gridViewController.getZoom(), mLeft, mTop,false, gridViewController.isRtl())
                drawGridComponent?.drawSelectionBox(imageWrapper, canvas, gridViewController.getZoom(), mLeft, mTop)

            }
        }
        // Drawn whenever a copy-paste box exists; no visibility check is made here.
        showCopyPasteSelection(canvas)
        val cellEditSelectionBox = gridViewController.selectionBoxHolder.cellEditSelectionBox
        // When the cell-edit box is visible, it is drawn and then updateCellEditView is called,
        // both while the mirrored canvas state is still in effect.
        if (cellEditSelectionBox != null && cellEditSelectionBox.visibility == View.VISIBLE) {
            drawGridComponent?.drawSelectionRect(cellEditSelectionBox, canvas, gridViewController.getZoom())
            gridViewController.updateCellEditView()
        }
        canvas.restore()
    }

    private fun showCopyPasteSelection(canvas: Canvas) {
        val copyPasteSelection = gridViewController.selectionBoxHolder.copyPasteSelectionBox
        if (copyPasteSelection != null) {
            drawGridComponent?.drawCopyPasteSelection(copyPasteSelection, canvas, gridViewController.getZoom())

        }
    }

    /**
     * Clips to one pane and draws its tiles. In RTL, callers pass lp as the pane's right edge and
     * rp as its left edge; clipRect takes them swapped and the pane width is lp - rp. For example,
     * lp 950 and rp 0 clip 0..950 and give a width of 950.
     */
    private fun clipGridPane(canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float, scrollTop: Float, scrollLeft: Float, zoomVal: Float, isGridLineVisible: Boolean, sRow: Int, eRow: Int, sCol: Int, eCol: Int, paneArea: String) {
        canvas.save()
        if (gridViewController.isRtl()) {
            canvas.clipRect(rp, tp, lp, bp)
            drawBitmapRtl(canvas, lp, tp, sRow, eRow, sCol, eCol, scrollTop, scrollLeft, paneArea, lp - rp, bp - tp)
        } else {
            canvas.clipRect(lp, tp, rp, bp)
            drawBitmap(canvas, lp, tp, sRow, eRow, sCol, eCol, scrollTop, scrollLeft, paneArea, rp - lp, bp - tp)
        }
        canvas.restore()
    }

    /**
     * Clips to the vertical band tp..bp across the whole view width, with rp unused, so the long
     * dividers drawn from each row header into the cells stay visible; the band alone separates
     * frozen from scrolling header rows.
     */
    private fun clipRowHeader(canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float, scrollTop: Float, scrollLeft: Float, paneInfo: HeaderPaneInfo, sRow: Int, eRow: Int, sCol: Int, eCol: Int){

        canvas.save()
        val vwidth = if (gridViewController.isRtl()) {
            0f
        } else {
            canvasCellView.width.toFloat()
        }

        if (gridViewController.isRtl()) {
            canvas.clipRect(vwidth,  tp, lp, bp)
        } else {
            canvas.clipRect(lp, tp, vwidth, bp)
        }

        drawRowHeaders(paneInfo, canvas, scrollTop, scrollLeft, sRow, eRow, sCol, eCol)
        canvas.restore()
    }

    /**
     * Clips from tp down to the view bottom rather than to bp, so each header's long divider can
     * run down through the cells.
     */
    private fun clipColHeader(canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float, scrollTop: Float, scrollLeft: Float, paneInfo: HeaderPaneInfo, sRow: Int, eRow: Int, sCol: Int, eCol: Int,freezedPane: Int){

        canvas.save()

        // Only the column-frozen modes pass right-to-left bounds in RTL, so only they need the
        // swap; modes 0 and row-frozen already pass ordered bounds.
        if (gridViewController.isRtl() && freezedPane!=0 && freezedPane!=ZGridConstants.ROW_FREEZED)
            canvas.clipRect(rp,  tp, lp, canvasCellView.height.toFloat())
        else
            canvas.clipRect(lp, tp, rp, canvasCellView.height.toFloat())

        drawColHeaders(paneInfo, canvas, scrollTop, scrollLeft, sRow, eRow, sCol, eCol)
        canvas.restore()
    }

    /**
     * Walks rows sRow..eRow inclusive, looks up each row's HeaderPaneInfo element by its header
     * text and skips rows with no element. Only vertical positions are shifted by curVerScroll,
     * since the row header does not move horizontally. If sRow > eRow nothing is drawn.
     */
    private fun drawRowHeaders(paneInfo: HeaderPaneInfo, canvas: Canvas, curVerScroll: Float, curHorScroll: Float, sRow: Int, eRow: Int, sCol: Int, eCol: Int) {
        // Resets the shared stroke color, which clipFreezeDivider may have left in the freeze
        // color.
        gridLinePaintStroke.color = headerDividerColor
        val flipUp = ContextCompat.getDrawable(context, R.drawable.zs_ic_arrow_up)
        val flipDown = ContextCompat.getDrawable(context, R.drawable.zs_ic_arrow_down)
        val arrowGap = 5.toFloat()

        // Arrow size before density scaling: zoom 1.5 gives (5 × 1.5).toInt() = 7.
        val xp = (arrowGap * gridViewController.getZoom()).toInt()
        val headerInfo = paneInfo.rowHeaderInfoArray

        var row = sRow
        while (row <= eRow) {
            val key = gridViewController.getRowHeaderText(row)
            val element = headerInfo[key]
            if (element != null) {
                val startX = element.startX
                val leftPoint = element.getLeftPoint()
                val rightPoint = element.getRightPoint()
                val startY = element.startY - curVerScroll
                val bottomPoint = element.getBottomPoint() - curVerScroll
                val topPoint = element.getTopPoint() - curVerScroll

                val text = element.text
                if (text != null) {

                    val textPaint = element.paint
                    if (textPaint != null) {
                        drawGridComponent?.drawText(canvas, element.isClipRect, text, textPaint, startX,
                                startY, leftPoint, topPoint, rightPoint, bottomPoint)
                    }
                }

                // Short divider inside the header, then a long divider from the header's inner
                // edge across the cells: to the view width in left-to-right layout, to x 0 in RTL.
                canvas.drawLine(element.headerLineLp, element.headerLineTp - curVerScroll,
                        element.headerLineRp, element.headerLineBp - curVerScroll,
                        gridLinePaintStroke)

                canvas.drawLine(if (gridViewController.isRtl()) element.headerLineLp else element.headerLineRp, element.headerLineTp - curVerScroll,
                        if (gridViewController.isRtl()) 0f else canvasCellView.width.toFloat(),
                        element.headerLineBp - curVerScroll,
                        longDivider)

                // Hidden rows get an up arrow ending arrowGap above the line's bottom and a down
                // arrow starting arrowGap below its top, each xp × deviceDensity square. Example:
                // xp 7, density 2 and a line at y 100 give an up arrow at 81..95 and a down arrow
                // at 105..119. SpreadsheetHolder.instance must be set, or the !! throws.
                if (element.isHidden) {
                    val lineBounds = floatArrayOf(element.headerLineLp, element.headerLineTp - curVerScroll, element.headerLineRp, element.headerLineBp - curVerScroll)
                    val arrowleft = lineBounds[0].toInt()
                    val arrowRight = arrowleft + (xp.toFloat() * SpreadsheetHolder.instance!!.deviceDensity).toInt()
                    val arrowBottom = (lineBounds[3] - arrowGap).toInt()
                    val arrowUp = (arrowBottom - xp.toFloat() * SpreadsheetHolder.instance!!.deviceDensity).toInt()

                    flipUp?.setBounds(arrowleft, arrowUp, arrowRight, arrowBottom)
                    flipUp?.draw(canvas)

                    val top1 = (lineBounds[1] + arrowGap).toInt()
                    val bottom1 = top1 + (xp.toFloat() * SpreadsheetHolder.instance!!.deviceDensity).toInt()
                    flipDown?.setBounds(arrowleft, top1, arrowRight, bottom1)
                    flipDown?.draw(canvas)


                }
            }

            // Breaking before the increment means eRow = Int.MAX_VALUE ends the loop instead of
            // overflowing row.
            if (row == eRow)
                break
            row++
        }
    }

    /**
     * Walks columns sCol..eCol inclusive by header text, skipping columns without an element. Only
     * horizontal positions are shifted: curHorScroll is subtracted in left-to-right layout and
     * added in RTL, where scrolling moves content rightward.
     */
    private fun drawColHeaders(paneInfo: HeaderPaneInfo, canvas: Canvas, curVerScroll: Float, curHorScroll: Float, sRow: Int, eRow: Int, sCol: Int, eCol: Int) {
        gridLinePaintStroke.color = headerDividerColor
        val flipLeft = ContextCompat.getDrawable(context, R.drawable.zs_ic_arrows_right)
        val flipRight = ContextCompat.getDrawable(context, R.drawable.zs_ic_arrows_left)
        val arrowGap = 5
        // Same arrow size as for rows: zoom times 5, truncated.
        val xp = (gridViewController.getZoom() * arrowGap).toInt()


        var lineBounds: FloatArray
        val headerInfo = paneInfo.colHeaderInfoArray

        var col = sCol
        while (col <= eCol) {
            val key = gridViewController.getColHeaderText(col)
            val element = headerInfo[key]
            if (element != null) {
                var startY = element.startY
                val bottomPoint = element.getBottomPoint()
                val topPoint = element.getTopPoint()

                var startX: Float
                var leftPoint: Float
                var rightPoint: Float
                if (gridViewController.isRtl()) {
                    startX = element.startX + curHorScroll
                    leftPoint = element.getLeftPoint() + curHorScroll
                    rightPoint = element.getRightPoint() + curHorScroll
                } else {
                    startX = element.startX - curHorScroll
                    leftPoint = element.getLeftPoint() - curHorScroll
                    rightPoint = element.getRightPoint() - curHorScroll
                }

                val text = element.text
                if (text != null) {

                    val textPaint = element.paint
                    if (textPaint != null) {
                        drawGridComponent?.drawText(canvas, element.isClipRect, text, textPaint,
                                startX, startY, leftPoint, topPoint, rightPoint, bottomPoint)
                    }
                }
                if (gridViewController.isRtl()) {
                    canvas.drawLine(element.headerLineLp + curHorScroll, element.headerLineTp,
                            element.headerLineRp + curHorScroll, element.headerLineBp, gridLinePaintStroke)
                    // Long divider from the header's bottom down to the view bottom, shifted by
                    // the same scroll as the header line.
                    canvas.drawLine(element.headerLineLp + curHorScroll, element.headerLineBp,
                            element.headerLineRp + curHorScroll, canvasCellView.height.toFloat(), longDivider)
                } else {
                    canvas.drawLine(element.headerLineLp - curHorScroll, element.headerLineTp, element.headerLineRp - curHorScroll, element.headerLineBp, gridLinePaintStroke)
                    canvas.drawLine(element.headerLineLp - curHorScroll, element.headerLineBp, element.headerLineRp - curHorScroll, canvasCellView.height.toFloat(), longDivider)
                }

                if (element.isHidden) {
                    if (gridViewController.isRtl()) {

                        lineBounds = floatArrayOf(element.headerLineLp + curHorScroll, element.headerLineTp, element.headerLineRp + curHorScroll, element.headerLineBp)
                    } else {
                        lineBounds = floatArrayOf(element.headerLineLp - curHorScroll, element.headerLineTp, element.headerLineRp - curHorScroll, element.headerLineBp)
                    }

                    // Hidden-column arrows are centered vertically on the divider line.
                    val verticalCenterOfLine = (lineBounds[1] + lineBounds[3]) / 2

                    // Example: line at x 300, xp 7 and density 2 put the first arrow at 281..295
                    // and the second at 305..319, each 14 px tall around the line's center.
                    val right = (lineBounds[2] - arrowGap).toInt()
                    val left = (right - xp * SpreadsheetHolder.instance!!.deviceDensity).toInt()
                    val top = (verticalCenterOfLine - (xp * SpreadsheetHolder.instance!!.deviceDensity) / 2).toInt()
                    val bottom = (verticalCenterOfLine + xp * SpreadsheetHolder.instance!!.deviceDensity / 2).toInt()
                    flipLeft?.setBounds(left, top, right, bottom)
                    flipLeft?.draw(canvas)

                    val left1 = (lineBounds[0] + arrowGap).toInt()
                    val right1 = (left1 + xp * SpreadsheetHolder.instance!!.deviceDensity).toInt()
                    flipRight?.setBounds(left1, top, right1, bottom)
                    flipRight?.draw(canvas)

                }

            }

            // Same inclusive-end break as in drawRowHeaders, avoiding Int overflow at
            // Int.MAX_VALUE.
            if (col == eCol)
                break
            col++
        }
    }


    /**
     * Draws the cached tiles covering one pane in left-to-right layout. Tiles are stored at
     * DEFAULT_BITMAP_ZOOM with side PANESIZE, so the side is scaled to the current zoom and the
     * tile indices run from the scroll position to scroll + pane size inclusive, covering partly
     * visible tiles at both ends. Example: with a scaled side of 256, scrollTop 600 and pane
     * height 400, rows of tiles 2 through 3 are drawn. Tiles missing from the cache are skipped
     * and the grey background shows instead.
     */
    private fun drawBitmap(canvas: Canvas, addLeft: Float, addTop: Float, sRow: Int, eRow: Int, sCol: Int, eCol: Int,
                           scrollTop: Float, scrollLeft: Float, paneArea: String, paneAreaWidth: Float, paneAreaHeight: Float) {
        val zoom = gridViewController.getZoom()
        // Ratio between the current zoom and the zoom tiles are stored at; used both for the tile
        // side and for scaling each bitmap.
        val zoomVal = zoom / ZGridConstants.DEFAULT_BITMAP_ZOOM
        val tileZoomPaneVal = ZGridConstants.PANESIZE * zoomVal

        val startPaneVerVal = ((scrollTop / tileZoomPaneVal).toInt())
        val endPaneVerVal = ((scrollTop + paneAreaHeight) / tileZoomPaneVal).toInt()

        val startPaneHorVal = (scrollLeft / tileZoomPaneVal).toInt()
        val endPaneHorVal = (((scrollLeft + paneAreaWidth) / tileZoomPaneVal).toInt())

        for (startPaneVer in startPaneVerVal..endPaneVerVal) {
            for (startPaneHor in startPaneHorVal..endPaneHorVal) {
                // delete(key) runs before each append chain because the builder is shared across
                // every tile and every call.
                delete(key)
                key.append(startPaneVer).append(":").append(startPaneHor)
                        .append(":").append(paneArea)
                // The key is "vertical index:horizontal index:pane", so each pane reads only its
                // own tiles.
                val tileinfo = gridDataController?.getmMemoryCache()?.get(key.toString())
                tileinfo?.let {
                    val bm = tileinfo.bitmap
                    // Tile origin in zoomed content pixels, shifted by the pane's scroll and
                    // placed at the pane's origin. Example: horizontal index 3, side 256,
                    // scrollLeft 700 and addLeft 50 give x = 768 - 700 + 50 = 118.
                    val top = startPaneVer * tileZoomPaneVal
                    val left = startPaneHor * tileZoomPaneVal
                    val tempLeft = left-scrollLeft+addLeft
                    val tempTop =top - scrollTop+addTop
                    // Scaling is applied before translating so the offset itself is not scaled.
                    matrix.postScale(zoomVal, zoomVal)
                    matrix.postTranslate(tempLeft, tempTop)
                    bm?.let {
                        canvas.drawBitmap(bm, matrix, bitmapPaint)
                    }
                    // Reset so the next tile does not inherit this tile's scale and offset.
                    matrix.reset()
                }
            }
        }
    }

    /**
     * RTL version of drawBitmap: same tile range and keys, but tiles are laid out leftward from
     * the pane's right edge, which the caller passes as addLeft. tempLeft0 is the gap from that
     * edge to the view's right edge. Example: width 1000, addLeft 950, side 256, tile index 0 and
     * scrollLeft 0 give tempLeft0 50 and an x of 1000 - 50 - 256 = 694, so the tile spans
     * 694..950. Only positions are mirrored; the bitmap itself is not flipped.
     */
    private fun drawBitmapRtl(canvas: Canvas, addLeft: Float, addTop: Float, sRow: Int, eRow: Int, sCol: Int, eCol: Int,
                              scrollTop: Float, scrollLeft: Float, paneArea: String, paneAreaWidth: Float, paneAreaHeight: Float) {
        val canvasMaxWidth = canvasCellView.width.toFloat()
        val tempLeft0 = canvasMaxWidth-addLeft

        val zoom = gridViewController.getZoom()
        val zoomVal = zoom / ZGridConstants.DEFAULT_BITMAP_ZOOM
        val tileZoomPaneVal = ZGridConstants.PANESIZE * zoomVal
        val startPaneVerVal = ((scrollTop / tileZoomPaneVal).toInt())
        val endPaneVerVal = ((scrollTop + paneAreaHeight) / tileZoomPaneVal).toInt()

        val startPaneHorVal=(scrollLeft/tileZoomPaneVal).toInt()
        val endPaneHorVal=(((scrollLeft+paneAreaWidth)/tileZoomPaneVal).toInt())

        for (startPaneVer in startPaneVerVal..endPaneVerVal) {
            for (startPaneHor in startPaneHorVal..endPaneHorVal) {
                delete(key)
                key.append(startPaneVer).append(":").append(startPaneHor)
                        .append(":").append(paneArea)
                val tileinfo = gridDataController?.getmMemoryCache()?.get(key.toString())

                tileinfo?.let{

                    val bm = tileinfo.bitmap
                    val top = startPaneVer * tileZoomPaneVal

                    // Tile offset from the start of the scrolled content, before mirroring.
                    val left = (startPaneHor * tileZoomPaneVal)-scrollLeft
                    val tempLeft = left+tempLeft0
                    val tempTop =top - scrollTop+addTop

                    // The scale is applied before the mirrored translation so the offset stays
                    // unscaled; the matrix is reset after the draw.
                    matrix.postScale(zoomVal, zoomVal)

                    // Tiles are mirrored horizontally across the view for right-to-left layout
                    matrix.postTranslate(canvasCellView.width-tempLeft-tileZoomPaneVal, tempTop)

                    bm?.let {
                        canvas.drawBitmap(bm, matrix, bitmapPaint)
                    }
                    matrix.reset()
                }
            }
        }
    }

}
