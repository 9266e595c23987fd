/*
 * Computes status-bar statistics (sum, minimum, maximum, average, count and numeric count) for a
 * selected cell range and packs them into a Function object. evaluate stores the range and
 * context, looks up the sheet, may widen the range when offline, and walks every visible cell.
 * Each non-empty typed value goes to calculate, which asks AllowFunctionValidationUseCase which
 * aggregates apply and folds the value into the shared FunctionEvaluatorDataHolder through
 * ArithmeticFunctionsUseCase. formatResults then formats the totals and constructResponse builds
 * the Function. evaluate does not clear the holder or dataType, so reset must run before each new
 * evaluation or totals carry over.
 */
package com.zoho.sheet.android.reader.feature.statusbar

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent.Type
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.statusbar.usecase.AllowFunctionValidationUseCase
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ArithmeticFunctionsUseCase
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DateTimeFormatConversionUseCase
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionResultConversionUseCase
import com.zoho.sheet.android.utils.JanalyticsEventUtil

import java.text.SimpleDateFormat
import java.util.HashMap

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

/**
 * An evaluator that evaluates cell range value as an input and provides Function object with statistical details
 */
class FunctionEvaluator @Inject constructor() {

    /* Function input data */

    var rng: Range<*>? = null
    /**
     * Read by constructResponse when it builds the Function.
     */
    var  context: Context? = null
    /**
     * Type of the range's first cell; it picks how every result is formatted, and the loop forces
     * it to FLOAT while it is null or UNDEFINED.
     */
    var dataType: CellContent.Type? = null

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var functionCallUseCase: AllowFunctionValidationUseCase

    @Inject
    lateinit var dateTimeFormatConversionUseCase: DateTimeFormatConversionUseCase

    @Inject
    lateinit var arithmeticFunctions: ArithmeticFunctionsUseCase

    @Inject
    lateinit var formatFunctionResultUseCase: FunctionResultConversionUseCase

    /**
     * A single input object is reused for every cell; calculate overwrites cellType, dataType and
     * preValue before each validation call.
     */
    private val functionCallUseCaseInput = object: AllowFunctionValidationUseCase.AllowFunctionUseCaseInput() {
        override var cellType: CellContent.Type? = null
        override var dataType: CellContent.Type? = this@FunctionEvaluator.dataType
        override var preValue: String = ""

        // Date and time parsing formats come from dateTimeFormatConversionUseCase, so the
        // validation use case needs no direct dependency on it.
        override fun getFormatStringForCellType(cellType: CellContent.Type, actualValue: String): SimpleDateFormat {
            return dateTimeFormatConversionUseCase.getDateTimeFormatStringForCellType(actualValue, cellType)
        }
    }

    private var dataHolder = FunctionEvaluatorDataHolder()

    init {
        reset()
    }

    /**
     * Drops all running totals along with dataType and rng; context is left as it is.
     */
    fun reset() {
        dataHolder = FunctionEvaluatorDataHolder()
        dataType = null
        rng = null
    }

    fun evaluate(
        sheetId: String,
        rng: Range<Any>?,
        context: Context?,
        isOffline: Boolean
    ): Function? {

        // Kept on the instance because formatResults and constructResponse read them rather than
        // taking them as arguments.
        this.rng = rng
        this.context = context

        val sheet: Sheet? = workbook.getSheet(sheetId)
        var isEmptyCell = false
        var finalPattern: String? = null

        // With no sheet or range the current holder values are returned as strings; on a fresh
        // holder countNum is 0, so constructResponse disables the arithmetic values and shows only
        // the count.
        if (sheet == null || rng == null) {
            return constructResponse(
                dataHolder.autosum.toString(), dataHolder.minimum.toString(), dataHolder.maximum.toString(), dataHolder.average.toString(),
                dataHolder.count.toString(), dataHolder.countNum.toString(), isEmptyCell
            )
        }

        val mergeCell: Range<Any>? = sheet.getMergeCell(rng.startRow, rng.startCol)

        // A selection that is exactly the merged cell anchored at its start cell is reported as an
        // empty cell, without scanning.
        if (mergeCell != null && mergeCell.isEquals(rng)) {
            isEmptyCell = true
            return constructResponse(
                dataHolder.autosum.toString(), dataHolder.minimum.toString(), dataHolder.maximum.toString(), dataHolder.average.toString(),
                dataHolder.count.toString(), dataHolder.countNum.toString(), isEmptyCell
            )
        }

        // Works on a copy so widening the end row or column below never changes the caller's
        // range.
        val calcRange: RangeImpl<Any> = RangeImpl(rng.startRow, rng.startCol, rng.endRow, rng.endCol)

        if(isOffline) {
            // Offline, a whole-sheet selection is clipped to the last used row and column so the
            // loop does not walk every permitted cell.
            if(GridUtils.isSheet(sheet,calcRange,workbook.maxPermittedRows,workbook.maxPermittedCols)) {
                //last stored row
                calcRange.endRow = sheet.maxUsedRow
                calcRange.endCol = sheet.maxUsedCol
            } else {
                val rowSpan = calcRange.getRowSpan()
                // A selection spanning maxPermittedRows - 1 rows, or one where both neighbour
                // lookups return -1, is clipped to the last used row.
                if (rowSpan == workbook.maxPermittedRows - 1
                    || sheet.getPrevVisibleRow(calcRange.startRow) == -1 && sheet.getNextVisibleRow(calcRange.endRow) == -1
                ) {
                    calcRange.endRow = sheet.maxUsedRow
                }
            }
        }


        // Row and column bounds are inclusive, hence the +1; hidden rows and columns add nothing
        // to any total.
        for (row in calcRange.startRow until calcRange.endRow+1) {
            if (sheet.isRowHidden(row))
                continue
            for (col in calcRange.startCol until calcRange.endCol+1) {
                if (sheet.isColumnHidden(col))
                    continue
                val cellContent: CellContent? = sheet.getCellContent(row, col)

                if (dataType === Type.UNDEFINED || dataType == null) {
                    dataType = Type.FLOAT
                }

                if (cellContent != null && cellContent.actualValue != null) {
                    val input: String = cellContent.actualValue.toString()
                    // Trims whitespace and control characters and strips every single quote, so
                    // "'42" becomes "42".
                    val actualValue: String = input.trim { it <= ' ' }
                        .replace("'", "")
                    val pattern: JSONObject? = cellContent.pattern as JSONObject?
                    finalPattern = getPattern(pattern, cellContent.type)

                    // Whitespace-only cells reach neither calculate nor count.
                    if (actualValue.isNotEmpty() && actualValue != "''" ) {
                        if (cellContent.type != null) {
                            // Only the range's first cell sets dataType, so a range starting with
                            // a date is formatted as dates.
                            if (row == calcRange.startRow && col == calcRange.startCol) {
                                finalPattern = getPattern(cellContent.pattern as JSONObject?, cellContent.type)
                                dataType = cellContent.type
                            }
                            // Cells with a null type are skipped entirely and are not counted.
                            calculate(actualValue, cellContent.type)
                        }
                    }
                }
            }
        }

        // Averages are taken once, after the loop, from the accumulated sum and numeric count.
        dataHolder.average =  arithmeticFunctions.average(dataHolder.autosum, dataHolder.countNum)
        // This overwrites any averageDate that calculate stored while scanning.
        dataHolder.averageDate = arithmeticFunctions.averageDate(dataHolder.dateSum, dataHolder.countNum)

        return formatResults(sheet, finalPattern, dataType, false)
    }

    private fun getPattern(pattern: JSONObject?, type: Type?): String? {

        if(type == null && pattern!= null){
            try {
                if(pattern.has("148")){
                    return null
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return null
    }

    /**
     * count rises for every cell that gets here, before validation, so a text cell raises count
     * but not countNum.
     */
    private fun calculate(actualValue: String?, type: Type?) {

        dataHolder.count = arithmeticFunctions.incrementCount(dataHolder.count)

        try {
            functionCallUseCaseInput.cellType = type
            functionCallUseCaseInput.dataType = dataType
            // evaluate always passes a non-null value, so the assertion holds for calls from
            // there.
            functionCallUseCaseInput.preValue = actualValue!!

            // The returned flags decide which of the aggregates below take this cell's value.
            val functionResultCell: AllowFunctionValidationUseCase.AllowFunctionUseCaseOutput = functionCallUseCase.getPermittedFunctionsForCellType(functionCallUseCaseInput)

            if (functionResultCell.doNumCount) {
                dataHolder.countNum = arithmeticFunctions.incrementCount(dataHolder.countNum)
            }
            if (functionResultCell.doSum) {
                dataHolder.autosum = arithmeticFunctions.sum(dataHolder.autosum, functionResultCell.FORMATVALUE)
            }
            if (functionResultCell.doMinMax) {
                dataHolder.maximum = arithmeticFunctions.findMaximum(functionResultCell.FORMATVALUE, dataHolder.maximum)
                dataHolder.minimum = arithmeticFunctions.findMinimum(functionResultCell.FORMATVALUE, dataHolder.minimum)
            }
            if (functionResultCell.doDateAvg) {
                dataHolder.averageDate = arithmeticFunctions.dateAverage(functionResultCell.DATESUMVALUE, dataHolder.dateSum)
            }
            if (functionResultCell.doDateCount) {
                dataHolder.dateCount = arithmeticFunctions.incrementCount(dataHolder.dateCount)
            }
            if (functionResultCell.doDateSum) {
                // The last argument tells dateSum whether the value is a time rather than a date.
                dataHolder.dateSum = arithmeticFunctions.dateSum(dataHolder.dateSum, functionResultCell.DATESUMVALUE, type === Type.TIME)
            }
            if (functionResultCell.doMinMaxDate) {
                dataHolder.maximumDate = arithmeticFunctions.findMaximumDate(functionResultCell.DATETIMEVALUE, dataHolder.maximumDate)
                dataHolder.minimumDate = arithmeticFunctions.findMinimumDate(functionResultCell.DATETIMEVALUE, dataHolder.minimumDate)
            }

        } catch ( e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * isEmptyCell is forwarded to the Function only on the success path; the error path always
     * marks the cell as empty.
     */
    private fun formatResults(activeSheet: Sheet?, pattern: String?, dataType: Type?, isEmptyCell: Boolean): Function? {

        // fall back to the type of the range's first cell
        var localDataType = dataType
        // Falls back to the first cell's type; rng is non-null here because evaluate sets it
        // before calling this method.
        if (localDataType == null) {
            val content: CellContent? = activeSheet?.getCellContent(
                rng?.startRow!!,
                rng?.startCol!!
            )
            if (content != null) localDataType = content.type
        }

        // Entries 0 to 3 are read as sum, minimum, maximum and average, matching
        // constructResponse's argument order.
        val formatedResults: Array<String?>? = formatFunctionResultUseCase.formatFunctionResult(localDataType, dataHolder)
        if (formatedResults != null) {
            return constructResponse(
                formatedResults[0], formatedResults[1], formatedResults[2], formatedResults[3],
                dataHolder.count.toString(), dataHolder.countNum.toString(), isEmptyCell
            )
        }

        // When formatting yields nothing, an analytics event records the pattern and type, and
        // blank values are returned with the count kept.
        val eventProperties: HashMap<String, String> = HashMap<String, String>()
        eventProperties.put("pattern", pattern.toString())
        eventProperties.put("dataType", localDataType.toString())

        JanalyticsEventUtil.addEvent(
            "zsandroid_error",
            "FUNCTION_ARGUMENT_EXCEPTION",
            eventProperties
        )

        return constructResponse(
            "", "", "", "",
            dataHolder.count.toString(), dataHolder.countNum.toString(), true
        )
    }

    /**
     * Value slots: 0 sum, 1 minimum, 2 maximum, 3 average, 4 count, 5 numeric count.
     */
    private fun constructResponse(
        sum: String?,
        min: String?,
        max: String?,
        avg: String?,
        count: String?,
        countnum: String?,
        emptyCell: Boolean
    ): Function? {

        val function = Function(context)
        function.isEmptyCell = emptyCell
        function.setActiveRange(rng)

        // A numeric count of "0" leaves only the count visible, e.g. three text cells give count 3
        // and no sum; toInt would throw on non-digit text, but callers pass Int.toString results.
        if (countnum != null && countnum.toInt() == 0) {
            function.disableArithmeticOps()
            function.setFunctionValue(4, count.toString())
            return function
        }
        function.enableArithmeticOps()

        // A null value leaves its slot unset instead of showing "null".
        sum?.run { function.setFunctionValue(0, sum) }
        min?.run { function.setFunctionValue(1, min) }
        max?.run { function.setFunctionValue(2, max) }
        count?.run {  function.setFunctionValue(4, count) }
        countnum?.run { function.setFunctionValue(5, countnum) }
        avg?.run { function.setFunctionValue(3, avg) }

        return function
    }

    /**
     * Class to hold all calculation values during iteration before formatting the resultant data
     *
     */
    class FunctionEvaluatorDataHolder {
        var autosum: Double = 0.0
        /**
         * Null until the first numeric value, so an all-text range has no minimum or maximum.
         */
        var minimum: Double? = null
        var maximum: Double? = null
        var average: Double = 0.0
        var count: Int = 0
        var countNum: Int = 0
        var dateSum: Long = 0
        var averageDate: Long = 0
        var averageDateTemp: Long = 0
        var minimumDate: Long = 0
        var maximumDate: Long = 0
        var dateCount: Int = 0
        /**
         * 86,400,000 milliseconds.
         */
        val ONE_DAY_IN_MILLIS: Long = 24 * 60 * 60 * 1000

        fun updateAverageDate(): Long {
            // Turns the day-based sum into milliseconds, adds dateSum and divides by countNum,
            // e.g. autosum 1.0, dateSum 0, countNum 2 gives 43,200,000; with countNum 0 the Double
            // division gives Infinity or NaN, which toLong turns into Long.MAX_VALUE or 0.
            averageDateTemp = ((autosum * ONE_DAY_IN_MILLIS) + dateSum).div(countNum).toLong()
            return averageDateTemp
        }
    }
}
