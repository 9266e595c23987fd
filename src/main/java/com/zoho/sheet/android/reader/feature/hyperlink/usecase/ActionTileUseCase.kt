/*
 * Turns a grid tap into a list of integer option codes that tell the caller what to do: open a
 * hyperlink, show a context menu, offer a call, date/time picker or location tile, or adjust a tap
 * counter. determineOnTapVisibleOptions reads everything through the abstract input and returns an
 * empty list when no option applies. A repeat tap on the same range acts on the parity of the tap
 * count. A tap on a new range resets the count and, for a single or merged cell, may add one tile
 * chosen by the cell's type and format.
 */
package com.zoho.sheet.android.reader.feature.hyperlink.usecase

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.utils.ZSLogger
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject

@ViewModelScope
class ActionTileUseCase @Inject constructor() {
    /**
     * Distinct codes from 0 to 6 placed in the returned list, which may hold several, with
     * RESET_TAP_COUNT first whenever present.
     */
    companion object {
        const val SHOW_CALL_OPTION : Int = 0
        const val SHOW_DATE_TIME_PICKER : Int = 1
        const val SHOW_LOCATION_TILE : Int = 2
        const val SHOW_HYPERLINK : Int = 3
        const val INCR_TAP_COUNT : Int = 4
        const val SHOW_CONTEXT_MENU : Int = 5
        const val RESET_TAP_COUNT : Int = 6
    }

    fun determineOnTapVisibleOptions(input: ActionTileUseCase.ActionTileUseCaseInput): ArrayList<Int> {
        val visibleOptions = ArrayList<Int>()

        if (input.isUserGeneratedTap && !input.isInEditMode && input.activeCell != null) {
            // A checkbox at the active cell's first row and column suppresses every option.
            if (input.containsCheckBox(input.activeCell!!)) return visibleOptions
            var cellContent =
                input.getCellContent((input.activeCell!!).startRow, (input.activeCell!!).startCol)
            var isPhone = false
            var isHyperLink = false
            // A hyperlink counts only when its text is non-empty; the hyperlink branches also
            // require non-empty display text.
            if (cellContent != null && cellContent.hyperLink != null) {
                isHyperLink = cellContent.hyperLink!!.length > 0
            }

            if (null != cellContent && null != cellContent.hyperLink) {
                isPhone = cellContent.hyperLink!!.contains("tel:")
            }
            // With no selected range nothing is added, even for a hyperlinked active cell.
            if (input.range != null) {
                ZSLogger.LOGD(
                    "ActionTilePresenter",
                    "show context menu ${input.tapType}"
                )
                // Same range with tap type 0 is a repeat tap. For example, outside OCR and range
                // selection, tapCount 2 on a linked cell with visible text returns
                // [SHOW_HYPERLINK], while tapCount 3 returns [SHOW_CONTEXT_MENU].
                @Suppress("UNCHECKED_CAST")
                if (input.prevRange?.isEquals(input.range!! as Range<Any>) == true
                    && input.tapType == 0
                ) {
                    if (input.tapCount % 2 == 0) {
                        if (isHyperLink && cellContent != null && cellContent.displayValue
                                .let { it?.isNotEmpty() } == true
                        ) {
                            if (!input.isUnderOcrMode) {
                                ZSLogger.LOGD(
                                    ActionTileUseCase::class.java.getSimpleName(),
                                    "calling show hyper link : 648 "
                                )
                                visibleOptions.add(SHOW_HYPERLINK)
                                return visibleOptions
                            }
                        }
                        // Reached with no displayable link or under OCR mode, where the list stays
                        // empty.
                        if (!input.isUnderOcrMode) {
                            visibleOptions.add(INCR_TAP_COUNT)
                        }
                        return visibleOptions
                    }

                    if (!input.isUnderOcrMode && !input.isInRangeSelMode) {
                        visibleOptions.add(SHOW_CONTEXT_MENU)
                    }
                    return visibleOptions
                }

                // Tap types 1, 2 and 4 go straight to the context menu, which OCR and
                // range-selection modes suppress.
                if (input.tapType == 1
                    || (input.tapType == 2 || input.tapType == 4)
                ) {
                    if (!input.isUnderOcrMode && !input.isInRangeSelMode) {
                        visibleOptions.add(SHOW_CONTEXT_MENU)
                    }
                }else {
                    // Any other tap, including a first tap on a new range, resets the counter
                    // first; a displayable hyperlink then yields [RESET_TAP_COUNT, SHOW_HYPERLINK]
                    // in any mode.
                    visibleOptions.add(RESET_TAP_COUNT)
                    if (isHyperLink && cellContent != null && cellContent.displayValue
                            .let { it?.isNotEmpty() } == true
                    ) {
                        visibleOptions.add(SHOW_HYPERLINK)
                        return visibleOptions
                    }
                    if (!input.isUnderOcrMode && !input.isInRangeSelMode) {
                        visibleOptions.add(INCR_TAP_COUNT)
                        // Tiles apply only to a single cell or a range starting on a merged cell,
                        // and they read content at the range's start rather than the active cell.
                        if ((input.range!!.isSingleCell()
                                    || input.isMergeCell(
                                input.range!!.startRow,
                                input.range!!.startCol
                            ))
                        ) {
                            cellContent = input.getCellContent(
                                input.range!!.startRow,
                                input.range!!.startCol
                            )
                            // "149" is the regional type attribute of the format pattern
                            var cellFmtPattern = " "
                            // A pattern that fails to parse or lacks the key leaves the
                            // placeholder " ", so only the cell type can then mark a phone number.
                            try {
                                cellFmtPattern =
                                    if (cellContent?.getPattern() != null && JSONObject(cellContent.getPattern().toString())
                                            .has(
                                                "149"
                                            )
                                    )
                                        JSONObject(cellContent.getPattern().toString())
                                            .getString(
                                                "149"
                                            ) else " "
                            } catch (e: JSONException) {
                            }

                            val phone =
                                cellContent != null && (cellContent.type == CellContent.Type.PHONE_NUMBER
                                        || cellFmtPattern.equals("PhoneNumber"))
                            val hasPicklist = input.hasPickList(
                                (input.range!!).startRow,
                                (input.range!!).startCol
                            )

                            // Phone wins, so at most one of call, picker or location is added; a
                            // phone cell on a fresh tap yields [RESET_TAP_COUNT, INCR_TAP_COUNT,
                            // SHOW_CALL_OPTION].
                            if (phone) {
                                visibleOptions.add(SHOW_CALL_OPTION)
                            } else if (!hasPicklist && ((input.documentState == 2
                                        || input.documentState == 7) &&
                                cellContent != null && (cellContent.type == CellContent.Type.DATE || cellContent.type == CellContent.Type.DATETIME
                                        || cellContent.type == CellContent.Type.TIME) ||
                               checkForFormatType(cellContent))
                               ) {
                                // Since && groups before ||, the document-state test guards only
                                // the cell-type check, so a DURATION-formatted cell gets the
                                // picker in any document state; a pick list blocks both paths.
                                visibleOptions.add(SHOW_DATE_TIME_PICKER)
                            }else if (!hasPicklist && cellContent != null && (cellContent.type
                                        == CellContent.Type.ZIPCODE || cellContent.type == CellContent.Type.ZIPCODE4)
                            ) {
                                visibleOptions.add(SHOW_LOCATION_TILE)
                            }
                        }
                    }
                }
            }
        }
        return visibleOptions
    }

    /**
     * True only for the format types DATE, DATETIME, TIME and DURATION; a null format type gives
     * false.
     */
    fun checkForFormatType(cellContent: CellContent?): Boolean {
        val cellFormat = GridUtils.getCellFormatType(cellContent)
        cellFormat?.let {
            if (cellFormat == "DATE"
                || cellFormat.equals("DATETIME")
                || cellFormat.equals("TIME")
                || cellFormat.equals("DURATION")
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Filled in by the caller per tap: range fields, tap type and count describe the tap, and the
     * functions query cells by row and column.
     */
    abstract class ActionTileUseCaseInput {
        abstract var range: Range<*>?
        abstract var prevRange: Range<Any>?
        abstract var documentState: Int
        abstract var activeCell: Range<*>?
        abstract var isInEditMode: Boolean
        abstract var isUnderOcrMode: Boolean
        abstract var isInRangeSelMode: Boolean
        abstract var isUserGeneratedTap: Boolean
        abstract var tapType: Int
        abstract var tapCount: Int
        abstract var zoom: Float
        abstract fun hasPickList(row: Int, col: Int): Boolean
        abstract fun containsCheckBox(rng: Range<*>): Boolean
        abstract fun isMergeCell(row: Int, col: Int): Boolean
        abstract fun getCellContent(row: Int, col: Int): CellContent?

    }
}
