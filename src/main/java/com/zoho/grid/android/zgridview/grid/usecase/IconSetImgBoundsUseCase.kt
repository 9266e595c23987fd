/*
 * Computes where an icon is drawn inside a cell rectangle. The caller fills an
 * IconSetImgBoundsInput with the cell edges, icon size, paddings and an alignment constant.
 * getIconSetBounds insets the rectangle by the paddings, picks the icon's top-left corner for that
 * alignment and clamps it to the inset edges. Results go into one output object that is reused on
 * every call, so callers must read it before the next call overwrites it.
 */
package com.zoho.grid.android.zgridview.grid.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

/**
 * Use case class to get image alignment bounds.
 *
 */
class IconSetImgBoundsUseCase {

    /**
     * Abstract icon set image bounds input class.
     *
     */
    abstract class IconSetImgBoundsInput {
        abstract var align: String
        abstract var leftPoint: Float
        abstract var topPoint: Float
        abstract var rightPoint: Float
        abstract var bottomPoint: Float
        abstract var iconWidth: Float
        abstract var iconHeight: Float
        abstract var horizontalTextPadding: Float
        abstract var verticalTextPadding: Float
        abstract var isCellContentHidden: Boolean
    }

    /**
     * Icon set image bounds output class.
     *
     */
    class IconSetImgBoundsOutput {
        var startX : Float = 0f
        var startY : Float = 0f
        var rightPoint: Float = 0f
        var bottomPoint: Float = 0f
    }

    /**
     * Shared by every call to getIconSetBounds; its fields are overwritten each time instead of a
     * new object being returned.
     */
    val output = IconSetImgBoundsOutput()

    /**
     * get icon set bound depending on align.
     *
     * @param input Abstract icon set image bounds input class.
     * @return the shared output holding the computed bounds.
     */
    fun getIconSetBounds(input: IconSetImgBoundsInput) : IconSetImgBoundsUseCase.IconSetImgBoundsOutput{
        val left = input.leftPoint + input.horizontalTextPadding
        val top = input.topPoint + input.verticalTextPadding
        var right = input.rightPoint - input.horizontalTextPadding
        var bottom = input.bottomPoint - input.verticalTextPadding
        // When the inset height is too small for the icon plus one vertical padding, the bottom
        // padding is given back. For example, top 0, bottom 30 and padding 5 inset to 5..25; that
        // span of 20 is under 20+5 for a 20-high icon, so bottom becomes 30.
        if (bottom - top < input.iconHeight + input.verticalTextPadding) {
            bottom += input.verticalTextPadding
        }
        // Same relief for the width, restoring only the right padding.
        if (right - left < input.iconWidth + input.horizontalTextPadding) {
            right += input.horizontalTextPadding
        }

        var startX = 0f
        var startY = 0f

        // An align value matched by no branch leaves startX and startY at 0, which the clamps
        // below turn into left and top whenever those are positive.
        when (input.align) {
            ZGridConstants.CENTER_ALIGN -> {
                // Centres horizontally: left 5, right 95 and width 20 give startX 50 - 10 = 40.
                startX = (left + right) / 2 - (input.iconWidth) / 2
                startY = (top + bottom) / 2 - (input.iconHeight) / 2
            }
            ZGridConstants.TOP_LEFT_ALIGN -> {
                startX = left
                startY = top
            }
            ZGridConstants.CENTER_LEFT_ALIGN -> {
                startX = left
                startY = (top + bottom) / 2 - (input.iconHeight) / 2
            }
            ZGridConstants.BOTTOM_LEFT_ALIGN -> {
                startX = left
                startY = bottom - input.iconHeight
            }
            ZGridConstants.TOP_CENTER_ALIGN -> {
                startX = (left + right) / 2 - (input.iconWidth) / 2
                startY = top
            }
            ZGridConstants.BOTTOM_CENTER_ALIGN -> {
                startX = (left + right) / 2 - (input.iconWidth) / 2
                startY = bottom - input.iconHeight
            }
            ZGridConstants.TOP_RIGHT_ALIGN -> {
                startX = right - input.iconWidth
                startY = top
            }
            ZGridConstants.CENTER_RIGHT_ALIGN -> {
                startX = right - input.iconWidth
                startY = (top + bottom) / 2 - (input.iconHeight) / 2
            }
            ZGridConstants.BOTTOM_RIGHT_ALIGN -> {
                startX = right - input.iconWidth
                startY = bottom - input.iconHeight
            }
        }
        // The aligned x is only kept when the cell content is hidden; otherwise the icon starts at the left edge.
        var localStartX = (if (!(startX < left) && input.isCellContentHidden) startX else left)
        // Stops the icon from starting above the inset top, which bottom alignment causes when the
        // icon is taller than the space.
        var localStartY = (if (startY < top) top else startY)
        output.startX = localStartX
        output.startY = localStartY
        output.bottomPoint = bottom
        output.rightPoint = right
        return output
    }
}
