package com.zoho.shapes.editor.bboxView.bboxShapeView

import android.graphics.PointF

/**
 * What a modifier handle drag starts from: for each value the handle drives, the segment its
 * distance is measured from (p1-p2, and p3-p4 for angles and radii), the handle number, the
 * shape's modifiers, the touch-down point and the driven values at touch-down.
 */
data class ModifierInfo(
    val p1: List<PointF>,
    val p2: List<PointF>,
    val p3: List<PointF>,
    val p4: List<PointF>,
    val num: Int,
    val modifiers: ArrayList<Float>,
    val point: List<Float>,
    val startModifiers: List<Float>
)
