/*
 * Pairs a row and column, both -1 by default, with a PivotStyleValues object that can be null.
 */
package com.zoho.sheet.android.data.workbook.range.type.pivot

class PivotStyleHolder {

    var row = -1
    var col = -1
    var style: PivotStyleValues? = PivotStyleValues()

    constructor()

    constructor( row: Int, col: Int, style: PivotStyleValues) {
        this.row = row
        this.col = col
        this.style = style
    }

}
