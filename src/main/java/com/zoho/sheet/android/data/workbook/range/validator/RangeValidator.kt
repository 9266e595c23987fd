package com.zoho.sheet.android.data.workbook.range.validator

import com.zoho.sheet.android.data.workbook.range.WRange

/** Checks a range expression ("Sheet1.A1:B4", "A1", "$A$1") against the workbook's sheets. */
interface RangeValidator {
    var isValidRange: Boolean
    /** The range the expression names, when it is valid. */
    var range: WRange<Any>?
    var isContainingCellRange: Boolean
    /** Whether the range is on a hidden sheet. */
    var isHiddenRange: Boolean
    /** No "$" in the expression. */
    val isRelativeRange: Boolean
    val isRelativeStartRange: Boolean
    val isRelativeEndRange: Boolean
}
