/*
 * Keeps two stacks of event lists. A new operation pushes a copy onto the undo stack and empties
 * the redo stack. Undo moves the top list to redo and returns it inverted. Redo moves it back and
 * returns it unchanged. Both stacks therefore hold lists in forward form only, and one list
 * shuttles between them. Undoing or redoing with an empty stack throws EmptyStackException to the
 * caller.
 */
package com.zoho.shapes.iapps

import java.util.EmptyStackException
import java.util.Stack

/**
 * The undo and redo stacks of the iApps editor. Each entry is the list of events of one user
 * operation; undo hands back their inverses in reverse order, redo the events again.
 */
class UndoRedoStore {
    private val undoStack = Stack<List<OnEventType.OnUndoRedoEvent>>()
    private val redoStack = Stack<List<OnEventType.OnUndoRedoEvent>>()

    fun newOperationPerformed(eventList: List<OnEventType.OnUndoRedoEvent>) {
        // The copy keeps later changes to the caller's list out of the stored entry.
        undoStack.push(ArrayList(eventList))
        // Redo history is dropped because it branched from a state this operation replaces.
        redoStack.clear()
    }

    @Throws(EmptyStackException::class)
    fun performUndoOperation(): List<OnEventType.OnUndoRedoEvent> {
        // pop comes before push, so an empty stack throws before redoStack is touched.
        val eventList = undoStack.pop()
        redoStack.push(eventList)
        // Reversed so the last event is undone first: [insert A, move A] returns [inverse of move
        // A, delete A].
        return eventList.reversed().map { inverse(it) }
    }

    @Throws(EmptyStackException::class)
    fun performRedoOperation(): List<OnEventType.OnUndoRedoEvent> {
        val eventList = redoStack.pop()
        undoStack.push(eventList)
        return eventList
    }

    /**
     * The when has no else, so the compiler requires every OnUndoRedoEvent subtype to appear here.
     * Update events are rebuilt with old and new passed in that order. Insert and delete turn into
     * each other with the same shape object and index.
     */
    private fun inverse(event: OnEventType.OnUndoRedoEvent): OnEventType.OnUndoRedoEvent = when (event) {
        is OnEventType.OnUndoRedoEvent.UpdateShapeTransform -> OnEventType.OnUndoRedoEvent.UpdateShapeTransform(
            event.shapeId, event.shapeIndex, event.oldTransform, event.newTransform
        )
        is OnEventType.OnUndoRedoEvent.UpdateShapeModifiers -> OnEventType.OnUndoRedoEvent.UpdateShapeModifiers(
            event.shapeId, event.shapeIndex, event.oldModifiersList, event.newModifiersList
        )
        is OnEventType.OnUndoRedoEvent.UpdateConnector -> OnEventType.OnUndoRedoEvent.UpdateConnector(
            event.shapeId, event.shapeIndex, event.oldConnectorData, event.newConnectorData
        )
        is OnEventType.OnUndoRedoEvent.InsertSelectedShape ->
            OnEventType.OnUndoRedoEvent.DeleteSelectedShape(event.shapeObject, event.shapeIndex)
        is OnEventType.OnUndoRedoEvent.DeleteSelectedShape ->
            OnEventType.OnUndoRedoEvent.InsertSelectedShape(event.shapeObject, event.shapeIndex)
        is OnEventType.OnUndoRedoEvent.UpdateSelectedShape -> OnEventType.OnUndoRedoEvent.UpdateSelectedShape(
            event.oldShapeObject, event.newShapeObject, event.shapeIndex
        )
    }
}
