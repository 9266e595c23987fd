package com.zoho.grid.android.zgridview.grid.drawtext.usecase

/**
 * Use case class to make room in a cell's text area for the icons drawn beside the text: the
 * pick-list arrow and the filter button at the right end, the icon-set icon at the left.
 * Each icon is as wide as the text is high.
 */
class ComputeTextPointsWithIconsUseCase {

    abstract class ComputeTextPointsWithIconsInput {
        abstract var hasPickList: Boolean
        abstract var isFilterApplied: Boolean
        abstract var isIconSetApplied: Boolean
        abstract var leftPoint: Float
        abstract var rightPoint: Float
        abstract var textSize: Float
    }

    class ComputeTextPointsWithIconsOutput {
        var leftPoint: Float = 0f
        var rightPoint: Float = 0f
    }

    /**
     * The one output object is reused by every call.
     */
    val output = ComputeTextPointsWithIconsOutput()

    fun computeTextPointsWithIcons(input: ComputeTextPointsWithIconsInput): ComputeTextPointsWithIconsOutput {
        var left = input.leftPoint
        var right = input.rightPoint
        if (input.hasPickList || input.isFilterApplied) {
            right -= input.textSize
        }
        if (input.isIconSetApplied) {
            left += input.textSize
        }
        output.leftPoint = left
        output.rightPoint = if (right < left) left else right
        return output
    }
}
