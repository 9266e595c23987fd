/*
 * Shows a draggable resize handle on the grid layout for a row or column header and turns drags on
 * it into size changes. The show methods record margins and the starting size, add the handle
 * (rotated 90 degrees for columns) and attach the matching touch listener, but only when no drag
 * is running. On each accepted MOVE the listener scales the raw pixel delta through
 * GridViewUtils.divideFactor with the zoom, adds it to actSize with a floor of 1, reports
 * progress, and moves the handle and tooltip to the selection box edge. Any event other than DOWN
 * or MOVE ends the drag, reports the final size on UP and refreshes the grid. Both listeners and
 * hideResizeImg share the touch fields.
 */
package com.zoho.grid.android.zgridview.grid

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.utils.GridViewUtils

class ResizeHelper(val context: Context, val gridViewController: GridViewController) {
    /**
     * The handle is created once in init and re-attached to the layout each time it is shown.
     */
    internal var resizeImg: ImageView
    /**
     * It is assigned in init, so it is set before either listener can run.
     */
    internal lateinit var toolTip: ResizeToolTip

    /**
     * This is true from the first touch event until a drag ends. While it is set, the show methods
     * leave the handle and actSize alone, and hideResizeImg only hides the view.
     */
    internal var isTouchModeOn = false

    /**
     * Holds the raw screen coordinate of the previous event. A value of 0 means no drag, which
     * hideResizeImg checks before removing the view.
     */
    internal var lastTouchPoint = 0f
    /**
     * Holds the raw coordinate where actSize was clamped to 1, or 0 for none. Later moves count
     * only once the pointer passes back beyond it in the growing direction.
     */
    internal var thresholdVal: Float = 0.toFloat()

    /**
     * The running size, seeded by the show methods, reported through onResize and shown in the
     * tooltip.
     */
    internal var actSize: Float = 0.toFloat()

    /**
     * These are the last margins given to a show method. The row drag keeps marginLeft as the
     * handle x, and the column drag keeps marginTop as the handle y.
     */
    internal var marginLeft: Float = 0.toFloat()
    internal var marginTop: Float = 0.toFloat()

    /**
     * Every event sets isTouchModeOn. The else branch clears it again for any event other than
     * DOWN or MOVE.
     */
    private val colResizeTouchListener = View.OnTouchListener { v, event ->
        isTouchModeOn = true
        if (event.action == MotionEvent.ACTION_DOWN) {
            lastTouchPoint = event.rawX
            thresholdVal = 0f
        } else if (event.action == MotionEvent.ACTION_MOVE && (thresholdVal == 0f || (if (gridViewController.isRtl()) event.rawX < thresholdVal else event.rawX > thresholdVal))) {
            var disSize = event.rawX - lastTouchPoint
            lastTouchPoint = event.rawX

            // Negating the delta in RTL makes a leftward drag widen the column.
            disSize = if (gridViewController.isRtl()) -disSize else disSize

            actSize += GridViewUtils.divideFactor(disSize, gridViewController.getZoom())
            // Clamping records where the floor was hit, so moving further in the shrinking
            // direction cannot push actSize below 1 or drift the handle.
            if (actSize < 1) {
                actSize = 1f
                thresholdVal = event.rawX
            }
            // 2 = column resize, 2 = resize in progress
            gridViewController.gridDataListener?.onResize(2, 2, actSize)
            gridViewController.getMainSelectionBox()?.let {
                val mLeft = it.mLeft
                val wt = it.wt

                // The handle follows the selection box's right edge (mLeft + wt) at the stored
                // marginTop.
                setResizeImgMargin(mLeft + wt, marginTop)
                toolTip.addToolTip(mLeft.toInt(), (gridViewController.gridMetaData?.getResizeToolTipTopMargin() ?: 0f).toInt(),
                        context.resources.getString(R.string.col_width_label) + " : " + actSize.toInt() + " px")
            }
            gridViewController.updateSelectionBoxPaint()
        } else if (event.action != MotionEvent.ACTION_MOVE) {
            toolTip.removeToolTip()
            // Only UP reports a finished resize. Other ending actions such as CANCEL just reset
            // and redraw.
            if (event.action == MotionEvent.ACTION_UP) {
                // 2 = column resize, 1 = resize finished
                gridViewController.gridDataListener?.onResize(2, 1, actSize)
            }
            lastTouchPoint = 0f
            isTouchModeOn = false
            gridViewController.updateGrid(true)
        }
        true
    }


    private val rowResizeTouchListener = View.OnTouchListener { v, event ->
        isTouchModeOn = true
        if (event.action == MotionEvent.ACTION_DOWN) {
            lastTouchPoint = event.rawY
            thresholdVal = 0f
        } else if (event.action == MotionEvent.ACTION_MOVE && event.rawY > thresholdVal) {
            val disSize = event.rawY - lastTouchPoint
            lastTouchPoint = event.rawY
            actSize += GridViewUtils.divideFactor(disSize, gridViewController.getZoom())
            if (actSize < 1) {
                actSize = 1f
                thresholdVal = event.rawY
            }
            // 1 = row resize, 2 = resize in progress
            gridViewController.gridDataListener?.onResize(1, 2, actSize)
            gridViewController.getMainSelectionBox()?.let {
                val mTop = it.mTop
                val ht = it.ht

                // The handle follows the selection box's bottom edge (mTop + ht) at the stored
                // marginLeft.
                setResizeImgMargin(marginLeft, mTop + ht)
                toolTip.addToolTip(gridViewController.getRowHeaderWidth().toInt(), (mTop.toInt() + (gridViewController.gridMetaData?.getResizeToolTipTopMargin() ?: 0f)).toInt(),
                        context.resources.getString(R.string.row_height_label) + " : " + actSize.toInt() + " px")
            }
            gridViewController.updateSelectionBoxPaint()
        } else if (event.action != MotionEvent.ACTION_MOVE) {
            toolTip.removeToolTip()
            if (event.action == MotionEvent.ACTION_UP) {
                // 1 = row resize, 1 = resize finished
                gridViewController.gridDataListener?.onResize(1, 1, actSize)
            }
            lastTouchPoint = 0f
            isTouchModeOn = false
            gridViewController.updateGrid(true)
        }
        true
    }

    init {
        // The context must be an Activity, or this cast throws.
        toolTip = ResizeToolTip((context as Activity))
        resizeImg = ImageView(context)
        resizeImg.setImageResource(R.drawable.zs_ic_resize_handler)
        // Width and height come from the same dimension, so the handle is square.
        val width: Int = context.getResources().getDimension(R.dimen.header_resize_img_size).toInt()
        val height: Int = context.getResources().getDimension(R.dimen.header_resize_img_size).toInt()
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        resizeImg.setLayoutParams(layoutParams)
    }

    fun showRowHeaderResizeImg(marginLeft: Float, marginTop: Float, size: Float) {
        this.marginLeft = marginLeft
        this.marginTop = marginTop
        // Skipping during a drag keeps a re-show from resetting actSize or the listener
        // mid-gesture.
        if (!isTouchModeOn) {
            addResizeImg(true)
            setResizeImgMargin(marginLeft, marginTop)
            actSize = size

            resizeImg.setOnTouchListener(rowResizeTouchListener)
        }
    }

    /**
     * The parameter order is marginTop then marginLeft, the reverse of showRowHeaderResizeImg.
     */
    fun showColHeaderResizeImg(marginTop: Float, marginLeft: Float, size: Float) {
        this.marginLeft = marginLeft
        this.marginTop = marginTop
        if (!isTouchModeOn) {
            addResizeImg(false)
            setResizeImgMargin(marginLeft, marginTop)
            actSize = size
            resizeImg.setOnTouchListener(colResizeTouchListener)
        }
    }

    private fun addResizeImg(isRowHeaderSelected: Boolean) {
        resizeImg.setVisibility(View.VISIBLE)
        // Detaching first avoids adding a view that already has a parent, which Android rejects
        // with an exception.
        if (resizeImg.parent != null) {
            (gridViewController.getGridViewLayout() as RelativeLayout).removeView(resizeImg)
        }
        (gridViewController.getGridViewLayout() as RelativeLayout).addView(resizeImg)
        if (isRowHeaderSelected) {
            resizeImg.setRotation(0f)
        } else {
            // The same drawable serves columns by rotating it 90 degrees.
            resizeImg.setRotation(90f)
        }
    }

    private fun setResizeImgMargin(mLeft: Float, mTop: Float) {
        this.resizeImg.visibility = View.VISIBLE
        var imgMLeft = mLeft
        // In RTL, x is mirrored against the view width so the handle sits at the visually matching
        // edge.
        if (gridViewController.isRtl()) {
            imgMLeft = gridViewController.getViewWidth() - imgMLeft
        }
        // Subtracting half the height from both axes centers the square handle on the point.
        // Example: a 40 px handle at mLeft 200 gives x = 180.
        resizeImg.x = (imgMLeft - resizeImg.getLayoutParams().height / 2)
        resizeImg.y = (mTop - resizeImg.getLayoutParams().height / 2)
    }

    internal fun hideResizeImg() {
        toolTip.removeToolTip()
        // During a drag the view stays attached and is only hidden, so it keeps receiving touch
        // events.
        if (isTouchModeOn) {
            resizeImg.visibility = View.INVISIBLE
        } else {
            if (lastTouchPoint == 0f) {
                (gridViewController.getGridViewLayout() as RelativeLayout).post(removeResizeImgRunnable)
            }
        }
    }

    /**
     * The removal is posted to the layout, so it runs on a later pass of the layout's message
     * queue rather than inside the current call.
     */
    private val removeResizeImgRunnable = object : Runnable {
        override fun run() {
            (gridViewController.getGridViewLayout() as RelativeLayout).removeView(resizeImg)
        }

    }
}
