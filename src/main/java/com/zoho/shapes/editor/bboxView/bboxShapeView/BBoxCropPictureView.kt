/*
 * Draws a picture's crop frame: the preset shape outline in grey, then yellow-filled,
 * black-outlined handles at the corners and edge midpoints. It reuses BBoxShapeView's paint,
 * totalWidth, totalHeight, bBoxPadding, flip flags and radiusDisp, hides the anchor, and turns off
 * double-tap, long-press and single-tap handling. The outline is rebuilt from the preset on every
 * draw through presetPath.
 */
package com.zoho.shapes.editor.bboxView.bboxShapeView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent

import com.zoho.shapes.PresetProtos
import com.zoho.shapes.build.PresetShapeProtos
import com.zoho.shapes.editor.ConnectorPointsMap
import com.zoho.shapes.editor.GridLines
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.util.PathGenerator
import com.zoho.shapes.util.PresetShapeCreator

internal class BBoxCropPictureView(
    context: Context, shapeId: String, flipH: Boolean, flipV: Boolean, private val preset: PresetProtos.Preset,
    connectorPointsMap: ConnectorPointsMap, gridLines: GridLines, snapVolume: Float, isSnapEnable: Boolean, iTalkToZoomView: ITalkToZoomView
) : BBoxShapeView(context, shapeId, flipH, flipV, connectorPointsMap, gridLines, snapVolume, isSnapEnable, BBoxView.BBoxDesign.ANCHOR_ON_TOP, iTalkToZoomView) {

    init {
        isAnchorVisible = false
    }

    /**
     * Handles are filled, then stroked with the same geometry so the black outline sits over the
     * yellow; the paint's path effect is cleared for them and restored afterwards.
     */
    override fun onDraw(canvas: Canvas) {
        val radius = radiusDisp

        paint.color = Color.parseColor("#6F6F6F")
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        for (path in presetPath) {
            canvas.drawPath(path, paint)
        }
        val pathEffect = paint.pathEffect
        paint.color = Color.YELLOW
        paint.style = Paint.Style.FILL
        paint.pathEffect = null
        drawBBoxPoints(canvas, radius)

        paint.style = Paint.Style.STROKE
        paint.color = Color.BLACK
        paint.strokeWidth = strokeWidth
        drawBBoxPoints(canvas, radius)
        paint.pathEffect = pathEffect
    }

    /**
     * Returning false leaves these gestures unconsumed.
     */
    override fun onDoubleTapEvent(motionEvent: MotionEvent) = false
    override fun onLongPress(motionEvent: MotionEvent) {}
    override fun onSingleTapConfirmed(motionEvent: MotionEvent) = false

    /**
     * Recomputed on each read. With no modifiers on the preset, the type's default modifiers from
     * PresetShapeCreator are used; the cast throws if the map holds no PresetShape for that type.
     */
    private val presetPath: List<Path>
        get() {
            val modifiers = ArrayList(preset.modifiersList)
            if (modifiers.size == 0) {
                @Suppress("DEPRECATION")
                val presetShapesMap = PresetShapeCreator.getPresetShapesMap()
                val shape = presetShapesMap.get(preset.type.toString()) as PresetShapeProtos.PresetShape
                modifiers.addAll(shape.modifiersList)
            }
            // Generated at the origin in the box size minus padding on both sides.
            val linePaths = PathGenerator.getPathInfo(
                preset.type, 0f, 0f, totalWidth - (bBoxPadding * 2), totalHeight - (bBoxPadding * 2),
                modifiers,
                0
            ).strokePaths
            // Translation runs before the flip, so mirroring is about the view centre. Example:
            // totalWidth 200, bBoxPadding 20: x 0..160 moves to 20..180, and flipH maps x to 200 -
            // x, giving 180..20.
            val matrix = Matrix()
            matrix.postTranslate(bBoxPadding, bBoxPadding)
            matrix.postScale(
                if (flipH) -1f else 1f,
                if (flipV) -1f else 1f,
                totalWidth / 2,
                totalHeight / 2
            )
            for (path in linePaths) {
                path.transform(matrix)
            }
            return linePaths
        }

    private fun drawBBoxPoints(canvas:Canvas, radius: Float) {
        // k is the handle thickness: corner arms are 2k long, edge bars 3k by k.
        val k: Float = 1.772f * radius / 2f
        canvas.drawPath(getCornerLShapedPath(k), paint)

        // Example: with bBoxPadding 20, the top and bottom bars need a width above 80.
        if (totalWidth > 4*bBoxPadding) {
            drawRectangle(canvas, 3*k, k, totalWidth / 2, bBoxPadding, paint)
            drawRectangle(canvas, 3*k, k, totalWidth / 2, totalHeight - bBoxPadding, paint)
        }

        if (totalHeight > 4*bBoxPadding) {
            drawRectangle(canvas, k, 3*k, bBoxPadding, totalHeight / 2, paint)
            drawRectangle(canvas, k, 3*k, totalWidth - bBoxPadding, totalHeight / 2, paint)
        }
    }

    // Builds 4 L-shaped corners, given k as the thickness of the L shape
    private fun getCornerLShapedPath(k: Float): Path {
        // Each L is a closed six-point outline whose band straddles the frame line, k/2 outside
        // and k/2 inside. Example for top-left with bBoxPadding 20, k 4: (18, 18), (26, 18), (26,
        // 22), (22, 22), (22, 26), (18, 26).
        val path = Path()

        // TOP-LEFT L
        path.moveTo(bBoxPadding - (k/2f), bBoxPadding-(k/2f))
        path.lineTo(bBoxPadding + 2*k - (k/2f), bBoxPadding - (k/2f))
        path.lineTo(bBoxPadding + 2*k - (k/2f), bBoxPadding + k - (k/2f))
        path.lineTo(bBoxPadding + 2*k - (3*k/2f), bBoxPadding + k - (k/2f))
        path.lineTo(bBoxPadding + 2*k- (3*k/2f), bBoxPadding + 2*k - (k/2f))
        path.lineTo(bBoxPadding + 2*k - (5*k/2f), bBoxPadding + 2*k - (k/2f))
        path.close()

        // TOP-RIGHT L
        path.moveTo(totalWidth - bBoxPadding + k/2f, bBoxPadding - k/2f)
        path.lineTo(totalWidth - bBoxPadding + k/2f,-k/2f + bBoxPadding + 2*k)
        path.lineTo(totalWidth - bBoxPadding + k/2f - k,-k/2f + bBoxPadding + 2*k)
        path.lineTo(totalWidth - bBoxPadding + k/2f - k,-k/2f + bBoxPadding + k)
        path.lineTo(totalWidth - bBoxPadding+k/2f - k - k,-k/2f + bBoxPadding + k)
        path.lineTo(totalWidth - bBoxPadding+k/2f - k - k,-k/2f + bBoxPadding + k - k)
        path.close()

        // BOTTOM-RIGHT L
        path.moveTo(totalWidth - bBoxPadding + k/2f, totalHeight - bBoxPadding + k/2f)
        path.lineTo(totalWidth - bBoxPadding + k/2f - 2*k,totalHeight - bBoxPadding + k/2f)
        path.lineTo(totalWidth - bBoxPadding + k/2f - 2*k,totalHeight - bBoxPadding + k/2f - k)
        path.lineTo(totalWidth - bBoxPadding + k/2f - k,totalHeight - bBoxPadding + k/2f - k)
        path.lineTo(totalWidth - bBoxPadding + k/2f - k,totalHeight - bBoxPadding + k/2f - k - k)
        path.lineTo(totalWidth - bBoxPadding + k/2f - k + k,totalHeight - bBoxPadding + k/2f - k - k)
        path.close()

        // BOTTOM-LEFT L
        path.moveTo(bBoxPadding - k/2f,totalHeight - bBoxPadding + k/2f)
        path.lineTo(bBoxPadding - k/2f,totalHeight-bBoxPadding + k/2f - 2*k)
        path.lineTo(bBoxPadding - k/2f+ k,totalHeight-bBoxPadding + k/2f - 2*k)
        path.lineTo(bBoxPadding - k/2f+ k,totalHeight-bBoxPadding + k/2f - k)
        path.lineTo(bBoxPadding - k/2f + k + k,totalHeight-bBoxPadding + k/2f - k)
        path.lineTo(bBoxPadding - k/2f+ k + k,totalHeight-bBoxPadding + k/2f)
        path.close()

        return path
    }

    /**
     * Example: width 12, height 4 centred at (100, 20) spans x 94..106 and y 18..22.
     */
    private fun drawRectangle(canvas: Canvas, width: Float, height: Float, centerX: Float, centerY: Float, paint: Paint) {
        val left = centerX - width / 2f
        val top = centerY - height / 2f
        val right = centerX + width / 2f
        val bottom = centerY + height / 2f
        canvas.drawRect(left, top, right, bottom, paint)
    }
}
