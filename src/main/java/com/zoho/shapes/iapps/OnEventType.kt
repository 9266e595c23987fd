/*
 * Event payloads handed to performEvent. Single-shape updates are keyed by shape id. End-of-event
 * results carry maps of transforms and connector data. Undo/redo records pair new and old values
 * with a list index. There are also standalone slide-state and bounding-box signals. Handlers are
 * expected to branch on the nested sealed types, so a `when` over them can be exhaustive.
 */
package com.zoho.shapes.iapps

import com.zoho.shapes.ShapeObjectProtos
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorData
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.util.ShapeObjectUtil

/***
* An event is triggered through the performEvent() function and event type is conveyed through the OnEventType sealed class.
*/
sealed class OnEventType {

    /**
     * Subclasses redeclare shapeId and pass the same argument up, so reads through the base type
     * return the subclass's value.
     */
    sealed class OnFakeUpdate(open val shapeId: String) : OnEventType() {
        class UpdateShapeTransform(
            override val shapeId: String,
            val transform: TransformProtos.Transform
        ) : OnFakeUpdate(shapeId)

        class UpdateShapeRotation(override val shapeId: String, val rotation: Float) :
            OnFakeUpdate(shapeId)

        class UpdateShapeModifiers(
            override val shapeId: String,
            val modifiersList: List<Float>
        ) : OnFakeUpdate(shapeId)

        /**
         * Bundles transform, preset type and modifiers in one event, whereas each sibling carries
         * only one kind of value.
         */
        class UpdateConnectorData(
            override val shapeId: String,
            val transform: TransformProtos.Transform,
            val presetType: String,
            val modifiersList: List<Float>
        ) : OnFakeUpdate(shapeId)
    }

    sealed class OnEventEnded : OnEventType() {
        /**
         * Both maps are keyed by string, so one event can report the final transforms of many
         * shapes together with their connector data.
         */
        class UpdateShapeTransform(
            val updatedTransformMap: Map<String, TransformProtos.Transform>,
            val updatedConnectorData: Map<String, ConnectorData>
        ) : OnEventEnded()

        class UpdateShapeModifiers(
            val shapeId: String,
            val modifiersList: List<Float>,
            val updatedConnectorData: Map<String, ConnectorData>
        ) : OnEventEnded()

        /**
         * Carries only the new connector data; the undo/redo variant below also keeps the old one.
         */
        class UpdateConnector(
            val shapeId: String,
            val newConnectorData: ConnectorData
        )  : OnEventEnded()
    }

    class OnTriggerNewState(val slideState: SlideState) : OnEventType()
    /**
     * A singleton with no payload; every use is the same instance.
     */
    object OnUpdateBBox : OnEventType()

    /**
     * Each record keeps both new and old values so a handler can apply either direction;
     * shapeIndex is an Int of the kind getShapeIndex returns for a shape id.
     */
    sealed class OnUndoRedoEvent(open val shapeId: String, open val shapeIndex: Int) : OnEventType() {
        class UpdateShapeTransform(
            override val shapeId: String,
            override val shapeIndex: Int,
            val newTransform: TransformProtos.Transform,
            val oldTransform: TransformProtos.Transform
        ) : OnUndoRedoEvent(shapeId, shapeIndex)

        class UpdateShapeModifiers(
            override val shapeId: String,
            override val shapeIndex: Int,
            val newModifiersList: List<Float>,
            val oldModifiersList: List<Float>
        ) : OnUndoRedoEvent(shapeId, shapeIndex)

        class UpdateConnector(
            override val shapeId: String,
            override val shapeIndex: Int,
            val newConnectorData: ConnectorData,
            val oldConnectorData: ConnectorData
        ) : OnUndoRedoEvent(shapeId, shapeIndex)

        /**
         * The id is taken from the shape object itself via ShapeObjectUtil.getShapeId, so callers
         * pass only the object and its index.
         */
        class InsertSelectedShape(val shapeObject: ShapeObjectProtos.ShapeObject, override val shapeIndex: Int) : OnUndoRedoEvent(ShapeObjectUtil.getShapeId(shapeObject),  shapeIndex)

        class DeleteSelectedShape(val shapeObject: ShapeObjectProtos.ShapeObject, override val shapeIndex: Int) : OnUndoRedoEvent(ShapeObjectUtil.getShapeId(shapeObject), shapeIndex)

        /**
         * The id comes from the new object, so if the old and new ids differ, shapeId reflects the
         * new one.
         */
        class UpdateSelectedShape(val newShapeObject: ShapeObjectProtos.ShapeObject, val oldShapeObject: ShapeObjectProtos.ShapeObject, override val shapeIndex: Int) : OnUndoRedoEvent(ShapeObjectUtil.getShapeId(newShapeObject), shapeIndex)
    }
}
