package com.zoho.grid.android.zgridview.grid

import android.graphics.Typeface
import android.text.TextPaint
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.helper.HeaderPaneInfo
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.view.CanvasCellView

/**
 * Builds header labels, divider lines and hidden-row/column markers for the main pane
 * (paneHeaderInfo) and the frozen pane (freezePaneHeaderInfo).
 */
class GridDataController(private val gridViewController: GridViewController) {

    /**
     * These must be initialised before any header computation; reading a lateinit field earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var canvasCellView: CanvasCellView
    /**
     * Read once at construction; later changes to the controller's default size are not picked up.
     */
    private var defaultTextSize = gridViewController.defaultTextSize.toFloat()
    private lateinit var robotoMedium: Typeface
    private lateinit var whiteTextPaint: TextPaint
    private lateinit var redTextPaint: TextPaint
    private lateinit var blackTextPaint: TextPaint
    private lateinit var paneHeaderInfo: HeaderPaneInfo
    private lateinit var freezePaneHeaderInfo: HeaderPaneInfo
    /**
     * Snapshot of the viewport boundaries taken by clearAllHeaderInfo.
     */
    private var rowSt = 0
    private var rowEnd = 0
    private var colSt = 0
    private var colEnd = 0
    private var freezeRowSt = 0
    private var freezeRowEnd = 0
    private var freezeColSt = 0
    private var freezeColEnd = 0

    internal fun updateHeaderPaint() {
        val freezeCellsInfo = gridViewController.gridManager.freezeCellsInfo
        val viewportBoundaries = gridViewController.gridManager.viewportBoundaries
        // Header info is recomputed only when freeze info exists; otherwise both panes keep their
        // previous contents.
        if (freezeCellsInfo != null) {
            // Both panes are cleared before any pass because updateRowHeader and updateColHeader
            // skip entries that are already computed; stale entries would suppress the new labels.
            clearAllHeaderInfo()
            // The main pane starts below the frozen rows and the column header. For example, 60 of
            // frozen height plus a 30 header puts row tops at 90 plus the zoomed row top.
            calcRowHeaderPaint(viewportBoundaries.startRow, viewportBoundaries.endRow,
                    freezeCellsInfo.freezedListRowHt + gridViewController.colHeaderHeight, ZGridConstants.PANE_0)
            calcColHeaderPaint(viewportBoundaries.startCol, viewportBoundaries.endCol,
                    freezeCellsInfo.freezedListColumnsWt + gridViewController.rowHeaderWidth, ZGridConstants.PANE_0)
            if (freezeCellsInfo.freezedPane == ZGridConstants.ROW_FREEZED || freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                // Frozen rows sit directly under the column header, so only the header height is
                // added.
                calcRowHeaderPaint(viewportBoundaries.freezeStartRow, viewportBoundaries.freezeendRow,
                        gridViewController.colHeaderHeight, ZGridConstants.PANE_1)
            }
            if (freezeCellsInfo.freezedPane == ZGridConstants.COLUMN_FREEZED || freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                calcColHeaderPaint(viewportBoundaries.freezestartCol, viewportBoundaries.freezeendCol,
                        gridViewController.rowHeaderWidth, ZGridConstants.PANE_1)
            }
        }
    }

    private fun clearAllHeaderInfo() {
        rowSt = gridViewController.gridManager.viewportBoundaries.startRow
        rowEnd = gridViewController.gridManager.viewportBoundaries.endRow
        colSt = gridViewController.gridManager.viewportBoundaries.startCol
        colEnd = gridViewController.gridManager.viewportBoundaries.endCol
        freezeRowSt = gridViewController.gridManager.viewportBoundaries.freezeStartRow
        freezeRowEnd = gridViewController.gridManager.viewportBoundaries.freezeendRow
        freezeColSt = gridViewController.gridManager.viewportBoundaries.freezestartCol
        freezeColEnd = gridViewController.gridManager.viewportBoundaries.freezeendCol
        paneHeaderInfo.clearAll()
        freezePaneHeaderInfo.clearAll()
    }

    private fun calcRowHeaderPaint(rowStartPaint: Int, rowEndPaint: Int, addTop: Float, paneArea: String) {
        // `===` compares identity, so paneArea must be the ZGridConstants instance itself. A
        // negative start or end paints nothing.
        if ((paneArea === ZGridConstants.PANE_0 || paneArea === ZGridConstants.PANE_1) && rowStartPaint >= 0 && rowEndPaint >= 0) {
            var top = GridViewUtils.multiplyFactor(gridViewController.getRowTop(rowStartPaint), gridViewController.getZoom()) + addTop
            var bottom: Float
            var row = rowStartPaint
            while (row <= rowEndPaint) {
                bottom = top + GridViewUtils.multiplyFactor(gridViewController.getRowHeight(row), gridViewController.getZoom())

                // Only the first row of a hidden run, where the row before is visible, records a
                // hidden marker. The index is then set to the next visible row minus one, so the
                // row++ below resumes at that visible row.
                if (gridViewController.isRowHidden(row) && row > 0 && !gridViewController.isRowHidden(row - 1)) {
                    // Hidden markers always go to paneHeaderInfo, even when the frozen pane is
                    // being computed.
                    updateHiddenRowHeader(top, bottom, row, paneHeaderInfo)

                    /*To skip the hidden rows*/
                    val nextVisibleRow = gridViewController.getNextVisibleRow(row)
                    val skipRow = nextVisibleRow - 1
                    row = skipRow

                }else {
                    when {
                        paneArea === ZGridConstants.PANE_0 -> updateRowHeader(top, bottom, row, paneHeaderInfo)
                        paneArea === ZGridConstants.PANE_1 -> updateRowHeader(top, bottom, row, freezePaneHeaderInfo)
                    }
                }
                // If the first painted row has no visible row before it, the leading rows are
                // hidden. This adds a zero-height marker at the top edge.
                if (row > 0 && row == rowStartPaint && gridViewController.getPrevVisibleRow(row) == -1) {
                    updateHiddenRowHeader(top, top, row, paneHeaderInfo)
                }
                // With no visible row after this one, the loop stops. A zero-height marker at the
                // bottom edge is added only when rows remain past it, meaning they are hidden.
                if (gridViewController.getNextVisibleRow(row) == -1) {
                    if (row < gridViewController.getRowCount() - 1) {
                        updateHiddenRowHeader(bottom, bottom, row, paneHeaderInfo)
                    }
                    break
                }
                row++
                top = bottom
            }
        }
    }

    /**
     * Filtered rows get no hidden marker. In RTL the row header occupies the rightmost
     * row-header-width of the view.
     */
    private fun updateHiddenRowHeader(topPoint: Float, bottomPoint: Float, curRow: Int, paneInfo: HeaderPaneInfo) {
        if (!gridViewController.isFilteredRow(curRow)) {
            if (gridViewController.isRtl) {
                paneInfo.addHiddenRowHeaderLinePoint(gridViewController.viewWidth - gridViewController.getRowHeaderWidth(), gridViewController.viewWidth,
                        topPoint, bottomPoint, gridViewController.getRowHeaderText(curRow))
            } else
                paneInfo.addHiddenRowHeaderLinePoint(0f, gridViewController.getRowHeaderWidth(), topPoint, bottomPoint, gridViewController.getRowHeaderText(curRow))
        }
    }

    private fun calcColHeaderPaint(colStartPaint: Int, colEndPaint: Int, addLeft: Float, paneArea: String) {
        if ((paneArea === ZGridConstants.PANE_0 || paneArea === ZGridConstants.PANE_1) && colStartPaint >= 0 && colEndPaint >= 0) {
            var nextVisibleCol: Int
            if (gridViewController.isRtl) {
                // In RTL, columns run leftwards from the canvas's right edge. Right starts at the
                // width minus the offset and the zoomed column left, and each column's left
                // becomes the next column's right.
                var right = canvasCellView.width - addLeft - GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(colStartPaint), gridViewController.getZoom())
                var left: Float
                var col = colStartPaint
                while (col <= colEndPaint) {
                    left = right - GridViewUtils.multiplyFactor(gridViewController.getColumnWidth(col), gridViewController.getZoom())
                    // Columns with a negative width record nothing, but the loop still advances.
                    if (right - left >= 0) {
                        if (gridViewController.isColumnHidden(col) && col > 0 && !gridViewController.isColumnHidden(col - 1)) {
                            updateHiddenColHeader(left, right, col, paneHeaderInfo)

                            /*To skip the hidden Columns*/
                            val nextVisibleColumn = gridViewController.getNextVisibleColumn(col)
                            nextVisibleCol = nextVisibleColumn - 1
                            col = nextVisibleCol
                        }else {
                            when {
                                paneArea === ZGridConstants.PANE_0 -> updateColHeader(left, right, col, paneHeaderInfo)
                                paneArea === ZGridConstants.PANE_1 -> updateColHeader(left, right, col, freezePaneHeaderInfo)
                            }

                        }
                        if (col > 0 && col == colStartPaint && gridViewController.isColumnHidden(col-1)) {
                            updateHiddenColHeader(left, left, col, paneHeaderInfo)
                        }
                    }

                    // Unlike the row pass, column 0 never triggers the trailing-hidden check.
                    if (col > 0 && gridViewController.getNextVisibleColumn(col) == -1) {
                        if (col < gridViewController.getColCount() - 1) {
                            updateHiddenColHeader(left, left, col, paneHeaderInfo)
                        }
                        break
                    }
                    col++
                    right = left
                }
            } else {
                var left = GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(colStartPaint), gridViewController.getZoom()) + addLeft
                var right: Float
                var col = colStartPaint
                while (col <= colEndPaint) {
                    right = left + GridViewUtils.multiplyFactor(gridViewController.getColumnWidth(col), gridViewController.getZoom())
                    if (right - left >= 0) {
                        if (gridViewController.isColumnHidden(col) && col > 0 && !gridViewController.isColumnHidden(col - 1)) {
                            updateHiddenColHeader(left, right, col, paneHeaderInfo)

                            /*To skip the hidden Columns*/
                            nextVisibleCol = gridViewController.getNextVisibleColumn(col) - 1
                            col = nextVisibleCol

                        } else {
                            when {
                                paneArea === ZGridConstants.PANE_0 -> updateColHeader(left, right, col, paneHeaderInfo)
                                paneArea === ZGridConstants.PANE_1 -> updateColHeader(left, right, col, freezePaneHeaderInfo)
                            }
                        }
                        if (col > 0 && col == colStartPaint && gridViewController.isColumnHidden(col-1)) {
                            updateHiddenColHeader(left, left, col, paneHeaderInfo)
                        }
                    }
                    if (col > 0 && gridViewController.getNextVisibleColumn(col) == -1) {
                        if (col < gridViewController.getColCount() - 1) {
                            updateHiddenColHeader(right, right, col, paneHeaderInfo)
                        }
                        break
                    }
                    col++
                    left = right
                }
            }
        }
    }

    /**
     * The x range arrives already mirrored for RTL. The marker always spans from 0 to the column
     * header height.
     */
    private fun updateHiddenColHeader(leftPoint: Float, rightPoint: Float, curCol: Int, paneInfo: HeaderPaneInfo) {
        if (gridViewController.isRtl) {
            paneInfo.addHiddenColHeaderLinePoint(leftPoint, rightPoint, 0f, gridViewController.getColHeaderHeight(), gridViewController.getColHeaderText(curCol))
        } else {
            paneInfo.addHiddenColHeaderLinePoint(leftPoint, rightPoint, 0f, gridViewController.getColHeaderHeight(), gridViewController.getColHeaderText(curCol))
        }
    }

    /**
     * Same walk as the paint passes, but shifted by the scroll offsets. Nothing is recorded while
     * headers are hidden.
     */
    private fun updateHeaderLabel(rowStartPaint: Int, rowEndPaint: Int, colStartPaint: Int, colEndPaint: Int,
                                  scrollTop: Float, scrollLeft: Float, addTop: Float, addLeft: Float, paneArea: String) {
        if (gridViewController.isHeadersHidden()) {
            return
        }

        if(paneArea === ZGridConstants.PANE_0 || paneArea === ZGridConstants.PANE_1) {

            var nextVisibleRow: Int
            if (rowStartPaint >= 0 && rowEndPaint >= 0) {
                var top = GridViewUtils.multiplyFactor(gridViewController.getRowTop(rowStartPaint), gridViewController.getZoom()) - scrollTop + addTop
                var bottom: Float
                var row = rowStartPaint
                while (row <= rowEndPaint) {
                    bottom = top + GridViewUtils.multiplyFactor(gridViewController.getRowHeight(row), gridViewController.getZoom())
                    if (gridViewController.isRowHidden(row) && row > 0 && !gridViewController.isRowHidden(row - 1)) {
                        updateHiddenRowHeader(top, bottom, row, paneHeaderInfo)
                        /*To skip the hidden rows*/
                        nextVisibleRow = gridViewController.getNextVisibleRow(row) - 1
                        row = nextVisibleRow

                    } else {
                        when {
                            paneArea === ZGridConstants.PANE_0 -> updateRowHeader(top, bottom, row, paneHeaderInfo)
                            paneArea === ZGridConstants.PANE_1 -> updateRowHeader(top, bottom, row, freezePaneHeaderInfo)
                        }
                    }
                    // A zero-height marker at the top edge shows that the column-left neighbour of
                    // the first painted row is hidden.
                    if (row > 0 && row == rowStartPaint && gridViewController.isRowHidden(row-1)) {
                        updateHiddenRowHeader(top, top, row, paneHeaderInfo)
                    }
                    if (row > 0 && gridViewController.getNextVisibleRow(row) == -1) {
                        if (row < gridViewController.getRowCount() - 1) {
                            updateHiddenRowHeader(bottom, bottom, row, paneHeaderInfo)
                        }
                        break
                    }
                    row++
                    top = bottom
                }
            }

            var nextVisibleCol: Int
            if (colStartPaint >= 0 && colEndPaint >= 0) {
                if (gridViewController.isRtl) {
                    var right = canvasCellView.width - addLeft - GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(colStartPaint), gridViewController.getZoom())
                    var left: Float
                    var col = colStartPaint
                    while (col <= colEndPaint) {
                        left = right - GridViewUtils.multiplyFactor(gridViewController.getColumnWidth(col), gridViewController.getZoom())
                        if (right - left >= 0) {
                            if (gridViewController.isColumnHidden(col) && col > 0 && !gridViewController.isColumnHidden(col - 1)) {
                                updateHiddenColHeader(left, right, col, paneHeaderInfo)

                                /*To skip the hidden Columns*/
                                nextVisibleCol = gridViewController.getNextVisibleColumn(col) - 1
                                col = nextVisibleCol

                            } else {
                                when {
                                    paneArea === ZGridConstants.PANE_0 -> updateColHeader(left, right, col, paneHeaderInfo)
                                    paneArea === ZGridConstants.PANE_1 -> updateColHeader(left, right, col, freezePaneHeaderInfo)
                                }
                            }
                            if (col > 0 && col == colStartPaint && gridViewController.isColumnHidden(col-1)) {
                                updateHiddenColHeader(left , left, col, paneHeaderInfo)
                            }
                        }
                        if (col > 0 && gridViewController.getNextVisibleColumn(col) == -1) {
                            if (col < gridViewController.getColCount() - 1) {
                                updateHiddenColHeader(left , left, col, paneHeaderInfo)
                            }
                            break
                        }
                        col++
                        right = left
                    }
                } else {
                    var left = GridViewUtils.multiplyFactor(gridViewController.getColumnLeft(colStartPaint), gridViewController.getZoom()) - scrollLeft + addLeft
                    var right: Float
                    var col = colStartPaint
                    while (col <= colEndPaint) {
                        right = left + GridViewUtils.multiplyFactor(gridViewController.getColumnWidth(col), gridViewController.getZoom())
                        val width = right - left
                        if (width >= 0) {
                            if (gridViewController.isColumnHidden(col) && col > 0 && !gridViewController.isColumnHidden(col - 1)) {
                                updateHiddenColHeader(left, right, col, paneHeaderInfo)

                                /*To skip the hidden Columns*/
                                val nextVisibleColumn = gridViewController.getNextVisibleColumn(col)
                                val skipCol = nextVisibleColumn - 1
                                col = skipCol

                            } else {
                                when {
                                    paneArea === ZGridConstants.PANE_0 -> updateColHeader(left, right, col, paneHeaderInfo)
                                    paneArea === ZGridConstants.PANE_1 -> updateColHeader(left, right, col, freezePaneHeaderInfo)
                                }
                            }
                            // This pass tests for no previous visible column, not just a hidden
                            // neighbour.
                            if (col > 0 && col == colStartPaint && gridViewController.getPrevVisibleColumn(col) == -1) {
                                updateHiddenColHeader(left, left, col, paneHeaderInfo)
                            }
                        }
                        if (gridViewController.getNextVisibleColumn(col) == -1) {
                            if (col < gridViewController.getColCount() - 1) {
                                updateHiddenColHeader(right, right, col, paneHeaderInfo)
                            }
                            break
                        }
                        col++
                        left = right
                    }
                }
            }
        }
    }

    private fun updateRowHeaderLinePoints(leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float, paneInfo: HeaderPaneInfo, curRow: Int) {
        paneInfo.addRowHeaderLinePoint(leftPoint, rightPoint, topPoint, bottomPoint, gridViewController.getRowHeaderText(curRow))
    }

    private fun updateColHeaderLinePoints(leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float, paneInfo: HeaderPaneInfo, curCol: Int) {
        paneInfo.addColHeaderLinePoint(leftPoint, rightPoint, topPoint, bottomPoint, gridViewController.getColHeaderText(curCol))
    }

    /**
     * A row is skipped when paneInfo already holds it with the same text. The divider line is
     * drawn along the row's bottom edge.
     */
    private fun updateRowHeader(topPoint: Float, bottomPoint: Float, curRow: Int, paneInfo: HeaderPaneInfo) {
        if (!paneInfo.getComputedRows(curRow, gridViewController.getRowHeaderText(curRow))) {
            if (gridViewController.isRtl) {
                updateHeaderLabel(gridViewController.viewWidth - gridViewController.getRowHeaderWidth(), gridViewController.viewWidth, topPoint, bottomPoint,
                        paneInfo, curRow, 1)
                updateRowHeaderLinePoints(gridViewController.viewWidth - gridViewController.getRowHeaderWidth(), gridViewController.viewWidth, bottomPoint, bottomPoint, paneInfo, curRow)
            } else {
                updateHeaderLabel(0f, gridViewController.getRowHeaderWidth(), topPoint, bottomPoint, paneInfo, curRow, 1)
                updateRowHeaderLinePoints(0f, gridViewController.getRowHeaderWidth(), bottomPoint, bottomPoint, paneInfo, curRow)
            }
        }
    }

    /**
     * A column's divider line is vertical, at its right edge, spanning the header height.
     */
    private fun updateColHeader(leftPoint: Float, rightPoint: Float, curCol: Int, paneInfo: HeaderPaneInfo) {
        if (!paneInfo.getComputedCols(curCol, gridViewController.getColHeaderText(curCol))) {
            updateHeaderLabel(leftPoint, rightPoint, 0f, gridViewController.getColHeaderHeight(), paneInfo, curCol, 2)
            updateColHeaderLinePoints(rightPoint, rightPoint, 0f, gridViewController.getColHeaderHeight(), paneInfo, curCol)
        }
    }

    // headerType 1 is a row header, 2 a column header
    private fun updateHeaderLabel(leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float,
                                 paneInfo: HeaderPaneInfo, label: Int, headerType: Int) {
        // A visible filtered row is always red, even inside a selection. Selected headers turn
        // white only when the box is visible (visibility 0), matches the header type (1 row, 2
        // column) and is not a fill_series box.
        val mainSelectionBox = gridViewController.mainSelectionBox
        var tempTextPaint = blackTextPaint
        val text: String
        if (headerType == 1) {
            text = gridViewController.getRowHeaderText(label)
            if (gridViewController.isFilteredRowVisible(label)) {
                tempTextPaint = redTextPaint
            } else if (mainSelectionBox != null && mainSelectionBox.selectionType == 1 && mainSelectionBox.selectionBoxType != "fill_series"
                    && label >= mainSelectionBox.startRow && label <= mainSelectionBox.endRow
                    && mainSelectionBox.visibility == 0) {
                tempTextPaint = whiteTextPaint
            }
        } else {
            text = gridViewController.getColHeaderText(label)
            if (mainSelectionBox != null && mainSelectionBox.selectionType == 2 && mainSelectionBox.selectionBoxType != "fill_series"
                    && label >= mainSelectionBox.startCol && label <= mainSelectionBox.endCol
                    && mainSelectionBox.visibility == 0) {
                tempTextPaint = whiteTextPaint
            }
        }
        // Labels are 3 smaller than the default size before zoom, so a default of 14 gives 11 at
        // zoom 1.
        val textSize = GridViewUtils.multiplyFactor(defaultTextSize- 3, gridViewController.getZoom())
        // The paints are shared across calls, so size and typeface are reset every time.
        tempTextPaint.textSize = textSize
        tempTextPaint.typeface = robotoMedium
        val textWidth = getTextWidth(tempTextPaint, text)
        val textHeight = textSize
        var align = ZGridConstants.CENTER_ALIGN
        var clipRect = false

        // Labels that don't fit the header cell are realigned and clipped
        if (rightPoint - leftPoint < textWidth) {
            align = ZGridConstants.CENTER_LEFT_ALIGN
            clipRect = true
        } else if (bottomPoint - topPoint < textHeight) {
            align = ZGridConstants.TOP_CENTER_ALIGN
            clipRect = true
        }
        drawDigit(text, leftPoint, rightPoint, topPoint, bottomPoint, align, tempTextPaint,
                paneInfo, headerType, clipRect)
    }
}
