/*
 * Keeps the selection boxes drawn over the grid: one main box, optional active-cell, cell-edit and
 * copy/paste boxes, and a list of temporary boxes, creating new boxes already wired to the grid
 * manager. Redraws fan out from updateAllSelectionBoxView to every held box, while touch
 * hit-testing and header highlighting look only at the temporary list and the main box. Header
 * highlighting rebuilds two flat float arrays of rectangles, four values each, for painting row
 * and column headers. mainSelectionBox is lateinit, so it must be assigned before any method that
 * reads it runs.
 */
package com.zoho.grid.android.zgridview.grid.selection

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.grid.GridManager

class SelectionBoxHolder(
    private val context: Context,
    private val gridManager: GridManager,
) {
    internal lateinit var mainSelectionBox: CustomSelectionBox
    internal var cellEditSelectionBox: CustomSelectionBox? = null
    internal var copyPasteSelectionBox: CustomSelectionBox? = null
    /**
     * Gates refreshing of copyPasteSelectionBox; set only by createCopyPasteBox and cleared only
     * by removeCopyPasteBox.
     */
    private var isCopyPasteSelectionBoxEnabled: Boolean = false
    internal var activeCellSelectionBox: CustomSelectionBox? = null
    internal var temporarySelectionBoxArray = ArrayList<CustomSelectionBox>()
    /**
     * Both arrays hold left, top, right, bottom quadruples back to back, so two rectangles take
     * eight floats.
     */
    internal var cellSelectionPoints: FloatArray = FloatArray(0)
    internal var headerSelectionPoints: FloatArray = FloatArray(0)

    /**
     * Null optional boxes are skipped; the copy/paste box also needs its enabled flag to be
     * refreshed.
     */
    internal fun updateAllSelectionBoxView() {
        activeCellSelectionBox?.updateSelectionView()
        mainSelectionBox.updateSelectionView()
        for (box in temporarySelectionBoxArray) {
            box.updateSelectionView()
        }
        cellEditSelectionBox?.updateSelectionView()
        if (copyPasteSelectionBox != null && isCopyPasteSelectionBoxEnabled) {
            copyPasteSelectionBox?.updateSelectionView()
        }
    }

    internal fun setSelectionType(type: Int) {
        mainSelectionBox.selectionType = type
    }

    private fun getSelectionBoxArray(): ArrayList<CustomSelectionBox> {
        return temporarySelectionBoxArray
    }

    fun setCellEditSelectionBox(cellEditSelectionBox: CustomSelectionBox?) {
        this.cellEditSelectionBox = cellEditSelectionBox
    }

    /**
     * The box is not added to the temporary list here; callers must pass it to addSelectionBoxView
     * or keep it themselves. With a null range the box keeps whatever bounds its constructor gives
     * it.
     */
    internal fun createSelectionBox(
        rng: GRange<*>?,
        type: String,
    ): CustomSelectionBox {
        val box = CustomSelectionBox(
            context,
            type,
            gridManager.gridViewController,
        )
        setGridManagerListener(box)
        if (rng != null) {
            box.updateSelectionBox(
                rng.startRow,
                rng.endRow,
                rng.startCol,
                rng.endCol,
            )
        }
        return box
    }

    private fun setGridManagerListener(box: CustomSelectionBox) {
        box.setGridManagerListner(gridManager)
    }

    internal fun createCopyPasteBox(range: GRange<*>?): CustomSelectionBox {
        copyPasteSelectionBox =
            createSelectionBox(range, "CopyPaste")
        isCopyPasteSelectionBoxEnabled = true
        return copyPasteSelectionBox!!
    }

    /**
     * A held box is reused: it is moved only when range is non-null, but its type, touchability
     * and handle visibility are reset on every call. A newly created box gets no touchable or
     * handle settings from this method.
     */
    internal fun createActiveRangeBox(range: GRange<*>?): CustomSelectionBox {
        if (activeCellSelectionBox != null) {
            if (range != null) {
                activeCellSelectionBox!!.updateSelectionBox(
                    range.startRow,
                    range.endRow,
                    range.startCol,
                    range.endCol,
                )
            }
            activeCellSelectionBox!!.setSelectionBoxType("ActiveCellSelection")
            activeCellSelectionBox!!.isTouchable = false
            activeCellSelectionBox!!.hideHandles = true
            return activeCellSelectionBox!!
        } else {
            val box = createSelectionBox(range, "ActiveCellSelection")
            activeCellSelectionBox = box
            return activeCellSelectionBox!!
        }
    }

    /**
     * Only the reference is dropped; the box view itself is not hidden or detached here.
     */
    internal fun removeActiveRangeBox() {
        activeCellSelectionBox = null
    }

    /**
     * A box of type "cell_edit" also becomes cellEditSelectionBox, and removing it from the list
     * later leaves that field set until removeActiveCellEditView runs.
     */
    internal fun addSelectionBoxView(csb: CustomSelectionBox) {
        setGridManagerListener(csb)
        temporarySelectionBoxArray.add(csb)
        if ("cell_edit" == csb.selectionBoxType) {
            setCellEditSelectionBox(csb)
        }
    }

    internal fun removeSelectionBoxView(csb: CustomSelectionBox) {
        temporarySelectionBoxArray.remove(csb)
    }

    internal fun removeCopyPasteBox() {
        copyPasteSelectionBox = null
        isCopyPasteSelectionBoxEnabled = false
    }

    internal fun removeActiveCellEditView() {
        if (cellEditSelectionBox != null) this.setCellEditSelectionBox(null)
    }

    internal fun clearTemporarySelectionBox() {
        temporarySelectionBoxArray.clear()
    }

    /**
     * Returns the first touchable, visible temporary box whose onDown accepts the point, or null.
     * Boxes after that first hit never get onDown, but the main box always does.
     */
    internal fun getSelectedSelectionBox(x: Float, y: Float, eventSource: Int?): CustomSelectionBox? {
        var eventBox: CustomSelectionBox? = null
        for (i in 0 until getSelectionBoxArray().size) {
            val box = getSelectionBoxArray()[i]
            if (box.getIsTouchable() && box.visibility == View.VISIBLE && box.onDown(x, y, eventSource)) {
                eventBox = box
                break
            }
        }
        // The main selection box takes precedence over any temporary box hit
        if (mainSelectionBox.getIsTouchable() && mainSelectionBox.visibility == View.VISIBLE && mainSelectionBox.onDown(
                x,
                y,
                eventSource,
            )
        ) {
            eventBox = mainSelectionBox
        }
        return eventBox
    }

    fun updateSelectedHeaderPaint() {
        // Clearing first keeps repeated calls from appending rectangles from earlier passes.
        clearSelectedHeaderPaint()
        val gridViewController = gridManager.gridViewController
        for (eachBox in temporarySelectionBoxArray) {
            if (eachBox.visibility == View.VISIBLE) {
                // With a canvas 1000 wide and a row header 50 wide, the row highlight spans x 950
                // to 1000; a box at left 200 and 100 wide gives a column highlight from x 700 to
                // 800.
                if (gridViewController.isRtl()) {
                    // Mirror the header highlights horizontally for right-to-left layouts
                    addSelectedHeaderPoints(
                        gridViewController.canvasCellView.width - gridViewController.getRowHeaderWidth(),
                        eachBox.getmTop().toFloat(),
                        gridViewController.canvasCellView.width.toFloat(),
                        (eachBox.getmTop() + eachBox.ht).toFloat(),
                        eachBox.getSelectedRowHeaderPaint().color,
                    )
                    addSelectedHeaderPoints(
                        gridViewController.canvasCellView.width - eachBox.getmLeft() - eachBox.wt,
                        0F,
                        gridViewController.canvasCellView.width - eachBox.getmLeft(),
                        gridViewController.getColHeaderHeight().toFloat(),
                        eachBox.getSelectedColumnHeaderPaint().color,
                    )
                } else {
                    // Left-to-right: the row strip runs from x 0 to the header width over the
                    // box's vertical span, and the column strip covers the box's horizontal span
                    // down to the column header height.
                    addSelectedHeaderPoints(
                        0F,
                        eachBox.getmTop().toFloat(),
                        gridViewController.getRowHeaderWidth().toFloat(),
                        (eachBox.getmTop() + eachBox.ht).toFloat(),
                        eachBox.getSelectedRowHeaderPaint().color,
                    )
                    addSelectedHeaderPoints(
                        eachBox.getmLeft().toFloat(),
                        0F,
                        (eachBox.getmLeft() + eachBox.wt).toFloat(),
                        gridViewController.getColHeaderHeight().toFloat(),
                        eachBox.getSelectedColumnHeaderPaint().color,
                    )
                }
            }
        }
    }

    // Boxes painted with the header selection color go to the header points, all others to the cell points
    private fun addSelectedHeaderPoints(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        color: Int,
    ) {
        // Each call builds a new array one rectangle longer, so a pass over n visible boxes makes
        // 2n copies split between the two arrays.
        if (color == ContextCompat.getColor(context, R.color.headers_selection_color)) {
            headerSelectionPoints =
                headerSelectionPoints.plus(floatArrayOf(left, top, right, bottom))
        } else {
            cellSelectionPoints = cellSelectionPoints.plus(floatArrayOf(left, top, right, bottom))
        }
    }

    /**
     * Assigns new empty arrays, so anyone still holding the old arrays keeps their previous
     * contents.
     */
    fun clearSelectedHeaderPaint() {
        cellSelectionPoints = FloatArray(0)
        headerSelectionPoints = FloatArray(0)
    }
}
