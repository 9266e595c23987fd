/*
 * Declares what a slide renderer offers: finding shape and anchor views by index or ID, rendering
 * a new slide state, routing view events, and adding or removing views in the editor and anchor
 * containers.
 */
package com.zoho.shapes.editor.renderer

import com.zoho.shapes.editor.ViewEventType
import com.zoho.shapes.view.AnchorView
import com.zoho.shapes.view.BaseShapeView

interface SlideRenderer {

    fun getShapeByIndex(shapeIndex: Int): BaseShapeView?

    fun getAnchorByIndex(shapeIndex: Int): AnchorView?

    fun getShapeByID(selectedShapeID: String, findInHierarchy: Boolean): BaseShapeView?

    fun getAnchorById(selectedShapeID: String): AnchorView?

    fun getCurrentSlideScale(): Float

    /**
     * When callers omit updateFocus it defaults to false.
     */
    fun renderSlide(newState: SlideState, currentSlide: Boolean, updateFocus: Boolean = false)

    fun changeFocusCursorToShape()

    fun getSlideID(): String

    fun handleEvent(viewEventType: ViewEventType)

    fun getEditorContainerLocationOnScreen(): IntArray

    fun addViewToAnchorContainer(anchorView: AnchorView, shapeIndex: Int)

    fun addViewToEditorContainer(shapeView: BaseShapeView, shapeIndex: Int)

    /**
     * Overloaded with the next method: a view can be removed either by its shape index or by
     * passing the view itself.
     */
    fun deleteViewFromEditorContainer(shapeIndex: Int)

    fun deleteViewFromEditorContainer(shapeView: BaseShapeView)

    fun addInnerViewToParentView(innerShapeView: BaseShapeView, innerShapeIndex: Int, parentShapeView: BaseShapeView)

    fun updateMenuState(isMenuVisible: Boolean)

    fun updateHighlightedShapes()

    fun indicesOfSelectedShapesList(): MutableList<Int>

    fun updateBBox()
}
