/*
 * Holds the client-side state of one open spreadsheet workbook: document identifiers, permission
 * and session flags, locale settings, and registries for sheets, styles, named expressions,
 * pivots, pick lists, images and formula selections. Sheet bookkeeping goes through the WorkSheet
 * in workbookSheets, which keeps a properties entry for every sheet but creates Sheet objects only
 * on request, so several setters update both the properties entry and the Sheet if it exists.
 * Named expressions are kept both in expMap and in the NamedRangeManager, and sheet deletes and
 * renames are passed on to the manager. Load order matters: the active sheet id, row and column
 * limits and style definitions must be set before the calls that read them.
 */
package com.zoho.sheet.android.data.workbook

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.range.selection.RangeList
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails.CollaboratorInfo
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedExpression
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedExpressionImpl
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedRangeManager
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedRangeManagerImpl
import com.zoho.sheet.android.data.workbook.range.type.ole.WorkbookImage
import com.zoho.sheet.android.data.workbook.range.type.picklist.PickListData
import com.zoho.sheet.android.data.workbook.range.type.picklist.PickListItems
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotFilter
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.data.workbook.style.CellStyle
import com.zoho.sheet.android.data.workbook.style.definitions.CellStyleDefinition
import com.zoho.sheet.android.data.workbook.style.definitions.StyleDefinition

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * The StringBuffer passed in is kept rather than copied, so setResourceId changes text that every
 * other holder of the same buffer also sees.
 */
open class WorkbookImpl (resourceId : StringBuffer) : Workbook {
    private var docId: String? = null
    private var resourceId: StringBuffer? = null
    private var tabId: String? = null
    private var workbookName: String? = ""
    private var responseKey: String? = null
    private var workbookLockedBy: String? = null
    private var checkedOutUserZuid: String? = null
    /**
     * Owns the sheet registry: per-sheet SheetProperties for every known sheet, plus Sheet objects
     * created through createSheetObject.
     */
    var workbookSheets: WorkSheet
    private var activeSheetId: String? = null

    /**
     * These four permission flags are Ints, not Booleans; setPublishedDoc forces isEditable,
     * isCommentable and isSharable to 0, and reset zeroes all four.
     */
    private var isDocOwner = 0
    private  var isCommentable  = 0
    private var isSharable = 0
    private var isEditable = 0
    private var timeZone: String? = null
    private var dateTimeFormat: String? = null
    private var regionalFormat: String? = null
    private var accessIdentity: String? = null
    private var enableEdit = false
    private var isRemote = false
    private var remoteZuid : String? = null
    private var collabJoined = false
    private var allowCopy = true
    private var isClientFirstEnable = false
    private var isOpen = false
    private var isTeamResource = false
    private var offline = false
    private var isPublishedDoc = false
    private var showFormulas = false
    private var unreadCommentsCount = 0
    /**
     * Replaced whole by setDiscussionDetails; the getter hands back the live map, not a copy.
     */
    private var discussionDetails: LinkedHashMap<String, ArrayList<DiscussionDetails>> = LinkedHashMap()
    private var allowExport = true
    private var isWorkbookLocked = false
    var rowStyleDefinition: StyleDefinition? = null
    var colStyleDefinition: StyleDefinition? = null
    private var sharedUserInfo: LinkedHashMap<String, CollaboratorInfo> = LinkedHashMap()
    private  var lastSheetTapForSwitch: String? = null
    var cellStyleDefinition: CellStyleDefinition? = null
    /**
     * Mirrors expMap: every expression added here through addNamedExpression is also registered
     * with this manager.
     */
    private var namedRangeManager: NamedRangeManager
    /**
     * Keyed by expression name; a second expression with the same name replaces the first.
     */
    private var expMap: HashMap<String, NamedExpression> = HashMap()
    /**
     * Keyed by pivot id; each entry's target range is also registered on the Sheet it points to,
     * if that Sheet exists.
     */
    var pivotMap: HashMap<String, Pivot> = HashMap()
    private var modifiedTime : Long = 0
    private var executedActionId : Long = 0
    private var lastSavedActionId : Long = 0
    private var accessType : String? = null
    /**
     * Stays null until initPickList or the first addPickList; the edit, delete and get methods
     * treat null as an empty list.
     */
    var pickListData: MutableList<PickListData>? = null
    private var extn: String? = null
    private var path: String? = null
    private  var language = "en"
    private var country = "US"
    private var separator = ","
    private var decimalSeparator = "."
    private var zoom : Float = 1.2f
    private var collabId: String? = null
    /**
     * Formula-editing selections keyed by an Int id, separate from each sheet's own ActiveInfo
     * selection.
     */
    private var selectionlist: RangeList
    /**
     * Used as an ordered set of sheet ids; addMultiSelectionSheet refuses duplicates.
     */
    private var multiSelectionSheets : MutableList<String> = ArrayList()
    private var imageIdList: MutableList<WorkbookImage> = ArrayList()
    /**
     * Default limits until setMaxPermittedRows and setMaxPermittedCols run; initNamedExpressions
     * passes the current values into every expression it builds.
     */
    private var maxPermittedRows : Int = 65536
    private var maxPermittedCols : Int = 256

    /**
     * workbookSheets and namedRangeManager both get this workbook, so they must be created after
     * the resource buffer is stored.
     */
    init {
        this.resourceId = resourceId
        workbookSheets = WorkSheetImpl(this)
        namedRangeManager = NamedRangeManagerImpl(this)
        selectionlist = RangeList()
    }

    /**
     * Clears and refills the shared buffer in place instead of swapping the reference. Per
     * StringBuffer.append, a null rid leaves the four characters null in the buffer.
     */
    override fun setResourceId(rid: String? ) {
        resourceId!!.delete(0, resourceId!!.length)
        resourceId!!.append(rid)
    }

    override fun getResourceId(): String?  = resourceId.toString()

    override fun setDocId( docId: String) {
        this.docId = docId
    }

    override fun getDocId(): String? = docId

    override fun setTabId(tabId: String) {
        this.tabId = tabId
    }

    override fun getTabId(): String? = tabId

    override fun setResponseKey(key: String ) {
        this.responseKey = key
    }

    override fun getResponseKey(): String? = responseKey

    override fun setCollabId(collabId: String) {
        this.collabId = collabId
    }

    override fun getCollabId(): String? {
        return collabId
    }

    override fun setWorkbookName(workbookName: String) {
        this.workbookName = workbookName
    }

    override fun getWorkbookName(): String? {
       return workbookName
    }

    /**
     * A null id returns null without asking the registry; otherwise the result is whatever
     * getSheetById returns, which can be null for a sheet that was never instantiated.
     */
    override fun getSheet(sheetId: String?): Sheet? {
        var sheet : Sheet? =  null
        if(sheetId != null)
            sheet =  workbookSheets.getSheetById(sheetId)
        return sheet
    }

    override fun setActiveSheet(sheetId: String) {
        activeSheetId =  sheetId
    }

    override fun getActiveSheetId(): String? {
        return activeSheetId
    }

    /**
     * Resolves the stored id on each call, so it returns null until setActiveSheet has run.
     */
    override fun getActiveSheet(): Sheet? {
        return getSheet(activeSheetId)
    }

    override fun setIsEditable(isEditable: Int) {
        this.isEditable = isEditable
    }

    override fun isEditable(): Int {
        return this.isEditable
    }

    override fun setIsSharable(isSharable: Int) {
        this.isSharable = isSharable
    }

    override fun isSharable(): Int {
        return this.isSharable
    }

    override fun setIsCommentable(isCommentable: Int) {
        this.isCommentable = isCommentable
    }

    override fun isCommentable(): Int {
        return this.isCommentable
    }

    override fun setAllowCopy(allowCopy: Boolean) {
        this.allowCopy = allowCopy
    }

    override fun isAllowCopy(): Boolean {
        return this.allowCopy
    }

    override fun setAllowExport(allowExport: Boolean) {
        this.allowExport = allowExport
    }

    override fun isAllowExport():Boolean {
        return  this.allowExport
    }

    override fun setWorkbookLocked(locked: Boolean) {
        isWorkbookLocked =  locked
    }

    override fun isWorkbookLocked(): Boolean {
        return isWorkbookLocked
    }

    override fun setShowFormulas(enable : Boolean) {
        this.showFormulas = enable
    }

    override fun isShowFormulas(): Boolean {
        return  this.showFormulas
    }

    override fun setEnableEdit(enable: Boolean) {
        enableEdit =  enable
    }

    override fun isEditEnabled(): Boolean {
        return enableEdit
    }

    override fun setCollabJoined(joined: Boolean) {
        collabJoined =  joined
    }

    override fun isCollabJoined(): Boolean {
        return collabJoined
    }

    override fun setRemoteMode(remote: Boolean) {
        isRemote = remote
    }

    override fun isRemote(): Boolean {
       return isRemote
    }

    override fun setIsDocOwner(isOwner: Int) {
        isDocOwner = isOwner
    }

    override fun isDocOwner(): Int {
       return isDocOwner
    }

    override fun setIsTeamResource(teamResource: Boolean) {
        isTeamResource = teamResource
    }

    override fun isTeamResource(): Boolean {
        return isTeamResource
    }

    override fun setIsOpen(isOpen: Boolean) {
        this.isOpen = isOpen
    }

    override fun isOpen(): Boolean {
       return isOpen
    }

    override fun enableClientFirstOperation(isClientFirstEnable: Boolean) {
        this.isClientFirstEnable = isClientFirstEnable
    }

    override fun isClientFirstOperationEnabled(): Boolean {
        return this.isClientFirstEnable
    }

    override fun setLastSheetTapForSwitch(sheetId: String) {
        lastSheetTapForSwitch = sheetId
    }

    override fun getLastSheetTapForSwitch(): String? = lastSheetTapForSwitch

    override fun setAccessType(accessType: String) {
        this.accessType =  accessType
    }

    override fun getAccessType(): String? = accessType

    override fun setAccessIdentity(accessIdentity: String) {
        this.accessIdentity =  accessIdentity
    }

    /**
     * An explicit identity wins; otherwise one of two fixed prefixes is chosen by the remote flag
     * at the moment of the call. So the fallback follows later setRemoteMode calls, and once
     * setAccessIdentity has stored a value, the remote flag is ignored.
     */
    override fun getAccessIdentity(): String?  = accessIdentity ?: if(isRemote) "h/r/" else "h/a/"

    override fun setModifiedTime(modifiedTime: Long) {
        this.modifiedTime =  modifiedTime
    }

    override fun getModifiedTime(): Long = modifiedTime

    override fun setExecutedActionId(executedActionId: Long) {
        this.executedActionId =  executedActionId
    }

    override fun getExecutedActionId(): Long = executedActionId

    override fun setLastSavedId(lastSavedId: Long) {
        this.lastSavedActionId =  lastSavedId
    }

    override fun getLastSavedActionId(): Long = lastSavedActionId

    override fun setWorkbookLockedBy(lockedBy: String?) {
        workbookLockedBy = lockedBy
    }

    override fun getWorkbookLockedBy(): String? = workbookLockedBy

    override fun setCheckedOutUserZuid(zuid : String?) {
        checkedOutUserZuid = zuid
    }

    override fun getCheckedOutUserZuid(): String? = checkedOutUserZuid

    /**
     * Zeroes the edit, comment and share flags whatever the argument, even for false. Call it
     * before the permission setters, or it overwrites the values they stored.
     */
    override fun setPublishedDoc(isPublishedDoc: Boolean  ) {
        this.isEditable = 0
        this.isCommentable = 0
        this.isSharable = 0
        this.isPublishedDoc =  isPublishedDoc
    }

    override fun isPublishedDoc(): Boolean {
        return isPublishedDoc
    }

    override fun setOffline(offline: Boolean) {
        this.offline =  offline
    }

    override fun isOffline(): Boolean {
        return offline
    }

    override fun setLanguage(language: String) {
        this.language = language
    }

    override fun getLanguage(): String = this.language

    override fun setCountry(country: String ) {
        this.country =  country
    }

    override fun getCountry(): String = this.country

    override fun setSeparator(separator: String ) {
        this.separator =  separator
    }

    override fun getSeparator(): String = this.separator

    override fun setDecimalSeparator(separator: String) {
        this.decimalSeparator =  separator
    }

    override fun getDecimalSeparator(): String = this.decimalSeparator

    override fun setDefaultDateFormat(format: String ) {
        this.dateTimeFormat =  format
    }

    override fun getDefaultDateFormat(): String? = this.dateTimeFormat

    override fun setTimeZone(timeZone: String ) {
        this.timeZone =  timeZone
    }

    override fun getTimeZone(): String? = this.timeZone

    override fun setRegionalFormat(format: String ) {
        this.regionalFormat =  format
    }

    override fun getRegionalFormat(): String? = this.regionalFormat

    /**
     * Each entry is a JSON array read as id, name, position, style name and an optional hidden
     * flag. The hidden flag is read only when the entry has exactly five elements. For example, an
     * entry with five elements ending in true gives a hidden sheet. An entry with four or six
     * elements gives a visible one.
     */
    override fun initSheetList(sheetList: JSONArray ) {
        var length = sheetList.length()
        for (i in 0 until length) {
            var sheet = sheetList.getJSONArray(i)
            var isHidden = if (sheet.length() == 5) sheet.getBoolean(4) else false;
            var sheetId =  sheet.getString(0)
           addSheet(sheetId, sheet.getString(1), sheet.getInt(2), sheet.getString(3), isHidden)
        }
    }

    /**
     * Only the first add of an id takes effect; later adds of the same id are ignored. Only the
     * active sheet gets a Sheet object here, so setActiveSheet must run before initSheetList for
     * the active sheet to be usable at once. A null sheetName throws.
     */
    override fun addSheet( sheetId: String, sheetName: String?, position: Int, styleName: String?, isHidden: Boolean) {
        if (!workbookSheets.doesSheetPropertyExists(sheetId)) {
            workbookSheets.create(sheetName!!, sheetId, position, styleName, isHidden);
            if (sheetId.equals(activeSheetId)) {
                instantiateSheet(sheetId);
            }
        }
    }

    /**
     * Builds the Sheet object for a sheet that so far has only properties; other sheets rely on
     * this call before getSheet can return them.
     */
    override fun instantiateSheet(sheetId: String?) {
        workbookSheets.createSheetObject(sheetId!!)
    }

    /**
     * The named range manager is told before the sheet leaves the registry. It is told only when
     * the active sheet exists and has an active cell range; otherwise the sheet is removed without
     * notifying it.
     */
    override fun removeSheet(sheetId: String) {
        var activeRange = getActiveSheet()?.getActiveInfo()?.getActiveCellRange()
        activeRange?.let { namedRangeManager.onSheetDelete(sheetId, it) }
        workbookSheets.removeById(sheetId)
    }

    override fun moveSheet(sheetId: String?, newPosition: Int) {
        workbookSheets.moveById(sheetId!!, newPosition)
    }

    override fun getSheetList(): MutableList<SheetProperties>? {
        return workbookSheets.getSheetList()
    }

    /**
     * The registry is renamed first, then the named range manager gets the new name. As with
     * removal, the manager is told only when the active sheet has an active cell range. Either
     * null argument throws.
     */
    override fun renameSheet(sheetId: String?, updatedSheetName: String?) {
        workbookSheets.renameById(sheetId!!, updatedSheetName!!) 
        var activeRange = getActiveSheet()?.getActiveInfo()?.getActiveCellRange()
        activeRange?.let { namedRangeManager.renameSheet(sheetId, updatedSheetName,it) }
    }

    override fun setTabcolor(sheetId: String?, color: String?) {
        workbookSheets.setTabColor(sheetId!!, color!!)
    }

    /**
     * Keeps the hidden flag in step in both places: the properties entry, and the Sheet object
     * when one has been created. A missing properties map throws; a missing entry or Sheet is
     * skipped.
     */
    override fun hideSheet(sheetId: String, sheetname: String, isHidden: Boolean) {
        val properties = workbookSheets.getSheetPropertiesMap()!![sheetId]
        if (properties != null) {
            properties.hiddenSheet = isHidden
        }
        val sheet = getSheet(sheetId)
        if (sheet != null) {
            sheet.setIsHidden(isHidden)
        }
    }

    override fun getWorkSheet(): WorkSheet? {
       return workbookSheets
    }

    override fun getSheetByPosition(position: Int): Sheet? {
        return workbookSheets.getSheetByPosition(position)
    }

    override fun getSheetName(sheetId: String): String? {
        return workbookSheets?.getSheetNameFromId(sheetId)
    }

    override fun getSheetByName(sheetName: String): Sheet? {
       return workbookSheets.getSheetByName(sheetName)
    }

    override fun getSheetId(sheetName: String): String? {
       return workbookSheets.getWorksheetId(sheetName)
    }

    /**
     * Marks both the properties entry and any instantiated Sheet; getIsVisited reads only the
     * properties entry.
     */
    override fun setIsVisited(sheetId: String) {
        val properties = workbookSheets?.getSheetPropertiesMap()?.get(sheetId)
        if (properties != null) {
            properties!!.isVisited = true
        }
        getSheet(sheetId)?.setIsVisited(true)
    }

    /**
     * Unknown sheet ids, or a missing properties map, count as not visited.
     */
    override fun getIsVisited(sheetId: String): Boolean {
        var isVisited = false
        val properties = workbookSheets?.getSheetPropertiesMap()?.get(sheetId)
        if (properties != null && properties!!.isVisited) isVisited = true
        return isVisited
    }

    override fun getOrderedSheetPropertiesList(): ArrayList<SheetProperties> {
       return  workbookSheets.getOrderedSheetList()
    }

    /**
     * Replaces any earlier cell style definition with a fresh one built from the JSON.
     * addCellStyle, syncCellStyles, getCellStyle and getMappedStyleName all throw until this has
     * run.
     */
    override fun initCellStyles( style: JSONObject) {
        cellStyleDefinition = CellStyleDefinition()
        cellStyleDefinition?.initStyles(style)
    }

    override fun addCellStyle(cellStyleName: String, styleDefinition: String) {
        cellStyleDefinition!!.addStyle(cellStyleName, styleDefinition)
    }

    override fun syncCellStyles(prevStyleName: String, newStyleName: String) {
        cellStyleDefinition!!.mergeStyles(prevStyleName, newStyleName)
    }

    override fun getCellStyle(styleName: String): CellStyle? {
        return cellStyleDefinition!!.getStyleDefinition(styleName)
    }

    /**
     * Replaces the row style definition. addRowStyle and getRowDimension throw until this has run,
     * and getRowDimension also throws on a null style name.
     */
    override fun initRowStyles( style: JSONObject) {
        rowStyleDefinition = StyleDefinition("default_ro")
        rowStyleDefinition?.initStyles(style)
    }

    override fun addRowStyle(styleName: String, dimension: Int) {
        rowStyleDefinition!!.addStyle(styleName, dimension)
    }

    override fun syncRowStyle(prevStyleName: String, newStyleName: String) {
    }

    override fun getRowDimension(rowStyleName: String?): Int {
        return rowStyleDefinition!!.getDimension(rowStyleName!!)
    }

    /**
     * Column counterpart of initRowStyles, with its own default name; addColumnStyle and
     * getColumnDimension throw until it has run.
     */
    override fun initColumnStyles( style: JSONObject) {
        colStyleDefinition = StyleDefinition("default_co")
        colStyleDefinition?.initStyles(style)
    }

    override fun addColumnStyle(styleName: String, dimension: Int) {
        colStyleDefinition!!.addStyle(styleName, dimension)
    }

    override fun syncColumnStyle(prevStyleName: String, newStyleName: String) {
    }

    override fun getColumnDimension(colStyleName: String?): Int {
        return colStyleDefinition!!.getDimension(colStyleName!!)
    }

    /**
     * Same two-place update as hideSheet, but the flag is only ever set to true; nothing here
     * clears it. isSheetFaulty reads only the properties entry, so a sheet with no entry reports
     * false.
     */
    override fun setSheetFaulty(sheetId: String ) {
        val properties: SheetProperties? = workbookSheets.getSheetPropertiesMap()!!.get(sheetId)
        if (properties != null) {
            properties.isFaulty = true
        }
        val sheet = getSheet(sheetId)
        if (sheet != null) {
            sheet.setIsFaulty(true)
        }
    }

    override fun isSheetFaulty(sheetId: String?): Boolean {
        val properties: SheetProperties? = workbookSheets.getSheetPropertiesMap()!!.get(sheetId)
        if (properties != null && properties.isFaulty) return true
        return false
    }

    override fun getMappedStyleName(styleName: String): String? {
       return cellStyleDefinition!!.getMappedKey(styleName)
    }

    override fun setUnreadCommentsCount(unreadCommentsCount: Int) {
        this.unreadCommentsCount = unreadCommentsCount
    }

    override fun getUnreadCommentsCount(): Int {
       return unreadCommentsCount
    }

    override fun setDiscussionDetails(discussionDetails: LinkedHashMap<String, ArrayList<DiscussionDetails>>) {
        this.discussionDetails = discussionDetails
    }

    override fun getDiscussionDetails(): LinkedHashMap<String, java.util.ArrayList<DiscussionDetails>> {
        return discussionDetails;
    }

    /**
     * Requires a properties entry for the id and throws without one. The Sheet object is updated
     * only if it exists. isLocked, by contrast, returns false for unknown ids.
     */
    override fun lockSheet(sheetId: String, isProtected: Boolean) {
        workbookSheets.getSheetPropertiesMap()!![sheetId]!!.setProtected(isProtected);
        getSheet(sheetId)?.setIsLocked(isProtected)
    }

    override fun isLocked(sheetId: String): Boolean {
        val properties = workbookSheets?.getSheetPropertiesMap()?.get(sheetId);
        if(properties != null && properties.isProtected())
            return true
        return false
    }

    override fun setSharedUserInfo(sharedUserInfo: LinkedHashMap<String, CollaboratorInfo>) {
        this.sharedUserInfo = sharedUserInfo
    }

    override fun getSharedUserInfo(): LinkedHashMap<String, CollaboratorInfo>? {
       return this.sharedUserInfo
    }

    override fun initPickList() {
        pickListData = ArrayList()
    }

    /**
     * Updates only the first list with a matching id; an unknown id, or a list never set up,
     * changes nothing.
     */
    override fun editPickList(plId: Int, newDefault: Int, editedItemList: MutableList<PickListItems>) {
        if(pickListData != null) {
            for (data in pickListData!!) {
                if (data.getPl_id() == plId) {
                    data.setDefault_item(newDefault)
                    data.setItemList(editedItemList)
                    break
                }
            }
        }
    }

    /**
     * The break right after remove is what keeps the for-each loop from going on over a list that
     * has just changed, which would throw a ConcurrentModificationException. Only the first match
     * is removed.
     */
    override fun deletePickList(plId: Int) {
        if(pickListData != null) {
            for (data in pickListData!!) {
                if (data.getPl_id() == plId) {
                    pickListData?.remove(data);
                    break;
                }
            }
        }
    }

    /**
     * Creates the list on demand. Ids are not checked for duplicates, so adding an existing plId
     * appends a second entry that getPickList and editPickList never reach, since both stop at the
     * first match.
     */
    override fun addPickList(plId: Int, defaultChoiceIndex: Int, itemList: MutableList<PickListItems>) {
        if(pickListData == null)
            initPickList()
        pickListData?.add(PickListData(plId, defaultChoiceIndex, itemList))
    }

    /**
     * Linear scan returning the first entry whose id matches, or null when none does or the list
     * was never set up.
     */
    override fun getPickList(plId: Int): PickListData? {
        pickListData?.let {
            for (obj in pickListData!!) {
                if (obj.getPl_id() == plId) {
                    return obj;
                }
            }
        }
        return null
    }

    /**
     * Links the target range back to its pivot, then registers the ordered target range on the
     * target sheet when that Sheet exists. The map entry is written in any case, so a pivot whose
     * sheet is not yet instantiated is stored but not yet marked on that sheet.
     */
    override fun addPivot(pivotObj: Pivot) {
        pivotObj.target.setProperty(pivotObj)
        val sheet = getSheet(pivotObj.target.getSheetId())
        if(sheet != null){
            val orderedRng = pivotObj.target.getOrderedRange()
            sheet.addPivotRange(orderedRng!!)
        }
        pivotMap.put(pivotObj.id, pivotObj)
    }

    /**
     * Unregisters the pivot's target area from its sheet, if instantiated, using the target's
     * start and end coordinates, then drops the map entry. An unknown id does nothing.
     */
    override fun removePivot(pivotId: String ) {
        val pivotObj = pivotMap.get(pivotId)
        if(pivotObj != null){
            val sheet = getSheet(pivotObj.target.getSheetId())
            if(sheet != null) {
                sheet.removePivotRange(RangeImpl(pivotObj.target.getStartRow(),
                        pivotObj.target.getStartCol(), pivotObj.target.getEndRow(), pivotObj.target.getEndCol()))
            }
            pivotMap.remove(pivotId)
        }
    }

    /**
     * Returns the same as a plain map lookup: the pivot, or null when the id is absent.
     */
    override fun getPivotById(pivotId: String): Pivot? {
        if(!pivotMap.isEmpty() && pivotMap.containsKey(pivotId)){
            return pivotMap.get(pivotId)
        }
        return null
    }

    /**
     * Only the active sheet is checked: it must exist, have a pivot, and report the cell under a
     * pivot filter area. Then every pivot in the map is scanned, whatever its sheet, for a filter
     * range holding both the row and the column.
     */
    override fun isPivotFilter(startRow: Int, startCol: Int): Boolean {
        val sheet = getSheet(activeSheetId)
        if(sheet != null && sheet.hasPivot() && sheet.isFilterUnderPivotRange(startRow, startCol)){
           for(pivot in pivotMap.values){
               if(doesPivotContainFilterRng(pivot, startRow, startCol)){
                   return true
               }
           }
        }

        return false
    }

    override fun doesPivotTableExists(pivotId: String): Boolean {
        return pivotMap.containsKey(pivotId)
    }

    /**
     * True as soon as one filter's range contains the cell; filters with no range are skipped.
     */
    private fun doesPivotContainFilterRng(pivot: Pivot, startRow: Int, startCol: Int): Boolean  {
        for (filter in pivot.filtersList) {
            var filterRng = filter.getFilterRange()
            if (filterRng != null && filterRng.containsRow(startRow) && filterRng.containsColumn(startCol)) {
                return true
            }
        }
        return false
    }

    /**
     * The pivot id comes from the sheet named by sheetId, but the filter test inside isPivotFilter
     * runs against the active sheet. The filter is looked up only when both give a result;
     * otherwise null is returned.
     */
    override fun getPivotFilterByRange(sheetId: String, range: Range<Any>): PivotFilter? {
        var pivotFilter: PivotFilter? = null
        val sheet = getSheet(sheetId)
        val pivotId = sheet?.getPivotId(range)
        if (isPivotFilter(range.getStartRow(), range.getStartCol()) && pivotId != null) {
            val pivot = pivotMap[pivotId]
            pivot?.let {
                pivotFilter = pivot.getPivotFilterByRange(range)
            }
        }
        return pivotFilter
    }

    /**
     * Source and target are edited in place on the stored pivot, and their sheet ids change only
     * when the new range has one. The old target area must be removed from its sheet before the
     * target fields are overwritten, because the removal reads those fields. The ordered new
     * target is then registered on the new sheet, if that Sheet exists. An unknown pivotId does
     * nothing.
     */
    override fun modifyPivot( pivotId: String, source: WRange<Any>, target: WRange<Any>) {
        val pivotObj = pivotMap.get(pivotId)
        if( pivotObj != null){
            val srcRng = pivotObj.source
            source.getSheetId()?.let { srcRng.setSheetId(it) }
            srcRng.setStartRow(source.getStartRow())
            srcRng.setStartCol(source.getStartCol())
            srcRng.setEndRow(source.getEndRow())
            srcRng.setEndCol(source.getEndCol())
            val oldTarget = pivotObj.target;
            val sheet = getSheet(oldTarget.getSheetId())

            sheet?.removePivotRange(RangeImpl(oldTarget.getStartRow(), oldTarget.getStartCol(),
                    oldTarget.getEndRow(), oldTarget.getEndCol()))
            target.getSheetId()?.let { pivotObj.target.setSheetId(it) }
            pivotObj.target.setStartRow(target.getStartRow())
            pivotObj.target.setStartCol(target.getStartCol())
            pivotObj.target.setEndRow(target.getEndRow())
            pivotObj.target.setEndCol(target.getEndCol())
            val newSheet = getSheet(pivotObj.target.getSheetId())
            if (newSheet != null) {
                val orderedRng = pivotObj.target.getOrderedRange()
                newSheet.addPivotRange(orderedRng!!)
            }
        }
    }

    /**
     * Clears both expression stores, then builds one expression per entry, read as name, an Int
     * and a JSON object. Each expression needs the active sheet's active cell range, so with no
     * active sheet or range every entry is skipped and both stores stay empty. The shared resource
     * buffer and the current row and column limits go into each expression.
     */
    override fun initNamedExpressions(rangeArray: JSONArray) {
        expMap.clear()
        namedRangeManager.getNamedExpMap()?.clear()
        var length = rangeArray.length()
        for (i in 0 until length) {
            var expression = rangeArray.getJSONArray(i)
            var obj : NamedExpressionImpl? = null
            var activeInfo = getActiveSheet()?.getActiveInfo()
            activeInfo?.getActiveCellRange()?.let {
                obj = NamedExpressionImpl(workbookSheets.getSheetPropertiesMap() as MutableMap<String, SheetProperties>?, it, activeSheetId, getActiveSheet()!!.getName(),
                        resourceId!!, expression.getString(0), expression.getInt(1), expression.getJSONObject(2),
                        workbookSheets.getSheetList() as MutableList<SheetProperties>?, getMaxPermittedRows(), getMaxPermittedCols())
            }
            obj?.let {
                addNamedExpression(it)
            }
        }
    }

    /**
     * Writes to both stores under the expression name, so a duplicate name replaces the earlier
     * entry in expMap. A null name throws.
     */
    override fun addNamedExpression(exp: NamedExpression) {
        expMap.put(exp.getExpressionName()!!, exp);
        namedRangeManager.addRangeOrExp(exp)
    }

    /**
     * Removes entries only under the expression's current name before adding it again. An
     * expression registered under a different name stays in both stores, so rename by deleting the
     * old name first.
     */
    override fun modifyNamedExpression(exp: NamedExpression) {
        expMap.remove(exp.getExpressionName())
        namedRangeManager.getNamedExpMap()?.let {
            if (it.containsKey(exp.getExpressionName())) {
                namedRangeManager.getNamedExpMap()!!.remove(exp.getExpressionName());
            }
        }
        addNamedExpression(exp)
    }

    /**
     * expMap always loses the name when present. The manager removes its entry only when the
     * active sheet has an active cell range. A name not in expMap is ignored, even if the manager
     * still holds it.
     */
    override fun deleteNamedExpression(name: String) {
        if (expMap.containsKey(name)) {
            var exp = expMap.get(name)
            exp?.let {
                getActiveSheet()?.getActiveInfo()?.getActiveCellRange()?.let { it1 -> namedRangeManager.removeRangeOrExp(exp, it1) }
            }
            expMap.remove(name)
        }
    }

    /**
     * Comparison ignores case and trims whitespace and control characters from both ends of both
     * names, so an input of Sales with padding spaces matches a stored sales. Each call scans
     * every key.
     */
    override fun isRangeNameExists(name: String): Boolean {
            for (key in expMap.keys) {
                if (key.trim { it <= ' ' }.equals(name.trim { it <= ' ' }, ignoreCase = true)) {
                    return true
                }
            }
        return false
    }

    override fun getNamedRangeManager(): NamedRangeManager {
        return namedRangeManager
    }

    override fun getExpMap(): HashMap<String, NamedExpression>? {
        return expMap
    }

    /**
     * Returns true only when the id was newly added, false for an id already listed.
     */
    override fun addMultiSelectionSheet(sheetId :String) : Boolean {
        if(!multiSelectionSheets.contains(sheetId)){
            multiSelectionSheets.add(sheetId)
            return true
        }
        return false
    }

    /**
     * Clears the multi-selection on each listed sheet that has a Sheet object, then empties the
     * list. Ids for sheets never instantiated are just dropped.
     */
    override fun flushMultiSelectionList() {
        for(sheetId in multiSelectionSheets) {
            var sheet = getSheet(sheetId)
            sheet?.let {
                it.getActiveInfo()?.clearMultiSelection()
            }
        }
        multiSelectionSheets.clear()
    }

    override fun getMultiSelectionSheetList(): MutableList<String> {
        return multiSelectionSheets
    }

    /**
     * Adds or records the range under id in the formula selection list and returns whatever
     * RangeList.add returns.
     */
    override fun addFormulaSelection(range: Range<SelectionProps>, id: Int, sheetId: String): Range<SelectionProps>? {
        return selectionlist.add(range, id, sheetId)
    }

    override fun removeFormulaSelection(id: Int) {
        selectionlist.remove(id)
    }

    override fun clearAllFormulaSelection() {
        selectionlist.removeAll()
    }

    override fun getRangeById(id: Int): Range<SelectionProps>? {
        return selectionlist.getRange(id)
    }

    /**
     * The active formula range is the one the RangeList last modified, not the sheet's active
     * cell.
     */
    override fun getActiveRange(): Range<SelectionProps>?  = selectionlist.getLastModifiedRange()

    /**
     * Casts the RangeList's list to a mutable list of selection ranges; the caller gets the same
     * list the selection list uses, as returned by getRangeList.
     */
    override fun getAllFormulaRanges(): MutableList<Range<SelectionProps>> {
        return selectionlist.getRangeList() as MutableList<Range<SelectionProps>>
    }

    /**
     * Clears session identifiers, permission and status flags and the three id counters, and
     * restores the locale defaults. Copy and export become false here, though the fields start as
     * true, so they stay denied until set again. Sheets, styles, named expressions, pivots, pick
     * lists, images, selections, the active sheet id, zoom, row and column limits, resource id,
     * remote id, shared user info and discussion details are left as they are.
     */
    override fun reset() {
        isDocOwner = 0
        unreadCommentsCount = 0
        isCommentable = 0
        isSharable = 0
        isEditable = 0
        modifiedTime = 0
        executedActionId = 0
        lastSavedActionId = 0
        enableEdit = false
        collabJoined = false
        isRemote = false
        workbookLockedBy = null
        isClientFirstEnable = false
        isTeamResource = false
        isOpen = false
        offline = false
        allowCopy = false
        allowExport = false
        isWorkbookLocked = false
        language = "en";
        country = "US";
        separator = ",";
        decimalSeparator = ".";
        showFormulas = false
        isPublishedDoc = false
        workbookName = ""
        responseKey = null
        checkedOutUserZuid = null
        accessType = null
        dateTimeFormat = null
        accessIdentity = null
        regionalFormat = null
        timeZone = null
        docId = null
        collabId = null
        tabId = null
    }

    /**
     * Returns the registry's own collection of Sheet objects; entries may be null.
     */
    override fun getSheets(): CopyOnWriteArrayList<Sheet?>? {
        return workbookSheets.getSheets()
    }

    override fun getActiveInfoMap(): MutableMap<String, ActiveInfo>? = workbookSheets.getActiveInfoMap()

    override fun setZoom(zoom: Float) {
        this.zoom = zoom;
    }

    override fun getZoom(): Float {
       return zoom
    }

    /**
     * Replaces the image list with an empty one; references to the old list from earlier
     * getImageData calls no longer follow later adds.
     */
    override fun initWorkBookImages() {
        imageIdList = ArrayList()
    }

    /**
     * Appends every image in order, with no check for ids already present.
     */
    override fun addImageData( image: List<WorkbookImage>) {
        for(img in image)
            imageIdList.add(img)
    }

    override fun getImageData(): MutableList<WorkbookImage> {
        return imageIdList
    }

    /**
     * Returns the first image with the given id, or null; with duplicate ids, later copies are
     * never found.
     */
    override fun getImageData(id: Int): WorkbookImage? {
        for(img in imageIdList){
            if(img.getId() == id)
                return img
        }
        return null
    }

    /**
     * Only expressions built after this call see the new limit; initNamedExpressions reads it at
     * build time.
     */
    override fun setMaxPermittedRows(rows: Int) {
        maxPermittedRows = rows
    }

    override fun setMaxPermittedCols(cols: Int) {
        maxPermittedCols = cols
    }

    override fun getMaxPermittedRows(): Int = maxPermittedRows

    override fun getMaxPermittedCols(): Int = maxPermittedCols

    /**
     * Stored separately from the remote flag, and reset does not clear it.
     */
    override fun setRemoteZuid( remoteZuid : String?) {
        this.remoteZuid = remoteZuid
    }

    override fun getRemoteZuid(): String? = remoteZuid
}
