/*
 * Decides which context menu entries to offer for the current selection, returning them as string
 * resource ids in display order. determineVisibleOptionsForRange first checks the selection's
 * top-left cell for a note. It then narrows the choice step by step: by document state,
 * whole-sheet selection, edit permissions, protection or pivot status, offline mode and
 * multi-selection mode. ContextMenuUseCaseInput is the contract the caller implements to supply
 * these flags and cell lookups. The use case only reads from it and keeps no state of its own.
 */
package com.zoho.sheet.android.reader.feature.contextmenu.usecase

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ReaderViewModelScope
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject

@ReaderViewModelScope
open class ContextMenuUseCase @Inject constructor() {
    /**
     * Builds a fresh list on every call, and the list can be empty. Example: an editable,
     * unlocked, unprotected single cell with a note, online and not in multi-selection mode,
     * yields [show_note, copy, share_as].
     */
    open fun determineVisibleOptionsForRange(input: ContextMenuUseCaseInput):ArrayList<Int>{
        var activeCell:Range<*>? = input.activeCell
        val optionList : ArrayList<Int> = ArrayList<Int>()
        if(activeCell == null){
            activeCell = RangeImpl<Any>(input.activeRange.startRow,input.activeRange.startCol, input.activeRange.startRow,input.activeRange.startCol)
        }
        var linksAvailable:Boolean = false
        var isNoteAvailable:Boolean = false
        // A note is looked up only for a single cell or a merged top-left cell, so a multi-cell
        // unmerged selection never offers Show note.
        if (input.activeRange.isSingleCell || input.isMergeCell(input.activeRange.startRow,input.activeRange.startCol)) {
            val cellContent: CellContent? = input.getCellContent(input.activeRange.startRow, input.activeRange.startCol)
            // A null CellContent, such as an empty cell, counts as having no note.
            isNoteAvailable = if(cellContent != null && cellContent.hasNote()) true else false
            val hyperLink : String? = cellContent?.hyperLink
            if(hyperLink != null) {
               linksAvailable = if (hyperLink.isNotEmpty() && !input.isCol && !input.isRow && !input.activeRange.isSingleCell!! && !input.isMergeCell(input.activeRange.startRow,input.activeRange.startCol)) true else false
            }
        }
        val documentState = input.documentState
        // 0: network connection lost
        if(documentState == 0){
            ZSLogger.LOGD("ReaderContextMenuUseCase","determineVisibleOptionsForRange input.documentState == DocLoadView.DOCUMENT_STATE_NETWORK_CONNECTION_LOST")
            if(isNoteAvailable) {
                optionList.add(R.string.show_note_label)
            }
            return optionList
        }
        // A whole-sheet selection gets only Copy, and only when editing is enabled and the
        // document is online; notes and sharing are never offered for it.
        if(input.isSheet){
            if(input.isEditEnabled && !input.isOffline){
                optionList.add(R.string.copy_label)
            }
            return optionList
        }else{
            if(input.isEditable && !input.isSheetLocked && input.isEditEnabled){
                // For a normal range, multi-selection mode hides Copy. For a protected or pivot
                // range, Copy stays available online even in multi-selection mode.
                if(!input.isProtected(input.activeRange) && !input.isPivotRange(input.activeRange)) {
                    if(isNoteAvailable){
                        optionList.add(R.string.show_note_label)
                    }
                    if(!input.isInMultiSelectionMode && !input.isOffline) {
                        optionList.add(R.string.copy_label)
                    }
                } else {
                    if(isNoteAvailable){
                        optionList.add(R.string.show_note_label)
                    }
                    if(!input.isOffline) {
                        optionList.add(R.string.copy_label)
                    }
                }
            }
            else{
                // In this read-only branch, Copy is listed before Show note, which is the reverse
                // of the editable branches.
                ZSLogger.LOGD("ReaderContextMenuUseCase","determineVisibleOptionsForRange readOnlyDoc || lockedSheet || edit disabled")
                if(!input.isOffline) {
                    optionList.add(R.string.copy_label)
                }
                if(isNoteAvailable){
                    optionList.add(R.string.show_note_label)
                }
            }
            // Share as is always appended last for cell selections that are not whole rows or
            // columns, whatever the offline or edit state.
            if(!input.isCol && !input.isRow && !input.isSheet) {
                optionList.add(R.string.share_as_label)
            }
        }
        return optionList
    }

    /**
     * Caller-implemented view of the sheet and selection. Row and column helpers take and return
     * indices in the sheet's own coordinates.
     */
    abstract class ContextMenuUseCaseInput{
        abstract fun getNextVisibleRow(row: Int): Int
        abstract var isInMultiSelectionMode: Boolean

        abstract val activeCell: Range<*>?
        abstract val isCol: Boolean
        abstract val isEditEnabled: Boolean
        abstract val isEditable: Boolean
        abstract val isOffline: Boolean
        abstract val isRemote: Boolean
        abstract val isSheetLocked: Boolean
        abstract val activeRange: Range<*>
        abstract val isSheet: Boolean
        abstract val isCommentable: Boolean
        abstract val isRow: Boolean
        /**
         * The use case treats 0 as connection lost and every other value as a normal state.
         */
        abstract var documentState: Int
        abstract fun getCellContent(row: Int, col: Int): CellContent?
        abstract fun isColHidden(activeRange: Range<*>): Boolean
        abstract fun isRowHidden(activeRange: Range<*>): Boolean
        abstract fun isProtected(activeRange: Range<*>): Boolean
        abstract fun isMergeCell(row: Int, col: Int): Boolean
        abstract fun getNextVisibleColumn(col: Int): Int
        abstract fun getPrevVisibleRow(row: Int): Int
        abstract fun getPrevVisibleCol(col: Int): Int
        abstract var lastClickedMenuItem: Int
        abstract fun isPivotRange(activeRange: Range<*>): Boolean
        abstract var maxCols: Int
        abstract var maxRows: Int
        abstract var hasRangeServerClip: Boolean
        abstract var hasPrimaryClip: Boolean
    }
}
