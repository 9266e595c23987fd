/*
 * Callback contract for passing the grid's touch, gesture, scroll, drag-and-drop, resize, zoom and
 * selection events to an implementer. Most callbacks return nothing. onScroll, onDown and
 * onLongPress return a Boolean, and onTapUp returns an optional IntArray, so these four are the
 * only way a result goes back to the caller.
 */
package com.zoho.grid.android.zgridview

import android.view.MotionEvent

interface GridDataListener {
    fun onTouchEvent(event: MotionEvent)
    fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean
    fun onDown(e: MotionEvent): Boolean
    fun onTapUp(x: Float, y: Float): IntArray?
    fun onDoubleTap()
    fun onLongPress(e: MotionEvent): Boolean
    fun scrollGrid(eveX: Float, eveY: Float)
    fun verticalScrolled(eventY1: Float, eventY2: Float)
    fun showDragDropError()
    fun onDragStart()
    fun onLongPressDrop(selectedRange: IntArray?)
    fun onScrollStopped()
    fun setZoom(zoom: Float)
    fun onRangeSelected(range: IntArray?)
    fun onResize(resizeType: Int, eventAction: Int, actSize: Float)
    fun onHorizontalScrollBarTouched(action: Int)
    fun onGridSizeChanged()
    fun onScale()
    fun onScaleStart()
}
