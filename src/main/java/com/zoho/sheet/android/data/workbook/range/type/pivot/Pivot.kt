/*
 * Holds a pivot table's source and target ranges together with lookup data: ordered lists of
 * function names, text keyed by column, filters, and a map from field to datatype. Filters are
 * stored twice: once in an ordered list, and again in a map keyed by the range's string form when
 * they carry a range, so getPivotFilterByRange can find them.
 */
package com.zoho.sheet.android.data.workbook.range.type.pivot

import android.util.SparseArray
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRange

class Pivot( var id: String,
             var source: WRange<Pivot>,
             var target: WRange<Pivot>
) {

    private val TAG = Pivot::class.java.simpleName
    /**
     * Keyed by column index; a column that was never added reads back as an empty string.
     */
    private val colContentMap = SparseArray<String>()
    private var functionList = ArrayList<String>()
    val dataFunctionList = ArrayList<String>()
    val filtersList = ArrayList<PivotFilter>()

    /**
     * Filters without a filterRange are kept only in filtersList. A later filter whose range has
     * the same string replaces the earlier one here, but both stay in the list.
     */
    private var pivotFilterMap = HashMap<String, PivotFilter>()

    //contains the field name & their datatype of source range
    val sourceDataMap = HashMap<String, String>()

    fun addToFunctionList(funName: String) {
        functionList.add(funName)
    }

    fun getFunction(index: Int): String? {
        // An index at or past the end of the list gives null instead of an element.
        if (index < functionList.size) {
            return functionList[index]
        }
        return null
    }

    fun removeFromFunctionList(dataName: String) {
        // Removes only the first entry equal to dataName.
        functionList.remove(dataName)
    }

    fun addFilterToList(filter: PivotFilter) {
        filtersList.add(filter)
        if (filter.filterRange != null) {
            pivotFilterMap[filter.filterRange!!.toString()] = filter
        }
    }

    fun getFiltersCount() = filtersList.size

    fun addToColContentMap(column: Int, content: String) {
        colContentMap.put(column, content)
    }

    fun getContentFromCol(column: Int): String {
        return colContentMap.get(column, "")
    }

    fun addToDataFunctionList(dataFunction: String) {
        dataFunctionList.add(dataFunction)
    }

    fun getColContentSize() = colContentMap.size()

    fun getDataFunctionListSize() = dataFunctionList.size

    fun getPivotFilterByRange(filterRange: Range<Any>): PivotFilter? {
        return if(pivotFilterMap.containsKey(filterRange.toString())) {
            pivotFilterMap[filterRange.toString()]
        }else {
            null
        }

    }

    fun addToSourceDataMap(content: String, dataType: String) {
        sourceDataMap[content] = dataType
    }

    fun getFilterDataType(filterDisplayValue: String): String? {
        return if(sourceDataMap.containsKey(filterDisplayValue)) {
            sourceDataMap[filterDisplayValue]
        }else {
            null
        }

    }
}
