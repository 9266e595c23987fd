/*
 * Builds the effective style of a grid cell and provides helpers for color parsing, input-field
 * alignment and style-value checks. getCellStyle picks a base style name from the cell, then the
 * column, then a fixed default, takes that style from the workbook through cloneStyle, and passes
 * it to getComposedCellStyle. Composition layers changes onto that one object in a fixed order: a
 * pending client-first format action, then the cell's pattern color, then each conditional or
 * color-scale style applied to the cell, so later layers win on foreColor and backgroundColor.
 * isPropertyPresent and checkForStyle decide which incoming values count as set and may overwrite
 * the base.
 */
package com.zoho.sheet.android.reader.feature.grid

import android.view.Gravity
import android.widget.EditText

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.conditionalFormat.ConditionalStyleHolder
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.data.workbook.style.CellStyle
import com.zoho.sheet.android.data.workbook.style.CellStyleImpl
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.network.model.clientFirstAction.ClientFirstActionData

object CellStyleUtil {
    fun getCellStyle(workbook: Workbook, activeSheet: Sheet?, cellContent : CellContent?, rowIndex:Int, columnIndex: Int): CellStyle? {
       return generateCellStyleFromName(workbook,activeSheet,cellContent,rowIndex, columnIndex)
    }

    /**
     * The base style name is chosen in this order: a non-empty cell style name, then the column
     * style when the sheet has one, then the fixed default. A null cell and a null sheet both fall
     * through to the default.
     */
    private fun generateCellStyleFromName(workbook: Workbook, activeSheet : Sheet?, cellContent : CellContent?, rowIndex:Int, columnIndex:Int):CellStyle?{
        var cellStyle: CellStyle? = null
        var cellStyleName = "m0"
        if (cellContent != null && cellContent.styleName?.isNotEmpty() == true) {
            cellStyleName =  cellContent.styleName!!
        } else if(activeSheet!=null && (activeSheet.hasColumnStyle(columnIndex))){
            cellStyleName = activeSheet.getColStyle(columnIndex)!!
        }
        // Any exception from the lookup or clone is printed and swallowed. cellStyle then stays
        // null, and the composition below can still build a new style if client-first or
        // conditional formatting applies.
        try {
            cellStyle = workbook.getCellStyle(cellStyleName)?.cloneStyle()
        }catch (exception:Exception){
            exception.printStackTrace()
        }

        cellStyle = getComposedCellStyle(
                workbook,
                activeSheet,
                rowIndex, columnIndex,
                cellContent, cellStyle
            )

        return cellStyle
    }

    /**
     * Applies overlays in order, each overwriting the earlier ones: client-first format, pattern
     * color, conditional styles. It returns null when there was no base style and neither
     * client-first nor conditional formatting applied.
     */
    private fun getComposedCellStyle(
        wb: Workbook, sheet: Sheet?,
        row: Int, col: Int, cellContent: CellContent?, cellStyle: CellStyle?
    ): CellStyle? {
        // get merged cell style if already applied to cell by client
        var cellStyle = mergeCellStylewithClientFirstFormat(wb, sheet, row, col, cellStyle)
        // A null pattern color becomes an empty string, which isPropertyPresent rejects, so only a
        // real value replaces foreColor. The step is skipped when no style exists yet, because no
        // new style is created for a pattern color alone.
        val patternColor = cellContent?.patternColor?:""
        if (isPropertyPresent(patternColor) && null != cellStyle) {
            cellStyle.foreColor = patternColor
        }
        // Any non-null list, even an empty one, makes sure a style object exists. An empty list
        // with no base style therefore returns a blank CellStyleImpl.
        val conStyles: List<ConditionalStyleHolder>? =
            sheet?.getAppliedConditionalCellStyles(row, col)
        if (null != conStyles) {
            if (null == cellStyle) {
                cellStyle = CellStyleImpl()
            }
            // mergeCellStyle edits cellStyle in place, which is why a non-null style is created
            // just above.
            mergeCellStyle(wb, cellStyle, conStyles)
        }
        return cellStyle
    }


    /**
     * method to update applied cell styles with style applied or changed by
     * user/cA
     *
     * @param clientFirstActionData the data
     * @param cellStyle             the cell style to be updated
     */
    private fun applyClientFirstCellStyle(
        clientFirstActionData: ClientFirstActionData,
        cellStyle: CellStyle?
    ) {
        // Exactly one property is copied: the first that counts as set, in the order bold,
        // background, italic, underline, strike-through, fore color, font family, horizontal
        // align, vertical align, font size. An event carrying both bold and italic changes only
        // bold. When none is set, both colors are cleared.
        val cellStyleFromFormulaEvent = clientFirstActionData.cellStyle
        if (checkForStyle(cellStyleFromFormulaEvent.bold)) {
            cellStyle!!.bold = cellStyleFromFormulaEvent.bold
        } else if (null != cellStyleFromFormulaEvent.backgroundColor) {
            // The literal transparent is stored as an empty color instead of being copied. The
            // fore color below follows the same rule.
            if ("transparent" != cellStyleFromFormulaEvent.backgroundColor) {
                cellStyle!!.backgroundColor = cellStyleFromFormulaEvent.backgroundColor
            } else {
                cellStyle!!.backgroundColor = ""
            }
        } else if (checkForStyle(cellStyleFromFormulaEvent.italic)) {
            cellStyle!!.italic = cellStyleFromFormulaEvent.italic
        } else if (checkForStyle(cellStyleFromFormulaEvent.underLine)) {
            cellStyle!!.underLine = cellStyleFromFormulaEvent.underLine
        } else if (checkForStyle(cellStyleFromFormulaEvent.strikeThrough)) {
            cellStyle!!.strikeThrough = cellStyleFromFormulaEvent.strikeThrough
        } else if (null != cellStyleFromFormulaEvent.foreColor) {
            if ("transparent" != cellStyleFromFormulaEvent.foreColor) {
                cellStyle!!.foreColor = cellStyleFromFormulaEvent.foreColor
            } else {
                cellStyle!!.foreColor = ""
            }
        } else if (null != cellStyleFromFormulaEvent.fontFamily) {
            cellStyle!!.fontFamily = cellStyleFromFormulaEvent.fontFamily
        } else if (null != cellStyleFromFormulaEvent.horizontalAlign) {
            cellStyle!!.horizontalAlign = cellStyleFromFormulaEvent.horizontalAlign
        } else if (null != cellStyleFromFormulaEvent.verticalAlign) {
            cellStyle!!.verticalAlign = cellStyleFromFormulaEvent.verticalAlign
        } else if (null != cellStyleFromFormulaEvent.fontSize) {
            cellStyle!!.fontSize = cellStyleFromFormulaEvent.fontSize
        } else {
            cellStyle!!.backgroundColor = ""
            cellStyle.foreColor = ""
        }
    }

    /**
     * method to merge associated cell style with conditional cell style or color
     * scale cells style or text hidden style
     *
     * @param workbook   workbook containing the cell style
     * @param cellLevel0 cell style to which conditional cell style is to be
     * merged
     * @param condStyles list of conditional formatting styles to be merged with
     */
    private fun mergeCellStyle(
        workbook: Workbook, cellLevel0: CellStyle?,
        condStyles: List<ConditionalStyleHolder>
    ) {
        // A style created here is local and is not returned, so merged values reach the caller
        // only through a non-null cellLevel0. getComposedCellStyle always passes one.
        var cellLevel = cellLevel0
        if (null == cellLevel) {
            cellLevel = CellStyleImpl()
        }
        // Holders are applied in list order, so when several holders set the same property, the
        // last one in the list wins.
        for (i in condStyles.indices) {
            val cStyle: CellStyle?
            val condStyle = condStyles[i]
            // A conditional style with a mapped style name pulls up to six properties from that
            // named workbook style. Color-scale styles, and conditional ones without a mapped
            // name, use the holder's own bgColor and textColor instead.
            if (null != condStyle && (condStyle.isConditionalStyle || condStyle.isColorScaleStyle)) {
                if (condStyle.isConditionalStyle && null != condStyle.mappedstylename) {
                    val mapStyleName = condStyle.mappedstylename!!
                    // A missing named style yields null, and then every property check below is
                    // skipped for this holder.
                    cStyle = workbook.getCellStyle(mapStyleName)
                    if (null != cStyle && isPropertyPresent(cStyle.backgroundColor)) {
                        cellLevel.backgroundColor = cStyle.backgroundColor
                    }
                    if (null != cStyle && isPropertyPresent(cStyle.foreColor)) {
                        cellLevel.foreColor = cStyle.foreColor
                    }
                    if (null != cStyle && checkForStyle(cStyle.bold)) {
                        cellLevel.bold = cStyle.bold
                    }
                    if (null != cStyle && checkForStyle(cStyle.italic)) {
                        cellLevel.italic = cStyle.italic
                    }
                    if (null != cStyle && checkForStyle(cStyle.underLine)) {
                        cellLevel.underLine = cStyle.underLine
                    }
                    if (null != cStyle && checkForStyle(cStyle.strikeThrough)) {
                        cellLevel.strikeThrough = cStyle.strikeThrough
                    }
                } else {
                    if (isPropertyPresent(condStyle.bgColor)) {
                        cellLevel.backgroundColor = condStyle.bgColor
                    }
                    if (isPropertyPresent(condStyle.textColor)) {
                        cellLevel.foreColor = condStyle.textColor
                    }
                }
            } else {
                // Holders that are neither conditional nor color-scale contribute only bgColor at
                // this point.
                if (condStyle != null && isPropertyPresent(condStyle.bgColor)) {
                    cellLevel.backgroundColor = condStyle.bgColor
                }
            }
            // Runs for every holder whatever its type, so a holder's textColor overrides a fore
            // color taken from its mapped style in the same iteration.
            if (condStyle != null && isPropertyPresent(condStyle.textColor)) {
                cellLevel.foreColor = condStyle.textColor
            }
            // Text hiding is only turned on here, never reset, so a single hiding holder hides the
            // text.
            if (condStyle != null && condStyle.isTextHidden) {
                cellLevel.textHidden = true
            }
        }
    }

    /**
     * Treats null, empty and the literal text null as absent, so none of those values overwrite a
     * color.
     */
    private fun isPropertyPresent(value: String?): Boolean {
        return value != null && value != "" && value != "null"
    }

    /**
     * method to merge applied cell style with any style applied using
     * formula/utility after execution of client first actions
     *
     * @param wb        workbook containing the cell style
     * @param sheet     sheet containing the cell
     * @param row       row index of the cell
     * @param col       column index of the cell
     * @param appliedCS appliedCS applied cell style as part of metadata
     * @return merged cell style
     */
    private fun mergeCellStylewithClientFirstFormat(
        wb: Workbook,
        sheet: Sheet?,
        row: Int, col: Int, appliedCS: CellStyle?
    ): CellStyle? {
        var mergedCS = appliedCS
        // Client-first actions and grid actions are both looked up per workbook by resourceId.
        val clientFirstActionHolder = UserDataContainer.getClientFirstAction(wb.resourceId)
        val gridActions = UserDataContainer.getGridActions(wb.resourceId)
        val actionID = gridActions.responseQueue.lastExecutedActionId
        // Only the action right after the last executed one is checked. With lastExecutedActionId
        // 7 and lastClientActionId 9, action 8 is inspected. With lastClientActionId 7, nothing is
        // applied.
        val clientFirstActionId = actionID + 1
        if (clientFirstActionHolder != null && clientFirstActionId <= clientFirstActionHolder.lastClientActionId) {

            val actionResponse = clientFirstActionHolder.getClientFirstActionData(clientFirstActionId)
            if (null != actionResponse) {
                val associatedName = sheet!!.associatedName!!
                val isCFActionAppliedToCell = actionResponse
                    .isClientFirstActionForCell(associatedName, row, col)
                // Only a format operation that covers this cell on this sheet changes the style;
                // any other action leaves appliedCS as it was.
                if (actionResponse.isFormatOperation
                    && isCFActionAppliedToCell
                ) {
                    if (null == mergedCS) {
                        mergedCS = CellStyleImpl()
                    }
                    applyClientFirstCellStyle(actionResponse, mergedCS)
                }
            }
        }
        // Returns the same object it was given, updated in place, or a new style when none was given.
        return mergedCS
    }


    @JvmStatic
    fun convertColorCodeToInt ( colorCode : String?) : Int  {
        // rgba is tested before rgb because every rgba string also contains rgb and would
        // otherwise go to parseRGB. Any other string goes to GridUtils.parseColor.
        return if ( colorCode!=null && colorCode.contains("rgba") ) {
            GridUtils.parseRGBA(colorCode)
        } else if (colorCode!!.contains("rgb")) {
            GridUtils.parseRGB(colorCode)
        } else {
            GridUtils.parseColor(colorCode)
        }
    }

    @JvmStatic
    fun applyAlignmentToInputField(style: CellStyle, sheet: Sheet, startRow: Int, startCol: Int, fb: EditText) {
        // GridUtils.getAlign combines the style's alignments, the cell content and its hidden
        // state into one token. A token that matches none of the cases below leaves the field's
        // gravity unchanged.
        val alignmentForInputField = GridUtils.getAlign(style.verticalAlign, style.horizontalAlign, sheet.getCellContent(startRow, startCol),
                sheet.isCellContentHidden(startRow, startCol))
        if ("center" == alignmentForInputField) {
            fb.gravity = Gravity.CENTER
        } else if ("topleft" == alignmentForInputField) {
            fb.gravity = Gravity.TOP or Gravity.LEFT
        } else if ("centerleft" == alignmentForInputField) {
            fb.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        } else if ("bottomleft" == alignmentForInputField) {
            fb.gravity = Gravity.BOTTOM or Gravity.LEFT
        } else if ("topcenter" == alignmentForInputField) {
            fb.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        } else if ("bottomcenter" == alignmentForInputField) {
            fb.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        } else if ("topright" == alignmentForInputField) {
            fb.gravity = Gravity.TOP or Gravity.RIGHT
        } else if ("centerright" == alignmentForInputField) {
            fb.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        } else if ("bottomright" == alignmentForInputField) {
            fb.gravity = Gravity.BOTTOM or Gravity.RIGHT
        }
    }


    @JvmStatic
    fun checkForStyle(styleVal: String?): Boolean {
        // Stricter than isPropertyPresent: it also rejects none, and undefined or normal in any
        // letter case. For example, bold set to normal never overrides a base style.
        return styleVal != null && styleVal != "" && "null" != styleVal
                && "none" != styleVal && !styleVal.equals("undefined", ignoreCase = true) && !styleVal.equals("normal", ignoreCase = true)
    }
}
