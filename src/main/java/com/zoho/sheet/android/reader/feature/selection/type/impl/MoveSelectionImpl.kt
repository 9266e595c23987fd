/*
 * Moves the current selection without changing its size while a finger drags it. onStart records
 * the active cell and the cell under the finger as a pivot. Each drag or stop event then finds the
 * new cell under the finger and shifts the selection by the pivot's movement, keeping each axis
 * inside the workbook limits. onStop also sets the shifted active cell back on the sheet.
 * pivotCell and activeCell are shared between calls, so onStart must run before drag or stop
 * events.
 */
package com.zoho.sheet.android.reader.feature.selection.type.impl

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.feature.selection.RangePredictor
import com.zoho.sheet.android.reader.feature.selection.type.Selection

class MoveSelectionImpl(sheet:Sheet, tapType: Int) : Selection {
    var sheet :Sheet
    var tapType :Int
    var rangePredictor: RangePredictor
    /**
     * The last cell under the finger; each move is measured from it.
     */
    var pivotCell :Range<*>? = null
    /**
     * The active cell captured at start and shifted along with each move.
     */
    var activeCell : Range<*>? = null


    init {
        this.sheet  = sheet
        this.tapType = tapType
        this.rangePredictor = RangePredictor( this.tapType,true)
    }
    override fun getRange(workbook:Workbook,sheet: Sheet, csb : CustomSelectionBox, rangeId: Int, x: Float, y: Float ,  point:Int , eventType:Int , isInNamedRangeMode:Boolean): Range<SelectionProps> {
        // The sheet passed to each call replaces the one given to the constructor.
        this.sheet = sheet
        // event types: 0 current selection, 1 drag start, 2 drag, 3 drag stop
        return when (eventType) {
            0 -> {
                // Event 0 returns the active range unchanged and sets no pivot.
                sheet.activeInfo.activeRange
            }
            1 -> {
                onStart(workbook, x, y) as Range<SelectionProps>
            }
            2 -> {
                onDrag(workbook,x, y) as Range<SelectionProps>
            }
            3 -> {
                onStop(workbook ,x, y) as Range<SelectionProps>
            }
            else -> {
                RangeImpl(0, 0, 0, 0)
            }
        }

    }


    private fun onStart(workbook:Workbook, dragX: Float, dragY: Float ): Range<*> {
        // returns the activeRange
        val rng = sheet.activeInfo.activeRange!!
        activeCell = sheet.activeInfo.activeCellRange
        // Unlike the fill case, the predictor is given point -1 and no fixed range.
        pivotCell = rangePredictor.getRange(workbook, sheet, dragX, dragY, -1,null)
        return rng

    }
    private fun onDrag(workbook: Workbook, dragX:Float, dragY:Float) : Range<*>
    {
        val curRange = sheet.activeInfo.activeRange
        val rng = rangePredictor.getRange(workbook, sheet, dragX, dragY, -1,null)
        val range = predictRangeFromPivot(workbook ,curRange as Range<*>, rng)
        sheet.activeInfo.addSelection(range as Range<SelectionProps> , curRange.property!!.id , curRange.property!!.type!!)
        return range
    }

    private fun onStop(workbook: Workbook, dragX:Float, dragY:Float) : Range<*>
    {
        val curRange = sheet.activeInfo.activeRange
        val rng = rangePredictor.getRange(workbook, sheet, dragX, dragY, -1,null)
        val range = predictRangeFromPivot(workbook ,curRange as Range<*>, rng)
        sheet.activeInfo.addSelection(range as Range<SelectionProps> , curRange.property!!.id  ,curRange.property!!.type!!   )
        // Throws if onStart never set activeCell.
        sheet.setActiveCell(activeCell as Range<SelectionProps>)
        return  range
    }

    private fun predictRangeFromPivot(workbook: Workbook,curRange :Range<*>,  rng: Range<*>?):Range<*>{
        var curStart =  curRange.startRow
        var curEnd =  curRange.endRow
        var curStartCol =  curRange.startCol
        var curEndCol =  curRange.endCol
        // The bounds are normalized so that the distances below are never negative.
        if (curStart > curEnd)
        {
            val temp=curEnd
            curEnd=curStart
            curStart=temp
        }
        if (curStartCol > curEndCol)
        {
            val temp=curEndCol
            curEndCol=curStartCol
            curStartCol=temp
        }
        val row2 = pivotCell?.startRow
        val col2 =  pivotCell?.startCol


        // Rows from the pivot up and down to the selection's edges. For rows 3..6 with pivot row
        // 4, top is 1 and down is 2, so a finger on row 10 gives rows 9..12. This throws if no
        // pivot was set.
        val top = row2?.minus(curStart)!!
        val down = curEnd -  row2
        var w1 = col2?.minus(curStartCol)!!
        var w2 = curEndCol - col2

        // Offsets of the active cell from the range's start and end, taken from the range as
        // stored, not the normalized copy.
        val prl = activeCell!!.startRow - curRange.startRow // previous selection r1,c1
        val psc = activeCell!!.startCol - curRange.startCol
        val pecl =curRange.endCol - activeCell?.startCol!! // prev end col
        val perw = curRange.endRow - activeCell?.startRow!! // prev end row

        var rstart:Int
        var rend:Int
        var cstart:Int
        var cend:Int
        // If the shifted rows would leave 0..maxPermittedRows-1, the rows stay where they were, so
        // the move is blocked on that axis only. Columns are checked separately.
        if (rng!!.startRow-top >= 0 && rng.startRow+down <= workbook.maxPermittedRows-1)
        {
            rstart = rng.startRow-top
            rend = rng.startRow+down
        }else{
           rstart =   curRange.startRow
            rend  =  curRange.endRow
        }

        if (rng.startCol-w1 >= 0 && rng.startCol+w2 <= workbook.maxPermittedCols-1)
        {
            cstart = rng.startCol-w1
            cend = rng.startCol+w2
        }
        else
        {
            cstart = curRange.startCol
            cend  = curRange.endCol
        }
        // The pivot advances so the next move is measured from this cell.
        pivotCell = rng
        activeCell = RangeImpl<Any>(rstart+prl  ,cstart+psc  ,rend-perw , cend-pecl)

        // The result keeps the original height and width whenever the move was allowed.
        return RangeImpl<Any>(rstart, cstart, rend,cend)


    }

}
