package com.zoho.sheet.android.data.workbook

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails.CollaboratorInfo
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedExpression
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedRangeManager
import com.zoho.sheet.android.data.workbook.range.type.ole.WorkbookImage
import com.zoho.sheet.android.data.workbook.range.type.picklist.PickListData
import com.zoho.sheet.android.data.workbook.range.type.picklist.PickListItems
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotFilter
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.data.workbook.style.CellStyle

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Contract for a loaded workbook covering sheets, styles, pivots, pick lists, named expressions,
 * selections and document-level flags. Among the lookups, only getPickList and
 * getPivotFilterByRange have types that allow a null result.
 */
interface Workbook {
    // workbook properties
    fun getIsVisited(id: String): Boolean
    fun setIsVisited(id: String)
    fun getColumnDimension(dimensionStyleName: String): Int
    fun getRowDimension(dimensionStyleName: String): Int
    fun getCellStyle(cellStyleName: String): CellStyle
    fun syncCellStyles(prevStyleName: String, newStyleName: String)
    fun getMappedStyleName(styleName: String): String
    @Throws(Exception::class)
    fun addRowStyle(rowStyleName: String, dimension: Int)
    @Throws(Exception::class)
    fun addColumnStyle(colStyleName: String, dimension: Int)
    @Throws(Exception::class)
    fun addCellStyle(cellStyleName: String, styleDefinition: String)
    fun getWorkSheet(): WorkSheet
    fun getImageData(): MutableList<WorkbookImage>
    fun getImageData(id: Int): WorkbookImage
    fun isPivotFilter(row: Int, column: Int): Boolean
    fun setActiveSheet(activeSheetId: String)
    fun getOrderedSheetPropertiesList(): ArrayList<SheetProperties>
    fun getActiveSheet(): Sheet
    fun getActiveSheetId(): String
    /**
     * With a CopyOnWriteArrayList, callers iterate a snapshot, so sheets can be added or removed
     * meanwhile without ConcurrentModificationException. Each change copies the whole list.
     */
    fun getSheets(): CopyOnWriteArrayList<Sheet>
    fun getSheetList(): List<SheetProperties>
    /**
     * The return type is non-null, so an implementation has no way to report an unknown id or name
     * other than throwing.
     */
    fun getSheet(sheetId: String): Sheet
    fun syncColumnStyle(prevStyleName: String, newStyleName: String)
    fun syncRowStyle(prevStyleName: String, newStyleName: String)
    fun getSheetByName(sheetName: String): Sheet
    fun getSheetByPosition(position: Int): Sheet
    fun setZoom(zoomFactor: Float)
    fun getPivotById(pivotId: String): Pivot
    /**
     * The ownership, sharing, editing and commenting flags are Int rather than Boolean, so callers
     * must compare them against integer values.
     */
    fun isDocOwner(): Int
    fun setIsDocOwner(int: Int)
    fun isSharable(): Int
    fun setIsSharable(isSharable: Int)
    fun getActiveRange(): Range<SelectionProps>
    fun getWorkbookLockedBy(): String
    fun setWorkbookLocked(isWorkbookLocked: Boolean)
    fun isWorkbookLocked(): Boolean
    fun setWorkbookLockedBy(workbookLockedBy: String)
    @Throws(Exception::class)
    fun initRowStyles(obj: JSONObject)
    @Throws(Exception::class)
    fun initColumnStyles(obj: JSONObject)
    @Throws(Exception::class)
    fun initCellStyles(obj: JSONObject)
    /**
     * A malformed sheet list surfaces as JSONException, which Java callers must catch.
     */
    @Throws(JSONException::class)
    fun initSheetList(sheetList: JSONArray)
    fun addPivot(pivotObj: Pivot)
    fun removePivot(pivotId: String)
    fun modifyPivot(pivotId: String, source: WRange<Any>, target: WRange<Any>)
    fun addSheet(id: String, newSheetName: String, sheetPosition: Int, activeDN: String, isHidden: Boolean)
    fun removeSheet(sheetId: String)
    fun renameSheet(sheetId: String, newName: String)
    fun moveSheet(sheetId: String, destinationPosition: Int)
    fun lockSheet(sheetId: String, lock: Boolean)
    fun isLocked(sheetId: String): Boolean
    fun setTabcolor(sheetId: String, tabColor: String)
    fun getWorkbookName(): String
    fun setWorkbookName(newName: String)
    fun isCommentable(): Int
    fun isEditable(): Int
    fun isTeamResource(): Boolean
    fun setIsTeamResource(isTeamResource: Boolean)
    fun setIsEditable(isEditable: Int)
    fun getLastSavedActionId(): Long
    fun setLastSavedId(lastSavedId: Long)
    fun hideSheet(id: String, activeSheetId: String, isHidden: Boolean)
    fun getZoom(): Float
    fun getUnreadCommentsCount(): Int
    fun setUnreadCommentsCount(unreadCommentsCount: Int)
    fun getDocId(): String
    fun setDocId(docId: String)
    fun getRemoteZuid(): String
    fun setRemoteZuid(remoteZuid: String)
    fun getCheckedOutUserZuid(): String
    fun setCheckedOutUserZuid(checkedOutUserZuid: String)
    fun setIsCommentable(isCommentable: Int)
    fun getSheetId(sheetName: String): String
    fun setResourceId(resourceId: String)
    fun setExecutedActionId(executedActionId: Long)
    fun enableClientFirstOperation(isClientFirstOperationEnabled: Boolean)
    fun getExecutedActionId(): Long
    fun getDefaultDateFormat(): String

    fun isRemote() : Boolean
    fun setRemoteMode(isScratchMode: Boolean)

    fun isCollabJoined() : Boolean
    fun setCollabJoined(isMultiSelectionEnabled: Boolean)

    fun getRegionalFormat(): String
    fun setRegionalFormat(regionalFormat: String)
    fun isOpen(): Boolean
    fun setIsOpen(isOpen: Boolean)
    /**
     * This is the only setter here that accepts null, so implementations must cope with a null
     * default date format.
     */
    fun setDefaultDateFormat(defaultDateFormat: String?)
    fun setTimeZone(timeZone: String)
    fun setLastSheetTapForSwitch(lastSheetTapForSwitch: String)
    fun getResourceId(): String
    fun isClientFirstOperationEnabled() : Boolean
    fun getLastSheetTapForSwitch() : String
    fun addPickList(plId: Int, defaultId: Int, itemList: MutableList<PickListItems>)
    fun getTimeZone(): String
    fun deletePickList(plID: Int)
    fun editPickList(plId: Int, defaultId: Int, editedItemList: List<PickListItems>)
    fun initPickList()
    /**
     * The result is nullable, so callers must handle a null pick list before use.
     */
    fun getPickList(plId: Int): PickListData?
    fun getLanguage() : String
    fun setLanguage(language: String)
    fun getCountry() : String
    fun setCountry(country: String)
    fun getSeparator() : String
    fun setSeparator(separator: String)
    fun getDecimalSeparator() : String
    fun setDecimalSeparator(decimalSeparator: String)
    /**
     * A LinkedHashMap keeps collaborators in insertion order when iterated.
     */
    fun setSharedUserInfo(sharedUserInfo: LinkedHashMap<String, CollaboratorInfo>)
    fun getSharedUserInfo() : LinkedHashMap<String, CollaboratorInfo>
    /**
     * Discussions are grouped into lists under each key, and the keys keep insertion order.
     */
    fun setDiscussionDetails(discussionDetails: LinkedHashMap<String, ArrayList<DiscussionDetails>>)
    fun getDiscussionDetails() : LinkedHashMap<String, ArrayList<DiscussionDetails>>
    fun setModifiedTime(modifiedTime: Long)
    fun getModifiedTime(): Long
    fun getCollabId(): String
    fun setCollabId(collabId: String)
    fun getTabId(): String
    fun setTabId(tabId: String)
    fun setEnableEdit(enableEdit: Boolean)
    fun instantiateSheet(sheetId: String)
    fun setAccessType(accessType: String)
    fun getAccessType(): String
    fun isEditEnabled(): Boolean
    fun isShowFormulas(): Boolean
    fun setShowFormulas(showFormulas: Boolean)
    fun isSheetFaulty(activeSheetId: String): Boolean
    fun setSheetFaulty(activeSheetId: String)
    fun addNamedExpression(exp: NamedExpression)
    fun getMaxPermittedRows(): Int
    fun setMaxPermittedRows(maxPermittedRows: Int)
    fun getMaxPermittedCols(): Int
    fun setMaxPermittedCols(maxPermittedCols: Int)
    fun isOffline(): Boolean
    fun setOffline(offline: Boolean)
    fun getNamedRangeManager(): NamedRangeManager
    /**
     * A HashMap gives no defined iteration order for named expressions.
     */
    fun getExpMap(): HashMap<String, NamedExpression>
    @Throws(JSONException::class)
    fun initNamedExpressions(namedExpressionArray: JSONArray)
    fun doesPivotTableExists(pivotId: String): Boolean
    fun getResponseKey(): String
    fun setResponseKey(responseKey: String)
    fun initWorkBookImages()
    /**
     * Because of the out projection, a list of any WorkbookImage subtype can be passed, but the
     * callee can only read from it.
     */
    fun addImageData(toList: MutableList<out WorkbookImage>)
    fun addMultiSelectionSheet(sheetId: String): Boolean
    fun getMultiSelectionSheetList(): MutableList<String>
    fun isRangeNameExists(rangeName: String?): Boolean
    fun isPublishedDoc(): Boolean

    fun isAllowCopy(): Boolean
    fun setPublishedDoc(publishedDoc: Boolean)
    fun setAllowCopy(allowCopy: Boolean)
    fun isAllowExport(): Boolean
    fun setAllowExport(allowExport: Boolean)
    fun getSheetName(id: String): String
    fun getAccessIdentity(): String
    fun setAccessIdentity(accessIdentity: String)
    fun deleteNamedExpression(rangeName: String)
    fun modifyNamedExpression(exp: NamedExpression)
    fun addFormulaSelection(newSelection: Range<SelectionProps>, id: Int, activeSheetId: String): Range<SelectionProps>
    fun removeFormulaSelection(id: Int)
    fun clearAllFormulaSelection()
    fun getAllFormulaRanges(): List<Range<SelectionProps>>
    fun flushMultiSelectionList()
    fun getActiveInfoMap(): Map<String,ActiveInfo>
    /**
     * The result is nullable, so a range can yield null instead of a filter.
     */
    fun getPivotFilterByRange(sheetId: String, range: Range<Any>) : PivotFilter?
    fun getRangeById(id: Int): Range<SelectionProps>
    fun reset()

    /**
     * This extends Exception, not RuntimeException, so Java code that throws it must catch or
     * declare it.
     */
    class NullException(message:String): Exception(message)
}
