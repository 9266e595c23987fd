package com.zoho.sheet.android.reader.feature.selection.type

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet

/**
 * Contract for turning a touch at (x, y) on a selection handle into a sheet range. Implementations
 * switch on eventType, and the nullable return allows an implementation to report no range.
 */
interface Selection{
    fun getRange(workbook:Workbook, sheet:Sheet, csb: CustomSelectionBox, rangeId : Int,
                 x:Float, y:Float, point: Int, eventType:Int, isInNamedRangeMode:Boolean):Range<SelectionProps>?
}
