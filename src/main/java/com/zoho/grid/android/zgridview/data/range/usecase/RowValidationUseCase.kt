/*
 * Checks whether a column span covers every column, which makes the selection a whole row.
 */
package com.zoho.grid.android.zgridview.data.range.usecase

class RowValidationUseCase {

    abstract class RowValidationInput {

        abstract var startCol: Int

        abstract var endCol: Int

        abstract var colCount: Int

    }

    fun isRow(input: RowValidationInput): Boolean {
        var startCol = input.startCol
        var endCol = input.endCol
        // The two swaps order the ends, so start 4, end 0 with colCount 5 becomes 0..4 and returns
        // true.
        if (startCol > endCol) {
            startCol = endCol
        }
        if (endCol < input.startCol) {
            endCol = input.startCol
        }
        return (startCol == 0
                && endCol == input.colCount - 1)
    }
}
