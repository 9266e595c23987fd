package com.zoho.shapes.iapps

import com.zoho.shapes.ShapeObjectProtos

/**
 * Told by the iApps editor when the selection changes and when an undo or redo event is applied.
 */
interface SelectedShapeListCallback {
    fun onShapesSelected(selectedShapesList: List<ShapeObjectProtos.ShapeObject>)
    fun onUndoRedoEvent(onUndoRedoEvent: OnEventType.OnUndoRedoEvent)
}
