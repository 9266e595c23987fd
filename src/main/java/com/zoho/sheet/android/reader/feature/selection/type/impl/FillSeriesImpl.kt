/*
 * Maps fill-handle gestures onto the sheet's active info. Event 0 records the active range as a
 * fill, and event 1 predicts the starting range from the touch. Event 2 reshapes the range with
 * the given id on each move and stores it as a selection. Event 3 records the final fill, with a
 * direction and span taken from the handle point, and may widen the selection. The predictor's
 * fixed range is shared state: onFill and onStart set it, and onStop reads it, so one of them must
 * run first.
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
import com.zoho.sheet.android.utils.ZSLogger

class FillSeriesImpl(var tapType: Int) : Selection {
    /**
     * This is the one predictor kept for the whole gesture, so the fixed range set in onFill or
     * onStart is still there at onStop.
     */
    var rangePredictor: RangePredictor = RangePredictor(tapType, true)

    override fun getRange(workbook:Workbook, sheet: Sheet, csb : CustomSelectionBox, rangeId: Int, x: Float, y: Float ,  point:Int , eventType: Int , isInNamedRangeMode :Boolean): Range<SelectionProps> {

        // event types: 0 fill, 1 drag start, 2 drag, 3 drag stop
        return when (eventType) {
            0 -> {
                onFill(sheet) as Range<SelectionProps>
            }
            1 -> {
                onStart(workbook ,sheet, x, y, point) as Range<SelectionProps>
            }
            2 -> {
                onDrag(workbook,sheet, csb, rangeId, x, y) as Range<SelectionProps>
            }
            3 -> {
                onStop(workbook ,sheet,csb, rangeId, x, y,point) as Range<SelectionProps>
            }
            else -> {
                // An unknown event type yields a zero-cornered range rather than null.
                RangeImpl(0, 0, 0, 0)
            }
        }

    }

    private fun onFill(sheet: Sheet): Range<*> {
        ZSLogger.LOGD(FillSeriesImpl::class.java.simpleName , "onFill ")

        var range =  sheet.activeInfo.activeRange as Range<SelectionProps>
        // The fill is stored with span 0 before the predictor takes the range as its fixed range,
        // then stored again with -1.
        sheet.activeInfo.addFill(range , range.property!!.id  ,range.property!!.type!!, 0)
        rangePredictor.setFixedRange(sheet, range)
        sheet.activeInfo.addFill(range , range.property!!.id  ,range.property!!.type!!,  -1)
        return range
    }

    private fun onStart(workbook:Workbook,sheet: Sheet, dragX: Float, dragY: Float, point:Int ) : Range<*> {
        // Relies on a fill recorded earlier, for example by onFill. If there is no fill range, the
        // cast throws.
        var range = sheet.activeInfo.fillRange as Range<SelectionProps>
        rangePredictor.setFixedRange(sheet, range)
        ZSLogger.LOGD(FillSeriesImpl::class.java.simpleName , "onStart $point $range")

        // The handle point and the fill range are passed to the predictor; a null prediction
        // throws here.
        var newPos = rangePredictor.getRange(workbook, sheet, dragX, dragY, point, range)!!
        var startRow  =  newPos.startRow
        var startCol =  newPos.startCol
        var endRow =  newPos.endRow
        var endCol =  newPos.endCol
        val rng = RangeImpl<Any>(startRow, startCol, endRow,endCol)

       var property =  range!!.property!!
        // The new range shares the fill range's property object, so its id and type carry over.
        rng.property = property
        return rng
    }
    private fun onDrag (workbook:Workbook,sheet: Sheet, csb : CustomSelectionBox, id :Int, dragX:Float , dragY:Float) : Range<*>
    {

        // The id must name a range in the active info, or this throws.
        val range: Range<SelectionProps> = sheet.activeInfo.getRange(id)!!
        var  range1 = rangePredictor.modify(workbook, sheet,csb , dragX ,dragY ,  range)!!
        var startRow  =  range1.startRow
        var startCol =  range1.startCol
        var endRow =  range1.endRow
        var endCol =  range1.endCol
        var srange = RangeImpl<SelectionProps>(startRow, startCol, endRow,endCol)

        var property =  range.property!!
        srange.property= property
        // The reshaped range is stored under the original id and type, so the selection follows
        // the drag live.
        sheet.activeInfo.addSelection(srange , srange.property!!.id , srange.property!!.type!!)

        return srange
    }

    private fun onStop (workbook:Workbook, sheet: Sheet,csb:CustomSelectionBox, id :Int, dragX:Float , dragY:Float, point :Int) : Range<*> {
        val range = sheet.activeInfo.getRange(id)
        // Read before modify runs, so the span comes from the range fixed at the start of the
        // gesture.
        val fixedRange = rangePredictor.fixedRange
        var  range1 = rangePredictor.modify(workbook, sheet,csb , dragX ,dragY ,  range)!!
        var startRow  =  range1.startRow
        var startCol =  range1.startCol
        var endRow =  range1.endRow
        var endCol =  range1.endCol
        var srange = RangeImpl<SelectionProps>(startRow, startCol, endRow,endCol)

        var property =  range!!.property!!
        srange.property= property
        var span = 0
        var direction = ""
        // handle positions: 1 top, 3 right, 5 bottom, 7 left
        when (point) {
            1 ->   {
                // Vertical handles take the fixed range's rowSpan plus one, so a rowSpan of 2
                // gives a span of 3. Horizontal handles use colSpan the same way, and any other
                // point keeps span 0.
                span = fixedRange!!.rowSpan +1
                direction = "TO_TOP" }
            3 -> {
                span = fixedRange!!.colSpan +1
                direction = "TO_RIGHT"
            }
            5 -> {
                span = fixedRange!!.rowSpan+1
                direction = "TO_BOTTOM"
            }
            7 -> {
                span = fixedRange!!.colSpan+1
                direction = "TO_LEFT"
            }
        }

        sheet.activeInfo.addFill (srange ,srange.property!!.id , direction , span )
        // With tapType 0 the fill is recorded first, with the dragged bounds, and only then are
        // the selection bounds replaced by the sheet's extended range.
        if(tapType == 0) {
            var predictedRange = sheet.getExtendedRange(srange.startRow, srange.startCol, srange.endRow, srange.endCol)!!
            srange.startRow = predictedRange.startRow
            srange.startCol = predictedRange.startCol
            srange.endRow = predictedRange.endRow
            srange.endCol = predictedRange.endCol
        }
            sheet.activeInfo.addSelection(srange, srange.property!!.id, srange.property!!.type!!)
        ZSLogger.LOGD(FillSeriesImpl::class.java.simpleName , "onStop $srange")

        return srange
    }

}
