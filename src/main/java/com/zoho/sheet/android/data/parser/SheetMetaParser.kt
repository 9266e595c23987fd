package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import org.json.JSONObject

/** Reads one sheet's meta block (key 77 -> sheet id) and hands its parts to a WorksheetParser. */
interface SheetMetaParser {
    fun setListener(listener: ParsingCompleteListener)
    fun parseSheetMeta(sheetResponse: JSONObject, workbook : Workbook, sheet : Sheet?, iconSetStyleList : ArrayList<IconSetStyle>) : Boolean
    fun onComplete()
}
