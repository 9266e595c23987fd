package com.zoho.shapes.view.delegate

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * The one touch delegate a parent can hold, carrying further delegates by id (one for each frame
 * whose inner shapes reach outside it). Its own views are tried first, then the added delegates.
 */
class CompositeTouchDelegate(
    bounds: Rect,
    views: List<View>,
    rotation: Float = 0f,
    width: Float = 0f,
    height: Float = 0f
) : ShowTouchDelegate(bounds, views, rotation, width, height) {
    private val delegates = LinkedHashMap<String, ShowTouchDelegate>()

    fun addDelegate(id: String, delegate: ShowTouchDelegate) {
        delegates[id] = delegate
    }

    fun removeDelegate(id: String) {
        delegates.remove(id)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (super.onTouchEvent(event)) return true
        return delegates.values.any { it.onTouchEvent(event) }
    }
}
