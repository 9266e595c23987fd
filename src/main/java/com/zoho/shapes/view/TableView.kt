/*
 * Turns a table graphic frame into child views: a background that paints the frame's fill, then
 * one ShapeView per unmerged cell. Each cell is positioned in slide units from the grid's column
 * widths and the rows' heights, with row and column spans summed into its size. dispatchDraw then
 * draws each cell's borders over the children, matching cell views to model cells by id.
 * setShapeObject only swaps the model, and reRender either rebuilds every cell view or, when
 * renderText is set, lays out only the selected cell's text again. Cell lookups by id start at
 * child 1, so the background must stay at index 0.
 */
package com.zoho.shapes.view

import Show.Fields
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.zoho.shapes.DimensionProtos.Dimension
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame
import com.zoho.shapes.NetworkRequestCallback
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps
import com.zoho.shapes.PositionProtos.Position
import com.zoho.shapes.PropertiesProtos.Properties
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeGeometryProtos.ShapeGeometry
import com.zoho.shapes.ShapeNetworkRequestApi
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.ShapeProtos.Shape
import com.zoho.shapes.TransformProtos.Transform
import com.zoho.shapes.util.PaintUtil
import com.zoho.shapes.view.data.TextRender

/**
 * A table: child 0 draws the table's own fill, children 1.. are the cells as ShapeViews
 * (rectangles with the cell's fill and text body), placed from the grid's column widths and the
 * rows' heights. A merged-away cell (merge set) gets no view.
 */
class TableView(
    context: Context,
    private val shapeApi: ShapeApiImpl,
    var graphicFrame: GraphicFrame,
    shapeNetworkRequestApi: ShapeNetworkRequestApi,
    scale: Float,
    private val networkRequestCallback: NetworkRequestCallback?,
    slideType: ShapeApiImpl.SlideType
) : BaseShapeView(context, shapeNetworkRequestApi, scale, slideType) {

    /**
     * Kept as one instance and added first by each addCells, so it is child 0.
     */
    private val backgroundView = BackgroundView()

    /**
     * Set while a cell's text is edited: the next reRender only lays out selectedCell's text again
     * from the table model, so the cell being typed in keeps its view and focus.
     */
    var renderText = false
    /**
     * Read by reRender only together with renderText; a full rebuild removes its view, so
     * afterwards it is no longer a child.
     */
    var selectedCell: ShapeView? = null

    init {
        clipChildren = false
        placeByTransform(graphicFrame.props.transform)
        addCells()
    }

    /**
     * Rebuilds all children from scratch, in the order background, then cells row by row.
     */
    private fun addCells() {
        removeAllViews()
        addView(backgroundView)
        val table = graphicFrame.obj.table
        var top = 0f
        for (row in table.rowList) {
            var left = 0f
            row.cellList.forEachIndexed { colIndex, cell ->
                val colSpan = if (cell.col.span > 1) cell.col.span else 1
                val rowSpan = if (cell.row.span > 1) cell.row.span else 1
                // Sums the spanned columns: at colIndex 1 with span 2 and widths 100, 80, 60 the
                // cell is 140 wide, and columns past the grid count as 0.
                val cellWidth = (colIndex until colIndex + colSpan).sumOf { table.grid.getColOrNull(it)?.width?.toDouble() ?: 0.0 }.toFloat()
                // Sums the heights of rowSpan rows, starting at this row's index in the row list.
                val cellHeight = (table.rowList.indexOf(row) until table.rowList.indexOf(row) + rowSpan)
                    .sumOf { table.rowList.getOrNull(it)?.height?.toDouble() ?: 0.0 }.toFloat()
                // Cells covered by a merge get no view but still move left on below.
                if (!cell.col.merge && !cell.row.merge) {
                    // The cell's id becomes the view's shape id, which getInnerShapeById and
                    // dispatchDraw match on; its position is relative to the table.
                    val cellShape = Shape.newBuilder()
                        .setNvOProps(NonVisualProps.newBuilder().setNvDProps(NonVisualDrawingProps.newBuilder().setId(cell.id)))
                        .setProps(
                            Properties.newBuilder()
                                .setTransform(
                                    Transform.newBuilder()
                                        .setPos(Position.newBuilder().setLeft(left).setTop(top))
                                        .setDim(Dimension.newBuilder().setWidth(cellWidth).setHeight(cellHeight))
                                )
                                .setGeom(ShapeGeometry.newBuilder().setType(Fields.GeometryField.ShapeGeometryType.PRESET))
                                .setFill(cell.props.style.fill)
                        )
                        .setTextBody(cell.textBody)
                        .build()
                    addView(
                        ShapeView(
                            context, cellShape, shapeNetworkRequestApi, scale, networkRequestCallback, slideType,
                            ShapeView.TextDraw.NORMAL_DRAW, false
                        )
                    )
                }
                // Advances by one column's width per cell entry, whatever its span: after entries
                // 0 and 1 with widths 100 and 80, left is 180.
                left += table.grid.getColOrNull(colIndex)?.width ?: 0f
            }
            top += row.height
        }
    }

    /** For each row, the height its tallest cell text needs, in slide units. */
    val maxRowHeight: IntArray
        get() = graphicFrame.obj.table.rowList.map { row ->
            row.cellList.mapIndexed { colIndex, cell ->
                val width = (colIndex until colIndex + maxOf(cell.col.span, 1)).sumOf { graphicFrame.obj.table.grid.getColOrNull(it)?.width?.toDouble() ?: 0.0 }.toFloat()
                // Measures the text at scale 1 over the cell's spanned width; a row without cells
                // gives 0.
                TextRender.getTextBodyHeight(context, cell.textBody, width, 1f).y.toInt()
            }.maxOrNull() ?: 0
        }.toIntArray()

    /** The cell view of the given cell id. */
    fun getInnerShapeById(shapeId: String): BaseShapeView {
        // Index 0 is the background, so the scan starts at 1.
        for (i in 1 until childCount) {
            val cellView = getChildAt(i) as BaseShapeView
            if (cellView.shapeId == shapeId) return cellView
        }
        // A merged-away cell has no view, so asking for its id also throws here.
        throw NoSuchElementException("No cell $shapeId in table ${getShapeId()}")
    }

    /**
     * An index past the grid gives null, which the callers count as width 0.
     */
    private fun com.zoho.shapes.TableProtos.Table.TableGrid.getColOrNull(index: Int) = colList.getOrNull(index)

    /** The table frame's fill, under the cells. */
    private inner class BackgroundView : View(context) {
        init {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }

        override fun onDraw(canvas: Canvas) {
            // Nothing is drawn when the frame's fill gives no paint.
            PaintUtil.getFillPaint(graphicFrame.props.fill)?.let { canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), it) }
        }
    }

    /** Each cell's borders that have a visible fill, over the cells. */
    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first so the border lines lie over the cell fills.
        super.dispatchDraw(canvas)
        for (i in 1 until childCount) {
            val cellView = getChildAt(i) as ShapeView
            // Children with no matching model cell are skipped.
            val cell = graphicFrame.obj.table.rowList.flatMap { it.cellList }.firstOrNull { it.id == cellView.getShapeId() } ?: continue
            val borders = cell.props.style.borders
            // Edges in pixels come from the cell's slide-unit box: left 100 and width 140 at scale
            // 2 give l 200 and r 480.
            val l = cellView.getShapeLeft() * scale
            val t = cellView.getShapeTop() * scale
            val r = l + cellView.getShapeWidth() * scale
            val b = t + cellView.getShapeHeight() * scale
            // A side is drawn only when it has a border whose fill gives a paint.
            borderPaint(borders.left)?.let { canvas.drawLine(l, t, l, b, it) }
            borderPaint(borders.top)?.let { canvas.drawLine(l, t, r, t, it) }
            borderPaint(borders.right)?.let { canvas.drawLine(r, t, r, b, it) }
            borderPaint(borders.bottom)?.let { canvas.drawLine(l, b, r, b, it) }
        }
    }

    private fun borderPaint(border: com.zoho.shapes.TableProtos.Table.TableRow.TableCell.CellProps.CellStyle.CellBorders.CellBorder): Paint? {
        if (!border.hasBorder()) return null
        return PaintUtil.getFillPaint(border.border.fill)?.apply {
            style = Paint.Style.STROKE
            // One slide unit wide at every zoom, so scale 2 draws a 2-pixel line.
            strokeWidth = scale
        }
    }

    /**
     * Only swaps the model; the views change at the next reRender.
     */
    override fun setShapeObject(shapeObject: ShapeObject) {
        graphicFrame = shapeObject.graphicframe
    }

    override fun getShapeType(): ShapeNodeType = ShapeNodeType.GRAPHICFRAME

    override fun reRender() {
        placeByTransform(graphicFrame.props.transform)
        val cellView = selectedCell
        // Text-only path: copies the model's text body for the selected cell's id into its view
        // and lays out that text again, leaving the other cell views in place.
        if (renderText && cellView != null) {
            graphicFrame.obj.table.rowList.flatMap { it.cellList }.firstOrNull { it.id == cellView.getShapeId() }?.let {
                cellView.shape = cellView.shape.toBuilder().setTextBody(it.textBody).build()
                cellView.textContainer.renderText()
            }
            // Cleared even when no model cell matched, so the next reRender rebuilds everything.
            renderText = false
        } else {
            // Rebuilds the background and all cell views from the model.
            addCells()
        }
    }

    override fun getShapeLeft(): Float = graphicFrame.props.transform.pos.left

    override fun getShapeTop(): Float = graphicFrame.props.transform.pos.top

    override fun getShapeWidth(): Float = graphicFrame.props.transform.dim.width

    override fun getShapeHeight(): Float = graphicFrame.props.transform.dim.height

    override fun getShapeRotation(): Float = ShapeView.rotationOf(graphicFrame.props)

    override fun isAspectRatioMaintained(): Boolean = false

    override fun updatePosition(initLeft: Float, initTop: Float) {
        translationX = initLeft * scale
        translationY = initTop * scale
    }

    override fun isShapeLocked(): Boolean = false

    override fun getShapeId(): String = graphicFrame.nvOProps.nvDProps.id

    override fun getRotationValue(): Int = getShapeRotation().toInt()

    override fun getFlipH(): Boolean = graphicFrame.props.transform.fliph

    override fun getFlipV(): Boolean = graphicFrame.props.transform.flipv

    /**
     * A hit anywhere in the table's rectangle in view pixels counts, cells and borders alike.
     */
    override fun isTouchOnShapePath(x: Float, y: Float): Boolean =
        x in 0f..width.toFloat() && y in 0f..height.toFloat()

    override fun removeFocus() {
        // Clears each cell's text focus, skipping child 0, which is the background.
        for (i in 1 until childCount) (getChildAt(i) as BaseShapeView).removeFocus()
    }
}
