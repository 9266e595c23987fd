package com.zoho.shapes.editor.renderer

/**
 * How a shape's changed text is brought onto its view when the slide is rendered again.
 */
enum class TextUpdateType {
    UPDATE_TEXT_DIFF_MATCH
}
