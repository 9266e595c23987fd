/*
 * Reads a workbook JSON response and passes each section it finds either to a WorkbookParserImpl
 * created for that call or, for sheet metadata, to a SheetMetaParserImpl. Both are wired to the
 * same ParsingCompleteListener. Callers must call setListener before parse. parse stores the
 * workbook's resource id in rid, and parseResponse then looks up the block stored under that id
 * inside the object at key 23. Sections are applied in the fixed order written below. The only
 * computed result, whether any sheet metadata asked for a grid recalculation, is handed to the
 * listener.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import org.json.JSONObject

/**
 * rsid is passed to WorkbookParserImpl and is the default rsid for comments, iconSetStyleList goes
 * to every sheet metadata parse, and userZuid goes only to the comment update.
 */
class ResponseParserImpl(
    val workbook: Workbook,
    val rsid: String?,
    val iconSetStyleList: ArrayList<IconSetStyle>,
    val userZuid: String?
) : ResponseParser{


    private val TAG = "ResponseParserImpl"
    private lateinit var listener: ParsingCompleteListener
    /**
     * Set from workbook.resourceId at the start of each parse, before parseResponse reads it.
     */
    lateinit var rid : String

    override fun setListener(listener: ParsingCompleteListener) {
        this.listener = listener
    }


    /**
     * Always returns false. The recalculation flag is delivered through
     * listener.setRecalculateGrid instead. Any exception is printed and thrown on, so that the
     * caller reports a bad response to the listener. That includes a response that is not a
     * JSONObject or a listener that was never set.
     */
    override fun parse(response: Any): Boolean {
        rid = workbook.resourceId
        var recalculateGrid = false
        try {
            val responseObject = response as JSONObject
            recalculateGrid = parseResponse(responseObject)
            listener.setRecalculateGrid(recalculateGrid)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }

        return false
    }

    /**
     * Returns true only when at least one sheet metadata parse returned true; every other section
     * only changes state through the parser. Without key 23 nothing is applied and the result is
     * false.
     */
    private fun parseResponse(responseObj: JSONObject): Boolean {
        var recalculate = false
        val parser = WorkbookParserImpl(workbook, rsid)
        parser.setListener(listener)
        if (responseObj.has("23")) {
            val obj = responseObj.getJSONObject("23")
            // Throws JSONException when the object has no entry for rid, which parse prints and
            // rethrows.
            val rb = obj.getJSONObject(rid)
            if (rb.has("350")) {
                System.out.println("${TAG}MAX_ROWS")
                parser.updateMaximumPermittedRows(rb.getInt("350"))
            }
            if (rb.has("349")) {
                System.out.println("${TAG}MAX_COLS  ")
                parser.updateMaximumPermittedCols(rb.getInt("349"))
            }
            if (rb.has("33")){
                parser.updateUserInfo(rb.getJSONObject("33"))
            }
            if (rb.has("76")) {
                val docMeta = rb.getJSONObject("76")
                parser.updateDocumentMeta(docMeta)
            }
            if (rb.has("3")) {
                val actionIdentifier = rb.getJSONObject("3")
                parser.updateActionIdentifier(actionIdentifier)
            }
            if (rb.has("41")) {
                val ar = rb.getJSONObject("41")
                parser.updateActiveSheet(ar)
            }
            // Access identity and doc id are read from the top-level response rather than from rb,
            // and only when key 23 is present.
            if (responseObj.has("127")) {
                val accessIdentity = responseObj.getString("127")
                parser.updateAccessIdentity(accessIdentity)
            }
            if (responseObj.has("159")) {
                val doc_id = responseObj.getString("159")
                parser.updateDocId(doc_id)
            }
            if (rb.has("21")) {
                val ws = rb.getJSONObject("21")
                parser.updateWorksheets(ws)
            }
            if (rb.has("40")) {
                val cs = rb.getJSONObject("40")
                parser.updateCellStyleDefinition(cs)
            }
            if (rb.has("58")) {
                val rs = rb.getJSONObject("58")
                parser.updateRowStylesDefinition(rs)
            }
            if (rb.has("59")) {
                val colStyle = rb.getJSONObject("59")
                parser.updateColumnStyleDefinition(colStyle)
            }
            if (rb.has("103")) {
                val obj = rb.getJSONObject("103")
                parser.updateProtectedSheets(obj)
            }
            if (rb.has("84")) {
                val obj = rb.getJSONObject("84")
                parser.updateFaultySheets(obj)
            }
            if (rb.has("77")) {
                // One SheetMetaParserImpl serves all sheets; each key of this object is passed to
                // workbook.getSheet to pick the sheet its metadata is applied to.
                val sMParser = SheetMetaParserImpl()
                sMParser.setListener(listener)
                val sMArray = rb.getJSONObject("77")
                val iterator = sMArray.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val sheetMeta = sMArray.getJSONObject(key)
                    val s = sMParser.parseSheetMeta(
                        sheetMeta,
                        workbook,
                        workbook.getSheet(key),
                        iconSetStyleList
                    )
                    // Works as a running OR: results false, true, false across three sheets leave
                    // recalculate true.
                    if (s || recalculate) {
                        recalculate = true
                    }
                }

            }
            if (rb.has("29")) {
                val pivotInfo = rb.getJSONObject("29")
                parser.updatePivotInfo(pivotInfo)
            }
            if (rb.has("16")) {
                val nr = rb.getJSONObject("16")
                parser.updateNamedRanges(nr)
            }
            if (rb.has("114")) {
                // Only the value 1 passes true; 0 or any other integer passes false.
                val apply = rb.getInt("114")
                (apply==1).let {
                    parser.updateRevertVersion(it)
                }
            }
            rb.has("115")
            if (rb.has("27")) {
                val localeInfo = rb.getJSONObject("27")
                parser.updateLocaleInfo(localeInfo)
            }
            if (rb.has("246")) {
                // The comment rsid starts as the constructor's rsid and is replaced by the string
                // at 97 inside the block at 3 when that exists; if both are absent, comments are
                // skipped.
                var comRsid = rsid
                if (rb.has("3") && rb.getJSONObject("3").has(
                        "97"
                    )
                ) {
                    comRsid = rb.getJSONObject("3").getString("97")
                }
                if(comRsid!=null) {
                    // Receives the whole rb block, not just the 246 entry.
                    parser.updateCommentsResponse(comRsid, rid, rb, userZuid)
                }
            }
            if (rb.has("305")) {
                val pickList = rb.getJSONObject("305")
                parser.updatePickList(pickList)
            }

            if (rb.has("247")) {
                val custFunc = rb.getJSONObject("247")
                // Custom formulas are passed on as the serialized JSON string rather than as an
                // object.
                parser.updateCustomFormulas(custFunc.toString())
            }
            if (rb.has("324")) {
                val imageInfo = rb.getJSONObject("324")
                parser.updateImageInfo(imageInfo)
            }
            if (rb.has("138")) {
                val clipData = rb.getString("138")
                parser.updateServerClip(clipData)
            }
        }
        return recalculate
    }
}
