package com.zoho.sheet.selectionmenu.usecase

import android.view.Gravity

/**
 * Places the context menu by its anchor (the selection): above it when the menu fits there, else below it, else
 * over its middle; centred on it across, kept inside the grid.
 */
class ContextMenuPositionUseCase {

    interface ContextMenuPositionUseCaseInput {
        fun getTop(): Int
        fun setTop(top: Int)
        fun getRight(): Int
        fun setRight(right: Int)
        fun getBottom(): Int
        fun setBottom(bottom: Int)
        fun getLeft(): Int
        fun setLeft(left: Int)
        fun getGridwt(): Int
        fun setGridwt(gridwt: Int)
        fun getGridht(): Int
        fun setGridht(gridht: Int)
        fun getPrimarywt(): Int
        fun setPrimarywt(primarywt: Int)
        fun getPrimaryht(): Int
        fun setPrimaryht(primaryht: Int)
        fun getSecondht(): Int
        fun setSecondht(secondht: Int)
        fun getParentY(): Float
        fun navigationBarHeight(): Int
        fun getPixelValue(px: Int): Float
        fun hasSecondaryMenuOptions(): Boolean
    }

    class ContextMenuPositionUseCaseOutput(val gravity: Int, val endMargin: Int, val topMargin: Int, val bottomMargin: Int)

    fun determineMenuPosition(input: ContextMenuPositionUseCaseInput): ContextMenuPositionUseCaseOutput {
        val gap = input.getPixelValue(8).toInt()
        val gridHeight = input.getGridht() - input.navigationBarHeight()
        val centreX = (input.getLeft() + input.getRight()) / 2
        val endMargin = (input.getGridwt() - centreX - input.getPrimarywt() / 2)
            .coerceAtMost(input.getGridwt() - input.getPrimarywt()).coerceAtLeast(0)
        val top = when {
            input.getTop() - gap - input.getPrimaryht() >= 0 -> input.getTop() - gap - input.getPrimaryht()
            input.getBottom() + gap + input.getPrimaryht() <= gridHeight -> input.getBottom() + gap
            else -> ((input.getTop() + input.getBottom()) / 2).coerceIn(0, (gridHeight - input.getPrimaryht()).coerceAtLeast(0))
        }
        // A secondary menu that would run past the bottom opens upwards from the primary row's bottom edge.
        if (input.hasSecondaryMenuOptions() && top + input.getSecondht() > gridHeight) {
            val bottomMargin = (input.getGridht() - top - input.getPrimaryht()).coerceAtLeast(1)
            return ContextMenuPositionUseCaseOutput(Gravity.BOTTOM or Gravity.END, endMargin, 0, bottomMargin)
        }
        return ContextMenuPositionUseCaseOutput(Gravity.TOP or Gravity.END, endMargin, top, 0)
    }
}
