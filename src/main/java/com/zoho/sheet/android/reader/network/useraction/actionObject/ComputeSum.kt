/*
 * Builds the request payload for action code 55 over one sheet range. The constructor wraps the
 * sheet id in a JSON array, passes it to RequestParamConstructor and stores four strings in a
 * fixed order: sheet list, value, range list and rid. The range list string comes from
 * activeInfoMap, not from the row and column bounds. Those bounds are used only for the WRangeImpl
 * in rangeList, which is added only when sheetId is non-null.
 */
package com.zoho.sheet.android.reader.network.useraction.actionObject

import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.network.RequestParamConstructor

import java.util.Arrays

import org.json.JSONArray

class ComputeSum(
        sheetId: String?,
        startRow: Int,
        startColumn: Int,
        endRow: Int,
        endColumn: Int,
        value: String,
        rid : String,
        activeInfoMap: MutableMap<String, ActiveInfo>
) : ActionObject {

    private val action: Int = 55
    private val rangeList: ArrayList<WRange<*>>
    private val values: MutableList<String>
    private var resourceId: String
    /**
     * Stays 0 until setQActionId is called.
     */
    var actionId : Long = 0

    init {
        rangeList = ArrayList()
        if (sheetId != null) {
            val wRangeImpl = WRangeImpl<Any>(sheetId, startRow, startColumn, endRow, endColumn)
            // When sheetId is null this is skipped and getRangeList returns an empty list.
            rangeList.add(wRangeImpl as WRange<*>)
        }
        val jsonArray = JSONArray()
        jsonArray.put(sheetId)
        val paramContructor = RequestParamConstructor(jsonArray)
        // Arrays.asList gives a fixed-size list, so callers of getValues may set elements but add
        // or remove throws UnsupportedOperationException.
        values = Arrays.asList(paramContructor.sheetList.toString(),
                value,
                paramContructor.rangeList(activeInfoMap).toString(),
                rid)
        // setResourceId can later change resourceId, but values keeps the rid given here.
        resourceId = rid
    }

    override fun getAction(): Int {
        return this.action
    }

    override fun getRangeList(): ArrayList<WRange<*>> {
        return this.rangeList
    }

    override fun getValues(): MutableList<String> {
        return this.values
    }

    override fun setQActionId(actionId: Long) {
        this.actionId  = actionId
    }

    override fun getQActionId() : Long{
        return actionId
    }

    override fun setResourceId(resourceId: String) {
        this.resourceId  = resourceId
    }

    override fun getResourceId() : String{
        return resourceId
    }

}
