package com.zoho.shapes.editor

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxCropPictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxFakePictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.PictureViewType
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.view.ChartView
import com.zoho.shapes.view.CombinedShapeView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.PictureView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView

/**
 * The "Editable" Area can be referred to as a surface where we can interact with the "Presentation" using [ShapeEventListener], [ZoomViewListener].
 * We know that it is "FrameLayout" that can accommodate many views at a time. What we do is to add each "BBoxView" as a child of its bbox container. Each of these "BBoxViews"
 * tells what are the "Valid Gestures" that can be performed in that particular region.
 * @see ShapeEventListener
 * @see ZoomViewListener
 * @see BBoxView
 */
class EditableArea @JvmOverloads internal constructor(
    context: Context, private val productName: BBoxView.ProductName, private val snapVolume: Float
) :
    FrameLayout(context), ShapeEventListener, ZoomViewListener, SlideRenderer,
    ShapeView.AutoFitListener {
    private lateinit var connectorPointsMap: ConnectorPointsMap
    private lateinit var editorEventListener: EditorEventListener
    private lateinit var iTalkToZoomView: ITalkToZoomView
    private lateinit var currentSlideState: SlideState

    /**
     * Function to resolve input point falls under which parent.
     * @param xCord as [Float]
     * @param yCord as [Float]
     * @return ShapeID as [String]
     */
    private fun findPossibleFrameId(xCord: Float, yCord: Float): String {
        // The first frame in allFrames whose boundary contains the point wins. For overlapping
        // frames, the order of allFrames decides the result.
        for (frame in allFrames) {
            if (isPointInsideFrameBoundary(frame.frameTransform, xCord, yCord)) {
                return frame.shapeId
            }
        }
        // If no frame contains the point, the slide itself becomes the parent. This throws if
        // currentSlideID is null.
        return currentSlideState.currentSlideID!!
    }

    /**
     * Passes the current grid lines to each shape bbox, skipping the crop-related picture bboxes.
     */
    private fun modifyGridLines() {
        val gridLines = gridLines
        for (i in 0 until bboxContainer.childCount) {
            val bboxView: View = bboxContainer.getChildAt(i)
            // The two crop picture bbox types are skipped even when they pass the BBoxShapeView
            // check, so they never receive grid lines.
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
        // The flag decides which slot takes the new transform. The fake picture slot is replaced
        // when it is true, and the crop picture slot when it is false. The other slot is passed
        // through unchanged.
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
        // Ids that do not resolve to a ConnectorView are ignored with no error.
        if (baseShapeView is ConnectorView) {
            val connectorBuilder = baseShapeView.connector.toBuilder()
            connectorBuilder.propsBuilder.setTransform(transform)
            for (i in modifierArrayList.indices) {
                // A preset with no modifiers gets one placeholder 0f, so index 0 exists before
                // setModifiers(0) runs.
                if (connectorBuilder.propsBuilder.geomBuilder.presetBuilder.modifiersCount == 0) {
                    connectorBuilder.propsBuilder.geomBuilder.presetBuilder.addModifiers(0f)
                }
                connectorBuilder.propsBuilder.geomBuilder.presetBuilder.setModifiers(
                    i, modifierArrayList[i]
                )
            }
            // toBuilder works on a copy of the proto, so baseShapeView.connector keeps its old
            // value. Only the rebuilt connector is handed to the view.
            baseShapeView.fakeUpdatePosition(connectorBuilder.build())
        }
    }

    private fun updateSelectedShapes() {
        // Every existing bbox is removed first, so repeated calls rebuild the set from scratch and
        // never leave duplicates.
        removeAllBBox()
        val bboxContainer = bboxContainer
        val gridLines = gridLines
        // The connector points map is rebuilt once per update and shared by every bbox created
        // below.
        connectorPointsMap =
            getConnectorPointsMap()
        // Bboxes are added in the order of selectedShapesList, so later selections are drawn above
        // earlier ones.
        for (selectedShapeId in currentSlideState.selectedShapesList) {
            val shapeInformation = getShapeInformation(
                selectedShapeId, true
            )
            val shapeView = shapeInformation.shapeView
            val parentShapeView = shapeInformation.parentShapeView
            // A table always gets its adjustment view. It then gets either a cell bbox or a
            // whole-shape bbox, depending on isCellSelected.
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
                if (currentSlideState.isPictureCropping) {
                    // The cast assumes that pictureViewType is always CropMode while
                    // isPictureCropping is set. Any other type throws ClassCastException, and any
                    // null fakePicturePosition field throws at the !! below.
                    val cropData = (currentSlideState.pictureViewType as PictureViewType.CropMode).cropData
                    // The listener gets the stored fake picture position before the bboxes are
                    // created, so the picture view and the new crop bboxes start from the same
                    // rectangle.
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
                    // The crop bbox is added after the fake picture bbox, so it is the later child
                    // and sits above it in the FrameLayout.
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
                // The group bbox is added before the inner shape bbox, so the inner one is on top
                // and is tested first for touches.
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
                // A shape view that matches none of these types gets no bbox.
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

}
