/*
 * Splits a semicolon-separated multi-range expression, checks each part with RangeValidatorImpl,
 * and records each valid range with its sheet id. The constructor runs the whole process.
 * Validation fills the two public lists, and only if every part passes are they grouped per sheet
 * into a JSON map and a WRange list. userActionParamConstructor then turns that map into a JSON
 * pair sorted by sheet.
 */
package com.zoho.sheet.android.data.workbook.range.validator

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import org.json.JSONArray

class MultiRangeValidatorImpl(
    multiRangeExpression: String, // For ex. "A1; Sheet1! C2; Sheet2! D5"
    val activeSheetId: String?, val sheetList: List<SheetProperties>?,
    val maxRows: Int, val maxCols: Int
) {

    var multiSheetList: MutableList<String> = mutableListOf()
    var multiRangeList: MutableList<Range<Any>> = mutableListOf()
    /**
     * Starts true and is ANDed with each part's flag, so it stays true only when every validated
     * part is hidden.
     */
    var isHiddenRange: Boolean = true
    private var multiRangeMap: MutableMap<String, JSONArray> = hashMapOf()
    private var multiWRangeList = arrayListOf<WRange<SelectionProps>>()

    var isValidRange: Boolean = false

    init {
        isValidRange = validateMultiRangeExpression(multiRangeExpression)
        if (isValidRange) {
            getMultiRangeMap(multiSheetList, multiRangeList)
        }

    }

    fun getRange(): Map<String, JSONArray> {
        return multiRangeMap
    }

    fun getRangeList(): ArrayList<WRange<SelectionProps>> {
        return multiWRangeList
    }

    private fun validateMultiRangeExpression(range: String?): Boolean {

        if (range.isNullOrEmpty()) {
            return false
        }

        // "A1; Sheet1! C2" becomes "A1" and " Sheet1! C2". Each part is trimmed and stripped of
        // single quotes before validation.
        val separatedRangeArray = range.split(";")
        for (singleRange in separatedRangeArray) {

            val validator = RangeValidatorImpl(activeSheetId, sheetList, singleRange.trim().replace("'",""), maxRows, maxCols)

            // The first invalid part returns false at once, but ranges from earlier parts stay in
            // the lists.
            if (!validator.isValidRange) {
                return false
            }else {
                isHiddenRange = isHiddenRange && validator.isHiddenRange
            }
            validator.range?.let { multiRangeList.add(it) }
            validator.range?.sheetId?.let { multiSheetList.add(it) }
        }

        return true
    }

    fun userActionParamConstructor(): JSONArray {
        val sheetArr = JSONArray()
        val rangeArray = JSONArray()
        // Sorting fixes the order so that sheet ids and their range arrays line up by index. For
        // example, a map {s2:[r3], s1:[r1,r2]} yields [[[s1],[s2]],[[r1,r2],[r3]]].
        for (sheetID in multiRangeMap.keys.sorted()) {
            val tempArray = JSONArray()
            tempArray.put(sheetID)
            sheetArr.put(tempArray)
            rangeArray.put(multiRangeMap[sheetID])
        }
        val resultArr = JSONArray()
        resultArr.put(sheetArr)
        resultArr.put(rangeArray)

        return resultArr
    }


    private fun getMultiRangeMap(
        associateName: List<String>,
        srcRange: List<Range<Any>>
    ): Map<String, JSONArray> {
        multiRangeMap = HashMap()
        multiWRangeList = arrayListOf()
        val srcRangeIterator = srcRange.iterator()
        val associateNameIterator = associateName.iterator()
        // Ranges and sheet ids are paired by position, and pairing stops at the end of the shorter
        // list.
        while (srcRangeIterator.hasNext() && associateNameIterator.hasNext()) {
            val range = srcRangeIterator.next()
            val sheetNameOfRange = associateNameIterator.next()

            multiWRangeList.add(WRangeImpl<SelectionProps>(sheetNameOfRange, range.startRow, range.startCol, range.endRow, range.endCol) as (WRange<SelectionProps>))
            // A NullPointerException in this block is swallowed and the loop moves to the next
            // pair. The WRange for this pair has already been added by then.
            try {
                if (multiRangeMap.containsKey(sheetNameOfRange)) {
                    val opRange: JSONArray
                    // JSONArray.put appends and returns the same array, so the entry ends up
                    // holding every range seen for that sheet.
                    multiRangeMap[sheetNameOfRange]!!.put(range).also { opRange = it }
                    multiRangeMap[sheetNameOfRange] = opRange
                } else {
                    val opRange = JSONArray()
                    opRange.put(range)
                    multiRangeMap[sheetNameOfRange] = opRange
                }
            }catch (exception : NullPointerException ) {}
        }

        return multiRangeMap
    }


}
