/*
 * Parses the raw response string held in WorkbookData and passes it to a parser, reporting
 * failures to the given listener instead of throwing them. executeResponse gives the whole JSON
 * object to a ResponseParserImpl built from the workbook, rsid, icon set styles and zuid.
 * executeSheetMetaResponse goes into a nested message for the workbook's resourceId and feeds each
 * per-sheet entry to one shared SheetMetaParserImpl. Both methods return the listener they were
 * given.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle

import org.json.JSONObject

object ResponseExecutor {

    fun executeResponse(data: WorkbookData,listener : ParsingCompleteListener, iconSetStyleList: ArrayList<IconSetStyle>): ParsingCompleteListener {
        try {
            val responseObj = JSONObject(data.response)
            val responseParser= ResponseParserImpl(data.wb, data.rsid, iconSetStyleList, data.zuid)
            responseParser.setListener(listener)
            responseParser.parse(responseObj)
        } catch (je: Exception) {
            // Any Exception, from bad JSON to parser errors, stops here and is passed to
            // onParsingException instead of reaching the caller.
            trackException(je)
            listener.onParsingException(je)
            return listener
        }
        return listener
    }

    fun executeSheetMetaResponse(
        data: WorkbookData, listener: ParsingCompleteListener, iconSetStyleList: ArrayList<IconSetStyle>
    ): ParsingCompleteListener {
        try {
            val responseObject = JSONObject(data.response)
            // Sheet meta is parsed only when key 43 is present and true and key 23 is present;
            // otherwise the method returns without calling the listener at all.
            if (responseObject.has(43.toString()) && responseObject.getBoolean(
                    43.toString()
                ) && responseObject.has(23.toString())
            ) {
                // A null resourceId makes the !! throw, and that exception is reported through
                // onParsingException like any parse error.
                val messageObject = responseObject.getJSONObject(
                    23.toString()
                ).getJSONObject(data.wb.resourceId!!)
                if (messageObject.has(77.toString())) {
                    val sheetMetaMessageObj = messageObject.getJSONObject(77.toString())
                    val sheetMetaMessageParserImpl: SheetMetaParser = SheetMetaParserImpl()
                    sheetMetaMessageParserImpl.setListener(listener)
                    val keys = sheetMetaMessageObj.keys()
                    while (keys.hasNext()) {
                        val sid = keys.next()
                        val sheetMetaResponse = sheetMetaMessageObj.getJSONObject(sid)
                        // Each key of the meta object is used as a sheet id for getSheet, and
                        // every sheet is parsed with the same parser and icon set list.
                        sheetMetaMessageParserImpl.parseSheetMeta(sheetMetaResponse, data.wb, data.wb.getSheet(sid),iconSetStyleList)
                    }
                    // onComplete runs once, after all sheets are parsed; if any sheet throws,
                    // control jumps to the catch and onComplete is not called.
                    sheetMetaMessageParserImpl.onComplete()
                }
            }
        } catch (je: Exception) {
            trackException(je)
            listener.onParsingException(je)
        }
        return listener
    }

    private fun trackException(je: Exception) {
        val eventParams = HashMap<String, String> ()
        eventParams["EXCEPTION"] = je.toString() + ""
    }

}
