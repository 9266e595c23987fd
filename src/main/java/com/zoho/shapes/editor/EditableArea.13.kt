package com.zoho.shapes.editor

import android.content.Context
import android.graphics.RectF
import android.os.Build
import android.view.ActionMode
import android.view.View
import android.widget.FrameLayout
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SelectionType
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListener
import com.zoho.shapes.iapps.OnEventType
import com.zoho.shapes.view.AnchorView
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.ShapeView

/**
 * Frame layout that turns shape, table and slide gestures into editor, zoom and drag-selection
 * actions, and exposes its editor and anchor containers through SlideRenderer.
 */
class EditableArea(context: Context) : FrameLayout(context), ShapeEventListener,
    ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {

    private var iAppsEventListener: IAppsEventListener? = null
    private var isShapeEditing: Boolean = false

    private lateinit var editorEventListener: EditorEventListener
    private lateinit var iTalkToZoomView: ITalkToZoomView
    private lateinit var currentSlideState: SlideState

    override fun handleEvent(viewEventType: ViewEventType) {
        when (viewEventType) {
            is ViewEventType.None -> {
                // Do  nothing here
            }
            is ViewEventType.Anchor.Down -> {
                // Stops ancestors from intercepting the rest of this gesture.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            is ViewEventType.Shape.Down -> {
                parent.requestDisallowInterceptTouchEvent(true)
                isShapeEditing = true
            }
            is ViewEventType.Shape.SingleTapUp -> {
                // If cursor is already inside shape, when tapped up, cursor will change its location
                when (currentSlideState.selectionType) {
                    is SelectionType.Select -> {
                        // Do Nothing
                    }
                    is SelectionType.Cursor -> {
                        setFocusAndZoomToCursorLocation(
                            getShapeByID(viewEventType.id, true),
                            viewEventType.rawX,
                            viewEventType.rawY
                        )
                    }
                }
            }
            is ViewEventType.Shape.ZoomBegin -> {
                iTalkToZoomView.startZoom()
                // Interception is allowed again once zooming starts, so ancestors can take the
                // pinch.
                parent.requestDisallowInterceptTouchEvent(false)
            }
            is ViewEventType.Shape.ZoomEnd -> {
                iTalkToZoomView.endZoom()
            }
            is ViewEventType.Shape.ResetShapeTouchListener -> {
                currentSlideState.selectedShapesList.forEach {
                    // Every selected id must resolve to a shape or this throws; only group shapes
                    // get a new touch listener.
                    when (val selectedShape = getShapeByID(it, false)!!) {
                        is GroupShapeView -> {
                            editorContainer.addNewShapeTouchListener(selectedShape)
                        }
                    }
                }
            }
            is ViewEventType.Shape.Move -> {
                parent.requestDisallowInterceptTouchEvent(true)
                when {
                    /*
                    * The selected inner shape is moved by itself, unless its base parent is a smart element.
                    * Any other move is applied to the base parent shape.
                    */
                    (currentSlideState.selectedInnerShapeID != null
                            && viewEventType.id == currentSlideState.selectedInnerShapeID) -> {
                        // An inner shape of a smart element cannot be moved: return leaves
                        // handleEvent with nothing moved. The base parent id must be non-null and
                        // belong to a GroupShapeView, or this throws.
                        when {
                            (getShapeByID(viewEventType.baseParentShapeId!!, true)
                                    as GroupShapeView).isSmartElement -> return // skip processing
                            else -> onShapeMove(
                                viewEventType.id,
                                viewEventType.diffX,
                                viewEventType.diffY,
                                false
                            )
                        }
                    }
                    else -> onShapeMove(
                        viewEventType.baseParentShapeId ?: viewEventType.id,
                        viewEventType.diffX,
                        viewEventType.diffY
                    )
                }
            }
            is ViewEventType.Shape.Rotate -> {
                parent.requestDisallowInterceptTouchEvent(true)
                onShapeRotate(
                    viewEventType.baseParentShapeId ?: viewEventType.id,
                    viewEventType.angle,
                    viewEventType.rotationalAnglePoint
                )
            }
            is ViewEventType.Shape.Up -> {
                // Same target rule as Move, so the end event goes to the shape that was actually
                // moved.
                val id =
                    if (currentSlideState.selectedInnerShapeID != null && viewEventType.id == currentSlideState.selectedInnerShapeID) {
                        viewEventType.id
                    } else {
                        viewEventType.baseParentShapeId ?: viewEventType.id
                    }
                onShapeEventEnded(id, false)
                isShapeEditing = false
            }
            is ViewEventType.Table.SingleTapUp -> {
                // If cursor is already inside table, when tapped up, cursor will change its location
                when (currentSlideState.selectionType) {
                    is SelectionType.Select -> {
                        // Do Nothing
                    }
                    is SelectionType.Cursor -> {
                        setFocusAndZoomToCursorLocation(
                            getShapeByID(viewEventType.childId, true),
                            viewEventType.rawX,
                            viewEventType.rawY
                        )
                    }
                }
            }
            is ViewEventType.Table.DoubleTapConfirmed -> {
                // Unlike a shape double tap, a table double tap also marks editing as started.
                isShapeEditing = true
                setFocusAndZoomToCursorLocation(
                    getShapeByID(viewEventType.childId, true),
                    viewEventType.rawX,
                    viewEventType.rawY
                )
            }
            is ViewEventType.Shape.DoubleTapConfirmed -> {
                setFocusAndZoomToCursorLocation(
                    getShapeByID(viewEventType.id, true),
                    viewEventType.rawX,
                    viewEventType.rawY
                )
            }
            is ViewEventType.BBox.DoubleTapConfirmed -> {
                setFocusAndZoomToCursorLocation(
                    getShapeByID(viewEventType.id, true),
                    viewEventType.rawX,
                    viewEventType.rawY
                )
            }
            is ViewEventType.Slide.DoubleTapConfirmed -> {
                reDrawBBox()
            }
            is ViewEventType.Slide.LongPressDown -> {
                dragEventSelection(0, viewEventType.x, viewEventType.y)
            }
            is ViewEventType.Slide.LongPressAndDrag -> {
                dragEventSelection(1, viewEventType.x, viewEventType.y)
            }
            is ViewEventType.Slide.LongPressDragUp -> {
                dragEventSelection(2, viewEventType.x, viewEventType.y)
            }
            is ViewEventType.Slide.DragSelectionDown -> {
                iTalkToZoomView.getDragSelectionView().onDragEvent(
                    0,
                    viewEventType.x,
                    viewEventType.y
                )
            }
            is ViewEventType.Slide.DragSelectionMove -> {
                iTalkToZoomView.getDragSelectionView().onDragEvent(
                    1,
                    viewEventType.x,
                    viewEventType.y
                )
            }
            is ViewEventType.Slide.DragSelectionUp -> {
                iTalkToZoomView.getDragSelectionView().onDragEvent(
                    2,
                    viewEventType.x,
                    viewEventType.y
                )
            }
            is ViewEventType.Slide.ZoomEnd -> reDrawBBox()
        }
    }

    private fun setFocusAndZoomToCursorLocation(shape: BaseShapeView?, rawX: Float, rawY: Float) {
        // Anything other than a ShapeView, including null, is ignored.
        when (shape) {
            is ShapeView -> {
                shape.textContainer.editText.setFocusAt(rawX, rawY)
                onSelectionChanged(
                    shape.textContainer.editText.selectionStart,
                    shape.textContainer.editText.selectionEnd
                )
                // The double-tap callback runs only when a cursor position exists after focusing.
                shape.textContainer.cursorPosition?.let {
                    onShapeDoubleTap(it)
                }
            }
        }
    }

    private fun hidePopUp() {
        // popupActionMode is lateinit, so reading it before the first assignment would throw; the
        // menu is cleared before the mode is finished.
        if (::popupActionMode.isInitialized) {
            popupActionMode.menu.clear()
            popupActionMode.finish()
        }
    }

    /**
     * Codes 0, 1 and 2 are down, move and up, matching the codes passed to onDragEvent; any other
     * code does nothing, and every step is skipped while no slide is current.
     */
    private fun dragEventSelection(dragEventType: Int, x: Float, y: Float) {
        val dragSelectionView = iTalkToZoomView.getDragSelectionView()
        when (dragEventType) {
            0 // Down
            -> {
                if (currentSlideState.currentSlideID != null) {
                    editorEventListener.onEventTriggered(
                        ViewEventType.Slide.DragSelectionDown(
                            x, y,
                            currentSlideState.currentSlideID!!
                        )
                    )
                }
            }
            1 // Move
            -> {
                if (currentSlideState.currentSlideID != null) {
                    editorEventListener.onEventTriggered(
                        ViewEventType.Slide.DragSelectionMove(
                            x, y,
                            currentSlideState.currentSlideID!!
                        )
                    )
                }
            }
            2 // Up
            -> {
                if (currentSlideState.currentSlideID != null) {
                    // A set, so each shape id is reported once; the Up event is still sent when
                    // the set stays empty.
                    val idSet = mutableSetOf<String>()
                    val originalDragSelectionViewLocation = intArrayOf(0, 0)
                    dragSelectionView.getLocationOnScreen(originalDragSelectionViewLocation)
                    val zoomScale = iTalkToZoomView.getZoomScale()
                    val viewRect = RectF()
                    val containerViewsCount = editorContainer.childCount
                    // Copy of the drag rect moved into screen coordinates so it can be compared
                    // with the children's getLocationOnScreen positions; a rect (10,10,50,50) in a
                    // view at (100,200) becomes (110,210,150,250).
                    val dragSelectionRect = RectF(dragSelectionView.rectF).apply {
                        this.offset(
                            originalDragSelectionViewLocation[0].toFloat(),
                            originalDragSelectionViewLocation[1].toFloat()
                        )
                    }
                    val originalViewLocation = intArrayOf(0, 0)
                    for (i in 0 until containerViewsCount) {
                        with(editorContainer.getChildAt(i) as BaseShapeView) {
                            when (this) {
                                is GroupShapeView -> {
                                    // Smart-element groups are never picked up by drag selection.
                                    if (!this.isSmartElement) {
                                        this.getLocationOnScreen(originalViewLocation)
                                        viewRect.left = originalViewLocation[0].toFloat()
                                        viewRect.top = originalViewLocation[1].toFloat()
                                        // Width and height are the unscaled layout size, so they
                                        // are multiplied by the zoom scale; a child at x 40 with
                                        // width 200 at scale 1.5 gets right 40 + 300 = 340.
                                        viewRect.right =
                                            originalViewLocation[0].toFloat() + (width.toFloat() * zoomScale)
                                        viewRect.bottom = originalViewLocation[1] + (height.toFloat() * zoomScale)
                                        // intersect overwrites viewRect with the overlap, which is
                                        // harmless because all four edges are reset for the next
                                        // child; rects that only share an edge do not count.
                                        val intersects = viewRect.intersect(dragSelectionRect)
                                        if (intersects) {
                                            idSet.add(shapeId)
                                        }
                                    }
                                    Unit // return type of this block should be unit instead of Boolean
                                }
                                else -> {
                                    this.getLocationOnScreen(originalViewLocation)
                                    viewRect.left = originalViewLocation[0].toFloat()
                                    viewRect.top = originalViewLocation[1].toFloat()
                                    viewRect.right =
                                        originalViewLocation[0].toFloat() + (width.toFloat() * zoomScale)
                                    viewRect.bottom = originalViewLocation[1] + (height.toFloat() * zoomScale)
                                    val intersects = viewRect.intersect(dragSelectionRect)
                                    if (intersects) {
                                        idSet.add(shapeId)
                                    }
                                }
                            }
                        }
                    }
                    editorEventListener.onEventTriggered(
                        ViewEventType.Slide.DragSelectionUp(
                            x, y, idSet,
                            currentSlideState.currentSlideID!!
                        )
                    )
                }
            }
        }
    }

    private fun getActionMode(firstShape: View, callback1: ActionMode.Callback): ActionMode? {
        // TYPE_FLOATING needs API 23; older versions fall back to the default action mode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            firstShape.startActionMode(callback1, ActionMode.TYPE_FLOATING)
        } else {
            firstShape.startActionMode(callback1)
        }
    }

    internal lateinit var popupActionMode: ActionMode

    /**
     * Every event goes to the editor listener. Only when an iApps listener is set does a single
     * tap also trigger a new state, and do move, rotate and up get handled here as well.
     */
    override fun onEventTriggered(viewEventType: ViewEventType) {
        editorEventListener.onEventTriggered(viewEventType)
        if (iAppsEventListener != null) {
            when (viewEventType) {
                is ViewEventType.Shape.SingleTapConfirmed -> {
                    // The new state is a copy of the current one whose first copied property is a
                    // set holding only the tapped shape's id.
                    iAppsEventListener?.performEvent(
                        OnEventType.OnTriggerNewState(
                            currentSlideState.copy(setOf(viewEventType.id))
                        )
                    )
                }
                is ViewEventType.Shape.Move,
                is ViewEventType.Shape.Rotate,
                is ViewEventType.Shape.Up -> {
                    handleEvent(viewEventType)
                }
            }
        }
    }

    private fun removeFocus() {
        editorContainer.removeFocus()
    }

    override fun getLayoutWidth() = width

    override fun getLayoutHeight() = height

    override fun getCurrentSlideScale(): Float = iTalkToZoomView.getZoomScale()

    override fun getEditorContainerLocationOnScreen(): IntArray {
        // A new array on every call, so callers may keep or change it.
        val screenLocation = IntArray(2)
        editorContainer.getLocationOnScreen(screenLocation)
        return screenLocation
    }

    override fun addViewToEditorContainer(shapeView: BaseShapeView, shapeIndex: Int) {
        editorContainer.addView(shapeView, shapeIndex)
    }

    override fun indicesOfSelectedShapesList(): List<Int> {
        val indiceList = arrayListOf<Int>()
        // Walks from the last child down, so indices come out in descending order; with selected
        // children at 1 and 3 the result is [3, 1], and removing views in that order keeps the
        // remaining indices valid.
        for (i in editorContainer.childCount - 1 downTo 0) {
            // Every child must be a BaseShapeView or the cast throws.
            if (currentSlideState.selectedShapesList.contains((editorContainer.getChildAt(i) as BaseShapeView).shapeId))
                indiceList.add(i)
        }
        return indiceList
    }

    override fun deleteViewFromEditorContainer(shapeView: BaseShapeView) {
        editorContainer.removeView(shapeView)
    }

    override fun deleteViewFromEditorContainer(shapeIndex: Int) {
        editorContainer.removeViewAt(shapeIndex)
    }

    override fun addViewToAnchorContainer(
        anchorView: AnchorView,
        shapeIndex: Int
    ) {
        anchorContainer.addView(anchorView, shapeIndex)
    }

    override fun addInnerViewToParentView(
        innerShapeView: BaseShapeView,
        innerShapeIndex: Int,
        parentShapeView: BaseShapeView
    ) {
        editorContainer.addInnerView(innerShapeView, innerShapeIndex, parentShapeView)
    }

    override fun getShapeByIndex(shapeIndex: Int): BaseShapeView? {
        // getChildAt returns null for an index out of range, so a bad index yields null rather
        // than an exception.
        return if (editorContainer.getChildAt(shapeIndex) != null) editorContainer.getChildAt(shapeIndex) as BaseShapeView else null
    }

    override fun getAnchorByIndex(shapeIndex: Int): AnchorView? {
        return if (anchorContainer.getChildAt(shapeIndex) != null) anchorContainer.getChildAt(shapeIndex) as AnchorView else null
    }

}
