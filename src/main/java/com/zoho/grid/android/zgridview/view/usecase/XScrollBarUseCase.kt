package com.zoho.grid.android.zgridview.view.usecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils

/**
 * Use case class to turn a drag of the horizontal scroll bar into its new position and the sheet
 * scroll it stands for; the horizontal twin of YScrollBarUseCase. In right-to-left grids the bar
 * moves the other way, so the scroll is negated.
 */
class XScrollBarUseCase {

    interface XScrollBarUseCaseInput {
        var rawX: Float
        var lastTouchPoint: Float
        var rtl: Boolean
        var columnHeaderWidth: Float
        var freezeColWt: Float
        var horizontalScroll: Float
        var minHorizontalScroll: Float
        var zoom: Float
        fun getColumnLeft(col: Int): Float
        fun getColumnWidth(col: Int): Float
        var scrollBarX: Float
        var gridWidth: Float
        var scrollBarWt: Int
        var rowHeaderWidth: Float
        var maxUsedCol: Int
        var colCount: Int
        var viewWidth: Int
        var gridHeight: Float
    }

    class XScrollBarUseCaseOutput {
        var scrollBarX: Float = 0f
        var dx: Float = 0f
        var scrollBarTouched: Boolean = false
    }

    /**
     * The one output object is reused by every call.
     */
    val output = XScrollBarUseCaseOutput()

    fun getDistanceScrolled(input: XScrollBarUseCaseInput): XScrollBarUseCaseOutput {
        val start = if (input.rtl) 0f else input.rowHeaderWidth + input.freezeColWt
        val end = if (input.rtl) input.viewWidth - input.rowHeaderWidth - input.freezeColWt - input.scrollBarWt
        else input.rowHeaderWidth + input.gridWidth - input.scrollBarWt
        val newX = (input.scrollBarX + input.rawX - input.lastTouchPoint).coerceIn(start, maxOf(start, end))
        val moved = newX - input.scrollBarX
        val maxUsedCol = if (input.maxUsedCol > input.colCount) input.maxUsedCol - 1 else input.maxUsedCol
        val liveBuffer = GridViewUtils.multiplyFactor(input.getColumnLeft(maxUsedCol) + input.getColumnWidth(maxUsedCol), input.zoom)
        val width = input.columnHeaderWidth
        val dx = when {
            liveBuffer > 2 * width && width > input.scrollBarWt -> moved * (liveBuffer - width) / (width - input.scrollBarWt)
            liveBuffer > width && width / 2 > input.scrollBarWt -> moved * (liveBuffer - width / 2) / (width / 2 - input.scrollBarWt)
            else -> moved
        }
        output.dx = if (input.rtl) -dx else dx
        output.scrollBarX = newX
        output.scrollBarTouched = true
        return output
    }
}
