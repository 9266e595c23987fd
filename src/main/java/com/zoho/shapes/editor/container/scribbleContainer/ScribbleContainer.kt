/*
 * Turns touches on a tinted overlay into a list of anchor points and a live preview path, in
 * freehand, smoothed-freehand, straight-line, polyline or curve modes, and hands the finished
 * points to a listener each time the finger lifts. setScribbleMode must run first: it fills the
 * lateinit data, draw mode and listener, and maps stored shape-relative points into view pixels.
 * onTouchEvent can snap the touch through SnapHandler. It then calls handleActionDown,
 * handleActionMove or handleActionUp, which edit scribbledData and rebuild drawPath; onDraw paints
 * that path and the snap guide lines. On lift, getScribbledData shifts a copy of the points to a
 * path-local origin and converts the shape box to slide units using the zoom scale.
 */
package com.zoho.shapes.editor.container.scribbleContainer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.FrameLayout

import com.zoho.shapes.PathObjectProtos
import com.zoho.shapes.editor.GridLines
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer.CustomPointF.PointType
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer.CustomPointF.PointType.HORIZONTAL_LINE
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer.CustomPointF.PointType.INTERMEDIATE
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer.CustomPointF.PointType.SINGLE_POINT
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer.CustomPointF.PointType.VERTICAL_LINE
import com.zoho.shapes.editor.container.scribbleContainer.SnapHandler.NearerSnapIndex
import com.zoho.shapes.util.MathUtil

/**
 * iTalkToZoomView supplies the zoom scale and the screen locations used to convert between slide
 * units and this view's pixels. isSnapEnabled switches both touch snapping and guide-line drawing,
 * and snapping is further limited to the modes accepted by ScribbledData.isGridSupported.
 */
class ScribbleContainer @JvmOverloads constructor(context: Context,
                        private val iTalkToZoomView: ITalkToZoomView,
                        private var isSnapEnabled: Boolean = true
) : FrameLayout(context) {
    /**
     * Six density-independent pixels converted to pixels. This one value is the distance within
     * which a touch counts as landing on the subpath's first point, the SnapHandler threshold, the
     * radius of the guide-line end circles, and both the dash and gap length of the guide lines.
     */
    private val SNAP_VOLUME = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        6f,
        context.resources.displayMetrics
    )

    /**
     * Stroke style for the scribble. strokeWidth is multiplied by the zoom scale at draw time, and
     * transparency runs from 0 for opaque towards 1.
     */
    sealed class DrawMode(val strokeWidth: Float, private val transparency: Float, val color: Int) {
        // Converts transparency to a 0 to 255 alpha by truncation. Transparency 0 gives 255; the
        // marker's 0.6 gives 101, because 1 - 0.6f is slightly below 0.4 in float arithmetic.
        val alpha: Int
            get() = (255 * (1 - transparency)).toInt()

        // Thin opaque stroke: width 2 before zoom scaling, alpha 255.
        class PenMode(color: Int = Color.YELLOW) :
            DrawMode(strokeWidth = 2f, transparency = 0f, color = color)

        // Wide translucent stroke: width 18 before zoom scaling, transparency 0.6.
        class MarkerMode(color: Int = Color.YELLOW) :
            DrawMode(strokeWidth = 18f, transparency = 0.6f, color = color)
    }

    /**
     * Selects how touches become points. ViewMode swallows touches without recording them, and
     * Normal and Smooth modes are freehand. Line, PolyLine and Curve modes build segments between
     * tapped or dragged points, and they are the only modes that use grid snapping.
     */
    sealed class ScribbleMode {
        object InvisibleMode : ScribbleMode()
        object ViewMode : ScribbleMode()
        /**
         * thresholdDistance is in view pixels. A move is recorded only when it is strictly farther
         * than this from the last recorded touch, so the default 0 drops only moves that repeat
         * that touch exactly.
         */
        class NormalScribbleMode(val thresholdDistance: Float = 0f) : ScribbleMode()
        /**
         * editPointLengthRatio sets the handle distance used by modifyControlPoints: the distance
         * between the neighbouring points times this ratio. With 0.125 and neighbours 80 px apart,
         * the distance is 10 px.
         */
        class SmoothScribbleMode(
            val thresholdDistance: Float = 0f,
            val editPointLengthRatio: Float = 0.125f,
            val isAnimPath: Boolean= false,
            var pathScale: Float = 1f
        ) : ScribbleMode()

        object LineMode : ScribbleMode()
        object PolyLineMode : ScribbleMode()
        /**
         * Same handle ratio as in SmoothScribbleMode, used when the curve's handles are re-aimed
         * on each move and lift.
         */
        class CurveMode(val editPointLengthRatio: Float= 0.125f): ScribbleMode()
    }

    /**
     * These are set only by setScribbleMode, and drawMode also by setDrawMode. A touch or draw
     * before the first call throws UninitializedPropertyAccessException. scribbledData is the
     * container's own deep copy, edited in place in view pixels.
     */
    private lateinit var scribbledData: ScribbledData
    private lateinit var drawMode: DrawMode
    private lateinit var scribbleListener: ((ScribbledData, Float) -> Unit)
    /**
     * To show how a point is present in the path
     */
    class CustomPointF(
        val before: PointF = PointF(),
        val after: PointF = PointF(),
        currentPoint: PointF = PointF(),
        internal var pointType: PointType = PointType.NONE
    ) :
        PointF(/* x = */ currentPoint.x, /* y = */ currentPoint.y) {
        // Builds a point whose before and after handles start at (0, 0), then sets its own
        // coordinates through the PointF setter.
        constructor(x: Float, y: Float, pointType: PointType) : this(
            pointType = pointType
        ) {
            super.set(x, y)
        }

        // Controls how createPathFromScribbledData draws a point. FIRST starts a subpath with
        // moveTo, and SINGLE_POINT marks each entry of a three-entry tap marker drawn as a short
        // line. HORIZONTAL_LINE and VERTICAL_LINE mark the first and last points of a path nudged
        // one pixel to avoid a zero height or width. CLOSE ends a straight-line path with close();
        // any other type is drawn as an ordinary segment from the previous point.
        enum class PointType {
            SINGLE_POINT, HORIZONTAL_LINE, VERTICAL_LINE, FIRST, INTERMEDIATE, LAST, CLOSE, NONE
        }

        // Copies values into this point's own before and after objects instead of sharing them, so
        // the copy can be edited without touching the source.
        fun set(customPointF: CustomPointF) {
            before.set(customPointF.before)
            after.set(customPointF.after)
            pointType = customPointF.pointType
            super.set(customPointF as PointF)
        }

        fun set(x: Float, y: Float, pointType: PointType) {
            this.pointType = pointType
            super.set(x, y)
        }

        /**
         * Clears the data - Initializing values
         */
        fun clear() {
            before.apply {
                set(0f, 0f)
            }
            after.apply {
                set(0f, 0f)
            }
            pointType = PointType.NONE
            super.set(0f, 0f)
        }

        // Read access to pointType, whose setter is internal to the module.
        fun getPointType(): PointType = pointType

        /**
         * @return true if currentPoint and this.currentPoint is same, false otherwise
         * @param customPointF point that has to be compared with this point
         */
        fun compareWithoutControlPoint(customPointF: CustomPointF): Boolean {
            return compareWithCurrentPoint(customPointF)
        }
        fun compareWithCurrentPoint(pointF: PointF) = x == pointF.x && y == pointF.y
    }


    /**
     * The points of a scribble plus their placement: shapeRectF is the shape box in slide units,
     * and pathWidth and pathHeight are the path bounds in view pixels as produced by
     * getScribbledData. As a data class, its generated equals, hashCode and toString use only the
     * four constructor properties, not the list of points.
     */
    data class ScribbledData(
        val shapeRectF: CustomRectF = CustomRectF(0f, 0f, 0f, 0f),
        val pathWidth: Float = 0f,
        val pathHeight: Float = 0f,
        val scribbleMode: ScribbleMode = ScribbleMode.NormalScribbleMode()
    ) : ArrayList<CustomPointF>() {
        /**
         * Adds the given points as they are, so the list holds the same point objects as pathList.
         */
        constructor(
            shapeRectF: CustomRectF,
            pathWidth: Float,
            pathHeight: Float,
            scribbleMode: ScribbleMode,
            pathList: List<CustomPointF>
        ) : this(shapeRectF, pathWidth, pathHeight, scribbleMode) {
            this.addAll(pathList)
        }

        /**
         * Deep copy: the rectangle's values and every point, with its handles, go into new
         * objects. Later edits in the container therefore leave the caller's data unchanged.
         */
        constructor(scribbledData: ScribbledData) : this(pathWidth = scribbledData.pathWidth,
            pathHeight = scribbledData.pathHeight,
            scribbleMode = scribbledData.scribbleMode) {
            shapeRectF.set(scribbledData.shapeRectF)
            scribbledData.forEach { customPointF ->
                val point = CustomPointF()
                point.set(customPointF)
                this.add(point)
            }
        }

         /**
          * Only the straight-line, polyline and curve modes take grid snapping; freehand modes
          * always use the raw touch.
          */
         internal fun isGridSupported(): Boolean {
            return when(scribbleMode){
                is ScribbleMode.LineMode->true
                is ScribbleMode.PolyLineMode->true
                is ScribbleMode.CurveMode-> true
                else -> false
            }
        }
    }

    /**
     * Mutable rectangle. width and height are plain differences and turn negative if the edges are
     * swapped.
     */
    data class CustomRectF(
        var left: Float,
        var top: Float,
        var right: Float,
        var bottom: Float
    ) {
        fun set(customRectF: CustomRectF) {
            left = customRectF.left
            top = customRectF.top
            right = customRectF.right
            bottom = customRectF.bottom
        }

        fun width() = right - left

        fun height() = bottom - top
    }

    /**
     * Start of the subpath being drawn, in view pixels. A touch within SNAP_VOLUME of it closes
     * the polyline or curve.
     */
    private val firstPoint = CustomPointF()
    private val paint = Paint()
    /**
     * drawPath is what onDraw paints. In line and polyline modes polyLinePath holds only the
     * committed segments, and drawPath is rebuilt as polyLinePath plus the live segment to the
     * finger.
     */
    private val drawPath = Path()
    private val polyLinePath=Path()
    /**
     * Pixel stroke width for the guide lines and circles. Unlike the scribble stroke, it is not
     * scaled by zoom.
     */
    private val STROKE_WIDTH=2.0f
    /**
     * Hidden until setScribbleMode(true) makes it visible.
     */
    init {
        setBackgroundColor(Color.parseColor("#77000000"))
        visibility = GONE
        paint.isAntiAlias = true
    }

    /**
     * The last two recorded touches of the current gesture, with minus1Point the latest. They are
     * copies, so handles computed on them must be copied into the stored points explicitly.
     */
    private val minus2Point = CustomPointF()
    private val minus1Point = CustomPointF()

    /**
     * Holds the snap grid of anchor points. updatePathFromShapeObject replaces it, and each new
     * subpath start is added to it.
     */
    private val snapHandler=SnapHandler(threshold = SNAP_VOLUME)

    /**
     * Dash and gap are both SNAP_VOLUME long with phase 0, so the pattern starts at a line's first
     * endpoint.
     */
    private val dashPathEffect=DashPathEffect(floatArrayOf(SNAP_VOLUME,SNAP_VOLUME),0f)
    /**
     * Guide lines to draw, as returned by SnapHandler. In hGrid the first value is the y of a
     * horizontal line and the pair holds its two x ends; in vGrid the first value is an x and the
     * pair holds the y ends.
     */
    private val hGrid=ArrayList<Pair<Float,Pair<Float,Float>>>()
    private val vGrid=ArrayList<Pair<Float,Pair<Float,Float>>>()

    /**
     * Always consumes the event. Snapping happens before any mode handling, so every handler sees
     * the snapped coordinates.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Keeps ancestors from intercepting the rest of the gesture, so a parent cannot take the
        // drag over as its own scroll or zoom.
        parent.requestDisallowInterceptTouchEvent(true)

        // snapTouch also stores the guide lines to show, as a side effect.
        val result = if (isSnapEnabled && scribbledData.isGridSupported()) snapTouch(event.x,event.y) else (event.x to event.y)
        val x= result.first
        val y= result.second
        val scribbleMode = scribbledData.scribbleMode
        // ViewMode records nothing and only redraws.
        if (scribbleMode is ScribbleMode.ViewMode) {
            invalidate()
            return true
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> handleActionDown(x, y)
            MotionEvent.ACTION_MOVE -> {
                // Only the freehand modes have a threshold; every other mode uses 0.
                val threshold: Float = when (scribbleMode) {
                    is ScribbleMode.NormalScribbleMode -> {
                        scribbleMode.thresholdDistance
                    }

                    is ScribbleMode.SmoothScribbleMode -> {
                        scribbleMode.thresholdDistance
                    }

                    else -> {
                        0f
                    }
                }
                // A move that is not strictly farther than the threshold from minus1Point is
                // ignored. The early return also skips the history update, so distance keeps being
                // measured from the last recorded touch. With threshold 5 and minus1Point at (10,
                // 10), a move to (13, 14) is exactly 5 away and is dropped.
                if (!isDistanceGreaterThanThresholdLimit(
                        minus1Point.x,
                        minus1Point.y,
                        x,
                        y,
                        threshold
                    )
                ) return true
                handleActionMove(x, y)
            }

            MotionEvent.ACTION_UP -> handleActionUp(x, y)
        }
        // Second pass: only down and move events enter the history, typed FIRST or INTERMEDIATE as
        // the smoothing code expects.
        val pointType: CustomPointF.PointType
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pointType = CustomPointF.PointType.FIRST
            }

            MotionEvent.ACTION_MOVE -> {
                pointType = CustomPointF.PointType.INTERMEDIATE
            }

            else -> {
                // Up, cancel and any other action end the gesture. The history is cleared and the
                // method returns before recording anything.
                minus1Point.clear()
                minus2Point.clear()
                invalidate()
                return true
            }
        }
        // minus1Point must be copied into minus2Point before it is overwritten. set copies values,
        // so neither history point shares objects with the stored points.
        minus2Point.set(minus1Point)
        minus1Point.set(x, y, pointType)
        invalidate()
        return true
    }

    /**
     * snapTouchPair returns the snapped coordinates first and the horizontal and vertical guide
     * lines second. The lines are kept for onDraw and the coordinates are returned.
     */
    private fun snapTouch(eventX: Float, eventY: Float)=snapHandler.snapTouchPair(eventX,eventY).run {
        drawGridLines(second)
        first
    }

    /**
     * Does no drawing: it replaces hGrid and vGrid with the new guide lines for the next onDraw
     * and logs each one.
     */
    private fun drawGridLines(hAndVGrids: Pair<ArrayList<Pair<Float, Pair<Float, Float>>>, ArrayList<Pair<Float, Pair<Float, Float>>>>) {
        val (hGridLines,vGridLines)=hAndVGrids
        Log.d("_gridLines_","\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013horizontal\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013")
        hGrid.clear()
        hGrid.addAll(hGridLines)
        hGridLines.forEach {
            Log.d("_gridLines_","${it.first} –> ${it.second.first} to ${it.second.second}")
        }
        Log.d("_gridLines_","\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013vertical\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013")
        vGrid.clear()
        vGrid.addAll(vGridLines)
        vGridLines.forEach {
            Log.d("_gridLines_","${it.first} –> ${it.second.first} to ${it.second.second}")
        }
    }

    /**
     * The scribble is painted first so the guide lines sit on top of it.
     */
    override fun onDraw(canvas: Canvas) {
        onDrawScribbledData(canvas)
        onDrawGridLines(canvas)
        super.onDraw(canvas)
    }

    /**
     * paint is shared with the guide lines, so every property is set again here, and clearing
     * pathEffect removes the dash left by onDrawGridLines. A pen at zoom 1.5 gets a 3 px stroke.
     */
    private fun onDrawScribbledData(canvas: Canvas) {
        paint.pathEffect = null
        paint.color = drawMode.color
        paint.strokeWidth = drawMode.strokeWidth * iTalkToZoomView.getZoomScale()
        // Alpha is set after color because setting the color also replaces the alpha.
        paint.alpha = drawMode.alpha
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        canvas.drawPath(drawPath, paint)
    }

    /**
     * Drawn only while snapping is enabled. Each guide line gets a circle of radius SNAP_VOLUME at
     * both ends and a dashed line between them. SnapHandler's snap index picks which end circle,
     * if any, is shifted by the allowance, and any other index draws the line without circles.
     */
    private fun onDrawGridLines(canvas: Canvas){
        if(isSnapEnabled){
            paint.strokeWidth= STROKE_WIDTH
            paint.color=Color.parseColor("#001489")
            hGrid.forEach {p->
                paint.pathEffect=null
                when(snapHandler.hSnapIndex){
                    NearerSnapIndex.LOW_INDEX->{
                        canvas.drawCircle(p.second.first+snapHandler.hAllowance,p.first,SNAP_VOLUME,paint)
                        canvas.drawCircle(p.second.second,p.first,SNAP_VOLUME,paint)
                    }
                    NearerSnapIndex.HIGH_INDEX->{
                        canvas.drawCircle(p.second.first,p.first,SNAP_VOLUME,paint)
                        canvas.drawCircle(p.second.second+snapHandler.hAllowance,p.first,SNAP_VOLUME,paint)
                    }
                    NearerSnapIndex.INTERMEDIATE_INDEX->{
                        canvas.drawCircle(p.second.first,p.first,SNAP_VOLUME,paint)
                        canvas.drawCircle(p.second.second,p.first,SNAP_VOLUME,paint)
                    }
                    else->{}
                }
                // With HIGH_INDEX the dashes run from the first x end to the second, otherwise
                // from the second to the first. Since the phase is 0, this decides at which end
                // the pattern starts.
                paint.pathEffect=dashPathEffect
                when(snapHandler.hSnapIndex){
                    NearerSnapIndex.HIGH_INDEX->{
                        canvas.drawLine(p.second.first,p.first,p.second.second,p.first,paint)
                    }
                    else->{
                        canvas.drawLine(p.second.second,p.first,p.second.first,p.first,paint)
                    }
                }
            }
            // Same as the horizontal case with x and y swapped: p.first is the line's x, and the
            // shift uses vAllowance along y.
            vGrid.forEach {p->
                paint.pathEffect=null
                when(snapHandler.vSnapIndex){
                    NearerSnapIndex.LOW_INDEX->{
                        canvas.drawCircle(p.first,p.second.first+snapHandler.vAllowance,SNAP_VOLUME,paint)
                        canvas.drawCircle(p.first,p.second.second,SNAP_VOLUME,paint)
                    }
                    NearerSnapIndex.HIGH_INDEX->{
                        canvas.drawCircle(p.first,p.second.first,SNAP_VOLUME,paint)
                        canvas.drawCircle(p.first,p.second.second+snapHandler.vAllowance,SNAP_VOLUME,paint)
                    }
                    NearerSnapIndex.INTERMEDIATE_INDEX->{
                        canvas.drawCircle(p.first,p.second.first,SNAP_VOLUME,paint)
                        canvas.drawCircle(p.first,p.second.second,SNAP_VOLUME,paint)
                    }
                    else->{}
                }
                paint.pathEffect=dashPathEffect
                when(snapHandler.vSnapIndex){
                    NearerSnapIndex.HIGH_INDEX->{
                        canvas.drawLine(p.first,p.second.first,p.first,p.second.second,paint)
                    }
                    else->{
                        canvas.drawLine(p.first,p.second.second,p.first,p.second.first,paint)
                    }
                }
            }
        }
    }

    /**
     * Has three cases. In LineMode the touch either continues from the last point or starts a new
     * line. An open shape in another mode is continued in that mode's own way. Empty data, or data
     * whose last point is CLOSE, starts a new subpath. Whichever case runs, drawPath ends with a
     * moveTo at the touch.
     */
    private fun handleActionDown(eventX: Float, eventY: Float) {
        when {
            scribbledData.scribbleMode is ScribbleMode.LineMode-> {
                // A down exactly on the last point, often because snapping pulled it there,
                // re-types that point as INTERMEDIATE so the next segment joins it. Any other down
                // starts a separate line with its own FIRST point, registered in the snap grid.
                if(scribbledData.isNotEmpty() && scribbledData.last().equals(eventX,eventY)){
                    scribbledData.last().pointType= CustomPointF.PointType.INTERMEDIATE
                }
                else{
                    polyLinePath.moveTo(eventX,eventY)
                    firstPoint.set(eventX,eventY)
                    scribbledData.add(CustomPointF(eventX, eventY, CustomPointF.PointType.FIRST))
                    snapHandler.gridLines.add(eventX,eventY)
                    Log.d("_jdoe_","lineMode grid point added")
                }
            }
            // Reached for non-empty data whose last point is not CLOSE. LineMode never gets here
            // because the first branch catches it.
            scribbledData.isNotEmpty() && scribbledData.last().pointType != PointType.CLOSE ->{
                when (val scribbleMode = scribbledData.scribbleMode) {
                    is ScribbleMode.PolyLineMode -> {
                        // A previous tap left three SINGLE_POINT entries at the end. They are
                        // removed from the highest index down so the lower indices stay valid, and
                        // the tapped middle point is re-added as FIRST. With the triplet at
                        // indices 4, 5 and 6, entries 6, 5 and 4 are removed and a FIRST takes
                        // index 4.
                        if (scribbledData.last().pointType == PointType.SINGLE_POINT) {
                            //index 0 based, remove the three single point entries and re-add the middle one as first point
                            val lastPointIndex = scribbledData.lastIndex
                            val x = scribbledData[lastPointIndex - 1].x
                            val y = scribbledData[lastPointIndex - 1].y
                            scribbledData.removeAt(lastPointIndex)
                            scribbledData.removeAt(lastPointIndex - 1)
                            //index -> n-3. For going backwards it will be -2
                            scribbledData.removeAt(lastPointIndex - 2)
                            scribbledData.add(CustomPointF(x, y, PointType.FIRST))
                        }
                        // Rebuilds the committed path from the data, then previews a straight
                        // segment from its end to the touch.
                        clearAllPaths()
                        polyLinePath.addPath(createPathFromScribbledData(scribbledData))
                        drawPath.addPath(polyLinePath)
                        drawPath.lineTo(eventX, eventY)
                    }
                    is ScribbleMode.CurveMode -> {
                        // Same tap collapse as for polylines, followed by a straight preview
                        // segment from the tapped point.
                        if(scribbledData.last().pointType== PointType.SINGLE_POINT){
                            val lastPointIndex = scribbledData.lastIndex
                            val x = scribbledData[lastPointIndex - 1].x
                            val y = scribbledData[lastPointIndex - 1].y
                            scribbledData.removeAt(lastPointIndex)
                            scribbledData.removeAt(lastPointIndex - 1)
                            scribbledData.removeAt(lastPointIndex - 2)
                            scribbledData.add(CustomPointF(x, y, PointType.FIRST))
                            drawPath.reset()
                            drawPath.addPath(createPathFromScribbledData(scribbledData))
                            drawPath.lineTo(eventX, eventY)
                            /**
                             * We cannot use polyLinePath path instead of drawPath because
                             * the drawPath was dynamically drawn using cubic points.
                             */
                        }
                        else{
                            // Otherwise previews a cubic to the touch. modifyControlPoints re-aims
                            // the last point's handles using the point before it and the touch,
                            // which changes the stored point, while the touch itself is not
                            // stored. Two entries are read, so the data is expected to hold at
                            // least two points here.
                            val lastPoint = scribbledData[scribbledData.lastIndex - 0]
                            val lastControlPoint = scribbledData[scribbledData.lastIndex - 1]
                            val currentPoint=CustomPointF(eventX, eventY, INTERMEDIATE)
                            modifyControlPoints(lastControlPoint, lastPoint, currentPoint,editPointLengthRatio = scribbleMode.editPointLengthRatio)
                            currentPoint.before.set(MathUtil.getMidPoint(currentPoint, lastPoint.after))

                            drawPath.reset()
                            drawPath.addPath(createPathFromScribbledData(scribbledData))
                            drawPath.cubicTo(
                                lastPoint.after.x,
                                lastPoint.after.y,
                                currentPoint.before.x,
                                currentPoint.before.y,
                                currentPoint.x,
                                currentPoint.y
                            )
                        }
                    }
                    else -> {
                        /* NormalScribbleMode, SmoothScribbleMode*/
                        scribbledData.add(CustomPointF(eventX, eventY, CustomPointF.PointType.FIRST))
                    }
                }
            }
            else -> {
                // Empty or closed data: the touch starts a new subpath, becomes firstPoint for
                // closing, and joins the snap grid.
                polyLinePath.moveTo(eventX,eventY)
                Log.d("_jdoe_"," handleActionDown(): move to added")
                firstPoint.set(eventX,eventY)
                scribbledData.add(CustomPointF(eventX, eventY, CustomPointF.PointType.FIRST))
                snapHandler.gridLines.add(eventX,eventY)
            }
        }
        // Freehand modes keep extending drawPath from here with lineTo or cubicTo.
        drawPath.moveTo(eventX, eventY)
    }

    /**
     * Called only for moves that passed the threshold check.
     */
    private fun handleActionMove(eventX: Float, eventY: Float) {
        val scribbleMode = scribbledData.scribbleMode
        // Freehand: each recorded move becomes a straight segment and an INTERMEDIATE point.
        if (scribbleMode is ScribbleMode.NormalScribbleMode) {
            scribbledData.add(CustomPointF(eventX, eventY, CustomPointF.PointType.INTERMEDIATE))
            drawPath.lineTo(eventX, eventY)
        } else if (scribbleMode is ScribbleMode.SmoothScribbleMode) {
            // Smoothing needs three touches, so the first move after a down only enters the
            // history. Each later move draws the cubic that ends at the previous touch, not the
            // current one, so the stroke trails the finger by one point. The previous touch is
            // stored with type NONE, which createPathFromScribbledData draws as a cubic.
            if (minus1Point.pointType == CustomPointF.PointType.INTERMEDIATE) {
                val currentPoint = CustomPointF(eventX, eventY, CustomPointF.PointType.INTERMEDIATE)
                val controlPointList = getCubicPointsList(minus2Point, minus1Point, currentPoint)
                val builder = PathObjectProtos.PathObject.Point.newBuilder()
                val points = controlPointList.map {
                    builder.setX(it.x).setY(it.y).build()
                }
                // Only the first cubic segment of the list is added to the path.
                drawPath.cubicTo(
                    controlPointList[0].x,
                    controlPointList[0].y,
                    controlPointList[1].x,
                    controlPointList[1].y,
                    controlPointList[2].x,
                    controlPointList[2].y
                )
                // The list holds references to the history's handle objects, so they are copied
                // into the stored points right away: an outgoing handle for the last stored point
                // and an incoming one for the new point.
                scribbledData.last().after.set(controlPointList[0])
                scribbledData.add(CustomPointF(currentPoint = controlPointList[2]))
                scribbledData.last().before.set(controlPointList[1])

            }
        }else if(scribbleMode is ScribbleMode.PolyLineMode || scribbleMode==ScribbleMode.LineMode){
            // Polyline and line preview: the committed path plus either a segment to the finger
            // or, when the finger is within SNAP_VOLUME of firstPoint, a close back to it.
            drawPath.reset()
            drawPath.addPath(polyLinePath)
            val snappedPoint=getSnappedPoint(firstPoint,PointF(eventX,eventY))
            if(firstPoint.equals(snappedPoint.x,snappedPoint.y)) drawPath.close() else drawPath.lineTo(eventX,eventY)
        }else if(scribbleMode is ScribbleMode.CurveMode){
            // Finds the most recent FIRST point, the start of the subpath being drawn, by scanning
            // back from the end; without one the index stays 0. Types [FIRST, NONE, LAST, FIRST,
            // INTERMEDIATE] give 3.
            var startingIndex = 0
            val lastPointIndex=scribbledData.lastIndex
            for (i in 0..lastPointIndex) {
                if (scribbledData[lastPointIndex - i].pointType == PointType.FIRST) {
                    startingIndex = lastPointIndex - i
                    break
                }
            }
            val lastPoint=scribbledData[lastPointIndex]
            val snappedPoint=getSnappedPoint(firstPoint,PointF(eventX,eventY))
            // Only the start point exists so far: preview a straight segment, or nothing extra
            // while the finger is near the start.
            if(lastPoint.pointType== PointType.FIRST){
                if(firstPoint.equals(snappedPoint.x,snappedPoint.y)){
                    drawPath.reset()
                    drawPath.addPath(createPathFromScribbledData(scribbledData))
                }else{
                    drawPath.reset()
                    drawPath.addPath(createPathFromScribbledData(scribbledData))
                    drawPath.lineTo(eventX,eventY)
                }
                return
            }
            /**
             * We cannot use polyLinePath path instead of drawPath because
             * the drawPath was dynamically drawn using cubic points.
             */
            val lastControlPoint = scribbledData[lastPointIndex - 1]
            // The candidate end point snaps to firstPoint's coordinates when near it, and the last
            // stored point's handles are re-aimed towards it. When closing, modifyEndPoints sets
            // the handles around the start; otherwise the start's outgoing handle and the
            // candidate's incoming handle are midpoints. These edits change stored points, but the
            // candidate itself is stored only on lift.
            val currentPoint= CustomPointF(eventX,eventY,INTERMEDIATE)
            if(firstPoint.equals(snappedPoint.x,snappedPoint.y)){
                currentPoint.set(firstPoint.x,firstPoint.y)
            }
            modifyControlPoints(lastControlPoint, lastPoint, currentPoint,editPointLengthRatio = scribbleMode.editPointLengthRatio)
            if(firstPoint.equals(snappedPoint.x,snappedPoint.y)){
                modifyEndPoints(scribbledData[startingIndex],scribbledData[startingIndex + 1],scribbledData[lastPointIndex],currentPoint,editPointLengthRatio = scribbleMode.editPointLengthRatio)
            }else{
                scribbledData[startingIndex].after.set(MathUtil.getMidPoint(scribbledData[startingIndex],scribbledData[startingIndex+1].before))
                currentPoint.before.set(MathUtil.getMidPoint(currentPoint,scribbledData[lastPointIndex].after))
            }
            // Preview: the stored curve plus a cubic to the candidate point.
            drawPath.reset()
            drawPath.addPath(createPathFromScribbledData(scribbledData))
            drawPath.cubicTo(
                lastPoint.after.x,
                lastPoint.after.y,
                currentPoint.before.x,
                currentPoint.before.y,
                currentPoint.x,
                currentPoint.y
            )
        }
    }

    /**
     * Finishes the stroke for the current mode, then clears the guide lines and reports the
     * result. The report is skipped only when a polyline or line lift lands exactly on its last
     * point, or when getScribbledData returns null.
     */
    private fun handleActionUp(eventX: Float, eventY: Float) {
        val scribbleMode = scribbledData.scribbleMode
        if (scribbleMode is ScribbleMode.NormalScribbleMode) {
            //CustomPointF.PointType.LAST type
            val newCustomPoint = CustomPointF(eventX, eventY, CustomPointF.PointType.LAST)
            // The lift is stored only if it differs from the last recorded touch. A first tap with
            // no move therefore leaves a lone FIRST point, whose empty bounds make
            // getScribbledData return null.
            if (!minus1Point.compareWithoutControlPoint(newCustomPoint)) {
                drawPath.lineTo(eventX, eventY)
                scribbledData.add(newCustomPoint)
            }
        } else if (scribbleMode is ScribbleMode.SmoothScribbleMode) {
            //CustomPointF.PointType.LAST type
            val newCustomPoint = CustomPointF(eventX, eventY, CustomPointF.PointType.LAST)
            // getCubicPointsList returns 0, 3 or 6 points. It returns none when the lift repeats a
            // FIRST touch, 3 for a single final segment, and 6 when both the cubic to the previous
            // touch and the one to the lift point are still undrawn.
            val controlPointList = getCubicPointsList(minus2Point, minus1Point, newCustomPoint)
            val builder = PathObjectProtos.PathObject.Point.newBuilder()
            val points = controlPointList.map {
                builder.setX(it.x).setY(it.y).build()
            }
            if (controlPointList.isNotEmpty()) {
                drawPath.cubicTo(
                    controlPointList[0].x,
                    controlPointList[0].y,
                    controlPointList[1].x,
                    controlPointList[1].y,
                    controlPointList[2].x,
                    controlPointList[2].y
                )
                scribbledData.last().after.set(controlPointList[0])
                scribbledData.add(CustomPointF(currentPoint = controlPointList[2]))
                scribbledData.last().before.set(controlPointList[1])
                // Second segment, ending at the lift point.
                if (controlPointList.size == 6) {
                    drawPath.cubicTo(
                        controlPointList[3].x,
                        controlPointList[3].y,
                        controlPointList[4].x,
                        controlPointList[4].y,
                        controlPointList[5].x,
                        controlPointList[5].y
                    )
                    scribbledData.last().after.set(controlPointList[3])
                    scribbledData.add(
                        CustomPointF(
                            currentPoint = controlPointList[5]
                        )
                    )
                    scribbledData.last().before.set(controlPointList[4])
                }
            }
        }else if(scribbleMode is ScribbleMode.PolyLineMode || scribbleMode==ScribbleMode.LineMode){
            // Polyline and line lift. The snapped point is firstPoint when the lift is within
            // SNAP_VOLUME of it, otherwise the raw touch.
            val currentPoint=PointF(eventX,eventY)
            val lastPoint=scribbledData.last()
            val snappedPoint=getSnappedPoint(firstPoint,currentPoint)
            // A tap: the lift lands exactly on the point just placed, or on any last point in
            // LineMode. The point becomes a three-entry marker so it is visible: a tap at (50, 80)
            // turns into (49, 79), (50, 80), (51, 81), all SINGLE_POINT, with the middle one kept
            // in place.
            if((lastPoint.pointType == PointType.FIRST || scribbleMode is ScribbleMode.LineMode) && lastPoint.compareWithCurrentPoint(snappedPoint)){
                //This event is meant to be accepted as this a first point of the path.
                lastPoint.pointType = PointType.SINGLE_POINT
                scribbledData.add(
                    scribbledData.lastIndex, /* no crash when scribbledData.size >=1*/
                    CustomPointF(/* x = */ lastPoint.x - 1,
                    /* y = */ lastPoint.y - 1, SINGLE_POINT
                    )
                )
                /* control Point */
                scribbledData.add(
                    CustomPointF(/* x = */ lastPoint.x + 1,
                    /* y = */ lastPoint.y + 1, SINGLE_POINT)
                )

                // Rebuilds the committed path with the marker and appends it to drawPath.
                polyLinePath.reset()
                polyLinePath.addPath(createPathFromScribbledData(scribbledData))
                drawPath.addPath(polyLinePath)
                Log.d("_jdoe_","snapped to same point")
            }else{
                // A new end point follows, so the previous LAST becomes an ordinary point.
                if(lastPoint.pointType == PointType.LAST) lastPoint.pointType=PointType.INTERMEDIATE
                // Closing: the path closes and a CLOSE point at the start's coordinates is stored,
                // so the next down starts a new subpath.
                if(firstPoint.equals(snappedPoint.x,snappedPoint.y)){
                    //This event is meant to be accepted as this a close point.
                    polyLinePath.close()
                    scribbledData.add(CustomPointF(currentPoint = firstPoint, pointType = PointType.CLOSE))
                }else if(scribbledData.last().compareWithCurrentPoint(currentPoint)){
                    //***finish dashpath here***
                    hGrid.clear()
                    vGrid.clear()
                    invalidate()
                    // A lift exactly on the last stored point adds nothing. The guide lines are
                    // cleared, and the return skips the listener call.
                    return // no double points
                }else{
                    //This event is meant to be accepted as this a last point of the path.
                    polyLinePath.lineTo(eventX,eventY)
                    scribbledData.add(CustomPointF(currentPoint = currentPoint, pointType = PointType.LAST))
                }
                // drawPath drops the live segment and shows only the committed path.
                drawPath.reset()
                Log.d("_jdoe_","handleActionUp()")
                drawPath.addPath(polyLinePath)
            }
        }else if(scribbleMode is ScribbleMode.CurveMode){
            // Curve lift, using the same search for the current subpath's start as
            // handleActionMove.
            var startingIndex = 0
            val lastPointIndex=scribbledData.lastIndex
            for (i in 0..lastPointIndex) {
                if (scribbledData[lastPointIndex - i].pointType == PointType.FIRST) {
                    startingIndex = lastPointIndex - i
                    break
                }
            }
            /**
             * We cannot use polyLinePath path instead of drawPath because
             * the drawPath was dynamically drawn using cubic points.
             */
            val lastPoint = scribbledData[lastPointIndex]
            val newCustomPoint = CustomPointF(eventX, eventY, CustomPointF.PointType.LAST)
            val snappedPoint=getSnappedPoint(firstPoint,newCustomPoint)
            //action down -> Temporary single point
            if(lastPoint.pointType == PointType.FIRST){
                // A lift on the just-placed start becomes a SINGLE_POINT marker, as in polyline
                // mode.
                if(lastPoint.compareWithCurrentPoint(snappedPoint)){
                    //point -> single type
                    lastPoint.pointType=SINGLE_POINT
                    scribbledData.add(lastPointIndex, /* no crash when scribbledData.size >=1*/
                        CustomPointF(/* x = */ lastPoint.x - 1, /* y = */ lastPoint.y - 1, SINGLE_POINT)
                    )
                    scribbledData.add(CustomPointF(/* x = */ lastPoint.x + 1, /* y = */ lastPoint.y + 1, SINGLE_POINT))// control Point
                    drawPath.reset()
                    drawPath.addPath(createPathFromScribbledData(scribbledData))
                }
                else{
                    //same as updateControlPoints(),else case.
                    drawPath.reset()
                    // A drag from the start gives the first segment handles from
                    // MathUtil.getRatioPoint with ratios 1:2 and 2:1 between the two points, and
                    // the lift point is stored as LAST.
                    lastPoint.after.set(MathUtil.getRatioPoint(lastPoint,newCustomPoint,1f,2f))
                    newCustomPoint.before.set(MathUtil.getRatioPoint(lastPoint,newCustomPoint,2f,1f))
                    scribbledData.add(newCustomPoint)
                    //this is LAST point but won't complete the path because it has FIRST point at start.
                    drawPath.addPath(createPathFromScribbledData(scribbledData))
                }
            } else {
                // Continuing a curve: the previous LAST becomes an ordinary point, the lift snaps
                // to the start when near it, the last point's handles are re-aimed, and the lift
                // is stored with its incoming handle.
                val lastControlPoint = scribbledData[lastPointIndex - 1]
                if(lastPoint.pointType== PointType.LAST){
                    lastPoint.pointType=PointType.INTERMEDIATE
                }
                if(firstPoint.equals(snappedPoint.x,snappedPoint.y)){
                    newCustomPoint.set(firstPoint.x,firstPoint.y)
                }
                modifyControlPoints(lastControlPoint, lastPoint, newCustomPoint,editPointLengthRatio = scribbleMode.editPointLengthRatio)
                if(firstPoint.equals(snappedPoint.x,snappedPoint.y)){
                    modifyEndPoints(scribbledData[startingIndex],scribbledData[startingIndex + 1],scribbledData[lastPointIndex],newCustomPoint,editPointLengthRatio = scribbleMode.editPointLengthRatio)
                    // A lift that closes the curve is typed CLOSE. In curve mode that entry is
                    // drawn as a cubic ending on the start coordinates, without path.close().
                    newCustomPoint.pointType=PointType.CLOSE
                }else{
                    scribbledData[startingIndex].after.set(MathUtil.getMidPoint(scribbledData[startingIndex],scribbledData[startingIndex+1].before))
                    newCustomPoint.before.set(MathUtil.getMidPoint(newCustomPoint,scribbledData[lastPointIndex].after))
                }
                scribbledData.add(newCustomPoint)
                drawPath.reset()
                drawPath.addPath(createPathFromScribbledData(scribbledData))
            }
        }
        // Guide lines are cleared in every mode before the result is read.
        clearGridLines()
        // getScribbledData rebuilds drawPath and may nudge points of a flat path. The listener
        // gets the path-local copy together with the current zoom scale.
        getScribbledData()?.let {
            scribbleListener.invoke(it, iTalkToZoomView.getZoomScale())
        }
    }

    private fun clearGridLines() {
        hGrid.clear()
        vGrid.clear()
    }

    /**
     * Rebuilds a Path from the points according to their types. changeZeroDimensionLine restores
     * points nudged by an earlier pass, and nonZeroDimensions does the nudging. Both edit the
     * first and last points in place and then recurse once with both flags off, so the recursion
     * cannot repeat.
     */
    private fun createPathFromScribbledData(
        scribbledData: ScribbledData,
        changeZeroDimensionLine: Boolean = true,
        nonZeroDimensions: Boolean = false
    ): Path {
        val path = Path()
        var index = 0
        val size = scribbledData.size
        while (index < size) {
            val next = scribbledData[index]
            val previous = if (index > 0) scribbledData[index - 1] else null
            if (next.pointType == PointType.FIRST) {
                path.moveTo(next.x, next.y)
            } else if (next.pointType === PointType.SINGLE_POINT) {
                // The marker's three entries become a move and two line segments, and the loop
                // skips past them, so a SINGLE_POINT entry must be followed by two more. A triplet
                // at 4, 5 and 6 draws 4 to 5 to 6, and the loop resumes at 7.
                path.moveTo(next.x, next.y)
                val controlPoint = scribbledData[index + 1]
                path.lineTo(controlPoint.x, controlPoint.y)
                index += 2
                val endPoint = scribbledData[index]
                path.lineTo(endPoint.x, endPoint.y)
            } else if (next.pointType == PointType.HORIZONTAL_LINE) {
                // Restores a nudged horizontal line. If the first point sits at y 19 and the last
                // at y 21, both are set to the y that MathUtil.getMidPoint gives for them and
                // re-typed FIRST and LAST, and the path is rebuilt without this step.
                if (changeZeroDimensionLine) {
                    // change first and last points
                    val firstPoint = scribbledData.first()
                    val lastPoint = scribbledData.last()
                    val midPoint = MathUtil.getMidPoint(firstPoint, lastPoint)
                    firstPoint.y = midPoint.y
                    firstPoint.pointType = PointType.FIRST
                    lastPoint.y = midPoint.y
                    lastPoint.pointType = PointType.LAST
                    return createPathFromScribbledData(scribbledData, false)
                } else {
                    // With restoring off, the nudged points are drawn as they are. The first one
                    // needs a moveTo because its type is no longer FIRST.
                    if (index == 0) {
                        path.moveTo(next.x, next.y)
                    } else {
                        path.lineTo(next.x, next.y)
                    }
                }
            } else if (next.pointType == PointType.VERTICAL_LINE) {
                // Same restore along x for a nudged vertical line.
                if (changeZeroDimensionLine) {
                    // change first and last points
                    val firstPoint = scribbledData.first()
                    val lastPoint = scribbledData.last()
                    val midPoint = MathUtil.getMidPoint(firstPoint, lastPoint)
                    firstPoint.x = midPoint.x
                    firstPoint.pointType = PointType.FIRST
                    lastPoint.x = midPoint.x
                    lastPoint.pointType = PointType.LAST
                    return createPathFromScribbledData(scribbledData, false)
                } else {
                    if (index == 0) {
                        path.moveTo(next.x, next.y)
                    } else {
                        path.lineTo(next.x, next.y)
                    }
                }
            } else {
                // Smooth and curve modes draw every other point as a cubic from the previous
                // point's outgoing handle to this point's incoming handle, so a previous point
                // must exist here. Other modes draw straight segments and close the path on CLOSE.
                val scribbleMode = scribbledData.scribbleMode
                if (scribbleMode is ScribbleMode.SmoothScribbleMode || scribbleMode is ScribbleMode.CurveMode) {
                    path.cubicTo(
                        previous!!.after.x,
                        previous.after.y,
                        next.before.x,
                        next.before.y,
                        next.x,
                        next.y
                    )
                } else {
                    path.lineTo(next.x, next.y)
                    if (next.pointType == PointType.CLOSE) {
                        path.close()
                    }
                }
            }
            index++
        }
        // Nudges only when exactly one of width and height is zero. A flat stroke gets its first
        // and last points pushed one pixel apart across the flat direction and re-typed, so its
        // bounds become 2 px thick. A single dot, zero in both directions, is left alone.
        if (nonZeroDimensions && !scribbledData.isEmpty()) {
            val bounds = RectF()
            path.computeBounds(bounds, false)
            if (
                (bounds.width() == 0f) xor (bounds.height() == 0f)
            ) {
                //one of its dimension is zero: dimension includes width and height, i.e., either width or height should be zero (not both)
                //modify first and last point
                val firstPoint = scribbledData.first()
                val lastPoint = scribbledData.last()

                if (bounds.height() == 0f) {
                    firstPoint.pointType= HORIZONTAL_LINE
                    lastPoint.pointType= HORIZONTAL_LINE
                    firstPoint.y -= 1f
                    lastPoint.y += 1f
                } else if (bounds.width() == 0f) {
                    firstPoint.pointType= VERTICAL_LINE
                    lastPoint.pointType= VERTICAL_LINE
                    firstPoint.x -= 1f
                    lastPoint.x += 1f
                }
                // Rebuilds from the nudged points without restoring them.
                return createPathFromScribbledData(scribbledData, false)
            }
        }
        return path
    }

    /**
     * Returns firstPoint itself when the touch is within SNAP_VOLUME, inclusive, and otherwise the
     * touch. Callers detect a snap by comparing coordinates with firstPoint.
     */
    private fun getSnappedPoint(firstPoint: PointF,currentPoint: PointF): PointF {
        return if (MathUtil.distanceBetweenPoints(firstPoint, currentPoint) > SNAP_VOLUME) currentPoint else firstPoint
    }

    /**
     * Changes only the stroke style, which the next onDraw uses.
     */
    fun setDrawMode(drawMode: DrawMode) {
        this.drawMode = drawMode
    }

    /**
     * Entry point. Turning scribbling on shows the overlay, deep-copies the data and maps it into
     * view pixels. Turning it off hides the overlay and clears both paths but keeps the copied
     * data. The draw mode and listener are replaced in both cases.
     */
    fun setScribbleMode(
        isScribbleMode: Boolean,
        drawMode: DrawMode = DrawMode.PenMode(),
        scribbledData: ScribbledData,
        scribbleListener: (ScribbledData, Float) -> Unit
    ) {
        if (isScribbleMode) {
            visibility = VISIBLE
            paint.strokeWidth = STROKE_WIDTH * iTalkToZoomView.getZoomScale()
            this.scribbledData = ScribbledData(scribbledData)
            updatePathFromShapeObject()
        } else {
            visibility = GONE
            clearAllPaths()
        }
        this.drawMode = drawMode
        this.scribbleListener = scribbleListener
    }

    /**
     * Maps stored data onto the shape's current place in this view. The stored points are
     * path-local and measured in the pixels of the zoom at which they were saved. Both paths are
     * cleared first, and the data points themselves are transformed.
     */
    private fun updatePathFromShapeObject() {
        clearAllPaths()
        // Built with restoring off, so a nudged flat line keeps its 2 px thickness here. Otherwise
        // one bound could be zero and the float division below would give an infinite scale.
        drawPath.addPath(createPathFromScribbledData(scribbledData, false))
        val rectF = RectF()
        drawPath.computeBounds(rectF, false)
        // Scales the saved path size to the shape's size in pixels: a shape 100 units wide at zoom
        // 2, drawn from a path 50 px wide, gives widthScale 4. computeBounds with exact false
        // includes control points, the same way getScribbledData measured the path.
        val widthScale =
            scribbledData.shapeRectF.width() * iTalkToZoomView.getZoomScale() / rectF.width()
        val heightScale =
            scribbledData.shapeRectF.height() * iTalkToZoomView.getZoomScale() / rectF.height()


        // Offset between the editor container and this view, as reported by iTalkToZoomView.
        // getScribbledData subtracts the same offset.
        val editorLoc = iTalkToZoomView.getEditorContainerLocation()
        val shapeLoc = iTalkToZoomView.getLocation()
        val left = editorLoc[0] - shapeLoc[0]
        val top = editorLoc[1] - shapeLoc[1]
        val matrix = Matrix()
        // Scale, then translate: each point becomes point × scale + (shape left × zoom + offset).
        // This places the shape correctly because saved points have their bounds' top-left corner
        // at (0, 0).
        matrix.setScale(widthScale, heightScale)
        matrix.postTranslate(
            scribbledData.shapeRectF.left * iTalkToZoomView.getZoomScale() + left,
            scribbledData.shapeRectF.top * iTalkToZoomView.getZoomScale() + top
        )

        drawPath.transform(matrix)
        // Curved modes carry handles, which must move with their anchors; other modes transform
        // only the anchors.
        if(scribbledData.scribbleMode is ScribbleMode.SmoothScribbleMode ||scribbledData.scribbleMode is ScribbleMode.CurveMode){
            for (i in 0 until scribbledData.size) {
                val pointList = floatArrayOf(
                    scribbledData[i].before.x,
                    scribbledData[i].before.y,
                    scribbledData[i].x,
                    scribbledData[i].y,
                    scribbledData[i].after.x,
                    scribbledData[i].after.y
                )
                val transformedPointList = MathUtil.getTransformedPoint(pointList, matrix)
                scribbledData[i].before.x = transformedPointList[0]
                scribbledData[i].before.y = transformedPointList[1]
                scribbledData[i].x = transformedPointList[2]
                scribbledData[i].y = transformedPointList[3]
                scribbledData[i].after.x = transformedPointList[4]
                scribbledData[i].after.y = transformedPointList[5]
            }
        }else {
            // this is normal scribbled data
            for (i in 0 until scribbledData.size) {
                val pointList = floatArrayOf(
                    scribbledData[i].x,
                    scribbledData[i].y
                )
                val transformedPointList = MathUtil.getTransformedPoint(pointList, matrix)
                scribbledData[i].x = transformedPointList[0]
                scribbledData[i].y = transformedPointList[1]
            }
        }

        // Rebuilds the snap grid from every anchor. firstPoint is left at the start of the last
        // subpath met: the middle of a tap marker, the shared mid line of a nudged flat path, or a
        // FIRST point.
        val snapGridLines=GridLines()
        var i=0
        while(i<scribbledData.size){
            val p=scribbledData[i]
            if(p.pointType == PointType.SINGLE_POINT){
                // Registers only the marker's middle entry; i += 2 plus the i++ below skip the
                // whole triplet.
                val cp=scribbledData[i+1]
                firstPoint.set(cp.x,cp.y)
                snapGridLines.add(cp.x,cp.y)
                i += 2
            }else if(p.pointType == PointType.HORIZONTAL_LINE){
                // Flat paths are still nudged at this stage, so the mid line of the first and last
                // points is used instead of each point's own y.
                val first = scribbledData.first()
                val last = scribbledData.last()
                val midPoint = MathUtil.getMidPoint(first, last)
                firstPoint.set(first.x,midPoint.y)
                snapGridLines.add(p.x,midPoint.y)
            }else if(p.pointType == PointType.VERTICAL_LINE){
                val first = scribbledData.first()
                val last = scribbledData.last()
                val midPoint = MathUtil.getMidPoint(first, last)
                firstPoint.set(midPoint.x,first.y)
                snapGridLines.add(midPoint.x,p.y)
            }else if(p.pointType == PointType.FIRST){
                firstPoint.set(p.x,p.y)
                snapGridLines.add(p.x,p.y)
            }
            else{
                snapGridLines.add(p.x,p.y)
            }
            i++
        }
        // Replaces any grid left from an earlier session.
        snapHandler.gridLines=snapGridLines

        // Update from last path
        drawPath.reset()
        // Rebuilds drawPath with restoring on, which also restores nudged points in the data.
        // Polyline and line modes seed polyLinePath with it, so new segments are appended after
        // the existing ones.
        drawPath.addPath(createPathFromScribbledData(scribbledData))
        if(scribbledData.scribbleMode is ScribbleMode.PolyLineMode){
            polyLinePath.addPath(drawPath)
        }else if(scribbledData.scribbleMode is ScribbleMode.LineMode){
            polyLinePath.addPath(drawPath)
        }
        invalidate()
    }

    /**
     * Produces the listener's result. It rebuilds drawPath with flat paths nudged and copies the
     * points. If the bounds shrink to a single point, as with empty data or a lone FIRST, it
     * clears both paths and returns null. Otherwise the copy is shifted so the bounds start at (0,
     * 0), and the shape box is converted to slide units.
     */
    private fun getScribbledData(): ScribbledData? {
        drawPath.reset()
        drawPath.addPath(createPathFromScribbledData(scribbledData,true,nonZeroDimensions = true))
        val cleanScribbledData = ArrayList<CustomPointF>().apply {
            scribbledData.forEach {
                val customF = CustomPointF()
                customF.set(it)
                this.add(customF)
            }
        }
        val rectF = RectF()
        drawPath.computeBounds(rectF, false)
        if (rectF.right == rectF.left && rectF.top == rectF.bottom) {
            clearAllPaths()
            Log.e("_inform_jdoe_","getScribbledData(): null -> getScribbledData() + $rectF")
            return null
        }
        // Shifting the anchors, and in curved modes the handles, by the bounds' corner keeps the
        // shape unchanged in local coordinates.
        val shapeLeft=rectF.left
        val shapeTop=rectF.top
        cleanScribbledData.forEach {
            if(scribbledData.scribbleMode is ScribbleMode.SmoothScribbleMode || scribbledData.scribbleMode is ScribbleMode.CurveMode){
                it.before.x-=shapeLeft
                it.before.y-=shapeTop
                it.after.x-=shapeLeft
                it.after.y-=shapeTop
            }
            it.x-=shapeLeft
            it.y-=shapeTop
        }

        // pathWidth and pathHeight stay in view pixels, while the shape box is divided by zoom:
        // 200 px of width at zoom 2 is 100 slide units. Its left edge is the bounds' left minus
        // the view offset, also divided by zoom, which reverses updatePathFromShapeObject.
        val shapeWidth=rectF.right - rectF.left
        val shapeWidthInSlide=shapeWidth / iTalkToZoomView.getZoomScale()
        val shapeHeight=rectF.bottom - rectF.top
        val shapeHeightInSlide=shapeHeight / iTalkToZoomView.getZoomScale()
        val editorLoc = iTalkToZoomView.getEditorContainerLocation()
        val shapeLoc = iTalkToZoomView.getLocation()
        val left = editorLoc[0] - shapeLoc[0]
        val top = editorLoc[1] - shapeLoc[1]
        val wL=(shapeLeft - left).div(iTalkToZoomView.getZoomScale())
        val wT=(shapeTop - top).div(iTalkToZoomView.getZoomScale())
        val shapeWlRect=CustomRectF(wL,wT,wL + shapeWidthInSlide,wT + shapeHeightInSlide)
        Log.d("_jdoe_","getScribbledData(): "+ scribbledData.last().pointType)
        // The result holds the shifted copies, while the container's own points keep view
        // coordinates for further drawing.
        return ScribbledData(shapeWlRect,shapeWidth,shapeHeight,scribbledData.scribbleMode,cleanScribbledData)
    }

    /**
     * Clears the committed and displayed paths; the point data is untouched.
     */
    private fun clearAllPaths() {
        drawPath.reset()
        polyLinePath.reset()
    }

    /**
     * Runs updateControlPoints, which edits the handles of the three given points, then lists
     * control data as (outgoing handle, incoming handle, end point) triples that reference the
     * points' own handle objects. A non-LAST call, or a lift repeating a non-FIRST touch, gives
     * one triple ending at minus1Point. A lift elsewhere adds a triple ending at the lift point,
     * and after a FIRST touch only that triple remains. A lift on a FIRST touch gives an empty
     * list.
     */
    private fun getCubicPointsList(
        minus2Point: CustomPointF,
        minus1Point: CustomPointF,
        currentPoint: CustomPointF
    ): List<PointF> {
        val controlPointsList=ArrayList<PointF>()
        updateControlPoints(minus2Point, minus1Point, currentPoint)
        /* Below two points are to convert (A, X, B) single control type to (A, X, A) + (B, Y, B) (two control
        * points).*/
        controlPointsList.add(minus2Point.after)
        controlPointsList.add(minus1Point.before)
        controlPointsList.add(minus1Point)
        if (currentPoint.pointType == CustomPointF.PointType.LAST ){
            if(currentPoint.compareWithoutControlPoint(minus1Point)){
                if(minus1Point.pointType == CustomPointF.PointType.FIRST){
                    //case: 1st point -> last point
                    Log.d("_jdoe_","pointList: case 1")
                    controlPointsList.clear()
                }
                else if (minus2Point.pointType == CustomPointF.PointType.FIRST){
                    //case: 1st, last, last
                    Log.d("_jdoe_","pointList: case 3")
                }
                else{
                    //case: 1st, a, last, last. a -> any point. last points (dot)
                    Log.d("_jdoe_","pointList: case 5")
                }
            }
            else{
                if(minus1Point.pointType == CustomPointF.PointType.FIRST){
                    //case: 1st, last, 3rd point
                    Log.d("_jdoe_","pointList: case 2")
                    controlPointsList.clear()
                }
                Log.d("_jdoe_","pointList: case 4||6")
                controlPointsList.add(minus1Point.after)
                controlPointsList.add(currentPoint.before)
                controlPointsList.add(currentPoint)
            }
        } else{
            Log.d("_jdoe_","pointList: default")
        }
        Log.d("_jdoe_", "controlPointsList: $controlPointsList")
        return controlPointsList
    }

    /**
     * Sets the handles for the case chosen by the lift and the history types. Both branches that
     * end in modifyControlPoints cast the mode to SmoothScribbleMode, so this must run only in
     * that mode.
     */
    private fun updateControlPoints(
        minus2Point: CustomPointF,
        minus1Point: CustomPointF,
        currentPoint: CustomPointF
    ) {
        if (currentPoint.pointType == CustomPointF.PointType.LAST) {
            if(currentPoint.compareWithoutControlPoint(minus1Point)){
                if(minus1Point.pointType== CustomPointF.PointType.FIRST){
                    //case: 1st point -> last point
                    Log.d("_jdoe_","update: case 1")
                    return
                }
                if(minus2Point.pointType== CustomPointF.PointType.FIRST){
                    //case: 1st, last, last
                    Log.d("_jdoe_","update: case 3")
                    // A lift repeating the only touch after the start: both handles come from
                    // MathUtil.getRatioPoint with ratios 1:2 and 2:1 between the two points.
                    minus2Point.after.set(MathUtil.getRatioPoint(minus2Point, minus1Point,1f,2f))
                    minus1Point.before.set(MathUtil.getRatioPoint(minus2Point, minus1Point,2f,1f))
                    return
                }
                // A lift repeating a later touch: only that touch's incoming handle is set, at the
                // midpoint of the previous outgoing handle and the touch.
                Log.d("_jdoe_","update: case 5")
                //case: 1st, a, last, last. a -> any point. last points (dot)
                minus1Point.before.set(MathUtil.getMidPoint(minus2Point.after, minus1Point))
            }else{
                // A lift after a lone start point: the handles come from ratio points between the
                // start and the lift point.
                if(minus1Point.pointType== CustomPointF.PointType.FIRST){
                    //case: 1st, last, 3rd point
                    Log.d("_jdoe_","update: case 2")
                    minus1Point.after.set(MathUtil.getRatioPoint(minus1Point,currentPoint,1f,2f))
                    currentPoint.before.set(MathUtil.getRatioPoint(minus1Point,currentPoint,2f,1f))
                    return
                }
                Log.d("_jdoe_","update: case 4||6")
                modifyControlPoints(minus2Point, minus1Point, currentPoint,editPointLengthRatio= (scribbledData.scribbleMode as ScribbleMode.SmoothScribbleMode).editPointLengthRatio)

            }
        } else{
            Log.d("_jdoe_","update: default")
            modifyControlPoints(minus2Point, minus1Point, currentPoint, editPointLengthRatio = (scribbledData.scribbleMode as ScribbleMode.SmoothScribbleMode).editPointLengthRatio)
        }
    }

    /**
     * Places minus1Point's handles using MathUtil.getEquiDistancePointsParallelToTheLine, on a
     * line through it parallel to the line from minus2Point to currentPoint, at the distance
     * between those two points times the ratio. With them 80 px apart and ratio 0.125, the
     * distance argument is 10. Result [0] becomes the incoming handle and [1] the outgoing one.
     */
    private fun modifyControlPoints(
        minus2Point: CustomPointF,
        minus1Point: CustomPointF,
        currentPoint: CustomPointF,
        editPointLengthRatio: Float
    ) {
        val equiDistantPoints = MathUtil.getEquiDistancePointsParallelToTheLine(
            /* firstPoint = */ minus2Point,
            /* secondPoint = */ currentPoint,
            /* pointBetween = */ minus1Point,
            /* distance = */ MathUtil.distanceBetweenPoints(
                minus2Point,
                currentPoint
            ) * editPointLengthRatio
        ) //value will be constant just use ratio between the points.
        minus1Point.before.set(equiDistantPoints[0])
        minus1Point.after.set(equiDistantPoints[1])
        // A LAST end point takes its incoming handle halfway to minus1Point's outgoing handle. A
        // FIRST start point takes its outgoing handle halfway to minus1Point's incoming one, since
        // neither end has a further neighbour.
        if (currentPoint.pointType == PointType.LAST) {
            //only at first time (after down action)
            currentPoint.before.set(MathUtil.getMidPoint(minus1Point.after, currentPoint))
        }
        if (minus2Point.pointType == PointType.FIRST) {
            //only at start point
            minus2Point.after.set(MathUtil.getMidPoint(minus2Point, minus1Point.before))
        }
    }

    /**
     * Sets the handles where a curve closes. They are aimed around the start point, parallel to
     * the line from the point before the close to the second point. The closing point takes [0] as
     * its incoming handle and the start takes [1] as its outgoing one.
     */
    private fun modifyEndPoints(
        startPoint:CustomPointF,
        secondPoint: CustomPointF,
        lastButOnePoint: CustomPointF,
        lastPoint: CustomPointF,
        editPointLengthRatio: Float
    ){
        val equiDistantPoints = MathUtil.getEquiDistancePointsParallelToTheLine(
            /* firstPoint = */ lastButOnePoint,
            /* secondPoint = */ secondPoint,
            /* pointBetween = */ startPoint,
            /* distance = */ MathUtil.distanceBetweenPoints(
                secondPoint,
                lastButOnePoint
            ) * editPointLengthRatio
        )
        // value will be constant just use ratio between the points.
        lastPoint.before.set(equiDistantPoints[0])
        startPoint.after.set(equiDistantPoints[1])
    }

    /**
     * Strict comparison, so with the default limit 0 only a point identical to the first is
     * rejected.
     */
    private fun isDistanceGreaterThanThresholdLimit(
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        limit:Float=0f
    ): Boolean {
        return MathUtil.distanceBetweenPoints(
            x1, y1, x2, y2
        ) > limit
    }
}
