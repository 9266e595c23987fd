package com.zoho.shapes.editor.perceiver

import com.zoho.shapes.editor.TextAction
import com.zoho.shapes.editor.ViewEventType
import com.zoho.shapes.text.FilterData
import com.zoho.shapes.view.ShapeView

/**
 * What the shape views on the editable surface report: the gestures on their boxes and the
 * typing, selection and clipboard actions in their text.
 */
interface ShapeEventListener : BBoxEventListener {
    val editorScale: Float
    fun onTextTouch()
    fun onKeyboardStateChanged(resultCode: Int)
    fun scrollOnTextCursorFocus(rawX: Float, rawY: Float)
    fun filter(attachedShapeView: ShapeView, filterData: FilterData): CharSequence?
    fun onSelectionChanged(selStart: Int, selEnd: Int)
    fun onTextCut(textAction: TextAction)
    fun onTextCopy(selStart: Int, selEnd: Int)
    fun onTextPaste(selStart: Int, selEnd: Int, shapeView: ShapeView)
    fun textFormat()
    fun onEventTriggered(viewEventType: ViewEventType)
}
