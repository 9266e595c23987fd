package com.zoho.shapes.editor.container.scribbleContainer

import com.zoho.shapes.editor.GridLines
import kotlin.math.abs

/**
 * Snaps a scribble point to the nearest horizontal and vertical guide lines within threshold.
 * A guide line is (offset, (from, to)); when the point lies past one end of the line, the snap
 * index names that end and the allowance is how far past it the point lies.
 */
class SnapHandler(private val threshold: Float) {

    enum class NearerSnapIndex { LOW_INDEX, HIGH_INDEX, INTERMEDIATE_INDEX, NONE }

    var gridLines = GridLines()
    var hSnapIndex = NearerSnapIndex.NONE
        private set
    var vSnapIndex = NearerSnapIndex.NONE
        private set
    var hAllowance = 0f
        private set
    var vAllowance = 0f
        private set

    /** The snapped point and the horizontal and vertical guide lines it snapped to. */
    fun snapTouchPair(x: Float, y: Float):
            Pair<Pair<Float, Float>, Pair<ArrayList<Pair<Float, Pair<Float, Float>>>, ArrayList<Pair<Float, Pair<Float, Float>>>>> {
        val hGrids = ArrayList<Pair<Float, Pair<Float, Float>>>()
        val vGrids = ArrayList<Pair<Float, Pair<Float, Float>>>()
        var snappedX = x
        var snappedY = y
        hSnapIndex = NearerSnapIndex.NONE
        vSnapIndex = NearerSnapIndex.NONE
        hAllowance = 0f
        vAllowance = 0f
        nearest(y, gridLines.cornerHLines, gridLines.centerHLines)?.let { (offset, span) ->
            snappedY = offset
            hSnapIndex = indexOf(x, span)
            hAllowance = allowanceOf(x, span)
            hGrids.add(offset to span)
        }
        nearest(x, gridLines.cornerVLines, gridLines.centerVLines)?.let { (offset, span) ->
            snappedX = offset
            vSnapIndex = indexOf(y, span)
            vAllowance = allowanceOf(y, span)
            vGrids.add(offset to span)
        }
        return (snappedX to snappedY) to (hGrids to vGrids)
    }

    private fun nearest(value: Float, vararg lines: GridLines.Line): Pair<Float, Pair<Float, Float>>? {
        var best: Pair<Float, Pair<Float, Float>>? = null
        for (line in lines) {
            for ((offset, span) in line) {
                if (abs(offset - value) <= threshold && (best == null || abs(offset - value) < abs(best.first - value))) {
                    best = offset to span
                }
            }
        }
        return best
    }

    private fun indexOf(value: Float, span: Pair<Float, Float>) = when {
        value < span.first -> NearerSnapIndex.LOW_INDEX
        value > span.second -> NearerSnapIndex.HIGH_INDEX
        else -> NearerSnapIndex.INTERMEDIATE_INDEX
    }

    private fun allowanceOf(value: Float, span: Pair<Float, Float>) = when {
        value < span.first -> value - span.first
        value > span.second -> value - span.second
        else -> 0f
    }
}
