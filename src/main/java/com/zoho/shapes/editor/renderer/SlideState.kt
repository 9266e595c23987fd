/*
 * Holds one immutable snapshot of slide editor state, with properties derived from it: selections,
 * highlights, view modes and toggles. Set-valued fields default to empty insertion-ordered sets.
 */
package com.zoho.shapes.editor.renderer

import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer

data class SlideState(
    val selectedShapesList: Set<String> = LinkedHashSet(),
    val cellSelectedList: Set<String> = LinkedHashSet(),
    val selectedInnerShapeID: String? = null,
    val isSnapEnabled: Boolean = true,
    val isGridVisible: Boolean = true,
    val contextPopupVisibility: SlidePopupVisibility = SlidePopupVisibility.Invisible,
    val pictureViewType: PictureViewType = PictureViewType.NormalMode,
    val scribbleStack: ScribbleStack = ScribbleStack(),
    val selectionType: SelectionType = SelectionType.Shape,
    val textSelection: TextSelection = TextSelection(),
    val currentSlideID:String? = null,
    val highlightedShapesList:Set<String> = LinkedHashSet(),
    val textHighlightList:Set<TextHighlight> = LinkedHashSet(),
    val shouldSlideBeShrunk: Boolean = false,
    val isAllowKeyboard: Boolean = false,
    val pathPreviewAnimList:Set<String> = LinkedHashSet(),
    val textUpdateType: TextUpdateType = TextUpdateType.UPDATE_TEXT_DIFF_MATCH,
) {
    /**
     * Evaluated once at construction, unlike the getters below; it stays correct because
     * pictureViewType is a val that cannot change.
     */
    val isPictureCropping = pictureViewType is PictureViewType.CropMode
    /**
     * Recomputed on each read from the last entry of the undo stack, so isScribbleMode also needs
     * that entry to be present.
     */
    val currentScribbledPath: ScribbleContainer.ScribbledData
        get() = scribbleStack.undoStack.last()!!
    val isScribbleMode: Boolean
        get() = currentScribbledPath.scribbleMode != ScribbleContainer.ScribbleMode.InvisibleMode

    /**
     * True exactly when cellSelectedList has at least one element.
     */
    val isCellSelected: Boolean
        get() = cellSelectedList.any { true }
}
