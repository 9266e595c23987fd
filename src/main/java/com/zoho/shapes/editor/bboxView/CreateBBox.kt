/*
 * Builds the selection overlay views that the editor draws over a table, a set of table cells, a
 * connector, a shape, a shape inside a group, or a picture being cropped. Most factory methods get
 * the shape's transform through generateTransform, which takes an optional parent into account.
 * They then size the overlay to the shape's width and height times the view scale, plus one
 * bBoxPadding on each side, and shift it left and up by that padding. Rotation, scale, lock and
 * aspect-ratio flags are copied from the source view. The table methods first scan the selected
 * cell ids to find the covered row and column range, widened by merged-cell spans.
 * createFlowChartConnectorView builds a new elbow connector proto from two points and passes it to
 * a view factory that the caller supplies.
 */
package com.zoho.shapes.editor.bboxView

import Show.Fields

import android.content.Context
import com.zoho.shapes.editor.isYoutubeEmbedObject
import android.widget.FrameLayout

import com.zoho.shapes.ColorProtos.Color
import com.zoho.shapes.ConnectorProtos.Connector
import com.zoho.shapes.DimensionProtos.Dimension
import com.zoho.shapes.FillProtos.Fill
import com.zoho.shapes.MarkerProtos.Marker
import com.zoho.shapes.NonVisualConnectorPropsProtos.NonVisualConnectorProps
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps
import com.zoho.shapes.PositionProtos.Position
import com.zoho.shapes.PresetProtos.Preset
import com.zoho.shapes.PropertiesProtos.Properties
import com.zoho.shapes.ShapeGeometryProtos.ShapeGeometry
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.SolidFillProtos.SolidFill
import com.zoho.shapes.StrokeProtos.Stroke
import com.zoho.shapes.TransformProtos.Transform
import com.zoho.shapes.editor.ConnectorPointsMap
import com.zoho.shapes.editor.GridLines
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxNewConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxCropPictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxFakePictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.isYoutubeEmbedObject
import com.zoho.shapes.editor.renderer.PictureViewType
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.util.TableUtil
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.PictureView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView

import java.util.UUID

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Holds no state of its own: every method builds a result only from its arguments, so the methods
 * can be called in any order.
 */
object CreateBBox
{
    // Builds the overlay for a whole table. The selected cell range is computed only when cells
    // are selected; otherwise the four bounds keep their sentinel values and are passed to
    // TableAdjustmentView as they are.
    internal fun createTableAdjustmentView(
        context     : Context,
        slideState  : SlideState,
        tableView   : TableView,
        parentShapeView  : BaseShapeView?,
        iTalkToZoomView : ITalkToZoomView
    ): TableAdjustmentView
    {
        // Sentinels: starting the start bounds at Int.MAX_VALUE and the end bounds at
        // Int.MIN_VALUE means the first selected cell sets all four bounds. With no selection the
        // constructor receives MAX for the starts and MIN for the ends.
        var startRow      = Int.MAX_VALUE
        var startCol      = Int.MAX_VALUE
        var endRow        = Int.MIN_VALUE
        var endCol        = Int.MIN_VALUE

        if(slideState.isCellSelected)
        {
            // Maps each selected cell id to its row and column index. The !! on graphicFrame and
            // obj requires the table view to have its frame and object loaded.
            val selectedRowColMap = TableUtil.getTableCellListWithIndex(slideState.cellSelectedList.toMutableSet(),
                tableView.graphicFrame!!.obj!!.table)
            slideState.cellSelectedList.forEach {
                // The !! means every id in cellSelectedList must be found in the table's index
                // map, otherwise this throws.
                var rowIndex  = selectedRowColMap[it]!!.rowIndex
                var colIndex  = selectedRowColMap[it]!!.colIndex

                if(rowIndex < startRow) startRow = rowIndex
                if(rowIndex > endRow) endRow = rowIndex
                if(colIndex < startCol) startCol = colIndex
                if(colIndex > endCol) endCol = colIndex

                // Merged cells widen the range. A cell at row 2 with a row span of 3 covers rows 2
                // to 4, so rowIndex becomes 2 + 3 - 1 = 4 and endRow is raised to 4 if it was
                // smaller.
                if(tableView.graphicFrame!!.obj!!.table.getRow(rowIndex).getCell(colIndex).hasRow()
                    && tableView.graphicFrame!!.obj!!.table.getRow(rowIndex).getCell(colIndex).row.hasSpan())
                {
                    rowIndex += (tableView.graphicFrame!!.obj!!.table.getRow(rowIndex).getCell(colIndex).row.span - 1)
                    if(rowIndex > endRow) endRow = rowIndex
                }

                // The column span is read from the cell at the current rowIndex and widens endCol
                // the same way: a span of 2 at column 1 gives endCol 1 + 2 - 1 = 2.
                if(tableView.graphicFrame!!.obj!!.table.getRow(rowIndex).getCell(colIndex).hasCol()
                    && tableView.graphicFrame!!.obj!!.table.getRow(rowIndex).getCell(colIndex).col.hasSpan())
                {

                    colIndex += (tableView.graphicFrame!!.obj!!.table.getRow(rowIndex).getCell(colIndex).col.span - 1)
                    if(colIndex > endCol) endCol = colIndex
                }

            }

        }

        // Transform of the table in its parent's coordinate space, used for the overlay's
        // position, size and rotation.
        val transform = generateTransform(tableView, parentShapeView)

        val tableView1 = TableAdjustmentView(
            context,
            tableView.shapeId,
            slideState.isSnapEnabled,
            iTalkToZoomView,
            tableView.graphicFrame,
            tableView.maxRowHeight,
            startRow,
            startCol,
            endRow,
            endCol,
            slideState.currentSlideID!!
        )

        // The float size goes to setWidthAndHeight, and the same value rounded goes to the layout
        // params. Example: width 100, scale 1.5 and padding 20 give 150 + 40 = 190.
        tableView1.setWidthAndHeight(transform.dim.width *  tableView.scale + 2 * tableView1.bBoxPadding , transform.dim.height *  tableView.scale + 2* tableView1.bBoxPadding)
        tableView1.layoutParams = FrameLayout.LayoutParams((transform.dim.width *  tableView.scale + 2 * tableView1.bBoxPadding).roundToInt(), (transform.dim.height *  tableView.scale + 2 * tableView1.bBoxPadding).roundToInt())

        // Shifting by -bBoxPadding puts the table's edge exactly padding pixels inside the
        // overlay. Example: left 50, scale 2 and padding 20 give a translationX of 80.
        tableView1.translationX = -tableView1.bBoxPadding + transform.pos.left *  tableView.scale
        tableView1.translationY = -tableView1.bBoxPadding + transform.pos.top  *  tableView.scale
        // Uses the float rotAngle when the transform has one set; otherwise it falls back to the
        // integer rotate field.
        tableView1.rotation = if(transform.hasRotAngle()) transform.rotAngle else transform.rotate.toFloat()
        tableView1.scale = tableView.scale
        tableView1.maintainAspectRatio = tableView.isAspectRatioMaintained
        tableView1.shapeLock = tableView.isShapeLocked
        tableView1.isAnchorVisible = false
        return tableView1
    }

    // Builds the overlay for a cell selection. cellSelectedList must not be empty, because first()
    // throws NoSuchElementException on an empty list. The cell range is computed here exactly as
    // in createTableAdjustmentView, spans included.
    internal fun createBBoxTableCellView(
        context     : Context,
        slideState  : SlideState,
        tableView   : TableView,
        parentShapeView  : BaseShapeView?,
        iTalkToZoomView : ITalkToZoomView
    ): BBoxTableCellView
    {
        // The first selected cell supplies the overlay's inner size, scale, aspect-ratio flag and
        // lock flag.
        val innerView = tableView.getInnerShapeById(slideState.cellSelectedList.first().toString())

        var startRow      = Int.MAX_VALUE
        var startCol      = Int.MAX_VALUE
        var endRow        = Int.MIN_VALUE
        var endCol        = Int.MIN_VALUE

        // Same id-to-index lookup as the whole-table path, and it has the same requirement that
        // every selected id is present in the table.
        val selectedRowColMap = TableUtil.getTableCellListWithIndex(slideState.cellSelectedList.toMutableSet(),
            tableView.graphicFrame!!.obj!!.table)
        slideState.cellSelectedList.forEach {
            var rowIndex  = selectedRowColMap[it]!!.rowIndex
            var colIndex  = selectedRowColMap[it]!!.colIndex

            if(rowIndex < startRow) startRow = rowIndex
            if(rowIndex > endRow) endRow = rowIndex
            if(colIndex < startCol) startCol = colIndex
            if(colIndex > endCol) endCol = colIndex

            if(tableView.graphicFrame!!.obj!!.table.getRow(rowIndex).getCell(colIndex).hasRow()
                && tableView.graphicFrame!!.obj!!.table.getRow(rowIndex).getCell(colIndex).row.hasSpan())
            {
                rowIndex += (tableView.graphicFrame!!.obj!!.table.getRow(rowIndex).getCell(colIndex).row.span - 1)
                if(rowIndex > endRow) endRow = rowIndex
            }

            if(tableView.graphicFrame!!.obj!!.table.getRow(rowIndex).getCell(colIndex).hasCol()
                && tableView.graphicFrame!!.obj!!.table.getRow(rowIndex).getCell(colIndex).col.hasSpan())
            {

                colIndex += (tableView.graphicFrame!!.obj!!.table.getRow(rowIndex).getCell(colIndex).col.span - 1)
                if(colIndex > endCol) endCol = colIndex
            }

        }

        // Top-left cell of the computed range, found by the id of the cell at (startRow,
        // startCol). It gives the offset of the cell selection inside the table.
        val innerCellView = tableView.getInnerShapeById(tableView.graphicFrame!!.obj!!.table.getRow(startRow).getCell(startCol).id)

        val transform = generateTransform(tableView, parentShapeView)

        val bboxtableCellView = BBoxTableCellView(context,
            tableView.shapeId,
            slideState.isSnapEnabled,
            iTalkToZoomView,
            startRow,
            startCol,
            endRow,
            endCol,
            tableView.graphicFrame,
            tableView.maxRowHeight,
            tableView
        )

        // The inner size comes from the first selected cell, while the layout params below cover
        // the whole table plus the view's own padding. The cell box is therefore drawn inside a
        // table-sized view.
        bboxtableCellView.setWidthAndHeight(
            innerView.shapeWidth * innerView.scale + 2 * bboxtableCellView.bBoxPadding,
            innerView.shapeHeight * innerView.scale + 2* bboxtableCellView.bBoxPadding
        )
        bboxtableCellView.layoutParams = FrameLayout.LayoutParams(
            (transform.dim.width * tableView.scale).roundToInt() + 2 * bboxtableCellView.padding,
            (transform.dim.height * tableView.scale).roundToInt() + 2 * bboxtableCellView.padding
        )
        // Passes two values: the table's on-screen origin minus padding, and the top-left cell's
        // scaled offset inside the table plus padding.
        bboxtableCellView.setTanslationX(transform.pos.left * tableView.scale - bboxtableCellView.padding.toFloat(),
            innerCellView!!.shapeLeft *  innerCellView.scale + bboxtableCellView.padding.toFloat())
        bboxtableCellView.setTanslationY(transform.pos.top * tableView.scale - bboxtableCellView.padding.toFloat(),
            innerCellView.shapeTop *  innerCellView.scale + bboxtableCellView.padding.toFloat())

        // The view itself sits at the table's origin; the cell offset is handled through the two
        // values given to setTanslationX and setTanslationY above.
        bboxtableCellView.translationX = transform.pos.left * tableView.scale - bboxtableCellView.padding.toFloat()
        bboxtableCellView.translationY = transform.pos.top * tableView.scale - bboxtableCellView.padding.toFloat()
        bboxtableCellView.rotation = if(transform.hasRotAngle()) transform.rotAngle else transform.rotate.toFloat()
        bboxtableCellView.scale = innerView.scale
        bboxtableCellView.maintainAspectRatio = innerView.isAspectRatioMaintained
        bboxtableCellView.shapeLock = innerView.isShapeLocked
        bboxtableCellView.isAnchorVisible = false
        return bboxtableCellView
    }

    // Builds the overlay for a connector. Start and end attachment info is filled in only for
    // shapes that have connector points in connectorPointsMap.
    internal fun createBBoxNewConnectorView(
        context: Context,
        slideState: SlideState,
        connectorView: ConnectorView,
        parentShapeView: BaseShapeView?,
        connectorPointsMap: ConnectorPointsMap,
        gridLines: GridLines,
        snapVolume: Float,
        iTalkToZoomView: ITalkToZoomView
    ): BBoxNewConnectorView
    {
        // Snapping requires the slide's snap flag and a single selected shape, as the inline
        // comment states.
        val bboxConnectorView = BBoxNewConnectorView(
            context,
            connectorView.shapeId,
            connectorView.flipH,
            connectorView.flipV,
            connectorPointsMap,
            gridLines,
            snapVolume,
            slideState.isSnapEnabled && slideState.selectedShapesList.size == 1, // snap should be on only if single shape is selected
            iTalkToZoomView
        )

        val transform = generateTransform(connectorView, parentShapeView)

        // Same sizing rule as the other overlays: scaled dimensions plus bBoxPadding on both
        // sides, with the rounded value used for the layout params.
        bboxConnectorView.setWidthAndHeight(
            transform.dim.width * connectorView.scale + 2 * bboxConnectorView.bBoxPadding,
            transform.dim.height * connectorView.scale + 2* bboxConnectorView.bBoxPadding
        )
        bboxConnectorView.layoutParams = FrameLayout.LayoutParams(
            (transform.dim.width * connectorView.scale + 2 * bboxConnectorView.bBoxPadding).roundToInt(),
            (transform.dim.height * connectorView.scale + 2 * bboxConnectorView.bBoxPadding).roundToInt()
        )

        bboxConnectorView.translationX = -bboxConnectorView.bBoxPadding + transform.pos.left * connectorView.scale
        bboxConnectorView.translationY = -bboxConnectorView.bBoxPadding + transform.pos.top * connectorView.scale
        bboxConnectorView.rotation = if(transform.hasRotAngle()) transform.rotAngle else transform.rotate.toFloat()
        bboxConnectorView.scale = connectorView.scale
        bboxConnectorView.shapeLock = connectorView.isShapeLocked
        bboxConnectorView.isAnchorVisible = false
        // Copies the preset geometry type name and its modifier values from the connector into the
        // overlay.
        bboxConnectorView.shapeGeometryType = connectorView.connector.props.geom.preset.type.toString()
        bboxConnectorView.modifiersList.addAll(connectorView.connector.props.geom.preset.modifiersList)
        // Adjustment handles are passed on only for a single selection, and only when the
        // connector view has handles.
        if(slideState.selectedShapesList.size == 1 && connectorView.handles != null) bboxConnectorView.handles = connectorView.handles!!

        // The start is linked only when the connector records a start and the target shape id is a
        // key in connectorPointsMap; otherwise startConnectedConnectorInfo is left unset. The end
        // check below works the same way.
        if(connectorView.connector.nvOProps.nvODProps.hasStart() && connectorPointsMap.containsKey(connectorView.connector.nvOProps.nvODProps.start.id)){
            bboxConnectorView.startConnectedConnectorInfo.setShapeId(connectorView.connector.nvOProps.nvODProps.start.id)
            bboxConnectorView.startConnectedConnectorInfo.setConnectorIndex(connectorView.connector.nvOProps.nvODProps.start.index)
        }
        if(connectorView.connector.nvOProps.nvODProps.hasEnd() && connectorPointsMap.containsKey(connectorView.connector.nvOProps.nvODProps.end.id)){
            bboxConnectorView.endConnectedConnectorInfo.setShapeId(connectorView.connector.nvOProps.nvODProps.end.id)
            bboxConnectorView.endConnectedConnectorInfo.setConnectorIndex(connectorView.connector.nvOProps.nvODProps.end.index)
        }

        bboxConnectorView.maintainAspectRatio = connectorView.isAspectRatioMaintained
        return bboxConnectorView
    }

    // Builds the overlay for a selected shape, picture, group or other view type. Anchors,
    // handles, geometry and connector points depend on the view type and on how many shapes are
    // selected.
    internal fun createBBoxShapeView(
        context: Context,
        slideState: SlideState,
        baseShapeView: BaseShapeView,
        parentShapeView: BaseShapeView?,
        connectorPointsMap: ConnectorPointsMap,
        gridLines: GridLines,
        snapVolume: Float,
        iTalkToZoomView: ITalkToZoomView,
        productName: BBoxView.ProductName
    ): BBoxShapeView
    {
        // A non-null selectedInnerShapeID turns snapping off and is also passed to the
        // BBoxShapeView constructor.
        val isInnerShapeSelected = (slideState.selectedInnerShapeID != null)

        val bboxShapeView = BBoxShapeView(
            context,
            baseShapeView.shapeId,
            baseShapeView.flipH,
            baseShapeView.flipV,
            connectorPointsMap,
            gridLines,
            snapVolume,
            if (isInnerShapeSelected) false else slideState.isSnapEnabled, // snap is off while an inner shape is selected
            productName.bBoxDesign,
            iTalkToZoomView,
            isInnerShapeSelected
        )

        val transform = generateTransform(baseShapeView, parentShapeView)

        bboxShapeView.setWidthAndHeight(
            transform.dim.width * baseShapeView.scale + 2 * bboxShapeView.bBoxPadding,
            transform.dim.height * baseShapeView.scale + 2* bboxShapeView.bBoxPadding
        )
        bboxShapeView.layoutParams = FrameLayout.LayoutParams(
            (transform.dim.width * baseShapeView.scale + 2 * bboxShapeView.bBoxPadding).roundToInt(),
            (transform.dim.height * baseShapeView.scale + 2 * bboxShapeView.bBoxPadding).roundToInt()
        )
        bboxShapeView.translationX = -bboxShapeView.bBoxPadding + transform.pos.left * baseShapeView.scale
        bboxShapeView.translationY = -bboxShapeView.bBoxPadding + transform.pos.top * baseShapeView.scale
        bboxShapeView.rotation = if(transform.hasRotAngle()) transform.rotAngle else transform.rotate.toFloat()

        // For a group, the overlay records the ids of the shapes inside it.
        if (baseShapeView is GroupShapeView)
        {
            bboxShapeView.innerShapeIdSet.addAll(baseShapeView.getSetOfShapeIdInGroupShape())
        }
        bboxShapeView.scale = baseShapeView.scale
        bboxShapeView.shapeLock = baseShapeView.isShapeLocked
        // Anchors are hidden for shapes that carry an embed, and for connectors, tables and
        // frames. Pictures, groups and any other view type show them.
        bboxShapeView.isAnchorVisible = (
            when (baseShapeView) {
                is ShapeView -> !baseShapeView.shape.nvOProps.nvProps.hasEmbed()
                is PictureView -> true
                is ConnectorView -> false
                is GroupShapeView -> true
                is TableView, is FrameView -> false
                else -> true
            }
        )

        // Relies on a view whose shapeType is SHAPE being a ShapeView; if it is not, the cast
        // throws ClassCastException.
        if (baseShapeView.shapeType == ShapeNodeType.SHAPE) {
            baseShapeView as ShapeView
            if (isYoutubeEmbedObject(baseShapeView.shape)) {
                // YouTube embed objects get a minimum overlay size of 200 by 200.
                bboxShapeView.setMinEmbedDimensions(200f, 200f)
            }
        }

        with(slideState) {
            // Handles, geometry type and modifiers are copied only when exactly one shape is
            // selected, and only for ShapeView and PictureView. For a multi-selection the overlay
            // keeps its defaults.
            if (selectedShapesList.size == 1) {
                when (baseShapeView) {
                    is ShapeView -> {
                        if (baseShapeView.handles != null) {
                            bboxShapeView.handles = baseShapeView.handles!!
                        }
                        bboxShapeView.shapeGeometryType =
                            baseShapeView.shape.props.geom.preset.type.toString()
                        bboxShapeView.modifiersList.addAll(baseShapeView.shape.props.geom.preset.modifiersList)
                    }
                    is PictureView -> {
                        if (baseShapeView.handles != null) {
                            bboxShapeView.handles = baseShapeView.handles!!
                        }
                        bboxShapeView.shapeGeometryType =
                            baseShapeView.picture.props.geom.preset.type.toString()
                        bboxShapeView.modifiersList.addAll(baseShapeView.picture.props.geom.preset.modifiersList)
                    }
                }
                // Connector points show only for the ANCHOR_ON_CORNER design and only when this
                // shape id has an entry in connectorPointsMap.
                bboxShapeView.isConnectorPointsVisible = (
                    productName.bBoxDesign == BBoxView.BBoxDesign.ANCHOR_ON_CORNER &&
                            connectorPointsMap.containsKey(bboxShapeView.shapeID)
                )

            }
        }

        bboxShapeView.maintainAspectRatio = baseShapeView.isAspectRatioMaintained
        return bboxShapeView
    }

    // Builds the overlay for the inner shape of a group selected through
    // slideState.selectedInnerShapeID. That id must be non-null and resolvable by the group,
    // because both lookups use !!.
    internal fun createBBoxInnerShapeView(
        context: Context,
        slideState: SlideState,
        groupShapeView: GroupShapeView,
        parentShapeView: BaseShapeView?,
        connectorPointsMap: ConnectorPointsMap,
        gridLines: GridLines,
        snapVolume: Float,
        iTalkToZoomView: ITalkToZoomView,
        productName: BBoxView.ProductName
    ): BBoxShapeView
    {

        // Flip values are taken from the inner shape's own transform rather than from the group
        // view.
        val innerShapeTransform = groupShapeView.getInnerShapeTransform(slideState.selectedInnerShapeID)
        val transform = generateTransform(innerShapeTransform!!, parentShapeView)

        val bboxInnerShapeView = BBoxShapeView(
            context,
            slideState.selectedInnerShapeID!!,
            transform.fliph,
            transform.flipv,
            connectorPointsMap,
            gridLines,
            snapVolume,
            if (groupShapeView.isSmartElement) false else slideState.isSnapEnabled, // snap is off for smart elements
            productName.bBoxDesign,
            iTalkToZoomView
        )

        bboxInnerShapeView.setWidthAndHeight(
            transform.dim.width * groupShapeView.scale + 2 * bboxInnerShapeView.bBoxPadding,
            transform.dim.height * groupShapeView.scale + 2* bboxInnerShapeView.bBoxPadding
        )
        bboxInnerShapeView.layoutParams = FrameLayout.LayoutParams(
            (transform.dim.width * groupShapeView.scale + 2 * bboxInnerShapeView.bBoxPadding).roundToInt(),
            (transform.dim.height * groupShapeView.scale + 2 * bboxInnerShapeView.bBoxPadding).roundToInt()
        )
        bboxInnerShapeView.translationX = -bboxInnerShapeView.bBoxPadding + transform.pos.left * groupShapeView.scale
        bboxInnerShapeView.translationY = -bboxInnerShapeView.bBoxPadding + transform.pos.top * groupShapeView.scale
        bboxInnerShapeView.rotation = if(transform.hasRotAngle()) transform.rotAngle else transform.rotate.toFloat()

        // Scale, lock and aspect-ratio flag come from the enclosing group, not from the inner
        // shape. Anchors are always hidden here.
        bboxInnerShapeView.scale = groupShapeView.scale
        bboxInnerShapeView.shapeLock = groupShapeView.isShapeLocked
        bboxInnerShapeView.isAnchorVisible = false
        bboxInnerShapeView.maintainAspectRatio = groupShapeView.isAspectRatioMaintained
        return bboxInnerShapeView
    }

    // Builds the outer overlay used while a picture is cropped. Its geometry comes from
    // cropData.fakePicturePosition, and the crop rectangle from cropPicturePosition is passed on
    // after it.
    internal fun createBBoxFakePictureView(
        context: Context,
        slideState: SlideState,
        pictureView: PictureView,
        parentShapeView: BaseShapeView?,
        connectorPointsMap: ConnectorPointsMap,
        snapVolume: Float,
        iTalkToZoomView: ITalkToZoomView,
        cropData: PictureViewType.CropData
    ): BBoxFakePictureView
    {
        // Every field read from these two positions, and cropData.preset, is unwrapped with !!, so
        // cropData must be fully filled in before this is called.
        val fakePictureTransform = cropData.fakePicturePosition
        val cropPictureTransform = cropData.cropPicturePosition
        val bboxPictureViewOnEdit = BBoxFakePictureView(
            context,
            pictureView.shapeId,
            fakePictureTransform.flipH!!,
            fakePictureTransform.flipV!!,
            cropData.preset!!,
            connectorPointsMap,
            GridLines(),
            snapVolume,
            slideState.isSnapEnabled,
            iTalkToZoomView
        )
        // The inner size uses the fake picture's dimensions, while the layout params use the
        // picture view's current shape size.
        bboxPictureViewOnEdit.setWidthAndHeight(
            fakePictureTransform.width!! * pictureView.scale + 2 * bboxPictureViewOnEdit.bBoxPadding,
            fakePictureTransform.height!! * pictureView.scale + 2* bboxPictureViewOnEdit.bBoxPadding
        )
        bboxPictureViewOnEdit.layoutParams = FrameLayout.LayoutParams(
            (pictureView.getShapeWidth() * pictureView.scale + 2 * bboxPictureViewOnEdit.bBoxPadding).roundToInt(),
            (pictureView.getShapeHeight() * pictureView.scale + 2 * bboxPictureViewOnEdit.bBoxPadding).roundToInt()
        )
        bboxPictureViewOnEdit.translationX = -bboxPictureViewOnEdit.bBoxPadding + fakePictureTransform.left!! * pictureView.scale
        bboxPictureViewOnEdit.translationY = -bboxPictureViewOnEdit.bBoxPadding + fakePictureTransform.top!! * pictureView.scale
        // Rotation is read straight from the picture view; this method does not call
        // generateTransform.
        bboxPictureViewOnEdit.rotation = pictureView.getShapeRotation()

        bboxPictureViewOnEdit.scale = pictureView.scale
        bboxPictureViewOnEdit.maintainAspectRatio = pictureView.isAspectRatioMaintained

        // Hands the crop rectangle and its flips to the overlay, in the same scale-free units as
        // cropPicturePosition.
        bboxPictureViewOnEdit.setCropPictureDimensions(cropPictureTransform.left!!, cropPictureTransform.top!!,
            cropPictureTransform.width!!, cropPictureTransform.height!!, cropPictureTransform.flipH!!, cropPictureTransform.flipV!!)
        return bboxPictureViewOnEdit
    }

    // Builds the overlay for the crop rectangle itself. Snapping is passed as false and aspect
    // ratio is never kept, so the rectangle can be resized freely.
    internal fun createBBoxCropPictureView(
        context: Context,
        pictureView: PictureView,
        parentShapeView: BaseShapeView?,
        connectorPointsMap: ConnectorPointsMap,
        snapVolume: Float,
        iTalkToZoomView: ITalkToZoomView,
        cropData: PictureViewType.CropData
    ): BBoxCropPictureView
    {
        val cropPictureTransform = cropData.cropPicturePosition
        // The overlay gets the fixed id "BBOX_CROP_PICTURE_VIEW" instead of the picture's shape
        // id.
        val bboxCropPictureViewOnEdit = BBoxCropPictureView(
            context,
            "BBOX_CROP_PICTURE_VIEW",
            cropPictureTransform.flipH!!,
            cropPictureTransform.flipV!!,
            cropData.preset!!,
            connectorPointsMap,
            GridLines(),
            snapVolume,
            false,
            iTalkToZoomView
        )

        // Size and position both come from cropPicturePosition, scaled by the picture view's
        // scale, with bBoxPadding added or subtracted as in the other overlays.
        bboxCropPictureViewOnEdit.setWidthAndHeight(
            cropPictureTransform.width!! * pictureView.scale + 2 * bboxCropPictureViewOnEdit.bBoxPadding,
            cropPictureTransform.height!! * pictureView.scale + 2* bboxCropPictureViewOnEdit.bBoxPadding
        )
        bboxCropPictureViewOnEdit.layoutParams = FrameLayout.LayoutParams(
            (cropPictureTransform.width!! * pictureView.scale + 2 * bboxCropPictureViewOnEdit.bBoxPadding).roundToInt(),
            (cropPictureTransform.height!! * pictureView.scale + 2 * bboxCropPictureViewOnEdit.bBoxPadding).roundToInt()
        )
        bboxCropPictureViewOnEdit.translationX = -bboxCropPictureViewOnEdit.bBoxPadding + cropPictureTransform.left!! * pictureView.scale
        bboxCropPictureViewOnEdit.translationY = -bboxCropPictureViewOnEdit.bBoxPadding + cropPictureTransform.top!! * pictureView.scale
        bboxCropPictureViewOnEdit.rotation = pictureView.getShapeRotation()

        bboxCropPictureViewOnEdit.scale = pictureView.scale
        bboxCropPictureViewOnEdit.maintainAspectRatio = false
        return bboxCropPictureViewOnEdit
    }

    // Captures the view's current left, top, width, height, flips and rotation in a Transform,
    // then maps it through the parent. Rotation is stored twice: 45.7 becomes a rotAngle of 45.7
    // and a rotate of 45, because toInt truncates toward zero.
    internal fun generateTransform(baseShapeView : BaseShapeView, parentShapeView : BaseShapeView?): Transform
    {
        val transformBuilder = Transform.newBuilder()
        transformBuilder.posBuilder.setLeft( baseShapeView.shapeLeft )
        transformBuilder.posBuilder.setTop( baseShapeView.shapeTop )
        transformBuilder.dimBuilder.setWidth( baseShapeView.shapeWidth )
        transformBuilder.dimBuilder.setHeight( baseShapeView.shapeHeight )
        transformBuilder.setFliph( baseShapeView.flipH )
        transformBuilder.setFlipv( baseShapeView.flipV )
        transformBuilder.setRotAngle( baseShapeView.shapeRotation )
        transformBuilder.setRotate( baseShapeView.shapeRotation.toInt() )
        return generateTransform(transformBuilder.build(), parentShapeView)
    }

    // With no parent, or with a group parent, the transform is returned unchanged. A frame parent
    // does the mapping itself. Any other parent type gets a freshly built Transform with no fields
    // set.
    private fun generateTransform(transform : Transform, parentShapeView : BaseShapeView?): Transform
    {
        if(parentShapeView == null) return transform

        // Used only by the else branch below.
        val resTransform = Transform.newBuilder()

        when(parentShapeView)
        {
            is GroupShapeView -> {
                return transform
            }
            is FrameView -> {return parentShapeView.generateTransform(transform)}
            else -> {
                return resTransform.build()
            }
        }
    }

    // Same dispatch as the private generateTransform, but a frame parent handles it through its
    // reGenerateTransform. With no parent or a group parent the input is returned unchanged, and
    // other parent types get an unset Transform.
    internal fun reGenerateTransform(transform: Transform, parentShapeView: BaseShapeView?): Transform{
        val resTransform = Transform.newBuilder()
        if(parentShapeView == null)  return transform
        return when(parentShapeView){
            is GroupShapeView -> transform
            is FrameView -> parentShapeView.reGenerateTransform(transform)
            else -> resTransform.build()
        }
    }

    // Normalises two points into a box with flips. Example: from (100, 50) to (40, 80) gives left
    // 40, top 50, width 60 and height 30, with flipH true because 100 > 40 and flipV false because
    // 50 < 80.
    internal fun createFlowChartConnectorView(
        fromX: Float,
        fromY: Float,
        toX: Float,
        toY: Float,
        startConnectedConnectorInfo: ConnectedConnectorInfo,
        getConnectorView: (connector: Connector) -> BaseShapeView,
    ): BaseShapeView {
        val connectorShapeObject = constructConnectorShapeObjectBuilder(
            min(fromX, toX),
            min(fromY, toY),
            abs(toX - fromX),
            abs(toY - fromY),
            flipH = (fromX > toX),
            flipV = (fromY > toY),
        )

        // Only the start is attached, using the shape id and connector index from
        // startConnectedConnectorInfo; the end is left unattached.
        connectorShapeObject.connectorBuilder.nvOPropsBuilder.nvODPropsBuilder.startBuilder
            .setId(startConnectedConnectorInfo.getShapeId())
        connectorShapeObject.connectorBuilder.nvOPropsBuilder.nvODPropsBuilder.startBuilder
            .setIndex(startConnectedConnectorInfo.getConnectorIndex())

        // The caller's factory turns the built Connector proto into the returned view.
        return getConnectorView(connectorShapeObject.connector)
    }

    // Returns a builder, not a built object, so callers can still edit it. Each call without
    // shapeId gets a new random UUID.
    private fun constructConnectorShapeObjectBuilder(
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        flipH: Boolean = false,
        flipV: Boolean = false,
        shapeId: String = UUID.randomUUID().toString()
    ): ShapeObject.Builder {
        val shapeObjectBuilder = ShapeObject.newBuilder()
        val propBuilder = Properties.newBuilder()
        val transformBuilder = Transform.newBuilder()
        val posBuilder = Position.newBuilder()
        posBuilder.left = left
        posBuilder.top = top
        transformBuilder.pos = posBuilder.build()

        val dimBuilder = Dimension.newBuilder()
        dimBuilder.height = height
        dimBuilder.width = width
        transformBuilder.dim = dimBuilder.build()

        transformBuilder.fliph = flipH
        transformBuilder.flipv = flipV

        // New connectors always start unrotated, with both the float and the integer rotation set
        // to 0.
        transformBuilder.rotAngle = 0f
        transformBuilder.rotate = 0

        propBuilder.transform = transformBuilder.build()

        val geomBuilder = ShapeGeometry.newBuilder()
        val presetBuilder = Preset.newBuilder()
        // The geometry is the preset ELBOW_CONNECTOR3, marked as a PRESET geometry type.
        presetBuilder.type = Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR3
        geomBuilder.preset = presetBuilder.build()
        geomBuilder.type = Fields.GeometryField.ShapeGeometryType.PRESET

        propBuilder.geom = geomBuilder.build()

        propBuilder.blend = Fields.ShapeField.BlendMode.NORMAL

        val strokeBuilder = Stroke.newBuilder()
        val fillBuilder = Fill.newBuilder()
        val solidfillBuilder = SolidFill.newBuilder()
        val colorBuilder = Color.newBuilder()
        // The stroke is a solid custom colour with RGB 0, 0, 0, a width of 2, flat caps, miter
        // joins and centre position.
        colorBuilder.type = Color.ColorReference.CUSTOM
        colorBuilder.addAllRgb(listOf(0, 0, 0))
        solidfillBuilder.color = colorBuilder.build()
        fillBuilder.type = Fields.FillField.FillType.SOLID
        fillBuilder.hidden = false
        fillBuilder.solid = solidfillBuilder.build()

        strokeBuilder.captype = Fields.StrokeField.CapType.FLAT
        strokeBuilder.jointype = Fields.StrokeField.JoinType.MITER
        strokeBuilder.type = Fields.StrokeField.StrokeType.SOLID
        strokeBuilder.position = Fields.StrokeField.StrokePosition.CENTER
        strokeBuilder.width = 2f
        strokeBuilder.fill = fillBuilder.build()
        // The tail end gets an OPEN marker of MEDIUM width and height; no head-end marker is set.
        strokeBuilder.setTailend(
            Marker.newBuilder().setHeight(Fields.StrokeField.Size.MEDIUM)
                .setType(Fields.StrokeField.MarkerType.OPEN)
                .setWidth(Fields.StrokeField.Size.MEDIUM)
        )


        propBuilder.addStrokes(strokeBuilder.build())
        propBuilder.blend = Fields.ShapeField.BlendMode.NORMAL

        val connector = Connector.newBuilder()
        connector.props = propBuilder.build()

        val nvoProps = NonVisualConnectorProps.newBuilder()
        val nvdProps = NonVisualDrawingProps.newBuilder()
        // The generated id is stored in the non-visual drawing props, while
        // createFlowChartConnectorView writes the start link into the nvODProps builder.
        nvdProps.id = shapeId
        nvoProps.nvDProps = nvdProps.build()

        connector.nvOProps = nvoProps.build()
        shapeObjectBuilder.connector = connector.build()
        // Marks the node as a CONNECTOR so that it is read through the connector field set just
        // above.
        shapeObjectBuilder.type = ShapeNodeType.CONNECTOR
        return shapeObjectBuilder
    }
}
