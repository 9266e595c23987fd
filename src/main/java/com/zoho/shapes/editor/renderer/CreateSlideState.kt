package com.zoho.shapes.editor.renderer

/**
 * Builds the first state of a slide laid out for editing.
 */
object CreateSlideState {
    fun getSlideState(slideId: String, selectedShapes: Set<String>, isSnapEnabled: Boolean): SlideState =
        SlideState(selectedShapesList = LinkedHashSet(selectedShapes), isSnapEnabled = isSnapEnabled, currentSlideID = slideId)
}
