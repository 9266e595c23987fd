/*
 * Builds table shapes and reads table layout and cell borders from protobuf shape objects.
 * makeTableShapeObject creates a graphic frame holding an evenly sized grid, and the four style
 * helpers overwrite a table's properties builder with a fixed set of header and banding flags. The
 * lookup helpers find cells by id and report positions: getCellShape returns the cell,
 * getIndexOfCell and getRowCol return its row and column, and getTableCellListWithIndex maps many
 * ids at once. The border checks read a cell's style at given indices, and
 * isSelectedCellHasAllBorders combines them over a selection produced by
 * getTableCellListWithIndex.
 */
package com.zoho.shapes.util

import com.zoho.shapes.ColorProtos.Color.ColorReference
import com.zoho.shapes.GraphicFrameProtos
import com.zoho.shapes.ShapeNodeTypeProtos
import com.zoho.shapes.ShapeObjectProtos
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.TableProtos
import com.zoho.shapes.TableProtos.Table.TableRow.TableCell
import java.util.Locale
import java.util.UUID

object TableUtil {
    /**
     * Pairs a cell message with the row and column where it was found, so later border checks can
     * look up its neighbours without searching again.
     */
    data class TableCellWithIndex(val tableCell: TableProtos.Table.TableRow.TableCell, val rowIndex: Int, val colIndex: Int)

    /**
     * The frame is 785 wide and 39 per row, placed so it is centred on x = 480 (87.5 + 785/2) and
     * y = 270. For example, 4 rows gives a height of 156 and a top of 270 - 78 = 192, spanning 192
     * to 348. With zero columns no grid columns or cells are added, and the width division never
     * runs.
     */
    fun makeTableShapeObject(rowCount: Int, columnCount: Int): ShapeObjectProtos.ShapeObject.Builder {
        val tableShape = ShapeObjectProtos.ShapeObject.newBuilder()
        tableShape.type = ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME
        tableShape.graphicframeBuilder.nvOPropsBuilder.nvDPropsBuilder.id =
            UUID.randomUUID().toString().uppercase(Locale.getDefault())

        val graphicFrame = tableShape.graphicframeBuilder

        val pos = graphicFrame.propsBuilder.transformBuilder.posBuilder
        pos.left = 87.5f
        /**
         * rowCount * 19.5 is half of tableHeight, which keeps the vertical centre fixed whatever
         * the row count.
         */
        pos.top = 270.0f - rowCount * 19.5f

        val dim = graphicFrame.propsBuilder.transformBuilder.dimBuilder
        dim.width = 785f
        val tableHeight = 39.0f * rowCount
        dim.height = tableHeight

        val graphicObject = graphicFrame.objBuilder
        graphicObject.type = GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE

        val table = graphicObject.tableBuilder
        val grid = table.gridBuilder

        for (i in 0..<columnCount) {
            // Every column gets an equal share of the frame width, e.g. 4 columns gives 196.25
            // each.
            grid.addColBuilder().width = 785f / columnCount
        }

        for (i in 0..<rowCount) {
            val row = table.addRowBuilder()
            row.height = 39.0f
            for (j in 0..<columnCount) {
                val cell = row.addCellBuilder()
                cell.id = UUID.randomUUID().toString()
                // Clearing the margin and style sub-builders leaves them present but empty, so the
                // cells carry no margin or style values of their own.
                cell.propsBuilder.marginBuilder.clear()
                cell.propsBuilder.styleBuilder.clear()
                val textBody = cell.textBodyBuilder
                val textBodyProps = textBody.propsBuilder
                val bodyInset = textBodyProps.insetBuilder
                bodyInset.left = 10.0f
                bodyInset.top = 5.0f
                bodyInset.right = 10.0f
                bodyInset.bottom = 5.0f
                // Every cell starts with one paragraph holding one empty portion, so it already
                // has a text run to type into.
                val para = textBody.addParasBuilder()
                val portion = para.addPortionsBuilder()
                portion.clear()
            }
        }

        return tableShape
    }


    /**
     * Header row only, with no banding. Each of the four style helpers writes all six flags, so
     * nothing from a previous style stays on the builder.
     */
    fun getS1TableStyleProps(styleID: String, builder: TableProtos.Table.TableProperties.Builder, colorType: ColorReference) {
        builder.bandCol = false
        builder.bandRow = false
        builder.firstRow = true
        builder.firstCol = false
        builder.lastRow = false
        builder.lastCol = false
        builder.styleId = styleID
        builder.styleColorBuilder.type = colorType
    }

    /**
     * Header row plus banded rows.
     */
    fun getS2TableStyleProps(styleID: String, builder: TableProtos.Table.TableProperties.Builder, colorType: ColorReference) {
        builder.bandCol = false
        builder.bandRow = true
        builder.firstRow = true
        builder.firstCol = false
        builder.lastRow = false
        builder.lastCol = false
        builder.styleId = styleID
        builder.styleColorBuilder.type = colorType
    }

    /**
     * Header row and first column, plus banded columns.
     */
    fun getS3TableStyleProps(styleID: String, builder: TableProtos.Table.TableProperties.Builder, colorType: ColorReference) {
        builder.bandCol = true
        builder.bandRow = false
        builder.firstRow = true
        builder.firstCol = true
        builder.lastRow = false
        builder.lastCol = false
        builder.styleId = styleID
        builder.styleColorBuilder.type = colorType
    }

    /**
     * Header row and last row, plus banded columns.
     */
    fun getS4TableStyleProps(styleID: String, builder: TableProtos.Table.TableProperties.Builder, colorType: ColorReference) {
        builder.bandCol = true
        builder.bandRow = false
        builder.firstRow = true
        builder.firstCol = false
        builder.lastRow = true
        builder.lastCol = false
        builder.styleId = styleID
        builder.styleColorBuilder.type = colorType
    }

    /**
     * Returns null when the shape is not a graphic frame or no cell has the id. A frame without a
     * table reads as the default empty table, so it also yields null. The labelled break stops the
     * scan at the first match.
     */
    fun getCellShape(cellId: String, tableShapeObject: ShapeObject): TableCell? {
        var cell: TableCell? = null
        if (tableShapeObject.type == ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME) {
            loop@ for (row in tableShapeObject.graphicframe.obj.table.rowList) {
                for (tc in row.cellList) {
                    if (tc.id == cellId) {
                        cell = tc
                        break@loop
                    }
                }
            }
        }
        return cell
    }

    /**
     * Returns (0, 0) when the id is absent, which cannot be told apart from the top-left cell. The
     * break leaves only the inner loop, so scanning goes on through later rows.
     */
    fun getIndexOfCell(cellId: String, tableShapeObject: ShapeObject): Pair<Int, Int> {
        var indices = Pair(0, 0)
        for ((rowIndex, item) in tableShapeObject.graphicframe.obj.table.rowList.withIndex()) {
            for ((columnIndex, cellObject) in item.cellList.withIndex()) {
                if (cellObject.id == cellId) {
                    indices = Pair(rowIndex, columnIndex)
                    break
                }
            }
        }
        return indices
    }

    fun getTableCellListWithIndex(cellSelectedList: MutableSet<String>, shapeObject: ShapeObject): MutableMap<String, TableCellWithIndex> {
        val table = shapeObject.graphicframe.obj.table
        return getTableCellListWithIndex(cellSelectedList, table)
    }

    /**
     * Found ids are removed from the caller's set. Afterwards the set holds only the ids that were
     * not in the table, and the scan stops early once every id is matched. Duplicate ids in the
     * table map to their first position only, because the id is removed after its first match.
     */
    fun getTableCellListWithIndex(cellSelectedList: MutableSet<String>, table: TableProtos.Table): MutableMap<String, TableCellWithIndex> {
        val tableCellsWithIndex = mutableMapOf<String, TableCellWithIndex>()
        loop@ for ((rowIndex, row) in table.rowList.withIndex()) {
            for ((colIndex, cell) in row.cellList.withIndex()) {
                if (cellSelectedList.contains(cell.id)) {
                    tableCellsWithIndex[cell.id] = TableCellWithIndex(cell, rowIndex, colIndex)
                    cellSelectedList.remove(cell.id)
                    if (cellSelectedList.isEmpty())
                        break@loop
                }
            }
        }
        return tableCellsWithIndex
    }


    /**
     * Returns [-1, -1] when the shape is not a table frame, has no table, the id is null, or no
     * cell matches. It returns as soon as the first match is found.
     */
    fun getRowCol(parentShape: ShapeObject, childID: String?): IntArray {
        val rowCol = intArrayOf(-1, -1)
        if (parentShape.type == ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME && parentShape.graphicframe.obj.hasTable() && childID != null) {
            for (i in 0..<parentShape.graphicframe.obj.table.rowCount) {
                for (j in 0..<parentShape.graphicframe.obj.table.rowList[i].cellList.size) {
                    if (childID == parentShape.graphicframe.obj.table.rowList[i].cellList[j].id) {
                        rowCol[0] = i
                        rowCol[1] = j
                        return rowCol
                    }
                }
            }
        }
        return rowCol
    }


    /**
     * A side counts as bordered only when the border has a solid fill; other fill kinds return
     * false. The && chain checks hasTable before indexing, but indices outside the table make the
     * repeated-field getters throw rather than return false.
     */
    fun didTableCellBorderLeft(shapeObject: ShapeObject, rowIndex: Int, colIndex: Int): Boolean {
        val isLeftExist = if (shapeObject
                .graphicframe
                .obj
                .hasTable() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.hasBorders() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.borders.hasLeft() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.borders.left.border.hasFill() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.borders.left.border.fill.hasSolid()
        ) {
            true
        } else {
            false
        }
        return isLeftExist
    }

    /**
     * Same rule as the left check, applied to the right border.
     */
    fun didTableCellBorderRight(shapeObject: ShapeObject, rowIndex: Int, colIndex: Int): Boolean {
        val isRightExist = if (shapeObject.graphicframe.obj.hasTable() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.hasBorders() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.borders.hasRight() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.borders.right.border.hasFill() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.borders.right.border.fill.hasSolid()
        ) {
            true
        } else {
            false
        }
        return isRightExist
    }

    /**
     * Same rule as the left check, applied to the top border.
     */
    fun didTableCellBorderTop(shapeObject: ShapeObject, rowIndex: Int, colIndex: Int): Boolean {
        val isTopExist = if (shapeObject.graphicframe.obj.hasTable() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.hasBorders() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.borders.hasTop() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.borders.top.border.hasFill() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.borders.top.border.fill.hasSolid()
        ) {
            true
        } else {
            false
        }
        return isTopExist
    }

    /**
     * Same rule as the left check, applied to the bottom border.
     */
    fun didTableCellBorderBottom(shapeObject: ShapeObject, rowIndex: Int, colIndex: Int): Boolean {
        val isBottomExist = if (shapeObject.graphicframe.obj.hasTable() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.hasBorders() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.borders.hasBottom() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.borders.bottom.border.hasFill() &&
            shapeObject.graphicframe.obj.table.getRow(rowIndex).getCell(colIndex).props.style.borders.bottom.border.fill.hasSolid()
        ) {
            true
        } else {
            false
        }
        return isBottomExist
    }

    /**
     * True only when all four sides have solid-filled borders. Evaluation stops at the first
     * missing side.
     */
    fun didTableCellBorders(shapeObject: ShapeObject, rowIndex: Int, colIndex: Int): Boolean {
        return didTableCellBorderLeft(shapeObject, rowIndex, colIndex) &&
                didTableCellBorderRight(shapeObject, rowIndex, colIndex) &&
                didTableCellBorderTop(shapeObject, rowIndex, colIndex) &&
                didTableCellBorderBottom(shapeObject, rowIndex, colIndex)
    }

    /**
     * With an empty map the bounds keep their sentinel values, the loop does nothing, and the
     * result is true.
     */
    fun isSelectedCellHasAllBorders(shapeObject: ShapeObject, tableCellListWithIndex: MutableMap<String, TableCellWithIndex>): Boolean {
        // Get min and max Row and Column Index but the cells are selected not in order
        var maxRowIndex = Int.MIN_VALUE
        var maxColIndex = Int.MIN_VALUE
        var minRowIndex = Int.MAX_VALUE
        var minColIndex = Int.MAX_VALUE

        // The bounding rectangle of the selection is taken from the stored indices, since map
        // order says nothing about table order.
        tableCellListWithIndex.entries.forEach {
            if (it.value.rowIndex < minRowIndex) {
                minRowIndex = it.value.rowIndex
            }
            if (it.value.colIndex < minColIndex) {
                minColIndex = it.value.colIndex
            }
            if (it.value.rowIndex > maxRowIndex) {
                maxRowIndex = it.value.rowIndex
            }
            if (it.value.colIndex > maxColIndex) {
                maxColIndex = it.value.colIndex
            }
        }

        // Every selected cell must have all four borders. Cells on an edge of the bounding
        // rectangle must also have a facing border on the neighbour just outside it. For example,
        // a selection of rows 1 to 2 and columns 0 to 1 requires the bottom border of each row-0
        // cell above it. No left-side check is made, because column 0 has no neighbour.
        tableCellListWithIndex.entries.forEach {
            if (!didTableCellBorders(shapeObject, it.value.rowIndex, it.value.colIndex)) return false
            if ((it.value.rowIndex > 0) && (it.value.rowIndex == minRowIndex) &&
                (!didTableCellBorderBottom(shapeObject, it.value.rowIndex - 1, it.value.colIndex))
            ) return false
            // The row-count guard skips the check below for the table's last row, which has no row
            // beneath it.
            if ((it.value.rowIndex < shapeObject.graphicframe.obj.table.rowCount - 1) && (it.value.rowIndex == maxRowIndex) &&
                (!didTableCellBorderTop(shapeObject, it.value.rowIndex + 1, it.value.colIndex))
            ) return false
            if ((it.value.colIndex > 0) && (it.value.colIndex == minColIndex) &&
                (!didTableCellBorderRight(shapeObject, it.value.rowIndex, it.value.colIndex - 1))
            ) return false
            // The column guard uses the cell count of that cell's own row, so rows of uneven
            // length are handled per row.
            if ((it.value.colIndex < shapeObject.graphicframe.obj.table.getRow(it.value.rowIndex).cellCount - 1) &&
                (it.value.colIndex == maxColIndex) &&
                (!didTableCellBorderLeft(shapeObject, it.value.rowIndex, it.value.colIndex + 1))
            ) return false
        }
        // Reached only when no cell or edge neighbour failed a check.
        return true
    }


}
