/*
 * Describes a text range highlighted inside one shape, by index.
 */
package com.zoho.shapes.editor.renderer

data class TextHighlight(
    val shapeID: String = "",
    val startIndex: Int = -1,
    val endIndex: Int = -1,
)
