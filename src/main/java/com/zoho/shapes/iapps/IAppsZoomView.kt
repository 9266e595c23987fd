/*
 * A FrameLayout that satisfies ITalkToZoomView without doing any zooming. Most callbacks do
 * nothing or return null, and the scale is fixed at 1. Positions are read in window coordinates.
 * The slide's top-left comes from the editor container of an EditableArea child, so that child
 * must be attached and laid out before getSlideLeftTop gives a real position.
 */
package com.zoho.shapes.iapps

import android.content.Context
import android.graphics.PointF
import android.view.ActionMode
import android.widget.FrameLayout
import com.zoho.shapes.editor.EditableArea
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.view.DragSelectionView

class IAppsZoomView(context: Context) : FrameLayout(context), ITalkToZoomView {

    /**
     * The empty overrides that follow keep the interface satisfied while this view performs no
     * scrolling, zooming or menu handling.
     */
    override fun updateViewOnKeyStroke(cursorPosition: Array<Float>) {}

    override fun getScribbleContainer(): ScribbleContainer? = null

    override fun setZoomViewListener(zoomViewListener: ZoomViewListener) {}

    override fun startZoomViewActionMode(callback: ActionMode.Callback): ActionMode? = null

    override fun getDragSelectionView(): DragSelectionView? = null

    override fun onDeleteViewUpdateLayout() {}

    override fun startZoom() {}

    override fun endZoom() {}

    override fun resetSlide() {}

    override fun scrollToMakeVisible(rawX: Float, rawY: Float) {}

    override fun onShapeRemoveTextFocus() {}

    override fun onShapeDoubleTap(rawX: Float, rawY: Float) {}

    override fun updateMenuState(menuVisible: Boolean) {}

    override fun getZoomScale(): Float = getZoomScaleValue()

    /**
     * Converts the integer window position of the editor container to floats; for example (120,
     * 40) becomes (120f, 40f).
     */
    override fun getSlideLeftTop(): PointF {
        val location = getEditorContainerLocation()
        return PointF(location[0].toFloat(), location[1].toFloat())
    }

    /**
     * A constant 1f, so getZoomScale always reports an unscaled view.
     */
    fun getZoomScaleValue() = 1f

    override fun getLocation(): IntArray {
        val screenLocation = intArrayOf(0, 0)
        getLocationInWindow(screenLocation)
        return screenLocation
    }

    override fun getEditorContainerLocation(): IntArray {
        val screenLocation = intArrayOf(0, 0)
        // Every EditableArea child overwrites the same array, so with several of them the last one
        // wins; with none the result stays (0, 0).
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child is EditableArea) {
                child.editorContainer.getLocationInWindow(screenLocation)
            }
        }
        return screenLocation
    }
}
