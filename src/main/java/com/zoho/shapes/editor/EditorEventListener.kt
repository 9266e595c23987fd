/*
 * Declares the callbacks through which the editable area hands its edits and events to the slide's
 * owner. Text edits arrive as TextAction objects (one for a cut, a list for modifications). Shape,
 * connector and crop changes arrive as transforms, ConnectorData and raw geometry, with the maps
 * keyed by string ids. Modifier and connector updates come both while a handle is dragged and once
 * it is finished.
 */
package com.zoho.shapes.editor

import android.view.MenuItem
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorData
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer
import com.zoho.shapes.editor.renderer.PictureViewType

/**
 * What the editable area reports to the caller that owns the slide: every edit made on the
 * surface reaches the caller through one of these callbacks.
 */
interface EditorEventListener {
    /**
     * Paste and copy give only a left and right text position, while a cut gives a whole
     * TextAction.
     */
    fun onTextPaste(leftPastePosition: Int, rightPastePosition: Int)
    fun onTextCopy(leftCopyPosition: Int, rightCopyPosition: Int)
    fun onTextCut(textAction: TextAction)
    fun changeFocusCursorToShape()
    fun onUnSelectAllShapes()
    fun onItemSelected(menuItem: MenuItem): Boolean
    fun onTextModified(textActions: List<TextAction>)
    fun textFormat()
    fun pasteFromClipboard()
    fun onTextSelectionChanged(left: Int, right: Int)
    fun onTextTouched()
    fun onKeyboardStateChanged(currentState: Int)
    /**
     * Table edits come separately; each TextAction's childShapeID names the cell holding the text.
     */
    fun onTableTextModified(textActionList: List<TextAction>)
    /**
     * One call can carry transform, connector, z-order and inner-shape changes together, so any of
     * the maps may be empty.
     */
    fun onShapeModified(
        modifiedTransformMap: HashMap<String, TransformProtos.Transform>,
        modifiedConnectorMap: HashMap<String, ConnectorData>,
        zOrderMap: HashMap<String, Pair<Int, Int>>,
        innerShapeTransformMap: HashMap<String, TransformProtos.Transform>
    )
    fun onScribbled(scribbledData: ScribbleContainer.ScribbledData, viewScale: Float)
    /**
     * Both shapeId and modifiers may be null; connector changes come with them in the same call.
     */
    fun onShapeModifiersUpdated(shapeId: String?, modifiers: ArrayList<Float>?, connectorDataHashMap: HashMap<String, ConnectorData>)
    fun onInnerShapeModified(innerShapeTransform: TransformProtos.Transform, modifiedConnectorMap: HashMap<String, ConnectorData>)
    /**
     * A null start or end info is allowed here; a ConnectedConnectorInfo whose shape id is null
     * also stands for a free end.
     */
    fun onConnectorModified(
        id: String, transform: TransformProtos.Transform, preset: String, modifiers: ArrayList<Float>,
        startShapeInfo: ConnectedConnectorInfo?, endShapeInfo: ConnectedConnectorInfo?
    )
    fun onEventTriggered(viewEventType: ViewEventType)
    fun onUpdateCropData(cropData: PictureViewType.CropData)
    fun onCropCompleted()
    /**
     * Takes the same geometry fields as ConnectorData but no glued-end info.
     */
    fun fakeUpdateConnector(
        id: String, left: Float, top: Float, width: Float, height: Float,
        flipH: Boolean, flipV: Boolean, rotation: Float, presetType: String, modifiersList: ArrayList<Float>
    )
    fun onShapeModifiersBeingResized(shapeId: String, modifierList: ArrayList<Float>)
    fun onConnectorModifierUpdated(shapeId: String, modifierList: ArrayList<Float>)
    /**
     * Unlike the connector call, the picture is given by its four edges rather than by width and
     * height.
     */
    fun cropFakeUpdatePictureTransform(
        shapeId: String, left: Float, top: Float, right: Float, bottom: Float, isFlipH: Boolean, isFlipV: Boolean
    )
    fun applyAutoFitData(
        autoFitText: HashMap<String, Float>,
        autoFitTextToBodyInfo: HashMap<String, ShapeObject>,
        baseDimensions: HashMap<String, Pair<Float, Float>>
    )
}
