package com.zoho.shapes.view.delegate

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import com.zoho.shapes.util.MathUtil

/**
 * Hands touches inside bounds to the views, first taker wins. When the area is turned by rotation,
 * the touch is turned back about the area's centre first, so it lands where the view drew it.
 */
open class ShowTouchDelegate(
    private val bounds: Rect,
    private val views: List<View>,
    private val rotation: Float = 0f,
    private val width: Float = 0f,
    private val height: Float = 0f
) : TouchDelegate(bounds, views.first()) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && !bounds.contains(event.x.toInt(), event.y.toInt())) {
            return false
        }
        val point = MathUtil.getRotatedValue(-rotation, event.x, event.y, bounds.exactCenterX(), bounds.exactCenterY())
        for (view in views) {
            val viewEvent = MotionEvent.obtain(event)
            viewEvent.setLocation(point.x - view.left - view.translationX, point.y - view.top - view.translationY)
            val handled = view.dispatchTouchEvent(viewEvent)
            viewEvent.recycle()
            if (handled) return true
        }
        return false
    }
}
