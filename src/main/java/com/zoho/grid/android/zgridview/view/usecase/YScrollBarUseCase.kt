package com.zoho.grid.android.zgridview.view.usecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils

/**
 * Use case class to turn a drag of the vertical scroll bar into its new position and the sheet
 * scroll it stands for. The track runs from below the column header and frozen rows to the bottom
 * of the grid; the mapping is the inverse of ScrollBarView.setVerticalScrollBarYPos.
 */
class YScrollBarUseCase {

    interface YScollBarUseCaseInput {
        var rawY: Float
        var lastTouchPoint: Float
        var colHeaderHeight: Float
        var freezeRowHt: Float
        var verticalScroll: Float
        var minVerticalScroll: Float
        var zoom: Float
        fun getRowTop(row: Int): Float
        fun getRowHeight(row: Int): Float
        var scrollBarY: Float
        var gridHeight: Float
        var scrollBarHt: Int
        var rowHeaderHeight: Float
        var maxUsedRow: Int
        var rowCount: Int
    }

    class YScrollBarViewUseCaseOutput {
        var scrollBarY: Float = 0f
        var dy: Float = 0f
        var scrollBarTouched: Boolean = false
    }

    /**
     * The one output object is reused by every call.
     */
    val output = YScrollBarViewUseCaseOutput()

    fun getDistanceScrolled(input: YScollBarUseCaseInput): YScrollBarViewUseCaseOutput {
        val top = input.colHeaderHeight + input.freezeRowHt
        val bottom = input.colHeaderHeight + input.gridHeight - input.scrollBarHt
        val newY = (input.scrollBarY + input.rawY - input.lastTouchPoint).coerceIn(top, maxOf(top, bottom))
        val moved = newY - input.scrollBarY
        val maxUsedRow = if (input.maxUsedRow > input.rowCount) input.maxUsedRow - 1 else input.maxUsedRow
        val liveBuffer = GridViewUtils.multiplyFactor(input.getRowTop(maxUsedRow) + input.getRowHeight(maxUsedRow), input.zoom)
        val rowHeaderHeight = input.rowHeaderHeight
        output.dy = when {
            liveBuffer > 2 * rowHeaderHeight && rowHeaderHeight > input.scrollBarHt ->
                moved * (liveBuffer - rowHeaderHeight) / (rowHeaderHeight - input.scrollBarHt)
            liveBuffer > rowHeaderHeight && rowHeaderHeight / 2 > input.scrollBarHt ->
                moved * (liveBuffer - rowHeaderHeight / 2) / (rowHeaderHeight / 2 - input.scrollBarHt)
            else -> moved
        }
        output.scrollBarY = newY
        output.scrollBarTouched = true
        return output
    }
}
