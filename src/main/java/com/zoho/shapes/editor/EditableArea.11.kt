package com.zoho.shapes.editor

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxNewConnectorView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxFakePictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.container.EditorContainer
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListener
import com.zoho.shapes.iapps.OnEventType
import com.zoho.shapes.view.AnchorView
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.ShapeView

class EditableArea(context: Context) : FrameLayout(context), ShapeEventListener, ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {
    private lateinit var currentSlideState: SlideState
    private var iAppsEventListener: IAppsEventListener? = null
    private lateinit var editorEventListener: EditorEventListener
    private lateinit var iTalkToZoomView: ITalkToZoomView
    private lateinit var connectorPointsMap: ConnectorPointsMap

    override fun getShapeByID(selectedShapeID: String, findInHierarchy: Boolean): BaseShapeView? {
        return getShapeInformation(selectedShapeID, findInHierarchy).shapeView
    }

    override fun getAnchorById(selectedShapeID: String): AnchorView? {
        return getAnchorContainer().getShapeByID(selectedShapeID)
    }

    @Deprecated("not necessary use view.parent")
    private fun getParentShapeID(selectedShapeID: String): String? {
        return getEditorContainer().getParentShapeId(selectedShapeID)
    }

    private fun updateBBoxPosition(diffX: Float, diffY: Float, primaryShapeID: String, isSnapEnable: Boolean) {
        var dx = diffX
        var dy = diffY
        // Snapping is worked out only on the primary bbox, and the snapped delta is then applied
        // to every selected shape, so they keep their relative positions.
        if (isSnapEnable) {
            (getBboxContainer().getBboxByID(primaryShapeID) as? BBoxShapeView)?.let { bboxShapeView ->
                // snap the bbox position during shape translate using bbox
                val snapXY = bboxShapeView.snapTranslate(dx, dy)
                dx = snapXY.first
                dy = snapXY.second
            }
        }
        // When an inner shape of a group is selected, only its own bbox moves. Frame highlighting
        // and connector updates are skipped on this path.
        if (currentSlideState.selectedInnerShapeID != null && primaryShapeID == currentSlideState.selectedInnerShapeID) {
            getBboxContainer().getBboxByID(primaryShapeID).let {
                (it as BBoxShapeView).let { bboxShapeView ->
                    bboxShapeView.translate(dx, dy)
                }
            }
        } else {
            val possibleNewFrameIds = mutableListOf<String>()
            currentSlideState.selectedShapesList.forEach { shapeID ->
                val bboxView = getBboxContainer().getBboxByID(shapeID) ?: throw NullPointerException("The shape is missing...  $shapeID")
                when {
                    bboxView is BBoxFakePictureView -> {
                        with(bboxView) {
                            translate(dx, dy)
                            val bBTransform = transform

                            editorEventListener.cropFakeUpdatePictureTransform(shapeID,
                                bBTransform.pos.left, bBTransform.pos.top, bBTransform.dim.width,
                                bBTransform.dim.height, bBTransform.fliph, bBTransform.flipv)
                            reDrawBBoxView()
                        }
                    }
                    bboxView is BBoxNewConnectorView -> {
                        bboxView.translate(dx, dy)
                        val parentView = this@EditableArea.getShapeInformation(shapeID, true).parentShapeView
                        // The connector transform is regenerated against its parent shape view
                        // before it is reported.
                        val generatedBBoxTransform = CreateBBox.reGenerateTransform(bboxView.transform, parentView)

                        with(generatedBBoxTransform) {
                            with(editorEventListener) {
                                fakeUpdateConnector(
                                    shapeID, pos.left, pos.top,
                                    dim.width, dim.height,
                                    fliph, flipv, rotAngle, bboxView.currentPresetType,
                                    bboxView.modifiersList)
                            }

                            iAppsEventListener?.performEvent(OnEventType.OnFakeUpdate.UpdateConnectorData(shapeID, this, bboxView.shapeGeometryType, bboxView.modifiersList))
                        }
                        // Bbox deltas are in zoomed screen pixels, while connector points are
                        // stored unzoomed. For example, dx 30 at zoom 1.5 moves the points by 20.
                        connectorPointsMap.translate(dx / iTalkToZoomView.getZoomScale(), dy / iTalkToZoomView.getZoomScale(), setOf(bboxView.shapeID))
                    }
                    // Locked shapes are left in place.
                    bboxView is BBoxShapeView && !bboxView.shapeLock -> {
                        bboxView.translate(dx, dy)
                        // For a group, the connector points of its inner shapes are moved instead
                        // of the group's own id.
                        if (bboxView.innerShapeIdSet.isNotEmpty()) {
                            connectorPointsMap.translate(dx / iTalkToZoomView.getZoomScale(), dy / iTalkToZoomView.getZoomScale(), bboxView.innerShapeIdSet)
                        } else {
                            connectorPointsMap.translate(dx / iTalkToZoomView.getZoomScale(), dy / iTalkToZoomView.getZoomScale(), setOf(bboxView.shapeID))

                        }
                        iAppsEventListener?.performEvent(OnEventType.OnFakeUpdate.UpdateShapeTransform(bboxView.shapeID, bboxView.transform))
                    }
                    bboxView is BBoxConnectorView -> {
                        bboxView.translate(dx, dy)
                    }
                }

                // collect frames other than the current slide that hold the centre of the moved bbox
                with((bboxView as BBoxShapeView).transform) {
                    findPossibleFrameId(pos.left + dim.width / 2, pos.top + dim.height / 2).let {
                        if (it != currentSlideState.currentSlideID) {
                            possibleNewFrameIds.add(it)
                        }
                    }
                }
            }
            // Highlights are recomputed on every move: collected frames turn gray and all others
            // are reset to transparent, so a frame the bbox has left loses its highlight.
            getAllFrames().forEach {
                if (possibleNewFrameIds.contains(it.getShapeId())) {
                    it.setBackgroundColor(Color.GRAY)
                } else {
                    it.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            // This runs after all selected bboxes have moved, so connected connectors see their
            // final positions.
            fakeUpdateConnectedConnectors()

        }
    }

    private fun getAllFrames(): List<FrameView> {
        // Children are read from last to first, so the topmost frame comes first.
        return (getEditorContainer().childCount - 1).downTo(0).map { getEditorContainer().getChildAt(it) }.filterIsInstance<FrameView>()
    }


    @Suppress("SameParameterValue")
    private fun getShapeInformation(shapeId: String, findInHierarchy: Boolean): EditorContainer.ShapeInformation {
        return getEditorContainer().getShapeInformation(shapeId, findInHierarchy)
    }

    private fun removeAllBBox() {
        // Grid lines are hidden together with the bboxes so that none stay on screen without a
        // selection.
        hideGridLines()
        getBboxContainer().removeAllViews()
    }

    override fun reDrawBBox() {
        updateSelectedShapes()
    }

    private fun restorePopUp(slidePopUpRatioX: Float, slidePopUpRatioY: Float, menuStyle: PopUpMenuStyle) {
        // This is posted so that width and height reflect layout. For example, a ratio of 0.5 on a
        // 1080-pixel width gives rawX 540.
        post {
            var rawX = slidePopUpRatioX * width
            var rawY = slidePopUpRatioY * height
            showPopUp(rawX, rawY, menuStyle)
        }
    }

}
