package com.zoho.shapes.editor

import android.content.Context
import android.widget.FrameLayout
import com.orhanobut.logger.Logger
import com.zoho.collaboration.CollaborationProtos
import com.zoho.shapes.AutoFitProtos
import com.zoho.shapes.ShapeNodeTypeProtos
import com.zoho.shapes.ShapeObjectProtos
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxNewConnectorView
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListener
import com.zoho.shapes.iapps.OnEventType
import com.zoho.shapes.text.FilterData
import com.zoho.shapes.util.Constants
import com.zoho.shapes.util.ShapeObjectUtil
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView

/**
 * Bridges view-level callbacks from bounding boxes, tables and text into editor events.
 * connectorPointsMap, currentSlideState, editorEventListener and iTalkToZoomView are lateinit, so
 * they must be assigned before any callback fires.
 */
class EditableArea(context: Context) : FrameLayout(context), ShapeEventListener,
    ZoomViewListener,
    SlideRenderer, ShapeView.AutoFitListener {

    private lateinit var connectorPointsMap: ConnectorPointsMap

    private lateinit var currentSlideState: SlideState

    private lateinit var editorEventListener: EditorEventListener

    private lateinit var iTalkToZoomView: ITalkToZoomView

    private var iAppsEventListener: IAppsEventListener? = null

    override fun onBBoxModifiersBeingResized(shapeID: String, modifierList: ArrayList<Float>) {
        editorEventListener.onShapeModifiersBeingResized(shapeID, modifierList)
        // A bbox must be registered for this shape id, or the !! throws.
        val bboxTemp = bboxContainer.getBboxByID(shapeID)!!
        // Connector points are refreshed only for bboxes that are not BBoxNewConnectorView.
        // Connectors attached to the shape are then moved to match the new modifiers.
        if (bboxTemp !is BBoxNewConnectorView) {
            connectorPointsMap.updateShapeModifiers(shapeID, modifierList)
            fakeUpdateConnectedConnectors()
        }
        // iApps receives the in-progress values as a fake update. The final values are sent on
        // resize end.
        iAppsEventListener?.let {
            it.performEvent(
                OnEventType.OnFakeUpdate.UpdateShapeModifiers(
                    shapeID, modifierList
                )
            )
        }
    }

    override fun onBBoxModifiersResizeEventEnded(
        shapeID: String?,
        modifiersList: ArrayList<Float>?
    ) {
        editorEventListener.onShapeModifiersUpdated(
            shapeID,
            modifiersList,
            getUpdatedConnectorData()
        )
        // getUpdatedConnectorData is called separately for the editor and for iApps. When an iApps
        // listener is set, shapeID and modifiersList must be non-null.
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

    override val editorScale: Float get() = iTalkToZoomView.getZoomScale()

    override fun onKeyboardStateChanged(resultCode: Int) =
        editorEventListener.onKeyboardStateChanged(resultCode)

    override fun scrollOnTextCursorFocus(rawX: Float, rawY: Float) =
        iTalkToZoomView.scrollToMakeVisible(rawX, rawY)

    override fun onModifiersChange(shapeID: String, modifierList: ArrayList<Float>) {
        editorEventListener.onConnectorModifierUpdated(shapeID, modifierList)
    }

    override fun onBboxEventEnded(shapeID: String, transform: TransformProtos.Transform) {
        onShapeEventEnded(shapeID, true)
    }

    override fun onBBoxConnectorModified(
        shapeID: String,
        transform: TransformProtos.Transform?,
        modifierList: ArrayList<Float>?
    ) {
        // Transform and modifierList are declared nullable but must be non-null here.
        onConnectorModified(shapeID, transform!!, modifierList!!)
        // After the connector is modified, its bbox is re-rendered from the connector view so the
        // handles match the new geometry.
        getShapeByID(shapeID, true)?.let { shape ->
            if (shape is ConnectorView) {
                (bboxContainer.getBboxByID(shapeID) as? BBoxConnectorView)?.reRender(
                    shape
                )
            }
        }
    }

    override fun onBBoxLongPress(shapeID: String) {
        // Every bbox and table event needs a current slide id, or the !! throws.
        editorEventListener.onEventTriggered(
            ViewEventType.BBox.LongPressDown(
                shapeID,
                slideID = currentSlideState.currentSlideID!!
            )
        )
    }

    override fun onBBoxSingleTapConfirmed(shapeID: String) {
        editorEventListener.onEventTriggered(
            ViewEventType.BBox.SingleTapConfirmed(
                shapeID,
                slideID = currentSlideState.currentSlideID!!
            )
        )
    }

    override fun onBBoxDoubleTap(rawX: Float, rawY: Float, shapeID: String) {
        editorEventListener.onEventTriggered(
            ViewEventType.BBox.DoubleTapConfirmed(
                rawX, rawY, shapeID,
                slideID = currentSlideState.currentSlideID!!
            )
        )
    }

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
                slideID = currentSlideState.currentSlideID!!
            )
        )
    }

    override fun onTableEditActions(index: Int, type: Constants.TableEditActions) {
        editorEventListener.onEventTriggered(
            ViewEventType.Table.TableEditActions(
                type,
                slideID = currentSlideState.currentSlideID!!
            )
        )
    }

    override fun onTableStateChange(shapeID: String) {
        editorEventListener.onEventTriggered(
            ViewEventType.Table.CornerBoxTap(
                shapeID,
                slideID = currentSlideState.currentSlideID!!
            )
        )
    }

    override fun onTableMove(viewEventType: ViewEventType) {
        editorEventListener.onEventTriggered(viewEventType)
    }

    override fun onCellList(shapeID: String, cellList: List<String>) {
        editorEventListener.onEventTriggered(
            ViewEventType.Table.AddCellCellSelectedList(
                shapeID,
                cellList = cellList,
                slideID = currentSlideState.currentSlideID!!
            )
        )
    }

    override fun filter(
        attachedShapeView: ShapeView,
        filterData: FilterData
    ): CharSequence? {
        Logger.d(
            "start ${filterData.start}  end  ${filterData.end}  " +
                    "dStart  ${filterData.dStart}   dEnd   ${filterData.dEnd}  " +
                    "char  ${filterData.source}   " +
                    "destText   ${filterData.destString}"
        )
        // Scrolling to the cursor runs before the early return, so even a keystroke with empty
        // source and destination ranges keeps the cursor in view.
        val cursorPosition = attachedShapeView.textContainer.cursorPosition
        if (cursorPosition != null) {
            iTalkToZoomView.updateViewOnKeyStroke(cursorPosition)
        }

        // Both ranges are empty, so there is nothing to turn into text actions and no listener is
        // called.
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
        // Each action carries a built snapshot of the edited object. For a table cell it is the
        // whole graphic frame, with the cell named through childShapeID.
        val shapeObject = ShapeObjectProtos.ShapeObject.newBuilder()
        val autoFitType: AutoFitProtos.AutoFit.AutoFitType
        val textActionList = ArrayList<TextAction>()
        val parent = attachedShapeView.parent
        val isTable = parent is TableView
        if (isTable) {
            shapeObject.setType(ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME)
            val tableView = parent as TableView
            shapeObject.setGraphicframe(
                tableView.getGraphicFrame()
            )
            autoFitType = ShapeObjectUtil.getAutoFitType(shapeObject.build())
            // The table is flagged to re-render text and told which cell is being edited before
            // the actions are sent.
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
        // The new text is longer. If it begins with the replaced text, only the extra tail is sent
        // as an INSERT. Example: "ab" at dStart 5 replaced by "abc" (start 0, end 3) gives INSERT
        // "c" at 7..7.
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
                // Reached only when the prefixes differ. The whole old range is deleted, then the
                // whole new text is inserted at dStart.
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
                    // The INSERT comes after the DELETE and uses dStart for both ends, so its
                    // offset refers to the text once the old range is gone.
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
            // A plain deletion, such as a backspace, has an empty source. Example: removing "x" at
            // 4 gives a single DELETE of 4..5.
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
                // The new text is a prefix of the old, so only the trailing part is deleted.
                // Example: "hello" at 0..5 replaced by "hel" (start 0, end 3) gives DELETE "lo" at
                // 3..5.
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
            // Replacing text with an identical string adds no actions, but the listener below is
            // still called with the empty list.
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
        // Table cell edits and plain shape edits go to separate listener callbacks. Both always
        // receive the list, even when it is empty.
        if (isTable) {
            editorEventListener.onTableTextModified(textActionList)
        } else {
            editorEventListener.onTextModified(textActionList)
        }
        // Always returns null, whatever actions were produced.
        return null
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) =
        editorEventListener.onTextSelectionChanged(selStart, selEnd)

    /**
     * If the cut text belongs to a table cell, the parent table is flagged to re-render text and
     * that cell is selected before the cut is forwarded.
     */
    override fun onTextCut(textAction: TextAction) {
        val shapeID = textAction.shapeID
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

    override fun onTextPaste(selStart: Int, selEnd: Int, shapeView: ShapeView) {
        // Same table cell handling as for cut, applied before the paste is forwarded.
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

}
