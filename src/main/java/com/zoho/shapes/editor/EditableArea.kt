package com.zoho.shapes.editor

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.ActionMode
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zoho.shapes.ConnectorProtos
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorEditingData
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorReRouting
import com.zoho.shapes.editor.container.AnchorContainer
import com.zoho.shapes.editor.container.BboxContainer
import com.zoho.shapes.editor.container.EditorContainer
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListener
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.delegate.CompositeTouchDelegate
import java.util.ArrayList

class EditableArea(
    context: Context,
    editorEventListener: EditorEventListener,
    iTalkToZoomView: ITalkToZoomView,
    private val slideState: SlideState,
    private val isCurrentSlide: Boolean,
    private val productName: BBoxView.ProductName
) : FrameLayout(context), ShapeEventListener,
    ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {

    companion object {
        /**
         * Each getter below casts the child at its index, so these indices must match the order
         * init adds the containers. FrameLayout draws later children on top: highlight over bbox
         * over anchor over editor.
         */
        const val EDITOR_CONTAINER_INDEX = 0
        const val ANCHOR_CONTAINER_INDEX = 1
        const val BBOX_CONTAINER_INDEX = 2
        const val HIGHLIGHT_CONTAINER_INDEX = 3
    }

    private var editorEventListener: EditorEventListener
    private var iTalkToZoomView: ITalkToZoomView
    private var isShapeEditing = false
    private lateinit var popupActionMode: ActionMode
    private var iAppsEventListener: IAppsEventListener? = null
    /**
     * 6dp converted to pixels; at density 2.0 this is 12px.
     */
    private val snapVolume = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        6f,
        resources.displayMetrics
    )
    private var currentSlideState = SlideState()

    init {
        this.editorEventListener = editorEventListener
        this.iTalkToZoomView = iTalkToZoomView
        // Turning off clipping lets translated containers, and content near the edges, draw
        // outside this view's bounds.
        clipChildren = false
        clipToPadding = false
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
        this.iTalkToZoomView.setZoomViewListener(this)
        setDelegate()
        // Deferred with post so rendering runs after construction finishes and the containers are
        // attached.
        post { renderSlide(slideState, isCurrentSlide) }
    }

    override fun updateMenuState(isMenuVisible: Boolean) {
        // Posted so the zoom view is updated on a later pass of the UI thread, not inside the
        // current call.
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
        // One LayoutParams instance is shared by all four containers so they always have the same
        // size.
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
        // All four containers get the same translation so overlays stay aligned with the editor
        // content.
        editorContainer.translationX = translationX
        editorContainer.translationY = translationY
        bboxContainer.translationX = translationX
        bboxContainer.translationY = translationY
        highlightContainer.translationX = translationX
        highlightContainer.translationY = translationY
        anchorContainer.translationX = translationX
        anchorContainer.translationY = translationY
        // Size is applied after translation, through the public overload.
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
        editorEventListener.onEventTriggered(
            ViewEventType.WhiteBoardLayout.UpdateBoardPosition(
                left, top,
                right, bottom, scaleX
            )
        )
    }

    fun setDelegate() {
        // Posted because getHitRect only reports real bounds after layout. Before that it can
        // return an empty rect.
        post {
            val editor = editorContainer
            val bbox = bboxContainer
            val anchor = anchorContainer
            val rect = Rect()
            getHitRect(rect)
            // The containers are passed to the delegate bbox first, editor last.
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

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // The four containers added in init fill the only slots, so any later addView throws. The
        // two-argument addView routes here too, which is how init's own adds pass through before
        // the count reaches four.
        if (childCount == 4) {
            throw UnsupportedOperationException("Cannot add views to Editable Area")
        }
        super.addView(child, index, params)
    }

    val editorContainer: EditorContainer
        get() = (getChildAt(EDITOR_CONTAINER_INDEX) as EditorContainer)

    private val bboxContainer: BboxContainer
        get() = (getChildAt(BBOX_CONTAINER_INDEX) as BboxContainer)

    val highlightContainer: HighLightContainer
        get() = (getChildAt(HIGHLIGHT_CONTAINER_INDEX) as HighLightContainer)

    val anchorContainer: AnchorContainer
        get() = (getChildAt(ANCHOR_CONTAINER_INDEX) as AnchorContainer)

    private fun setIsSnapEnable(isSnapEnable: Boolean) {
        for (i in 0 until bboxContainer.childCount) {
            (bboxContainer.getChildAt(i) as BBoxView).setSnapEnable(isSnapEnable)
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

    private lateinit var connectorPointsMap: ConnectorPointsMap
    /**
     * Must be assigned before onInsertFlowChartConnector runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getConnectorView: (ConnectorProtos.Connector) -> BaseShapeView

    override fun onInsertFlowChartConnector(
        fromX: Float, fromY: Float, toX: Float, toY: Float,
        startConnectedConnectorInfo: ConnectedConnectorInfo
    ) {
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
        editorEventListener.onEventTriggered(ViewEventType.BBox.ConnectorPointDown(currentSlideState.currentSlideID!!))
    }

    override fun onResizeFlowChartConnector(
        diffX: Float,
        diffY: Float,
        endConnectedConnectorInfo: ConnectedConnectorInfo
    ) {
        val currentlyShowingChild = bboxContainer.let { container ->
            val range = 0 until container.childCount
            // Expects a ConnectorView child in the bbox container, such as the one
            // onInsertFlowChartConnector adds. With none present, !! throws a
            // NullPointerException.
            range.firstOrNull { index -> container.getChildAt(index) is ConnectorView }!!.let {
                bboxContainer.getChildAt(it) as ConnectorView
            }
        }
        val generatedTransform = CreateBBox.generateTransform(currentlyShowingChild, null)
        // ArrayList copies the modifiers, so the editing data holds its own list rather than the
        // view's.
        val connectorData = ConnectorEditingData(
            generatedTransform.pos.left, generatedTransform.pos.top,
            generatedTransform.dim.width, generatedTransform.dim.height,
            generatedTransform.fliph, generatedTransform.flipv,
            generatedTransform.rotAngle, currentlyShowingChild.isAspectRatioMaintained,
            currentlyShowingChild.presetType, ArrayList(currentlyShowingChild.modifiersList)
        )
        connectorData.resizeEndPoint(diffX, diffY)
        // The start connection comes from the connector being dragged. Only the end connection
        // changes on resize.
        val reRoutedConnector = ConnectorReRouting.getReRoutedConnector(
            connectorData, connectorPointsMap, ConnectedConnectorInfo(
                currentlyShowingChild.startConnection.id, currentlyShowingChild.startConnection.index
            ),
            endConnectedConnectorInfo
        )
        val transform = CreateBBox.reGenerateTransform(TransformProtos.Transform.newBuilder().apply {
            posBuilder.left = reRoutedConnector.left
            posBuilder.top = reRoutedConnector.top
            dimBuilder.width = reRoutedConnector.width
            dimBuilder.height = reRoutedConnector.height
            fliph = reRoutedConnector.flipH
            flipv = reRoutedConnector.flipV
            // toInt truncates toward zero, so 45.7 becomes 45. rotAngle keeps the full 45.7.
            rotate = reRoutedConnector.rotation.toInt()
            rotAngle = reRoutedConnector.rotation
        }.build(), null)

        currentlyShowingChild.fakeUpdateConnectorData(
            transform.pos.left, transform.pos.top, transform.dim.width, transform.dim.height,
            transform.fliph, transform.flipv, transform.rotAngle, reRoutedConnector.presetType,
            reRoutedConnector.modifiersList, endConnectedConnectorInfo.shapeId,
            endConnectedConnectorInfo.connectorIndex
        )
    }

}
