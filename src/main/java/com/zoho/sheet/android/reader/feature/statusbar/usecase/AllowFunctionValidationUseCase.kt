/*
 * Classifies one cell's raw text by its cell type and decides which status bar aggregates may
 * include it, such as sum, min/max, counts, date sum and date average. It converts the text into a
 * numeric value, an epoch-millisecond instant, or both. The caller fills an
 * AllowFunctionUseCaseInput, calls getPermittedFunctionsForCellType and reads the flags and values
 * from the returned AllowFunctionUseCaseOutput. dataType decides how the parsed value is scaled or
 * reinterpreted, for example percentage versus plain number, or date versus serial number. The
 * single output object is reset at the start of every call and returned each time, so a result
 * must be read before the next call.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.utils.ZSLogger
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * To Find the Allow Function Status For the given PreValue and Datatype and Its Allow To Perform the Arithmetic Function or Not
 */
@ViewModelScope
class AllowFunctionValidationUseCase @Inject constructor() {
    /**
     * Caller-provided description of one cell: preValue is the raw text, cellType picks the
     * parsing branch and dataType the target interpretation. getFormatStringForCellType is
     * consulted only for DATETIME and TIME cells, and returning null there leaves only doDateCount
     * and doNumCount set.
     */
    abstract class AllowFunctionUseCaseInput {
        abstract var preValue: String
        abstract var cellType: CellContent.Type?
        abstract var dataType: CellContent.Type?

        abstract fun getFormatStringForCellType(cellType: CellContent.Type, actualValue: String): SimpleDateFormat?

    }

    /**
     * Flags saying which aggregates may take this cell; all start false after reset, and each
     * branch turns on only the ones it supports.
     */
    class AllowFunctionUseCaseOutput {
        var doSum: Boolean = false
        var doMinMax: Boolean = false
        var doNumCount: Boolean = false
        var doDateCount: Boolean = false
        var doMinMaxDate: Boolean = false
        var doDateSum: Boolean = false
        var doDateAvg: Boolean = false

        /**
         * Epoch milliseconds used for date min/max, filled whenever doMinMaxDate is set.
         */
        var DATETIMEVALUE: Long = 0
        /**
         * Epoch milliseconds fed to the date sum and date average.
         */
        var DATESUMVALUE: Long = 0
        /**
         * Numeric value used for sum and numeric min/max, already scaled for percentages.
         */
        var FORMATVALUE: Double = 0.0

        fun reset() {
            doSum = false
            doMinMax = false
            doNumCount = false
            doDateCount = false
            doMinMaxDate = false
            doDateSum = false
            doDateAvg = false

            DATETIMEVALUE = 0
            DATESUMVALUE = 0
            FORMATVALUE = 0.0
        }

    }

    /**
     * One instance shared across calls; every call mutates and returns this same object.
     */
    private val output = AllowFunctionUseCaseOutput()

    private val ONE_DAY_IN_MILLIS = 86400000L

    /**
     * Non-numeric text in the numeric branches throws NumberFormatException out of this method,
     * because only the DATE, DATETIME and TIME branches catch exceptions. Any other cell type
     * leaves every flag false.
     */
    fun getPermittedFunctionsForCellType(input: AllowFunctionUseCaseInput): AllowFunctionUseCaseOutput {

        output.reset()

        when (input.cellType) {
            CellContent.Type.FLOAT,
            CellContent.Type.FRACTION,
            CellContent.Type.CURRENCY, CellContent.Type.FORMULA -> {
                // Example: preValue "0.125" with dataType PERCENTAGE yields 12.5; otherwise it
                // yields 0.125.
                if (input.dataType == CellContent.Type.PERCENTAGE) {
                    val prevSelectedValue = (input.preValue).toDouble()
                    output.FORMATVALUE = prevSelectedValue.times(100)
                } else {
                    output.FORMATVALUE = (input.preValue).toDouble()
                }
                output.doNumCount = true
                output.doSum = true
                // A number shown as a date is turned back into epoch millis, so that date min/max
                // is used in place of numeric min/max.
                if (input.dataType == CellContent.Type.DATE || input.dataType == CellContent.Type.DATETIME) {
                    output.doMinMaxDate = true
                    output.DATETIMEVALUE = floatToDate(output.FORMATVALUE)
                } else {
                    output.doMinMax = true
                }
            }

            CellContent.Type.SSN, CellContent.Type.PHONE_NUMBER, CellContent.Type.ZIPCODE4, CellContent.Type.ZIPCODE -> {
                output.FORMATVALUE = BigDecimal(input.preValue).toDouble()
                output.doNumCount = true
                output.doSum = true

                if (input.dataType == CellContent.Type.DATE || input.dataType == CellContent.Type.DATETIME) {
                    output.doMinMaxDate = true
                    output.DATETIMEVALUE = floatToDate(output.FORMATVALUE)
                } else {
                    output.doMinMax = true
                }
            }

            CellContent.Type.PERCENTAGE -> {
                // Strips the percent sign before parsing: "12.5%" gives 12.5 when dataType is also
                // PERCENTAGE, and 0.125 otherwise after dividing by 100.
                val actualvalue = (input.preValue).replace("%", "")
                if (input.dataType == input.cellType) {
                    output.FORMATVALUE = BigDecimal(actualvalue).toDouble()
                } else {
                    output.FORMATVALUE = BigDecimal(actualvalue).toDouble() / 100
                }
                output.doNumCount = true
                output.doSum = true
                if (input.dataType == CellContent.Type.DATE || input.dataType == CellContent.Type.DATETIME) {
                    output.doMinMaxDate = true
                    output.DATETIMEVALUE = floatToDate(output.FORMATVALUE)
                } else {
                    output.doMinMax = true
                }
            }
            CellContent.Type.SCIENTIFIC -> {
                output.FORMATVALUE = BigDecimal(input.preValue).toDouble()
                // Same percentage scaling as the FLOAT branch: "2.5E-1" becomes 25.0 when dataType
                // is PERCENTAGE.
                if (input.dataType == CellContent.Type.PERCENTAGE) {
                    output.FORMATVALUE = (output.FORMATVALUE) * 100
                }
                output.doNumCount = true
                output.doSum = true

                if (input.dataType == CellContent.Type.DATE || input.dataType == CellContent.Type.DATETIME) {
                    output.doMinMaxDate = true
                    output.DATETIMEVALUE = floatToDate(output.FORMATVALUE)
                } else {
                    output.doMinMax = true
                }
            }
            CellContent.Type.DATE -> {
                // The count flags are set before parsing, so text that fails to parse is still
                // counted while all values stay 0.
                output.doDateCount = true
                try {
                    // Only the MM/dd/yyyy pattern text is taken from the US formatter; the parser
                    // itself is built with the default locale.
                    val date_format = SimpleDateFormat("MM/dd/yyyy", Locale.US).toPattern()
                    output.doNumCount = true
                    val sdf = SimpleDateFormat(date_format)
                    val date = sdf.parse(input.preValue)
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    val dateSum = calendar.timeInMillis
                    output.doDateAvg = true
                    output.DATESUMVALUE = dateSum
                    if (input.dataType == CellContent.Type.FLOAT) {
                        // Example: a parsed instant of 0 ms gives (0 + 25569 days) / one day =
                        // 25569.0, and one day later gives 25570.0.
                        val floatVal = (dateSum + (25569 * ONE_DAY_IN_MILLIS)) / ONE_DAY_IN_MILLIS.toDouble()

                        output.FORMATVALUE = floatVal
                        output.doSum = true
                        output.doMinMax = true
                    }
                    output.doDateSum = true
                    output.doMinMaxDate = true
                    output.DATETIMEVALUE = date.time
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            CellContent.Type.DATETIME -> {
                output.doDateCount = true
                try {
                    output.doNumCount = true
                    // The caller chooses the parser from the text; a null parser skips every value
                    // field without throwing.
                    val sdf = input.getFormatStringForCellType(CellContent.Type.DATETIME, input.preValue)
                    if (sdf != null) {
                        val date = sdf.parse(input.preValue)
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        val dateSum = calendar.timeInMillis
                        output.doDateAvg = true
                        if (input.dataType == CellContent.Type.FLOAT) {
                            // Shifts epoch millis by 25569 days and converts to days.
                            val floatVal = (dateSum + (25569 * ONE_DAY_IN_MILLIS)) / ONE_DAY_IN_MILLIS.toDouble()
                            output.FORMATVALUE = floatVal
                            output.doSum = true
                            output.doMinMax = true
                        }
                        output.doDateSum = true
                        output.DATESUMVALUE = dateSum
                        output.doMinMaxDate = true
                        output.DATETIMEVALUE = date.time
                        ZSLogger.LOGD("StatusBar", "ms " + dateSum + " actualValue date " + Date(dateSum))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            CellContent.Type.TIME -> {
                output.doDateCount = true
                try {
                    output.doNumCount = true
                    val sdf = input.getFormatStringForCellType(CellContent.Type.TIME, input.preValue)
                    if (sdf != null) {
                        val date = sdf.parse(input.preValue)
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        val dateSum = calendar.timeInMillis

                        output.doDateSum = true
                        output.DATESUMVALUE = dateSum

                        output.doDateAvg = true

                        // Example: 06:00:00 gives 21600000 / 86400000 = 0.25.
                        if (input.dataType == CellContent.Type.FLOAT) {
                            // FORMATVALUE holds the time of day as a fraction of a day, with no day offset.
                            output.FORMATVALUE = (calendar.get(Calendar.HOUR_OF_DAY) * 3600000L +
                                    calendar.get(Calendar.MINUTE) * 60000L +
                                    calendar.get(Calendar.SECOND) * 1000L +
                                    calendar.get(Calendar.MILLISECOND)) / ONE_DAY_IN_MILLIS.toDouble()
                            output.doSum = true
                            output.doMinMax = true
                        }
                        output.doMinMaxDate = true
                        output.DATETIMEVALUE = date.time


                    }
                } catch (e: Exception) {
                    ZSLogger.LOGD("StatusBar", " exception " + e)
                    e.printStackTrace()
                }

            }
            else ->  {
                ZSLogger.LOGD("StatusBar", " else part : actualValue  " + input.preValue)
            }
        }
        return output
    }

    /**
     * Reverses the FLOAT conversion but truncates the fraction: 25570.7 becomes 25570 days minus
     * 25569 days, which is 86400000 ms.
     */
    private fun floatToDate(value: Double) = value.toLong() * ONE_DAY_IN_MILLIS - (25569 * ONE_DAY_IN_MILLIS)

}
