package com.zoho.grid.android.zgridview.data

import android.graphics.Typeface

import com.zoho.grid.android.zgridview.BorderStyle
import com.zoho.grid.android.zgridview.CellimageProperty
import com.zoho.grid.android.zgridview.IconSetProperty
import com.zoho.grid.android.zgridview.NumberFormatStyle
import com.zoho.grid.android.zgridview.SparklineProperty

interface CellContent {
    val type: String
    /**
     * Takes the cell position, so the answer can differ from cell to cell.
     */
    fun isTypeString(row: Int, col: Int): Boolean
    val displayValue: String

    fun containsSparkline(): Boolean
    fun hasNote(): Boolean
    val bold: Boolean
    val italic: Boolean
    val underLine: Boolean
    val strikeThrough: Boolean
    val foreColor: String
    val backgroundColor: String
    val horizontalAlign: String
    val align: String
    val verticalAlign: String
    val wrap: String
    val textRotation: Float
    /**
     * The size is a nullable String, not a number.
     */
    val fontSize: String?
    val fontFamily: Typeface
    /**
     * Each border side is optional and may be null.
     */
    val borderLeft: BorderStyle?
    val borderRight: BorderStyle?
    val borderTop: BorderStyle?
    val borderBottom: BorderStyle?
    val hyperLink: String?
    val iconSetStyle: IconSetProperty?
    val sparklineProperty: SparklineProperty?
    val numberFormatStyle: NumberFormatStyle?
    val isAccountingNumberFormat: Boolean
    /**
     * Overlay values are looked up by string key. setCellOverLayMapVal stores a column under that
     * key.
     */
    fun getCellOverLaySourceVal(key: String): Int
    fun setCellOverLayMapVal(key: String, col: Int)
    val imageInCell: CellimageProperty?
    val isIconSetApplied: Boolean
}
