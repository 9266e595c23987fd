package com.zoho.grid.android.zgridview.grid

import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.FreezeCellsInfo
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.utils.ZGridConstants

class GridDataController(val gridViewController: GridViewController){

    /**
     * Row and column range of the scrolling area as painted last time. Each pass below compares
     * the new viewport with these and repaints only the band that came into view.
     */
    private var colSt = 0
    private var colEnd= 0

    private var rowEnd = 0
    private var rowSt = 0

    /**
     * Same bookkeeping for the frozen rows and columns. It is kept apart because the frozen band
     * has its own start and end indices.
     */
    private var freezeColSt = 0
    private var freezeColEnd = 0


    private var freezeRowSt = 0
    private var freezeRowEnd = 0


    /**
     * When true, every pane is repainted over its whole range instead of only the new band. No
     * paint flag is raised on that path, so the stored ranges keep their previous values.
     */
    private var paintFullViewPort = false

    // Works out which row and column header bands need repainting for the current viewport
    // and freeze state, then stores the new visible boundaries.
    private fun updateHeaders(viewportBoundaries: ViewportBoundaries, freezeCellsInfo: FreezeCellsInfo) {

        var paintRow = false
        var paintCol = false
        var paintFreezeRow = false
        var paintFreezeCol = false

        // The vertical and horizontal checks are independent, so a diagonal scroll repaints both a
        // row band and a column band.
        if (!paintFullViewPort) {
            // The down-scroll test comes first. When the end has moved down, the start is not
            // checked for this pane in the same call.
            if (viewportBoundaries.endRow > rowEnd) { // down scroll

                // When the new window starts past the old end, the two windows do not overlap.
                // Painting from rowEnd would then cover rows that are no longer on screen.
                // Example: rowEnd 20 and a new viewport of 50..70 paints 50..70, not 20..70.
                if (rowEnd < viewportBoundaries.startRow) { // big scroll framed row
                    rowEnd = viewportBoundaries.startRow
                }

                // The band starts at the old end itself, so the boundary row is repainted along
                // with the new ones. The two trailing sizes widen the header by the frozen row
                // height and column width for PANE_0.
                updateHeaderLabel(
                    rowEnd,
                    viewportBoundaries.endRow,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt),
                    (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt),
                    ZGridConstants.PANE_0
                )

                paintRow = true

            } else if (viewportBoundaries.startRow < rowSt) { // up scroll

                // Mirror of the down-scroll clamp. Example: rowSt 80 and a new viewport of 10..30
                // paints 10..30 instead of 10..80.
                if (rowSt > viewportBoundaries.endRow) { // big scroll framed row
                    rowSt = viewportBoundaries.endRow
                }
                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    rowSt,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt),
                    (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt),
                    ZGridConstants.PANE_0
                )
                paintRow = true
            }

            if (viewportBoundaries.endCol > colEnd) { // right scroll


                // This clamp writes colEnd directly. The frozen-pane column checks further down
                // read the same field, so they see the clamped value and paint the same column
                // span as PANE_0.
                if (colEnd < viewportBoundaries.startCol) { // big scroll framed col
                    colEnd = viewportBoundaries.startCol
                }

                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    colEnd,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt),
                    (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt),
                    ZGridConstants.PANE_0
                )
                paintCol = true
            } else if (viewportBoundaries.startCol < colSt) { // left scroll


                // Left-scroll counterpart. colSt is lowered to the new end so a jump to the left
                // paints only the visible columns.
                if (colSt > viewportBoundaries.endCol) { // big scroll framed col
                    colSt = viewportBoundaries.endCol
                }


                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    viewportBoundaries.startCol,
                    colSt,
                    0f,
                    0f,
                    (gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt),
                    (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt),
                    ZGridConstants.PANE_0
                )
                paintCol = true

            }
        } else {

            // Full repaint of the scrolling pane over the whole viewport, using the same
            // frozen-band offsets as the incremental paths.
            updateHeaderLabel(
                viewportBoundaries.startRow,
                viewportBoundaries.endRow,
                viewportBoundaries.startCol,
                viewportBoundaries.endCol,
                0f,
                0f,
                (gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt),
                (gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt),
                ZGridConstants.PANE_0
            )
        }



        // With frozen rows, PANE_1 holds the frozen rows across the scrolling columns and is
        // offset by the plain header sizes only.
        if (freezeCellsInfo.freezedPane == ZGridConstants.ROW_FREEZED) {

            if (paintFullViewPort) {

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )

                // Returning here also skips the range update at the end of the method.
                return
            }

            // The frozen rows keep their own range, so they are compared against freezeRowEnd and
            // freezeRowSt rather than the scrolling rows.
            if (viewportBoundaries.freezeendRow > freezeRowEnd) {

                if (freezeRowEnd < viewportBoundaries.freezeStartRow) { // big scroll framed row
                    freezeRowEnd = viewportBoundaries.freezeStartRow
                }

                updateHeaderLabel(
                    freezeRowEnd,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )

                paintFreezeRow = true
            } else if (viewportBoundaries.freezeStartRow < freezeRowSt) {
                if (freezeRowSt > viewportBoundaries.freezeendRow) { // big scroll framed row
                    freezeRowSt = viewportBoundaries.freezeendRow
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    freezeRowSt,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )
                paintFreezeRow = true
            }

            // colEnd and colSt are still the values PANE_0 compared against, so this pass repaints
            // the same columns inside the frozen rows.
            if (viewportBoundaries.endCol > colEnd) { // right scroll

                if (colEnd < viewportBoundaries.startCol) { // big scroll framed col
                    colEnd = viewportBoundaries.startCol
                }


                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    colEnd,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )
                paintCol = true
            } else if (viewportBoundaries.startCol < colSt) { // left scroll

                if (colSt > viewportBoundaries.endCol) { // big scroll frbmed col
                    colSt = viewportBoundaries.endCol
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.startCol,
                    colSt,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )
                paintCol = true
            }

        } else if (freezeCellsInfo.freezedPane == ZGridConstants.COLUMN_FREEZED) {

            // With frozen columns, PANE_1 holds the scrolling rows inside the frozen columns. Its
            // rows follow rowSt and rowEnd, shared with PANE_0, so a vertical scroll repaints the
            // same rows in both panes.
            if (paintFullViewPort) {
                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )
                return
            }
            if (viewportBoundaries.endRow > rowEnd) {

                if (rowEnd < viewportBoundaries.startRow) { // big scroll framed row
                    rowEnd = viewportBoundaries.startRow
                }

                updateHeaderLabel(
                    rowEnd,
                    viewportBoundaries.endRow,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )

                paintRow = true
            } else if (viewportBoundaries.startRow < rowSt) {
                if (rowSt > viewportBoundaries.endRow) { // big scroll framed row
                    rowSt = viewportBoundaries.endRow
                }

                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    rowSt,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )
                paintRow = true
            }
            // A change in the frozen column range repaints the frozen columns across the whole
            // visible row range.
            if (viewportBoundaries.freezeendCol > freezeColEnd) { // right scroll


                if (freezeColEnd < viewportBoundaries.freezestartCol) { // big scroll framed col
                    freezeColEnd = viewportBoundaries.freezestartCol
                }

                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    freezeColEnd,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )
                paintFreezeCol = true
            }
            else if (viewportBoundaries.freezestartCol < freezeColSt) { // left scroll


                if (freezeColSt > viewportBoundaries.freezeendCol) { // big scroll frdbmed col
                    freezeColSt = viewportBoundaries.freezeendCol
                }


                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    viewportBoundaries.freezestartCol,
                    freezeColSt,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )
                paintFreezeCol = true
            }
        } else if (freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {

            // The full repaint draws all three frozen panes. The scrolling pane was already
            // painted in full above.
            if (paintFullViewPort) {
                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth + freezeCellsInfo.freezedListColumnsWt),
                    ZGridConstants.PANE_2
                )

                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight + freezeCellsInfo.freezedListRowHt),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_3
                )

                return
            }
            // Scrolling rows repaint in PANE_3, the strip beside the frozen columns, using the
            // same rowEnd and rowSt that PANE_0 just compared.
            if (viewportBoundaries.endRow > rowEnd) {


                if (rowEnd < viewportBoundaries.startRow) { // big scroll framed row
                    rowEnd = viewportBoundaries.startRow
                }

                updateHeaderLabel(
                    rowEnd,
                    viewportBoundaries.endRow,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight + freezeCellsInfo.freezedListRowHt),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_3
                )

                paintRow = true
            } else if (viewportBoundaries.startRow < rowSt) {

                if (rowSt > viewportBoundaries.endRow) { // big scroll framed row
                    rowSt = viewportBoundaries.endRow
                }

                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    rowSt,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight + freezeCellsInfo.freezedListRowHt),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_3
                )
                paintRow = true
            }
            // A change in the frozen column range repaints those columns over the scrolling rows
            // in PANE_3. The corner is handled again further down.
            if (viewportBoundaries.freezeendCol > freezeColEnd) {

                if (freezeColEnd < viewportBoundaries.freezestartCol) { // big scroll framed col
                    freezeColEnd = viewportBoundaries.freezestartCol
                }

                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    freezeColEnd,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight + freezeCellsInfo.freezedListRowHt),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_3
                )
                paintFreezeCol = true
            } else if (viewportBoundaries.freezestartCol < freezeColSt) { // left scroll


                if (freezeColSt > viewportBoundaries.freezeendCol) { // big scroll framed col
                    freezeColSt = viewportBoundaries.freezeendCol
                }


                updateHeaderLabel(
                    viewportBoundaries.startRow,
                    viewportBoundaries.endRow,
                    viewportBoundaries.freezestartCol,
                    freezeColSt,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight + freezeCellsInfo.freezedListRowHt),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_3
                )
                paintFreezeCol = true
            }




            // The frozen row range is tested here for PANE_2 and again below for the corner. A
            // clamp done here stays in freezeRowEnd or freezeRowSt, so both panes paint the same
            // rows.
            if (viewportBoundaries.freezeendRow > freezeRowEnd) {

                if (freezeRowEnd < viewportBoundaries.freezeStartRow) { // big scroll framed row
                    freezeRowEnd = viewportBoundaries.freezeStartRow
                }

                updateHeaderLabel(
                    freezeRowEnd,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth + freezeCellsInfo.freezedListColumnsWt),
                    ZGridConstants.PANE_2
                )

                paintFreezeRow = true
            } else if (viewportBoundaries.freezeStartRow < freezeRowSt) {
                if (freezeRowSt > viewportBoundaries.freezeendRow) { // big scroll framed row
                    freezeRowSt = viewportBoundaries.freezeendRow
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    freezeRowSt,
                    viewportBoundaries.startCol,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth + freezeCellsInfo.freezedListColumnsWt),
                    ZGridConstants.PANE_2
                )
                paintFreezeRow = true
            }

            // Horizontal scroll moves the frozen rows' scrolling columns in PANE_2, with the same
            // column band that PANE_0 repainted.
            if (viewportBoundaries.endCol > colEnd) { // right scroll

                if (colEnd < viewportBoundaries.startCol) { // big scroll framed col
                    colEnd = viewportBoundaries.startCol
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    colEnd,
                    viewportBoundaries.endCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth + freezeCellsInfo.freezedListColumnsWt),
                    ZGridConstants.PANE_2
                )
                paintCol = true
            } else if (viewportBoundaries.startCol < colSt) { // left scroll


                if (colSt > viewportBoundaries.endCol) { // big scroll frbmed col
                    colSt = viewportBoundaries.endCol
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.startCol,
                    colSt,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth + freezeCellsInfo.freezedListColumnsWt),
                    ZGridConstants.PANE_2
                )
                paintCol = true
            }



            // Second test of the frozen row range, this time for the corner pane. It still sees
            // the previous range because nothing is stored until the end.
            if (viewportBoundaries.freezeendRow > freezeRowEnd) {

                if (freezeRowEnd < viewportBoundaries.freezeStartRow) { // big scroll framed row
                    freezeRowEnd = viewportBoundaries.freezeStartRow
                }


                updateHeaderLabel(
                    freezeRowEnd,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )

                paintFreezeRow = true
            } else if (viewportBoundaries.freezeStartRow < freezeRowSt) {
                if (freezeRowSt > viewportBoundaries.freezeendRow) { // big scroll framed row
                    freezeRowSt = viewportBoundaries.freezeendRow
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    freezeRowSt,
                    viewportBoundaries.freezestartCol,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )

                paintFreezeRow = true
            }


            // Second test of the frozen column range, for the corner pane, matching the band
            // painted into PANE_3 above.
            if (viewportBoundaries.freezeendCol > freezeColEnd) { // right scroll


                if (freezeColEnd < viewportBoundaries.freezestartCol) { // big scroll framed col
                    freezeColEnd = viewportBoundaries.freezestartCol
                }

                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    freezeColEnd,
                    viewportBoundaries.freezeendCol,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )
                paintFreezeCol = true
            }
            else if (viewportBoundaries.freezestartCol < freezeColSt) { // left scroll


                if (freezeColSt > viewportBoundaries.freezeendCol) { // big scroll frdbmed col
                    freezeColSt = viewportBoundaries.freezeendCol
                }


                updateHeaderLabel(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeendRow,
                    viewportBoundaries.freezestartCol,
                    freezeColSt,
                    0f,
                    0f,
                    (gridViewController.colHeaderHeight),
                    (gridViewController.rowHeaderWidth),
                    ZGridConstants.PANE_1
                )
                paintFreezeCol = true

            }

        }

        // Ranges are stored only here, after every pane pass. The ROW_COLUMN_FREEZED section tests
        // freezeRowEnd, freezeColEnd, rowEnd and colEnd more than once, and each test must still
        // see the previous window. Writing them earlier would make later passes see no change and
        // skip their pane.
        if (paintRow) {
            rowSt = viewportBoundaries.startRow
            rowEnd = viewportBoundaries.endRow
        }
        // paintCol can be raised by PANE_0, PANE_1 or PANE_2. Any of them moves the stored
        // scrolling column range to the new viewport.
        if (paintCol) {
            colSt = viewportBoundaries.startCol
            colEnd = viewportBoundaries.endCol
        }
        if (paintFreezeRow) {
            freezeRowSt = viewportBoundaries.freezeStartRow
            freezeRowEnd = viewportBoundaries.freezeendRow
        }

        if (paintFreezeCol) {
            freezeColSt = viewportBoundaries.freezestartCol
            freezeColEnd = viewportBoundaries.freezeendCol
        }

    }
}
