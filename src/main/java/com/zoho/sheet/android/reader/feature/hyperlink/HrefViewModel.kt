/*
 * Works out which action options a tap on the grid should trigger. It passes the shared use case
 * an adapter built over the injected editor state. The adapter's mode flags, document state and
 * cell lookups read the injected mode objects and the workbook's active sheet live on each access.
 * getActionTileOption writes the tap-specific fields just before each call. The adapter is a
 * single instance, so each call overwrites the previous tap's values, and the injected fields must
 * be set before any adapter property is read.
 */
package com.zoho.sheet.android.reader.feature.hyperlink

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.feature.hyperlink.usecase.ActionTileUseCase
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import javax.inject.Inject

@ViewModelScope
class HrefViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var actionTileUseCase: ActionTileUseCase

    @Inject
    lateinit var documentState: DocumentState

    @Inject
    lateinit var editMode: EditMode

    @Inject
    lateinit var ocrMode: OcrMode

    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode

    @Inject
    lateinit var workbook: Workbook

    /**
     * Single reusable input object, so tap data stays here until the next getActionTileOption call
     * replaces it.
     */
    private val actionTileUseCaseInput: ActionTileUseCase.ActionTileUseCaseInput =
        object : ActionTileUseCase.ActionTileUseCaseInput() {

            override fun isMergeCell(row: Int, col: Int): Boolean {
                // Comparing with true turns a missing active sheet into false, so this query, like
                // the pick-list and checkbox ones, reports nothing when no sheet is active.
                return workbook.activeSheet?.isMergeCell(row, col) == true
            }

            // The empty setter drops writes; the getter always returns the current edit-mode
            // visibility, as the other derived mode flags do.
            override var isInEditMode: Boolean
                get() = editMode.isVisible
                set(value) {}

            override fun getCellContent(row: Int, col: Int): CellContent? {
                return workbook.activeSheet?.getCellContent(row, col)
            }

            override var isUnderOcrMode: Boolean
                get() = ocrMode.isUnderOcrMode
                set(value) {}

            override var isInRangeSelMode: Boolean
                get() = rangeSelectorMode.isVisible
                set(value) {}

            override var documentState: Int
                get() = this@HrefViewModel.documentState.stateValue
                set(value) {}

            override var zoom: Float
                get() = workbook.activeSheet?.zoom!!
                set(value) {}

            override fun hasPickList(row: Int, col: Int): Boolean {
                return workbook.activeSheet?.hasPickList(row, col) == true
            }

            // Plain backing fields, unlike the derived flags above, so they keep whatever
            // getActionTileOption last stored.
            override var range: Range<*>? = null
            override var prevRange: Range<Any>? = null
            override var isUserGeneratedTap: Boolean = false
            override var activeCell: Range<*>? = null
            override var tapType: Int = 0
            override var tapCount: Int = 0

            override fun containsCheckBox(rng: Range<*>): Boolean {
               // Only the range's first row and column is checked, so a multi-cell selection
               // counts as a checkbox when its first cell holds one.
               return workbook.activeSheet?.hasCheckbox(rng.startRow, rng.startCol) == true
            }
        }

    /**
     * Copies the tap details into the shared adapter and returns the use case's option codes, for
     * example an empty list when the tap is not user generated.
     */
    fun getActionTileOption(
        range: Range<*>?, prevRange: Range<Any>?, userGeneratedTap: Boolean,
        activeCell: Range<*>?, tapType: Int, tapCount: Int
    ): ArrayList<Int> {

        actionTileUseCaseInput.range = range
        actionTileUseCaseInput.prevRange = prevRange
        actionTileUseCaseInput.documentState = documentState.stateValue
        actionTileUseCaseInput.activeCell = activeCell
        actionTileUseCaseInput.tapType = tapType
        actionTileUseCaseInput.tapCount = tapCount
        actionTileUseCaseInput.isUserGeneratedTap = userGeneratedTap
        return actionTileUseCase.determineOnTapVisibleOptions(actionTileUseCaseInput)
    }
}
