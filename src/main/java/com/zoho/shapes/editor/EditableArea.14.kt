package com.zoho.shapes.editor

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.Log
import android.widget.FrameLayout
import com.zoho.shapes.ShapeObjectProtos
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SelectionType
import com.zoho.shapes.editor.renderer.SlidePopupVisibility
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView

class EditableArea(context: Context, private var editorEventListener: EditorEventListener) : FrameLayout(context),
        ShapeEventListener, ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {

    companion object

    private val slideState = SlideState()

    private var currentSlideState: SlideState

    init {
        currentSlideState = SlideState()
    }

    override fun renderSlide(newState: SlideState, currentSlide : Boolean, updateFocus: Boolean) {

        // A state for a different slide is logged and dropped without touching this view.
        // getSlideID() throws if slideState has no currentSlideID.
        if(newState.currentSlideID != slideID) {
            Log.e("Illegal State Exception", "State with wrong SlideID")
            return
        }

        // The new state is stored before anything is applied, so helpers that read
        // currentSlideState, such as updateTextHighLight, see the new state.
        val oldState = currentSlideState
        currentSlideState = newState

        // A change in crop mode, the selected shapes, the selected cells or the inner shape each
        // redraws the selection, so one render may call updateSelectedShapes several times.
        if (newState.isPictureCropping != oldState.isPictureCropping) {
            updateSelectedShapes()
        }

        if (oldState.selectedShapesList != newState.selectedShapesList) {
            updateSelectedShapes()
        }

        if (oldState.cellSelectedList != newState.cellSelectedList) {
            updateSelectedShapes()
        }

        if (oldState.selectedInnerShapeID != newState.selectedInnerShapeID) {
            updateSelectedShapes()
        }

        if (oldState.isGridVisible != newState.isGridVisible) {
            setIsGridVisible(newState.isGridVisible)
        }

        if(oldState.isSnapEnabled != newState.isSnapEnabled) {
            setIsSnapEnable(newState.isSnapEnabled)
        }

        if (oldState.scribbleStack != newState.scribbleStack) {
            scribbleContainer.setScribbleMode(newState.isScribbleMode, scribbledPath = newState.currentScribbledPath, onPathUpdate = editorEventListener::updateScribbledPath)
        }

        if (oldState.contextPopupVisibility != newState.contextPopupVisibility) {
            when (val visibility = newState.contextPopupVisibility) {
                is SlidePopupVisibility.Invisible -> {
                    hidePopUp()
                }
                is SlidePopupVisibility.Visible -> {
                    restorePopUp(visibility.x, visibility.y, visibility.menuStyle)
                }
            }
        }

        if (oldState.selectionType != newState.selectionType) {
            when (newState.selectionType) {
                is SelectionType.Cursor -> {
                    // Focus is set only for exactly one selected shape and a range with 0 <= start
                    // <= end. A negative start skips focusing.
                    if (newState.selectedShapesList.size == 1 && newState.textSelection.startIndex <= newState.textSelection.endIndex && newState.textSelection.startIndex >=0) {
                        var selectedShapeId = newState.selectedShapesList.first()
                        val selectedShape = getShapeByID(selectedShapeId, true)
                        // For a table with a cell selected, focus and selection go to the first
                        // selected cell instead of the table.
                        if (selectedShape is TableView && newState.isCellSelected)
                            selectedShapeId = newState.cellSelectedList.first()

                        // The focus mode depends on whether the keyboard may be shown
                        val focus = if(newState.isAllowKeyboard) 1 else 3
                        (getShapeByID(selectedShapeId, true) as ShapeView).requestTextFocus(this, focus)
                        (getShapeByID(selectedShapeId, true) as ShapeView).textContainer.editText.updateTextSelection(newState.textSelection.startIndex, newState.textSelection.endIndex)
                    }
                }
                is SelectionType.Shape -> {
                    // Selection moved to the shape level, so any text focus is removed.
                    removeFocus()

                    // The hint is restored only when leaving the cursor on a single shape that is
                    // not a table.
                    if (oldState.selectedShapesList.isNotEmpty() && oldState.selectedShapesList.size == 1 && oldState.selectionType == SelectionType.Cursor()) {
                        val shapeId = oldState.selectedShapesList.first()
                        if (getShapeByID(shapeId, true) !is TableView)
                            (getShapeByID(shapeId, true) as ShapeView).textContainer.setHint()
                    }
                }
            }
        }

        if (oldState.highlightedShapesList != newState.highlightedShapesList) {
            updateHighlightedShapes()
        }


        if (oldState.textHighlightList != newState.textHighlightList) {
            updateTextHighLight()
        }

        // This runs on every render, not only when something changes. A non-empty range in one
        // shape sets the menu state from shouldSlideBeShrunk.
        if (newState.selectionType is SelectionType.Cursor && newState.textSelection.startIndex != newState.textSelection.endIndex && newState.selectedShapesList.size == 1) {
            var selectedShapeId = newState.selectedShapesList.first()
            val selectedShape = getShapeByID(selectedShapeId, true)
            if (selectedShape is TableView && newState.isCellSelected)
                selectedShapeId = newState.cellSelectedList.first()

            if (newState.shouldSlideBeShrunk) {
                (getShapeByID(selectedShapeId, true) as ShapeView).textContainer.editText.menuInflated()
            } else {
                (getShapeByID(selectedShapeId, true) as ShapeView).textContainer.editText.menuDeflated()
            }
        }

        if (updateFocus) {
            // first() throws on an empty selection, so updateFocus needs at least one selected
            // shape. Only tables get focus here, with mode 0.
            var selectedShapeId = newState.selectedShapesList.first()
            val selectedShape = getShapeByID(selectedShapeId, true)
            if (selectedShape is TableView) {
                if (newState.isCellSelected)
                    selectedShapeId = newState.cellSelectedList.first()
                (getShapeByID(selectedShapeId, true) as ShapeView).requestTextFocus(this, 0)
                (getShapeByID(selectedShapeId, true) as ShapeView).textContainer.editText.updateTextSelection(newState.textSelection.startIndex, newState.textSelection.endIndex)
            }
        }

        // Only the current slide receives autofit callbacks. Other slides have the listener
        // cleared.
        if(currentSlide) {
            updateAutofitListener(this)
        } else {
            updateAutofitListener(null)
        }
    }

    private fun updateAutofitListener(autoFitListener: ShapeView.AutoFitListener?) {
        // Children that are not ShapeView are skipped.
        for (index in 0 until editorContainer.childCount) {
            val view = editorContainer.getChildAt(index)
            if (view is ShapeView) {
                view.autoFitListener = autoFitListener
            }
        }
    }

    /**
     * Every text is re-rendered first, then the current highlight ranges are laid on top as spans.
     */
    private fun updateTextHighLight() {
        for (index in 0 until editorContainer.childCount) {
            val view = editorContainer.getChildAt(index) as BaseShapeView
            if(view is ShapeView) {
                view.textContainer.renderText()
            }
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a range out of the
        // highlight.
        currentSlideState.textHighlightList.forEach {
            (getShapeByID(it.shapeID, true) as ShapeView).textContainer.editText.editableText.setSpan(BackgroundColorSpan(Color.parseColor("#CCF57F17")), it.startIndex, it.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun updateBBox() {
        updateSelectedShapes()
        updateHighlightedShapes()
    }

    override fun getSlideID() = slideState.currentSlideID!!

    override fun applyAutoFitData(newHeightList: HashMap<String, Float>, newShapeObjects: HashMap<String, ShapeObjectProtos.ShapeObject>?, scaleMap: HashMap<String, Pair<Float, Float>>) {
        if(!newShapeObjects.isNullOrEmpty()) {
            // Null or empty maps are ignored. Only the first key is checked against the selection,
            // and HashMap iteration order decides which key that is.
            if(currentSlideState.selectedShapesList.contains(newShapeObjects.keys.first())) {
                editorEventListener.applyAutoFitData(newHeightList, newShapeObjects, scaleMap)
            }
        }
    }

}
