/*
 * Draws the caret and selection handles for a ShapeEditText that sits inside a shape which may be
 * rotated and scaled. Each handle is its own View, shown in a PopupWindow placed in window
 * coordinates. A tap puts a caret and shows the middle handle, which hides itself after an idle
 * delay; selectTextOnEvent picks a token around the touch point and shows the start and end
 * handles along with a floating action mode. Dragging a handle turns the raw screen point back
 * into text coordinates: subtract the view's window location, undo the rotation, divide by
 * editorScale, then move the selection and reposition the handle. screenLocation is shared state
 * that setFocusAt and the pre-draw listener refresh and every handle reads, and isMenuInflated
 * holds back handles and action modes while it is set.
 */
package com.zoho.shapes.view.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.view.ActionMode
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow

import com.show.zoho.shapes.R
import com.zoho.shapes.view.ShapeEditText

import java.util.regex.Pattern

import kotlin.math.abs

class CursorEditor(private val shapeEditText: ShapeEditText) {

    companion object {
        /**
         * Idle time in milliseconds after which runnable hides the insertion handle; the countdown
         * restarts on each tap and each release of the middle handle.
         */
        private const val ANCHOR_IDLE_TIME = 5000L
    }

    private val currentOffset: Int
        get() = shapeEditText.selectionStart

    val textLayout: Layout?
        get() = shapeEditText.layout

    val context: Context
        get() = shapeEditText.context

    /**
     * Factor between layout units and screen pixels: handle positions are multiplied by it and
     * touch points are divided by it.
     */
    val editorScale:  Float
        get() = shapeEditText.editorScale

    private var insertionActionMode: android.view.ActionMode? = null
    private var selectionActionMode: android.view.ActionMode? = null

    private var isMenuInflated: Boolean = false

    private val insertCursorController = InsertCursorController()
    private val selectionCursorController = SelectionCursorController()

    /**
     * One shared instance, so removeCallbacks can cancel a pending hide before a new one is
     * posted.
     */
    private var runnable: Runnable

    /**
     * Top-left of the view in window coordinates, x at index 0 and y at index 1; it stays (0,0)
     * until setFocusAt or the pre-draw listener fills it.
     */
    private var screenLocation: IntArray

    init {
        runnable = Runnable {
            insertCursorController.hide()
        }
        screenLocation = IntArray(2)
    }

    /**
     * Hiding the selection controller also finishes the selection action mode; the insertion
     * handle is left as it is.
     */
    fun menuInflated() {
        isMenuInflated = true
        selectionCursorController.hide()
    }

    /**
     * Shows the selection handles whether or not a selection exists; onDraw hides them again on
     * its next call if there is none.
     */
    fun menuDeflated() {
        isMenuInflated = false
        selectionCursorController.show()
    }

    /**
     * Example: box height 100 and text height 60 give 40 for bottom gravity and 20 for center (40
     * shr 1); text at least as tall as the box, or top gravity, gives 0.
     */
    internal fun getVerticalOffset(layout: Layout): Float {
        val gravity = shapeEditText.gravity and Gravity.VERTICAL_GRAVITY_MASK

        // Offset text to the bottom or center when it fits in the box
        if (gravity != Gravity.TOP) {
            // The box height leaves out the extended top and bottom padding, so the offset is
            // measured inside the text area.
            val boxHeight = shapeEditText.measuredHeight - (shapeEditText.extendedPaddingTop + shapeEditText.extendedPaddingBottom)
            val textHeight = layout.height

            if (textHeight < boxHeight) {
                return if (gravity == Gravity.BOTTOM) {
                    (boxHeight - textHeight).toFloat() // Bottom-align text
                } else {
                    ((boxHeight - textHeight) shr 1).toFloat() // Center-align text
                }
            }
        }
        return 0f
    }

    /**
     * The canvas is not used; the method only keeps handle visibility in step with the view on
     * each draw, and calling show again on a visible insertion handle moves it to follow the
     * caret.
     */
    fun onDraw(canvas: Canvas?) {
        if (!shapeEditText.isFocusable) {
            insertCursorController.hide()
            selectionCursorController.hide()
            return
        }
        if(shapeEditText.hasSelection())
            selectionCursorController.show()
        else
            selectionCursorController.hide()

        if(insertCursorController.isShowing()) insertCursorController.show()
    }

    /**
     * A null event falls back to the point (0,0).
     */
    internal fun onSingeTap(event: MotionEvent?) {
        val x = event?.x ?: 0.0f
        val y = event?.y ?: 0.0f

        val offset = shapeEditText.getOffsetForPosition(x, y)
        Selection.setSelection(shapeEditText.editableText as Spannable, offset)
        selectionCursorController.hide()
        insertCursorController.show()
        // Removing before posting leaves at most one pending hide and restarts the full delay.
        shapeEditText.removeCallbacks(runnable)
        shapeEditText.postDelayed(runnable, ANCHOR_IDLE_TIME)
    }

    /**
     * Selects the token returned by getStartEnd around the touched offset and switches from the
     * caret handle to the selection handles.
     */
    internal fun selectTextOnEvent(event: MotionEvent?) {
        val x = event?.x ?: 0.0f
        val y= event?.y ?: 0.0f

        val offset = shapeEditText.getOffsetForPosition(x, y)
        val range = getStartEnd(shapeEditText.text.toString(), offset)
        Selection.setSelection(shapeEditText.editableText as Spannable, range[0], range[1])
        insertCursorController.hide()
        selectionCursorController.show()
    }

    /**
     * Walks the matches from left to right and returns the first one whose span contains the
     * offset, with both ends inclusive, so an offset on a boundary picks the earlier token: with
     * tokens [0,5) and [5,9), offset 5 gives [0,5]. If no match covers the offset, the result is
     * the collapsed range [offset, offset].
     */
    private fun getStartEnd(input: String, offset: Int): IntArray {

        // The pattern is compiled on every call and has four alternatives: a token built around
        // one character from a first set, with optional leading and trailing characters from two
        // other sets; a run of characters outside that set and outside space and newline; a run of
        // spaces; and a single newline.
        val pattern = Pattern.compile("[\\u0028\\u005B\\u00AB\\u2018\\u201C\\u3008\\u300A\\u300C\\u300E\\u3010\\u3014\\u3016\\u3018\\u301D\\uFF08\\uFF3B\\uFF5F\\uFF5B]*[\\u2F00-\\u30FF\\u3190-\\u319F\\u31C0-\\u3AEF\\u4E00-\\u9FCF\\uF900-\\uFAFF\\uFE10-\\uFE1F\\uFE30-\\uFE4F\\uFF00-\\uFFEF][\\u002C\\u0029\\u005D\\u00BB\\u2019\\u201D\\u3001\\u3009\\u300B\\u300D\\u300F\\u3011\\u3015\\u3017\\u3019\\u301F\\u3005\\u303B\\u30FC\\u30FD\\u30FE\\u30A1\\u30A3\\u30A5\\u30A7\\u30A9\\u30C3\\u30E3\\u30E5\\u30E7\\u30EE\\u30F5\\u30F6\\u3041\\u3043\\u3045\\u3047\\u3049\\u3063\\u3083\\u3085\\u3087\\u308E\\u3095\\u3096\\u31F0\\u31F1\\u31F2\\u31F3\\u31F4\\u31F5\\u31F6\\u31F7\\u31F8\\u31F9\\u31FA\\u31FB\\u31FC\\u31FD\\u31FE\\u31FF\\u2010\\u2013\\u301C\\u30A0\\u0021\\u002E\\u003A\\u003B\\u003F\\u203C\\u2047\\u2048\\u2049\\u3001\\u3002\\u30FB\\uFF01\\uFF1F\\uFF09\\uFF3D\\uFF5D\\uFF60]*|[^\\u2F00-\\u30FF\\u3190-\\u319F\\u31C0-\\u3AEF\\u4E00-\\u9FCF\\uF900-\\uFAFF\\uFE10-\\uFE1F\\uFE30-\\uFE4F\\uFF00-\\uFFEF \n" +
                "\n" +
                "]+| + ?|[\n" +
                "\n]")
        val matcher = pattern.matcher(input)
        while (matcher.find()) {
            val matchResult = matcher.toMatchResult()
            val start = matchResult.start()
            val end = matchResult.end()

            if (start <= offset && end >= offset)
                return intArrayOf(matchResult.start(), matchResult.end())
        }
        return intArrayOf(offset, offset)
    }

    fun hide() {
        insertCursorController.hide()
        selectionCursorController.hide()
    }

    /**
     * Pairs with removePreDrawListener; both use the same listener instance, so the removal takes
     * effect.
     */
    fun addPreDrawListener() {
        shapeEditText.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    fun removePreDrawListener(){
        shapeEditText.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
    }

    /**
     * Repositions only the handles already showing, and only when the view has moved in the
     * window. It returns true so the draw goes ahead.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        // A copy is needed because getLocationInWindow overwrites screenLocation in place.
        val temp = screenLocation.clone()
        shapeEditText.getLocationInWindow(screenLocation)
        if (!screenLocation.contentEquals(temp)) {
            if (selectionCursorController.isShowing())selectionCursorController.show()
            if (insertCursorController.isShowing())insertCursorController.show()
        }
        true
    }

    abstract class CursorController{
        abstract fun show()
        abstract fun hide()
        abstract fun isShowing() : Boolean
    }

    /**
     * Wraps the single middle handle; showing it hides the selection handles, so caret mode and
     * selection mode do not show together.
     */
    inner class InsertCursorController : CursorController(){

        private val middleHandleView: MiddleHandleView
        init {
            middleHandleView = MiddleHandleView(context)
        }

        override fun isShowing() = middleHandleView.isShowing()

        override fun show() {
            selectionCursorController.hide()
            middleHandleView.show()
        }

        override fun hide() {
            middleHandleView.hide()
        }
        /**
         * The position is relative to the view's top-left, after scaling and rotation, without
         * screenLocation added.
         */
        fun getCursorPosition(layout: Layout): FloatArray {
            return middleHandleView.getHandleLeftTop(layout)
        }
    }

    /**
     * isShowing is true only when both the start and end handles are showing.
     */
    inner class SelectionCursorController : CursorController(){

        private val startHandleView: StartHandleView
        private val endHandleView: EndHandleView

        init {
            startHandleView = StartHandleView(context)
            endHandleView = EndHandleView(context)
        }

        override fun isShowing() = startHandleView.isShowing() && endHandleView.isShowing()

        /**
         * Does nothing while a menu is inflated, and starts a selection action mode only if none
         * is held already.
         */
        override fun show() {
            if(!isMenuInflated){
                insertCursorController.hide()
                startHandleView.show()
                endHandleView.show()
                if (selectionActionMode == null) showSelectionActionMode()
            }
        }

        /**
         * Clearing the reference lets the next show start a new action mode.
         */
        override fun hide() {
            selectionActionMode?.finish()
            selectionActionMode = null
            startHandleView.hide()
            endHandleView.hide()
        }
    }

    /**
     * A View that is the content of its own PopupWindow and draws its drawable at intrinsic size.
     * Subclasses choose which selection end it follows, how dragging changes the selection, and
     * where it sits beside the caret.
     */
    abstract inner class HandleView(context: Context, drawableID: Int) : View(context) {

        private val container: PopupWindow = PopupWindow(context)
        protected val drawable: Drawable = context.getDrawable(drawableID)!!
        /**
         * Window-space bounds of the popup after rotation; until the first positioning it is the
         * drawable size at the origin.
         */
        private var popUpWindowRect: RectF

        init{
            setupContainer()
            popUpWindowRect  = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        }

        internal fun getContainer(): PopupWindow {
            return container
        }

        private fun setupContainer() {
            // With clipping turned off, the popup can be placed partly outside the screen.
            container.isSplitTouchEnabled = true
            container.isClippingEnabled = false
            container.setBackgroundDrawable(null)
            container.width = drawable.intrinsicWidth
            container.height = drawable.intrinsicHeight
            container.contentView = this
        }

        abstract fun getOffset(): Int
        abstract fun show()
        abstract fun updateSelection(offset: Int) //(Cursor Controller Touch Interface)

        /**
         * x is the caret's horizontal position cut to an int, and y is the bottom of the caret's
         * line plus the gravity offset; both are scaled, then rotated about (0,0). Example:
         * horizontal 12.7 becomes 12; line bottom 40, offset 20 and scale 2 give (24, 120) before
         * rotation.
         */
        fun getHandleLeftTop(layout: Layout): FloatArray {
            val currentLine = layout.getLineForOffset(getOffset())
            val positionXY = floatArrayOf(layout.getPrimaryHorizontal(getOffset()).toInt() * editorScale, (layout.getLineBottom(currentLine) + getVerticalOffset(layout) ) * editorScale)
            getTransformMatrix(0f, 0f).mapPoints(positionXY)
            return positionXY
        }

        fun hide() {
            if (container.isShowing)
                container.dismiss()
        }

        override fun onDraw(canvas: Canvas) {
            val drawableWidth = drawable.intrinsicWidth
            val drawableHeight = drawable.intrinsicHeight
            drawable.setBounds(0, 0, 0 + drawableWidth, 0 + drawableHeight)
            drawable.draw(canvas)
        }

        /**
         * ev!! throws on null. Only ACTION_MOVE is handled, and returning true keeps the gesture's
         * later events coming to this view; subclasses call this after doing their own work.
         */
        override fun onTouchEvent(ev: MotionEvent?): Boolean {
            super.onTouchEvent(ev!!)
            when (ev.action) {
                MotionEvent.ACTION_MOVE -> {
                    // The handle height, rotated with the shape, is subtracted from the touch
                    // point, so a finger on the handle maps to the text line above it and not to
                    // the point under the handle.
                    val yOff = floatArrayOf(0f, height.toFloat())
                    getTransformMatrix(0f, 0f).mapPoints(yOff)
                    var finalCoord = floatArrayOf(ev.rawX - screenLocation[0] - yOff[0], ev.rawY - screenLocation[1] - yOff[1])

                    val matrix = Matrix()
                    // Inverse rotation about the origin followed by division by editorScale, the
                    // reverse of the forward transform in getHandleLeftTop.
                    matrix.setRotate(-getShapeRotation())
                    matrix.mapPoints(finalCoord)
                    finalCoord[0] /= editorScale
                    finalCoord[1] /= editorScale

                    updateSelection(shapeEditText.getOffsetForPosition(finalCoord[0], finalCoord[1]))
                    show()
                    // Passes the popup's new top-left so the listener can scroll to keep the
                    // handle in view.
                    shapeEditText.editTextActionListener?.scrollOnTextCursorFocus(popUpWindowRect.left, popUpWindowRect.top)
                }
            }
            return true
        }
        /**
         * Takes the handle's unrotated top-left in window coordinates. The popup becomes the
         * axis-aligned box around the handle rectangle rotated about that point. The view is
         * rotated about its own top-left and shifted by the gap between the box corner and that
         * point, so it lines up inside the box. At rotation 0 the box equals the input rectangle
         * and both shifts are 0.
         */
        fun rotateTranslateUpdateContainer(xPos: Float, yPos: Float) {
            popUpWindowRect = RectF(xPos, yPos, drawable.intrinsicWidth + xPos, drawable.intrinsicHeight + yPos)
            getTransformMatrix(xPos, yPos).mapRect(popUpWindowRect)
            pivotX = 0f
            pivotY = 0f
            rotation = getShapeRotation()
            translationX = abs(xPos - popUpWindowRect.left)
            translationY = abs(yPos - popUpWindowRect.top)

            // A popup that is already showing is moved and resized; otherwise it is shown for the
            // first time at the box's corner.
            if (container.isShowing)
                container.update(popUpWindowRect.left.toInt(), popUpWindowRect.top.toInt(), popUpWindowRect.width().toInt(), popUpWindowRect.height().toInt())
            else
                container.showAtLocation(shapeEditText, Gravity.NO_GRAVITY, popUpWindowRect.left.toInt(), popUpWindowRect.top.toInt())
        }

        fun isShowing(): Boolean = container.isShowing
    }

    /**
     * Follows selectionStart and collapses the selection to a caret while dragged; a click opens
     * the insertion action mode.
     */
    inner class MiddleHandleView(context: Context) : HandleView(context, R.drawable.insertion_anchor) {

        init {
            setOnClickListener {
                showInsertionActionMode()
            }
        }

        override fun getOffset(): Int {
            return shapeEditText.selectionStart
        }

        override fun updateSelection(offset: Int) {
            Selection.setSelection(shapeEditText.editableText as Spannable, offset)
        }

        override fun show() {
            if(!isMenuInflated) {
                val textLayout =
                    textLayout ?: run {
                        return
                    }
                // Shifts the handle left by half its width, rotated with the shape, so its center
                // sits on the caret.
                val offset = floatArrayOf(-drawable.intrinsicWidth / 2F, 0F)
                getTransformMatrix(0f, 0f).mapPoints(offset)
                super.rotateTranslateUpdateContainer(getHandleLeftTop(textLayout)[0] + screenLocation[0] + offset[0], screenLocation[1] + getHandleLeftTop(textLayout)[1] + offset[1])
            }
        }

        /**
         * A move cancels the auto-hide and closes menus; a release re-arms the hide delay and
         * reopens the insertion action mode. The base handler then moves the caret.
         */
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            when (event?.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    shapeEditText.removeCallbacks(runnable)
                    dismissActionModes()
                }
                MotionEvent.ACTION_UP -> {
                    shapeEditText.removeCallbacks(runnable)
                    shapeEditText.postDelayed(runnable, ANCHOR_IDLE_TIME)
                    showInsertionActionMode()
                }
            }
            return super.onTouchEvent(event)
        }
    }

    inner class StartHandleView(context: Context) : HandleView(context, R.drawable.selection_start_anchor) {

        override fun getOffset(): Int {
            return shapeEditText.selectionStart
        }

        /**
         * The start is kept before the end. When dragged past the end, the drag's x is projected
         * onto the end's line, and a result at or past the end becomes end-1. Example: with
         * selection [4,10), a drag to 12 that projects to 11 sets start 9. An offset equal to the
         * end changes nothing.
         */
        override fun updateSelection(offset: Int) {
            if(offset > shapeEditText.selectionEnd) {
                val textLayout = textLayout ?: run{
                    return
                }
                val primaryH = textLayout.getPrimaryHorizontal(offset)
                val lineEnd = textLayout.getLineForOffset(shapeEditText.selectionEnd)
                val newEnd = textLayout.getOffsetForHorizontal(lineEnd, primaryH)
                Selection.setSelection(shapeEditText.editableText as Spannable, if(newEnd>=shapeEditText.selectionEnd) shapeEditText.selectionEnd - 1 else newEnd, shapeEditText.selectionEnd)
            }else if(offset < shapeEditText.selectionEnd)
                Selection.setSelection(shapeEditText.editableText as Spannable, offset, shapeEditText.selectionEnd)
        }

        override fun show() {
            if (!isMenuInflated) {
                val textLayout = textLayout ?: run {
                    return
                }
                // Shifts the handle left by its full width, so its right edge meets the caret.
                val offset = floatArrayOf(-drawable.intrinsicWidth.toFloat(), 0F)
                getTransformMatrix(0f, 0f).mapPoints(offset)
                super.rotateTranslateUpdateContainer(
                    getHandleLeftTop(textLayout)[0] + screenLocation[0] + offset[0],
                    screenLocation[1] + getHandleLeftTop(textLayout)[1] + offset[1]
                )
            }
        }

        override fun onTouchEvent(ev: MotionEvent?): Boolean {
            when (ev?.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    dismissActionModes()
                }
                MotionEvent.ACTION_UP -> {
                    showSelectionActionMode()
                }
            }
            return super.onTouchEvent(ev)
        }
    }

    /**
     * Follows selectionEnd with no horizontal shift, so its left edge meets the caret.
     */
    inner class EndHandleView(context: Context) : HandleView(context, R.drawable.selection_end_anchor) {

        override fun getOffset(): Int {
            return shapeEditText.selectionEnd
        }

        /**
         * Mirror of the start handle: the end is kept after the start, and a projected offset at
         * or before the start becomes start+1. Example: with selection [4,10), a drag to 2 that
         * projects to 3 sets end 5.
         */
        override fun updateSelection(offset: Int) {
            if(offset < shapeEditText.selectionStart) {
                val textLayout = textLayout ?: run{
                    return
                }
                val primaryH = textLayout.getPrimaryHorizontal(offset)
                val lineStart = textLayout.getLineForOffset(shapeEditText.selectionStart)
                val newStart = textLayout.getOffsetForHorizontal(lineStart, primaryH)
                Selection.setSelection(shapeEditText.editableText as Spannable, shapeEditText.selectionStart, if(newStart<=shapeEditText.selectionStart) shapeEditText.selectionStart+1 else newStart)
            }else if(offset > shapeEditText.selectionStart)
                Selection.setSelection(shapeEditText.editableText as Spannable, shapeEditText.selectionStart, offset)
        }

        override fun show() {
            if (!isMenuInflated) {
                val textLayout = textLayout ?: run {
                    return
                }

                super.rotateTranslateUpdateContainer(
                    getHandleLeftTop(textLayout)[0] + screenLocation[0],
                    screenLocation[1] + getHandleLeftTop(textLayout)[1]
                )
            }
        }

        override fun onTouchEvent(ev: MotionEvent?): Boolean {
            when (ev?.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    dismissActionModes()
                }
                MotionEvent.ACTION_UP -> {
                    showSelectionActionMode()
                }
            }
            return super.onTouchEvent(ev)
        }
    }

    //region handle ActionModes
    fun showSelectionActionMode() {
        // The reference is kept so hide and dismissActionModes can finish it. On M and later a
        // floating toolbar is requested; earlier releases use the default type.
        if(!isMenuInflated) {
            selectionActionMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                shapeEditText.startActionMode(
                    shapeEditText.customSelectionActionModeCallback,
                    ActionMode.TYPE_FLOATING
                )
            } else {
                shapeEditText.startActionMode(shapeEditText.customSelectionActionModeCallback)
            }
        }
    }

    /**
     * Same as showSelectionActionMode, but the result is held in insertionActionMode.
     */
    fun showInsertionActionMode() {
        if(!isMenuInflated) {
            insertionActionMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                shapeEditText.startActionMode(
                    shapeEditText.customInsertionActionModeCallback,
                    ActionMode.TYPE_FLOATING
                )
            } else {
                shapeEditText.startActionMode(shapeEditText.customSelectionActionModeCallback)
            }
        }
    }

    /**
     * Nulling both references lets SelectionCursorController.show start a new selection action
     * mode later.
     */
    fun dismissActionModes() {
        selectionActionMode?.finish()
        selectionActionMode = null
        insertionActionMode?.finish()
        insertionActionMode = null
    }
    //endregion

    fun setFocusAt(rawX: Float, rawY: Float) {
        // Refreshes the shared window location first, because the conversion below and later
        // handle positioning read it.
        shapeEditText.getLocationInWindow(screenLocation)

        // The same raw-to-text transform as a handle drag: remove the window offset, undo
        // rotation, divide by scale.
        val contextualPoints = floatArrayOf(rawX - screenLocation[0], rawY - screenLocation[1])
        val matrix = Matrix()
        matrix.setRotate(-getShapeRotation())
        matrix.mapPoints(contextualPoints)
        contextualPoints[0] /= editorScale
        contextualPoints[1] /= editorScale

        // Without a layout the caret goes to offset 0.
        val offset = if (textLayout != null)
            shapeEditText.getOffsetForPosition(contextualPoints[0], contextualPoints[1])
        else 0

        Selection.setSelection(shapeEditText.editableText as Spannable, offset)
        dismissActionModes()
    }

    /**
     * Adds screenLocation to the handle anchor to give the caret point in window coordinates.
     */
    fun getCursorPosition(layout: Layout) : Array<Float> {
        val cursorPosition = insertCursorController.getCursorPosition(layout)
        return arrayOf(cursorPosition[0] + screenLocation[0], cursorPosition[1] + screenLocation[1])
    }

    /**
     * Rotation is about (x,y); callers pass (0,0) when rotating offsets, and the handle's corner
     * when building popup bounds.
     */
    private fun getTransformMatrix(x: Float, y: Float) : Matrix {
        val matrix = Matrix()
        matrix.setRotate(getShapeRotation(), x, y)

        return matrix
    }

    /**
     * Prefers rotAngle when the transform has one and falls back to rotate; the parent shape view
     * is looked up on each call, and the value is used as degrees by Matrix.setRotate.
     */
    private fun getShapeRotation() : Float {
        return (if (shapeEditText.getParentShapeView(shapeEditText).shape.props.transform.hasRotAngle())
                shapeEditText.getParentShapeView(shapeEditText).shape.props.transform.rotAngle
            else
                shapeEditText.getParentShapeView(shapeEditText).shape.props.transform.rotate).toFloat()
    }
}
