/*
 * Turns one cell's border settings into line segments that are drawn later. applyBorder handles
 * only the bottom and right edges of a cell, chosen by its BorderType, and uses the neighbouring
 * cell's top or left border when the cell has none of its own. Segments go into three lists owned
 * by the caller: solid borders and dashed or dotted borders as CellInfo entries carrying a Paint,
 * and plain grid lines as four floats each. Thickness comes from the border's dimension text
 * scaled by screen density. The ends of each line are stretched or inset depending on which
 * same-style borders meet at the corner. Double borders become two thinner parallel lines, with
 * short joining stubs at the corners.
 */
package com.zoho.grid.android.zgridview.grid

import android.content.Context
import android.graphics.Paint
import com.zoho.grid.android.zgridview.BorderStyle
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.grid.helper.CellInfo
import com.zoho.grid.android.zgridview.utils.GridViewUtils

/**
 * context is read only for display metrics in getBorderThickness. computeGridData is used only for
 * skipRightBorder. gridDataController supplies the row and column counts and the cached content of
 * neighbouring cells. isRtl flips the sign of the horizontal corner offsets.
 */
class DrawBorder(
    private var context: Context,
    private var computeGridData: ComputeGridData,
    private var gridDataController: GridDataController,
    private var isGridLineVisible: Boolean,
    private val isRtl: Boolean
) {

    /**
     * Set from the caller's list at the start of every applyBorder call, and every add* helper
     * appends to these fields. Calling a helper before applyBorder has run once throws
     * UninitializedPropertyAccessException. The lists are typed Any because the grid line list
     * holds raw floats while the other two hold CellInfo objects.
     */
    private lateinit var borderLineArray: ArrayList<Any>
    /**
     * Receives only segments whose style contains "dash" or "dotted", each with a Paint that
     * carries the matching path effect.
     */
    private lateinit var dashedBorderLineArray: ArrayList<Any>
    /**
     * Flat list of floats, four per grid line in left, top, right, bottom order, with no Paint
     * attached.
     */
    private lateinit var gridLineArray: ArrayList<Any>

    /**
     * Apply border for each cell.
     */
    internal fun applyBorder(
        cellContent: CellContent,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        isBgApplied: Boolean,
        row: Int,
        col: Int,
        borderType: ComputeGridData.BorderType,
        gridLineArray: ArrayList<Any>,
        borderLineArray: ArrayList<Any>,
        dashedBorderLineArray: ArrayList<Any>,
        nextRowStartContainsBgColor: Boolean,
        nextColStartContainsBgColor: Boolean
    ) {
        // Rows and columns are zero-based. An index at or past the count returns with nothing
        // added, and the lists are not stored.
        if ((row > gridDataController.gridViewController.getRowCount() - 1) || (col > gridDataController.gridViewController.getColCount() - 1)) {
            return
        }

        // Stored in fields so the private helpers can append without having the lists passed to
        // them. Each call replaces the lists from the previous call.
        this.borderLineArray = borderLineArray
        this.dashedBorderLineArray = dashedBorderLineArray
        this.gridLineArray = gridLineArray

        // Computed once for both edges. The bottom edge uses it to decide whether its right end
        // reaches into a meeting right border, and the right edge draws it. Passing "none" makes
        // the lookup return column col + 1's left border whatever its style.
        val borderPropertiesRight = if (cellContent.borderRight != null) cellContent.borderRight else getAdjCellLeftBorder(row, col + 1, "none")
        // Zero when there is no right border. A parsed thickness is never below 1.
        val strokeWtRight: Float = if (borderPropertiesRight != null) getBorderThickness(borderPropertiesRight.dimension) else 0F

        // BOTTOM_RIGHT_BORDER runs both this block and the right-edge block below, in that order.
        // BOTTOM_BORDER and RIGHT_BORDER each run only one of them.
        if (borderType == ComputeGridData.BorderType.BOTTOM_RIGHT_BORDER || borderType == ComputeGridData.BorderType.BOTTOM_BORDER) {
            /* Bottom line will be drawn */
            var borderPropertiesBottom = cellContent.borderBottom

            // A cell without its own bottom border borrows the top border of the cell below, of
            // any style. A border set on either side of the shared edge is therefore drawn by the
            // upper cell.
            if (borderPropertiesBottom == null) {
                borderPropertiesBottom = getAdjCellTopBorder(row + 1, col, "none")
            }

            if (borderPropertiesBottom != null) {
                val strokeWt:Float = getBorderThickness(borderPropertiesBottom.dimension)
                val strokeColor = GridViewUtils.parseColor(borderPropertiesBottom.color)
                val strokeWtTopBottom = getBorderThickness(borderPropertiesBottom.dimension)

                // Styles are matched by substring, so any style text containing "double" takes the
                // two-line path and never gets the single line below.
                if (borderPropertiesBottom.style != null && borderPropertiesBottom.style!!.contains("double")) {
                    applyBottomDoubleBorder(
                        cellContent,
                        borderPropertiesBottom,
                        leftPoint,
                        topPoint,
                        rightPoint,
                        bottomPoint,
                        isBgApplied,
                        row,
                        col,
                        strokeColor,
                        strokeWtTopBottom
                    )
                } else {
                    var firstPtX: Float
                    var lastPtX: Float
                    val borderPropertiesLeft: BorderStyle? = cellContent.borderLeft

                    // The left end is pulled out by half the stroke width when a vertical border
                    // of the same thickness meets it, so the horizontal line covers the corner.
                    // The cell's own left border must also have the same style. The neighbour
                    // lookups below filter by style inside the getAdjCell helpers. Example: a 4 px
                    // bottom line starting at x = 100 in left-to-right layout starts at 98.
                    if (borderPropertiesLeft != null && strokeWt == getBorderThickness(borderPropertiesLeft.dimension)
                        && borderPropertiesLeft.style == borderPropertiesBottom.style) {
                        firstPtX = if (isRtl) leftPoint + strokeWtTopBottom / 2 else leftPoint - strokeWtTopBottom / 2
                    } else {
                        // Tried in order: the right border of the cell to the left, the left
                        // border of the cell below, then the right border of the cell below-left.
                        // The first that has equal thickness wins; if none does, the line starts
                        // exactly at leftPoint. Thickness is compared as floats, so it matches
                        // when both dimension texts parse to the same value.
                        var borderProLeft: BorderStyle?
                        borderProLeft = getAdjCellRightBorder(
                                row, col - 1, borderPropertiesBottom.style
                            )

                        if (borderProLeft != null && strokeWt == getBorderThickness(borderProLeft.dimension)) {
                            firstPtX = if (!isRtl) leftPoint - strokeWtTopBottom / 2 else leftPoint + strokeWtTopBottom / 2
                        } else {
                            borderProLeft = getAdjCellLeftBorder(
                                    row + 1, col, borderPropertiesBottom.style
                                )

                            if (borderProLeft != null && strokeWt == getBorderThickness(borderProLeft.dimension)) {
                                firstPtX = if (!isRtl) leftPoint - strokeWtTopBottom / 2 else leftPoint + strokeWtTopBottom / 2
                            } else {
                                borderProLeft = getAdjCellRightBorder(
                                    row + 1, col - 1, borderPropertiesBottom.style
                                )

                                if (borderProLeft != null && strokeWt == getBorderThickness(borderProLeft.dimension)) {
                                    firstPtX = if (!isRtl) leftPoint - strokeWtTopBottom / 2 else leftPoint + strokeWtTopBottom / 2
                                } else {
                                    firstPtX = leftPoint
                                }
                            }
                        }
                    }

                    // The right end mirrors the left. The right border, own or borrowed, must
                    // match both width and style, using strokeWtRight from above. Example: a 4 px
                    // line ending at x = 200 in left-to-right layout ends at 202.
                    if (borderPropertiesRight != null && strokeWtRight == strokeWt
                        && borderPropertiesRight.style == borderPropertiesBottom.style) {
                        lastPtX = if (!isRtl) rightPoint + strokeWtTopBottom / 2 else rightPoint - strokeWtTopBottom / 2
                    } else {
                        // Only the first non-null of these two lookups is width-tested. If the
                        // cell below has a right border of matching style but a different width,
                        // the below-right cell's left border is not tried.
                        var borderWidth: BorderStyle? = getAdjCellRightBorder(
                                row + 1, col, borderPropertiesBottom.style
                            )

                        if (borderWidth == null) {
                            borderWidth = getAdjCellLeftBorder(
                                row + 1, col + 1, borderPropertiesBottom.style
                            )
                        }

                        if (borderWidth != null && strokeWt == getBorderThickness(borderWidth.dimension)) {
                            lastPtX = if (!isRtl) rightPoint + strokeWtTopBottom / 2 else rightPoint - strokeWtTopBottom / 2
                        } else {
                            lastPtX = rightPoint
                        }
                    }
                    // The single bottom line is added at bottomPoint between the two computed
                    // ends. addBorderLineArea chooses the solid or dashed list from the style.
                    addBorderLineArea(
                        firstPtX,
                        bottomPoint,
                        lastPtX,
                        bottomPoint,
                        strokeColor,
                        strokeWtTopBottom,
                        borderPropertiesBottom.style
                    )
                }
            } else {
                // With no bottom border at all, a grid line from leftPoint to rightPoint is added
                // only when grid lines are shown and neither this cell nor the start of the next
                // row has a background colour.
                if (!isBgApplied && isGridLineVisible && !nextRowStartContainsBgColor) {
                    addGridLineInfo(leftPoint, bottomPoint, rightPoint, bottomPoint)
                }
            }
        }

        if (borderType == ComputeGridData.BorderType.BOTTOM_RIGHT_BORDER || borderType == ComputeGridData.BorderType.RIGHT_BORDER) {
            if (borderPropertiesRight != null) {
                val strokeColor = GridViewUtils.parseColor(borderPropertiesRight.color)
                val strokeWt = getBorderThickness(borderPropertiesRight.dimension)

                // Same substring rule as the bottom edge: any style containing "double" is drawn
                // as two thin lines.
                if (borderPropertiesRight.style != null && borderPropertiesRight.style!!.contains("double")) {
                    applyRightDoubleBorder(
                        cellContent,
                        borderPropertiesRight,
                        leftPoint,
                        topPoint,
                        rightPoint,
                        bottomPoint,
                        isBgApplied,
                        row,
                        col,
                        strokeColor,
                        strokeWt
                    )
                } else {
                    // A single right border is a vertical line at rightPoint over the full cell
                    // height, in both layout directions. Its ends are not adjusted; the bottom
                    // line handles the corner overlap.
                    addBorderLineArea(
                        rightPoint,
                        topPoint,
                        rightPoint,
                        bottomPoint,
                        strokeColor,
                        strokeWt,
                        borderPropertiesRight.style
                    )
                }
            } else {
                // With no right border, the grid line is placed at leftPoint in right-to-left
                // layout and at rightPoint otherwise. skipRightBorder is asked about that same x
                // before anything is added.
                val checkBorderExist =
                    if (isRtl) !computeGridData.skipRightBorder(leftPoint) else !computeGridData.skipRightBorder(rightPoint)
                // As with the bottom edge, a background colour on this cell or at the start of the
                // next column suppresses the grid line.
                if (checkBorderExist && !isBgApplied && isGridLineVisible && !nextColStartContainsBgColor) {
                    if (isRtl) {
                        addGridLineInfo(leftPoint, topPoint, leftPoint, bottomPoint)
                    } else {
                        addGridLineInfo(rightPoint, topPoint, rightPoint, bottomPoint)
                    }
                }
            }
        }
    }

    /**
     * Adds a solid border segment. CellInfo receives the coordinates as lp, rp, tp, bp, not in
     * this method's parameter order. The dashed variant below uses the same order.
     */
    private fun addBorderLineInfo(lp: Float, tp: Float, rp: Float, bp: Float, paint: Paint) {
        val borderlinePt = CellInfo(lp, rp, tp, bp)
        borderlinePt.paint = paint
        borderLineArray.add(borderlinePt)
    }

    /**
     * The four values are appended directly, so anyone reading the list must step through it in
     * groups of four.
     */
    private fun addGridLineInfo(lp: Float, tp: Float, rp: Float, bp: Float) {
        gridLineArray.add(lp)
        gridLineArray.add(tp)
        gridLineArray.add(rp)
        gridLineArray.add(bp)
    }

    private fun addDashedBorderLineInfo(lp: Float, tp: Float, rp: Float, bp: Float,paint: Paint) {
        val borderlinePt = CellInfo(lp, rp, tp , bp)
        borderlinePt.paint = paint
        dashedBorderLineArray.add(borderlinePt)
    }

    /**
     * Converts a dimension string to pixels. Text containing "pt" is divided by 0.75 and
     * multiplied by the screen density. Text containing "in" is checked only when there is no
     * "pt"; it is multiplied by densityDpi and divided by that same density. Null or any other
     * text gives 1.5. If the text left after removing the unit is not a number, toFloat throws
     * NumberFormatException.
     */
    private fun getBorderThickness(strokeWtText: String?): Float {
        val density = context.applicationContext.resources.displayMetrics.density
        val densityDpi = context.applicationContext.resources.displayMetrics.densityDpi
        var tempDensity = density

        if (context.applicationContext != null) {
            // Densities below 2 are raised to 2 before scaling, so a density-1.5 screen scales
            // like a density-2 screen.
            if (density < 2) {
                tempDensity = 2F
            }
        }

        var strokeWt: Float

        // Example: "1pt" on a density-3 screen gives 1 / 0.75 * 3 = 4, and on a density-1.5 screen
        // gives 1 / 0.75 * 2 ≈ 2.67.
        strokeWt = if (strokeWtText != null && strokeWtText.contains("pt")) {
            val strokeWtPt = strokeWtText.replace("pt", "").toFloat()
            strokeWtPt / 0.75F * tempDensity
        } else if (strokeWtText != null && strokeWtText.contains("in")) {
            val strokeWtPt = strokeWtText.replace("in", "").toFloat()
            // Example: "0.01in" with densityDpi 480 and density 3 gives 0.01 * 480 / 3 = 1.6.
            strokeWtPt * densityDpi / tempDensity
        } else {
            1.5F
        }
        // Every result is raised to at least 1 px, so a very small "pt" value still draws a
        // visible line.
        if (strokeWt < 1) {
            strokeWt = 1F
        }
        return strokeWt
    }

    /**
     * Returns the left border of the cell at (row, col) for corner checks. A requested style
     * containing "none" accepts any border. Otherwise the border is returned only when its style
     * text contains the requested style, so "dash" also matches "dashed". A null requested style,
     * a missing cell or border, or an index past the last row or column gives null.
     */
    private fun getAdjCellLeftBorder(row: Int, col: Int, borderStyle: String?): BorderStyle? {
        if ((row > gridDataController.gridViewController.getRowCount() - 1) || (col > gridDataController.gridViewController.getColCount() - 1)) {
            return null
        }

        val cellContent = gridDataController.getCachedCellContent(row, col)
        if (cellContent != null && cellContent.borderLeft != null) {
            val border = cellContent.borderLeft
            return if (borderStyle != null && borderStyle.contains("none")) {
                border
            } else {
                if (borderStyle != null && border!!.style?.contains(borderStyle) == true) {
                    border
                } else {
                    null
                }
            }
        }
        return null
    }

    /**
     * Same matching rules as getAdjCellLeftBorder, reading the cell's right border.
     */
    private fun getAdjCellRightBorder(row: Int, col: Int, borderStyle: String?): BorderStyle? {
        if ((row > gridDataController.gridViewController.getRowCount() - 1) || (col > gridDataController.gridViewController.getColCount() - 1)) {
            return null
        }
        val cellContent = gridDataController.getCachedCellContent(row, col)
        if (cellContent != null && cellContent.borderRight != null) {
            val border = cellContent.borderRight
            return if (borderStyle != null && borderStyle.contains("none")) {
                border
            } else {
                if (borderStyle != null && border!!.style?.contains(borderStyle) == true) {
                    border
                } else {
                    null
                }
            }
        }
        return null
    }

    /**
     * Same matching rules as getAdjCellLeftBorder, reading the cell's top border.
     */
    private fun getAdjCellTopBorder(row: Int, col: Int, borderStyle: String?): BorderStyle? {
        if (row > gridDataController.gridViewController.getRowCount() - 1 || col > gridDataController.gridViewController.getColCount() - 1) {
            return null
        }
        val cellContent = gridDataController.getCachedCellContent(row, col)
        if (cellContent != null && cellContent.borderTop != null) {
            val border = cellContent.borderTop
            return if (borderStyle != null && borderStyle.contains("none")) {
                border
            } else {
                if (borderStyle != null && border!!.style?.contains(borderStyle) == true) border else null
            }
        }
        return null
    }

    /**
     * Same matching rules as getAdjCellLeftBorder, reading the cell's bottom border.
     */
    private fun getAdjCellBottomBorder(row: Int, col: Int, borderStyle: String?): BorderStyle? {
        if ((row > gridDataController.gridViewController.getRowCount() - 1) || (col > gridDataController.gridViewController.getColCount() - 1)) {
            return null
        }
        val cellContent = gridDataController.getCachedCellContent(row, col)
        if (cellContent != null && cellContent.borderBottom != null) {
            val border = cellContent.borderBottom
            return if (borderStyle != null && borderStyle.contains("none")) {
                border
            } else {
                if (borderStyle != null && border!!.style?.contains(borderStyle) == true) {
                    border
                } else {
                    null
                }
            }
        }
        return null
    }

    /**
     * Draws a double bottom border as two horizontal lines, each one third of the full thickness,
     * 4 px above and below bottomPoint. Example: thickness 6 gives two 2 px lines at bottomPoint -
     * 4 and bottomPoint + 4. Each end of the pair depends on which same-style borders meet at that
     * corner: the vertical border of this cell's side, the vertical border continuing below, and
     * the horizontal border continuing into the neighbouring column.
     */
    private fun applyBottomDoubleBorder(
        cellContent: CellContent,
        borderPropertiesBottom: BorderStyle,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        isBgApplied: Boolean,
        row: Int,
        col: Int,
        strokeColor: Int,
        strokeWtTopBottom: Float
    ) {
        var firstPtY: Float
        var lastPtY: Float
        var firstPtX: Float
        var lastPtX: Float
        val basePoint: Float = strokeWtTopBottom/3
        val constant: Float = 4F
        // firstPtY is the upper line and lastPtY the lower one throughout this method.
        firstPtY = bottomPoint - constant
        lastPtY = bottomPoint + constant

        var leftAdjCellTopBorder: BorderStyle?
        var leftAdjCellBottomBorder: BorderStyle?
        var leftCellBorder: BorderStyle? = cellContent.borderLeft

        /* corner double co-ords calculation starts */
        if (leftCellBorder == null || !hasSameBorder(leftCellBorder, borderPropertiesBottom)) {
            // The cell's own left border counts only if it has the same style. Otherwise the left
            // neighbour's right border is tried, filtered by style.
            leftCellBorder = getAdjCellRightBorder(
                row, col - 1, borderPropertiesBottom.style
            )
        }

        // Vertical border continuing below the corner: the left border of the cell below, or else
        // the right border of the cell below-left.
        leftAdjCellBottomBorder = getAdjCellLeftBorder(
            row + 1, col, borderPropertiesBottom.style
        )

        if (leftAdjCellBottomBorder == null) {
            leftAdjCellBottomBorder = getAdjCellRightBorder(
                row + 1, col - 1, borderPropertiesBottom.style
            )
        }

        // Horizontal border continuing to the left of the corner: the bottom border of the left
        // neighbour, or else the top border of the cell below-left.
        leftAdjCellTopBorder = getAdjCellBottomBorder(
            row, col - 1, borderPropertiesBottom.style
        )

        if (leftAdjCellTopBorder == null) {
            leftAdjCellTopBorder = getAdjCellTopBorder(
                row + 1, col - 1, borderPropertiesBottom.style
            )
        }

        if (leftAdjCellTopBorder != null && leftAdjCellBottomBorder != null && leftCellBorder != null) {
            // All three borders present: both lines start 4 px inside the cell, at leftPoint + 4
            // in left-to-right layout.
            firstPtX = if (isRtl) leftPoint - constant else leftPoint + constant
            lastPtX = firstPtX
        } else if (leftAdjCellTopBorder != null && leftAdjCellBottomBorder != null) {
            // Horizontal border to the left and vertical border below, but none above: the upper
            // line runs flush to leftPoint and the lower one is inset by 4.
            lastPtX = if (isRtl) leftPoint - constant else leftPoint + constant
            firstPtX = leftPoint
        } else if (leftAdjCellTopBorder != null && leftCellBorder != null) {
            // Horizontal border to the left and vertical border above: the upper line is inset by
            // 4 and the lower line runs to leftPoint.
            firstPtX = if (isRtl) leftPoint - constant else leftPoint + constant
            lastPtX = leftPoint
        } else if (leftAdjCellBottomBorder != null && leftCellBorder != null) {
            // Vertical borders above and below but no horizontal one to the left: both lines are
            // inset and a stub is added at leftPoint - 4 (left-to-right), from firstPtY to
            // firstPtY + 8, spanning the gap between the lines. Example: leftPoint 100 gives lines
            // starting at 104 and a stub at x 96.
            firstPtX = if (isRtl) leftPoint - constant else leftPoint + constant
            lastPtX = if (isRtl) leftPoint - constant else leftPoint + constant
            if (isRtl) {
                addBorderLineArea(
                    firstPtX + constant * 2,
                    firstPtY,
                    firstPtX + constant * 2,
                    firstPtY + constant * 2,
                    strokeColor,
                    basePoint,
                    borderPropertiesBottom.style
                )
            } else {
                addBorderLineArea(
                    firstPtX - constant * 2,
                    firstPtY,
                    firstPtX - constant * 2,
                    firstPtY + constant * 2,
                    strokeColor,
                    basePoint,
                    borderPropertiesBottom.style
                )
            }
        } else if (leftAdjCellTopBorder == null && leftAdjCellBottomBorder == null && leftCellBorder != null) {
            // Only the vertical border above: the upper line is inset by 4 and a stub at leftPoint
            // - 4 closes the end. lastPtY - 8 equals firstPtY, so the stub runs exactly between
            // the two lines.
            firstPtX = if (isRtl) leftPoint - constant else leftPoint + constant
            val lastPtX1 = if (isRtl) leftPoint + constant else leftPoint - constant
            addBorderLineArea(
                lastPtX1,
                lastPtY - 8,
                lastPtX1,
                lastPtY,
                strokeColor,
                basePoint,
                borderPropertiesBottom.style
            )
            // The lower line starts half a thin width beyond the stub so it covers the stub's
            // outer edge. With thickness 6 and leftPoint 100 that is 96 - 1 = 95.
            lastPtX = if (isRtl) lastPtX1 + basePoint / 2 else lastPtX1 - basePoint / 2
        } else if (leftAdjCellTopBorder == null && leftAdjCellBottomBorder != null && leftCellBorder == null) {
            // Only the vertical border below: the mirror case, with the lower line inset and the
            // upper line reaching past the stub.
            val lastPtX1 = if (isRtl) leftPoint + constant else leftPoint - constant
            lastPtX = if (isRtl) leftPoint - constant else leftPoint + constant
            addBorderLineArea(
                lastPtX1,
                firstPtY,
                lastPtX1,
                firstPtY + 8,
                strokeColor,
                basePoint,
                borderPropertiesBottom.style
            )
            firstPtX = if (isRtl) lastPtX1 + basePoint / 2 else lastPtX1 - basePoint / 2
        } else {
            // Any other combination, including none or only the horizontal border to the left,
            // leaves both lines flush at leftPoint.
            firstPtX = leftPoint
            lastPtX = leftPoint
        }

        var rightCellBorder: BorderStyle? = cellContent.borderRight

        // Right-end checks mirror the left. The cell's own right border counts only if it has the
        // same style; otherwise the left border of column col + 1 is tried.
        if (rightCellBorder == null || rightCellBorder.style != borderPropertiesBottom.style) {
            rightCellBorder = getAdjCellLeftBorder(
                row, col + 1, borderPropertiesBottom.style
            )
        }

        // Horizontal border continuing to the right: the bottom border of the right neighbour, or
        // else the top border of the cell below-right.
        var rightAdjCellBottomBorder: BorderStyle? = getAdjCellBottomBorder(
            row, col + 1, borderPropertiesBottom.style
        )

        if (rightAdjCellBottomBorder == null) {
            rightAdjCellBottomBorder = getAdjCellTopBorder(
                row + 1, col + 1, borderPropertiesBottom.style
            )
        }

        // Vertical border continuing below: the right border of the cell below, or else the left
        // border of the cell below-right.
        var rightAdjCellTopBorder: BorderStyle? = getAdjCellRightBorder(
            row + 1, col, borderPropertiesBottom.style
        )

        if (rightAdjCellTopBorder == null) {
            rightAdjCellTopBorder = getAdjCellLeftBorder(
                row + 1, col + 1, borderPropertiesBottom.style
            )
        }

        /* Right end points of the upper and the lower line */
        var rightFirstPtX: Float
        // rightFirstPtX ends the upper line and rightLastPtX ends the lower one.
        var rightLastPtX: Float

        if (rightCellBorder != null && rightAdjCellBottomBorder != null && rightAdjCellTopBorder != null) {
            // All three present: both lines end 4 px inside, at rightPoint - 4 in left-to-right
            // layout.
            rightFirstPtX = if (isRtl) rightPoint + constant else rightPoint - constant
            rightLastPtX = rightFirstPtX
        } else if (rightCellBorder != null && rightAdjCellBottomBorder != null) {
            // Vertical border above and horizontal border to the right: the upper line is inset
            // and the lower line runs to rightPoint.
            rightFirstPtX = if (isRtl) rightPoint + constant else rightPoint - constant
            rightLastPtX = rightPoint
        } else if (rightCellBorder != null && rightAdjCellTopBorder != null) {
            // Vertical borders above and below only: both lines end at rightPoint - 4. The stub
            // sits at rightPoint + 4 and runs from firstPtY - 4 to firstPtY + 8, which is
            // bottomPoint - 8 to bottomPoint + 4.
            rightLastPtX = if (isRtl) rightPoint + constant else rightPoint - constant
            rightFirstPtX = rightPoint
            rightFirstPtX = if (isRtl) rightFirstPtX + constant else rightFirstPtX - constant
            if (isRtl) {
                addBorderLineArea(
                    rightFirstPtX - 8,
                    firstPtY - constant,
                    rightFirstPtX - 8,
                    firstPtY + 8,
                    strokeColor,
                    basePoint,
                    borderPropertiesBottom.style
                )
            } else {
                addBorderLineArea(
                    rightFirstPtX + 8,
                    firstPtY - constant,
                    rightFirstPtX + 8,
                    firstPtY + 8,
                    strokeColor,
                    basePoint,
                    borderPropertiesBottom.style
                )
            }
        } else if (rightCellBorder == null && rightAdjCellBottomBorder != null && rightAdjCellTopBorder != null) {
            // No vertical border above, but a horizontal one to the right and a vertical one
            // below: the upper line runs to rightPoint and the lower one is inset.
            rightFirstPtX = rightPoint
            rightLastPtX = if (isRtl) rightPoint + constant else rightPoint - constant
        } else if (rightCellBorder == null && rightAdjCellBottomBorder == null && rightAdjCellTopBorder != null) {
            // Only the vertical border below: the lower line is inset and a stub at rightPoint + 4
            // spans the gap between the two lines.
            rightLastPtX = if (isRtl) rightPoint + constant else rightPoint - constant
            rightFirstPtX = if (isRtl) rightPoint - constant else rightPoint + constant
            addBorderLineArea(
                rightFirstPtX,
                firstPtY,
                rightFirstPtX,
                firstPtY + 8,
                strokeColor,
                basePoint,
                borderPropertiesBottom.style
            )
            // The upper line is extended half a thin width past the stub. Example: rightPoint 200
            // and thickness 6 give 204 + 1 = 205.
            rightFirstPtX = if (isRtl) rightFirstPtX - basePoint / 2 else rightFirstPtX + basePoint / 2
        } else if (rightCellBorder != null && rightAdjCellBottomBorder == null && rightAdjCellTopBorder == null) {
            // Only the vertical border above: the upper line is inset and a stub at rightPoint + 4
            // runs from lastPtY - 8 (equal to firstPtY) to lastPtY. The lower line is then
            // extended past the stub by half a thin width.
            rightLastPtX = if (isRtl) rightPoint - constant else rightPoint + constant
            rightFirstPtX = if (isRtl) rightPoint + constant else rightPoint - constant
            addBorderLineArea(
                rightLastPtX,
                lastPtY - 8,
                rightLastPtX,
                lastPtY,
                strokeColor,
                basePoint,
                borderPropertiesBottom.style
            )
            rightLastPtX = if (isRtl) rightLastPtX - basePoint / 2 else rightLastPtX + basePoint / 2
        } else {
            // Any other combination leaves both lines flush at rightPoint.
            rightFirstPtX = rightPoint
            rightLastPtX = rightPoint
        }

        // The two lines are added after any stubs, using the same thin width and style text.
        addBorderLineArea(
            firstPtX,
            firstPtY,
            rightFirstPtX,
            firstPtY,
            strokeColor,
            basePoint,
            borderPropertiesBottom.style
        )
        addBorderLineArea(
            lastPtX,
            lastPtY,
            rightLastPtX,
            lastPtY,
            strokeColor,
            basePoint,
            borderPropertiesBottom.style
        )
    }

    /**
     * Compares only the style text by exact equality, unlike the substring match in the getAdjCell
     * lookups. Thickness and colour are ignored.
     */
    private fun hasSameBorder(bp1: BorderStyle, bp2: BorderStyle): Boolean {
        return bp1.style == bp2.style
    }

    /**
     * Creates a fresh anti-aliased stroke Paint for every segment, so list entries never share a
     * Paint. Styles containing "dash" or "dotted" go to the dashed list with a path effect from
     * GridViewUtils. Everything else, including null and double styles, goes to the solid list
     * with no path effect.
     */
    private fun addBorderLineArea(
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        strokeColor: Int,
        strokeSize: Float,
        borderStyle: String?
    ) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }

        if (borderStyle != null && (borderStyle.contains("dash") || borderStyle.contains("dotted"))) {
            paint.strokeWidth = strokeSize
            paint.color = strokeColor
            // "dotted" is tested first, so a style text containing both words gets the dotted
            // effect.
            if (borderStyle.contains("dotted")) {
                paint.pathEffect = GridViewUtils.dottedDashPathEffect
            } else if (borderStyle.contains("dash")) {
                paint.pathEffect = GridViewUtils.dashPathEffect
            } else {
                paint.pathEffect = null
            }

            addDashedBorderLineInfo(lp, tp, rp, bp, paint)
        } else {
            paint.strokeWidth = strokeSize
            paint.color = strokeColor
            paint.pathEffect = null
            addBorderLineInfo(lp, tp, rp, bp, paint)
        }
    }

    /**
     * Draws a double right border as two vertical lines, each one third of the full thickness, at
     * rightPoint - 4 and rightPoint + 4, from topPoint to bottomPoint. These x positions do not
     * depend on isRtl. When a same-style horizontal border meets a corner, either on this cell or
     * on the right neighbour, that end of both lines is pulled inward. Example: thickness 6 and
     * bottomPoint 100 give lower ends at 100 - 4 + 1 = 97.
     */
    private fun applyRightDoubleBorder(
        cellContent: CellContent,
        borderPropertiesRight: BorderStyle,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        isBgApplied: Boolean,
        row: Int,
        col: Int,
        strokeColor: Int,
        strokeWtRight: Float
    ) {
        var lastPtY: Float = bottomPoint
        var firstPtY: Float = topPoint
        val basePoint: Float = strokeWtRight / 3
        val xDiffer: Float = 4F

        /* corner double co-ords calculation starts */
        var leftCellBottomBorder: BorderStyle? = cellContent.borderBottom
        // Bottom corner on this side: the cell's own bottom border if it has the same style, else
        // the top border of the cell below.
        if (leftCellBottomBorder == null
            || leftCellBottomBorder.style != borderPropertiesRight.style
        ) {
            leftCellBottomBorder = getAdjCellTopBorder(
                row + 1, col, borderPropertiesRight.style
            )
        }
        // Bottom corner on the right side: the right neighbour's bottom border, else the top
        // border of the cell below-right.
        var rightCellBottomBorder: BorderStyle? = getAdjCellBottomBorder(
            row, col + 1, borderPropertiesRight.style
        )
        if (rightCellBottomBorder == null) {
            rightCellBottomBorder = getAdjCellTopBorder(
                row + 1, col + 1, borderPropertiesRight.style
            )
        }
        // Top corner on this side: the cell's own top border if it has the same style, else the
        // bottom border of the row above.
        var leftCellTopBorder: BorderStyle? = cellContent.borderTop
        if (leftCellTopBorder == null
            || leftCellTopBorder.style != borderPropertiesRight.style
        ) {
            leftCellTopBorder = getAdjCellBottomBorder(
                row - 1, col, borderPropertiesRight.style
            )
        }
        // Top corner on the right side: the right neighbour's top border, else the bottom border
        // of the cell above-right.
        var rightCellTopBorder: BorderStyle? = getAdjCellTopBorder(
            row, col + 1, borderPropertiesRight.style
        )
        if (rightCellTopBorder == null) {
            rightCellTopBorder = getAdjCellBottomBorder(
                row - 1, col + 1, borderPropertiesRight.style
            )
        }
        // A horizontal border on either side of the line is enough to move that end. Both vertical
        // lines share the same shortened ends.
        if (leftCellBottomBorder != null || rightCellBottomBorder != null) {
            lastPtY = bottomPoint - xDiffer + basePoint / 2
        }
        if (leftCellTopBorder != null || rightCellTopBorder != null) {
            firstPtY = topPoint + xDiffer - basePoint / 2
        }

        addBorderLineArea(
            rightPoint - xDiffer,
            firstPtY,
            rightPoint - xDiffer,
            lastPtY,
            strokeColor,
            basePoint,
            borderPropertiesRight.style
        )
        addBorderLineArea(
            rightPoint + xDiffer,
            firstPtY,
            rightPoint + xDiffer,
            lastPtY,
            strokeColor,
            basePoint,
            borderPropertiesRight.style
        )
    }
}
