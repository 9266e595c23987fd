/*
 * Turns a pane index into a header position for rows or columns. The index is clamped, multiplied
 * by ZGridConstants.PANESIZE, and then looked up through the abstract header-position function
 * that the caller implements.
 */
package com.zoho.grid.android.zgridview.grid.controller.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class RowColConversionUseCase {

    abstract class RowConversionInput {


        abstract var paneValue: Int

        abstract val rowCount: Int

        abstract fun getRowHeaderPosition(value: Int): Int?

    }

    abstract class ColConversionInput {

        abstract var paneValue: Int

        abstract val colCount: Int

        abstract fun getColHeaderPosition(value: Int): Int?

    }

    /**
     * A negative paneValue becomes pane 0. A paneValue above rowCount becomes the last pane plus
     * one pane size, which is rowCount * PANESIZE. A paneValue equal to rowCount is not clamped
     * and is used unchanged.
     */
    fun getRow(input: RowConversionInput): Int {
        var paneValue = input.paneValue

        val rowCount = input.rowCount

        val isEndPosition: Boolean

        if (paneValue < 0) {
            isEndPosition = false
            paneValue = 0
        } else if (paneValue > rowCount) {
            isEndPosition = true
            paneValue = rowCount - 1
        } else {
            isEndPosition = false
        }

        var position = paneValue * ZGridConstants.PANESIZE
        if (isEndPosition) {
            position = position + ZGridConstants.PANESIZE
        }

        // If the lookup returns null, the result falls back to position 0.
        return input.getRowHeaderPosition(position) ?: 0

    }

    /**
     * This is the column version of getRow, with the same clamping. For example, with colCount 4
     * and paneValue 7, the position is 3*PANESIZE + PANESIZE.
     */
    fun getCol(input: ColConversionInput): Int {
        var paneValue = input.paneValue

        val colCount = input.colCount

        val isEndPosition: Boolean

        if (paneValue < 0) {
            isEndPosition = false
            paneValue = 0
        } else if (paneValue > colCount) {
            isEndPosition = true
            paneValue = colCount - 1
        } else {
            isEndPosition = false
        }

        var position = paneValue * ZGridConstants.PANESIZE
        if (isEndPosition) {
            position = position + ZGridConstants.PANESIZE
        }

        return input.getColHeaderPosition(position) ?: 0

    }

}
