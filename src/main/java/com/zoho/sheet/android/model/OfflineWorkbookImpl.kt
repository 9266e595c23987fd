/*
 * Workbook model backed by a local engine Workbook. When the inherited isOffline flag is set,
 * locale, separators, cell styles and row and column sizes come from the engine workbook, with
 * fixed fallbacks when none is attached; otherwise they defer to WorkbookImpl. Images, formula
 * selections, sharing, locking and comments are stubbed with no-op setters and constant getters.
 */
package com.zoho.sheet.android.model

import com.adventnet.zoho.websheet.model.Workbook
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils
import com.adventnet.zoho.websheet.model.util.EngineUtils1
import com.zoho.sheet.android.data.workbook.WorkSheet
import com.zoho.sheet.android.data.workbook.WorkbookImpl
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.ole.WorkbookImage
import com.zoho.sheet.android.data.workbook.style.CellStyle
import com.zoho.sheet.android.data.workbook.style.CellStyleImpl
import java.text.DecimalFormatSymbols
import org.json.JSONException
import org.json.JSONObject

class OfflineWorkbookImpl(resourceId: StringBuffer) : WorkbookImpl(resourceId) {
    /**
     * Null until setEngineWorkbook and again after reset; the locale and dimension getters fall
     * back to constants in that case.
     */
    private var engineWorkbook: Workbook? = null
    var documentPath: String? = null
    var documentExtension: String? = null
    /**
     * Holds the same buffer object the constructor received; the id is edited inside it, not
     * replaced.
     */
    private var resourceID:StringBuffer?=null

    init {
        resourceID = resourceId
    }
    fun setEngineWorkbook(engineWorkbook: Workbook) {
        this.engineWorkbook = engineWorkbook
        // Each call replaces the inherited sheet collection with a new OfflineWorkSheetImpl around
        // the given engine workbook.
        super.workbookSheets = OfflineWorkSheetImpl(this, engineWorkbook)
    }

    override fun initWorkBookImages() {

    }
    /**
     * Clears and refills the existing buffer, so any other holder of that StringBuffer sees the
     * new id; a null rid is appended as the text null.
     */
    override fun setResourceId(rid: String?) {
        resourceID?.delete(0,resourceID!!.length)
        resourceID?.append(rid)
    }

    override fun getResourceId(): String {
        return resourceID.toString()
    }

    /**
     * Images are not kept: adds are ignored and lookups give an empty list or null.
     */
    override fun addImageData(image: List<WorkbookImage>) {

    }
    override fun getImageData(): MutableList<WorkbookImage> {
        return mutableListOf()
    }

    override fun getImageData(id: Int): WorkbookImage? {
        return null
    }

    /**
     * Formula selections are not tracked either: the list is empty, lookups and adds return null
     * and removal does nothing.
     */
    override fun getAllFormulaRanges(): MutableList<Range<SelectionProps>> {
        return mutableListOf()
    }

    override fun getRangeById(id: Int): Range<SelectionProps>? {
        return null
    }

    override fun addFormulaSelection(
        range: Range<SelectionProps>,
        id: Int,
        sheetId: String
    ): Range<SelectionProps>? {
        return null
    }

    override fun removeFormulaSelection(id: Int) {

    }

    /**
     * Permission and collaboration setters ignore their argument; getters report open,
     * collaboration joined, formulas shown and client-first enabled, with editable, sharable,
     * commentable, owner, export, copy, locking, team and published all off.
     */
    override fun isOpen(): Boolean {
        return true
    }
    override fun setIsOpen(isOpen: Boolean) {

    }
    override fun isCommentable(): Int {
        return 0
    }
    override fun setIsCommentable(v: Int) {

    }
    override fun getUnreadCommentsCount(): Int {
        return 0
    }
    override fun setUnreadCommentsCount(count: Int) {

    }
    /**
     * Uses the engine locale's language, or en when no engine or locale is attached.
     */
    override fun getLanguage(): String {
        if (!this.isOffline) return super.getLanguage()
        engineWorkbook?.let {
            val locale = it.locale
            locale?.language?.let { return it }
        }
        return "en"
    }
    override fun getCountry(): String {
        if (!this.isOffline) return super.getCountry()
        engineWorkbook?.let {
            val locale = it.locale
            locale?.country?.let { return it }
        }
        return "US"
    }
    /**
     * Grouping separator of the engine locale, so a German locale yields a dot; with no locale a
     * comma is used.
     */
    override fun getSeparator(): String {
        if (!this.isOffline) return super.getSeparator()
        return if (engineWorkbook?.locale == null) {
            ","
        } else DecimalFormatSymbols(engineWorkbook?.locale)
            .groupingSeparator.toString()
    }
    /**
     * Decimal counterpart of getSeparator: a German locale gives a comma, and no locale gives a
     * dot.
     */
    override fun getDecimalSeparator(): String {
        if (!this.isOffline) return super.getDecimalSeparator()
        return if (engineWorkbook?.locale == null) {
            "."
        } else DecimalFormatSymbols(engineWorkbook?.locale)
            .decimalSeparator.toString()
    }
    override fun setIsDocOwner(docOwner: Int) {

    }
    override fun isEditable(): Int {
        return 0
    }
    override fun setIsEditable(isEditable: Int) {

    }
    override fun setIsSharable(sharable: Int) {

    }
    override fun setIsTeamResource(teamResource: Boolean) {

    }
    override fun setWorkbookLocked(locked: Boolean) {

    }
    override fun isSharable(): Int {
        return 0
    }
    override fun setWorkbookLockedBy(workbookLockedBy: String?) {

    }
    override fun setCollabJoined(collabJoined: Boolean) {

    }
    override fun isTeamResource(): Boolean {
        return false
    }
    override fun isWorkbookLocked(): Boolean {
        return false
    }
    override fun isCollabJoined(): Boolean {
        return true
    }
    override fun isDocOwner(): Int {
        return 0
    }
    override fun getWorkbookLockedBy(): String? {
        return null
    }
    override fun isAllowExport(): Boolean {
        return false
    }
    override fun setAllowExport(allowExport: Boolean) {

    }
    override fun isAllowCopy(): Boolean {
        return false
    }
    override fun setAllowCopy(allowCopy: Boolean) {

    }
    override fun isShowFormulas(): Boolean {
        return true
    }
    override fun setShowFormulas(showFormulas: Boolean) {

    }
    override fun isClientFirstOperationEnabled(): Boolean {
        return true
    }
    override fun enableClientFirstOperation(enable: Boolean) {

    }
    override fun isPublishedDoc(): Boolean {
        return false
    }
    override fun setPublishedDoc(isPublishedDoc: Boolean) {

    }
    /**
     * Gets a JSON definition of the style from ResponseUtils using the engine's style map, reads
     * the entry keyed by styleName, and builds a CellStyleImpl from it.
     */
    override fun getCellStyle(styleName: String): CellStyle? {
        if (!this.isOffline) return super.getCellStyle(styleName)
        var cellStyle: CellStyle? = null
        val styleObj: JSONObject?
        var value: String? = null
        val styleMap = if (engineWorkbook != null) engineWorkbook!!.cellStyleMap else null
        val styleVal = ResponseUtils.getCellStylesDefinitionFixer(engineWorkbook, styleMap, styleName)
        // A parse failure or missing key only prints the trace and leaves value null, which is
        // still passed to CellStyleImpl.
        try {
            styleObj = JSONObject(styleVal)
            if (styleObj != null) {
                value = styleObj.getString(styleName)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // If construction throws, the trace is printed and null is returned.
        try {
            cellStyle = CellStyleImpl(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cellStyle
    }
    /**
     * Starts from the engine's default row height, or 18 without an engine. An explicit style
     * height overrides it after EngineUtils1.convertToPixels with 100; with optimal height on, the
     * result cannot drop below the default, so a converted 12 against a default of 18 gives 18,
     * but stays 12 when optimal height is off.
     */
    override fun getRowDimension(rowStyleName: String?): Int {
        if (!this.isOffline) return super.getRowDimension(rowStyleName)
        val rowStyle = if (engineWorkbook != null)engineWorkbook!!.getRowStyle(rowStyleName) else null

        var rowWidth = if (engineWorkbook != null) engineWorkbook!!.defaultRowHeight else 18  //default row height of engine
        if (rowStyle != null && rowStyle.rowHeight != null) {
            rowWidth = EngineUtils1.convertToPixels(rowStyle.rowHeight, 100)
            if (rowStyle.useOptimalRowHeight) {
                rowWidth = Math.max(rowWidth, if (engineWorkbook != null) engineWorkbook!!.defaultRowHeight else 18)
            }
        }
        return rowWidth
    }

    /**
     * Mirrors getRowDimension for widths with a fallback of 80; when the optimal-width flag is
     * true, a converted 60 against a default of 80 gives 80.
     */
    override fun getColumnDimension(colStyleName: String?): Int {
        if (!this.isOffline) return super.getColumnDimension(colStyleName)
        val colStyle = if (engineWorkbook != null) engineWorkbook!!.getColumnStyle(colStyleName) else null
        var colWidth = if (engineWorkbook != null) engineWorkbook!!.defaultColumnWidth else 80 //default column width of engine
        if (colStyle != null && colStyle.columnWidth != null) {
            colWidth = EngineUtils1.convertToPixels(colStyle.columnWidth, 100)
            if (java.lang.Boolean.valueOf(colStyle.useOptimalColumnWidth)) {
                colWidth = Math.max(colWidth, if (engineWorkbook != null) engineWorkbook!!.defaultColumnWidth else 80)
            }
        }
        return colWidth
    }
    override fun getMultiSelectionSheetList(): MutableList<String> {
        return mutableListOf()
    }
    /**
     * Offline sheets are never reported faulty.
     */
    override fun isSheetFaulty(sheetName: String?): Boolean {
        return if (!this.isOffline) super.isSheetFaulty(
            sheetName) else false
    }
    override fun clearAllFormulaSelection() {

    }
    /**
     * Drops the engine after the base reset, so offline getters use their constants until
     * setEngineWorkbook is called again.
     */
    override fun reset() {
        super.reset()
        engineWorkbook = null
    }
}
