package com.zoho.shapes.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.widget.EditText
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.renderer.TextUpdateType

/**
 * The text of a shape. It is laid out by TextRender from the shape's text body; while the shape is
 * edited, typing, selection and clipboard actions go to editTextActionListener.
 */
class ShapeEditText(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    val textDraw: ShapeView.TextDraw
) : EditText(context, attrs, defStyleAttr) {

    var editTextActionListener: ShapeEventListener? = null
    private var isMenuInflated = false

    /** The editor's zoom, by which screen distances are divided to reach the text's own. */
    val editorScale: Float
        get() = editTextActionListener?.editorScale ?: 1f

    /**
     * Puts text in place of [start, end) and touches only the part that differs, so spans on the
     * unchanged head and tail stay.
     */
    fun updateText(start: Int, end: Int, text: CharSequence, textUpdateType: TextUpdateType) {
        val editable: Editable = editableText
        val old = editable.subSequence(start, end).toString()
        val new = text.toString()
        var prefix = 0
        while (prefix < old.length && prefix < new.length && old[prefix] == new[prefix]) prefix++
        var suffix = 0
        while (suffix < old.length - prefix && suffix < new.length - prefix &&
            old[old.length - 1 - suffix] == new[new.length - 1 - suffix]
        ) suffix++
        editable.replace(start + prefix, end - suffix, text, prefix, text.length - suffix)
    }

    /** The shape view this text belongs to. */
    fun getParentShapeView(editText: ShapeEditText): ShapeView {
        var view = editText.parent
        while (view !is ShapeView) view = view.parent
        return view
    }

    /** Takes focus with the cursor at the character under the screen point. */
    fun setFocusAt(rawX: Float, rawY: Float) {
        val location = IntArray(2)
        getLocationOnScreen(location)
        isFocusableInTouchMode = true
        requestFocus()
        setSelection(getOffsetForPosition((rawX - location[0]) / editorScale, (rawY - location[1]) / editorScale))
    }

    fun updateTextSelection(startIndex: Int, endIndex: Int) {
        val length = editableText.length
        setSelection(startIndex.coerceIn(0, length), endIndex.coerceIn(0, length))
    }

    fun menuInflated() {
        isMenuInflated = true
    }

    fun menuDeflated() {
        isMenuInflated = false
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        editTextActionListener?.onSelectionChanged(selStart, selEnd)
    }
}
