/*
 * Declares twelve small callback interfaces grouped under OnTapListener, which itself has no
 * members. The Before hooks carry at most a tap type. The After hooks receive the current Sheet,
 * which their signatures make non-null, together with nullable ranges, selection boxes and
 * MotionEvents that an implementer must handle when absent. A listener opts into a moment by
 * implementing only that nested interface.
 */
package com.zoho.sheet.android.reader.feature.selection

import android.view.MotionEvent
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.sheet.Sheet

/**
 * The hooks SelectionView calls on the listeners in its tapListener list, one interface per moment of a tap or a
 * drag; a listener implements the ones it needs.
 */
interface OnTapListener {
    interface BeforeOnTap {
        fun beforeOnTap(tapType: Int)
    }

    interface AfterOnTap {
        /**
         * activeCell and prevRange are typed with SelectionProps and rangeSelection with Any; any
         * of these, the selection box and the MotionEvent may be null.
         */
        fun afterOnTap(sheet: Sheet, activeCell: Range<SelectionProps>?, xVal: Float, yVal: Float, rangeSelection: Range<Any>?,
                       userGeneratedTap: Boolean, tapType: Int, prevRange: Range<SelectionProps>?, selectionBox: CustomSelectionBox?,
                       motionEvent: MotionEvent?)
    }

    interface AfterSingleTap {
        fun afterSingleTap(oleObject: OleObject?)
    }

    interface BeforeOnStart {
        fun beforeOnStart()
    }

    interface AfterOnStart {
        fun afterOnStart(curSheet: Sheet, selBoxView: CustomSelectionBox?, rng: Range<SelectionProps>?)
    }

    interface AfterOnDrag {
        fun afterOnDrag(onDrag: Boolean, selBoxView: CustomSelectionBox?, currRangePosEntity: Range<SelectionProps>?,
                        rangeCopy: Range<Any>?, curSheet: Sheet)
    }

    interface BeforeOnStop {
        fun beforeOnStop()
    }

    interface AfterOnStop {
        fun afterOnStop(x: Float, y: Float, curSheet: Sheet, selectionBox: CustomSelectionBox?, range: Range<SelectionProps>?,
                        isFillSeriesInsideSelection: Boolean, motionEvent: MotionEvent?)
    }

    interface BeforeSetTapSelection {
        /**
         * This hook and BeforeUpdateSelectionRange hand back a CustomSelectionBox instead of
         * receiving one, and null is a legal return.
         */
        fun beforeSetTapSelection(): CustomSelectionBox?
    }

    interface BeforeUpdateSelectionRange {
        fun beforeUpdateSelectionRange(): CustomSelectionBox?
    }

    interface AfterUpdateSelectionRange {
        /**
         * Unlike actCell, rng is non-null here, so callers must always pass a range.
         */
        fun afterUpdateSelectionRange(actCell: Range<SelectionProps>?, rng: Range<Any>)
    }

    /**
     * The only interface with two methods; dispatchOnTapToChildren also requires a non-null range
     * and returns a Boolean to its caller.
     */
    interface DispatchOnTap {
        fun notifyNewCellEdit(curSheet: Sheet, actCellRng: Range<SelectionProps>?, isContentChanged: Boolean)
        fun dispatchOnTapToChildren(curSheet: Sheet, selBoxView: CustomSelectionBox?, rng: Range<SelectionProps>): Boolean
    }
}
