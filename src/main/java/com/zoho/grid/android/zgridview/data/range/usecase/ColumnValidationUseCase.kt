/*
 * Checks whether a row span covers every row, which makes the selection a whole column.
 */
package com.zoho.grid.android.zgridview.data.range.usecase

class ColumnValidationUseCase {

    abstract class ColumnValidationInput {


        abstract var startRow: Int

        abstract var endRow: Int

        abstract var rowCount: Int

    }


    fun isCol(input: ColumnValidationInput): Boolean {
        var startRow = input.startRow
        var endRow = input.endRow
        // The two swaps order the ends, so start 9, end 0 with rowCount 10 becomes 0..9 and
        // returns true.
        if (startRow > endRow) {
            startRow = endRow
        }

        if (endRow < input.startRow) {
            endRow = input.startRow
        }
        return (startRow == 0
                && endRow == input.rowCount - 1)

    }
}
