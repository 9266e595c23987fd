/*
 * Models one client-first action. init copies the resource id, ranges, action code and values from
 * the assigned ActionObject into the injected request parameters, then calls parse. parse
 * classifies the action as a data operation, a format operation or both, and from that sets the
 * cell content and a CellStyle. So actionObject must be set before init, and requestParameters
 * must already be injected. isClientFirstActionForCell then tells whether a given cell falls in
 * the action's first range.
 */
package com.zoho.sheet.android.reader.network.model.clientFirstAction

import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.style.CellStyle
import com.zoho.sheet.android.data.workbook.style.CellStyleImpl
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import javax.inject.Inject

class ClientFirstActionData @Inject constructor():ClientFirst {

    override var resourceId: String? = null
    var wRanges: ArrayList<WRange<*>>? = null
    @Inject
    lateinit var requestParameters: RequestParameters
    override var cellContent: String? = null
    var note: String? = null
    override var isDataOperation: Boolean = false
    override var isFormatOperation: Boolean = false
    var action: Int = 0
    var cellStyle: CellStyle = CellStyleImpl()
    override var actionObject: ActionObject? = null


    /**
     * Classifies by action code: 0 is data only, the listed codes are format only, and 61 is both.
     * Other codes leave both flags unchanged, and no branch resets a flag to false, so a flag set
     * by an earlier call stays true.
     */
    private fun setOperationType() {
        when (action) {
            0 -> {
                isDataOperation = true
            }

            1,2,3,4,5,6,7,8,38,77 -> {
                isFormatOperation =true
            }
            61 -> {
                isDataOperation = true
                isFormatOperation = true
            }
            else ->{
            }
        }
    }

    /**
     * Builds a fresh cellStyle on every call, so only the attribute for the current action is set.
     * For example, action 38 with value "1" gives bold "bold", and any other number gives "". A
     * non-numeric value makes toInt throw, which parse catches.
     */
    private fun getStyleName(): Unit? {
        cellStyle = CellStyleImpl()
        val keyValues = requestParameters.toMap()
        return when (action) {
            38 -> {
                val value = keyValues["value"]
                if (value?.toInt() == 1)
                cellStyle?.bold = "bold" else cellStyle?.bold = ""
            }
            1 -> {
                val value = keyValues["value"]
                if (value?.toInt() == 1)
                    cellStyle?.italic = "italic" else cellStyle?.italic = ""
            }
            2 -> {
                val value = keyValues["value"]
                if (value?.toInt() == 1)
                    cellStyle?.underLine = "solid" else cellStyle?.underLine = ""
            }
            3 -> {
                cellStyle?.fontFamily = keyValues["value"]
            }
            4 -> {
                cellStyle?.fontSize = keyValues["value"]
            }
            5 -> {
                cellStyle?.verticalAlign = keyValues["value"]
            }
            6 -> {
                cellStyle?.horizontalAlign = keyValues["value"]
            }
            7 -> {
                cellStyle?.backgroundColor = keyValues["value"]
            }
            8 -> {
                cellStyle?.foreColor = keyValues["value"]
            }
            77 -> {
                val value = keyValues["value"]
                if (value?.toInt() == 1)
                    cellStyle?.strikeThrough = "solid" else cellStyle?.strikeThrough = ""
            }
            // Action 61 resets the style to fixed defaults instead of reading a parameter value.
            61 -> {
                cellStyle?.bold = ""
                cellStyle?.strikeThrough = ""
                cellStyle?.underLine = ""
                cellStyle?.italic = ""
                cellStyle?.backgroundColor = ""
                cellStyle?.foreColor = ""
                cellStyle?.fontSize = "10pt"
                cellStyle?.horizontalAlign = "start"
                cellStyle?.verticalAlign = "top"
            }
            else -> Unit
        }

    }

    /**
     * Parses the request parameters to get the cell content and style.
     */
    fun parse() {
        var comment: String? = null
        setOperationType()
        if (isDataOperation) {
            // Action 61 clears the content, while action 0 takes it from the cellValue parameter;
            // for example, cellValue "5" becomes cellContent "5".
            if ( action == 61){
                cellContent = ""
                comment = ""
            }
            else if (action == 0) {
                cellContent = requestParameters.toMap()["cellValue"]
                comment = requestParameters.toMap()["comment"]
            }
            else {
                cellContent = null
            }

            if(comment!=null) {
                try {
                    comment = URLEncoder.encode(comment, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

            }
        }
        // Any exception from styling, such as a non-numeric value, is printed and swallowed, so
        // parse does not throw from this step.
        if (isFormatOperation) {
            try{
                getStyleName()
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

    /**
     * Checks only the first entry of wRanges, and a null or empty list gives false. For example,
     * if that range is on sheet "s1" and covers row 3 and column 2, then ("s1", 3, 2) returns
     * true.
     */
    fun isClientFirstActionForCell(sheetId:String ,row: Int, column: Int): Boolean {
        var isClientFirstAction = false

        if (wRanges?.size != null && wRanges!!.size > 0) {
            val range = wRanges!![0]
            if (sheetId == range.getSheetId()) {
                if (range.containsColumn(column) && range.containsRow(row)) {
                    isClientFirstAction = true
                }
            }
        }
        return isClientFirstAction
    }


    /**
     * A null actionObject yields action 0, which parse treats as a data operation.
     */
    fun init() {
        resourceId = actionObject?.resourceId
        wRanges = actionObject?.rangeList
        action = actionObject?.action?:0
        // Storing the action and values in requestParameters lets parse and getStyleName read them
        // back through toMap.
        requestParameters.action = action
        requestParameters.valueAry =  actionObject?.values
        actionObject = actionObject
        parse()
    }


}
