/*
 * Builds a US-locale SimpleDateFormat whose time part follows the actual value's own text and
 * whose date part follows the cell type.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

/** The format that reads a date, time or date-time cell's actual value (month/day/year, 24 or 12 hour clock). */
class DateTimeFormatConversionUseCase @Inject constructor() {
    fun getDateTimeFormatStringForCellType(actualValue: String, cellType: CellContent.Type): SimpleDateFormat {
        val twelveHour = actualValue.contains("AM", ignoreCase = true) || actualValue.contains("PM", ignoreCase = true)
        // Two or more colons mean seconds are present, so "1:05:30 PM" gives "hh:mm:ss a" and
        // "13:05" gives "HH:mm".
        val seconds = actualValue.count { it == ':' } >= 2
        val time = (if (twelveHour) "hh:mm" else "HH:mm") + (if (seconds) ":ss" else "") + (if (twelveHour) " a" else "")
        val pattern = when (cellType) {
            CellContent.Type.TIME -> time
            CellContent.Type.DATETIME -> "MM/dd/yyyy $time"
            else -> "MM/dd/yyyy"
        }
        // Locale.US makes the a field match English AM and PM, the same markers tested above.
        return SimpleDateFormat(pattern, Locale.US)
    }
}
