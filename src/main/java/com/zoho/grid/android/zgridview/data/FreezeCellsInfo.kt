/*
 * Tracks the grid's frozen rows and columns. It reads the frozen counts from the controller, sizes
 * the frozen panes, and stores the panes' scroll offsets and visible row and column ranges in the
 * GridManager's viewport boundaries. init must run first, because it sets the maximum scroll
 * extents and, through setFreezedListView, the pane sizes that scrollFreezeRow and scrollFreezeCol
 * clamp against. Each pane is capped at 40% of its layout, and the frozen lines scroll inside it
 * apart from the main grid.
 */
package com.zoho.grid.android.zgridview.data

import android.util.Log

import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.GridManager
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class FreezeCellsInfo(val gridViewController: GridViewController) {
    /**
     * Owner of the viewport boundaries that every scroll and range result below is written to.
     */
    private var gridManager: GridManager

    /**
     * Count of freezed columns
     */
    internal var freezedColumns: Int = 0
        private set

    /**
     * Count of freezed rows
     */
    internal var freezedRows: Int = 0
        private set

    /**
     * Full extent the frozen rows span, taken as the top of the first row after them. It uses the
     * same units as the freeze scroll offsets.
     */
    internal var maxVerFreezeScroll: Float = 0.0f
    /**
     * The same extent for frozen columns, taken as the left edge of the first column after them.
     */
    internal var maxHorFreezeScroll: Float = 0.0f

    /**
     * This field represents the current pane which is freezed
     */
    internal var freezedPane: Int = 0
        private set

    init {
        gridManager = gridViewController.gridManager
    }

    internal fun init() {
        freezedRows = gridViewController.freezeRows
        freezedColumns = gridViewController.freezeColumns
        maxVerFreezeScroll = gridViewController.getRowTop(freezedRows)
        maxHorFreezeScroll = gridViewController.getColumnLeft(freezedColumns)
        setFreezedListView()
    }

    /**
     * Pane height that showFreezedRowListView stores on the controller. Scroll code converts it
     * with divideFactor and the zoom before comparing it with offsets.
     */
    internal val freezedListRowHt: Float
        get() = gridViewController.freezeRowHt


    internal val freezedListColumnsWt: Float
        get() = gridViewController.freezeColWt


    /**
     * Clamps a requested offset to between 0 and the frozen extent minus the converted pane
     * height, so the last frozen row stops at the pane's bottom. For example, an extent of 600
     * with a converted pane of 400 allows 0 to 200, and a request of 350 becomes 200.
     */
    private fun setVerFreezedScroll(verFreezedScroll: Float) {
        var verFreezedScroll = verFreezedScroll
        if (verFreezedScroll > maxVerFreezeScroll - GridViewUtils.divideFactor(freezedListRowHt, gridViewController.getZoom())) {
            Log.d("freezecellinfo ", " verfreezescroll " + verFreezedScroll + " max " + maxVerFreezeScroll + " freht " + GridViewUtils.divideFactor(freezedListRowHt, gridViewController.getZoom()) + " ht " + freezedListRowHt + " zoom " + gridViewController.getZoom())
            verFreezedScroll = maxVerFreezeScroll - GridViewUtils.divideFactor(freezedListRowHt, gridViewController.getZoom())
        }
        // Runs after the upper clamp, so when the frozen rows fit the pane and the upper bound is
        // 0 or below, the offset ends at 0.
        if (verFreezedScroll < 0) {
            verFreezedScroll = 0.0f
        }
        gridManager.getViewportBoundaries().setVerticalFreezeScroll(verFreezedScroll)
    }

    /**
     * Column counterpart of setVerFreezedScroll, with its bounds built from maxHorFreezeScroll and
     * the column pane width.
     */
    private fun setHorFreezedScroll(horFreezedScroll: Float) {
        var horFreezedScroll = horFreezedScroll;
        if (horFreezedScroll > maxHorFreezeScroll - GridViewUtils.divideFactor(freezedListColumnsWt, gridViewController.getZoom())) {
            horFreezedScroll = maxHorFreezeScroll - GridViewUtils.divideFactor(freezedListColumnsWt, gridViewController.getZoom());
        }
        if (horFreezedScroll < 0) {
            horFreezedScroll = 0.0f
        }
        gridManager.getViewportBoundaries().setHorizontalFreezeScroll(horFreezedScroll)
    }

    /**
     * The pane height is the frozen extent converted by the zoom and capped at 40% of the row
     * layout height. For example, a converted extent of 600 in a 1000 layout becomes 400, and the
     * remaining rows are reached by scrolling the frozen rows.
     */
    private fun showFreezedRowListView() {
        // This local shadows the property of the same name, and its result reaches that property
        // only through the controller's freezeRowHt.
        var freezedListRowHt = GridViewUtils.multiplyFactor(maxVerFreezeScroll, gridViewController.getZoom())

        var listViewHt = (gridViewController.getRowLayoutHeight() * 0.4).toFloat()
        Log.d("freeze ", "freezedListRowHt " + freezedListRowHt + " listViewHt " + listViewHt + " maxVerFreezeScroll " + maxVerFreezeScroll + " zoom " + gridViewController.getZoom())
        if (freezedListRowHt > listViewHt) {
            freezedListRowHt = listViewHt
        }
        gridViewController.freezeRowHt = freezedListRowHt
    }

    /**
     * Scrolls the frozen rows to a requested offset and records the first and last frozen rows now
     * visible as the freeze start and end rows.
     */
    internal fun scrollFreezeRow(scrollToValue: Float) {
        // Captured before clamping so the scrolled flag compares the old offset with the clamped
        // new one.
        val prevverscroll = gridManager.getViewportBoundaries().getVerticalFreezeScroll()
        setVerFreezedScroll(scrollToValue)
        // Row at the pane's bottom edge: the clamped offset plus the pane height converted by the
        // zoom.
        var bottompos = gridViewController.getRowHeaderPosition(gridManager.getViewportBoundaries().getVerticalFreezeScroll() + GridViewUtils.divideFactor(freezedListRowHt, gridViewController.getZoom()))
        val curpos = gridViewController.getRowHeaderPosition(gridManager.getViewportBoundaries().getVerticalFreezeScroll())
        gridManager.getViewportBoundaries().setFreezeStartRow(curpos);
        // The bottom edge can reach past the frozen block into ordinary rows, so the end row is
        // capped at the last frozen row index.
        if (bottompos > freezedRows - 1) {
            bottompos = freezedRows - 1
        }
        gridManager.getViewportBoundaries().setFreezeendRow(bottompos);
        Log.d(" freeze row ", " curppos " + curpos + " bpos " + bottompos + " scrollToValue " + scrollToValue + " ver " + gridManager.getViewportBoundaries().getVerticalFreezeScroll() + " ver " + gridManager.getViewportBoundaries().getHorizontalFreezeScroll() + " rowht " + gridViewController.getRowHeight(curpos) + " listht " + GridViewUtils.divideFactor(freezedListRowHt, gridViewController.getZoom()));
        // The flag is true only when clamping leaves a changed offset, so a request past a limit
        // while already at that limit reports no scroll.
        gridManager.setFreezeRowScrolled(prevverscroll != gridManager.getViewportBoundaries().getVerticalFreezeScroll())
    }

    /**
     * The column pane width is the frozen extent converted by the zoom and capped at 40% of the
     * column layout width.
     */
    private fun showFreezedColumnListView() {
        var freezedListColumnsWt = GridViewUtils.multiplyFactor(maxHorFreezeScroll, gridViewController.getZoom())
        var horlistViewWt = (gridViewController.getColLayoutWidth() * 0.4).toFloat()

        Log.d("freeze col ", "freezedListColumnsWt " + freezedListColumnsWt + " horlistViewWt " + horlistViewWt)
        if (freezedListColumnsWt > horlistViewWt) {
            freezedListColumnsWt = horlistViewWt
        }
        gridViewController.freezeColWt = freezedListColumnsWt
    }

    /**
     * Column counterpart of scrollFreezeRow, which writes the freeze start and end columns and the
     * column scrolled flag.
     */
    internal fun scrollFreezeCol(scrollToValue: Float) {
        val prevhorscroll = gridManager.getViewportBoundaries().getHorizontalFreezeScroll()
        setHorFreezedScroll(scrollToValue)
        var bottompos = gridViewController.getColHeaderPosition(gridManager.getViewportBoundaries().getHorizontalFreezeScroll() + GridViewUtils.divideFactor(freezedListColumnsWt, gridViewController.getZoom()));
        val curpos = gridViewController.getColHeaderPosition(gridManager.getViewportBoundaries().getHorizontalFreezeScroll());
        gridManager.getViewportBoundaries().setFreezestartCol(curpos);
        // Caps the end column at the last frozen column index, so ordinary columns under the pane
        // edge are left out.
        if (bottompos > freezedColumns - 1) {
            bottompos = freezedColumns - 1
        }
        gridManager.getViewportBoundaries().setFreezeendCol(bottompos);
        Log.d("curpossss ", " curpossss " + curpos + " bpos " + bottompos + " scrollToValue " + scrollToValue + " ver " + gridManager.getViewportBoundaries().getHorizontalFreezeScroll())
        gridManager.setFreezeColScrolled(prevhorscroll != gridManager.getViewportBoundaries().getHorizontalFreezeScroll())
    }

    /**
     * With nothing frozen, clears the pane marker and has the controller reset its freeze values.
     */
    private fun noFreezedListView() {
        freezedPane = 0;
        gridViewController.resetFreezeValues()
    }

    /**
     * Chooses the frozen pane from the two counts and sizes each frozen axis. When only one axis
     * is frozen, the other axis gets a pane size of 0.
     */
    internal fun setFreezedListView() {

        if (freezedColumns != 0 && freezedRows != 0) {
            showFreezedRowListView();
            showFreezedColumnListView();
            freezedPane = ZGridConstants.ROW_COLUMN_FREEZED;
        } else if (freezedRows != 0) {
            showFreezedRowListView();
            gridViewController.freezeColWt = 0.0f;
            freezedPane = ZGridConstants.ROW_FREEZED;
        } else if (freezedColumns != 0) {
            showFreezedColumnListView();
            gridViewController.freezeRowHt = 0.0f;
            freezedPane = ZGridConstants.COLUMN_FREEZED;
        } else {
            noFreezedListView();
        }

    }
}
