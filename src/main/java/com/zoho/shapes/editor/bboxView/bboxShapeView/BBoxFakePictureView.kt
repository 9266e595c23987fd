/*
 * Draws a crop overlay for a picture. The padded bounding-box area is filled with half-transparent
 * black everywhere except inside a preset shape sized and placed at the crop rectangle, and then
 * the base bounding-box view draws on top. setCropPictureDimensions stores the crop rectangle and
 * flips, rebuilds the snapping grid lines from it and fixes the pivot used to rotate grid lines
 * during resize. onDraw rebuilds both paths from that stored state on every frame. Snapping uses
 * the angular variants, and taps and long presses are not handled.
 */
package com.zoho.shapes.editor.bboxView.bboxShapeView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.view.MotionEvent
import com.zoho.shapes.PresetProtos
import com.zoho.shapes.build.PresetShapeProtos
import com.zoho.shapes.editor.ConnectorPointsMap
import com.zoho.shapes.editor.GridLines
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.util.MathUtil
import com.zoho.shapes.util.PathGenerator
import com.zoho.shapes.util.PresetShapeCreator
import kotlin.Pair

internal class BBoxFakePictureView(context: Context, shapeId: String, flipH: Boolean, flipV: Boolean, private val preset: PresetProtos.Preset, connectorPointsMap: ConnectorPointsMap, gridLines: GridLines, snapVolume: Float, isSnapEnable: Boolean, iTalkToZoomView: ITalkToZoomView) : BBoxShapeView(context, shapeId, flipH, flipV, connectorPointsMap, gridLines, snapVolume, isSnapEnable, BBoxView.BBoxDesign.ANCHOR_ON_TOP, iTalkToZoomView) {

    /**
     * Padded bounding-box rectangle that gets dimmed; it is reused and reset on every draw.
     */
    private val fakePicturePath = Path()

    /**
     * Union of the preset's stroke outlines at the crop position, which is cut out of the dimmed
     * area; it is rebuilt on every draw.
     */
    private val cropPicturePath = Path()
    /**
     * Crop rectangle in the same coordinate space as translationX and translationY, as given to
     * setCropPictureDimensions; all values are zero until that first call.
     */
    private var cropPictureLeft = 0F
    private var cropPictureTop = 0F
    private var cropPictureWidth = 0F
    private var cropPictureHeight= 0F
    private var cropFlipH= false
    private var cropFlipV= false
    private val rectF = RectF()
    /**
     * Pivot for rotating grid lines while resizing. It is set only in setCropPictureDimensions, so
     * drawGridLines with isTranslation false fails if it runs before the first call.
     */
    private lateinit var gridCenter: PointF

    init {
        // Hides the anchor handle, even though the base class is given the ANCHOR_ON_TOP design.
        isAnchorVisible = false
    }

    override fun onDraw(canvas: Canvas) {
        // The paint is shared with the base view, so any path effect left on it is cleared before
        // filling.
        paint.pathEffect = null
        updateMaskPath()

        paint.color = Color.BLACK
        // Alpha is set after color because assigning Color.BLACK also sets alpha to opaque; 127 is
        // about half.
        paint.alpha = 127
        paint.style = Paint.Style.FILL
        // save and restore confine the clip to the dim fill, so the base drawing below is not
        // clipped.
        canvas.save()
        // Dim the picture area outside the crop shape
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(cropPicturePath)
        } else {
            // Older API levels subtract the path with Region.Op.DIFFERENCE, which has the same
            // effect as clipOutPath.
            canvas.clipPath(cropPicturePath, Region.Op.DIFFERENCE)
        }
        canvas.drawPath(fakePicturePath, paint)
        canvas.restore()

        super.onDraw(canvas)


    }

    private fun updateMaskPath(){
        updateFakePicturePath()
        updateCropPicturePath()
    }

    internal fun setCropPictureDimensions(left: Float, top: Float, width: Float, height: Float, flipH: Boolean, flipV: Boolean) {
        cropPictureLeft = left
        cropPictureTop = top
        cropPictureWidth = width
        cropPictureHeight = height
        cropFlipH = flipH
        cropFlipV = flipV
        modifyGridLines()
        // Center of the padded box, captured now and used as the rotation pivot in drawGridLines
        // when not translating. For example, xOffset 0, padding 20 and totalWidth 300 give x = 0 +
        // 20 + 130 = 150.
        gridCenter = PointF(xOffset + bBoxPadding +  (totalWidth - 2 * bBoxPadding) / 2, yOffset + bBoxPadding +  (totalHeight - 2 * bBoxPadding) / 2)
    }

    private fun updateCropPicturePath(){
        cropPicturePath.reset()
        // Crop position in view-local coordinates, before rotation is taken into account.
        val translateLeft: Float = cropPictureLeft - translationX
        val translateTop: Float = cropPictureTop - translationY
        val angle = -rotation.toInt()

        // The offset from the crop center to the view center is rotated by minus the view
        // rotation, and the resulting shift is subtracted. This places the crop shape where it
        // falls in the view's unrotated frame.
        val pathList = getPresetPath(
                translateLeft - xTranslation(translationX + totalWidth / 2 - (cropPictureLeft + cropPictureWidth / 2), translationY + totalHeight / 2 - (cropPictureTop + cropPictureHeight / 2), angle),
                translateTop - yTranslation(translationX + totalWidth / 2 - (cropPictureLeft + cropPictureWidth / 2), translationY + totalHeight / 2 - (cropPictureTop + cropPictureHeight / 2), angle),
                cropPictureWidth, cropPictureHeight, cropFlipH, cropFlipV
        )

        for(path in pathList){
            cropPicturePath.addPath(path)
        }

    }

    private fun  getPresetPath(left: Float, top: Float, width: Float, height: Float, flipH: Boolean, flipV: Boolean): MutableList<Path> {
        // Copies the preset's modifiers. If it has none, the default modifiers of the same preset
        // type are used, so that type must be present in the preset shape map or the cast fails.
        val modifiers = ArrayList(preset.modifiersList)
        if (modifiers.size == 0){
            val presetShape = PresetShapeCreator.getPresetShapesMap().get(preset.type.toString()) as PresetShapeProtos.PresetShape
            modifiers.addAll(presetShape.modifiersList)
        }
        // Geometry is built at the origin. Only the stroke paths are used, and they are
        // transformed in place.
        val pathInfo = PathGenerator.getPathInfo(preset.type, 0f, 0f, width, height, modifiers, 0)
        val strokePaths: MutableList<Path> = pathInfo.strokePaths
        val matrix = Matrix()
        matrix.postTranslate(left, top)
        // Mirroring is about the shape's own center after translation, so flipping keeps the shape
        // in place. With left 20 and width 100, x 0 moves to 20 and then mirrors to 120.
        matrix.postScale(if (flipH) -1f else 1f, if (flipV) -1f else 1f, left + width / 2, top + height / 2)
        for(path in strokePaths){
            path.transform(matrix)
        }
        return strokePaths
    }

    private fun updateFakePicturePath() {
        fakePicturePath.reset()
        // Inset by bBoxPadding on every side, so totalWidth 300 with padding 20 gives x from 20 to
        // 280.
        rectF.set(bBoxPadding, bBoxPadding, totalWidth - bBoxPadding, totalHeight - bBoxPadding)
        fakePicturePath.addRect(rectF, Path.Direction.CW)
    }

    override fun snapTranslate(diffX: Float, diffY: Float): Pair<Float, Float> {
        // Grid lines are rebuilt from the current crop and rotation before each translate snap;
        // snapResize does not rebuild them.
        modifyGridLines()
        return snapTranslateAngular(diffX, diffY)
    }

    override fun snapResize(left: Float, top: Float): Pair<Float, Float> {
        return snapResizeAngular(left, top)
    }

    override fun drawGridLines(hAndVGrids: Pair<ArrayList<Pair<PointF, PointF>>, ArrayList<Pair<PointF, PointF>>>, isTranslation: Boolean) {
        val hGrids: ArrayList<Pair<PointF, PointF>> = hAndVGrids.first
        val vGrids: ArrayList<Pair<PointF, PointF>> = hAndVGrids.second
        // While translating, the pivot is the padded box center taken from the current offsets;
        // otherwise it is the pivot stored in gridCenter. Endpoints are rotated in place by the
        // view rotation truncated to whole degrees, so 45.7 becomes 45.
        if (isTranslation){
            for (hGrid in hGrids) {
                val x1 = hGrid.first.x
                val y1 = hGrid.first.y
                val x2 = hGrid.second.x
                val y2 = hGrid.second.y
                hGrid.first.set(MathUtil.getRotatedValue(rotation.toInt(), x1, y1, xOffset + bBoxPadding +  (totalWidth - 2 * bBoxPadding) / 2, yOffset + bBoxPadding +  (totalHeight - 2 * bBoxPadding) / 2))
                hGrid.second.set(MathUtil.getRotatedValue(rotation.toInt(), x2, y2, xOffset + bBoxPadding +  (totalWidth - 2 * bBoxPadding) / 2, yOffset + bBoxPadding +  (totalHeight - 2 * bBoxPadding) / 2))
            }

            for (vGrid in vGrids) {
                val x1 = vGrid.first.x
                val y1 = vGrid.first.y
                val x2 = vGrid.second.x
                val y2 = vGrid.second.y
                vGrid.first.set(MathUtil.getRotatedValue(rotation.toInt(), x1, y1, xOffset + bBoxPadding +  (totalWidth - 2 * bBoxPadding) / 2, yOffset + bBoxPadding +  (totalHeight - 2 * bBoxPadding) / 2))
                vGrid.second.set(MathUtil.getRotatedValue(rotation.toInt(), x2, y2, xOffset + bBoxPadding +  (totalWidth - 2 * bBoxPadding) / 2, yOffset + bBoxPadding +  (totalHeight - 2 * bBoxPadding) / 2))
            }
        } else {
            for (hGrid in hGrids) {
                val x1 = hGrid.first.x
                val y1 = hGrid.first.y
                val x2 = hGrid.second.x
                val y2 = hGrid.second.y
                hGrid.first.set(MathUtil.getRotatedValue(rotation.toInt(), x1, y1, gridCenter.x, gridCenter.y))
                hGrid.second.set(MathUtil.getRotatedValue(rotation.toInt(), x2, y2, gridCenter.x, gridCenter.y))
            }

            for (vGrid in vGrids) {
                val x1 = vGrid.first.x
                val y1 = vGrid.first.y
                val x2 = vGrid.second.x
                val y2 = vGrid.second.y
                vGrid.first.set(MathUtil.getRotatedValue(rotation.toInt(), x1, y1,  gridCenter.x, gridCenter.y))
                vGrid.second.set(MathUtil.getRotatedValue(rotation.toInt(), x2, y2, gridCenter.x, gridCenter.y))
            }
        }
        // Hands the rotated lines to the single-argument overload for drawing.
        drawGridLines(Pair(hGrids, vGrids))
    }

    private fun modifyGridLines(){
        // Center of the padded box first, then the center of the crop rectangle.
        val centerX1 = xOffset + bBoxPadding + (totalWidth - 2 * bBoxPadding) / 2
        val centerY1 = yOffset + bBoxPadding + (totalHeight - 2 * bBoxPadding) / 2
        val centerX2 = cropPictureLeft + cropPictureWidth / 2
        val centerY2 = cropPictureTop + cropPictureHeight / 2
        // Shift of the crop center relative to the box center under rotation by minus the view
        // rotation. yTranslation receives the same offset written out in full.
        val xTranslation: Float = xTranslation(centerX2 - centerX1, centerY2 - centerY1, -rotation.toInt())
        val yTranslation: Float = yTranslation(cropPictureLeft + cropPictureWidth / 2 - centerX1, cropPictureTop + cropPictureHeight / 2 - centerY1, -rotation.toInt())
        // Grid lines follow the crop rectangle moved by that shift, not the bounding box.
        updateGridLines(cropPictureLeft + xTranslation, cropPictureTop + yTranslation, cropPictureWidth, cropPictureHeight)
    }

    // Horizontal shift of the offset (x, y) when rotated by deg degrees
    private fun xTranslation(x: Float, y: Float, deg: Int): Float {
        // Equals the rotated x minus the original x. For deg 90 and (10, 0) it gives -10, and
        // yTranslation gives 10, which moves the point to (0, 10).
        return (x * (Math.cos(Math.toRadians(deg.toDouble())) - 1) - y * Math.sin(Math.toRadians(deg.toDouble()))).toFloat()
    }

    // Vertical shift of the offset (x, y) when rotated by deg degrees
    private fun yTranslation(x: Float, y: Float, deg: Int): Float {
        return (x * Math.sin(Math.toRadians(deg.toDouble())) + y * (Math.cos(Math.toRadians(deg.toDouble())) - 1)).toFloat()

    }

    /**
     * Long presses do nothing in this view, and the tap handlers below return false, so those
     * events are left unconsumed.
     */
    override fun onLongPress(motionEvent: MotionEvent) {
    }

    override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {
        return false
    }
}
