/*
 * Answers the grid view's questions about layout, headers, resizing and cell rendering by reading
 * the active sheet of the injected workbook. Nearly every query goes through
 * workbook.getActiveSheet() and falls back to zero, false or null when no sheet is active.
 * getCellContent wraps each legacy cell in an anonymous grid CellContent. That wrapper works out
 * styles, icon sets, sparklines, number formats and images from the captured sheet data. Icon-set
 * drawables are loaded the first time getDrawable runs and are kept in fields for the life of the
 * activity-scoped instance. Callers push in the last clicked object and the toolbar height, and
 * these change the resize checks and the tooltip margin.
 */
package com.zoho.sheet.android.reader.feature.grid.data

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.BorderStyle
import com.zoho.grid.android.zgridview.CellimageProperty
import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.IconSetProperty
import com.zoho.grid.android.zgridview.NumberFormatStyle
import com.zoho.grid.android.zgridview.SparklineProperty
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent as Legacy_CellContent
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.grid.CellStyleUtil
import com.zoho.sheet.android.reader.feature.grid.helper.GridViewHelper
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject
import javax.inject.Named

import org.json.JSONObject

/**
 * One instance per activity scope, so the cached drawables and the last clicked object are shared
 * by every grid query made in that activity. Every lateinit field below is injected after
 * construction and must be set before any override runs.
 */
@ActivityScope
class GridMetaDataImpl @Inject constructor() : GridMetaData {

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var formulaEditMode: FormulaEditMode

    @Inject
    lateinit var documentEditingEnabled: DocumentEditingEnabled

    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode

    @Inject
    lateinit var dragAndDropMode: DragAndDropMode

    @Inject
    lateinit var cellImageView: CellImageView

    @Inject
    lateinit var responseManager: ResponseManager

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var headerVisible: HeadersEnabled

    /**
     * Read only by the sparkline data path, which turns it into a String on every getData call so
     * later changes to the buffer are picked up.
     */
    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    /**
     * Any non-null value blocks both row and column resizing until it is cleared through
     * lastClickedObject(null).
     */
    var lastClickedObject: OleObject? = null
    /**
     * Returned as the resize tooltip top margin; it stays 0 until setToolbarHeight is called.
     */
    private var toolbarHeight = 0f


    /**
     * The drawable fields below stay null until initIconSets fills them on the first getDrawable
     * call.
     */
    private var rectanglelIs: Drawable? = null
    private var arrowIs: Drawable? = null
    private var roundrectanglelIs: Drawable? = null
    private var crossIs: Drawable? = null
    private var dislikeIs: Drawable? = null
    private var likeIs: Drawable? = null
    private var filledHeartIs: Drawable? = null
    private var brokenHeartIs: Drawable? = null
    private var flagIs: Drawable? = null
    private var angryIs: Drawable? = null
    private var sadIs: Drawable? = null
    private var smileIs: Drawable? = null
    private var neutralIs: Drawable? = null
    private var wowIs: Drawable? = null
    private var pieIs: Drawable? = null
    private var quarterPieIs: Drawable? = null
    private var halfPieIs: Drawable? = null
    private var threequarterPieIs: Drawable? = null
    private var thunderIs: Drawable? = null
    private var windIs: Drawable? = null
    private var cloudIs: Drawable? = null
    private var sunIs: Drawable? = null
    private var rainIs: Drawable? = null
    private var triangleIs: Drawable? = null
    private var diamondIs: Drawable? = null
    private var exclamationIs: Drawable? = null
    private var halfHeartIs: Drawable? = null
    private var halfStarIs: Drawable? = null
    private var starIs: Drawable? = null
    private var tickIs: Drawable? = null
    private var heartIs: Drawable? = null
    /**
     * Guards initIconSets so the drawables are loaded once per instance, not on each cell draw.
     */
    private var iconSetsInitialiazed = false
    /**
     * Base icon edge length handed to the grid; getIconHeight uses a third of it for the rectangle
     * icon.
     */
    private val defaultIconSize = 13.333333f

    companion object{
        /**
         * Header sizes in density-independent units; the header getters multiply them by device
         * density and sheet zoom.
         */
        private const val COL_HEADER_LAYOUT_HEIGHT = 26
        private const val ROW_HEADER_LAYOUT_WIDTH = 30
    }

    /**
     * Column resizing needs every one of these to hold: an active range exists, the workbook is
     * editable (isEditable() == 1), the active sheet is not locked, document editing is on, the
     * range selector is hidden, the range does not start inside frozen columns, formula edit mode
     * is off, no object is clicked and drag-and-drop is off.
     */
    override fun isColResizeable(): Boolean {
        // True when the active range begins inside the frozen area, e.g. freeze columns 2 and
        // start column 1 gives 1 < 2, so resizing is refused; with no active range this is false.
        val freezeCols = workbook.getActiveSheet()?.getActiveInfo()?.getActiveRange()?.let {
            (it.getStartCol() < workbook.getActiveSheet()!!.getFreezeColumns())
        } ?: false
        // The active-range null check comes first, so the later `!!` on the active sheet and its
        // name are only reached when a sheet is active.
        return (workbook.getActiveSheet()?.getActiveInfo()?.getActiveRange() != null && workbook.isEditable() == 1 && !workbook.isLocked(workbook.getActiveSheet()!!.getAssociatedName()!!)
                && documentEditingEnabled.isDocEditEnabled() && !rangeSelectorMode.isVisible()) && !freezeCols && !formulaEditMode.isFormulaEditMode() && lastClickedObject == null && !dragAndDropMode.isDragDrop()

    }

    /**
     * Same checks as isColResizeable, except the frozen test compares the active range's start row
     * with the sheet's frozen row count.
     */
    override fun isRowResizeable(): Boolean {
        val freezeRows = workbook.getActiveSheet()?.getActiveInfo()?.getActiveRange()?.let {
            (it.getStartRow() < workbook.getActiveSheet()!!.getFreezeRows())
        } ?: false

        return (workbook.getActiveSheet()?.getActiveInfo()?.getActiveRange() != null && workbook.isEditable() == 1 && !workbook.isLocked(workbook.getActiveSheet()!!.getAssociatedName()!!)
                && documentEditingEnabled.isDocEditEnabled() && !rangeSelectorMode.isVisible()) && !freezeRows && !formulaEditMode.isFormulaEditMode() && lastClickedObject == null && !dragAndDropMode.isDragDrop()
    }

    /**
     * The `return` inside let exits the whole method with the sheet's flag; false is returned only
     * when no sheet is active.
     */
    override fun renderRtl(): Boolean {
        return workbook.getActiveSheet()?.let {
            return it.isRtl()
        } ?: false
    }

    override fun isGridLineVisible(): Boolean {
        return workbook.getActiveSheet()?.let {
            return it.isGridlineVisible()
        } ?: false
    }

    /**
     * The selection box is always drawn with its circle handles.
     */
    override fun drawSelectionBoxCircle(): Boolean {
        return true
    }

    override fun getResizeToolTipTopMargin(): Float {
        return toolbarHeight
    }

    /**
     * Row and column counts come from the workbook's permitted maximum, not from the cells the
     * sheet holds, so the grid can scroll over empty area.
     */
    override fun getRowCount(): Int {
        return workbook.getMaxPermittedRows()
    }

    override fun getColCount(): Int {
        return workbook.getMaxPermittedCols()
    }

    /**
     * The four geometry getters below pass straight through to the active sheet and return 0 when
     * none is active.
     */
    override fun getRowHeight(row: Int): Float {
        return workbook.getActiveSheet()?.getRowHeight(row) ?: 0f
    }

    override fun getColWidth(col: Int): Float {
        return workbook.getActiveSheet()?.getColumnWidth(col) ?: 0f
    }

    override fun getRowTop(row: Int): Float {
        return workbook.getActiveSheet()?.getRowTop(row) ?: 0f
    }

    override fun getColLeft(col: Int): Float {
        return workbook.getActiveSheet()?.getColumnLeft(col) ?: 0f
    }

    /**
     * Width = 30 × device density × zoom, with zoom 1.2 when no sheet is active; e.g. density 2
     * and zoom 1.2 gives 72. It is 0 whenever headers are hidden.
     */
    override fun getRowHeaderWidth(): Float {
        val zoomValue = workbook.getActiveSheet()?.getZoom() ?: 1.2f
        return if (headerVisible.isVisible()) ROW_HEADER_LAYOUT_WIDTH*SpreadsheetHolder.getInstance().getDeviceDensity()*zoomValue else 0f
    }

    /**
     * Height = 26 × density × zoom; e.g. density 2 and zoom 1.2 gives 62.4, and it is 0 when
     * headers are hidden.
     */
    override fun getColHeaderHeight(): Float {
        val zoomValue = workbook.getActiveSheet()?.getZoom() ?: 1.2f
        return if (headerVisible.isVisible()) COL_HEADER_LAYOUT_HEIGHT*SpreadsheetHolder.getInstance().getDeviceDensity()*zoomValue else 0f
    }

    /**
     * Maps a scroll offset to the first visible row index through the sheet; 0 when no sheet is
     * active.
     */
    override fun getRowHeaderPosition(scrollTop: Float): Int {
        return workbook.getActiveSheet()?.getRowHeaderPosition(scrollTop) ?: 0
    }

    override fun getColHeaderPosition(scrollLeft: Float): Int {
        return workbook.getActiveSheet()?.getColHeaderPosition(scrollLeft) ?: 0
    }

    /**
     * Row indexes are zero-based, so row 0 is shown as "1".
     */
    override fun getRowHeaderText(row: Int): String {
        return "${row + 1}"
    }

    /**
     * Column labels come from GridUtils, which turns the zero-based index into a column reference.
     */
    override fun getColHeaderText(col: Int): String {
        return GridUtils.getColumnReference(col)
    }

    override fun getFreezeRows(): Int {
        return workbook.getActiveSheet()?.getFreezeRows() ?: 0
    }

    override fun getFreezeColumns(): Int {
        return workbook.getActiveSheet()?.getFreezeColumns() ?: 0
    }

    /**
     * Looks for a client-side action that is queued but not yet executed for this cell. If one
     * applies, it writes that value and note into the sheet's cell and returns the decoded value;
     * otherwise it returns null.
     */
    fun getClientFirstAppliedCellValue(cellContent: CellContent, row: Int, col: Int): String? {
        var displayValue: String? = null
        // Only the action right after the last executed one is looked at. E.g. last executed 5 and
        // lastClientActionId 7 means action 6 is checked; if the last executed is already 7,
        // nothing is checked.
        val currentOpId = responseManager.responseQueue.getLastExecutedActionId()
        val clientFirstActionHolder =
            UserDataContainer.getClientFirstAction(workbook.getResourceId())
        // The holder is looked up by the workbook's resource id, so each document keeps its own
        // pending client actions.
        if (clientFirstActionHolder != null && (currentOpId + 1 <= clientFirstActionHolder.lastClientActionId)) {
            val clientFirstActionData =
                clientFirstActionHolder.getClientFirstActionData(currentOpId + 1)
            if (clientFirstActionData != null) {
                // The action must target this row and column on the active sheet, matched by the
                // sheet's associated name; with no active sheet this is false.
                val isClientFirstActionForCell = workbook.getActiveSheet()?.let {
                    clientFirstActionData.isClientFirstActionForCell(
                        it.getAssociatedName()!!,
                        row,
                        col
                    )
                } ?: false
                // A value is applied only for data operations that carry content, and only when
                // the sheet already has a cell at this position to receive it.
                if (clientFirstActionData.isDataOperation && isClientFirstActionForCell && clientFirstActionData.cellContent != null && workbook.getActiveSheet()!!.getCellContent(
                        row,
                        col
                    ) != null
                ) {
                    // Writes the pending value and note into the model cell, so reads that skip
                    // this wrapper also see them; the note is read with `!!`, so a data action
                    // reaching here must carry a note.
                    workbook.getActiveSheet()!!.getCellContent(row, col)?.setDisplayValue(
                        clientFirstActionData.cellContent!!
                    )
                    workbook.getActiveSheet()!!.getCellContent(row, col)?.setNote(
                        clientFirstActionData.note!!
                    )
                    // The returned text is decoded by GridUtils, while the raw stored content is
                    // what was written into the model.
                    return GridUtils.getDecodedString(clientFirstActionData.cellContent)
                }
            }
        }
        return displayValue

    }

    /**
     * Returns null when no sheet is active or the sheet has no cell at (row, col). Icon-set style,
     * cell style and sparkline data are computed once, when the wrapper is created, and captured;
     * display value, alignment and images are read again on each call.
     */
    override fun getCellContent(row: Int, col: Int): CellContent? {
        return workbook.getActiveSheet()?.let {
            val cellContent = it.getCellContent(row, col)
            val iconSetCellStyle = workbook.getActiveSheet()!!.getIconSetCellStyle(row, col)
            // Resolves the cell's style through CellStyleUtil from the workbook, the sheet and the
            // cell content; the style getters below read it and may get null.
            val cellStyle = CellStyleUtil.getCellStyle(workbook, workbook.getActiveSheet()!!, cellContent, row, col)
            val data = workbook.getActiveSheet()?.getSparklineProperty(row, col)
            cellContent?.let {
                // The wrapper hands the grid only the CellContent interface, and each method below
                // reads the captured legacy cell, style or sheet data.
                return object : CellContent {
                    override fun getDisplayValue(): String? {
                        // A pending client-side value for this cell takes priority over the stored
                        // display value, so edits show before the server confirms them.
                        val displayValue: String? = if (getClientFirstAppliedCellValue(
                                this,
                                row,
                                col
                            ) != null
                        ) getClientFirstAppliedCellValue(this, row, col) else cellContent.getDisplayValue()
                        return displayValue
                    }

                    override fun setCellOverLayMapVal(key: String, col: Int) {
                        cellContent.setCellOverLayMapVal(key, col)
                    }

                    override fun getCellOverLaySourceVal(key: String): Int {
                        return cellContent.getCellOverLaySourceVal(key)
                    }

                    /**
                     * A pick-list style array overrides the cell style: a non-empty entry 0 is
                     * used as the text colour, otherwise the cell style colour is used. The inner
                     * `return` exits this method directly.
                     */
                    override fun getForeColor(): String? {
                        val typeface: String? =
                            cellContent.getPickListCellStyle()?.let {
                                return if (it[0] != null && it[0]?.length!! > 0) cellContent.getPickListCellStyle()
                                    ?.get(0) else cellStyle?.getForeColor()
                            } ?: cellStyle?.getForeColor()
                        return typeface
                    }

                    /**
                     * Same rule as getForeColor, but with entry 1 of the pick-list style used as
                     * the background colour.
                     */
                    override fun getBackgroundColor(): String? {
                        val typeface: String? =
                            cellContent.getPickListCellStyle()?.let {
                                return if (it[1] != null && it[1]?.length!! > 0) cellContent.getPickListCellStyle()
                                    ?.get(1) else cellStyle?.getBackgroundColor()
                            } ?: cellStyle?.getBackgroundColor()
                        return typeface
                    }

                    /**
                     * CellStyleUtil.checkForStyle turns the style's possibly null value into a
                     * Boolean for each of the four font flags below.
                     */
                    override fun getBold(): Boolean {
                        return CellStyleUtil.checkForStyle(cellStyle?.getBold())
                    }

                    override fun getItalic(): Boolean {
                        return CellStyleUtil.checkForStyle(cellStyle?.getItalic())
                    }

                    override fun getUnderLine(): Boolean {
                        return CellStyleUtil.checkForStyle(cellStyle?.getUnderLine())
                    }

                    override fun getStrikeThrough(): Boolean {
                        return CellStyleUtil.checkForStyle(cellStyle?.getStrikeThrough())
                    }

                    /**
                     * Each border getter below returns null when the cell style or that side's
                     * border is missing; otherwise it wraps the border so the grid sees its
                     * dimension, style and colour.
                     */
                    override fun getBorderRight(): BorderStyle? {
                        return cellStyle?.getBorderRight()?.let { border ->
                            return object : BorderStyle {
                                override fun getDimension(): String? {
                                    return border.getDimension()
                                }

                                override fun getStyle(): String? {
                                    return border.getStyle()
                                }

                                override fun getColor(): String? {
                                    return border.getColor()
                                }
                            }
                        }
                    }

                    override fun getBorderBottom(): BorderStyle? {
                        return cellStyle?.getBorderBottom()?.let { border ->
                            return object : BorderStyle {
                                override fun getDimension(): String? {
                                    return border.getDimension()
                                }

                                override fun getStyle(): String? {
                                    return border.getStyle()
                                }

                                override fun getColor(): String? {
                                    return border.getColor()
                                }
                            }
                        }
                    }

                    override fun getBorderLeft(): BorderStyle? {
                        return cellStyle?.getBorderLeft()?.let { border ->
                            return object : BorderStyle {
                                override fun getDimension(): String? {
                                    return border.getDimension()
                                }

                                override fun getStyle(): String? {
                                    return border.getStyle()
                                }

                                override fun getColor(): String? {
                                    return border.getColor()
                                }
                            }
                        }
                    }

                    override fun getBorderTop(): BorderStyle? {
                        return cellStyle?.getBorderTop()?.let { border ->
                            return object : BorderStyle {
                                override fun getDimension(): String? {
                                    return border.getDimension()
                                }

                                override fun getStyle(): String? {
                                    return border.getStyle()
                                }

                                override fun getColor(): String? {
                                    return border.getColor()
                                }
                            }
                        }
                    }

                    override fun getWrap(): String? {
                        return cellStyle?.getWrap()
                    }

                    /**
                     * Font names are lowercased before SpreadsheetHolder's font lookup, so the
                     * lookup works on lowercased keys; null when no family is set.
                     */
                    override fun getFontFamily(): Typeface? {
                        val typeface: Typeface? =
                            cellStyle?.getFontFamily()?.toLowerCase()?.let { SpreadsheetHolder.getInstance()?.getFont(
                                it
                            ) }
                        return typeface
                    }

                    override fun getFontSize(): String? {
                        return cellStyle?.getFontSize()
                    }

                    override fun getVerticalAlign(): String? {
                        return cellStyle?.getVerticalAlign()
                    }

                    override fun getHorizontalAlign(): String? {
                        return cellStyle?.getHorizontalAlign()
                    }

                    override fun getHyperLink(): String? {
                        return cellContent.getHyperLink()
                    }

                    override fun hasNote(): Boolean {
                        return cellContent.hasNote()
                    }

                    /**
                     * Gives the legacy type enum's text form, or null when the cell has no type.
                     */
                    override fun getType(): String?{
                        return cellContent.getType()?.toString()
                    }

                    /**
                     * Null when no icon set applies. Size and drawables are derived from the icon
                     * name through the outer class, so icon mapping and sizing stay in one place.
                     */
                    override fun getIconSetStyle(): IconSetProperty? {
                        return iconSetCellStyle?.let { iconSetStyle ->
                            object : IconSetProperty {

                                override fun getIconHeight(): Float {
                                    // Each call rebuilds the drawable array from the icon name,
                                    // then the outer getIconHeight picks a height from its first
                                    // slot.
                                    return this@GridMetaDataImpl.getIconHeight(getDrawable())
                                }

                                override fun getIconWidth(): Float {
                                    return this@GridMetaDataImpl.getIconWidth(getDrawable())
                                }

                                override fun getDrawable(): Array<Drawable?> {
                                    return this@GridMetaDataImpl.getDrawable(iconSetStyle.getIconName())
                                }

                                override fun isDefaultIconSize(): Boolean {
                                    return iconSetStyle.isDefaultIconSize()
                                }

                                override fun getIconName(): String {
                                    // The name and colour are read with `!!`, so an icon-set style
                                    // must carry both before the grid asks for them.
                                    return iconSetStyle.getIconName()!!
                                }

                                override fun getIconColor(): String {
                                    return iconSetStyle.getIconColor()!!
                                }

                                override fun getRotation(): Int {
                                    return iconSetStyle.getRotation().toInt()
                                }
                            }
                        }
                    }

                    override fun isIconSetApplied(): Boolean {
                        return iconSetCellStyle != null
                    }

                    /**
                     * Looks up the cell at the row and column passed in, not the ones captured by
                     * this wrapper, and is true only for cells of type STRING.
                     */
                    override fun isTypeString(row: Int, col: Int): Boolean {
                        return workbook.getActiveSheet()?.let {
                            val type = it.getCellContent(row, col)?.getType()
                            if(type != null){
                                return type == Legacy_CellContent.Type.STRING
                            }else{
                                return false
                            }
                        }?: false
                    }

                    override fun getAlign(): String? {
                        // Whether the sheet hides this cell's content is passed to
                        // GridUtils.getAlign together with both alignments and the cell.
                        val isContentHidden = workbook.getActiveSheet()?.isCellContentHidden(
                                row,
                                col
                            ) == true
                        return GridUtils.getAlign(
                            getVerticalAlign(),
                            getHorizontalAlign(),
                            cellContent,
                            isContentHidden
                        )
                    }

                    /**
                     * Null when the cell has no sparkline. Each marker colour getter below returns
                     * null unless its matching flag is set, so the grid draws only the markers
                     * that are switched on.
                     */
                    override fun getSparklineProperty(): SparklineProperty? {
                        return data?.let { sparklineData ->
                            object : SparklineProperty {
                                override fun getSparklineColor(): String? {
                                    return sparklineData.getSparklineColor()
                                }

                                override fun getLowpointColor(): String? {
                                    return if (sparklineData.getHasLowPoint()) sparklineData.getLowPointColor() else null
                                }

                                override fun getMarkerColor(): String? {
                                    return if (sparklineData.getContainsMarker()) sparklineData.getMarkerColor() else null
                                }

                                override fun getFirstPointColor(): String? {
                                    return if (sparklineData.getHasFirstPoint()) sparklineData.getFirstPointColor() else null
                                }

                                override fun getLastPointColor(): String? {
                                    return if (sparklineData.getHasLastPoint()) sparklineData.getLastPointColor() else null
                                }

                                override fun getHighPointColor(): String? {
                                    return if (sparklineData.getHasHighPoint()) sparklineData.getHighPointColor() else null
                                }

                                override fun getSparklineType(): String? {
                                    return sparklineData.getSparklineType()
                                }

                                override fun getNegativePointColor(): String? {
                                    return if (sparklineData.getHasNegativePoints()) sparklineData.getNegativePointColor() else null
                                }

                                override fun showHorizontalAxis(): Boolean {
                                    return sparklineData.getShowAxis()
                                }

                                override fun getEmptyCell(): String? {
                                    return sparklineData.getEmptyCell()
                                }

                                // Returns the plotted values and two floats from GridViewHelper.
                                // When no source range is found, or the needed sheets are missing,
                                // it returns an empty list with 0f and 0f.
                                override fun getData(): Triple<ArrayList<Any>, Float, Float> {
                                    // The source range is resolved from the sparkline definition
                                    // and the host cell's position.
                                    val source: WRange<Any>? =
                                        GridViewHelper.getSparklineCellSourceRange(
                                            sparklineData,
                                            row,
                                            col
                                        )
                                    var activeSheet: Sheet? = workbook.getActiveSheet()
                                    if (source != null) {
                                        // The source can sit on another sheet, so its data is read
                                        // from the sheet matching its id; if that lookup throws
                                        // NullException, it is logged and the active sheet is used
                                        // instead.
                                        if (!source.getSheetId().equals(workbook.getActiveSheet()?.getAssociatedName())) {
                                            try {
                                                activeSheet = workbook.getSheet(source.getSheetId())
                                            } catch (e: Workbook.NullException) {
                                                ZSLogger.LOGD("GridMetaData", "exception : $e")
                                            }
                                        }
                                        if (activeSheet != null && workbook.getActiveSheet() != null)
                                            // Receives both the source sheet and the active
                                            // sheet's name along with the sheet list, so
                                            // GridViewHelper can resolve sheet references in the
                                            // range.
                                            return GridViewHelper.getSparklineData(
                                                workbook,
                                                source,
                                                activeSheet!!,
                                                sparklineData,
                                                rid.toString(),
                                                workbook.getActiveSheet()!!.getAssociatedName()!!,
                                                workbook.getSheetList()!! as MutableList<SheetProperties>
                                            )
                                        else return Triple(ArrayList(), 0f, 0f)
                                    } else {
                                        return Triple(ArrayList(), 0f, 0f)
                                    }

                                }
                            }
                        }
                    }

                    /**
                     * Checked on the sheet each time, apart from the sparkline data captured when
                     * the wrapper was built.
                     */
                    override fun containsSparkline(): Boolean {
                        return workbook.getActiveSheet()?.containsSparkline(
                            row,
                            col
                        ) ?: false
                    }

                    override fun getTextRotation(): Float {
                        return cellStyle?.getTextRotation() ?: 0f
                    }

                    /**
                     * True only when the stored pattern is a JSON object whose entry under the key
                     * "147" reads "ACCOUNTING" or "CUSTOM", and the cell is CURRENCY or FLOAT. A
                     * malformed pattern string makes the JSONObject constructor throw
                     * JSONException.
                     */
                    override fun isAccountingNumberFormat(): Boolean {

                        if (cellContent.getPattern() != null) {
                            val pattern = JSONObject(cellContent.getPattern().toString())
                            // An empty object or one without that key gives false.
                            if (pattern.length() > 0 && pattern.has(147.toString())) {
                                val value = pattern.get(147.toString()).toString()
                                val isAccountingCategory =
                                    value == "ACCOUNTING" || value == "CUSTOM"

                                val isNumericType =
                                    cellContent.getType() == Legacy_CellContent.Type.CURRENCY || cellContent.getType() == Legacy_CellContent.Type.FLOAT
                                return isAccountingCategory && isNumericType
                            }

                        }
                        return false
                    }

                    /**
                     * Only accounting-style cells get a number format style; it tells the grid
                     * which position to repeat and which fill character to use.
                     */
                    override fun getNumberFormatStyle(): NumberFormatStyle? {
                        return if (isAccountingNumberFormat()){
                            return object : NumberFormatStyle{
                                override fun getRepeatIndex(): Int {
                                    return cellContent.getIndexForReplacement()
                                }

                                override fun getFillCharacter(): String {
                                    // An empty fill character stands in when the cell has none.
                                    return cellContent.getContentForReplacement() ?: ""
                                }
                            }
                        } else null
                    }

                    /**
                     * Null when the cell has no images. Otherwise the image view's cache, keyed as
                     * "row:col" (e.g. "3:4"), decides between updating the cached entry and
                     * creating a new one.
                     */
                    override fun getImageInCell(): CellimageProperty? {
                        val cellImage = cellContent.getCellImage()
                        if (cellImage.isNotEmpty()) {
                            val isExist = cellImageView.cellImgInfo["$row:$col"] != null
                            return if (isExist) {
                                cellImageView.updateProperty(row, col, cellImage)
                            } else {
                                cellImageView.getImageInCell(row, col, cellImage)
                            }
                        } else {
                            return null
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps an icon-set name such as "5Quarters_2" to up to two drawables. The part after the first
     * underscore is the icon index, here 2, which gives the half pie. Slot 1 holds a second
     * drawable only for the 3TrafficLights and 3Symbols sets. The name must contain an underscore
     * followed by an integer, or the split index or toInt() throws. Unknown names or indexes leave
     * both slots null.
     */
    fun getDrawable(name: String?): Array<Drawable?> {
        // Loads every drawable on first use, so the Context must be injected before any icon-set
        // cell is drawn.
        if (!iconSetsInitialiazed) initIconSets(context)
        val drawables = arrayOfNulls<Drawable>(2)
        name?.let {
            val splittedName =
                name.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val index: Int = splittedName[1].toInt()
            // Matching uses contains, so the order of tests matters: "3HeartRating" is tested
            // before "3Heart" because every "3HeartRating" name also contains "3Heart".
            if (name.contains("Arrows")) drawables[0] = arrowIs
            else if (name.contains("3Triangle")) {
                if (index == 0 || index == 2) drawables[0] = triangleIs
                else if (index == 1) drawables[0] = rectanglelIs
            } else if (name.contains("5TrafficLights")) drawables[0] = pieIs
            else if (name.contains("3TrafficLights")) {
                // This set always gives a rounded rectangle in slot 0 and a pie in slot 1,
                // whatever the index.
                drawables[0] = roundrectanglelIs
                drawables[1] = pieIs

            } else if (name.contains("3Signs")) {
                if (index == 0) drawables[0] = diamondIs
                else if (index == 1) drawables[0] = triangleIs
            } else if (name.contains("RedToBlack")) drawables[0] = pieIs
            else if (name.contains("2Likes")) {
                if (index == 0) drawables[0] = dislikeIs
                else drawables[0] = likeIs

            } else if (name.contains("2Love")) {
                if (index == 0) drawables[0] = filledHeartIs
                else drawables[0] = brokenHeartIs
            } else if (name.contains("3Flags")) drawables[0] = flagIs
            else if (name.contains("Smileys")) {
                if (index == 0) drawables[0] = angryIs
                else if (index == 1) drawables[0] = sadIs
                else if (index == 2) drawables[0] = neutralIs
                else if (index == 3) drawables[0] = smileIs
                else if (index == 4) drawables[0] = wowIs
            } else if (name.contains("3Symbols")) {
                // Every index here puts a pie in slot 0 and a mark in slot 1: a cross for 0, an
                // exclamation for 1 and a tick for 2.
                if (index == 0) {
                    drawables[0] = pieIs
                    drawables[1] = crossIs
                } else if (index == 1) {
                    drawables[0] = pieIs
                    drawables[1] = exclamationIs
                } else if (index == 2) {
                    drawables[0] = pieIs
                    drawables[1] = tickIs
                }
            } else if (name.contains("2Indicators")) {
                if (index == 0) drawables[0] = crossIs
                else if (index == 1) drawables[0] = tickIs
            } else if (name.contains("3HeartRating")) {
                if (index == 0 || index == 2) drawables[0] = heartIs
                else if (index == 1) drawables[0] = halfHeartIs
            } else if (name.contains("3Heart")) {
                if (index == 0 || index == 2) drawables[0] = filledHeartIs
                else if (index == 1) drawables[0] = halfHeartIs
                else if (index == 2) drawables[0] = heartIs
            } else if (name.contains("5Quarters")) {
                if (index == 0) drawables[0] = pieIs
                else if (index == 1) drawables[0] = quarterPieIs
                else if (index == 2) drawables[0] = halfPieIs
                else if (index == 3) drawables[0] = threequarterPieIs
                else if (index == 4) drawables[0] = pieIs
            } else if (name.contains("3Stars")) {
                if (index == 0) drawables[0] = starIs
                else if (index == 1) drawables[0] = halfStarIs
                else if (index == 2) drawables[0] = starIs
            } else if (name.contains("5Weather")) {
                if (index == 0) drawables[0] = rainIs
                else if (index == 1) drawables[0] = thunderIs
                else if (index == 2) drawables[0] = windIs
                else if (index == 3) drawables[0] = cloudIs
                else if (index == 4) drawables[0] = sunIs
            }
        }
        return drawables
    }

    /**
     * Loads all icon drawables from the app's resources in one pass and then sets the flag so
     * later calls skip it.
     */
    private fun initIconSets(context: Context) {
        if (!iconSetsInitialiazed) {
            rectanglelIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_rectangle)
            roundrectanglelIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_roundedrect)
            arrowIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_arrow)
            crossIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_cross)
            flagIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_flag)
            likeIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_like)
            dislikeIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_dislike)
            pieIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_pie)
            halfPieIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_halfpie)
            quarterPieIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_quarterpie)
            threequarterPieIs =
                ContextCompat.getDrawable(context, R.drawable.zs_ic_is_threequarterpie)
            thunderIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_thunder)
            windIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_wind)
            cloudIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_cloud)
            sunIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_sun)
            rainIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_rain)
            angryIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_angry)
            smileIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_smile)
            sadIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_sad)
            neutralIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_neutral)
            wowIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_wow)
            triangleIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_triangle)
            diamondIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_diamond)
            exclamationIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_exclamation)
            halfHeartIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_halfheart)
            halfStarIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_halfstar)
            starIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_star)
            tickIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_tick)
            heartIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_heart)
            brokenHeartIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_brokenheart)
            filledHeartIs = ContextCompat.getDrawable(context, R.drawable.zs_ic_is_filledheart)
            iconSetsInitialiazed = true
        }
    }

    /**
     * Width is the same for every icon; the array is not read.
     */
    fun getIconWidth(drawables: Array<Drawable?>): Float {
        return defaultIconSize
    }

    fun getIconHeight(drawables: Array<Drawable?>): Float {
        // Only an icon whose slot 0 holds the cached rectangle drawable (compared by reference) is
        // flattened to a third height, 13.333333 / 3 ≈ 4.44; every other icon is square.
        return if (drawables.size > 0 && drawables[0] === rectanglelIs) defaultIconSize / 3 else defaultIconSize
    }

    /**
     * Set by the caller when an object is clicked and cleared with null; while it is set, both
     * resize checks return false.
     */
    fun lastClickedObject(value:OleObject?){
        lastClickedObject = value
    }

    /**
     * Stored and later returned by getResizeToolTipTopMargin, so the resize tooltip sits below the
     * toolbar.
     */
    fun setToolbarHeight(value:Float){
        toolbarHeight = value
    }
}
