/*
 * Declares every callback a box view can send to one listener, from a shape id on each press,
 * resize, rotate, modifier drag or tap, to connector drawing and table row, column and cell edits.
 * The declarations set no order on the calls, and only onBBoxDown returns a value.
 */
package com.zoho.shapes.editor.perceiver

import android.graphics.PointF
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.ViewEventType
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.util.Constants

/**
 * Gestures on the boxes drawn around the selected shapes, connectors and tables.
 */
interface BBoxEventListener {
    fun onBBoxDown(shapeID: String, bBoxTouchMode: BBoxView.BBoxTouchMode, angle: Float): Boolean
    fun onBBoxResize(shapeID: String, bBox_touch_mode: BBoxView.BBoxTouchMode, angle: Float, xPer: Float, yPer: Float)
    fun onBboxRotate(shapeId: String, incrementedAngle: Float, rotationAnglePoint: PointF)
    fun onBBoxModifiersBeingResized(shapeID: String, modifierList: ArrayList<Float>)
    /**
     * Both arguments are nullable, unlike onBBoxModifiersBeingResized, so an implementation must
     * cope with a call that carries no shape or no list.
     */
    fun onBBoxModifiersResizeEventEnded(shapeID: String?, modifiersList: ArrayList<Float>?)
    fun onModifiersChange(shapeID: String, modifierList: ArrayList<Float>)
    fun onBboxEventEnded(shapeID: String, transform: TransformProtos.Transform)
    /**
     * transform and modifierList are each nullable, so a connector change may carry either, both
     * or neither.
     */
    fun onBBoxConnectorModified(shapeID: String, transform: TransformProtos.Transform?, modifierList: ArrayList<Float>?)
    fun onBBoxLongPress(shapeID: String)
    fun onBBoxSingleTapConfirmed(shapeID: String)
    fun onBBoxDoubleTap(rawX: Float, rawY: Float, shapeID: String)
    /**
     * Insert carries the starting ConnectedConnectorInfo and resize the ending one, while the
     * ended call carries only coordinates.
     */
    fun onInsertFlowChartConnector(fromX: Float, fromY: Float, toX: Float, toY: Float, startConnectedConnectorInfo: ConnectedConnectorInfo)
    fun onResizeFlowChartConnector(diffX: Float, diffY: Float, endConnectedConnectorInfo: ConnectedConnectorInfo)
    fun onFlowChartConnectorEventEnded(rawX: Float, rawY: Float, endPointX: Float, endPointY: Float)
    /**
     * index is read against type, one of Constants.TableEditActions such as ROW or COLUMN.
     */
    fun onTableRowColumnResize(value: Float, index: Int, type: Constants.TableEditActions, maxRowHeight: IntArray)
    fun onTableEditActions(index: Int, type: Constants.TableEditActions)
    fun onTableStateChange(shapeID: String)
    fun onTableMove(viewEventType: ViewEventType)
    fun onCellList(shapeID: String, cellList: List<String>)
}
