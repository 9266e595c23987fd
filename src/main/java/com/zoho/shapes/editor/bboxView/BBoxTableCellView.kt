/*
 * Draws a selection rectangle over a range of table cells, with a handle at its top-left and
 * bottom-right corners, and lets the user resize that range by dragging a handle. A touch-down
 * near a handle rebuilds a map of merged cells from the table proto. Each move past the touch slop
 * hit-tests the table view's cell children, rebuilds the range against the fixed opposite corner,
 * widens it to cover merged regions, and recomputes the box's size and origin. Touch-up collects
 * the ids of the selected cells and passes them to the event listener. Row heights come from
 * maxRowHeight and column widths from the table grid, so both must cover every index the range can
 * reach.
 */
package com.zoho.shapes.editor.bboxView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.zoho.shapes.GraphicFrameProtos
import com.zoho.shapes.TableProtos
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.perceiver.BBoxEventListener
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.TableView
import java.util.HashMap
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * rowIndex/columnIndex and eRowIndex/eColumnIndex are the initial start and end corners; nothing
 * here reassigns them, so they stay the anchors for every drag, while
 * startRowIndex..endColumnIndex hold the live range.
 */
class BBoxTableCellView(
    context: Context,
    shapeID: String,
    isSnapEnable: Boolean,
    iTalkToZoomView: ITalkToZoomView,
    private var rowIndex: Int,
    private var columnIndex: Int,
    private var eRowIndex: Int,
    private var eColumnIndex: Int,
    private var graphicFrame: GraphicFrameProtos.GraphicFrame,
    private var maxRowHeight: IntArray,
    var parentBaseShapeView: TableView
) : BBoxView(context, shapeID, isSnapEnable, iTalkToZoomView, false) {
    internal var isAnchorVisible = true
    /**
     * Chosen once on ACTION_DOWN and reused for every later move of the same gesture.
     */
    private var dragPoint = DragPoints.NONE

    private enum class DragPoints {
        LEFT_TOP,
        RIGHT_BOTTOM,
        NONE
    }

    internal var shapeLock = false
    private val paint = Paint()
    private var xOffset = 0f
    private var yOffset = 0f
    /**
     * -1 marks "no override"; setLayoutParams uses these two values only when both have been set.
     */
    private var totalHeightFloat = -1f
    private var totalWidthFloat = -1f
    private var parentX = 0f
    private var parentY = 0f
    /**
     * Ids gathered on touch-up; it is cleared before each collection, so ids from earlier gestures
     * are not resent.
     */
    private var cellLisId = mutableListOf<String>()
    internal var maintainAspectRatio = false

    /**
     * Inclusive row and column bounds of one merged region, shared by every cell id the region
     * covers.
     */
    data class MergedData(
        val startRowIndex: Int, val endRowIndex: Int, val startColumnIndex: Int,
        val endColumnIndex: Int
    )

    /**
     * Top-left corner of the drawn box in this view's coordinates; it is also the centre of the
     * left-top handle.
     */
    private var childX = 0f
    private var childY = 0f
    /**
     * Raw screen coordinates from the touch-down, used only to measure movement against the touch
     * slop.
     */
    private var initX = 0f
    private var initY = 0f
    private var drag = false
    private var totalWidth = 0f
    private var totalHeight = 0f

    /**
     * Maps the id of every cell covered by a merged region to that region's bounds; rebuilt on
     * each handle touch-down.
     */
    var mergedCellList: HashMap<String, MergedData>
    private var mTouchSlop = 0

    /**
     * Offset between this view's coordinates and the table view's child coordinates: touches
     * subtract it before hit-testing and the box origin adds it back.
     */
    val padding = 25

    internal var scale = 1f

    private var cellHeight = 0f
    private var cellWidth = 0f

    /**
     * Live inclusive selection range, kept with start ≤ end by getCell and widened by
     * updateMergedCellIndex.
     */
    private var startRowIndex = 0
    private var startColumnIndex = 0
    private var endRowIndex = 0
    private var endColumnIndex = 0

    /**
     * Box size starts as the sum of the initial range's row heights and column widths, e.g. rows
     * 1..2 with heights 40 and 60 give cellHeight 100.
     */
    init {
        mergedCellList = hashMapOf()
        startRowIndex = rowIndex
        startColumnIndex = columnIndex
        mergedCellList.clear()
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
        for (i in rowIndex..eRowIndex) {
            cellHeight += maxRowHeight[i]
        }
        for (i in columnIndex..eColumnIndex) {
            cellWidth += graphicFrame.obj.table.grid.getCol(i).width
        }
        cellLisId.clear()
        endRowIndex = eRowIndex
        endColumnIndex = eColumnIndex
    }

    /**
     * Scans every cell and records merged regions in three shapes: spanning both rows and columns,
     * spanning rows only, or spanning columns only. The last two require that the matching row or
     * column entry has no merge flag.
     */
    private fun getMergedCellData() {
        val table = graphicFrame.obj.table
        table.rowList.forEachIndexed { rowIndex, row ->
            row.cellList.forEachIndexed { colIndex, cellProperties ->
                if (cellProperties.hasRow() && cellProperties.row.hasSpan() && cellProperties.hasCol()
                    && cellProperties.col.hasSpan()
                ) {
                    // Spans count the origin cell, so a row span of 3 starting at row 2 ends at
                    // row 4.
                    val rowEndIndex = cellProperties.row.span - 1 + rowIndex
                    val colEndIndex = cellProperties.col.span - 1 + colIndex
                    val mergedData =
                        MergedData(rowIndex, rowEndIndex, colIndex, colEndIndex)
                    // Every cell of the rectangle, origin included, points to the same MergedData.
                    for (rowNum in rowIndex..(rowIndex + cellProperties.row.span - 1)) {
                        for (colNum in colIndex .. (colIndex + cellProperties.col.span - 1)) {
                            mergedCellList.put(table.getRow(rowNum).getCell(colNum).id, mergedData)
                        }
                    }
                } else if (cellProperties.hasRow() && cellProperties.row.hasSpan()
                    && !cellProperties.row.hasMerge() && !cellProperties.hasCol()
                ) {
                    val rowEndIndex = cellProperties.row.span - 1 + rowIndex
                    val mergedData =
                        MergedData(rowIndex, rowEndIndex, colIndex, colIndex)
                    // Starts one row below the origin; the origin cell itself is added on the next
                    // put.
                    for (rowNum in rowIndex + 1..(rowIndex + cellProperties.row.span - 1)) {
                        mergedCellList.put(table.getRow(rowNum).getCell(colIndex).id, mergedData)
                    }
                    mergedCellList.put(cellProperties.id, mergedData)
                } else if (cellProperties.hasCol() && cellProperties.col.hasSpan()
                    && !cellProperties.col.hasMerge() && !cellProperties.hasRow()
                ) {
                    val colEndIndex = cellProperties.col.span - 1 + colIndex
                    val mergedData =
                        MergedData(rowIndex, rowIndex, colIndex, colEndIndex)
                    for (colNum in colIndex + 1..(colIndex + cellProperties.col.span - 1)) {
                        mergedCellList.put(table.getRow(rowIndex).getCell(colNum).id, mergedData)
                    }
                    mergedCellList.put(cellProperties.id, mergedData)
                }
            }
        }
    }

    /**
     * Finds the table cell under the finger and rebuilds the range between it and the anchor
     * opposite the dragged handle, then resizes and repositions the box. Only the first matching
     * child is used.
     */
    private fun getCell(event: MotionEvent, dragPoint: DragPoints) {
        val table = graphicFrame.obj.table
        val count = parentBaseShapeView.childCount
        var loop = 1
        // Child 0 of the table view is skipped; cell views start at index 1, so child i maps to
        // cell i - 1 in row-major order.
        while (loop < count) {
            val cellview = parentBaseShapeView.getChildAt(loop)
            // Point is shifted by padding into the table view's coordinates; edges are inclusive,
            // so a point on a shared border matches the lower-indexed child first.
            if (event.x - padding >= cellview.x && event.x - padding <= cellview.x + cellview.width &&
                event.y - padding >= cellview.y && event.y - padding <= cellview.y + cellview.height
            ) {
                // cell views follow the first child of the table view
                val cellIndex = parentBaseShapeView.indexOfChild(cellview) - 1
                // Row-major decoding, e.g. with 4 columns child 7 gives cellIndex 6, row 1, column
                // 2.
                val row = cellIndex / graphicFrame.obj.table.grid.colCount
                val col = cellIndex % graphicFrame.obj.table.grid.colCount
                // Set before the handle check, so with DragPoints.NONE only the end indices change
                // and the box is just redrawn.
                endRowIndex = row
                endColumnIndex = col
                var anchorRow = 0
                var anchorCol = 0
                // Dragging the bottom-right handle keeps the initial top-left corner fixed;
                // dragging the top-left handle keeps the initial bottom-right corner fixed.
                if (dragPoint == DragPoints.RIGHT_BOTTOM) {
                    anchorRow = rowIndex
                    anchorCol = columnIndex
                }
                if (dragPoint == DragPoints.LEFT_TOP) {
                    anchorRow = eRowIndex
                    anchorCol = eColumnIndex
                }
                // The nine cases compare the touched cell with the anchor and order each axis so
                // start ≤ end, e.g. anchor (3,3) and touched (1,5) give rows 1..3 and columns
                // 3..5.
                if (dragPoint == DragPoints.RIGHT_BOTTOM || dragPoint == DragPoints.LEFT_TOP) {
                    if (anchorCol == col && anchorRow == row) {
                        startRowIndex = anchorRow
                        startColumnIndex = anchorCol
                        endRowIndex = row
                        endColumnIndex = col
                    }
                    if (anchorCol == col && anchorRow > row) {
                        startRowIndex = row
                        endRowIndex = anchorRow
                        startColumnIndex = anchorCol
                        endColumnIndex = anchorCol
                    }
                    if (anchorCol == col && anchorRow < row) {
                        startRowIndex = anchorRow
                        endRowIndex = row
                        startColumnIndex = anchorCol
                        endColumnIndex = anchorCol
                    }
                    if (anchorRow == row && anchorCol > col) {
                        startColumnIndex = col
                        endColumnIndex = anchorCol
                        startRowIndex = anchorRow
                        endRowIndex = anchorRow
                    }
                    if (anchorRow == row && anchorCol < col) {
                        startRowIndex = anchorRow
                        endRowIndex = anchorRow
                        startColumnIndex = anchorCol
                        endColumnIndex = col
                    }
                    if (row < anchorRow && col < anchorCol) {
                        startRowIndex = row
                        endRowIndex = anchorRow
                        startColumnIndex = col
                        endColumnIndex = anchorCol
                    }
                    if (row > anchorRow && col < anchorCol) {
                        startRowIndex = anchorRow
                        endRowIndex = row
                        endColumnIndex = anchorCol
                        startColumnIndex = col
                    }
                    if (row < anchorRow && col > anchorCol) {
                        endRowIndex = anchorRow
                        startRowIndex = row
                        startColumnIndex = anchorCol
                        endColumnIndex = col
                    }
                    if (row > anchorRow && col > anchorCol) {
                        startRowIndex = anchorRow
                        endRowIndex = row
                        startColumnIndex = anchorCol
                        endColumnIndex = col
                    }
                    // Must run before the size sums so the box covers any merged cells pulled into
                    // the range.
                    updateMergedCellIndex()
                    cellHeight = 0f
                    for (i in startRowIndex..endRowIndex) {
                        cellHeight += maxRowHeight[i]
                    }
                    cellWidth = 0f
                    for (i in startColumnIndex..endColumnIndex) {
                        cellWidth += table.grid.getCol(i).width
                    }
                    // Box origin is taken from the child view of the start cell; if no child's
                    // shapeId matches, childX and childY keep their old values.
                    val id = table.getRow(startRowIndex).getCell(startColumnIndex).id
                    for (i in 1 until count) {
                        val view = parentBaseShapeView.getChildAt(i)
                        if ((view as BaseShapeView).shapeId == id) {
                            childX = parentBaseShapeView.getChildAt(i).x + padding
                            childY = parentBaseShapeView.getChildAt(i).y + padding
                            break
                        }
                    }


                }
                invalidate()
                break
            }
            loop++
        }

    }

    // widens the selection until every merged cell it touches lies fully inside it
    private fun updateMergedCellIndex() {
        var start_row_index = startRowIndex
        var end_row_index = endRowIndex
        var start_column_index = startColumnIndex
        var end_column_index = endColumnIndex
        var proceed = false
        val table = graphicFrame.obj.table
        if (!mergedCellList.isEmpty()) {
            for (row in start_row_index..end_row_index) {
                for (col in start_column_index..end_column_index) {
                    val cellProperties = table.getRow(row).getCell(col)
                    if (mergedCellList.containsKey(cellProperties.id)) {
                        val mergedData = mergedCellList.get(cellProperties.id)
                        mergedData?.let {
                            if (startRowIndex > mergedData.startRowIndex) {
                                startRowIndex = mergedData.startRowIndex
                                proceed = true
                            }
                            if (endRowIndex < mergedData.endRowIndex) {
                                endRowIndex = mergedData.endRowIndex
                                proceed = true
                            }
                            if (startColumnIndex > mergedData.startColumnIndex) {
                                startColumnIndex = mergedData.startColumnIndex
                                proceed = true
                            }
                            if (endColumnIndex < mergedData.endColumnIndex) {
                                endColumnIndex = mergedData.endColumnIndex
                                proceed = true
                            }
                        }
                    }
                }
            }
        }
        // Each repeat strictly widens a bound that is limited by the table's size, so the
        // recursion ends once the range stops growing.
        if (proceed) {
            updateMergedCellIndex()
        }
    }

    /**
     * Picks the handle within twice radiusTouch of the touch point; if both handles are in reach,
     * right-bottom wins only when strictly closer, so ties go to left-top.
     */
    private fun obtainDragPoint(event: MotionEvent): DragPoints {
        var dragPoint = DragPoints.NONE
        var currentTouchPoint = Float.MAX_VALUE
        // This local shadows the inherited radiusTouch and doubles it for the hit area.
        val radiusTouch = 2 * radiusTouch
        val currentPointDistanceLT = sqrt((childX - event.x).pow(2) + (childY - event.y).pow(2))
        if (radiusTouch > currentPointDistanceLT && currentPointDistanceLT < currentTouchPoint) {
            currentTouchPoint = currentPointDistanceLT
            dragPoint = DragPoints.LEFT_TOP
        }
        // Right-bottom handle sits at the origin plus the current box size.
        val currentPointDistanceRB = sqrt((childX + cellWidth - event.x).pow(2) + (cellHeight + childY - event.y).pow(2))
        if (radiusTouch > currentPointDistanceRB && currentPointDistanceRB < currentTouchPoint) {
            dragPoint = DragPoints.RIGHT_BOTTOM
        }
        return dragPoint
    }

    /**
     * Adds the ids of the range's cells whose row or column entry carries a span (with no merge
     * flag in the single-axis cases) and of cells with neither row nor column entry; any other
     * cell is skipped.
     */
    private fun getSelectedCellList() {
        val table = graphicFrame.obj.table
        for (row in startRowIndex..endRowIndex) {
            for (col in startColumnIndex..endColumnIndex) {
                val cell: TableProtos.Table.TableRow.TableCell = table.getRow(row).getCell(col)
                if (cell.hasRow() && cell.row.hasSpan() && cell.hasCol() && cell.col.hasSpan()) {
                    cellLisId.add(cell.id)
                } else if (cell.hasRow() && cell.row.hasSpan() && !cell.row.hasMerge() && !cell.hasCol()) {
                    cellLisId.add(cell.id)
                } else if (cell.hasCol() && cell.col.hasSpan() && !cell.col.hasMerge() && !cell.hasRow()) {
                    cellLisId.add(cell.id)
                } else if (!cell.hasRow() && !cell.hasCol()) {
                    cellLisId.add(cell.id)
                }
            }
        }
    }

    /**
     * DOWN on a handle consumes the gesture so later events arrive here; DOWN elsewhere still asks
     * the parent not to intercept but returns false. MOVE resizes only after the slop is passed,
     * and UP reports the selection.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked){
            MotionEvent.ACTION_DOWN -> {
                initX = event.rawX
                initY = event.rawY
                drag = false
                dragPoint = obtainDragPoint(event)
                // The merged map is rebuilt here so drags use the table's current merge layout.
                if (dragPoint != DragPoints.NONE) {
                    mergedCellList.clear()
                    getMergedCellData()
                    parent.requestDisallowInterceptTouchEvent(true)
                    return true
                }else{
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_MOVE ->{
                val xDis = abs(event.rawX - initX)
                val yDis = abs(event.rawY - initY)

                // Once either axis passes the slop, drag stays true for the rest of the gesture.
                if (xDis > mTouchSlop || yDis > mTouchSlop) {
                    drag = true
                }

                if (drag) {
                    getCell(event, dragPoint)
                }

            }
            MotionEvent.ACTION_UP ->{
                // Collection is rebuilt from the final range; the listener is called only when at
                // least one id qualifies.
                cellLisId.clear()
                getSelectedCellList()
                if (cellLisId.isNotEmpty()) {
                    // Throws if no listener has been set through setbBoxEventListener.
                    bBoxEventListener!!.onCellList(shapeID, cellLisId)
                }
                return true
            }

        }
        return false
    }

    /**
     * Draws the blue outline, then filled blue handles at both corners, then white strokes around
     * the handles so they stand out against the outline.
     */
    override fun onDraw(canvas: Canvas) {
        val radiusDisp = radiusDisp
        // rect
        paint.color = Color.parseColor("#0A88FB")
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.pathEffect = null
        canvas.drawRect(
            childX,
            childY,
            childX + cellWidth,
            childY + cellHeight,
            paint
        )
        //start anchor
        paint.style = Paint.Style.FILL
        canvas.drawCircle(
            childX,
            childY,
            radiusDisp,
            paint
        )
        //end anchor

        canvas.drawCircle(
            childX + cellWidth,
            childY + cellHeight,
            radiusDisp,
            paint
        )
        //start anchor
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        canvas.drawCircle(
            childX,
            childY,
            radiusDisp,
            paint
        )
        //end anchor

        canvas.drawCircle(
            childX + cellWidth,
            childY + cellHeight,
            radiusDisp,
            paint
        )
    }

    /**
     * Forwards to the base class setter, which backs the bBoxEventListener used on touch-up.
     */
    fun setbBoxEventListener(bBoxEventListener: BBoxEventListener){
        super.setBBoxEventListener(bBoxEventListener)
    }

    fun setWidthAndHeight(totalWidth: Float, totalHeight: Float) {
        totalWidthFloat = totalWidth
        totalHeightFloat = totalHeight
    }

    /**
     * Records the size from the params unless both overrides from setWidthAndHeight are set, in
     * which case those win.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        totalWidth = params.width.toFloat()
        totalHeight = params.height.toFloat()
        if (totalHeightFloat != -1f && totalWidthFloat != -1f) {
            totalWidth = totalWidthFloat
            totalHeight = totalHeightFloat
        }
        super.setLayoutParams(params)
    }

    /**
     * Mirrors the applied translation into yOffset before passing it to the base view.
     */
    override fun setTranslationY(translationY: Float) {
        yOffset = translationY
        super.setTranslationY(translationY)
    }

    override fun setTranslationX(translationX: Float) {
        xOffset = translationX
        super.setTranslationX(translationX)
    }

    /**
     * Sets the box's x origin in this view's coordinates; getCell later overwrites childX from the
     * start cell's child view.
     */
    fun setTanslationX(parentX: Float, childX: Float) {
        this.childX = childX
        this.parentX = parentX
    }

    fun setTanslationY(parentY: Float, childY: Float) {
        this.childY = childY
        this.parentY = parentY
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

}
