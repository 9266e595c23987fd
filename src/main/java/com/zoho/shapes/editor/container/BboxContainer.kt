/*
 * Draws editing overlays under the shape editor's bounding-box views and hosts those views. Each
 * added box is wired to a shared BBoxEventListener and tagged so getBboxByID can find it again.
 * Callers push snap guide lines, connector points and the rotation readout through the set/hide
 * methods. Each of those methods stores its data and calls invalidate, and onDraw then paints from
 * the stored lists with one reused Paint and Path. Sizes are divided by the zoom scale from
 * ITalkToZoomView when they are computed.
 */
package com.zoho.shapes.editor.container

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.bboxView.BBoxTableCellView
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.TableAdjustmentView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxConnectorView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.perceiver.BBoxEventListener

/**
 * bBoxContainerView is a [FrameLayout] which contains boundingBox View (shapeView/TextBoxView)
 */

class BboxContainer(context: Context, private val iTalkToZoomView: ITalkToZoomView , private val bBoxEventListener:BBoxEventListener) : FrameLayout(context){

    /**
     * Degrees shown in the rotation readout; only setRotationTouchPoints sets it.
     */
    private var rotationValue: Int = 0
    private val path = Path()
    private val paint = Paint()
    /**
     * Guide segments as start/end point pairs; setHGrid and setVGrid replace them wholesale, and
     * the hide methods empty them.
     */
    private val hLines = ArrayList<Pair<PointF , PointF>>()
    private val vLines = ArrayList<Pair<PointF , PointF>>()
    private val connectorPointList = ArrayList<PointF>()
    /**
     * Converted from dp to pixels once at construction; the division by zoom happens later, where
     * each size is used.
     */
    private val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.4f, context.resources.displayMetrics)
    private val dashWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics)
    /**
     * Gates grid lines and connector points in onDraw, but not the rotation readout. Changing it
     * does not invalidate, so the change shows on the next redraw.
     */
    private var isGridVisible = true

    /**
     * Anchor for the rotation readout: the text baseline centre, already lifted above the touch
     * point.
     */
    private val point1 = PointF()

    var isRotating = false

    init {
        // FrameLayout skips onDraw by default, so this switch is needed for any overlay to be
        // drawn. Turning off child clipping lets boxes and handles draw past this view's bounds.
        setWillNotDraw(false)
        clipChildren = false
    }

    /**
     * Only adds that reach this two-argument overload get wired. Shape, connector and table-cell
     * boxes get the "BBox_" tag used by getBboxByID. TableAdjustmentView gets the listener but no
     * tag, so it is never found by ID.
     */
    override fun addView(child: View, index: Int) {
        when (child) {
            is BBoxShapeView -> {
                child.tag = "BBox_" + child.shapeID
                child.setbBoxEventListener(bBoxEventListener)
            }
            is BBoxConnectorView -> {
                child.tag = "BBox_" + child.shapeID
                child.settingBBoxEventListener(bBoxEventListener)
            }
            is BBoxTableCellView -> {
                child.tag = "BBox_" + child.shapeID
                child.setbBoxEventListener(bBoxEventListener)
            }
            is TableAdjustmentView -> {
                child.setbBoxEventListener(bBoxEventListener)
            }
        }
        super.addView(child, index)
    }

    internal fun getBboxByID(shapeID: String): BBoxView?{
        // Linear scan over direct children only; the first child whose tag matches is returned.
        for(i in 0 until childCount){
            val child = getChildAt(i)
            if(child.tag == "BBox_$shapeID"){
                return child as BBoxView
            }
        }
        return null
    }

    fun setVGrid(snappedVGrids: List<Pair<PointF , PointF>>) {
        vLines.clear()
        vLines.addAll(snappedVGrids)

        // Dash and gap are equal, each 6 dp divided by zoom: with 6 dp = 18 px and zoom 2, the
        // pattern is 9 on and 9 off. The pattern is fixed at the zoom in force when the guides are
        // set.
        paint.pathEffect = DashPathEffect(FloatArray(2) { dashWidth / iTalkToZoomView.getZoomScale() }, 0f)

        invalidate()
    }

    fun setHGrid(snappedHGrids: List<Pair<PointF , PointF>>) {
        hLines.clear()
        hLines.addAll(snappedHGrids)

        paint.pathEffect = DashPathEffect(FloatArray(2) { dashWidth / iTalkToZoomView.getZoomScale() }, 0f)

        invalidate()
    }

    fun hideVGrid() {
        vLines.clear()
        invalidate()
    }

    fun hideHGrid() {
        hLines.clear()
        invalidate()
    }

    fun setShapeConnectorPoints(pointList: List<PointF?>?) {
        connectorPointList.clear()
        // A null list just clears the points, and null entries are dropped.
        connectorPointList.addAll(pointList.orEmpty().filterNotNull())

        invalidate()
    }

    fun hideShapeConnectorPoints(){
        connectorPointList.clear()
        invalidate()
    }

    fun setIsGridVisible(isGridVisible: Boolean) {
        this.isGridVisible = isGridVisible
    }


    override fun onDraw(canvas: Canvas) {

        // Runs before super.onDraw and before children are drawn, so guides and points lie beneath
        // the box views.
        if(isGridVisible) {

            paint.style = Paint.Style.STROKE
            // At zoom 2, the 0.4 dp stroke becomes 0.2 dp in this view's units.
            paint.strokeWidth = strokeWidth / iTalkToZoomView.getZoomScale()
            paint.color = Color.parseColor("#001489")
            paint.alpha = 200
            paint.isAntiAlias = true
            paint.isDither = false

            for ( hLine in hLines) {
                path.reset()
                path.moveTo(hLine.first.x, hLine.first.y)
                path.lineTo(hLine.second.x, hLine.second.y)
                canvas.drawPath(path, paint)
            }

            for ( vLine in vLines) {
                path.reset()
                path.moveTo(vLine.first.x, vLine.first.y)
                path.lineTo(vLine.second.x, vLine.second.y)
                canvas.drawPath(path, paint)
            }

            // Reuses the grid paint, switched to a filled red square whose side is the
            // zoom-adjusted dash width.
            if (connectorPointList.isNotEmpty()) {

                paint.style = Paint.Style.FILL_AND_STROKE
                paint.color = Color.RED

                for ( point in connectorPointList) {
                    drawSquare(canvas, point.x, point.y, dashWidth / iTalkToZoomView.getZoomScale(), paint)
                }
            }
        }

        if(isRotating) {
            drawRotationValue(canvas)
        }

        super.onDraw(canvas)
    }

    private fun drawRotationValue(canvas: Canvas) {

        // reset drops the grid settings, so the readout is drawn without dashes or alpha; onDraw
        // sets style and stroke again on each frame.
        paint.reset()
        paint.color = Color.BLACK
        paint.textSize = dashWidth * 2 /iTalkToZoomView.getZoomScale()
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER


        // The black background goes down first, then the white text on top.
        drawRoationValueBg(canvas)

        paint.color = Color.WHITE
        canvas.drawText((rotationValue.toString()+"\u00B0") , point1.x , point1.y,paint)


    }

    private fun drawRoationValueBg(canvas: Canvas) {
        val rect = Rect()
        // Measures a fixed sample string rather than the live value, so the box keeps one size
        // whatever the angle. It spans one text width on each side of centre, and from two text
        // heights above the baseline to one below.
        paint.getTextBounds("360D", 0, "360D".length,rect)

        canvas.drawRoundRect(point1.x - rect.width() ,point1.y - (rect.height().toFloat() *2),point1.x + rect.width(), point1.y + rect.height(), ((dashWidth/iTalkToZoomView.getZoomScale())/2)
            ,((dashWidth/iTalkToZoomView.getZoomScale())/2),paint)

    }



    fun setRotationTouchPoints(point: PointF, rotation: Int) {
        point1.set(point)
        // Lifts the readout 12 dash widths above the finger: with dashWidth 18 px that is 216 px
        // at zoom 1 and 108 px at zoom 2.
        point1.y -= (dashWidth * 12/iTalkToZoomView.getZoomScale())
        rotationValue = rotation
        invalidate()
    }

    /**
     * The square is centred on (cX, cY); a side of 18 gives a half side of 9.
     */
    private fun drawSquare(canvas: Canvas, cX: Float, cY: Float, sideLength: Float, paint: Paint) {
        val halfSideLength = sideLength / 2
        canvas.drawRect(cX - halfSideLength, cY - halfSideLength, cX + halfSideLength, cY + halfSideLength, paint)
    }

}
