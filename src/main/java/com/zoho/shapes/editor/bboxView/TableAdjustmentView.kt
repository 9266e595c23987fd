/*
 * Draws the editing handles around a table shape and turns touches on them into table edits. The
 * handles are a square at the top-left corner, a strip of column cells above the table and a strip
 * of row cells to its left. When a cell range is selected, it also draws delete buttons below and
 * to the right of that range. onDraw lays these out from the grid column widths and maxRowHeight,
 * and it stores where the delete buttons landed. On ACTION_DOWN, onTouchEvent uses
 * obtainTouchPoint to pick the nearest handle; during ACTION_MOVE it previews a row or column
 * resize with a guide line; on ACTION_UP it reports the result to bBoxEventListener. Hit testing
 * reads positions saved by drawing, so a draw pass must run before the delete buttons can be hit.
 */
package com.zoho.shapes.editor.bboxView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.show.zoho.shapes.R
import com.zoho.shapes.GraphicFrameProtos
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.ViewEventType
import com.zoho.shapes.editor.perceiver.BBoxEventListener
import com.zoho.shapes.util.Constants.TableEditActions
import kotlin.math.ceil
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Handle overlay for one table shape. Drawing treats rowIndex..eRowIndex and
 * columnIndex..eColumnIndex as the selected row and column range, and an eRowIndex or eColumnIndex
 * of -1 or below means there is no cell selection. maxRowHeight gives each row's drawn height in
 * the same units as the grid column widths.
 */
internal class TableAdjustmentView(
    context: Context, shapeID: String, isSnapEnable: Boolean,
    iTalkToZoomView: ITalkToZoomView,
    private val graphicFrame: GraphicFrameProtos.GraphicFrame,
    private val maxRowHeight: IntArray,
    private val rowIndex: Int,
    private val columnIndex: Int,
    private val eRowIndex: Int,
    private val eColumnIndex: Int,
    private val currentSlideId: String
) : BBoxView(context, shapeID, isSnapEnable, iTalkToZoomView, true) {
    private val outerStrokePaint: Paint
    private val fillColorPaint: Paint
    private val whiteColorPaint: Paint
    private val greyStrokePaint: Paint
    private val outerBoxPaint: Paint
    /**
     * Explicit size from setWidthAndHeight. -1 means it is not set, so setLayoutParams falls back
     * to the layout params size.
     */
    private var totalWidthFloat = -1f
    private var totalHeightFloat = -1f
    private var xOffset = 0f
    private var yOffset = 0f
    internal var scale = 1f
    /**
     * Endpoints of the resize guide line drawn while onResizing is true. ACTION_DOWN sets the
     * fixed ends, and drawColumnLine or drawRowLine sets the moving ends.
     */
    private var startY = 0f
    private var stopY = 0f
    private var startX = 0f
    private var stopX = 0f
    private var onResizing: Boolean
    /**
     * Summed on each ACTION_DOWN for a column or row resize to give the guide line its length, and
     * reset to 0 on ACTION_UP so the next gesture does not add onto the old total.
     */
    private var tableTotalHeight = 0
    private var tableTotalWidth = 0
    /**
     * Handle kind chosen by the latest obtainTouchPoint call; it decides which branch of
     * ACTION_MOVE and ACTION_UP runs.
     */
    private var resizeType: TableEditActions = TableEditActions.NONE
    internal var isAnchorVisible = true

    internal var shapeLock = false
    internal var maintainAspectRatio = false
    /**
     * Size used to place the selection border and the delete buttons, taken in setLayoutParams.
     */
    private var totalWidth = 0f
    private var totalHeight = 0f
    /**
     * Distance in pixels a finger must travel before the gesture counts as a drag, taken from the
     * system ViewConfiguration.
     */
    private val mTouchSlop: Int
    /**
     * Index of the column or row whose trailing-edge handle was hit. It is -1 for no hit, for the
     * delete buttons and for the corner square.
     */
    private var touchPoint: Int
    /**
     * Raw screen position of ACTION_DOWN; resize offsets and the slop check are measured from
     * here.
     */
    private var initX = 0f
    private var initY = 0f
    /**
     * Raw position of the previous event, updated at the end of every onTouchEvent call, so table
     * moves are sent as per-event deltas.
     */
    private var initX1 = 0f
    private var initY1 = 0f
    /**
     * Set once motion from ACTION_DOWN exceeds mTouchSlop; it separates taps (state change,
     * delete) from drags (resize, move).
     */
    private var drag: Boolean
    /**
     * Raw position of the last move whose resize stayed above the minimum size. ACTION_UP reports
     * the resize from this point, so a rejected move falls back to the last valid one.
     */
    private var desX = 0f
    private var desY = 0f
    /**
     * Span of the selected columns (deleteLeft, deleteWidth) and rows (deleteTop, deleteHeight).
     * Each draw recomputes them, and obtainTouchPoint reads them to place the delete buttons'
     * touch areas.
     */
    private var deleteLeft = -1f
    private var deleteWidth = 0f
    private var deleteTop = -1f
    private var deleteHeight = 0f

    private var rotationValue = 0f
    /**
     * Returns true only for an ACTION_DOWN that lands on a handle. Under standard Android
     * dispatch, a false result on ACTION_DOWN stops the rest of that gesture reaching this view,
     * so moves and ups are only seen after a handle hit.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var isTableEdit = false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initX = event.rawX
                initX1 = event.rawX
                initY = event.rawY
                initY1 = event.rawY
                desX = event.rawX
                desY = event.rawY
                drag = false
                // Hit testing also sets resizeType as a side effect, which the check below reads.
                touchPoint = obtainTouchPoint(event)
                if (resizeType != TableEditActions.NONE) {
                    isTableEdit = true
                    onResizing = true
                    if (resizeType == TableEditActions.COLUMN) {
                        startY = bBoxPadding
                        // The column guide runs from the top of the table down through every row:
                        // with rows 40 and 60 and bBoxPadding 100, it spans y 100 to 200.
                        for (rowHeight in maxRowHeight) tableTotalHeight += rowHeight
                    }
                    if (resizeType == TableEditActions.ROW) {
                        startX = bBoxPadding
                        for (index in 0 until graphicFrame.obj.table.grid.colCount) {
                            tableTotalWidth += graphicFrame.obj.table.grid.getCol(index).width.toInt()
                        }
                    }
                }
                // Keeps the parent from taking over the gesture once this view has accepted
                // ACTION_DOWN.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (java.lang.Math.abs(event.rawX - initX) > mTouchSlop || java.lang.Math.abs(
                        event.rawY - initY
                    ) > mTouchSlop
                ) {
                    drag = true
                }
                if (touchPoint != -1 && drag) {
                    if (resizeType == TableEditActions.COLUMN) {
                        if (touchPoint < graphicFrame.obj.table.grid.colCount) {
                            // The last column has no right neighbour, so only its own width is
                            // limited.
                            if (touchPoint == graphicFrame.obj.table.grid.colCount - 1) {
                                // tableSize ends as the x of the right edge of column touchPoint,
                                // which is where the guide sits before the drag offset is applied.
                                var tableSize = bBoxPadding
                                if (touchPoint >= 0) {
                                    for (index in 0..touchPoint)
                                        tableSize += graphicFrame.obj.table.grid.getCol(index).width
                                }
                                val col = graphicFrame.obj.table.grid.getCol(touchPoint).width
                                // Raw pixels are divided by zoomScale to get table units. With
                                // width 100 and zoomScale 2, a finger moved 140 px left gives 100
                                // - 70 = 30, which is not above 40, so the guide stays at the last
                                // accepted spot.
                                if ((col - ((initX - event.rawX)/iTalkToZoomView.zoomScale)) > 40) {//40 is threshold value
                                    drawColumnLine(event, tableSize)
                                    desX = event.rawX
                                    desY = event.rawY
                                }

                            } else {
                                var tableSize = bBoxPadding
                                if (touchPoint >= 0) {
                                    for (index in 0..touchPoint)
                                        tableSize += graphicFrame.obj.table.grid.getCol(index).width
                                }
                                val col = graphicFrame.obj.table.grid.getCol(touchPoint).width
                                val coln = graphicFrame.obj.table.grid.getCol(touchPoint + 1).width
                                // Moving an inner edge grows one column and shrinks its neighbour
                                // by the same amount, so both resulting widths must stay above 40.
                                if (((col - ((initX - event.rawX)/iTalkToZoomView.zoomScale)) > 40) && ((coln + ((initX - event.rawX)/iTalkToZoomView.zoomScale)) > 40)) {
                                    desX = event.rawX
                                    desY = event.rawY
                                    drawColumnLine(event, tableSize)
                                }
                            }
                        }
                    }

                    if (resizeType == TableEditActions.ROW) {
                        if (touchPoint < graphicFrame.obj.table.rowCount) {
                            var tableSize = bBoxPadding
                            if (touchPoint >= 0) {
                                for (index in 0..touchPoint)
                                    tableSize += maxRowHeight[index]
                            }
                            // Only the dragged row's own height is limited, to above 30; the rows
                            // below it are not checked.
                            if (((maxRowHeight[touchPoint]) - ((initY - event.rawY)/iTalkToZoomView.zoomScale)) > 30) {
                                desX = event.rawX
                                desY = event.rawY
                                drawRowLine(event, tableSize)
                            }
                        }
                    }
                }
                // The corner square drags the whole table only while no cell range is selected.
                // Deltas are measured from the previous event, not from ACTION_DOWN.
                if (resizeType == TableEditActions.STATE_CHANGER && touchPoint == -1 && eRowIndex < 0 && eColumnIndex < 0 && drag) {
                    val xMove = event.rawX - initX1
                    val yMove = event.rawY - initY1
                    bBoxEventListener?.onTableMove(
                        ViewEventType.Shape.Move(
                            xMove,
                            yMove,
                            shapeID,
                            null,
                            currentSlideId
                        )
                    )
                }
            }
            MotionEvent.ACTION_UP -> {
                // Reset before reporting so the next ACTION_DOWN sums heights and widths from
                // zero.
                tableTotalHeight = 0
                tableTotalWidth = 0
                onResizing = false
                invalidate()
                // Closes a table move with an Up event under the same conditions that sent Move
                // events.
                if (resizeType == TableEditActions.STATE_CHANGER && touchPoint == -1 && eRowIndex < 0 && eColumnIndex < 0 && drag)
                    bBoxEventListener?.onTableMove(
                        ViewEventType.Shape.Up(
                            shapeID,
                            null,
                            currentSlideId
                        )
                    )
                when {
                    resizeType == TableEditActions.ROW && touchPoint != -1 && drag -> {
                        // Offset in table units from the down point to the last accepted point,
                        // positive when the row grows: desY - initY = 60 at zoomScale 2 gives 30.
                        // It is 0 if no move passed the size check, since desY starts at the down
                        // position.
                        val pos = (desY - initY)/iTalkToZoomView.zoomScale
                        bBoxEventListener?.onTableRowColumnResize(
                            pos,
                            touchPoint,
                            TableEditActions.ROW,
                            maxRowHeight
                        )
                    }
                    resizeType == TableEditActions.COLUMN && touchPoint != -1 && drag -> {
                        val pos = (desX - initX)/iTalkToZoomView.zoomScale
                        bBoxEventListener?.onTableRowColumnResize(
                            pos,
                            touchPoint,
                            TableEditActions.COLUMN,
                            maxRowHeight
                        )
                    }
                    // A tap on the corner square without dragging reports a state change for this
                    // shape.
                    resizeType == TableEditActions.STATE_CHANGER && touchPoint == -1 && !drag -> {
                        bBoxEventListener?.onTableStateChange(shapeID)
                    }
                    // Row delete fires only on a tap with a row selection, and never when one row
                    // is left. rowIndex is passed as the start of the selected range.
                    resizeType == TableEditActions.ROW_DELETE && touchPoint == -1 && eRowIndex > -1 && graphicFrame.obj.table.rowCount != 1 && !drag -> {
                        bBoxEventListener?.onTableEditActions(rowIndex, resizeType)
                    }
                    resizeType == TableEditActions.COLUMN_DELETE && touchPoint == -1 && eColumnIndex > -1 && graphicFrame.obj.table.grid.colCount != 1 && !drag -> {
                        bBoxEventListener?.onTableEditActions(columnIndex, resizeType)
                    }
                }
                drag = false
            }

        }
        // Runs after every action so the next Move delta is relative to this event.
        initX1 = event.rawX
        initY1 = event.rawY
        return isTableEdit
    }

    /**
     * Finds the handle nearest the touch. Candidates are checked in this order: column edges, the
     * column delete button, row edges, the row delete button and the corner square. Each handle is
     * a circle of radius 2 * radiusTouch around a fixed centre, and a candidate replaces the
     * current best only if it is strictly closer, so on a tie the earlier kind wins. Sets
     * resizeType and returns the edge index for row or column handles, otherwise -1.
     */
    private fun obtainTouchPoint(event: MotionEvent): Int {
        val columnCount = graphicFrame.obj.table.grid.colCount
        val range = 2 * radiusTouch
        var radiusLimit = Float.MAX_VALUE
        var rowPosTouched = -1 // take left and up as 0 and column and vertical position as up to down
        resizeType = TableEditActions.NONE
        // column resize
        run {
            var tableSize = bBoxPadding
            for (i in 0 until columnCount) {
                tableSize += graphicFrame.obj.table.grid.getCol(i).width
                // Column i's handle centre is 25 left of its right edge and at y bBoxPadding - 65,
                // inside the header strip. With bBoxPadding 100 and widths 120 and 80, the centres
                // are at x 195 and 275.
                val circleRadius = Math.sqrt(
                    ((event.x - (tableSize - 50 + tableSize) / 2).toDouble().pow(2.0)
                        .toFloat() + (event.y - (bBoxPadding - 80 + bBoxPadding - 50) / 2).toDouble()
                        .pow(2.0).toFloat()).toDouble()
                ).toFloat()
                if (range > circleRadius && circleRadius < radiusLimit) {
                    rowPosTouched = i
                    radiusLimit = circleRadius
                    resizeType = TableEditActions.COLUMN
                }
            }
        }

        // column delete
        val deleteRadius = Math.sqrt(
            ((event.x - (((deleteLeft + deleteWidth / 2).toInt() - 24) + (deleteLeft + deleteWidth / 2).toInt() + 24) / 2).toDouble()
                .pow(2.0).toFloat() + (event.y - ((totalHeight - bBoxPadding).toInt() + 12 + (totalHeight - bBoxPadding).toInt() + 56) / 2).toDouble().pow(
                2.0
            ).toFloat()).toDouble()
        ).toFloat()

        // Centre is the truncated middle of the selected column span, 34 below the table bottom,
        // matching the button drawn in drawColumnRect; its inputs come from the latest draw.
        if (range > deleteRadius && deleteRadius < radiusLimit) {
            radiusLimit = deleteRadius
            rowPosTouched = -1
            resizeType = TableEditActions.COLUMN_DELETE
        }


        // row resize
        run {
            var tableSize = bBoxPadding
            for (i in maxRowHeight.indices) {
                tableSize += maxRowHeight[i]
                val tableSize1 = bBoxPadding
                // Row i's handle centre is at x bBoxPadding - 65 in the row strip and 25 above the
                // row's bottom edge.
                val circleRadius = Math.sqrt(
                    ((event.x - (tableSize1 - 80 + bBoxPadding - 50) / 2).toDouble().pow(2.0)
                        .toFloat() + (event.y - (tableSize - 50 + tableSize) / 2).toDouble()
                        .pow(2.0).toFloat()).toDouble()
                ).toFloat()
                if (range > circleRadius && circleRadius < radiusLimit) {
                    rowPosTouched = i
                    radiusLimit = circleRadius
                    resizeType = TableEditActions.ROW
                }
            }
        }

        // row delete
        val rowDeleteRadius = Math.sqrt(
            ((event.x - (((totalWidth - bBoxPadding).toInt() + 12 + (totalWidth - bBoxPadding).toInt() + 56) / 2)).toDouble().pow(
                2.0
            )
                .toFloat() + (event.y - (((deleteTop + deleteHeight / 2).toInt() - 24) + (deleteTop + deleteHeight / 2).toInt() + 24) / 2).toDouble()
                .pow(2.0).toFloat())
                .toDouble()
        ).toFloat()

        // Row delete centre is 34 right of the table's right edge (truncated to whole pixels), at
        // the middle of the selected row span.
        if (range > rowDeleteRadius && rowDeleteRadius < radiusLimit) {
            radiusLimit = rowDeleteRadius
            rowPosTouched = -1
            resizeType = TableEditActions.ROW_DELETE
        }

        // State change
        val centerWidth = ((bBoxPadding - 80 + bBoxPadding) - 45) / 2
        val centerHeight = (bBoxPadding - 45 + bBoxPadding - 80) / 2

        val stateChange = Math.sqrt(
            ((event.x - (centerWidth)).toDouble().pow(2.0).toFloat() +
                    (event.y - (centerHeight)).toDouble().pow(2.0).toFloat()).toDouble()
        ).toFloat()

        // radiusLimit is left as is because this is the last candidate checked.
        if (range > stateChange && stateChange < radiusLimit) {
            rowPosTouched = -1
            resizeType = TableEditActions.STATE_CHANGER
        }

        return rowPosTouched
    }

    /**
     * Places a vertical guide at the column edge shifted by the horizontal drag in table units.
     * startY and tableTotalHeight were fixed on ACTION_DOWN.
     */
    private fun drawColumnLine(event: MotionEvent, startingPoint: Float) {
        stopX = startingPoint - ((initX - event.rawX)/iTalkToZoomView.zoomScale)
        startX = startingPoint - ((initX - event.rawX)/iTalkToZoomView.zoomScale)
        stopY = startY + tableTotalHeight
        invalidate()
    }

    /**
     * Places a horizontal guide at the row edge shifted by the vertical drag in table units,
     * spanning the table width summed on ACTION_DOWN.
     */
    private fun drawRowLine(event: MotionEvent, startingPoint: Float) {
        stopY = startingPoint - ((initY - event.rawY)/iTalkToZoomView.zoomScale)
        startY = startingPoint - ((initY - event.rawY)/iTalkToZoomView.zoomScale)
        stopX = startX + tableTotalWidth
        invalidate()
    }

    /**
     * Draws, in order, the dashed selection border, the corner square with its cross, the column
     * and row strips, and last the resize guide so it sits on top. The corner square is filled
     * with fillColorPaint when a cell range is selected and with whiteColorPaint otherwise.
     */
    override fun onDraw(canvas: Canvas) {
        if (eColumnIndex > -1 && eRowIndex > -1) {
            //border for selected
            canvas.drawRect(
                bBoxPadding, bBoxPadding, totalWidth - bBoxPadding, totalHeight - bBoxPadding,
                outerBoxPaint
            )
        }
        if (eRowIndex > -1 && eColumnIndex > -1) {
            canvas.drawRoundRect(
                bBoxPadding - 80, bBoxPadding - 80, bBoxPadding - 45,
                bBoxPadding - 45, 1f, 1f, fillColorPaint
            )
        } else {
            canvas.drawRoundRect(
                bBoxPadding - 80, bBoxPadding - 80, bBoxPadding - 45,
                bBoxPadding - 45, 1f, 1f, whiteColorPaint
            ) // white color for stateChanger
        }
        canvas.drawLine(
            (bBoxPadding - 80 + bBoxPadding - 45) / 2,
            bBoxPadding - 80,
            (bBoxPadding - 80 + bBoxPadding - 45) / 2,
            bBoxPadding - 45,
            outerStrokePaint
        )
        canvas.drawLine(
            bBoxPadding - 80,
            (bBoxPadding - 80 + bBoxPadding - 45) / 2,
            bBoxPadding - 45,
            (bBoxPadding - 80 + bBoxPadding - 45) / 2,
            outerStrokePaint
        )
        canvas.drawRoundRect(
            bBoxPadding - 80, bBoxPadding - 80, bBoxPadding - 45,
            bBoxPadding - 45, 1f, 1f, outerStrokePaint
        )
        drawColumnRect(canvas)
        drawRowRect(canvas)

        if (onResizing) canvas.drawLine(startX, startY, stopX, stopY, outerStrokePaint)
    }

    /**
     * Lays column cells left to right in the strip from y bBoxPadding - 80 to bBoxPadding - 45,
     * each as wide as its grid column; previousHeight and previousHeight1 hold each cell's left
     * and right x. When a selection exists, columns outside columnIndex..eColumnIndex are filled.
     * The remaining columns add up into deleteLeft and deleteWidth, so with no selection the span
     * covers every column.
     */
    private fun drawColumnRect(canvas: Canvas) {
        val drawable1: Drawable = resources.getDrawable(R.drawable.ic_delete_row_column_48x48)
        var previousHeight: Float
        var previousHeight1 = bBoxPadding
        val columnCount = graphicFrame.obj.table.grid.colCount
        // Reset on each draw so the span follows the current widths and selection.
        deleteLeft = -1f
        deleteWidth = 0f
        for (i in 0 until columnCount) {
            previousHeight = previousHeight1
            previousHeight1 += graphicFrame.obj.table.grid.getCol(i).width
            canvas.drawRect(
                previousHeight, bBoxPadding - 80, previousHeight1,
                bBoxPadding - 45, whiteColorPaint
            )
            if ((i < columnIndex || i > eColumnIndex) && eColumnIndex > -1 && eRowIndex > -1) {
                canvas.drawRect(
                    previousHeight, bBoxPadding - 80, previousHeight1,
                    bBoxPadding - 45, fillColorPaint
                )
            } else {

                if (deleteLeft == -1f) deleteLeft = previousHeight
                deleteWidth += graphicFrame.obj.table.grid.getCol(i).width
            }

            canvas.drawLine(
                previousHeight1 - 10,
                bBoxPadding - 75,
                previousHeight1 - 10,
                bBoxPadding - 50,
                outerStrokePaint
            )
            canvas.drawLine(
                previousHeight1 - 15,
                bBoxPadding - 75,
                previousHeight1 - 15,
                bBoxPadding - 50,
                outerStrokePaint
            )
            canvas.drawLine(
                previousHeight1 - 20,
                bBoxPadding - 75,
                previousHeight1 - 20,
                bBoxPadding - 50,
                outerStrokePaint
            )
            canvas.drawRect(
                previousHeight, bBoxPadding - 80, previousHeight1,
                bBoxPadding - 45, outerStrokePaint
            )
        }

        // column delete circle and icon
        if (eColumnIndex > -1 && graphicFrame.obj.table.grid.colCount!=1) {
            // A radius 20 disc 34 below the table bottom, the 48 by 48 icon centred on it, then a
            // ring drawn on top. Shown only with a column selection and more than one column.
            canvas.drawCircle(
                deleteLeft + deleteWidth / 2,
                totalHeight - bBoxPadding + 34f, 20f,
                whiteColorPaint
            )
            drawable1.setBounds(
                ((deleteLeft + deleteWidth / 2).toInt() - 24), (totalHeight - bBoxPadding).toInt() + 12,
                ((deleteLeft + deleteWidth / 2).toInt() + 24), (totalHeight - bBoxPadding).toInt() + 56
            )
            drawable1.draw(canvas)
            canvas.drawCircle(
                deleteLeft + deleteWidth / 2,
                totalHeight - bBoxPadding + 34f, 20f,
                greyStrokePaint
            )
        }
    }

    /**
     * Same layout as drawColumnRect turned on its side: row cells are stacked down the strip at x
     * bBoxPadding - 80 to bBoxPadding - 45, each maxRowHeight[i] tall. previousWidth is the bottom
     * y of the rows so far, and deleteTop and deleteHeight collect the selected rows.
     */
    private fun drawRowRect(canvas: Canvas) {
        val drawable1: Drawable = resources.getDrawable(R.drawable.ic_delete_row_column_48x48)
        var previousWidth = bBoxPadding
        deleteTop = -1f
        deleteHeight = 0f
        for (i in maxRowHeight.indices) {
            previousWidth += maxRowHeight[i]
            canvas.drawRect(
                bBoxPadding - 80,
                previousWidth - maxRowHeight[i],
                bBoxPadding - 45,
                previousWidth,
                whiteColorPaint
            )
            if ((i < rowIndex || i > eRowIndex) && eRowIndex > -1 && eColumnIndex > -1) {
                canvas.drawRect(
                    bBoxPadding - 80,
                    previousWidth - maxRowHeight[i],
                    bBoxPadding - 45,
                    previousWidth,
                    fillColorPaint
                )
            } else {
                if (deleteTop == -1f) deleteTop = previousWidth - maxRowHeight[i]
                deleteHeight += maxRowHeight[i]
            }
            canvas.drawLine(
                bBoxPadding - 75, previousWidth - 10, bBoxPadding - 50, previousWidth - 10, outerStrokePaint
            )
            canvas.drawLine(
                bBoxPadding - 75, previousWidth - 15, bBoxPadding - 50, previousWidth - 15, outerStrokePaint
            )
            canvas.drawLine(
                bBoxPadding - 75, previousWidth - 20, bBoxPadding - 50, previousWidth - 20, outerStrokePaint
            )
            canvas.drawRect(
                bBoxPadding - 80,
                previousWidth - maxRowHeight[i],
                bBoxPadding - 45,
                previousWidth,
                outerStrokePaint
            )
        }
        // row delete circle and icon
        if (eRowIndex > -1 && graphicFrame.obj.table.rowCount != 1) {
            // The row delete button sits 34 right of the table edge at the middle of the selected
            // rows. Shown only with a row selection and more than one row.
            canvas.drawCircle(
                totalWidth - bBoxPadding + 34f,
                deleteTop + deleteHeight / 2, 20f,
                whiteColorPaint
            )
            drawable1.setBounds(
                (totalWidth - bBoxPadding).toInt() + 12,
                ((deleteTop + deleteHeight / 2).toInt() - 24),
                (totalWidth - bBoxPadding).toInt() + 56,
                ((deleteTop + deleteHeight / 2).toInt() + 24)
            )
            drawable1.draw(canvas)
            canvas.drawCircle(
                totalWidth - bBoxPadding + 34f,
                deleteTop + deleteHeight / 2, 20f,
                greyStrokePaint
            )
        }
    }


    /**
     * A dash effect of 500 on and 0 off draws continuous lines, while outerBoxPaint uses 16 on and
     * 8 off for the dashed selection border. Stroke widths derive from the inherited strokeWidth,
     * rounded to whole pixels.
     */
    init {
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
        outerStrokePaint = Paint()
        fillColorPaint = Paint()
        whiteColorPaint = Paint()
        greyStrokePaint = Paint()
        outerBoxPaint = Paint()
        outerStrokePaint.color = Color.parseColor("#5F8CCF")
        outerStrokePaint.style = Paint.Style.STROKE
        // Half the base stroke, rounded up: strokeWidth 3 gives ceil(1.5) = 2.
        outerStrokePaint.strokeWidth =
            (ceil((strokeWidth / 2).toDouble())).toFloat().roundToInt().toFloat()
        outerStrokePaint.pathEffect = DashPathEffect(floatArrayOf(500f, 0f), 0f)
        whiteColorPaint.color = Color.parseColor("#FFFFFF")
        whiteColorPaint.style = Paint.Style.FILL
        whiteColorPaint.pathEffect = DashPathEffect(
            floatArrayOf(500f, 0f), 0f
        )
        fillColorPaint.color = Color.parseColor("#91B8F2")
        fillColorPaint.style = Paint.Style.FILL
        fillColorPaint.pathEffect = DashPathEffect(floatArrayOf(500f, 0f), 0f)
        greyStrokePaint.color = Color.parseColor("#E4E4E4")
        greyStrokePaint.style = Paint.Style.STROKE
        greyStrokePaint.strokeWidth =
            (ceil((strokeWidth / 3).toDouble())).toFloat().roundToInt().toFloat()
        greyStrokePaint.pathEffect = DashPathEffect(floatArrayOf(500f, 0f), 0f)
        outerBoxPaint.setColor(Color.parseColor("#6F6F6F"))
        outerBoxPaint.setStyle(Paint.Style.STROKE)
        outerBoxPaint.setStrokeWidth(strokeWidth.roundToInt().toFloat())
        outerBoxPaint.setPathEffect(DashPathEffect(floatArrayOf(16f, 8f), 0f))
        onResizing = false
        drag = false
        // No handle is held until the first ACTION_DOWN.
        touchPoint = -1
    }

    fun setbBoxEventListener(bBoxEventListener: BBoxEventListener) {
        this.bBoxEventListener = bBoxEventListener
    }

    /**
     * Both values must be set before setLayoutParams runs for them to take effect there.
     */
    fun setWidthAndHeight(totalWidth: Float, totalHeight: Float) {
        this.totalWidthFloat = totalWidth
        this.totalHeightFloat = totalHeight
    }

    /**
     * Explicit sizes from setWidthAndHeight win over the params only when both were set; otherwise
     * the params width and height are used.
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

    override fun setTranslationY(translationY: Float) {
        yOffset = translationY
        super.setTranslationY(translationY)
    }

    override fun setTranslationX(translationX: Float) {
        xOffset = translationX
        super.setTranslationX(translationX)
    }

    override fun setRotation(rotation: Float) {
        rotationValue = rotation
        super.setRotation(rotation)
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

}
