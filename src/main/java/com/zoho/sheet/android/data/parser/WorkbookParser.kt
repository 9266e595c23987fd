/*
 * Declares the workbook-level update steps. Each one takes a part of the response that has already
 * been pulled out as a JSONObject, String, Int or Boolean, so the caller splits the response by
 * key. Unlike WorksheetParser, most parameters here are declared non-null.
 */
package com.zoho.sheet.android.data.parser

import org.json.JSONObject

/** Applies the workbook-level parts of a server response (document meta, sheet list, styles, named ranges, pivots, comments, images) to the workbook. */
interface WorkbookParser {
    fun setListener(listener: ParsingCompleteListener)
    fun updateMaximumPermittedRows(maxRow: Int)
    fun updateMaximumPermittedCols(maxCol: Int)
    fun updateDocumentMeta(docMeta: JSONObject)
    fun updateWorksheets(workSheetsInfo: JSONObject)
    fun updateCellStyleDefinition(cellStyleDefinitions: JSONObject)
    fun updateRowStylesDefinition(rowStylesDefinition: JSONObject)
    fun updateColumnStyleDefinition(columnStylesDefinition: JSONObject)
    fun updateActionIdentifier(actionIdentifier: JSONObject)
    fun updateFaultySheets(faultySheets: JSONObject)
    fun updateFormSheets(formSheets: JSONObject)
    fun updateActiveSheet(activeInfo: JSONObject)
    /**
     * This is the only JSON parameter here typed as nullable, so an implementation must cope with
     * a missing user info block.
     */
    fun updateUserInfo(userInfo: JSONObject?)
    fun updateDocId(docId: String)
    fun updateAccessIdentity(accessIdentity: String)
    fun updateRevertVersion(isRevertVersion: Boolean)
    fun updateLocaleInfo(localeInfo: JSONObject)
    fun updateProtectedSheets(protectedSheet: JSONObject)
    fun updatePivotInfo(pivotInfo: JSONObject)
    fun updateNamedRanges(namedRangesInfo: JSONObject)
    fun updateIsContainsOleObj(isContainsOleObj: Boolean)
    fun updateServerClip(serverClip: String)
    fun updatePickList(pl_object: JSONObject)
    /**
     * The comment response carries the receiving session id, a rid and the resource data, and the
     * user zuid may be null.
     */
    fun updateCommentsResponse(receivedRsid: String, rid: String, resourceData: JSONObject, userZuid: String?)
    fun updateCustomFormulas(delugeFunctionResponse: String)
    fun updateImageInfo(images: JSONObject)
}
