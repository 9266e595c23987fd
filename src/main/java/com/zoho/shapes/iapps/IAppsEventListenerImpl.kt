/*
 * Applies editing events from a slide editor to an in-memory list of shape objects and to the
 * views the slide renderer draws for them, and records committed changes for undo and redo. Every
 * event enters through performEvent. Fake updates move only views while a gesture runs. An ended
 * gesture is compared with the stored shape data and becomes undo/redo events for what really
 * changed, and each such event writes both the renderer's view and the shapesList entry at the
 * same index. Insert, delete, replace, undo and redo all build or fetch event lists and replay
 * them through performEvent. slideRenderer must be assigned before any event is performed.
 */
package com.zoho.shapes.iapps

import com.zoho.shapes.ShapeApi
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.TransformProtos.Transform
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorData
import com.zoho.shapes.editor.renderer.CreateSlideState
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.util.ShapeObjectUtil
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.ShapeView
import java.util.EmptyStackException
import kotlin.math.roundToInt

/**
 * shapesList is the data model that every committed event mutates in place, so any holder of the
 * same list sees each change. isSnapEnabled is only passed into the slide states built here.
 */
class IAppsEventListenerImpl(
    override val shapesList: MutableList<ShapeObject>,
    private val shapeApi: ShapeApi,
    val isSnapEnabled: Boolean = false,
) : IAppsEventListener {

    /**
     * Must be set before performEvent or any public method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var slideRenderer: SlideRenderer
    /**
     * Receives each committed event list through newOperationPerformed and hands event lists back
     * for undo and redo, which are replayed through performEvent.
     */
    private val undoRedoStore = UndoRedoStore()

    /**
     * Optional: every use is guarded by isInitialized, so events still run when no callback was
     * set.
     */
    private lateinit var selectedShapeListCallback: SelectedShapeListCallback

    /**
     * Delegates to the interface's default lookup; the result is used directly as an index into
     * shapesList throughout this class.
     */
    override fun getShapeIndex(shapeId: String): Int {
        return super.getShapeIndex(shapeId)
    }


    override fun performEvent(onEventType: OnEventType) {
        when (onEventType) {
            is OnEventType.OnFakeUpdate -> performOnFakeUpdate(onEventType)
            is OnEventType.OnEventEnded -> performOnEventEnded(onEventType)
            is OnEventType.OnTriggerNewState -> {
                // The state is rendered before the selection is read, so the callback receives the
                // shapes selected in the new state.
                slideRenderer.renderSlide(onEventType.slideState, true)
                if (this::selectedShapeListCallback.isInitialized) {
                    selectedShapeListCallback.onShapesSelected(getSelectedShapesList())
                }
            }

            OnEventType.OnUpdateBBox -> slideRenderer.updateBBox()
            is OnEventType.OnUndoRedoEvent -> {
                // The event is applied before the callback runs, so the callback observes the
                // updated shapesList.
                performOnUndoRedoEvent(onEventType)
                if (this::selectedShapeListCallback.isInitialized) {
                    selectedShapeListCallback.onUndoRedoEvent(onEventType)
                }
            }
        }
    }

    /**
     * Changes only the renderer's views and never shapesList, so the model keeps pre-gesture
     * values for performOnEventEnded to compare against.
     */
    private fun performOnFakeUpdate(onFakeUpdate: OnEventType.OnFakeUpdate) {

        if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateShapeTransform) {

            // The !! throws NullPointerException when the renderer has no view with this id.
            val shapeView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, true)!!
            shapeView.fakeUpdateShapeLeft(onFakeUpdate.transform.pos.left)
            shapeView.fakeUpdateShapeTop(onFakeUpdate.transform.pos.top)
            shapeView.fakeUpdateWidth(onFakeUpdate.transform.dim.width)
            shapeView.fakeUpdateHeight(onFakeUpdate.transform.dim.height)
            shapeView.fakeUpdateFlipH(onFakeUpdate.transform.fliph)
            shapeView.fakeUpdateFlipV(onFakeUpdate.transform.flipv)
            shapeView.fakeUpdateRotation(onFakeUpdate.transform.rotAngle)
        } else if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateShapeRotation) {

            val shapeView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, true)!!
            shapeView.fakeUpdateRotation(onFakeUpdate.rotation)
        } else if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateShapeModifiers) {

            // The cast throws ClassCastException if the view is not a ShapeView, including when no
            // view was found.
            val shapeView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, true)
            (shapeView as ShapeView).fakeUpdateModifiers(onFakeUpdate.modifiersList)
        } else if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateConnectorData) {

            // Connectors take all geometry in one call; the modifiers are copied into a fresh
            // ArrayList before being handed over.
            val shapeView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, true)
            (shapeView as ConnectorView).fakeUpdateConnectorData(
                onFakeUpdate.transform.pos.left,
                onFakeUpdate.transform.pos.top,
                onFakeUpdate.transform.dim.width,
                onFakeUpdate.transform.dim.height,
                onFakeUpdate.transform.fliph,
                onFakeUpdate.transform.flipv,
                onFakeUpdate.transform.rotAngle,
                onFakeUpdate.presetType,
                ArrayList(onFakeUpdate.modifiersList)
            )
        }
    }

    /**
     * Turns the final values of a gesture into undo/redo events, keeping only those that differ
     * from shapesList. The list is stored and then replayed, which is what commits the values to
     * the model. It goes to the store even when no change was found.
     */
    private fun performOnEventEnded(onEventEnded: OnEventType.OnEventEnded) {

        val undoRedoEventList = ArrayList<OnEventType.OnUndoRedoEvent>()

        if (onEventEnded is OnEventType.OnEventEnded.UpdateShapeTransform) {

            // Connector data is considered only if at least one shape's transform really changed,
            // so a drag that ends at the same rounded position records nothing at all.
            var shouldUpdateConnectors = false
            onEventEnded.updatedTransformMap.entries.forEach {
                val shapeObjectIndex = getShapeIndex(it.key)
                // Still the pre-gesture transform, because fake updates never touched shapesList.
                val oldTransform = ShapeObjectUtil.getTransform(shapesList[shapeObjectIndex])
                if (isTransformUpdated(oldTransform, it.value)) {
                    shouldUpdateConnectors = true
                    undoRedoEventList.add(
                        OnEventType.OnUndoRedoEvent.UpdateShapeTransform(
                            shapeId = it.key,
                            shapeIndex = shapeObjectIndex,
                            newTransform = it.value,
                            oldTransform = oldTransform
                        )
                    )
                }
            }

            if (shouldUpdateConnectors) {
                onEventEnded.updatedConnectorData.entries.forEach {
                    updateUndoRedoListWithConnectorData(undoRedoEventList, it.key, it.value)
                }
            }
        } else if (onEventEnded is OnEventType.OnEventEnded.UpdateShapeModifiers) {

            val shapeObjectIndex = getShapeIndex(onEventEnded.shapeId)
            val oldModifiers = shapesList[shapeObjectIndex].shape.props.geom.preset.modifiersList
            // Connector updates are recorded only together with a real modifier change.
            if (isModifiersUpdated(oldModifiers, onEventEnded.modifiersList)) {
                undoRedoEventList.add(
                    OnEventType.OnUndoRedoEvent.UpdateShapeModifiers(
                        onEventEnded.shapeId,
                        shapeObjectIndex,
                        onEventEnded.modifiersList,
                        shapesList[shapeObjectIndex].shape.props.geom.preset.modifiersList
                    )
                )
                onEventEnded.updatedConnectorData.entries.forEach {
                    updateUndoRedoListWithConnectorData(undoRedoEventList, it.key, it.value)
                }
            }
        } else if (onEventEnded is OnEventType.OnEventEnded.UpdateConnector) {
            // A connector edit on its own is compared against its stored data like any other
            // connector.
            updateUndoRedoListWithConnectorData(
                undoRedoEventList,
                onEventEnded.shapeId,
                onEventEnded.newConnectorData
            )
        }

        // Stored before replay; replay then writes every new value into views and shapesList.
        undoRedoStore.newOperationPerformed(undoRedoEventList)
        undoRedoEventList.forEach {
            performEvent(it)
        }
        // The bounding box is refreshed once, after all events have been applied.
        performEvent(OnEventType.OnUpdateBBox)
    }

    /**
     * Each branch applies the event's new side (or its insert or delete) to both the view and the
     * shapesList entry at the event's index.
     */
    private fun performOnUndoRedoEvent(onUndoRedoEvent: OnEventType.OnUndoRedoEvent) {

        if (onUndoRedoEvent is OnEventType.OnUndoRedoEvent.UpdateShapeTransform) {

            // Reuses the fake-update path to move the view, then commits the same transform to the
            // model.
            performEvent(
                OnEventType.OnFakeUpdate.UpdateShapeTransform(
                    shapeId = onUndoRedoEvent.shapeId,
                    transform = onUndoRedoEvent.newTransform
                )
            )
            // Protobuf messages are immutable, so a modified copy is built and put back at the
            // same index.
            val updatedShapeObject = shapesList[onUndoRedoEvent.shapeIndex].toBuilder().also {
                ShapeObjectUtil.getShapeProps(it).setTransform(onUndoRedoEvent.newTransform)
            }.build()

            shapesList[onUndoRedoEvent.shapeIndex] = updatedShapeObject
        } else if (onUndoRedoEvent is OnEventType.OnUndoRedoEvent.UpdateShapeModifiers) {

            performEvent(
                OnEventType.OnFakeUpdate.UpdateShapeModifiers(
                    shapeId = onUndoRedoEvent.shapeId,
                    modifiersList = onUndoRedoEvent.newModifiersList
                )
            )

            val updatedShapeObject = shapesList[onUndoRedoEvent.shapeIndex].toBuilder().also {
                ShapeObjectUtil.getShapeProps(it).geomBuilder.presetBuilder.apply {
                    // Cleared first so the stored modifiers are replaced, not appended to.
                    clearModifiers()
                    addAllModifiers(onUndoRedoEvent.newModifiersList)
                }
            }.build()

            shapesList[onUndoRedoEvent.shapeIndex] = updatedShapeObject
        } else if (onUndoRedoEvent is OnEventType.OnUndoRedoEvent.UpdateConnector) {

            // Rebuilds the connector transform from ConnectorData. rotate gets the truncated
            // integer of rotation, e.g. 45.9 becomes 45.
            val newTransform = TransformProtos.Transform.newBuilder().also {
                it.posBuilder.left = onUndoRedoEvent.newConnectorData.left
                it.posBuilder.top = onUndoRedoEvent.newConnectorData.top

                it.dimBuilder.width = onUndoRedoEvent.newConnectorData.width
                it.dimBuilder.height = onUndoRedoEvent.newConnectorData.height

                it.fliph = onUndoRedoEvent.newConnectorData.flipH
                it.flipv = onUndoRedoEvent.newConnectorData.flipV

                it.rotAngle = onUndoRedoEvent.newConnectorData.rotation
                it.rotate = onUndoRedoEvent.newConnectorData.rotation.toInt()
            }.build()

            val shapeObjectBuilder = shapesList[onUndoRedoEvent.shapeIndex].toBuilder()
            // A nested builder of shapeObjectBuilder, so the edits below appear in
            // shapeObjectBuilder.build().
            val originalConnectorBuilder = shapeObjectBuilder.connectorBuilder

            originalConnectorBuilder.propsBuilder
                .setTransform(newTransform)
                .geomBuilder.presetBuilder.apply {
                    clearModifiers()
                    addAllModifiers(onUndoRedoEvent.newConnectorData.modifierList)
                }

            // Writes the ids and connection-point indices of the shapes the connector's start and
            // end attach to.
            originalConnectorBuilder.nvOPropsBuilder
                .nvODPropsBuilder.apply {
                    startBuilder.apply {
                        id = onUndoRedoEvent.newConnectorData.startConnectedConnectorInfo.shapeId
                        index =
                            onUndoRedoEvent.newConnectorData.startConnectedConnectorInfo.connectorIndex
                    }
                    endBuilder.apply {
                        id = onUndoRedoEvent.newConnectorData.endConnectedConnectorInfo.shapeId
                        index =
                            onUndoRedoEvent.newConnectorData.endConnectedConnectorInfo.connectorIndex
                    }
                }

            // The model is written first and the view then reads that same entry, so both hold one
            // object.
            shapesList[onUndoRedoEvent.shapeIndex] = shapeObjectBuilder.build()

            (slideRenderer.getShapeByID(
                onUndoRedoEvent.shapeId,
                true
            ) as ConnectorView).run {
                setShapeObject(shapesList[onUndoRedoEvent.shapeIndex])
                reRender()
            }
        } else if (onUndoRedoEvent is OnEventType.OnUndoRedoEvent.InsertSelectedShape) {

            // The view is inserted at the same index as the model entry, keeping view order and
            // list order aligned.
            slideRenderer.addViewToEditorContainer(
                shapeApi.getShapeView(onUndoRedoEvent.shapeObject),
                onUndoRedoEvent.shapeIndex
            )
            shapesList.add(onUndoRedoEvent.shapeIndex, onUndoRedoEvent.shapeObject)
        } else if (onUndoRedoEvent is OnEventType.OnUndoRedoEvent.DeleteSelectedShape) {

            // View and model entry are removed at the same index.
            slideRenderer.deleteViewFromEditorContainer(onUndoRedoEvent.shapeIndex)
            shapesList.removeAt(onUndoRedoEvent.shapeIndex)
        } else if (onUndoRedoEvent is OnEventType.OnUndoRedoEvent.UpdateSelectedShape) {

            // The !! throws NullPointerException when the renderer has no view at this index.
            slideRenderer.getShapeByIndex(onUndoRedoEvent.shapeIndex)!!.run {
                setShapeObject(onUndoRedoEvent.newShapeObject)
                reRender()
            }
            shapesList[onUndoRedoEvent.shapeIndex] = onUndoRedoEvent.newShapeObject
        }
    }

    /**
     * Snapshots the connector's stored geometry, preset, modifiers and end links as ConnectorData,
     * and adds an UpdateConnector event only when the given data differs from it.
     */
    private fun updateUndoRedoListWithConnectorData(
        undoRedoEventList: ArrayList<OnEventType.OnUndoRedoEvent>,
        shapeId: String,
        connectorData: ConnectorData,
    ) {

        val shapeIndex = getShapeIndex(shapeId)
        val connectorTransform = ShapeObjectUtil.getTransform(shapesList[shapeIndex])

        val oldConnectorData = ConnectorData(
            left = connectorTransform.pos.left,
            top = connectorTransform.pos.top,
            width = connectorTransform.dim.width,
            height = connectorTransform.dim.height,
            flipH = connectorTransform.fliph,
            flipV = connectorTransform.flipv,
            rotation = connectorTransform.rotAngle,
            presetType = shapesList[shapeIndex].connector.props.geom.preset.type.toString(),
            modifierList = shapesList[shapeIndex].connector.props.geom.preset.modifiersList,
            startConnectedConnectorInfo = ConnectedConnectorInfo(
                shapesList[shapeIndex].connector.nvOProps.nvODProps.start.id,
                shapesList[shapeIndex].connector.nvOProps.nvODProps.start.index
            ),
            endConnectedConnectorInfo = ConnectedConnectorInfo(
                shapesList[shapeIndex].connector.nvOProps.nvODProps.end.id,
                shapesList[shapeIndex].connector.nvOProps.nvODProps.end.index
            )
        )

        // The old snapshot is kept in the event next to the new data.
        if (isConnectorDataUpdated(oldConnectorData, connectorData)) {
            undoRedoEventList.add(
                OnEventType.OnUndoRedoEvent.UpdateConnector(
                    shapeId = shapeId,
                    shapeIndex = shapeIndex,
                    newConnectorData = connectorData,
                    oldConnectorData = oldConnectorData
                )
            )
        }
    }

    /**
     * Positions and sizes are compared after rounding to whole numbers, so sub-unit drift is
     * ignored: left 10.3 vs 10.4 both round to 10 (unchanged), 10.4 vs 10.6 give 10 vs 11
     * (changed). Flips and both rotation fields are compared exactly.
     */
    private fun isTransformUpdated(
        oldTransform: Transform,
        newTransform: Transform,
    ): Boolean {

        if (oldTransform.pos.left.roundToInt() != newTransform.pos.left.roundToInt()
            || oldTransform.pos.top.roundToInt() != newTransform.pos.top.roundToInt()
            || oldTransform.dim.width.roundToInt() != newTransform.dim.width.roundToInt()
            || oldTransform.dim.height.roundToInt() != newTransform.dim.height.roundToInt()
            || oldTransform.fliph != newTransform.fliph
            || oldTransform.flipv != newTransform.flipv
            || oldTransform.rotAngle != newTransform.rotAngle
            || oldTransform.rotate != newTransform.rotate
        ) {
            return true
        }
        return false
    }

    /**
     * A size difference counts as a change; otherwise elements are compared exactly in order, e.g.
     * [0.5, 0.25] vs [0.5, 0.3] differ at index 1. Two empty lists count as unchanged.
     */
    private fun isModifiersUpdated(
        oldModifiers: List<Float>,
        newModifiers: List<Float>,
    ): Boolean {

        if (oldModifiers.size != newModifiers.size) {
            return true
        }

        oldModifiers.forEachIndexed { index, fl ->
            if (fl.toFloat() != newModifiers[index].toFloat()) {
                return true
            }
        }

        return false
    }

    /**
     * Geometry uses the same rounding as isTransformUpdated. Rotation is not part of this
     * comparison, while preset type and both end links are compared exactly.
     */
    private fun isConnectorDataUpdated(
        oldConnectorData: ConnectorData,
        newConnectorData: ConnectorData,
    ): Boolean {

        if (oldConnectorData.left.roundToInt() != newConnectorData.left.roundToInt()
            || oldConnectorData.top.roundToInt() != newConnectorData.top.roundToInt()
            || oldConnectorData.width.roundToInt() != newConnectorData.width.roundToInt()
            || oldConnectorData.height.roundToInt() != newConnectorData.height.roundToInt()
            || oldConnectorData.flipH != newConnectorData.flipH
            || oldConnectorData.flipV != newConnectorData.flipV
        ) {
            return true
        }

        if (isModifiersUpdated(oldConnectorData.modifierList, newConnectorData.modifierList)) {
            return true
        }

        if (oldConnectorData.presetType != newConnectorData.presetType
            || oldConnectorData.startConnectedConnectorInfo.shapeId != newConnectorData.startConnectedConnectorInfo.shapeId
            || oldConnectorData.startConnectedConnectorInfo.connectorIndex != newConnectorData.startConnectedConnectorInfo.connectorIndex
            || oldConnectorData.endConnectedConnectorInfo.shapeId != newConnectorData.endConnectedConnectorInfo.shapeId
            || oldConnectorData.endConnectedConnectorInfo.connectorIndex != newConnectorData.endConnectedConnectorInfo.connectorIndex
        ) {
            return true
        }

        return false
    }

    /**
     * Replaces any earlier callback.
     */
    fun setSelectedShapesListCallback(selectedShapeListCallback: SelectedShapeListCallback) {
        this.selectedShapeListCallback = selectedShapeListCallback
    }

    /**
     * Renders a state with an empty selection set through OnTriggerNewState, so the callback is
     * also notified.
     */
    fun deSelectAllShapes() {
        performEvent(
            OnEventType.OnTriggerNewState(
                CreateSlideState.getSlideState(
                    "TEST",
                    emptySet(),
                    isSnapEnabled
                )
            )
        )
    }

    /**
     * The default index appends the shape after all existing ones.
     */
    fun insertNewShape(
        shapeObject: ShapeObject,
        shapeIndex: Int = shapesList.size,
    ) {
        val insertedUndoRedoEventList = listOf(
            OnEventType.OnUndoRedoEvent.InsertSelectedShape(
                shapeObject,
                shapeIndex
            )
        )
        // The view is added before the new state selects the shape's id, so the selected id
        // already has a view.
        insertedUndoRedoEventList.forEach {
            performEvent(it)
        }
        performEvent(
            OnEventType.OnTriggerNewState(
                CreateSlideState.getSlideState(
                    "TEST",
                    setOf(ShapeObjectUtil.getShapeId(shapeObject)),
                    isSnapEnabled
                )
            )
        )
        // Recorded as one operation holding a single insert event.
        undoRedoStore.newOperationPerformed(insertedUndoRedoEventList)
    }

    /**
     * Builds one delete event per selected index, each keeping the removed shape object, and
     * replays them in the order the renderer returns the indices.
     */
    fun deleteSelectedShapes() {

        val undoRedoEventList = ArrayList<OnEventType.OnUndoRedoEvent>()
        slideRenderer.indicesOfSelectedShapesList().forEach {
            undoRedoEventList.add(
                OnEventType.OnUndoRedoEvent.DeleteSelectedShape(
                    shapeObject = shapesList[it],
                    shapeIndex = it
                )
            )
        }
        undoRedoEventList.forEach {
            performEvent(it)
        }
        // Clears the selection once the selected shapes are gone.
        deSelectAllShapes()
        undoRedoStore.newOperationPerformed(undoRedoEventList)
    }

    // Replaces each selected shape with the shape of the same id in newShapesList.
    @Throws(ShapeIdMisMatchException::class, ShapeCountMisMatchException::class)
    fun updateSelectedShapes(
        newShapesList: List<ShapeObject>,
    ) {

        // Counts are checked first: with 2 shapes selected and 3 given,
        // ShapeCountMisMatchException(3, 2) is thrown.
        val selectedShapeIndicesList = slideRenderer.indicesOfSelectedShapesList()
        if (newShapesList.size != selectedShapeIndicesList.size) {
            throw ShapeCountMisMatchException(
                newShapesList.size,
                selectedShapeIndicesList.size
            )
        }

        val undoRedoEventList = ArrayList<OnEventType.OnUndoRedoEvent>()
        selectedShapeIndicesList.forEach { shapeIndex ->

            val selectedShapeId = ShapeObjectUtil.getShapeId(shapesList[shapeIndex])

            // If newShapesList repeats an id, firstOrNull takes the first shape with it.
            var existInNewShapesList = false
            val newExistingShapeObject =
                newShapesList.firstOrNull { ShapeObjectUtil.getShapeId(it) == selectedShapeId }
                    ?.also {
                        existInNewShapesList = true
                    }
            // Thrown while events are still being built, so nothing has been applied yet.
            if (!existInNewShapesList) {
                throw ShapeIdMisMatchException(selectedShapeId)
            }

            // The old object is kept in the event next to the replacement.
            undoRedoEventList.add(
                OnEventType.OnUndoRedoEvent.UpdateSelectedShape(
                    newShapeObject = newExistingShapeObject!!,
                    oldShapeObject = shapesList[shapeIndex],
                    shapeIndex = shapeIndex
                )
            )
        }

        // Only reached after every selected id was matched, so a thrown exception leaves views and
        // model unchanged.
        undoRedoEventList.forEach {
            performEvent(it)
        }
        undoRedoStore.newOperationPerformed(undoRedoEventList)
    }

    /**
     * Returned in the order the renderer reports the selected indices.
     */
    fun getSelectedShapesList(): List<ShapeObject> {
        val selectedShapesList = ArrayList<ShapeObject>()
        slideRenderer.indicesOfSelectedShapesList().forEach {
            selectedShapesList.add(shapesList[it])
        }
        return selectedShapesList
    }

    /**
     * Declared to throw EmptyStackException when the store has nothing to undo; the returned
     * events are replayed and the bounding box refreshed.
     */
    @Throws(EmptyStackException::class)
    fun performUndoOperation() {
        val eventList = undoRedoStore.performUndoOperation()
        eventList.forEach {
            performEvent(it)
        }
        performEvent(OnEventType.OnUpdateBBox)
    }

    /**
     * Same as performUndoOperation, but with the list the store returns for redo.
     */
    @Throws(EmptyStackException::class)
    fun performRedoOperation() {
        val eventList = undoRedoStore.performRedoOperation()
        eventList.forEach {
            performEvent(it)
        }
        performEvent(OnEventType.OnUpdateBBox)
    }
}
