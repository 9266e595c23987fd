package com.zoho.grid.android.zgridview

/**
 * One side of a cell border. Only the color may be null.
 */
interface BorderStyle {
    fun getColor(): String?
    fun getStyle(): String
    fun getDimension(): String
}
