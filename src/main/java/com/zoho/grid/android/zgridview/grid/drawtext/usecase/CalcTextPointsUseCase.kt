package com.zoho.grid.android.zgridview.grid.drawtext.usecase

/**
 * Use case class to get the area a cell's text is laid out in: the cell less its text padding.
 */
class CalcTextPointsUseCase {

    abstract class CalcTextPointsInput {
        abstract var leftPoint: Float
        abstract var topPoint: Float
        abstract var rightPoint: Float
        abstract var bottomPoint: Float
        abstract var horizontalTextPadding: Float
        abstract var verticalTextPadding: Float
    }

    class CalcTextPointsOutput {
        var lp: Float = 0f
        var tp: Float = 0f
        var rp: Float = 0f
        var bp: Float = 0f
    }

    /**
     * The one output object is reused by every call.
     */
    val output = CalcTextPointsOutput()

    fun calcTextPoints(input: CalcTextPointsInput): CalcTextPointsOutput {
        output.lp = input.leftPoint + input.horizontalTextPadding
        output.rp = input.rightPoint - input.horizontalTextPadding
        output.tp = input.topPoint + input.verticalTextPadding
        output.bp = input.bottomPoint - input.verticalTextPadding
        return output
    }
}
