/*
 * Draws a green selection frame on an image view: four bars inset from the view's edges by the
 * handle-radius dimension, each with a thin white line along its inner edge. The image content is
 * then painted over the frame. `init` turns the dp sizes and dimension resources into pixels.
 * `onSizeChanged` builds the four bar rectangles from those sizes, and `onDraw` paints only the
 * sides whose visibility flags are set. The chainable setters only store the flags, so a change
 * shows on the next draw.
 */
package com.zoho.sheet.android.reader.feature.ole.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log

import com.zoho.sheet.android.viewer.R

/**
 * @suppress
 */
class SelectionFrame : androidx.appcompat.widget.AppCompatImageView {
    /**
     * Each side starts visible and is checked separately on every draw.
     */
    private var topBorderVisible = true
    private var rightBorderVisible = true
    private var bottomBorderVisible = true
    private var leftBorderVisible = true

    /**
     * `borderWidth` is the thickness of the left and right bars and `borderHeight` that of the top
     * and bottom bars; both are 2dp rounded to pixels.
     */
    private var borderWidth: Int = 0

    private var borderHeight: Int = 0

    /**
     * The bar rectangles stay empty until the first `onSizeChanged`, so a draw before layout
     * paints nothing visible.
     */
    private val top = RectF()

    private val bottom = RectF()

    private val right = RectF()

    private val left = RectF()

    private var whiteStrokeSize =  0

    /**
     * This padding is only used to derive `diff`.
     */
    private var whiteRectPadding =  0

    private val greenPaint = Paint()

    private val whitePaint = Paint()

    /**
     * Every side gets the same inset, the handle-radius dimension, which leaves that margin
     * between the view edge and the frame.
     */
    private var topPadding = 0
    private var bottomPadding = 0
    private var leftPadding = 0
    private var rightPadding = 0

    private var wt = 0

    private var ht = 0

    /**
     * The inner white-rect padding minus the handle inset. For example, a padding of 12px and a
     * radius of 8px give 4.
     */
    var diff = 0

    /**
     * Converts dp to pixels by multiplying by the screen density, so 2dp at density 3 is 6px.
     */
    fun dptopx(context: Context, dp: Float): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return dp * metrics.density
    }


    constructor(context: Context) : super(context) {
        this.init(context)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        this.init(context)
    }

    /**
     * @suppress
     */

    private fun init(context: Context) {
        borderWidth =     Math.round(dptopx(context, 2f))
        borderHeight =     Math.round(dptopx(context, 2f))
        // This value is rounded, so 0.8dp at density 2.5 becomes 2px.
        whiteStrokeSize =  Math.round(dptopx(context, 0.8f))

        greenPaint.setColor(Color.parseColor("#19a658"))
        greenPaint.setAntiAlias(true)
        greenPaint.setStyle(Paint.Style.FILL)

        whitePaint.setColor(Color.WHITE)
        whitePaint.setAntiAlias(true)
        whitePaint.setStyle(Paint.Style.FILL)
        Log.d(SelectionFrame::class.java.simpleName,"SelectionFrame: ${context.resources.displayMetrics.density} $borderHeight")

        topPadding = Math.round(context.resources.getDimension(R.dimen.ole_view_selection_handle_radius))
        bottomPadding = Math.round(context.resources.getDimension(R.dimen.ole_view_selection_handle_radius))
        rightPadding = Math.round(context.resources.getDimension(R.dimen.ole_view_selection_handle_radius))
        leftPadding = Math.round(context.resources.getDimension(R.dimen.ole_view_selection_handle_radius))
        whiteRectPadding = Math.round(context.resources.getDimension(R.dimen.ole_view_selection_inner_white_rect_padding))
        diff = whiteRectPadding - topPadding
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.wt = w
        this.ht = h

        // Traced example with w=100, h=60, inset 10 and bar 4: left=(10,10,14,50),
        // top=(10,10,90,14), right=(86,10,90,50), bottom=(10,46,90,50). The vertical bars span the
        // full inner height and overlap the horizontal bars at the corners.
        left.set(leftPadding.toFloat(), topPadding.toFloat() ,leftPadding + borderWidth.toFloat(), h.toFloat() - bottomPadding)
        top.set(leftPadding.toFloat(), topPadding.toFloat() , w.toFloat() - rightPadding , topPadding + borderHeight.toFloat())
        right.set((w - borderWidth).toFloat() - rightPadding, topPadding.toFloat(), w.toFloat() - rightPadding, h.toFloat() - bottomPadding)
        bottom.set(leftPadding.toFloat() , (h - borderHeight).toFloat() - bottomPadding, w.toFloat() - rightPadding, h.toFloat() - bottomPadding)

    }


    /**
     * @suppress
     */

    override fun onDraw(canvas: Canvas) {
        Log.d(SelectionFrame::class.java.simpleName,"onDraw: $top")
        if (leftBorderVisible){
            canvas.drawRect(left, greenPaint)
            // The white line sits just inside the green bar and is shortened by one bar thickness
            // at each end, so it stops where the perpendicular bars begin.
            canvas.drawRect(left.right,left.top+borderHeight,left.right+whiteStrokeSize,left.bottom-borderHeight,whitePaint)
        }
        if (topBorderVisible){
            canvas.drawRect(top, greenPaint)
            canvas.drawRect(top.left+borderWidth,top.bottom,top.right-borderWidth,top.bottom+whiteStrokeSize,whitePaint)
        }
        if (rightBorderVisible){
            canvas.drawRect(right, greenPaint)
            canvas.drawRect(right.left-whiteStrokeSize,right.top+borderHeight,right.left,right.bottom-borderHeight,whitePaint)
        }
        if (bottomBorderVisible){
            canvas.drawRect(bottom, greenPaint)
            canvas.drawRect(bottom.left+borderWidth,bottom.top-whiteStrokeSize,bottom.right-borderWidth,bottom.top,whitePaint)
        }

        // Called after the frame, so the image drawable paints over the bars.
        super.onDraw(canvas)
    }

    /**
     * Each setter returns this for chaining; `setBordersVisible` sets all four flags in the order
     * top, right, bottom, left.
     */
    fun setTopBorderVisible(boolean: Boolean): SelectionFrame {
        topBorderVisible = boolean
        return this
    }

    fun setRightBorderVisible(boolean: Boolean): SelectionFrame {
        rightBorderVisible = boolean
        return this
    }

    fun setBottomBorderVisible(boolean: Boolean): SelectionFrame {
        bottomBorderVisible = boolean
        return this
    }

    fun setLeftBorderVisible(boolean: Boolean): SelectionFrame {
        leftBorderVisible = boolean
        return this
    }

    fun setBordersVisible(top: Boolean, right: Boolean, bottom: Boolean, left: Boolean) : SelectionFrame{
        topBorderVisible = top
        rightBorderVisible = right
        bottomBorderVisible = bottom
        leftBorderVisible = left
        return this
    }

}
