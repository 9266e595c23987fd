/*
 * Handlers for the touch phases of a selection box: start, drag, stop and single tap. Each
 * receives the touch coordinates and returns an optional IntArray, and start and stop also get a
 * point index.
 */
package com.zoho.grid.android.zgridview

import android.view.MotionEvent

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox

interface SelectionTouchListener {

    fun onStart(x: Float, y: Float, selectionBox: CustomSelectionBox?, point: Int): IntArray?
    fun onDrag(x: Float, y: Float, selectionBox: CustomSelectionBox?, onDrag: Boolean): IntArray?
    fun onStop(x: Float, y: Float, selectionBox: CustomSelectionBox?,point: Int,motionEvent: MotionEvent?): IntArray?
    fun onSingleTap(x: Float, y: Float,motionEvent: MotionEvent?): IntArray?
}
