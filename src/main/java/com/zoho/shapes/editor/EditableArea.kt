/*
 * Hosts one slide's editing surface as a FrameLayout that holds exactly four stacked containers:
 * shape views, anchors, selection boxes (bboxes) and highlight overlays, each at a fixed child
 * index. Gesture callbacks from bboxes and shape views arrive through the listener interfaces this
 * class implements. They become live "fake" updates of transforms, connector routing and frame
 * highlighting while the gesture runs, and final reports to the EditorEventListener, and to the
 * optional IAppsEventListener, when it ends. A ConnectorPointsMap rebuilt by updateSelectedShapes
 * holds every shape's connection points; resize, rotate and move keep it current so that
 * unselected connectors attached to moving shapes can be re-routed. renderSlide compares each new
 * SlideState with the previous one and redoes only the work whose inputs changed.
 */
package com.zoho.shapes.editor

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.orhanobut.logger.Logger
import com.show.zoho.shapes.R
import com.zoho.collaboration.CollaborationProtos
import com.zoho.shapes.AutoFitProtos
import com.zoho.shapes.ConnectorProtos
import com.zoho.shapes.PathAnimationProtos
import com.zoho.shapes.PathObjectProtos
import com.zoho.shapes.ShapeNodeTypeProtos
import com.zoho.shapes.ShapeObjectProtos
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.TransformProtos.Transform
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxNewConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorData
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorEditingData
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorReRouting
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxCropPictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxFakePictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.container.AnchorContainer
import com.zoho.shapes.editor.container.BboxContainer
import com.zoho.shapes.editor.container.EditorContainer
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.PictureViewType
import com.zoho.shapes.editor.renderer.SelectionType
import com.zoho.shapes.editor.renderer.SlidePopupVisibility
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListener
import com.zoho.shapes.iapps.OnEventType
import com.zoho.shapes.text.FilterData
import com.zoho.shapes.util.Constants
import com.zoho.shapes.util.MathUtil
import com.zoho.shapes.util.ShapeObjectUtil
import com.zoho.shapes.view.AnchorView
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.CapsuleView
import com.zoho.shapes.view.ChartView
import com.zoho.shapes.view.CombinedShapeView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.PictureView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView
import com.zoho.shapes.view.delegate.CompositeTouchDelegate
import java.util.ArrayList

/**
 * The "Editable" Area can be referred to as a surface where we can interact with the "Presentation" using [ShapeEventListener], [ZoomViewListener].
 * We know that it is "FrameLayout" that can accommodate many views at a time. What we do is to add each "BBoxView" as a child of its bbox container. Each of these "BBoxViews"
 * tells what are the "Valid Gestures" that can be performed in that particular region.
 * @see ShapeEventListener
 * @see ZoomViewListener
 * @see BBoxView
 */
class EditableArea(
    context: Context,
    editorEventListener: EditorEventListener,
    iTalkToZoomView: ITalkToZoomView,
    private val slideState: SlideState,
    private val isCurrentSlide: Boolean,
    private val productName: BBoxView.ProductName
) : FrameLayout(context), ShapeEventListener,
    ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {

    /**
     * Fixed positions of the four containers. The typed getters below cast getChildAt at these
     * indices, so init must add the containers in exactly this order. Because a FrameLayout draws
     * later children over earlier ones, bboxes draw above anchors and shapes, and highlights draw
     * above everything.
     */
    companion object {
        const val EDITOR_CONTAINER_INDEX = 0
        const val ANCHOR_CONTAINER_INDEX = 1
        const val BBOX_CONTAINER_INDEX = 2
        const val HIGHLIGHT_CONTAINER_INDEX = 3
    }

    private var editorEventListener: EditorEventListener
    private var iTalkToZoomView: ITalkToZoomView
    /**
     * Set to true by a shape Down event or a table double tap, and cleared only by a shape Up
     * event. While it is true, onBBoxDown returns false.
     */
    private var isShapeEditing = false
    /**
     * Holds the floating menu most recently started by showPopUp. hidePopUp checks isInitialized
     * first because the popup can be hidden before any popup was ever shown, and reading an unset
     * lateinit property would throw.
     */
    private lateinit var popupActionMode: ActionMode
    /**
     * Optional second listener that mirrors fake updates and end-of-gesture results. Every call on
     * it uses ?. so nothing is sent while it is unset. onEventTriggered also skips its extra local
     * handling in that case.
     */
    private var iAppsEventListener: IAppsEventListener? = null
    /**
     * 6 dp converted to pixels for the current screen density. For example, at density 2.0 the
     * value is 12f. Every bbox built by CreateBBox receives this value alongside the grid lines.
     */
    private val snapVolume = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        6f,
        resources.displayMetrics
    )
    /**
     * Starts as a default SlideState. renderSlide compares old and new state field by field, so on
     * the first render every field that differs from these defaults counts as changed and triggers
     * its update.
     */
    private var currentSlideState = SlideState()

    init {
        this.editorEventListener = editorEventListener
        this.iTalkToZoomView = iTalkToZoomView
        // Turning off clipping on this layout lets child containers, and bbox handles inside them,
        // draw outside this view's bounds instead of being cut off at the slide edge.
        clipChildren = false
        clipToPadding = false
        // The slide state must carry a slide id; the !! throws a NullPointerException during
        // construction otherwise. The editor container receives this layout as its callback target
        // and the zoom view bridge.
        this.addView(
            EditorContainer(
                context,
                this,
                this.iTalkToZoomView,
                slideState.currentSlideID!!
            ),
            EDITOR_CONTAINER_INDEX // This index is very important. Do not change this.
        )
        this.addView(
            AnchorContainer(context, this.editorEventListener),
            ANCHOR_CONTAINER_INDEX
        )
        this.addView(
            BboxContainer(context, this.iTalkToZoomView, this),
            BBOX_CONTAINER_INDEX
        )
        this.addView(HighLightContainer(context), HIGHLIGHT_CONTAINER_INDEX)
        // Registers this area for zoom callbacks, so zoom-driven events such as a slide ZoomEnd
        // reach handleEvent.
        this.iTalkToZoomView.setZoomViewListener(this)
        setDelegate()
        // The first render is posted so that it runs later on the UI thread, once all four
        // containers exist. It compares against the default currentSlideState, so every
        // non-default field of slideState is applied.
        post { renderSlide(slideState, isCurrentSlide) }
    }

    /**
     * Posted so the zoom view receives the menu state on a later UI-thread pass rather than inside
     * the current callback.
     */
    override fun updateMenuState(isMenuVisible: Boolean) {
        post { this.iTalkToZoomView.updateMenuState(isMenuVisible) }
    }

    fun setIAppsEventListener(iAppsEventListener: IAppsEventListener) {
        this.iAppsEventListener = iAppsEventListener
    }


    /**
     * Set the width and height of Board.
     *
     * @param width  Width in pixels.
     * @param height Height in pixel.
     */
    fun setDimensions(width: Int, height: Int) {
        // All four containers get the same size, so bboxes, anchors and highlights cover exactly
        // the area of the shape container. Bbox and highlight geometry depends on that alignment.
        val lp = LayoutParams(width, height)
        editorContainer.layoutParams = lp
        bboxContainer.layoutParams = lp
        highlightContainer.layoutParams = lp
        anchorContainer.layoutParams = lp
    }

    /**
     * Set the translation x, translation y,width and height to it's editable Area.
     *
     * @param translationX translation Value in X axis
     * @param translationY translation Value in y axis
     * @param width        Width in pixels.
     * @param height       Height in pixel.
     */
    internal fun setDimensions(
        translationX: Float,
        translationY: Float,
        width: Int,
        height: Int
    ) {
        // The same translation is applied to every container before resizing, so the overlays stay
        // on top of the shapes they describe. Any container left out here would drift away from
        // the others.
        editorContainer.translationX = translationX
        editorContainer.translationY = translationY
        bboxContainer.translationX = translationX
        bboxContainer.translationY = translationY
        highlightContainer.translationX = translationX
        highlightContainer.translationY = translationY
        anchorContainer.translationX = translationX
        anchorContainer.translationY = translationY
        setDimensions(width, height)
    }

    internal fun updateBoardPosition(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        scaleX: Float,
        scaleY: Float
    ) {
        // Packs the board's edge coordinates and its horizontal scale into a WhiteBoardLayout
        // event and hands it to the editor listener.
        editorEventListener.onEventTriggered(
            ViewEventType.WhiteBoardLayout.UpdateBoardPosition(
                left, top,
                right, bottom, scaleX
            )
        )
    }

    /**
     * Posted so that getHitRect reads this view's bounds after layout has run; before layout the
     * rect would be empty.
     */
    fun setDelegate() {
        post {
            val editor = editorContainer
            val bbox = bboxContainer
            val anchor = anchorContainer
            val rect = Rect()
            // getHitRect fills the rect with this view's bounds in its parent's coordinates. The
            // composite delegate uses it as its touch area.
            getHitRect(rect)
            // The containers are handed to the delegate in the order bbox, anchor, editor.
            val delegate = CompositeTouchDelegate(
                rect,
                arrayListOf(bbox, anchor, editor) as List<View>
            )
            // The touch delegate is installed on the containers' parent view
            if (editor.parent is View) {
                (editor.parent as View).touchDelegate = delegate
            }
        }
    }

    /**
     * Overrides the three-argument addView, which the other ViewGroup.addView overloads route
     * through. Once the four containers from init are present, any further child added directly to
     * this layout throws. Bboxes and shapes are added to the containers themselves instead.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (childCount == 4) {
            throw UnsupportedOperationException("Cannot add views to Editable Area")
        }
        super.addView(child, index, params)
    }

    /**
     * Reads the child at the fixed index on every access rather than caching it. The cast throws
     * if the container order is ever changed.
     */
    val editorContainer: EditorContainer
        get() = (getChildAt(EDITOR_CONTAINER_INDEX) as EditorContainer)

    private val bboxContainer: BboxContainer
        get() = (getChildAt(BBOX_CONTAINER_INDEX) as BboxContainer)

    val highlightContainer: HighLightContainer
        get() = (getChildAt(HIGHLIGHT_CONTAINER_INDEX) as HighLightContainer)

    val anchorContainer: AnchorContainer
        get() = (getChildAt(ANCHOR_CONTAINER_INDEX) as AnchorContainer)

    /**
     * Assumes every child of the bbox container is a BBoxView; the cast throws for any other child
     * type. Only existing bboxes are updated here. Bboxes created later take their snap state from
     * the SlideState handed to CreateBBox.
     */
    private fun setIsSnapEnable(isSnapEnable: Boolean) {
        for (i in 0 until bboxContainer.childCount) {
            (bboxContainer.getChildAt(i) as BBoxView).isSnapEnable = isSnapEnable
        }
    }

    private fun getScribbleContainer(): ScribbleContainer {
        return iTalkToZoomView.getScribbleContainer()
    }

    private fun setIsGridVisible(isGridVisible: Boolean) {
        bboxContainer.setIsGridVisible(isGridVisible)
    }

    override fun changeFocusCursorToShape() {
        editorEventListener.changeFocusCursorToShape()
    }

    /**
     * Assigned only in updateSelectedShapes, which replaces it with a fresh map built from the
     * current shapes. Any resize, rotate, move or connector path that reads it before the first
     * rebuild throws UninitializedPropertyAccessException.
     */
    private lateinit var connectorPointsMap: ConnectorPointsMap
    /**
     * A factory from connector proto to view, set from outside this class. It must be assigned
     * before onInsertFlowChartConnector runs, because it is passed straight into
     * CreateBBox.createFlowChartConnectorView.
     */
    lateinit var getConnectorView: (ConnectorProtos.Connector) -> BaseShapeView

    override fun onInsertFlowChartConnector(
        fromX: Float, fromY: Float, toX: Float, toY: Float,
        startConnectedConnectorInfo: ConnectedConnectorInfo
    ) {
        // Adds a temporary connector view to the bbox container. onResizeFlowChartConnector and
        // onFlowChartConnectorEventEnded later locate it as the first ConnectorView child of that
        // container.
        bboxContainer.addView(
            CreateBBox.createFlowChartConnectorView(
                fromX,
                fromY,
                toX,
                toY,
                startConnectedConnectorInfo,
                getConnectorView
            )
        )
        // Reports that a connector drag has started on this slide; the !! throws if the current
        // state has no slide id.
        editorEventListener.onEventTriggered(ViewEventType.BBox.ConnectorPointDown(currentSlideState.currentSlideID!!))
    }

    override fun onResizeFlowChartConnector(
        diffX: Float,
        diffY: Float,
        endConnectedConnectorInfo: ConnectedConnectorInfo
    ) {
        // Looks up the first ConnectorView among the bbox children, expected to be the one added
        // by onInsertFlowChartConnector. The !! throws if no connector is being dragged.
        val currentlyShowingChild = bboxContainer.let { container ->
            val range = 0 until container.childCount
            range.firstOrNull { index -> container.getChildAt(index) is ConnectorView }!!.let {
                bboxContainer.getChildAt(it) as ConnectorView
            }
        }
        // A null parent asks CreateBBox for the connector's transform at slide level, not inside
        // any frame or group.
        val generatedTransform = CreateBBox.generateTransform(currentlyShowingChild, null)
        // Builds editable connector geometry from the transform. The modifiers are copied into a
        // new ArrayList, so resizing the editing data does not change the view's own list.
        val connectorData = ConnectorEditingData(
            generatedTransform.pos.left, generatedTransform.pos.top,
            generatedTransform.dim.width, generatedTransform.dim.height,
            generatedTransform.fliph, generatedTransform.flipv,
            generatedTransform.rotAngle, currentlyShowingChild.isAspectRatioMaintained,
            currentlyShowingChild.presetType, ArrayList(currentlyShowingChild.modifiersList)
        )
        // Only the end point moves, by the drag delta; the start stays fixed at its attached
        // shape. For example, diffX 15 and diffY -10 move the free end 15 right and 10 up.
        connectorData.resizeEndPoint(diffX, diffY)
        // Re-routes using the connector's existing start attachment and the shape currently under
        // the dragged end, which may have an empty id. The result gives a new bounding box, flips,
        // preset type and modifiers.
        val reRoutedConnector = ConnectorReRouting.getReRoutedConnector(
            connectorData, connectorPointsMap, ConnectedConnectorInfo(
                currentlyShowingChild.startConnection.id, currentlyShowingChild.startConnection.index
            ),
            endConnectedConnectorInfo
        )
        // Converts the re-routed geometry into a transform. rotate keeps only the integer part
        // while rotAngle keeps the exact value; for example, 89.7 becomes rotate 89 and rotAngle
        // 89.7.
        val transform = CreateBBox.reGenerateTransform(TransformProtos.Transform.newBuilder().apply {
            posBuilder.left = reRoutedConnector.left
            posBuilder.top = reRoutedConnector.top
            dimBuilder.width = reRoutedConnector.width
            dimBuilder.height = reRoutedConnector.height
            fliph = reRoutedConnector.flipH
            flipv = reRoutedConnector.flipV
            rotate = reRoutedConnector.rotation.toInt()
            rotAngle = reRoutedConnector.rotation
        }.build(), null)

        // Only redraws the temporary connector in place and records the end shape id and point
        // index; nothing is committed until onFlowChartConnectorEventEnded.
        currentlyShowingChild.fakeUpdateConnectorData(
            transform.pos.left, transform.pos.top, transform.dim.width, transform.dim.height,
            transform.fliph, transform.flipv, transform.rotAngle, reRoutedConnector.presetType,
            reRoutedConnector.modifiersList, endConnectedConnectorInfo.shapeId,
            endConnectedConnectorInfo.connectorIndex
        )
    }

    /**
     * Prepares multi-selection gestures. Every selected shape other than the touched one gets its
     * bbox's starting dimensions captured and its own onBBoxDown call, so all bboxes transform
     * from the same starting point. The touched bbox handles itself.
     */
    override fun onBBoxDown(shapeID: String, bBoxTouchMode: BBoxView.BBoxTouchMode, angle: Float): Boolean {
            // A selected id that no longer resolves to a view throws a NullPointerException naming
            // that id, rather than skipping the shape silently.
            currentSlideState.selectedShapesList.forEach { shapeId ->
                val shape = run {
                    val shapeByID = getShapeByID(shapeId, findInHierarchy = true)
                    shapeByID ?: throw NullPointerException("The shape is missing...  $shapeId")
                }

                val bbox = bboxContainer.getBboxByID(shapeId)
                if (shape.shapeId != shapeID) {
                    (bbox as? BBoxShapeView)?.apply {
                        setInitialDimen()
                        onBBoxDown(bBoxTouchMode, angle)
                    }
                }
            }

            // Reports the bbox Down after the other bboxes are prepared. checkNotNull throws
            // IllegalStateException when there is no current slide id.
            editorEventListener.onEventTriggered(ViewEventType.BBox.Down(checkNotNull(currentSlideState.currentSlideID)))

        // Returns false while a shape-level gesture is active (isShapeEditing), and true
        // otherwise.
        return !isShapeEditing
    }

    override fun onFlowChartConnectorEventEnded(
        rawX: Float,
        rawY: Float,
        endPointX: Float,
        endPointY: Float
    ) {
        // The first connector child of the bbox container is the one being dragged.
        val connectorBbox = bboxContainer.run {
            // The !! throws if no ConnectorView child exists, meaning no flow-chart connector drag
            // is in progress.
            getChildAt(
                (0 until childCount).firstOrNull { getChildAt(it) is ConnectorView }!!
            )
        } as ConnectorView
        // Reads the dragged connector's slide-level transform, with no parent, as the starting
        // point for the final re-route.
        val connectorProps = CreateBBox.generateTransform(connectorBbox, null)
        val connectorEditingData = ConnectorEditingData(
            connectorProps.pos.left,
            connectorProps.pos.top,
            connectorProps.dim.width,
            connectorProps.dim.height,
            connectorProps.fliph,
            connectorProps.flipv,
            connectorProps.rotAngle,
            connectorBbox.isAspectRatioMaintained,
            connectorBbox.presetType,
            ArrayList(connectorBbox.modifiersList)
        )
        // Both attachments are taken from the connector view itself. The end attachment was stored
        // there by fakeUpdateConnectorData during the last resize callback.
        val startConnectedShapeInfo = ConnectedConnectorInfo(
            connectorBbox.startConnection.id,
            connectorBbox.startConnection.index
        )
        val endConnectedShapeInfo = ConnectedConnectorInfo(
            connectorBbox.endConnection.id,
            connectorBbox.endConnection.index
        )
        // The final geometry comes from one more re-route over the current connection-point map,
        // and is then turned into a transform with rotate truncated to an integer as elsewhere.
        ConnectorReRouting.getReRoutedConnector(
            connectorEditingData,
            connectorPointsMap,
            startConnectedShapeInfo,
            endConnectedShapeInfo
        ).let {
            val reRoutedTransformBuilder = TransformProtos.Transform.newBuilder().apply {
                posBuilder.left = it.left
                posBuilder.top = it.top
                dimBuilder.width = it.width
                dimBuilder.height = it.height
                fliph = it.flipH
                flipv = it.flipV
                rotate = it.rotation.toInt()
                rotAngle = it.rotation
            }
            // No shape at the end point: a new shape is created from the UI.
            if (endConnectedShapeInfo.shapeId.isEmpty()) {
                // With no target shape, the event carries the raw touch point, the free end point,
                // the routed transform and the second value of getAngleOfAttachment as a float, so
                // the listener can place a new shape there.
                editorEventListener.onEventTriggered(
                    ViewEventType.BBox.ConnectorPointUp.NewShapeFromUI(
                        checkNotNull(currentSlideState.currentSlideID),
                        rawX,
                        rawY,
                        reRoutedTransformBuilder.build(),
                        it.presetType,
                        it.modifiersList,
                        startConnectedShapeInfo,
                        endPointX,
                        endPointY,
                        it.getAngleOfAttachment().second.toFloat()
                    )
                )
            } else {
                // With a target shape, both attachments are reported with the routed transform so
                // the listener can commit a connector between two existing shapes.
                editorEventListener.onEventTriggered(
                    ViewEventType.BBox.ConnectorPointUp.ExistingShape(
                        checkNotNull(currentSlideState.currentSlideID),
                        reRoutedTransformBuilder.build(),
                        it.presetType,
                        it.modifiersList,
                        startConnectedShapeInfo,
                        endConnectedShapeInfo
                    )
                )
                // Connection points are hidden only in this branch; in the new-shape branch they
                // stay visible.
                bboxContainer.hideShapeConnectorPoints()
            }
        }
    }

    //region fake update
    override fun onBBoxResize(
        shapeID: String,
        bBox_touch_mode: BBoxView.BBoxTouchMode,
        angle: Float,
        xPer: Float,
        yPer: Float
    ) {
        // When a group's inner shape is selected, only that inner shape's bbox is resized, and
        // only when the resize is for the inner shape itself and the group is not a smart element.
        // In every case the method returns early, so connected connectors are not re-routed in
        // this mode.
        if (currentSlideState.selectedInnerShapeID != null) {
            if (shapeID == currentSlideState.selectedInnerShapeID.orEmpty()) {
                // The first selected id is assumed to be the group that owns the inner shape; the
                // cast throws for any other view type.
                val selectedShape = getShapeByID(currentSlideState.selectedShapesList.first().orEmpty(), true) as GroupShapeView

                if (!selectedShape.isSmartElement) {

                    // The inner shape must have a BBoxShapeView; the !! and the cast both throw
                    // otherwise.
                    val selectedBbox = bboxContainer.getBboxByID(shapeID)!! as BBoxShapeView

                    selectedBbox.onBBoxResize(xPer, yPer, angle)
                    selectedBbox.updateLayoutParams()
                }
            }
            return
        } else {

            // Each selected shape's bbox is resized in turn. The view and its parent (null at top
            // level) decide how the resulting transform is reported.
            for (connectedId in currentSlideState.selectedShapesList) {
                val shapeInformation = getShapeInformation(connectedId.orEmpty(), findInHierarchy = true)
                val baseShapeView = shapeInformation.shapeView!!
                val shapeParent = shapeInformation.parentShapeView
                val selectedBbox = bboxContainer.getBboxByID(connectedId)
                // Crop mode. A fake picture bbox ends the whole method after handling one shape,
                // so the other selected shapes and the connector re-routing are skipped while
                // cropping.
                if (selectedBbox is BBoxFakePictureView) {

                    val pictureView = baseShapeView
                    // If the picture itself is being resized, its new frame is sent to the
                    // listener as a crop fake update. Otherwise the resize belongs to the crop
                    // rectangle.
                    if (pictureView.shapeId == shapeID) {
                        selectedBbox.onBBoxResize(xPer, yPer, angle)
                        selectedBbox.updateLayoutParams()
                        val transform = selectedBbox.getTransform()
                        editorEventListener.cropFakeUpdatePictureTransform(
                            shapeID,
                            transform.pos.left,
                            transform.pos.top,
                            transform.dim.width,
                            transform.dim.height,
                            transform.fliph,
                            transform.flipv
                        )

                    } else {
                        // The crop rectangle bbox is found by this fixed id, the same one
                        // onShapeEventEnded checks. Its resized geometry is then copied into the
                        // picture bbox, which redraws.
                        val cropPictureBBox = bboxContainer.getBboxByID("BBOX_CROP_PICTURE_VIEW") as BBoxCropPictureView
                        cropPictureBBox.onBBoxResize(xPer, yPer, angle)
                        cropPictureBBox.updateLayoutParams()
                        val transform2 = cropPictureBBox.getTransform()

                        (selectedBbox).setCropPictureDimensions(
                            transform2.pos.left,
                            transform2.pos.top,
                            transform2.dim.width,
                            transform2.dim.height,
                            transform2.fliph,
                            transform2.flipv
                        )

                        selectedBbox.reDrawBBoxView()
                    }
                    return
                }
                // A connector bbox is resized first, and its transform is read after layout so
                // that both branches below start from the new geometry.
                if (selectedBbox is BBoxNewConnectorView) {
                    selectedBbox.onBBoxResize(xPer, yPer, angle)
                    selectedBbox.updateLayoutParams()
                    val transform = selectedBbox.getTransform()

                    // When the connector itself is being resized, it is re-routed between its
                    // stored attachments so it stays attached. When it is resized as part of a
                    // selection driven by another shape, its resized transform is reported as is,
                    // with its current preset and modifiers.
                    if (baseShapeView.shapeId == shapeID) {


                        val connector = ConnectorEditingData(transform.pos.left, transform.pos.top, transform.dim.width,transform.dim.height,transform.fliph,transform.flipv,transform.rotAngle,selectedBbox.maintainAspectRatio, selectedBbox.shapeGeometryType, selectedBbox.modifiersList)
                        val reRoutedConnector = ConnectorReRouting.getReRoutedConnector(connector, connectorPointsMap, selectedBbox.startConnectedConnectorInfo, selectedBbox.endConnectedConnectorInfo)

                        val updatedTransform = TransformProtos.Transform.newBuilder().apply {
                            posBuilder.left = reRoutedConnector.left
                            posBuilder.top = reRoutedConnector.top
                            dimBuilder.width = reRoutedConnector.width
                            dimBuilder.height = reRoutedConnector.height
                            fliph = reRoutedConnector.flipH
                            flipv = reRoutedConnector.flipV
                            rotate = reRoutedConnector.rotation.toInt()
                            rotAngle = reRoutedConnector.rotation
                        }.build()

                        // The slide-level transform goes through CreateBBox.reGenerateTransform
                        // with the connector's parent before it is reported, as is done for every
                        // reported transform of a shape that may sit inside a frame or group.
                        val generatedTransform = CreateBBox.reGenerateTransform(updatedTransform, shapeParent)

                        editorEventListener.fakeUpdateConnector(
                            selectedBbox.shapeID,
                            generatedTransform.pos.left,
                            generatedTransform.pos.top,
                            generatedTransform.dim.width,
                            generatedTransform.dim.height,
                            generatedTransform.fliph,
                            generatedTransform.flipv,
                            generatedTransform.rotAngle,
                            reRoutedConnector.presetType,
                            reRoutedConnector.modifiersList
                        )

                        iAppsEventListener?.performEvent(
                            OnEventType.OnFakeUpdate.UpdateConnectorData(selectedBbox.shapeID, generatedTransform, reRoutedConnector.presetType, reRoutedConnector.modifiersList),
                        )

                    } else {

                        val generatedTransform = CreateBBox.reGenerateTransform(transform, shapeParent)

                        editorEventListener.fakeUpdateConnector(
                            selectedBbox.shapeID,
                            generatedTransform.pos.left,
                            generatedTransform.pos.top,
                            generatedTransform.dim.width,
                            generatedTransform.dim.height,
                            generatedTransform.fliph,
                            generatedTransform.flipv,
                            generatedTransform.rotAngle,
                            selectedBbox.getCurrentPresetType(),
                            selectedBbox.modifiersList
                        )

                        iAppsEventListener?.performEvent(
                            OnEventType.OnFakeUpdate.UpdateConnectorData(selectedBbox.shapeID, generatedTransform, selectedBbox.shapeGeometryType, selectedBbox.modifiersList),
                        )
                    }

                    // The map entry for the connector is resized with the bbox transform taken
                    // before re-routing, so other connectors read this connector's resized box.
                    connectorPointsMap.resize(mapOf(selectedBbox.shapeID to transform))
                } else if (selectedBbox is BBoxShapeView) {
                    // A shape or group bbox resizes first. A group, identified by a non-empty
                    // innerShapeIdSet, has the connection points of all its inner shapes
                    // recomputed from the group's new transform. A single shape only has its own
                    // map entry resized.
                    selectedBbox.run {
                        onBBoxResize(xPer, yPer, angle)
                        updateLayoutParams()
                        if (innerShapeIdSet.isNotEmpty()) {
                            val groupShapeView = getShapeByID(selectedBbox.shapeID, true) as GroupShapeView
                            connectorPointsMap.putAll(groupShapeView.getAllShapeObjectsConnectorPointsMap(getTransform()))
                        } else {
                            connectorPointsMap.resize(mapOf(selectedBbox.shapeID to getTransform()))
                        }

                        // Mirrors each resized shape's live transform to the iApps listener, if
                        // one is set.
                        iAppsEventListener?.performEvent(
                            OnEventType.OnFakeUpdate.UpdateShapeTransform(shapeId = selectedBbox.shapeID, transform = getTransform()),
                        )
                    }
                } else {
                    (selectedBbox as? BBoxConnectorView)?.updateTransform(bBox_touch_mode, xPer, yPer)
                }
            }
        }
        // Runs once, after every selected bbox has been resized, so each re-routed connector sees
        // the final positions of all the shapes it attaches to.
        fakeUpdateConnectedConnectors()
    }

    /**
     * Applies one rotation delta to every selected bbox. Because forEach is inline, the return in
     * the fake-picture case exits onBboxRotate entirely: no selected shape rotates and no
     * connector is re-routed while a picture is being cropped.
     */
    override fun onBboxRotate(shapeId: String, incrementedAngle: Float, rotationAnglePoint: PointF) {
        currentSlideState.selectedShapesList.forEach { id ->
            when (val bBoxShape = bboxContainer.getBboxByID(id)) {
                // Ids without a bbox are skipped.
                null -> Unit
                is BBoxConnectorView -> bBoxShape.setRotate(incrementedAngle)
                is BBoxFakePictureView -> return
                is BBoxNewConnectorView -> {
                    val transform = bBoxShape.getTransform()
                    // Keeps the angle in range after adding the delta. For example, 350 + 20 = 370
                    // becomes 10. For a negative sum, with rotation 5 and delta -10, the
                    // expression gives (360 + 5) - 10 = 355.
                    bBoxShape.rotation = if ((bBoxShape.rotation.plus(incrementedAngle)) > 360) {
                        (bBoxShape.rotation + incrementedAngle) - 360
                    } else (if (bBoxShape.rotation + incrementedAngle < 0) (360 + bBoxShape.rotation)
                    else bBoxShape.rotation) + incrementedAngle

                    editorEventListener.fakeUpdateConnector(
                        bBoxShape.shapeID,
                        transform.pos.left,
                        transform.pos.top,
                        transform.dim.width,
                        transform.dim.height,
                        transform.fliph,
                        transform.flipv,
                        transform.rotAngle,
                        bBoxShape.getCurrentPresetType(),
                        bBoxShape.modifiersList
                    )

                    // Updates this connector's map entry with its new rotation so other connectors
                    // routed to it use the rotated connection points.
                    connectorPointsMap.rotate(mapOf(bBoxShape.shapeID to bBoxShape.rotation))
                }
                else -> (bBoxShape as? BBoxShapeView)?.run {
                    // Tables and charts keep their rotation but still report it
                    if (getShapeByID(id, false) !is TableView && getShapeByID(id, false) !is ChartView) {
                        // Same wrap-around as for connectors. For example, rotation 10 with delta
                        // -30 gives -20, which is below zero, so the result is 370 - 30 = 340.
                        rotation = (rotation.plus(incrementedAngle)).let {
                            if (it > 360) {
                                (rotation + incrementedAngle) - 360
                            } else (if (rotation + incrementedAngle < 0) (360 + rotation).plus(incrementedAngle)
                            else rotation.plus(incrementedAngle))
                        }
                        // Records the touch point used for rotation on the bbox before the
                        // connection points are refreshed.
                        setRotationTouchPoint(rotationAnglePoint)
                        // For a group, every inner shape's connection points are rebuilt from the
                        // rotated group transform. A single shape only rotates its own entry.
                        if (innerShapeIdSet.isNotEmpty()) {
                            val groupShapeView = getShapeByID(shapeID, false) as GroupShapeView
                            connectorPointsMap.putAll(groupShapeView.getAllShapeObjectsConnectorPointsMap(getTransform()))
                        } else {
                            connectorPointsMap.rotate(mapOf(shapeID to rotation))
                        }
                    }
                    // Sent for every BBoxShapeView that reaches this branch, including tables and
                    // charts whose rotation was left unchanged, so those report their current
                    // angle.
                    iAppsEventListener?.performEvent(OnEventType.OnFakeUpdate.UpdateShapeRotation(shapeID, rotation))

                }
            }
        }

        // After all selected bboxes have rotated, unselected connectors attached to them are
        // re-routed.
        fakeUpdateConnectedConnectors()
    }
    //endregion

    override fun onBBoxModifiersBeingResized(shapeID: String, modifierList: ArrayList<Float>) {
        // The listener receives the modifier change first, whatever the shape type.
        editorEventListener.onShapeModifiersBeingResized(shapeID, modifierList)
        val bboxTemp = bboxContainer.getBboxByID(shapeID)!!
        // The !! above throws when the shape has no bbox. Connectors are excluded here: only a
        // non-connector shape's modifiers move its connection points, so only then is the map
        // updated and attached connectors re-routed.
        if (bboxTemp !is BBoxNewConnectorView) {
            connectorPointsMap.updateShapeModifiers(shapeID, modifierList)
            fakeUpdateConnectedConnectors()
        }
        iAppsEventListener?.let {
            it.performEvent(
                OnEventType.OnFakeUpdate.UpdateShapeModifiers(
                    shapeID, modifierList
                )
            )
        }
    }

    /**
     * Both ids and modifiers may be null. The editor listener receives them as they are, but the
     * iApps branch applies !! and throws on null whenever that listener is set.
     */
    override fun onBBoxModifiersResizeEventEnded(
        shapeID: String?,
        modifiersList: ArrayList<Float>?
    ) {
        // The connector snapshot is built from the current connector views. It is computed again
        // for the iApps listener, so each listener gets its own map.
        editorEventListener.onShapeModifiersUpdated(
            shapeID,
            modifiersList,
            getUpdatedConnectorData()
        )
        iAppsEventListener?.let {
            it.performEvent(
                OnEventType.OnEventEnded.UpdateShapeModifiers(
                    shapeID!!, modifiersList!!, getUpdatedConnectorData()
                )
            )
        }
    }

    override fun onTextTouch() {
        editorEventListener.onTextTouched()
    }

    /**
     * Reports the zoom view's current scale each time it is read; no copy is kept here.
     */
    override val editorScale: Float get() = iTalkToZoomView.getZoomScale()

    override fun onKeyboardStateChanged(resultCode: Int) =
        editorEventListener.onKeyboardStateChanged(resultCode)

    override fun scrollOnTextCursorFocus(rawX: Float, rawY: Float) =
        iTalkToZoomView.scrollToMakeVisible(rawX, rawY)

    override fun onModifiersChange(shapeID: String, modifierList: ArrayList<Float>) {
        editorEventListener.onConnectorModifierUpdated(shapeID, modifierList)
    }

    /**
     * The transform argument is not read. The end-of-gesture logic reads the final transforms back
     * from the bboxes, with isEventFromBBox true.
     */
    override fun onBboxEventEnded(shapeID: String, transform: TransformProtos.Transform) {
        onShapeEventEnded(shapeID, true)
    }

    override fun onBBoxConnectorModified(
        shapeID: String,
        transform: TransformProtos.Transform?,
        modifierList: ArrayList<Float>?
    ) {
        // Both arguments must be non-null here; !! throws otherwise. The connector view is
        // fake-updated first so the bbox below can redraw from the updated view.
        onConnectorModified(shapeID, transform!!, modifierList!!)
        // Only a connector with an old-style connector bbox redraws that bbox; any other
        // combination is left as it is.
        getShapeByID(shapeID, true)?.let { shape ->
            if (shape is ConnectorView) {
                (bboxContainer.getBboxByID(shapeID) as? BBoxConnectorView)?.reRender(
                    shape
                )
            }
        }
    }

    /**
     * Like the other BBox and Table forwarders below, this tags the event with the current slide
     * id, and the !! throws when the state has no slide id.
     */
    override fun onBBoxLongPress(shapeID: String) {
        editorEventListener.onEventTriggered(
            ViewEventType.BBox.LongPressDown(
                shapeID,
                slideId = currentSlideState.currentSlideID!!
            )
        )
    }

    override fun onBBoxSingleTapConfirmed(shapeID: String) {
        editorEventListener.onEventTriggered(
            ViewEventType.BBox.SingleTapConfirmed(
                shapeID,
                slideId = currentSlideState.currentSlideID!!
            )
        )
    }

    override fun onBBoxDoubleTap(rawX: Float, rawY: Float, shapeID: String) {
        editorEventListener.onEventTriggered(
            ViewEventType.BBox.DoubleTapConfirmed(
                rawX, rawY, shapeID,
                slideId = currentSlideState.currentSlideID!!
            )
        )
    }

    /**
     * The row or column size value, its index, the kind of edit and the per-row maximum heights go
     * to the listener as one table event.
     */
    override fun onTableRowColumnResize(
        value: Float,
        index: Int,
        type: Constants.TableEditActions,
        maxRowHeight: IntArray
    ) {
        editorEventListener.onEventTriggered(
            ViewEventType.Table.TableRowOrColumnResize(
                value,
                index,
                type,
                maxRowHeight,
                slideId = currentSlideState.currentSlideID!!
            )
        )
    }

    override fun onTableEditActions(index: Int, type: Constants.TableEditActions) {
        editorEventListener.onEventTriggered(
            ViewEventType.Table.TableEditActions(
                type,
                slideId = currentSlideState.currentSlideID!!
            )
        )
    }

    override fun onTableStateChange(shapeID: String) {
        editorEventListener.onEventTriggered(
            ViewEventType.Table.CornerBoxTap(
                shapeID,
                slideId = currentSlideState.currentSlideID!!
            )
        )
    }

    /**
     * Table move events are already built by the caller and are forwarded unchanged.
     */
    override fun onTableMove(viewEventType: ViewEventType) {
        editorEventListener.onEventTriggered(viewEventType)
    }

    override fun onCellList(shapeID: String, cellList: List<String>) {
        editorEventListener.onEventTriggered(
            ViewEventType.Table.AddCellCellSelectedList(
                shapeID,
                cellId = cellList,
                slideId = currentSlideState.currentSlideID!!
            )
        )
    }

    /**
     * Reports one text edit as a list of collaboration text actions. The replaced range is the
     * destination range dStart..dEnd of destString, and the new text is source start..end. The
     * list is sent to the table or shape listener.
     */
    override fun filter(
        attachedShapeView: ShapeView,
        filterData: FilterData
    ): CharSequence? {
        // Logs every range and both strings through the logger on each call.
        Logger.d(
            "start ${filterData.start}  end  ${filterData.end}  " +
                    "dStart  ${filterData.dStart}   dEnd   ${filterData.dEnd}  " +
                    "char  ${filterData.source}   " +
                    "destText   ${filterData.destString}"
        )
        // Keeps the cursor visible by passing its position to the zoom view on every call, before
        // deciding whether the edit produced anything.
        val cursorPosition = attachedShapeView.textContainer.cursorPosition
        if (cursorPosition != null) {
            iTalkToZoomView.updateViewOnKeyStroke(cursorPosition)
        }

        // An empty source range replacing an empty destination range changes nothing, so no
        // actions are sent.
        if (filterData.start == filterData.end && filterData.dStart == filterData.dEnd) {
            return null
        }
        // Walk past the characters shared by the source and destination ranges
        var start = filterData.start
        var dStart = filterData.dStart
        while (start != filterData.end && dStart != filterData.dEnd) {
            if (filterData.source[start] - filterData.destString[dStart] == 0) {
                start++
                dStart++
            } else {
                break
            }
        }
        // A snapshot of the shape, or of the table's graphic frame, travels with every action,
        // together with the auto-fit type derived from it.
        val shapeObject = ShapeObjectProtos.ShapeObject.newBuilder()
        val autoFitType: AutoFitProtos.AutoFit.AutoFitType
        val textActionList = ArrayList<TextAction>()
        val parent = attachedShapeView.parent
        // Text inside a table cell has the TableView as its parent. The table is switched to
        // render text and given this cell as the selected cell before the actions are built.
        val isTable = parent is TableView
        if (isTable) {
            shapeObject.setType(ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME)
            val tableView = parent as TableView
            shapeObject.setGraphicframe(
                tableView.graphicFrame
            )
            autoFitType = ShapeObjectUtil.getAutoFitType(shapeObject.build())
            tableView.renderText = true
            tableView.selectedCell = attachedShapeView
        } else {
            shapeObject.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)
            shapeObject.setShape(
                attachedShapeView.shape
            )
            autoFitType = ShapeObjectUtil.getAutoFitType(shapeObject.build())
        }
        // Translate the replaced range into INSERT / DELETE text actions
        val insertedText = filterData.source.subSequence(filterData.start, filterData.end).toString()
        val removedText = filterData.destString.substring(filterData.dStart, filterData.dEnd)
        // The new text is longer. If the old text is a prefix of it, only the tail is inserted
        // after the kept text. Example with start 0: replacing "ab" at dStart 5 with "abc" gives
        // INSERT "c" at 7..7.
        if (insertedText.length > removedText.length) {
            val subString = insertedText.substring(0, removedText.length)
            if (subString == removedText) {
                val start1 = filterData.dStart + removedText.length
                val end = filterData.dStart + removedText.length
                val insertedTex = insertedText.substring(removedText.length, filterData.end)
                textActionList.add(
                    TextAction(
                        start1, end, insertedTex, CollaborationProtos.DocumentContentOperation.Component.OperationType.INSERT,
                        autoFitType, shapeObject.build()
                    ).apply {
                        if (isTable) this.childShapeID = attachedShapeView.shapeId
                    }
                )
            } else {
                // The old text is not a prefix of the new text, so the whole old range is deleted
                // and the whole new text is inserted at dStart.
                val sub = insertedText.substring(0, removedText.length)
                if (sub != removedText) {
                    textActionList.add(
                        TextAction(
                            filterData.dStart, filterData.dEnd, removedText,
                            CollaborationProtos.DocumentContentOperation.Component.OperationType.DELETE, autoFitType, shapeObject.build()
                        ).apply {
                            if (isTable) this.childShapeID = attachedShapeView.shapeId
                        }
                    )
                    textActionList.add(
                        TextAction(
                            filterData.dStart, filterData.dStart,
                            insertedText, CollaborationProtos.DocumentContentOperation.Component.OperationType.INSERT, autoFitType, shapeObject.build()
                        ).apply {
                            if (isTable) this.childShapeID = attachedShapeView.shapeId
                        }
                    )
                }
            }
        } else if (insertedText.length < removedText.length) {
            // With an empty source this is a plain deletion. For example, a backspace over "x" at
            // 4..5 gives DELETE(4, 5, "x").
            if (filterData.start == filterData.end && filterData.source.isEmpty()) {
                textActionList.add(
                    TextAction(
                        filterData.dStart, filterData.dEnd, removedText,
                        CollaborationProtos.DocumentContentOperation.Component.OperationType.DELETE, autoFitType, shapeObject.build()
                    ).apply {
                        if (isTable) this.childShapeID = attachedShapeView.shapeId
                    }
                )
            } else {
                // If the new text is a prefix of the old text, only the surplus tail is deleted.
                // Example with start 0: "abc" at 2..5 replaced by "ab" (end 2) gives start1 = 4,
                // so DELETE "c" at 4..5.
                val subString = removedText.substring(0, insertedText.length)
                if (insertedText == subString) {
                    val start1 = filterData.dStart + filterData.end
                    val end = filterData.dEnd
                    val substring = filterData.destString.substring(start1, end)
                    textActionList.add(
                        TextAction(
                            start1, end, substring,
                            CollaborationProtos.DocumentContentOperation.Component.OperationType.DELETE, autoFitType, shapeObject.build()
                        ).apply {
                            if (isTable) this.childShapeID = attachedShapeView.shapeId
                        }
                    )
                } else {
                    val subString1 = removedText.substring(0, insertedText.length)
                    if (insertedText != subString1) {
                        textActionList.add(
                            TextAction(
                                filterData.dStart, filterData.dEnd, removedText,
                                CollaborationProtos.DocumentContentOperation.Component.OperationType.DELETE, autoFitType, shapeObject.build()
                            ).apply {
                                if (isTable) this.childShapeID = attachedShapeView.shapeId
                            }
                        )
                        textActionList.add(
                            TextAction(
                                filterData.dStart, filterData.dStart,
                                insertedText, CollaborationProtos.DocumentContentOperation.Component.OperationType.INSERT, autoFitType, shapeObject.build()
                            ).apply {
                                if (isTable) this.childShapeID = attachedShapeView.shapeId
                            }
                        )
                    }
                }
            }
        } else {
            if (insertedText != removedText) {
                textActionList.add(
                    TextAction(
                        filterData.dStart, filterData.dEnd, removedText,
                        CollaborationProtos.DocumentContentOperation.Component.OperationType.DELETE, autoFitType, shapeObject.build()
                    ).apply {
                        if (isTable) this.childShapeID = attachedShapeView.shapeId
                    }
                )
                textActionList.add(
                    TextAction(
                        filterData.dStart, filterData.dStart,
                        insertedText, CollaborationProtos.DocumentContentOperation.Component.OperationType.INSERT, autoFitType, shapeObject.build()
                    ).apply {
                        if (isTable) this.childShapeID = attachedShapeView.shapeId
                    }
                )
            }
        }
        // Table edits and shape edits go to different listener methods, but each action already
        // carries the cell id for tables.
        if (isTable) {
            editorEventListener.onTableTextModified(textActionList)
        } else {
            editorEventListener.onTextModified(textActionList)
        }
        // Always returns null once the actions have been reported.
        return null
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) =
        editorEventListener.onTextSelectionChanged(selStart, selEnd)

    /**
     * If the cut text sits in a table cell, the table is switched to render text and given that
     * cell as its selected cell before the cut is forwarded, just as filter does for typed text.
     */
    override fun onTextCut(textAction: TextAction) {
        val shapeID = textAction.shapeID
        // Looks up the id of the shape that contains the cut shape; for a top-level shape this can
        // be null, in which case no table is prepared.
        val id = getParentShapeID(shapeID)
        if (id != null) {
            (getShapeByID(id, true) as? TableView)?.let {
                it.renderText = true
                val shapeById = getShapeByID(textAction.shapeID, true) as ShapeView?
                it.selectedCell = shapeById
            }
        }
        editorEventListener.onTextCut(textAction)
    }

    override fun onTextCopy(selStart: Int, selEnd: Int) {
        editorEventListener.onTextCopy(selStart, selEnd)
    }

    /**
     * Prepares a containing table the same way as onTextCut before forwarding the paste range.
     */
    override fun onTextPaste(selStart: Int, selEnd: Int, shapeView: ShapeView) {
        val id = getParentShapeID(shapeView.shapeId)
        if (id != null) {
            (getShapeByID(id, true) as? TableView)?.let {
                it.renderText = true
                val shapeById = getShapeByID(shapeView.shapeId, true) as ShapeView?
                it.selectedCell = shapeById
            }
        }
        editorEventListener.onTextPaste(selStart, selEnd)
    }

    override fun textFormat() {
        editorEventListener.textFormat()
    }

    fun onItemSelected(item: MenuItem): Boolean {
        return editorEventListener.onItemSelected(item)
    }

    /**
     * By default the move snaps according to the current slide state. An inner shape move passes
     * false so it never snaps.
     */
    private fun onShapeMove(
        shapeID: String,
        diffX: Float,
        diffY: Float,
        isSnapEnable: Boolean = currentSlideState.isSnapEnabled
    ) {
        updateBBoxPosition(diffX, diffY, shapeID, isSnapEnable)
    }

    private fun onShapeRotate(shapeID: String, angle: Float, point: PointF) {
        val bboxView = bboxContainer.getBboxByID(shapeID)
        // Snap the angle only for shape bboxes when snapping is on
        onBboxRotate(
            shapeID,
            if (bboxView is BBoxShapeView && currentSlideState.isSnapEnabled) bboxView.snapRotate(angle) else angle,
            point
        )
    }

    /**
     * Expects an array holding at least the raw x and y; these go to the zoom view so it can bring
     * the cursor point into view.
     */
    private fun onShapeDoubleTap(rawXY: Array<Float>) {
        iTalkToZoomView.onShapeDoubleTap(rawXY[0], rawXY[1])
    }

    /**
     * Finishes a move, resize or rotate. The crop rectangle and a group's inner shape report
     * separately and return. Any other id falls through to the general path, which gathers the
     * final transforms of all selected shapes and sends them in one onShapeModified call.
     */
    private fun onShapeEventEnded(shapeID: String, isEventFromBBox: Boolean) {
        // Branches are tried in order. The fixed crop id comes first; an id that is in the
        // selection does nothing special; an id equal to the selected inner shape is handled last.
        // An id that matches none of them also falls through to the general path.
        when (shapeID) {
            "BBOX_CROP_PICTURE_VIEW" -> {
                // The cast to CropMode below throws unless the state is in picture-crop mode. The
                // crop rectangle's transform replaces cropPicturePosition, and the fake picture
                // position is kept.
                val bboxCropPictureView =
                    bboxContainer.getBboxByID(shapeID) as BBoxCropPictureView
                val updatedCropData = getUpdatedCropData(
                    bboxCropPictureView.getTransform(),
                    (currentSlideState.pictureViewType as PictureViewType.CropMode).cropData
                )
                editorEventListener.onUpdateCropData(updatedCropData)
                hideGridLines()
                return
            }
            in currentSlideState.selectedShapesList -> {
                // No need of remapping
            }
            // The inner shape's bbox transform is regenerated through CreateBBox together with the
            // connector snapshot and reported as an inner-shape change. The group's own transform
            // is not reported.
            currentSlideState.selectedInnerShapeID -> {
                val parentShapeID = currentSlideState.selectedShapesList.first()
                val parentShapeView = getShapeInformation(parentShapeID, true).parentShapeView
                val innerChild = bboxContainer.getBboxByID(shapeID)!! as BBoxShapeView
                val reGeneratedTransform = CreateBBox.reGenerateTransform(innerChild.getTransform(), parentShapeView)
                editorEventListener.onInnerShapeModified(reGeneratedTransform, getUpdatedConnectorData())
                return
            }
        }

        // The first map holds final transforms keyed by shape id or by composite ids. The second
        // holds shapes whose centre now lies in another frame, keyed "shape_fromFrame_toFrame".
        // The third holds a pair per shape, filled from table size.
        val selectedShapesWithUpdatedTransform = HashMap<String, Transform>()
        val selectedShapesWithDifferentFrameId = HashMap<String, Transform>()
        val selectedShapesWithUpdatedRowNCol = HashMap<String, Pair<Int, Int>>()

        // Each selected shape adds to at most one of the first two maps; return@forEach skips only
        // that shape's row and column entry.
        currentSlideState.selectedShapesList.forEach { shapeId ->
            var rowCol = Pair(0, 0)

            val info = getShapeInformation(shapeId, true)
            val parentShapeView = info.parentShapeView
            val bboxShape = bboxContainer.getBboxByID(shapeId)
            // A fake picture bbox reports its frame as the new fake picture position and ends the
            // whole method, because forEach is inline. No onShapeModified call is made in this
            // case.
            if (bboxShape is BBoxFakePictureView) {
                val updatedCropData = getUpdatedCropData(
                    bboxShape.getTransform(),
                    (currentSlideState.pictureViewType as PictureViewType.CropMode).cropData, true
                )

                editorEventListener.onUpdateCropData(updatedCropData)
                hideGridLines()
                // This return leaves onShapeEventEnded itself, not just this iteration.
                return
            } else if (currentSlideState.selectedShapesList.size == 1 && bboxShape is BBoxNewConnectorView && isEventFromBBox) {
                val updatedConnectorViewTransform =
                    ConnectorEditingData(bboxShape.getTransform().pos.left,
                        bboxShape.getTransform().pos.top,
                        bboxShape.getTransform().dim.width,
                        bboxShape.getTransform().dim.height,
                        bboxShape.getTransform().fliph,
                        bboxShape.getTransform().flipv,
                        bboxShape.getTransform().rotAngle,
                        bboxShape.maintainAspectRatio,
                        bboxShape.shapeGeometryType,
                        bboxShape.modifiersList
                    )
                // Re-routing keeps the connector attached to its stored start and end shapes,
                // using the connection-point map as updated during the gesture.
                val reRoutedConnectorData = ConnectorReRouting.getReRoutedConnector(
                    updatedConnectorViewTransform,
                    connectorPointsMap,
                    bboxShape.startConnectedConnectorInfo,
                    bboxShape.endConnectedConnectorInfo
                )
                val reRoutedConnectorTransform = Transform.newBuilder().apply {
                    posBuilder.left = reRoutedConnectorData.left
                    posBuilder.top = reRoutedConnectorData.top

                    dimBuilder.width = reRoutedConnectorData.width
                    dimBuilder.height = reRoutedConnectorData.height

                    fliph = reRoutedConnectorData.flipH
                    flipv = reRoutedConnectorData.flipV
                    rotate = reRoutedConnectorData.rotation.toInt()
                    rotAngle = reRoutedConnectorData.rotation
                }.build()

                // A connector inside a parent is reported under "connectorId_parentId", for
                // example "c1_f2". At top level the plain id is used.
                val connectorId =
                    parentShapeView?.let { "${bboxShape.shapeID}_${it.shapeId}" } ?: bboxShape.shapeID
                // The listener receives the routed transform, preset, modifiers and both
                // attachments in one call.
                editorEventListener.onConnectorModified(
                    connectorId,
                    reRoutedConnectorTransform,
                    reRoutedConnectorData.presetType,
                    reRoutedConnectorData.modifiersList,
                    bboxShape.startConnectedConnectorInfo,
                    bboxShape.endConnectedConnectorInfo
                )

                iAppsEventListener?.performEvent(
                    OnEventType.OnEventEnded.UpdateConnector(
                        bboxShape.shapeID,
                        ConnectorData(
                            reRoutedConnectorData.left,
                            reRoutedConnectorData.top,
                            reRoutedConnectorData.width,
                            reRoutedConnectorData.height,
                            reRoutedConnectorData.flipH,
                            reRoutedConnectorData.flipV,
                            reRoutedConnectorData.rotation,
                            reRoutedConnectorData.presetType,
                            reRoutedConnectorData.modifiersList,
                            bboxShape.startConnectedConnectorInfo,
                            bboxShape.endConnectedConnectorInfo
                        )
                    )
                )
            } else if (bboxShape is BBoxShapeView) {
                // Clears the bbox's resize and rotate flags and redraws it at rest before its
                // transform is read.
                bboxShape.isResizing = false
                bboxShape.isRotating(false)
                bboxShape.reDrawBBoxView()
                // A top-level shape. A frame is keyed "id_id", for example "f1_f1". Any other
                // shape is checked for a move into a frame.
                if (parentShapeView == null) {
                    val shapeView = info.shapeView!!
                    // When the gesture came from the bbox, the frame's inner shapes are also given
                    // new transforms derived from the frame's final transform, all in the same
                    // map.
                    if (shapeView is FrameView) {
                        selectedShapesWithUpdatedTransform.put(
                            "${shapeId}_$shapeId",
                            bboxShape.getTransform()
                        )
                        if (isEventFromBBox) {
                            val updatedInnerShapesTransform =
                                shapeView.generateTransformForInnerShapes(bboxShape.getTransform())
                            selectedShapesWithUpdatedTransform.putAll(updatedInnerShapesTransform)
                        }
                    } else {
                        // The bbox centre decides frame membership. For example, left 100 and
                        // width 40 give a centre x of 120. If a frame contains the centre, the
                        // shape is recorded as moving from the slide into that frame.
                        val reArrangedFrameId = findPossibleFrameId(
                            bboxShape.getTransform().pos.left + bboxShape.getTransform().dim.width / 2,
                            bboxShape.getTransform().pos.top + bboxShape.getTransform().dim.height / 2
                        )
                        if (reArrangedFrameId != currentSlideState.currentSlideID!!) {
                            selectedShapesWithDifferentFrameId["${shapeId}_${currentSlideState.currentSlideID!!}_$reArrangedFrameId"] =
                                bboxShape.getTransform()
                            // A shape changing frames appears only in the different-frame map, so
                            // its plain transform is not sent.
                            return@forEach
                        } else {
                            selectedShapesWithUpdatedTransform.put(shapeId, bboxShape.getTransform())
                        }
                    }
                } else {
                    // A nested shape's current container id is the frame's id when its parent is a
                    // FrameView, and an empty string for any other parent.
                    val frameId = when (parentShapeView) {
                        is FrameView -> parentShapeView.shapeId
                        is GroupShapeView -> ""
                        else -> ""
                    }
                    // As at top level, the bbox centre is resolved to the topmost containing
                    // frame, or to the slide id when no frame contains it.
                    val reArrangedFrameId = findPossibleFrameId(
                        bboxShape.getTransform().pos.left + bboxShape.getTransform().dim.width / 2,
                        bboxShape.getTransform().pos.top + bboxShape.getTransform().dim.height / 2
                    )

                    // A different result is recorded as "shape_fromFrame_toFrame" with the bbox
                    // transform as it stands, not regenerated.
                    if (reArrangedFrameId != frameId) {
                        selectedShapesWithDifferentFrameId["${shapeId}_${frameId}_$reArrangedFrameId"] =
                            bboxShape.getTransform()
                        return@forEach
                    } else {
                        // A shape staying in its frame is keyed "shape_frame"; with an empty frame
                        // id it uses the plain shape id.
                        val transformId =
                            if (frameId.isEmpty()) shapeId else {
                                "${shapeId}_$frameId"
                            }

                        // The bbox transform is regenerated against the parent view before it is
                        // stored.
                        val modifiedTransform = CreateBBox.reGenerateTransform(bboxShape.getTransform(), parentShapeView)
                        selectedShapesWithUpdatedTransform[transformId] = modifiedTransform
                    }
                }
            } else if (bboxShape is BBoxConnectorView) {
                // The old-style connector bbox's own transform is copied through
                // toBuilder().build(); the !! throws if the bbox has no transform.
                selectedShapesWithUpdatedTransform[shapeId] =
                    bboxShape.transform!!.toBuilder().build()
            }
            // For tables the pair holds shapeHeight and shapeWidth truncated to Int. Every other
            // shape keeps the default (0, 0).
            if (getShapeByID(shapeId, true) is TableView) {
                val rows = getShapeByID(shapeId, true)!!.shapeHeight.toInt()
                val column = getShapeByID(shapeId, true)!!.shapeWidth.toInt()
                rowCol = Pair(rows, column)
            }
            selectedShapesWithUpdatedRowNCol[shapeId] = rowCol
        }

        // Connector entries whose key also appears in the transform map are removed, so no id is
        // reported both as a shape transform and as connector data.
        editorEventListener.onShapeModified(
            selectedShapesWithUpdatedTransform,
            getUpdatedConnectorData().apply {
                // Removing connector update as shape is getting updated
                selectedShapesWithUpdatedTransform.keys.forEach { key ->
                    remove(key)
                }
            },
            selectedShapesWithUpdatedRowNCol,
            selectedShapesWithDifferentFrameId
        )

        // A second, independently built connector map is filtered the same way for the iApps
        // listener.
        iAppsEventListener?.performEvent(
            OnEventType.OnEventEnded.UpdateShapeTransform(
                selectedShapesWithUpdatedTransform,
                getUpdatedConnectorData().apply {
                    // Removing connector update as shape is getting updated
                    selectedShapesWithUpdatedTransform.keys.forEach { key ->
                        remove(key)
                    }
                }
            )
        )
        // Clears the gray frame highlight that updateBBoxPosition applies during a move, then
        // hides the guides.
        getAllFrames().forEach {
            it.setBackgroundColor(Color.TRANSPARENT)
        }
        hideGridLines()
    }

    /**
     * Hides the horizontal and vertical guides and the connection points, then pushes freshly
     * computed grid lines to every shape bbox, because shapes may have moved.
     */
    private fun hideGridLines() {
        bboxContainer.hideHGrid()
        bboxContainer.hideVGrid()
        bboxContainer.hideShapeConnectorPoints()
        modifyGridLines()
    }

    // Re-routes the unselected connectors attached to shapes on the slide and fake-updates them
    private fun fakeUpdateConnectedConnectors() {
        // Only direct children of the editor container are scanned; every child must be a
        // BaseShapeView or the cast throws. Connectors nested in frames are handled in the
        // FrameView branch below.
        for (i in 0 until editorContainer.childCount) {
            val currentView = editorContainer.getChildAt(i) as BaseShapeView
            if (currentView is ConnectorView) {
                val connectedConnectorView = currentView
                val connectorId = connectedConnectorView.connector.nvOProps.nvDProps.id

                // Selected connectors are moved by their own bboxes, so only unselected connectors
                // are re-routed here.
                if (connectorId !in currentSlideState.selectedShapesList) {
                    val start =
                        connectedConnectorView.connector.nvOProps.nvODProps.start
                    val end =
                        connectedConnectorView.connector.nvOProps.nvODProps.end

                    // A connector attached to nothing at either end is left as it is.
                    if (start.id.isNotEmpty() || end.id.isNotEmpty()) {
                        // Editing data starts from the connector view's current slide-level
                        // geometry and proto settings. The modifiers are copied into a new list.
                        val connectorEditingData = ConnectorEditingData(
                            left = connectedConnectorView.shapeLeft,
                            top = connectedConnectorView.shapeTop,
                            width = connectedConnectorView.shapeWidth,
                            height = connectedConnectorView.shapeHeight,
                            flipH = connectedConnectorView.flipH,
                            flipV = connectedConnectorView.flipV,
                            rotation = connectedConnectorView.shapeRotation,
                            maintainAspectRatio = connectedConnectorView.connector.nvOProps.nvODProps.locks.noAspectChange,
                            presetType = connectedConnectorView.connector.props.geom.preset.type.toString(),
                            modifiersList = connectedConnectorView.connector.props.geom.preset.modifiersList.toCollection(
                                ArrayList()
                            )
                        )

                        if (connectorPointsMap.containsKey(start.id) && connectorPointsMap.containsKey(
                                end.id
                            )
                        ) {
                            // Calculate start and end points of the connector
                            val startPoint = connectorEditingData.getStartPoint()
                            // Each end is moved by the gap between the attached shape's current
                            // connection point and the connector's end. For example, a point at
                            // (120, 80) and an end at (100, 80) give a delta of (20, 0). The point
                            // index must exist in the shape's visible points, or indexing throws.
                            val endPoint = connectorEditingData.getEndPoint()

                            // Get changed points of connected shapes
                            val startDifference =
                                (connectorPointsMap[start.id]!!.getVisibleShapeConnectorPoints()[start.index].let {
                                    floatArrayOf(
                                        it[0] - startPoint.x,
                                        it[1] - startPoint.y
                                    )
                                })

                            val endDifference =
                                (connectorPointsMap[end.id]!!.getVisibleShapeConnectorPoints()[end.index].let {
                                    floatArrayOf(
                                        it[0] - endPoint.x,
                                        it[1] - endPoint.y
                                    )
                                })

                            // Update connector points based on the changes
                            connectorEditingData.resizeStartPoint(
                                startDifference[0], startDifference[1]
                            )
                            // Both ends are moved before one re-route, so the routing sees both
                            // new end positions together.
                            connectorEditingData.resizeEndPoint(
                                endDifference[0], endDifference[1]
                            )


                            // Calculate new layout for the connector
                            val connectorRerouting = ConnectorReRouting.getReRoutedConnector(
                                connectorEditingData,
                                connectorPointsMap,
                                ConnectedConnectorInfo(start.id, start.index),
                                ConnectedConnectorInfo(end.id, end.index)
                            )
                            // Top-level connectors are fake-updated with the routed values
                            // directly, with no parent transform conversion.
                            editorEventListener.fakeUpdateConnector(
                                connectorId,
                                connectorRerouting.left,
                                connectorRerouting.top,
                                connectorRerouting.width,
                                connectorRerouting.height,
                                connectorRerouting.flipH,
                                connectorRerouting.flipV,
                                connectorRerouting.rotation,
                                connectorRerouting.presetType,
                                connectorRerouting.modifiersList
                            )
                            // The iApps listener receives the same routed geometry as a transform,
                            // with rotate truncated to an integer.
                            iAppsEventListener?.let { listener ->
                                val updatedTransform = Transform.newBuilder().apply {
                                    posBuilder.setLeft(connectorRerouting.left)
                                    posBuilder.setTop(connectorRerouting.top)
                                    dimBuilder.setWidth(connectorRerouting.width)
                                    dimBuilder.setHeight(connectorRerouting.height)
                                    setFliph(connectorRerouting.flipH)
                                    setFlipv(connectorRerouting.flipV)
                                    setRotAngle(connectorRerouting.rotation)
                                    rotate = connectorRerouting.rotation.toInt()
                                }.build()
                                listener.performEvent(
                                    OnEventType.OnFakeUpdate.UpdateConnectorData(
                                        shapeId = connectorId,
                                        transform = updatedTransform,
                                        presetType = connectorRerouting.presetType,
                                        modifiersList = connectorRerouting.modifiersList
                                    )
                                )
                            }
                        } else {
                            // Only one end is attached to a mapped shape. That end follows its
                            // shape and the other end stays where it is; when neither end is
                            // mapped, nothing is updated.
                            when {
                                // The start end follows its shape, and re-routing still receives
                                // both attachments.
                                connectorPointsMap.containsKey(start.id) -> {
                                    val startPoint = connectorEditingData.getStartPoint()
                                    val startDifference =
                                        (connectorPointsMap[start.id]!!.getVisibleShapeConnectorPoints()[start.index].let {
                                            floatArrayOf(
                                                it[0] - startPoint.x,
                                                it[1] - startPoint.y
                                            )
                                        })
                                    connectorEditingData.resizeStartPoint(
                                        startDifference[0], startDifference[1]
                                    )

                                    val connectorRerouting =
                                        ConnectorReRouting.getReRoutedConnector(
                                            connectorEditingData,
                                            connectorPointsMap,
                                            ConnectedConnectorInfo(start.id, start.index),
                                            ConnectedConnectorInfo(end.id, end.index)
                                        )

                                    // Update the connector
                                    editorEventListener.fakeUpdateConnector(
                                        id = connectorId,
                                        left = connectorRerouting.left,
                                        top = connectorRerouting.top,
                                        width = connectorRerouting.width,
                                        height = connectorRerouting.height,
                                        flipH = connectorRerouting.flipH,
                                        flipV = connectorRerouting.flipV,
                                        rotation = connectorRerouting.rotation,
                                        presetType = connectorRerouting.presetType,
                                        modifiersList = connectorRerouting.modifiersList
                                    )
                                    iAppsEventListener?.let { listener ->
                                        val updatedTransform = Transform.newBuilder().apply {
                                            posBuilder.setLeft(connectorRerouting.left)
                                            posBuilder.setTop(connectorRerouting.top)
                                            dimBuilder.setWidth(connectorRerouting.width)
                                            dimBuilder.setHeight(connectorRerouting.height)
                                            setFliph(connectorRerouting.flipH)
                                            setFlipv(connectorRerouting.flipV)
                                            setRotAngle(connectorRerouting.rotation)
                                            rotate = connectorRerouting.rotation.toInt()
                                        }.build()
                                        listener.performEvent(
                                            OnEventType.OnFakeUpdate.UpdateConnectorData(
                                                shapeId = connectorId,
                                                transform = updatedTransform,
                                                presetType = connectorRerouting.presetType,
                                                modifiersList = connectorRerouting.modifiersList
                                            )
                                        )
                                    }
                                }

                                // The end attachment follows its shape and the start stays where
                                // it is, as in the branch above.
                                connectorPointsMap.containsKey(end.id) -> {
                                    val endPoint = connectorEditingData.getEndPoint()

                                    val endDifference =
                                        (connectorPointsMap[end.id]!!.getVisibleShapeConnectorPoints()[end.index].let {
                                            floatArrayOf(
                                                it[0] - endPoint.x,
                                                it[1] - endPoint.y
                                            )
                                        })
                                    connectorEditingData.resizeEndPoint(
                                        endDifference[0], endDifference[1]
                                    )

                                    val connectorRerouting =
                                        ConnectorReRouting.getReRoutedConnector(
                                            connectorEditingData,
                                            connectorPointsMap,
                                            ConnectedConnectorInfo(start.id, start.index),
                                            ConnectedConnectorInfo(end.id, end.index)
                                        )

                                    editorEventListener.fakeUpdateConnector(
                                        id = connectorId,
                                        left = connectorRerouting.left,
                                        top = connectorRerouting.top,
                                        width = connectorRerouting.width,
                                        height = connectorRerouting.height,
                                        flipH = connectorRerouting.flipH,
                                        flipV = connectorRerouting.flipV,
                                        rotation = connectorRerouting.rotation,
                                        presetType = connectorRerouting.presetType,
                                        modifiersList = connectorRerouting.modifiersList
                                    )
                                    iAppsEventListener?.let { listener ->
                                        val updatedTransform = Transform.newBuilder().apply {
                                            posBuilder.setLeft(connectorRerouting.left)
                                            posBuilder.setTop(connectorRerouting.top)
                                            dimBuilder.setWidth(connectorRerouting.width)
                                            dimBuilder.setHeight(connectorRerouting.height)
                                            setFliph(connectorRerouting.flipH)
                                            setFlipv(connectorRerouting.flipV)
                                            setRotAngle(connectorRerouting.rotation)
                                            rotate = connectorRerouting.rotation.toInt()
                                        }.build()
                                        listener.performEvent(
                                            OnEventType.OnFakeUpdate.UpdateConnectorData(
                                                shapeId = connectorId,
                                                transform = updatedTransform,
                                                presetType = connectorRerouting.presetType,
                                                modifiersList = connectorRerouting.modifiersList
                                            )
                                        )
                                    }
                                }
                            }
                        }

                    }
                }
            } else if (currentView is FrameView) {
                // Connectors inside a frame use the same delta logic, but their geometry is first
                // turned into slide-level values by generateTransform and converted back with
                // reGenerateTransform before the fake update. This branch sends nothing to the
                // iApps listener.
                currentView.getAllInnerShapes().forEach {
                    if (it is ConnectorView) {
                        val connectorId = it.connector.nvOProps.nvDProps.id
                        val start = it.connector.nvOProps.nvODProps.start
                        val end = it.connector.nvOProps.nvODProps.end

                        // As at top level, only unselected connectors with at least one attached
                        // end are processed; return@forEach moves on to the next inner shape.
                        if (connectorId !in currentSlideState.selectedShapesList) {
                            // If there are no active IDs, continue to the next connected connector
                            if (start.id.isEmpty() && end.id.isEmpty()) {
                                return@forEach
                            }

                            // The slide-level transform of the inner connector is computed
                            // relative to its frame, so the connection-point map and the connector
                            // share one coordinate space.
                            val connectorTransform: Transform = CreateBBox.generateTransform(it, currentView)

                            // Extract left, top, width, height, flipH, flipV, rotation from transform
                            val connectorLeft = connectorTransform.pos.left
                            val connectorTop = connectorTransform.pos.top
                            val connectorWidth = connectorTransform.dim.width
                            val connectorHeight = connectorTransform.dim.height
                            val connectorFlipH = connectorTransform.fliph
                            val connectorFlipV = connectorTransform.flipv
                            val connectorRotation = connectorTransform.rotAngle

                            val connectorEditingData = ConnectorEditingData(
                                left = connectorLeft,
                                top = connectorTop,
                                width = connectorWidth,
                                height = connectorHeight,
                                flipH = connectorFlipH,
                                flipV = connectorFlipV,
                                rotation = connectorRotation,
                                maintainAspectRatio = it.connector.nvOProps.nvODProps.locks.noAspectChange,
                                presetType = it.connector.props.geom.preset.type.toString(),
                                modifiersList = it.connector.props.geom.preset.modifiersList.toCollection(
                                    ArrayList()
                                )
                            )


                            // Gives the routed connector, or null when neither end's shape is in
                            // the map, in which case this connector is skipped.
                            val connectorRerouting: ConnectorEditingData? = when {
                                connectorPointsMap.containsKey(start.id) && connectorPointsMap.containsKey(
                                    end.id
                                ) -> {
                                    val startPoint = connectorEditingData.getStartPoint()
                                    val endPoint = connectorEditingData.getEndPoint()

                                    val startDifference =
                                        (connectorPointsMap[start.id]!!.getVisibleShapeConnectorPoints()[start.index].let {
                                            floatArrayOf(
                                                it[0] - startPoint.x,
                                                it[1] - startPoint.y
                                            )
                                        })

                                    val endDifference =
                                        (connectorPointsMap[end.id]!!.getVisibleShapeConnectorPoints()[end.index].let {
                                            floatArrayOf(
                                                it[0] - endPoint.x,
                                                it[1] - endPoint.y
                                            )
                                        })
                                    connectorEditingData.resizeStartPoint(
                                        startDifference[0], startDifference[1]
                                    )
                                    connectorEditingData.resizeEndPoint(
                                        endDifference[0], endDifference[1]
                                    )

                                   ConnectorReRouting.getReRoutedConnector(
                                        connectorEditingData,
                                        connectorPointsMap,
                                        ConnectedConnectorInfo(start.id, start.index),
                                        ConnectedConnectorInfo(end.id, end.index)
                                    )
                                }

                                connectorPointsMap.containsKey(start.id) -> {
                                    val startPoint = connectorEditingData.getStartPoint()
                                    val startDifference =
                                        (connectorPointsMap[start.id]!!.getVisibleShapeConnectorPoints()[start.index].let {
                                            floatArrayOf(
                                                it[0] - startPoint.x,
                                                it[1] - startPoint.y
                                            )
                                        })
                                    connectorEditingData.resizeStartPoint(
                                        startDifference[0], startDifference[1]
                                    )

                                    ConnectorReRouting.getReRoutedConnector(
                                        connectorEditingData,
                                        connectorPointsMap,
                                        ConnectedConnectorInfo(start.id, start.index),
                                        ConnectedConnectorInfo(end.id, end.index)
                                    )


                                }

                                connectorPointsMap.containsKey(end.id) -> {
                                    val endPoint = connectorEditingData.getEndPoint()

                                    val endDifference =
                                        (connectorPointsMap[end.id]!!.getVisibleShapeConnectorPoints()[end.index].let {
                                            floatArrayOf(
                                                it[0] - endPoint.x,
                                                it[1] - endPoint.y
                                            )
                                        })
                                    connectorEditingData.resizeEndPoint(
                                        endDifference[0], endDifference[1]
                                    )

                                    ConnectorReRouting.getReRoutedConnector(
                                        connectorEditingData,
                                        connectorPointsMap,
                                        ConnectedConnectorInfo(start.id, start.index),
                                        ConnectedConnectorInfo(end.id, end.index)
                                    )
                                }

                                else -> null
                            }

                            // Routed values are converted back into the frame's space by
                            // CreateBBox before the fake update.
                            if (connectorRerouting != null) {
                                val updatedTransform: Transform = CreateBBox.reGenerateTransform(
                                    Transform.newBuilder().apply {
                                        posBuilder.setLeft(connectorRerouting.left)
                                        posBuilder.setTop(connectorRerouting.top)
                                        dimBuilder.setWidth(connectorRerouting.width)
                                        dimBuilder.setHeight(connectorRerouting.height)
                                        setFliph(connectorRerouting.flipH)
                                        setFlipv(connectorRerouting.flipV)
                                        setRotAngle(connectorRerouting.rotation)
                                        rotate = connectorRerouting.rotation.toInt()
                                    }.build(), currentView
                                )
                                editorEventListener.fakeUpdateConnector(
                                    connectorId,
                                    updatedTransform.pos.left,
                                    updatedTransform.pos.top,
                                    updatedTransform.dim.width,
                                    updatedTransform.dim.height,
                                    updatedTransform.fliph,
                                    updatedTransform.flipv,
                                    updatedTransform.rotAngle,
                                    connectorRerouting.presetType,
                                    connectorRerouting.modifiersList
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Snapshots the current geometry of every unselected connector that has at least one
     * attachment. Top-level connectors are keyed by their own id; connectors inside frames are
     * keyed "connectorId_frameId". The end-of-gesture reports send this snapshot alongside the
     * changed shapes.
     */
    private fun getUpdatedConnectorData(): HashMap<String, ConnectorData> {
        val connectorWithParentInfo = HashMap<String, ConnectorData>()
        for (index in 0..<editorContainer.childCount) {
            val view = editorContainer.getChildAt(index) as BaseShapeView

            // Only direct children are visited; connectors nested in groups are not included.
            if (view is ConnectorView) {
                val connectorId = view.connector.nvOProps.nvDProps.id
                // Selected connectors are left out; they are reported through their own bbox path.
                if (currentSlideState.selectedShapesList.contains(connectorId)) {
                    continue
                }
                val startConnection = view.connector.nvOProps.nvODProps.start
                val endConnection = view.connector.nvOProps.nvODProps.end
                if (startConnection.id.isEmpty() && endConnection.id.isEmpty()) {
                    continue
                }
                // A top-level connector is included only if at least one attached shape is in the
                // current connection-point map. Connectors inside frames, below, have no such
                // check.
                if (connectorPointsMap.containsKey(startConnection.id) || connectorPointsMap.containsKey(endConnection.id)) {
                    val transform = TransformProtos.Transform.newBuilder().apply {
                        posBuilder.left = view.shapeLeft
                        posBuilder.top = view.shapeTop
                        dimBuilder.width = view.shapeWidth
                        dimBuilder.height = view.shapeHeight
                        fliph = view.flipH
                        flipv = view.flipV
                        rotAngle = view.shapeRotation
                        rotate = view.shapeRotation.toInt()
                    }
                    // The values come from the connector view as it stands after fake updates, not
                    // from the proto.
                    connectorWithParentInfo[connectorId] = ConnectorData(
                            left = view.shapeLeft,
                            top = view.shapeTop,
                            width = view.shapeWidth,
                            height = view.shapeHeight,
                            flipH = view.flipH,
                            flipV = view.flipV,
                            shapeRotation = view.shapeRotation,
                            presetType = view.presetType,
                            modifiersList = view.modifiersList,
                            startConnectorInfo = ConnectedConnectorInfo(view.startConnection.id, view.startConnection.index),
                            endConnectorInfo = ConnectedConnectorInfo(view.endConnection.id, view.endConnection.index)
                    )
                }
            } else if (view is FrameView) {
                val frameId = view.shapeId
                view.getAllInnerShapes().filterIsInstance<ConnectorView>().forEach { shape ->
                    val connectorId = shape.shapeId
                    if (currentSlideState.selectedShapesList.contains(connectorId)) {
                        return@forEach
                    }
                    val startConnection = shape.connector.nvOProps.nvODProps.start
                    val endConnection = shape.connector.nvOProps.nvODProps.end
                    if (startConnection.id.isEmpty() && endConnection.id.isEmpty()) {
                        return@forEach
                    }
                    // An inner connector's key combines its id with its frame id, for example
                    // "c3_f1".
                    connectorWithParentInfo["${connectorId}_${frameId}"] = ConnectorData(
                            left = shape.shapeLeft,
                            top = shape.shapeTop,
                            width = shape.shapeWidth,
                            height = shape.shapeHeight,
                            flipH = shape.flipH,
                            flipV = shape.flipV,
                            shapeRotation = shape.shapeRotation,
                            presetType = shape.presetType,
                            modifiersList = shape.modifiersList,
                            startConnectorInfo = ConnectedConnectorInfo(shape.startConnection.id, shape.startConnection.index),
                            endConnectorInfo = ConnectedConnectorInfo(shape.endConnection.id, shape.endConnection.index)
                    )
                }
            }
        }

        return connectorWithParentInfo
    }

    // A point is inside when, for every edge of the rotated frame, it lies on the same side as the frame's center.
    private fun isPointInsideFrameBoundary(frameTransform: TransformProtos.Transform, x: Float, y: Float): Boolean {
        // The rotation is truncated to whole degrees. The frame's four corners are rotated about
        // its centre in the order top-left, top-right, bottom-right, bottom-left.
        val rotation = frameTransform.rotAngle.toInt()
        val currentPosition = PointF(frameTransform.pos.left + frameTransform.dim.width / 2, frameTransform.pos.top + frameTransform.dim.height / 2)
        val point = PointF(x, y)

        val point1 = MathUtil.getRotatedValue(rotation, frameTransform.pos.left, frameTransform.pos.top, currentPosition.x, currentPosition.y)
        val point2 = MathUtil.getRotatedValue(rotation, frameTransform.pos.left + frameTransform.dim.width, frameTransform.pos.top, currentPosition.x, currentPosition.y)
        val point3 = MathUtil.getRotatedValue(rotation, frameTransform.pos.left + frameTransform.dim.width, frameTransform.pos.top + frameTransform.dim.height, currentPosition.x, currentPosition.y)
        val point4 = MathUtil.getRotatedValue(rotation, frameTransform.pos.left, frameTransform.pos.top + frameTransform.dim.height, currentPosition.x, currentPosition.y)

        // The product is non-negative when the point is on the centre's side of an edge or on the
        // edge itself. Example: a frame at 0,0 with size 100x50 and the point (120, 25). The right
        // edge gives -50 for the centre and 20 for the point, so the product is -1000 and the
        // point is outside.
        var isPointExist = lineFunction(currentPosition, point1, point2) * lineFunction(point, point1, point2) >= 0
        isPointExist = isPointExist && (lineFunction(currentPosition, point2, point3) * lineFunction(point, point2, point3) >= 0)
        isPointExist = isPointExist && (lineFunction(currentPosition, point3, point4) * lineFunction(point, point3, point4) >= 0)
        isPointExist = isPointExist && (lineFunction(currentPosition, point4, point1) * lineFunction(point, point4, point1) >= 0)
        return isPointExist
    }

    // Evaluates a*x + b*y + c for the line through point1 and point2.
    private fun lineFunction(currentPosition: PointF, point1: PointF, point2: PointF): Float {
        val a: Float
        val b: Float
        val c: Float
        // For a non-vertical edge, a is the negated slope and b is 1, with c chosen so point1
        // gives zero. For example, the edge from (0, 0) to (100, 0) gives a = 0, b = 1, c = 0, so
        // the value is y.
        if (point1.x != point2.x) {
            a = -((point2.y - point1.y) / (point2.x - point1.x))
            b = 1f
            c = -a * point1.x - point1.y
        } else {
            // A vertical edge would divide by zero, so x - point2.x is used instead. For example,
            // the edge x = 100 gives -50 for x = 50.
            b = 0f
            a = 1f
            c = -point2.x
        }

        var s = a * currentPosition.x
        var t = b * currentPosition.y
        return s + t + c
    }

    /**
     * Function to resolve input point falls under which parent.
     * @param xCord as [Float]
     * @param yCord as [Float]
     * @return ShapeID as [String]
     */
    private fun findPossibleFrameId(xCord: Float, yCord: Float): String {
        // Frames come in reverse child order, so the frame drawn on top is tested first, and the
        // first one containing the point wins.
        for (frame in getAllFrames()) {
            if (isPointInsideFrameBoundary(frame.getFrameTransform(), xCord, yCord)) {
                return frame.shapeId
            }
        }
        // With no containing frame the point belongs to the slide, whose id is returned; the !!
        // throws if the state has no slide id.
        return currentSlideState.currentSlideID!!
    }

    /**
     * Passes the current grid lines to each shape bbox, skipping the crop-related picture bboxes.
     */
    private fun modifyGridLines() {
        // The grid is computed once and shared by every bbox that receives it.
        val gridLines = getGridLines()
        for (i in 0 until bboxContainer.childCount) {
            val bboxView: View = bboxContainer.getChildAt(i)
            if (bboxView !is BBoxFakePictureView && bboxView !is BBoxCropPictureView && bboxView is BBoxShapeView) {
                bboxView.updateGridLines(gridLines)
            }
        }
    }

    /**
     * Retrieves updated crop position information based on the selected state.
     * @param transform as [TransformProtos.Transform]
     * @param cropPosition as [PictureViewType.CropData]
     * @return Updated [PictureViewType.CropData]
     */
    private fun getUpdatedCropData(
        transform: TransformProtos.Transform,
        cropPosition: PictureViewType.CropData,
        isBBoxFakePictureView: Boolean = false
    ): PictureViewType.CropData {
        val left = transform.pos.left
        val top = transform.pos.top
        val width = transform.dim.width
        val height = transform.dim.height
        // The flag decides which of the two positions is replaced by the new transform. True
        // replaces the fake picture position and keeps the crop rectangle; false does the reverse.
        // The preset is always kept.
        return if (isBBoxFakePictureView) {
            PictureViewType.CropData(
                cropPosition.preset,
                PictureViewType.CropPosition(transform.fliph, transform.flipv, left, top, width, height),
                cropPosition.cropPicturePosition
            )
        } else {
            PictureViewType.CropData(
                cropPosition.preset,
                cropPosition.fakePicturePosition,
                PictureViewType.CropPosition(transform.fliph, transform.flipv, left, top, width, height)
            )
        }
    }

    /**
     * Updates connector properties based on changes in modifiers and transformation.
     * @param selectedShapeId as [String]
     * @param transform as [TransformProtos.Transform]
     * @param modifierArrayList as [ArrayList]
     */
    private fun onConnectorModified(
        selectedShapeId: String,
        transform: TransformProtos.Transform,
        modifierArrayList: ArrayList<Float>
    ) {
        val baseShapeView =
            getShapeByID(selectedShapeId, true)
        if (baseShapeView is ConnectorView) {
            // The connector proto is copied into a builder, so the view's current connector is
            // replaced only through fakeUpdatePosition below.
            val connectorBuilder = baseShapeView.connector.toBuilder()
            connectorBuilder.propsBuilder.setTransform(transform)
            for (i in modifierArrayList.indices) {
                // Placeholder 0f values are added until index i exists, so setModifiers(i) has a
                // slot to write to.
                while (connectorBuilder.propsBuilder.geomBuilder.presetBuilder.modifiersCount <= i) {
                    connectorBuilder.propsBuilder.geomBuilder.presetBuilder.addModifiers(0f)
                }
                connectorBuilder.propsBuilder.geomBuilder.presetBuilder.setModifiers(
                    i, modifierArrayList[i]
                )
            }
            // Redraws the connector from the edited proto; no change is reported to the listener
            // here.
            baseShapeView.fakeUpdatePosition(connectorBuilder.build())
        }
    }

    /**
     * Rebuilds every bbox from the current selection. Old bboxes are removed, the grid and the
     * connection-point map are recomputed from the current shapes, and then each selected view
     * gets bboxes according to its type. Several state changes in one renderSlide can each call
     * this again.
     */
    private fun updateSelectedShapes() {
        // Guides are hidden and the old bboxes receive fresh grid lines before they are all
        // removed.
        removeAllBBox()
        val bboxContainer = bboxContainer
        val gridLines = getGridLines()
        // A new map instance replaces the old one, and every bbox created below receives this
        // instance, so gesture updates and the re-routing code work on the same object.
        connectorPointsMap =
            getConnectorPointsMap()
        // Bboxes are added in selection order, which is the order their touch handling and drawing
        // follow.
        for (selectedShapeId in currentSlideState.selectedShapesList) {
            val shapeInformation = getShapeInformation(
                selectedShapeId, true
            )
            val shapeView = shapeInformation.shapeView
            val parentShapeView = shapeInformation.parentShapeView
            // A table always gets an adjustment view. It then gets either a cell bbox, when a cell
            // is selected, or an ordinary shape bbox.
            if (shapeView is TableView) {
                bboxContainer.addView(
                    CreateBBox.createTableAdjustmentView(
                        context, currentSlideState, shapeView, parentShapeView, iTalkToZoomView
                    ) as View
                )
                if (currentSlideState.isCellSelected) {
                    bboxContainer.addView(
                        CreateBBox.createBBoxTableCellView(
                            context,
                            currentSlideState,
                            shapeView,
                            parentShapeView,
                            iTalkToZoomView
                        ) as View
                    )
                } else {
                    bboxContainer.addView(
                        CreateBBox.createBBoxShapeView(
                            context,
                            currentSlideState,
                            shapeView,
                            parentShapeView,
                            connectorPointsMap,
                            gridLines,
                            snapVolume,
                            iTalkToZoomView,
                            productName
                        ) as View
                    )
                }
            } else if (shapeView is ConnectorView) {
                // Connectors get the newer connector bbox, which is the type the resize, move and
                // end-of-gesture code checks for first.
                bboxContainer.addView(
                    CreateBBox.createBBoxNewConnectorView(
                        context,
                        currentSlideState,
                        shapeView,
                        parentShapeView,
                        connectorPointsMap,
                        gridLines,
                        snapVolume,
                        iTalkToZoomView
                    ) as View
                )
            } else if (shapeView is PictureView) {
                // While cropping, the picture is first fake-moved to its stored fake position;
                // every position field must be set, or !! throws. Then two bboxes are added: the
                // fake picture frame and the crop rectangle.
                if (currentSlideState.isPictureCropping) {
                    val cropData = (currentSlideState.pictureViewType as PictureViewType.CropMode).cropData
                    editorEventListener.cropFakeUpdatePictureTransform(
                        selectedShapeId,
                        cropData.fakePicturePosition.left!!,
                        cropData.fakePicturePosition.top!!,
                        cropData.fakePicturePosition.width!!,
                        cropData.fakePicturePosition.height!!,
                        cropData.fakePicturePosition.flipH!!,
                        cropData.fakePicturePosition.flipV!!
                    )
                    bboxContainer.addView(
                        CreateBBox.createBBoxFakePictureView(
                            context,
                            currentSlideState,
                            shapeView,
                            parentShapeView,
                            connectorPointsMap,
                            snapVolume,
                            iTalkToZoomView,
                            cropData
                        ) as View
                    )
                    bboxContainer.addView(
                        CreateBBox.createBBoxCropPictureView(
                            context,
                            shapeView,
                            parentShapeView,
                            connectorPointsMap,
                            snapVolume,
                            iTalkToZoomView,
                            cropData
                        ) as View
                    )
                } else {
                    bboxContainer.addView(
                        CreateBBox.createBBoxShapeView(
                            context,
                            currentSlideState,
                            shapeView,
                            parentShapeView,
                            connectorPointsMap,
                            gridLines,
                            snapVolume,
                            iTalkToZoomView,
                            productName
                        ) as View
                    )
                }
            } else if (shapeView is GroupShapeView) {
                // A group gets its own bbox, plus a second bbox for the selected inner shape when
                // there is one.
                bboxContainer.addView(
                    CreateBBox.createBBoxShapeView(
                        context,
                        currentSlideState,
                        shapeView,
                        parentShapeView,
                        connectorPointsMap,
                        gridLines,
                        snapVolume,
                        iTalkToZoomView,
                        productName
                    ) as View
                )
                // bbox for the selected inner shape of the group
                if (currentSlideState.selectedInnerShapeID != null) {
                    bboxContainer.addView(
                        CreateBBox.createBBoxInnerShapeView(
                            context,
                            currentSlideState,
                            shapeView,
                            parentShapeView,
                            connectorPointsMap,
                            gridLines,
                            snapVolume,
                            iTalkToZoomView,
                            productName
                        ) as View
                    )
                }
            } else if (shapeView is ShapeView || shapeView is ChartView || shapeView is CombinedShapeView || shapeView is FrameView) {
                // Plain shapes, charts, combined shapes and frames get a standard shape bbox. Any
                // other view type gets no bbox.
                bboxContainer.addView(
                    CreateBBox.createBBoxShapeView(
                        context,
                        currentSlideState,
                        shapeView,
                        parentShapeView,
                        connectorPointsMap,
                        gridLines,
                        snapVolume,
                        iTalkToZoomView,
                        productName
                    ) as View
                )
            }
        }
    }

    // Rebuilds the highlight overlays: one box per highlighted shape (or the whole slide),
    // plus the motion paths of any path-preview animations attached to those shapes.
    override fun updateHighlightedShapes() {
        highlightContainer.removeAllViews()
        highlightContainer.clipChildren = false
        highlightContainer.clipToPadding = false
        // Each highlighted id adds one box, and for shapes also one full-size path view per
        // matching path-preview animation.
        for (selectedShapeID in currentSlideState.highlightedShapesList) {

            var view: BaseShapeView? = null
            // The box starts with an empty path and zero origin; its size and position are set
            // below.
            val highlightView = HighlightView(
                context,
                Path(),
                PointF(0f, 0f)
            )
            // When the slide itself is highlighted, the box covers the whole highlight container
            // with no translation or rotation.
            if(currentSlideState.currentSlideID != null && currentSlideState.currentSlideID == selectedShapeID){
                highlightView.width = highlightContainer.layoutParams.width.toFloat()
                highlightView.height = highlightContainer.layoutParams.height.toFloat()
            }
            else{
                // Any other highlighted id must resolve to a view, otherwise a
                // NullPointerException naming the id is thrown.
                view = getShapeByID(selectedShapeID, true) ?: throw NullPointerException(
                    "The shape is missing...  $selectedShapeID"
                )

                // For a ShapeView the animation paths are placed using the shape's centre. For
                // example, left 100 and width 60 give x 130.
                if (view is ShapeView) {
                    val left: Float = view.shapeLeft + view.shapeWidth / 2
                    val top: Float = view.shapeTop + view.shapeHeight / 2

                    // For each previewed animation id, three sources are searched: the shape's
                    // animation data list, its animation list and each paragraph's animation data.
                    // Every match adds a path view the size of the whole container.
                    for (shapeselectedid in currentSlideState.pathPreviewAnimList) {
                        for (data in view.shape.props.animDataList) {
                            if (data.id == shapeselectedid) {
                                val animPath = generatePath(data.emphasis.path)
                                val highlightView1 = HighlightView(
                                    context,
                                    animPath,
                                    PointF(left, top)
                                )
                                highlightView1.clipToOutline = false
                                highlightView1.width =
                                    highlightContainer.layoutParams.width.toFloat()
                                highlightView1.height =
                                    highlightContainer.layoutParams.height.toFloat()
                                // Logs whether the generated path is empty, under the tag "EA".
                                Log.e(
                                    "EA",
                                    animPath.isEmpty.toString() + ""
                                )
                                highlightContainer.addView(
                                    highlightView1,
                                    FrameLayout.LayoutParams(
                                        highlightView1.width.toInt(),
                                        highlightView1.height.toInt()
                                    )
                                )
                            }
                        }
                        for (animation in view.shape.props.animList) {
                            if (animation.data.id == shapeselectedid) {
                                val highlightView1 = HighlightView(
                                    context,
                                    generatePath(animation.data.emphasis.path),
                                    PointF(left, top)
                                )
                                highlightView1.clipToOutline = false
                                highlightView1.width =
                                    highlightContainer.layoutParams.width.toFloat()
                                highlightView1.height =
                                    highlightContainer.layoutParams.height.toFloat()
                                highlightContainer.addView(
                                    highlightView1,
                                    FrameLayout.LayoutParams(
                                        highlightView1.width.toInt(),
                                        highlightView1.height.toInt()
                                    )
                                )
                            }
                        }
                        for (p in view.shape.textBody.parasList) {
                            for (data in p.animationDatasList) {
                                if (data.id == shapeselectedid) {
                                    val highlightView1 = HighlightView(
                                        context,
                                        generatePath(data.emphasis.path),
                                        PointF(left, top)
                                    )
                                    highlightView1.clipToOutline = false
                                    highlightView1.width =
                                        highlightContainer.layoutParams.width.toFloat()
                                    highlightView1.height =
                                        highlightContainer.layoutParams.height.toFloat()
                                    highlightContainer.addView(
                                        highlightView1,
                                        FrameLayout.LayoutParams(
                                            highlightView1.width.toInt(),
                                            highlightView1.height.toInt()
                                        )
                                    )
                                }
                            }
                        }
                    }
                } else if (view is ConnectorView) {
                    // Connectors, pictures and groups search only their own animation list, using
                    // the same centre origin and full-container size.
                    for (shapeselectedid in currentSlideState.pathPreviewAnimList) {
                        val left: Float =
                            view.shapeLeft + view.shapeWidth / 2
                        val top: Float =
                            view.shapeTop + view.shapeHeight / 2
                        for (animation in view.connector.props.animList) {
                            if (animation.data.id == shapeselectedid) {
                                val highlightView1 = HighlightView(
                                    context,
                                    generatePath(animation.data.emphasis.path),
                                    PointF(left, top)
                                )
                                highlightView1.clipToOutline = false
                                highlightView1.width =
                                    highlightContainer.layoutParams.width.toFloat()
                                highlightView1.height =
                                    highlightContainer.layoutParams.height.toFloat()
                                highlightContainer.addView(
                                    highlightView1,
                                    FrameLayout.LayoutParams(
                                        highlightView1.width.toInt(),
                                        highlightView1.height.toInt()
                                    )
                                )
                            }
                        }
                    }
                } else if (view is PictureView) {
                    for (shapeselectedid in currentSlideState.pathPreviewAnimList) {
                        val left: Float =
                            view.shapeLeft + view.shapeWidth / 2
                        val top: Float =
                            view.shapeTop + view.shapeHeight / 2
                        for (animation in view.picture.props.animList) {
                            if (animation.data.id == shapeselectedid) {
                                val highlightView1 = HighlightView(
                                    context,
                                    generatePath(animation.data.emphasis.path),
                                    PointF(left, top)
                                )
                                highlightView1.clipToOutline = false
                                highlightView1.width =
                                    highlightContainer.layoutParams.width.toFloat()
                                highlightView1.height =
                                    highlightContainer.layoutParams.height.toFloat()
                                highlightContainer.addView(
                                    highlightView1,
                                    FrameLayout.LayoutParams(
                                        highlightView1.width.toInt(),
                                        highlightView1.height.toInt()
                                    )
                                )
                            }
                        }
                    }
                } else if (view is GroupShapeView) {
                    for (shapeselectedid in currentSlideState.pathPreviewAnimList) {
                        val left: Float =
                            view.shapeLeft + view.shapeWidth / 2
                        val top: Float =
                            view.shapeTop + view.shapeHeight / 2
                        for (animation in view.groupShape.props.animList) {
                            if (animation.data.id == shapeselectedid) {
                                val highlightView1 = HighlightView(
                                    context,
                                    generatePath(animation.data.emphasis.path),
                                    PointF(left, top)
                                )
                                highlightView1.clipToOutline = false
                                highlightView1.width =
                                    highlightContainer.layoutParams.width.toFloat()
                                highlightView1.height =
                                    highlightContainer.layoutParams.height.toFloat()
                                highlightContainer.addView(
                                    highlightView1,
                                    FrameLayout.LayoutParams(
                                        highlightView1.width.toInt(),
                                        highlightView1.height.toInt()
                                    )
                                )
                            }
                        }
                    }
                }

                // Connectors use their laid-out view size. Other shapes use their size times their
                // scale; for example, width 100 at scale 1.5 gives 150.
                highlightView.width = if (view is ConnectorView) view.width.toFloat() else view.shapeWidth * view.getScale()
                highlightView.height = if (view is ConnectorView) view.height.toFloat() else view.shapeHeight * view.getScale()

                // Connectors are placed by their view translation. Others use getShapeLeft and
                // getShapeTop, which add up enclosing group offsets.
                val shapeLeft: Float = if (view is ConnectorView) view.translationX else getShapeLeft(
                    view
                )
                val shapeTop: Float = if (view is ConnectorView) view.translationY else getShapeTop(
                    view
                )
                highlightView.translationX = shapeLeft
                highlightView.translationY = shapeTop

                // The pivot is set to the centre so the rotation below turns the box about its
                // middle, matching the shape.
                highlightView.pivotX = highlightView.width / 2
                highlightView.pivotY = highlightView.height / 2

                highlightView.rotation = view.shapeRotation
            }

            // Each box is added after its shape's path views, so it is drawn above them.
            highlightContainer.addView(
                highlightView,
                FrameLayout.LayoutParams(highlightView.width.toInt(), highlightView.height.toInt())
            )
        }
    }

    /**
     * Converts the stored path segments to an android Path, in order: move, line, cubic, quadratic
     * and an optional close after any segment.
     */
    private fun generatePath(pathAnimation: PathAnimationProtos.PathAnimation): Path {
        val path = pathAnimation.listList
        val path1 = android.graphics.Path()
        // The scale is fixed at 1, so coordinates are used unchanged.
        val scale = 1f
        for (i in path.indices) {
            // A cubic segment reads up to three points from its list. Missing points stay (0, 0)
            // because the arrays start zeroed; for example, ccCount 2 leaves the third point at
            // the origin. More than three points would overflow the array.
            if (path[i].type == PathObjectProtos.PathObject.PathType.CC) {
                val points = Array(
                    3
                ) { FloatArray(2) }
                val count = path[i].ccCount
                for (j in 0 until count) {
                    points[j][0] = path[i].getCc(j).x * scale
                    points[j][1] = path[i].getCc(j).y * scale
                }
                path1.cubicTo(
                    points[0][0], points[0][1], points[1][0], points[1][1],
                    points[2][0], points[2][1]
                )
            } else if (path[i].type == PathObjectProtos.PathObject.PathType.M) {
                // Move and line segments are applied only when their point field is present, so a
                // segment without one adds nothing.
                if (path[i].hasM()) {
                    path[i].m.let {
                        path1.moveTo(
                            it.x * scale, it.y * scale
                        )
                    }
                }
            } else if (path[i].type == PathObjectProtos.PathObject.PathType.L) {
                if (path[i].hasL()) {
                    path[i].l.let {
                        path1.lineTo(
                            it.x * scale, it.y * scale
                        )
                    }
                }
            } else if (path[i].type == PathObjectProtos.PathObject.PathType.QC) {
                // A quadratic segment reads exactly two points from its list.
                val point1 = path[i].getQc(0)
                val point2 = path[i].getQc(1)
                path1.quadTo(
                    point1.x, point1.y,
                    point2.x, point2.y
                )
            }
            // The close flag is checked after every segment, whatever its type, and closes the
            // current contour when it is set.
            if (path[i].hasC()) {
                if (path[i].c) {
                    path1.close()
                }
            }
        }
        return path1
    }

    /**
     * Recursively adds the top of each enclosing group for shapes whose parent is a CapsuleView.
     * The capsule's parent must be a GroupShapeView, or the cast throws. Example: top 20 inside a
     * top-level group at 100 gives 120.
     */
    private fun getShapeTop(baseShapeView: BaseShapeView): Float {
        return if (baseShapeView.parent !is CapsuleView) {
            baseShapeView.shapeTop
        } else {
            val shapeTop = baseShapeView.shapeTop
            // A shape inside a capsule is positioned relative to the enclosing group.
            val groupShapeView = baseShapeView.parent.parent as GroupShapeView
            shapeTop + getShapeTop(
                groupShapeView
            )
        }
    }

    // A shape inside a group is offset by the left edges of all enclosing groups
    private fun getShapeLeft(baseShapeView: BaseShapeView): Float {
        // Mirrors getShapeTop for the x axis. Example: left 15 inside a group at 200 that itself
        // sits in a group at 50 gives 265.
        return if (baseShapeView.parent is CapsuleView) {
            val childLeft = baseShapeView.shapeLeft
            val groupShapeView = baseShapeView.parent.parent as GroupShapeView
            childLeft + getShapeLeft(groupShapeView)
        } else {
            baseShapeView.shapeLeft
        }
    }

    /**
     * Collects the rectangles used as snap guides.
     */
    private fun getGridLines(): GridLines {
        val lines = GridLines()
        // The first rectangle is the whole editor container, so its edges always act as guides.
        lines.add(0f, 0f, editorContainer.layoutParams.width.toFloat(), editorContainer.layoutParams.height.toFloat())
        for (i in 0 until editorContainer.childCount) {
            val view = editorContainer.getChildAt(i) as BaseShapeView
            // Every non-connector top-level shape adds its rotated bounding box. Shapes nested in
            // groups or frames add nothing of their own.
            if (view !is ConnectorView) {
                lines.add(
                    view.rotatedLeft,
                    view.rotatedTop,
                    view.rotatedShapeWidth,
                    view.rotatedShapeHeight
                )
            }
        }
        return lines
    }

    /**
     * Builds the connection-point map from the current views. Shapes and pictures are added only
     * when they have connectors. Groups contribute all their inner shapes. Frames add themselves
     * with no modifiers and add their inner shapes with slide-level transforms. View types not
     * matched here are left out.
     */
    private fun getConnectorPointsMap(): ConnectorPointsMap {
        val connectorPointsMap = ConnectorPointsMap()

        for (i in 0 until editorContainer.childCount) {
            val baseShapeView = editorContainer.getChildAt(i) as BaseShapeView

            // Only direct children are visited; deeper shapes are reached through the group and
            // frame branches.
            when (baseShapeView) {
                is ShapeView -> {
                    if (baseShapeView.getConnectors() != null) {
                        connectorPointsMap.addConnectorPoint(
                            baseShapeView.shapeId,
                            baseShapeView.shape.props.geom.preset.type.toString(),
                            baseShapeView.getConnectors()!!,
                            baseShapeView.shapeLeft,
                            baseShapeView.shapeTop,
                            baseShapeView.shapeWidth,
                            baseShapeView.shapeHeight,
                            baseShapeView.flipH,
                            baseShapeView.flipV,
                            baseShapeView.shapeRotation,
                            baseShapeView.isAspectRatioMaintained,
                            baseShapeView.modifiers
                        )
                    }
                }

                is PictureView -> {
                    if (baseShapeView.getConnectors() != null){
                        connectorPointsMap.addConnectorPoint(
                            baseShapeView.shapeId,
                            baseShapeView.picture.props.geom.preset.type.toString(),
                            baseShapeView.getConnectors()!!,
                            baseShapeView.shapeLeft,
                            baseShapeView.shapeTop,
                            baseShapeView.shapeWidth,
                            baseShapeView.shapeHeight,
                            baseShapeView.flipH,
                            baseShapeView.flipV,
                            baseShapeView.shapeRotation,
                            baseShapeView.isAspectRatioMaintained,
                            baseShapeView.modifiers
                        )
                    }
                }

                is GroupShapeView -> {
                    // Groups contribute their inner shapes' points as computed by the group view
                    // itself.
                    connectorPointsMap.putAll(baseShapeView.getAllShapeObjectsConnectorPointsMap())
                }

                is FrameView -> {
                    // Add frame container's connector points to the map
                    connectorPointsMap.addConnectorPoint(
                        baseShapeView.shapeId,
                        baseShapeView.getPreset().toString(),
                        baseShapeView.getConnectors(),
                        baseShapeView.shapeLeft,
                        baseShapeView.shapeTop,
                        baseShapeView.shapeWidth,
                        baseShapeView.shapeHeight,
                        baseShapeView.flipH,
                        baseShapeView.flipV,
                        baseShapeView.shapeRotation,
                        baseShapeView.isAspectRatioMaintained,
                        emptyList()
                    )

                    // Get the exact transformed positions from CreateBBox
                    baseShapeView.getAllInnerShapes().forEach { innerShape ->
                        // Get the precise transformation using CreateBBox's generateTransform
                        val transform = CreateBBox.generateTransform(innerShape, baseShapeView)

                        // Inside a frame, connection points use the slide-level transform computed
                        // just above, not the shape's own coordinates.
                        when (innerShape) {
                            is ShapeView -> {
                                if (innerShape.getConnectors() != null){
                                    connectorPointsMap.addConnectorPoint(
                                        innerShape.shapeId,
                                        innerShape.shape.props.geom.preset.type.toString(),
                                        innerShape.getConnectors()!!,
                                        transform.pos.left,
                                        transform.pos.top,
                                        transform.dim.width,
                                        transform.dim.height,
                                        transform.fliph,
                                        transform.flipv,
                                        transform.rotAngle,
                                        innerShape.isAspectRatioMaintained,
                                        innerShape.modifiers
                                    )
                                }
                            }
                            is PictureView -> {
                                if (innerShape.getConnectors() != null){
                                    connectorPointsMap.addConnectorPoint(
                                        innerShape.shapeId,
                                        innerShape.picture.props.geom.preset.type.toString(),
                                        innerShape.getConnectors()!!,
                                        transform.pos.left,
                                        transform.pos.top,
                                        transform.dim.width,
                                        transform.dim.height,
                                        transform.fliph,
                                        transform.flipv,
                                        transform.rotAngle,
                                        innerShape.isAspectRatioMaintained,
                                        innerShape.modifiers
                                    )
                                }
                            }
                            is GroupShapeView -> connectorPointsMap.putAll(innerShape.getAllShapeObjectsConnectorPointsMap(transform))
                        }
                    }
                }
            }
        }

        return connectorPointsMap
    }

    /**
     * Returns the shape view from the editor container's lookup, or null when the id is unknown.
     */
    override fun getShapeByID(selectedShapeID: String, findInHierarchy: Boolean): BaseShapeView? {
        return getShapeInformation(selectedShapeID, findInHierarchy).shapeView
    }

    override fun getAnchorById(selectedShapeID: String): AnchorView? {
        return anchorContainer.getShapeByID(selectedShapeID)
    }

    /**
     * Asks the editor container for the id of the shape that contains this one; the callers use it
     * to find a containing table.
     */
    @Deprecated("not necessary use view.parent")
    private fun getParentShapeID(selectedShapeID: String): String? {
        return editorContainer.getParentShapeId(selectedShapeID)
    }

    /**
     * Moves the bboxes of all selected shapes by one drag delta, fake-updates pictures and
     * connectors, keeps the connection-point map in step, and marks frames that would receive a
     * moved shape.
     */
    private fun updateBBoxPosition(diffX: Float, diffY: Float, primaryShapeID: String, isSnapEnable: Boolean) {
        var dx = diffX
        var dy = diffY
        // Snapping uses only the primary shape's bbox, and the snapped delta is then applied to
        // every selected shape, so they keep their relative positions.
        if (isSnapEnable) {
            (bboxContainer.getBboxByID(primaryShapeID) as? BBoxShapeView)?.let { bboxShapeView ->
                // snap the bbox position during shape translate using bbox
                val snapXY = bboxShapeView.snapTranslate(dx, dy)
                dx = snapXY.first
                dy = snapXY.second
            }
        }
        // A selected inner shape moves only its own bbox; no frame highlighting or connector
        // re-routing happens for it.
        if (currentSlideState.selectedInnerShapeID != null && primaryShapeID == currentSlideState.selectedInnerShapeID) {
            bboxContainer.getBboxByID(primaryShapeID).let {
                (it as BBoxShapeView).let { bboxShapeView ->
                    bboxShapeView.translate(dx, dy)
                }
            }
        } else {
            val possibleNewFrameIds = mutableListOf<String>()
            // A selected id without a bbox throws a NullPointerException naming it.
            currentSlideState.selectedShapesList.forEach { shapeID ->
                val bboxView = bboxContainer.getBboxByID(shapeID) ?: throw NullPointerException("The shape is missing...  $shapeID")
                when {
                    // A cropped picture's frame is moved, reported as a crop fake update and
                    // redrawn.
                    bboxView is BBoxFakePictureView -> {
                        with(bboxView) {
                            translate(dx, dy)
                            val bBTransform = getTransform()

                            editorEventListener.cropFakeUpdatePictureTransform(shapeID,
                                bBTransform.pos.left, bBTransform.pos.top, bBTransform.dim.width,
                                bBTransform.dim.height, bBTransform.fliph, bBTransform.flipv)
                            reDrawBBoxView()
                        }
                    }
                    // A connector bbox is moved, converted against its parent, and fake-updated
                    // both to the editor listener and to the iApps listener.
                    bboxView is BBoxNewConnectorView -> {
                        bboxView.translate(dx, dy)
                        val parentView = this@EditableArea.getShapeInformation(shapeID, true).parentShapeView
                        val generatedBBoxTransform = CreateBBox.reGenerateTransform(bboxView.getTransform(), parentView)

                        with(generatedBBoxTransform) {
                            with(editorEventListener) {
                                fakeUpdateConnector(
                                    shapeID, pos.left, pos.top,
                                    dim.width, dim.height,
                                    fliph, flipv, rotAngle, bboxView.getCurrentPresetType(),
                                    bboxView.modifiersList)
                            }

                            iAppsEventListener?.performEvent(OnEventType.OnFakeUpdate.UpdateConnectorData(shapeID, this, bboxView.shapeGeometryType, bboxView.modifiersList))
                        }
                        // The map stores unscaled coordinates, so the screen delta is divided by
                        // the zoom. For example, a 30 px drag at zoom 1.5 moves the entry 20.
                        connectorPointsMap.translate(dx / iTalkToZoomView.getZoomScale(), dy / iTalkToZoomView.getZoomScale(), setOf(bboxView.shapeID))
                    }
                    // Locked shapes are not moved but still take part in the frame check below. A
                    // group moves all its inner shapes' map entries; a single shape moves only its
                    // own entry.
                    bboxView is BBoxShapeView && !bboxView.shapeLock -> {
                        bboxView.translate(dx, dy)
                        if (bboxView.innerShapeIdSet.isNotEmpty()) {
                            connectorPointsMap.translate(dx / iTalkToZoomView.getZoomScale(), dy / iTalkToZoomView.getZoomScale(), bboxView.innerShapeIdSet)
                        } else {
                            connectorPointsMap.translate(dx / iTalkToZoomView.getZoomScale(), dy / iTalkToZoomView.getZoomScale(), setOf(bboxView.shapeID))

                        }
                        // The live transform of each moved shape is mirrored to the iApps
                        // listener.
                        iAppsEventListener?.performEvent(OnEventType.OnFakeUpdate.UpdateShapeTransform(bboxView.shapeID, bboxView.getTransform()))
                    }
                    // The older connector bbox is moved without any map update or listener report.
                    bboxView is BBoxConnectorView -> {
                        bboxView.translate(dx, dy)
                    }
                }

                // collect frames other than the current slide that hold the centre of the moved bbox
                with((bboxView as BBoxShapeView).getTransform()) {
                    findPossibleFrameId(pos.left + dim.width / 2, pos.top + dim.height / 2).let {
                        if (it != currentSlideState.currentSlideID) {
                            possibleNewFrameIds.add(it)
                        }
                    }
                }
            }
            // Frames that would receive a moved shape turn gray and all other frames turn
            // transparent. onShapeEventEnded resets every frame to transparent when the gesture
            // ends.
            getAllFrames().forEach {
                if (possibleNewFrameIds.contains(it.getShapeId())) {
                    it.setBackgroundColor(Color.GRAY)
                } else {
                    it.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            // Runs after every selected bbox has moved, so attached connectors follow all of them
            // at once.
            fakeUpdateConnectedConnectors()

        }
    }

    /**
     * Iterates from the last child down to the first, so frames drawn on top come first.
     */
    private fun getAllFrames(): List<FrameView> {
        return (editorContainer.childCount - 1).downTo(0).map { editorContainer.getChildAt(it) }.filterIsInstance<FrameView>()
    }


    @Suppress("SameParameterValue")
    private fun getShapeInformation(shapeId: String, findInHierarchy: Boolean): EditorContainer.ShapeInformation {
        return editorContainer.getShapeInformation(shapeId, findInHierarchy)
    }

    /**
     * Guides are hidden, and the outgoing bboxes receive fresh grid lines, before all of them are
     * removed.
     */
    private fun removeAllBBox() {
        hideGridLines()
        bboxContainer.removeAllViews()
    }

    override fun reDrawBBox() {
        updateSelectedShapes()
    }

    /**
     * The popup position is stored as a fraction of this view's size. For example, 0.5 of a width
     * of 800 gives x 400. It is posted so the current width and height are read on a later UI
     * pass.
     */
    private fun restorePopUp(slidePopUpRatioX: Float, slidePopUpRatioY: Float, menuStyle: PopUpMenuStyle) {
        post {
            // The ratios are scaled by this view's own width and height to get the pixel position
            // passed to showPopUp.
            var rawX = slidePopUpRatioX * width
            var rawY = slidePopUpRatioY * height
            showPopUp(rawX, rawY, menuStyle)
        }
    }

    /**
     * Builds a text-selection-style action mode whose items depend on the menu style. It then
     * starts it as a floating menu, either through the zoom view for slide-level styles or on the
     * first selected bbox for shape-level styles.
     */
    private fun showPopUp(rawX: Float, rawY: Float, menuStyle: PopUpMenuStyle) {
        val clipboardManger =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val actionModeCallback: ActionMode.Callback
        // From API 23 on, Callback2 lets onGetContentRect place the floating menu; older versions
        // use a plain callback without that hook.
        actionModeCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            object : ActionMode.Callback2() {
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                    val inflater = mode.menuInflater
                    inflater.inflate(R.menu.style, menu)
                    // Every style inflates the same menu resource and then removes or shows items.
                    // The slide popup drops copy, cut and format.
                    if (menuStyle === PopUpMenuStyle.SlidePopUp) {
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.format)
                        try {
                            // Paste stays only when the clipboard holds at least one item. If
                            // reading the clipboard throws, the exception is printed and paste
                            // stays.
                            if (clipboardManger.primaryClip != null && clipboardManger.primaryClip!!
                                            .itemCount > 0
                            ) {
                            } else {
                                menu.removeItem(R.id.paste)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (menuStyle === PopUpMenuStyle.ShapePopUp) {
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true

                    } else if (menuStyle === PopUpMenuStyle.InnerShapePopUp) {
                        // The inner-shape popup hides delete and comment and removes clipboard
                        // actions. The older-API callback has no branch for this style, so there
                        // it shows the full inflated menu.
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = false
                        val item1 = menu.findItem(R.id.comment)
                        item1.isVisible = false
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.paste)
                    } else if (menuStyle === PopUpMenuStyle.ImagePopUp) {
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.crop)
                        item.isVisible = true
                        val item1 = menu.findItem(R.id.delete)
                        item1.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.ChartPopUp) {
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                        val item1 = menu.findItem(R.id.edit_chart)
                        item1.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.RbShapePopUp) {
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.RbBoardPopUp) {
                        // The board popup keeps select-all and paste, and drops every item that
                        // acts on a shape.
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        menu.removeItem(R.id.delete)
                        val item = menu.findItem(R.id.selectall)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.WbShapePopUp) {
                        menu.removeItem(R.id.selectall)
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.WbSlidePopUp) {
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        menu.removeItem(R.id.delete)
                        val item = menu.findItem(R.id.paste)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.TableCellPopUp) {
                        // The table-cell popup removes the general editing items and shows the
                        // four row and column insert actions.
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.paste)
                        menu.removeItem(R.id.selectall)
                        menu.removeItem(R.id.delete)
                        menu.removeItem(R.id.comment)
                        val item = menu.findItem(R.id.add_column_left)
                        item.isVisible = true
                        val item1 = menu.findItem(R.id.add_column_right)
                        item1.isVisible = true
                        val item2 = menu.findItem(R.id.add_row_above)
                        item2.isVisible = true
                        val item3 = menu.findItem(R.id.add_row_below)
                        item3.isVisible = true
                    }
                    // Returning true lets the action mode start with the adjusted menu.
                    return true
                }

                override fun onPrepareActionMode(
                        mode: ActionMode,
                        menu: Menu
                ): Boolean {
                    // Returning false reports that the menu was not changed on prepare.
                    return false
                }

                override fun onActionItemClicked(
                        mode: ActionMode,
                        item: MenuItem
                ): Boolean {
                    // Finds the selected cell's row and column in a selected table, for use by the
                    // insert actions. All values stay 0 when no table cell is selected.
                    var colCount = 0
                    var rowCount = 0
                    var colPos = 0
                    var rowPos = 0
                    // If several tables were selected, the last one with a selected cell provides
                    // the values.
                    for (selectedShapeID in currentSlideState!!.selectedShapesList) {
                        val shapeView = getShapeByID(selectedShapeID, false)
                        if (shapeView is TableView) {
                            if (currentSlideState!!.isCellSelected) {
                                val selectedCellView = getShapeByID(currentSlideState!!.cellSelectedList.first().toString(), true)
                                colCount = shapeView.graphicFrame.getObj().table.grid.colCount
                                rowCount = shapeView.graphicFrame.getObj().table.rowCount
                                // The cell's child index minus one is split by the column count.
                                // For example, with 4 columns and child index 7, the index is 6,
                                // giving row 1 and column 2.
                                val index = shapeView.indexOfChild(selectedCellView) - 1
                                rowPos = index / colCount
                                colPos = index % colCount

                            }
                        }
                    }
                    // Paste goes straight to the listener; the !! is on a property declared
                    // non-null.
                    if (item.itemId == R.id.paste) {
                        editorEventListener!!.pasteFromClipboard()
                    } else if (item.itemId == R.id.add_column_left) {
                        // A column is added only while the table has fewer than 10 columns, and a
                        // row only while it has fewer than 10 rows. With no selected cell the
                        // count stays 0, so the check passes.
                        if (colCount < 10) {
                            onTableEditActions(colPos, Constants.TableEditActions.ADD_COLUMN_LEFT)
                        }
                    } else if (item.itemId == R.id.add_column_right) {
                        if (colCount < 10) {
                            onTableEditActions(
                                    colPos,
                                    Constants.TableEditActions.ADD_COLUMN_RIGHT
                            )
                        }
                    } else if (item.itemId == R.id.add_row_above) {
                        if (rowCount < 10) {
                            onTableEditActions(rowPos, Constants.TableEditActions.ADD_ROW_ABOVE)
                        }
                    } else if (item.itemId == R.id.add_row_below) {
                        if (rowCount < 10) {
                            onTableEditActions(rowPos, Constants.TableEditActions.ADD_ROW_BELOW)
                        }
                    } else {
                        // Every other item is passed to onItemSelected, and its result becomes the
                        // click result.
                        return onItemSelected(item)
                    }
                    return true
                }

                override fun onDestroyActionMode(mode: ActionMode) {}
                override fun onGetContentRect(
                        mode: ActionMode,
                        view: View,
                        outRect: Rect
                ) {
                    val viewConfig = ViewConfiguration.get(context)
                    val touchSlop = viewConfig.scaledTouchSlop
                    // Slide-level popups anchor to a square of one touch slop around the touch
                    // point. For example, (300, 500) with slop 8 gives (292, 492, 308, 508). Shape
                    // popups use the default content rect.
                    if (menuStyle === PopUpMenuStyle.SlidePopUp||menuStyle === PopUpMenuStyle.RbBoardPopUp||menuStyle === PopUpMenuStyle.WbSlidePopUp) {
                        // Anchor the popup to a small area around the touch point
                        outRect[(rawX - touchSlop).toInt(), (rawY - touchSlop).toInt(), (rawX + touchSlop).toInt()] =
                                (rawY + touchSlop).toInt()
                    } else {
                        super.onGetContentRect(mode, view, outRect)
                    }
                }
            }
        } else {
            // Below API 23 the same menu rules apply, except for the style differences noted above
            // and the missing placement hook.
            object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                    val inflater = mode.menuInflater
                    inflater.inflate(R.menu.style, menu)
                    // On older versions the slide popup keeps the format item and checks
                    // hasPrimaryClip instead of catching exceptions.
                    if (menuStyle === PopUpMenuStyle.SlidePopUp) {
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.cut)
                        if (clipboardManger.hasPrimaryClip() && clipboardManger.primaryClip!!
                                        .itemCount > 0
                        ) {
                        } else {
                            menu.removeItem(R.id.paste)
                        }
                    } else if (menuStyle === PopUpMenuStyle.ShapePopUp) {
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.ImagePopUp) {
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.crop)
                        item.isVisible = true
                        val item1 = menu.findItem(R.id.delete)
                        item1.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.ChartPopUp) {
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                        val item1 = menu.findItem(R.id.edit_chart)
                        item1.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.TableCellPopUp) {
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.paste)
                        menu.removeItem(R.id.selectall)
                        menu.removeItem(R.id.delete)
                        menu.removeItem(R.id.comment)
                        val item = menu.findItem(R.id.add_column_left)
                        item.isVisible = true
                        val item1 = menu.findItem(R.id.add_column_right)
                        item1.isVisible = true
                        val item2 = menu.findItem(R.id.add_row_above)
                        item2.isVisible = true
                        val item3 = menu.findItem(R.id.add_row_below)
                        item3.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.RbShapePopUp) {
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.RbBoardPopUp) {
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        menu.removeItem(R.id.delete)
                        val item = menu.findItem(R.id.selectall)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.WbShapePopUp) {
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.selectall)
                        menu.removeItem(R.id.comment)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.WbSlidePopUp) {
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        menu.removeItem(R.id.delete)
                        val item = menu.findItem(R.id.paste)
                        item.isVisible = true
                    }
                    return true
                }

                override fun onPrepareActionMode(
                        actionMode: ActionMode,
                        menu: Menu
                ): Boolean {
                    return false
                }

                /**
                 * Computes the table cell position and handles the same items, with the same
                 * limits, as the newer callback.
                 */
                override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
                    var colCount = 0
                    var rowCount = 0
                    var colPos = 0
                    var rowPos = 0
                    for (selectedShapeID in currentSlideState!!.selectedShapesList) {
                        val shapeView = getShapeByID(selectedShapeID, false)
                        if (shapeView is TableView) {
                            if (currentSlideState!!.isCellSelected) {
                                val selectedCellView = getShapeByID(currentSlideState!!.cellSelectedList.first().toString(), true)
                                colCount = shapeView.graphicFrame.getObj().table.grid.colCount
                                rowCount = shapeView.graphicFrame.getObj().table.rowCount

                                val index = shapeView.indexOfChild(selectedCellView) - 1
                                rowPos = index / colCount
                                colPos = index % colCount

                            }
                        }
                    }
                    if (menuItem.itemId == R.id.paste) {
                        editorEventListener!!.pasteFromClipboard()
                    } else if (menuItem.itemId == R.id.add_column_left) {
                        if (colCount < 10) {
                            onTableEditActions(colPos, Constants.TableEditActions.ADD_COLUMN_LEFT)
                        }
                    } else if (menuItem.itemId == R.id.add_column_right) {
                        if (colCount < 10) {
                            onTableEditActions(
                                    colPos,
                                    Constants.TableEditActions.ADD_COLUMN_RIGHT
                            )
                        }
                    } else if (menuItem.itemId == R.id.add_row_above) {
                        if (rowCount < 10) {
                            onTableEditActions(rowPos, Constants.TableEditActions.ADD_ROW_ABOVE)
                        }
                    } else if (menuItem.itemId == R.id.add_row_below) {
                        if (rowCount < 10) {
                            onTableEditActions(rowPos, Constants.TableEditActions.ADD_ROW_BELOW)
                        }
                    } else {
                        return onItemSelected(menuItem)
                    }
                    return true
                }

                override fun onDestroyActionMode(actionMode: ActionMode) {}
            }
        }
        // No popup is started while this layout, or any view inside it, holds focus.
        if (hasFocus()) {
            return
        }
        // Slide-level styles start through the zoom view. If it returns no mode, nothing is stored
        // and hidePopUp keeps acting on the previous mode, if any.
        if (menuStyle === PopUpMenuStyle.SlidePopUp||menuStyle === PopUpMenuStyle.RbBoardPopUp||menuStyle === PopUpMenuStyle.WbSlidePopUp) {
            val zoomActionMode = iTalkToZoomView!!.startZoomViewActionMode(actionModeCallback) ?: return
            popupActionMode=zoomActionMode

        } else if (menuStyle === PopUpMenuStyle.ShapePopUp || menuStyle === PopUpMenuStyle.InnerShapePopUp || menuStyle === PopUpMenuStyle.ChartPopUp || menuStyle === PopUpMenuStyle.TableCellPopUp || menuStyle === PopUpMenuStyle.ImagePopUp||
                menuStyle === PopUpMenuStyle.RbShapePopUp ||menuStyle === PopUpMenuStyle.WbShapePopUp) {
            // Shape-level styles need a selection; with none, no popup is shown.
            if (currentSlideState!!.selectedShapesList
                            .isEmpty()
            ) {
                return
            }
            val selectedShapeId =
                    currentSlideState!!.selectedShapesList.first()
            // The popup is anchored on the bbox of the first selected shape; if that bbox is
            // missing, nothing is shown.
            val selectedshapeView = bboxContainer.getBboxByID(selectedShapeId)
            if (selectedshapeView == null) {
                return
            }
            // The started mode is stored so that a later Invisible state can close it.
            val actionMode = getActionMode(selectedshapeView, actionModeCallback) ?: return
            popupActionMode=actionMode

        }
    }

    override fun handleEvent(viewEventType: ViewEventType) {
        // Applies touch and gesture events locally: it manages parent touch interception, the
        // shape-editing flag, moves, rotations, end of gesture, cursor placement, zoom and drag
        // selection. Unlisted event types are ignored.
        when (viewEventType) {
            is ViewEventType.None -> {
                // Do  nothing here
            }
            is ViewEventType.Anchor.Down -> {
                // Stops the parent from intercepting the touch stream while an anchor is being
                // dragged.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            is ViewEventType.Shape.Down -> {
                // A shape touch locks the touch stream to this view and marks a shape gesture as
                // active until the Up event.
                parent.requestDisallowInterceptTouchEvent(true)
                isShapeEditing = true
            }
            is ViewEventType.Shape.SingleTapUp -> {
                // If cursor is already inside shape, when tapped up, cursor will change its location
                when (currentSlideState.selectionType) {
                    is SelectionType.Shape -> {
                        // Do Nothing
                    }
                    is SelectionType.Cursor -> {
                        // In cursor mode a tap on the shape moves the text cursor to the tap
                        // point. In shape mode the tap changes nothing here.
                        setFocusAndZoomToCursorLocation(
                            getShapeByID(viewEventType.id, true),
                            viewEventType.rawX,
                            viewEventType.rawY
                        )
                    }
                }
            }
            is ViewEventType.Shape.ZoomBegin -> {
                // Starting a pinch zoom hands touch interception back to the parent.
                iTalkToZoomView.startZoom()
                parent.requestDisallowInterceptTouchEvent(false)
            }
            is ViewEventType.Shape.ZoomEnd -> {
                // Tells the zoom view the pinch has ended.
                iTalkToZoomView.endZoom()
            }
            is ViewEventType.Shape.ResetShapeTouchListener -> {
                // Re-attaches the shape touch listener to every selected group; the !! throws if a
                // selected id no longer resolves.
                currentSlideState.selectedShapesList.forEach {
                    when (val selectedShape = getShapeByID(it, false)!!) {
                        is GroupShapeView -> {
                            editorContainer.addNewShapeTouchListener(selectedShape)
                        }
                    }
                }
            }
            is ViewEventType.Shape.Move -> {
                // Keeps the touch stream while moving, then decides whether the selected inner
                // shape or the outermost parent shape moves.
                parent.requestDisallowInterceptTouchEvent(true)
                when {
                    /*
                    * The selected inner shape is moved by itself, unless its base parent is a smart element.
                    * Any other move is applied to the base parent shape.
                    */
                    (currentSlideState.selectedInnerShapeID != null
                            && viewEventType.id == currentSlideState.selectedInnerShapeID) -> {
                        when {
                            (getShapeByID(viewEventType.baseParentShapeId!!, true)
                                    as GroupShapeView).isSmartElement -> return // skip processing
                            else -> onShapeMove(
                                viewEventType.id,
                                viewEventType.diffX,
                                viewEventType.diffY,
                                false
                            )
                        }
                    }
                    else -> onShapeMove(
                        viewEventType.baseParentShapeId ?: viewEventType.id,
                        viewEventType.diffX,
                        viewEventType.diffY
                    )
                }
            }
            is ViewEventType.Shape.Rotate -> {
                // Rotation always applies to the outermost parent when there is one, never to an
                // inner shape alone.
                parent.requestDisallowInterceptTouchEvent(true)
                onShapeRotate(
                    viewEventType.baseParentShapeId ?: viewEventType.id,
                    viewEventType.angle,
                    viewEventType.rotationalAnglePoint
                )
            }
            is ViewEventType.Shape.Up -> {
                // The selected inner shape ends its own gesture; any other shape ends the gesture
                // of its outermost parent.
                val id =
                    if (currentSlideState.selectedInnerShapeID != null && viewEventType.id == currentSlideState.selectedInnerShapeID) {
                        viewEventType.id
                    } else {
                        viewEventType.baseParentShapeId ?: viewEventType.id
                    }
                // Gestures from shapes pass false, so the single-connector re-route branch in
                // onShapeEventEnded, which needs a bbox gesture, is not taken.
                onShapeEventEnded(id, false)
                isShapeEditing = false
            }
            is ViewEventType.Table.SingleTapUp -> {
                // If cursor is already inside table, when tapped up, cursor will change its location
                when (currentSlideState.selectionType) {
                    is SelectionType.Shape -> {
                        // Do Nothing
                    }
                    is SelectionType.Cursor -> {
                        setFocusAndZoomToCursorLocation(
                            getShapeByID(viewEventType.childId, true),
                            viewEventType.rawX,
                            viewEventType.rawY
                        )
                    }
                }
            }
            is ViewEventType.Table.DoubleTapConfirmed -> {
                // A double tap on a table cell marks shape editing as active and places the cursor
                // in that cell. The flag is cleared only by a later shape Up event.
                isShapeEditing = true
                setFocusAndZoomToCursorLocation(
                    getShapeByID(viewEventType.childId, true),
                    viewEventType.rawX,
                    viewEventType.rawY
                )
            }
            is ViewEventType.Shape.DoubleTapConfirmed -> {
                setFocusAndZoomToCursorLocation(
                    getShapeByID(viewEventType.id, true),
                    viewEventType.rawX,
                    viewEventType.rawY
                )
            }
            is ViewEventType.BBox.DoubleTapConfirmed -> {
                setFocusAndZoomToCursorLocation(
                    getShapeByID(viewEventType.id, true),
                    viewEventType.rawX,
                    viewEventType.rawY
                )
            }
            is ViewEventType.Slide.DoubleTapConfirmed -> {
                // A slide double tap rebuilds the bboxes.
                reDrawBBox()
            }
            is ViewEventType.Slide.LongPressDown -> {
                // Long press events map onto drag-selection steps: 0 for down, 1 for move, 2 for
                // up.
                dragEventSelection(0, viewEventType.x, viewEventType.y)
            }
            is ViewEventType.Slide.LongPressAndDrag -> {
                dragEventSelection(1, viewEventType.x, viewEventType.y)
            }
            is ViewEventType.Slide.LongPressDragUp -> {
                dragEventSelection(2, viewEventType.x, viewEventType.y)
            }
            is ViewEventType.Slide.DragSelectionDown -> {
                // Drag-selection events go straight to the zoom view's drag rectangle with the
                // same step codes.
                iTalkToZoomView.getDragSelectionView().onDragEvent(
                    0,
                    viewEventType.x,
                    viewEventType.y
                )
            }
            is ViewEventType.Slide.DragSelectionMove -> {
                iTalkToZoomView.getDragSelectionView().onDragEvent(
                    1,
                    viewEventType.x,
                    viewEventType.y
                )
            }
            is ViewEventType.Slide.DragSelectionUp -> {
                iTalkToZoomView.getDragSelectionView().onDragEvent(
                    2,
                    viewEventType.x,
                    viewEventType.y
                )
            }
            is ViewEventType.Slide.ZoomEnd -> reDrawBBox()
            else -> {}
        }
    }

    /**
     * Only plain shapes take a text cursor here; tables, other view types and null are ignored.
     */
    private fun setFocusAndZoomToCursorLocation(shape: BaseShapeView?, rawX: Float, rawY: Float) {
        // The cursor is placed at the touch point and the resulting selection is reported. If the
        // cursor position is then known, the zoom view is asked to bring it into view.
        when (shape) {
            is ShapeView -> {
                shape.textContainer.editText.setFocusAt(rawX, rawY)
                onSelectionChanged(
                    shape.textContainer.editText.selectionStart,
                    shape.textContainer.editText.selectionEnd
                )
                // The cursor position is passed on only when the text container has one.
                shape.textContainer.cursorPosition?.let {
                    onShapeDoubleTap(it)
                }
            }
        }
    }

    /**
     * Clears the menu and finishes the action mode.
     */
    private fun hidePopUp() {
        if (::popupActionMode.isInitialized) {
            popupActionMode.menu.clear()
            popupActionMode.finish()
        }
    }

    /**
     * Step 0 reports a drag start and step 1 a drag move. Step 2 collects every top-level shape
     * whose on-screen box overlaps the drag rectangle and reports those ids. Nothing is reported
     * when the state has no slide id.
     */
    private fun dragEventSelection(dragEventType: Int, x: Float, y: Float) {
        val dragSelectionView = iTalkToZoomView.getDragSelectionView()
        when (dragEventType) {
            0 // Down
            -> {
                // Down reports only the touch position.
                if (currentSlideState.currentSlideID != null) {
                    editorEventListener.onEventTriggered(
                        ViewEventType.Slide.DragSelectionDown(
                            x, y,
                            currentSlideState.currentSlideID!!
                        )
                    )
                }
            }
            1 // Move
            -> {
                if (currentSlideState.currentSlideID != null) {
                    editorEventListener.onEventTriggered(
                        ViewEventType.Slide.DragSelectionMove(
                            x, y,
                            currentSlideState.currentSlideID!!
                        )
                    )
                }
            }
            2 // Up
            -> {
                if (currentSlideState.currentSlideID != null) {
                    // Ids are kept in child order, and the set ignores repeats.
                    val idSet = LinkedHashSet<String>()
                    // Locations are screen coordinates, so the drag rectangle is shifted by its
                    // view's screen position to match the shape boxes.
                    val originalDragSelectionViewLocation = intArrayOf(0, 0)
                    dragSelectionView.getLocationOnScreen(originalDragSelectionViewLocation)
                    val zoomScale = iTalkToZoomView.getZoomScale()
                    val viewRect = RectF()
                    val containerViewsCount = editorContainer.childCount
                    // A copy of the drag rectangle is shifted, so the drag view's own rectangle is
                    // left unchanged.
                    val dragSelectionRect = RectF(dragSelectionView.rectF).apply {
                        this.offset(
                            originalDragSelectionViewLocation[0].toFloat(),
                            originalDragSelectionViewLocation[1].toFloat()
                        )
                    }
                    val originalViewLocation = intArrayOf(0, 0)
                    // Only direct children of the editor container are tested; shapes inside
                    // groups or frames are not selected on their own.
                    for (i in 0 until containerViewsCount) {
                        with(editorContainer.getChildAt(i) as BaseShapeView) {
                            when (this) {
                                is GroupShapeView -> {
                                    // Smart-element groups are never picked up by drag selection.
                                    if (!this.isSmartElement) {
                                        this.getLocationOnScreen(originalViewLocation)
                                        viewRect.left = originalViewLocation[0].toFloat()
                                        viewRect.top = originalViewLocation[1].toFloat()
                                        // A shape's screen box is its screen location plus its
                                        // unscaled size times the zoom. For example, location x
                                        // 200, width 100 and zoom 2 give right 400.
                                        viewRect.right =
                                            originalViewLocation[0].toFloat() + (width.toFloat() * zoomScale)
                                        viewRect.bottom = originalViewLocation[1] + (height.toFloat() * zoomScale)
                                        // intersect overwrites viewRect with the overlap when they
                                        // meet; this is harmless because all four edges are set
                                        // again on the next pass.
                                        val intersects = viewRect.intersect(dragSelectionRect)
                                        if (intersects) {
                                            idSet.add(shapeId)
                                        }
                                    }
                                    Unit // return type of this block should be unit instead of Boolean
                                }
                                else -> {
                                    this.getLocationOnScreen(originalViewLocation)
                                    viewRect.left = originalViewLocation[0].toFloat()
                                    viewRect.top = originalViewLocation[1].toFloat()
                                    viewRect.right =
                                        originalViewLocation[0].toFloat() + (width.toFloat() * zoomScale)
                                    viewRect.bottom = originalViewLocation[1] + (height.toFloat() * zoomScale)
                                    val intersects = viewRect.intersect(dragSelectionRect)
                                    if (intersects) {
                                        idSet.add(shapeId)
                                    }
                                }
                            }
                        }
                    }
                    // The collected ids go to the listener with the final touch point.
                    editorEventListener.onEventTriggered(
                        ViewEventType.Slide.DragSelectionUp(
                            x, y, idSet,
                            currentSlideState.currentSlideID!!
                        )
                    )
                }
            }
        }
    }

    /**
     * From API 23 on, the menu is started as a floating action mode anchored on the given view;
     * older versions use the default type.
     */
    private fun getActionMode(firstShape: View, callback1: ActionMode.Callback): ActionMode? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            firstShape.startActionMode(callback1, ActionMode.TYPE_FLOATING)
        } else {
            firstShape.startActionMode(callback1)
        }
    }


    /**
     * Every event goes to the editor listener first. The extra handling below runs only when an
     * iApps listener is set.
     */
    override fun onEventTriggered(viewEventType: ViewEventType) {
        editorEventListener.onEventTriggered(viewEventType)
        if (iAppsEventListener != null) {
            when (viewEventType) {
                is ViewEventType.Shape.SingleTapConfirmed -> {
                    // A confirmed tap gives the iApps listener a copy of the current state built
                    // with a set holding only the tapped id.
                    iAppsEventListener?.performEvent(
                        OnEventType.OnTriggerNewState(
                            currentSlideState.copy(setOf(viewEventType.id))
                        )
                    )
                }
                is ViewEventType.Shape.Move,
                is ViewEventType.Shape.Rotate,
                is ViewEventType.Shape.Up -> {
                    // With an iApps listener set, moves, rotations and ups are also applied
                    // locally through handleEvent.
                    handleEvent(viewEventType)
                }
                else -> {}
            }
        }
    }

    private fun removeFocus() {
        editorContainer.removeFocus()
    }

    /**
     * Width and height are this layout's own laid-out size in pixels.
     */
    override fun getLayoutWidth() = width

    override fun getLayoutHeight() = height

    override fun getCurrentSlideScale(): Float = iTalkToZoomView.getZoomScale()

    /**
     * Returns the editor container's screen position as a new two-element array on every call.
     */
    override fun getEditorContainerLocationOnScreen(): IntArray {
        val screenLocation = IntArray(2)
        editorContainer.getLocationOnScreen(screenLocation)
        return screenLocation
    }

    /**
     * Inserts a shape view at the given index among the top-level shapes, which sets its drawing
     * order.
     */
    override fun addViewToEditorContainer(shapeView: BaseShapeView, shapeIndex: Int) {
        editorContainer.addView(shapeView, shapeIndex)
    }

    /**
     * Collects the child indices of selected top-level shapes, from the top of the stack down. For
     * example, with 5 children and selections at 1 and 3 it returns [3, 1].
     */
    override fun indicesOfSelectedShapesList(): MutableList<Int> {
        val indiceList = arrayListOf<Int>()
        for (i in editorContainer.childCount - 1 downTo 0) {
            if (currentSlideState.selectedShapesList.contains((editorContainer.getChildAt(i) as BaseShapeView).shapeId))
                indiceList.add(i)
        }
        return indiceList
    }

    override fun deleteViewFromEditorContainer(shapeView: BaseShapeView) {
        editorContainer.removeView(shapeView)
    }

    override fun deleteViewFromEditorContainer(shapeIndex: Int) {
        editorContainer.removeViewAt(shapeIndex)
    }

    override fun addViewToAnchorContainer(
        anchorView: AnchorView,
        shapeIndex: Int
    ) {
        anchorContainer.addView(anchorView, shapeIndex)
    }

    override fun addInnerViewToParentView(
        innerShapeView: BaseShapeView,
        innerShapeIndex: Int,
        parentShapeView: BaseShapeView
    ) {
        editorContainer.addInnerView(innerShapeView, innerShapeIndex, parentShapeView)
    }

    /**
     * getChildAt returns null for an out-of-range index, so this returns null instead of throwing.
     */
    override fun getShapeByIndex(shapeIndex: Int): BaseShapeView? {
        return if (editorContainer.getChildAt(shapeIndex) != null) editorContainer.getChildAt(shapeIndex) as BaseShapeView else null
    }

    override fun getAnchorByIndex(shapeIndex: Int): AnchorView? {
        return if (anchorContainer.getChildAt(shapeIndex) != null) anchorContainer.getChildAt(shapeIndex) as AnchorView else null
    }

    /**
     * Applies a new slide state. A state for another slide is logged and ignored. Otherwise each
     * change between the old and new state triggers only its own update: bboxes, grid, snap,
     * scribble, popup, text focus, highlights, text highlights, menu size and focus, then the
     * auto-fit listener.
     */
    override fun renderSlide(newState: SlideState, currentSlide : Boolean, updateFocus: Boolean) {

        // A state whose slide id differs from the one this area was built with is logged and
        // dropped, so currentSlideState never changes.
        if(newState.currentSlideID != getSlideID()) {
            Log.e("Illegal State Exception", "State with wrong SlideID")
            return
        }

        // The new state is stored before any update runs, so every helper below reads the new
        // state.
        val oldState = currentSlideState
        currentSlideState = newState

        // Crop mode, selection, selected cells and inner selection each rebuild the bboxes.
        // Several changes at once rebuild them several times.
        if (newState.isPictureCropping != oldState.isPictureCropping) {
            updateSelectedShapes()
        }

        if (oldState.selectedShapesList != newState.selectedShapesList) {
            updateSelectedShapes()
        }

        if (oldState.cellSelectedList != newState.cellSelectedList) {
            updateSelectedShapes()
        }

        if (oldState.selectedInnerShapeID != newState.selectedInnerShapeID) {
            updateSelectedShapes()
        }

        // Grid visibility is applied to the existing bbox container.
        if (oldState.isGridVisible != newState.isGridVisible) {
            setIsGridVisible(newState.isGridVisible)
        }

        // Snap changes reach only the bboxes that already exist.
        if(oldState.isSnapEnabled != newState.isSnapEnabled) {
            setIsSnapEnable(newState.isSnapEnabled)
        }

        // Scribble mode is reset whenever the stack changes, with the current scribbled path and
        // the editor listener's onScribbled as the callback.
        if (oldState.scribbleStack != newState.scribbleStack) {
            getScribbleContainer().setScribbleMode(newState.isScribbleMode, scribbledData = newState.currentScribbledPath, scribbleListener = editorEventListener::onScribbled)
        }

        // An Invisible popup state closes the menu; a Visible one restores it at its stored
        // fractional position with its style.
        if (oldState.contextPopupVisibility != newState.contextPopupVisibility) {
            when (val visibility = newState.contextPopupVisibility) {
                is SlidePopupVisibility.Invisible -> {
                    hidePopUp()
                }
                is SlidePopupVisibility.Visible -> {
                    restorePopUp(visibility.x, visibility.y, visibility.menuStyle)
                }
            }
        }

        if (oldState.selectionType != newState.selectionType) {
            when (newState.selectionType) {
                is SelectionType.Cursor -> {
                    // Cursor mode needs a single selection and a valid range: start no greater
                    // than end, and start not below zero. For a table with a selected cell, the
                    // first selected cell takes the focus.
                    if (newState.selectedShapesList.size == 1 && newState.textSelection.startIndex <= newState.textSelection.endIndex && newState.textSelection.startIndex >=0) {
                        // Focus mode 1 is used when the keyboard is allowed and 3 otherwise. The
                        // target must be a ShapeView, or the cast throws.
                        var selectedShapeId = newState.selectedShapesList.first()
                        val selectedShape = getShapeByID(selectedShapeId, true)
                        if (selectedShape is TableView && newState.isCellSelected)
                            selectedShapeId = newState.cellSelectedList.first()

                        // The focus mode depends on whether the keyboard may be shown
                        val focus = if(newState.isAllowKeyboard) 1 else 3
                        (getShapeByID(selectedShapeId, true) as ShapeView).requestTextFocus(this, focus)
                        (getShapeByID(selectedShapeId, true) as ShapeView).textContainer.editText.updateTextSelection(newState.textSelection.startIndex, newState.textSelection.endIndex)
                    }
                }
                is SelectionType.Shape -> {
                    // Selection moved to the shape level, so any text focus is removed.
                    removeFocus()

                    // Switching back from cursor mode to shape mode restores the text hint of the
                    // shape that was being edited, unless it is a table.
                    if (oldState.selectedShapesList.isNotEmpty() && oldState.selectedShapesList.size == 1 && oldState.selectionType == SelectionType.Cursor()) {
                        val shapeId = oldState.selectedShapesList.first()
                        if (getShapeByID(shapeId, true) !is TableView)
                            (getShapeByID(shapeId, true) as ShapeView).textContainer.setHint()
                    }
                }
            }
        }

        // Highlight overlays are rebuilt only when the highlighted list changes.
        if (oldState.highlightedShapesList != newState.highlightedShapesList) {
            updateHighlightedShapes()
        }


        // Text highlight spans are redrawn only when their list changes.
        if (oldState.textHighlightList != newState.textHighlightList) {
            updateTextHighLight()
        }

        // While a text range is selected in cursor mode, the text view is told whether the slide
        // is shrunk, so the selection menu can be shown or hidden.
        if (newState.selectionType is SelectionType.Cursor && newState.textSelection.startIndex != newState.textSelection.endIndex && newState.selectedShapesList.size == 1) {
            var selectedShapeId = newState.selectedShapesList.first()
            val selectedShape = getShapeByID(selectedShapeId, true)
            if (selectedShape is TableView && newState.isCellSelected)
                selectedShapeId = newState.cellSelectedList.first()

            if (newState.shouldSlideBeShrunk) {
                (getShapeByID(selectedShapeId, true) as ShapeView).textContainer.editText.menuInflated()
            } else {
                (getShapeByID(selectedShapeId, true) as ShapeView).textContainer.editText.menuDeflated()
            }
        }

        // A forced focus update applies only to tables, with focus mode 0. The selection must not
        // be empty, because first() throws on an empty list.
        if (updateFocus) {
            var selectedShapeId = newState.selectedShapesList.first()
            val selectedShape = getShapeByID(selectedShapeId, true)
            if (selectedShape is TableView) {
                if (newState.isCellSelected)
                    selectedShapeId = newState.cellSelectedList.first()
                (getShapeByID(selectedShapeId, true) as ShapeView).requestTextFocus(this, 0)
                (getShapeByID(selectedShapeId, true) as ShapeView).textContainer.editText.updateTextSelection(newState.textSelection.startIndex, newState.textSelection.endIndex)
            }
        }

        // Only the current slide listens for auto-fit changes; other slides clear the listener.
        if(currentSlide) {
            updateAutofitListener(this)
        } else {
            updateAutofitListener(null)
        }
    }

    /**
     * Only top-level ShapeViews receive the listener; shapes in groups or frames keep whatever
     * they had.
     */
    private fun updateAutofitListener(autoFitListener: ShapeView.AutoFitListener?) {
        for (index in 0 until editorContainer.childCount) {
            val view = editorContainer.getChildAt(index)
            if (view is ShapeView) {
                view.autoFitListener = autoFitListener
            }
        }
    }

    /**
     * Redrawing each top-level shape's text first drops earlier highlight spans. Then a background
     * span in the fixed highlight colour is added for every range in the list.
     */
    private fun updateTextHighLight() {
        for (index in 0 until editorContainer.childCount) {
            val view = editorContainer.getChildAt(index) as BaseShapeView
            if(view is ShapeView) {
                view.textContainer.renderText()
            }
        }

        // Each range must fall inside the shape's text, and the id must resolve to a ShapeView;
        // otherwise setSpan or the cast throws.
        currentSlideState.textHighlightList.forEach {
            (getShapeByID(it.shapeID, true) as ShapeView).textContainer.editText.editableText.setSpan(BackgroundColorSpan(Color.parseColor("#CCF57F17")), it.startIndex, it.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Rebuilds the bboxes and then the highlight overlays.
     */
    override fun updateBBox() {
        updateSelectedShapes()
        updateHighlightedShapes()
    }

    /**
     * The id comes from the state given at construction, not from currentSlideState; renderSlide
     * compares incoming states against it.
     */
    override fun getSlideID() = slideState.currentSlideID!!

    /**
     * Auto-fit results are forwarded only when new shape objects exist, and only if the first key
     * returned by the map is a selected shape.
     */
    override fun applyAutoFitData(newHeightList: HashMap<String, Float>, newShapeObjects: HashMap<String, ShapeObjectProtos.ShapeObject>?, scaleMap: HashMap<String, Pair<Float, Float>>) {
        if(!newShapeObjects.isNullOrEmpty()) {
            if(currentSlideState.selectedShapesList.contains(newShapeObjects.keys.first())) {
                editorEventListener.applyAutoFitData(newHeightList, newShapeObjects, scaleMap)
            }
        }
    }
}
