/*
 * Nests small single-method listener interfaces, one per selection or grid event (view init,
 * double tap, drag start, scrollbar touch, scroll, long-press drop, tap up, grid scroll, grid size
 * change). A class can implement only the events it handles.
 */
package com.zoho.sheet.android.reader.feature.selection

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps

/**
 * Has no members of its own and serves only as a namespace for the callback interfaces below.
 */
interface OnEditListener {

    interface AfterInitView{
        fun onInitView(rng: Range<SelectionProps>?, activeCellRange: Range<SelectionProps>?)
    }

    interface BeforeDoubleTap{
        fun beforeDoubleTap()
    }

    interface AfterDoubleTap{
        fun afterDoubleTap(chainCompleted : Boolean)
    }

    /**
     * The dragged range and the active id are both nullable, so implementers must handle a drag
     * that starts with neither.
     */
    interface AfterDragStart{
        fun onDragStart(range : Range<Any>? , activeId : Int?)
    }

    interface HorizontalScrollBarTouched{
        fun onHorizontalScrollBarTouched(action : Int)
    }

    interface OnScroll{
        fun onScroll()
    }

    interface LongPressDrop{
        fun onLongPressDrop(range: Range<Any>? , dragAndDropRange: Range<SelectionProps>?)
    }

    interface AfterTapup{
        fun afterTapup()
    }
    interface ScrollGrid{
        fun beforeScrollGrid()
    }
    interface GridSizeChanged {
        fun onGridSizeChanged()
    }

}
