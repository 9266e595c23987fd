/*
 * Packs one find request as an ActionObject. The constructor turns the search options into the
 * string values of action 254 and a one-cell range at the start position. The queue id and
 * resource id can be changed later through the setters.
 */
package com.zoho.sheet.android.reader.network.useraction.actionObject

import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.network.RequestParamConstructor
import org.json.JSONArray

/**
 * Find (254): the next (or previous) cell from (startRow, startCol) of the active sheet whose
 * content matches textToFind. Values follow ActionProperties(254): sheet list, range list, active
 * cell, text, isNext, isCaseSensitive, isExactMatch, traverseMode, rid.
 */
class Find(
    private var resourceId: String,
    activeSheetId: String,
    startRow: Int,
    startCol: Int,
    textToFind: String,
    isNext: Boolean,
    isCaseSensitive: Boolean,
    isExactMatch: Boolean,
    traverseMode: Int,
    activeInfo: ActiveInfo,
    activeInfoMap: Map<String, ActiveInfo>
) : ActionObject {

    /**
     * A single-cell range spanning startRow to startRow and startCol to startCol on the active
     * sheet. For example, startRow 4 and startCol 2 give just the cell (4, 2).
     */
    private val rangeList: ArrayList<WRange<*>> = arrayListOf(WRangeImpl<Any>(activeSheetId, startRow, startCol, startRow, startCol))
    private val values: MutableList<String>
    /**
     * Stays zero until setQActionId stores the id the action is queued under.
     */
    private var actionId: Long = 0

    init {
        // The sheet list holds only the active sheet id, so sheetList serialises to a one-element
        // JSON array.
        val paramConstructor = RequestParamConstructor(JSONArray().put(activeSheetId))
        // These values are fixed at construction. Booleans become "true" or "false" and
        // traverseMode its decimal text, so 1 gives "1". The last entry keeps the constructor's
        // resourceId even if setResourceId later changes what getResourceId returns.
        values = mutableListOf(
            paramConstructor.sheetList.toString(),
            paramConstructor.rangeList(activeInfoMap).toString(),
            paramConstructor.activeCellInActiveSheet(activeInfo).toString(),
            textToFind,
            isNext.toString(),
            isCaseSensitive.toString(),
            isExactMatch.toString(),
            traverseMode.toString(),
            resourceId
        )
    }

    override fun getAction(): Int = 254

    override fun getRangeList(): ArrayList<WRange<*>> = rangeList

    /**
     * Returns the held mutable list itself, so a caller that edits it changes the values this
     * action carries.
     */
    override fun getValues(): MutableList<String> = values

    override fun setQActionId(actionId: Long) {
        this.actionId = actionId
    }

    override fun getQActionId(): Long = actionId

    override fun setResourceId(resourceId: String) {
        this.resourceId = resourceId
    }

    override fun getResourceId(): String = resourceId
}
