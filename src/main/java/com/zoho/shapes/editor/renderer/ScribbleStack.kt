/*
 * Holds paired undo and redo stacks of scribbled data.
 */
package com.zoho.shapes.editor.renderer

import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer
import java.util.Stack

data class ScribbleStack(
    val undoStack: Stack<ScribbleContainer.ScribbledData> = Stack(),
    val redoStack: Stack<ScribbleContainer.ScribbledData> = Stack()
) {
    init {
        // An empty undo stack gets an invisible-mode entry on construction, so it always starts
        // with at least one base item.
        if (undoStack.size == 0) {
            undoStack.push(ScribbleContainer.ScribbledData(scribbleMode = ScribbleContainer.ScribbleMode.InvisibleMode))
        }
    }
}
