package com.zoho.shapes.editor.remoteBoard

import android.content.Context
import android.graphics.RectF
import android.widget.FrameLayout

/**
 * An endless board: its content (the first child) is moved and zoomed inside it by the zoom view
 * on top, through ITalkToInfiniteViewGroup.
 */
class InfiniteViewGroup(context: Context) : FrameLayout(context) {

    interface ITalkToInfiniteViewGroup {
        fun getScaleX(): Float
        fun performTranslation(diffX: Float, diffY: Float)
        /** Zooms by (scaleX, scaleY) about the pivot and returns the new scale. */
        fun performActionZoom(scaleX: Float, scaleY: Float, pivotX: Float, pivotY: Float): Float
        /** The content's bounds on the board once a gesture ends. */
        fun performActionUp(): RectF
    }

    init {
        clipChildren = false
    }

    private val content
        get() = getChildAt(0)

    val iTalkToInfiniteViewGroup: ITalkToInfiniteViewGroup = object : ITalkToInfiniteViewGroup {
    override fun getScaleX(): Float = content?.scaleX ?: 1f

    override fun performTranslation(diffX: Float, diffY: Float) {
        content?.let {
            it.translationX += diffX
            it.translationY += diffY
        }
    }

    override fun performActionZoom(scaleX: Float, scaleY: Float, pivotX: Float, pivotY: Float): Float {
        val view = content ?: return 1f
        val newScaleX = view.scaleX * scaleX
        val newScaleY = view.scaleY * scaleY
        // keeps the board point under the pivot in place
        view.translationX = pivotX - (pivotX - view.translationX) * scaleX
        view.translationY = pivotY - (pivotY - view.translationY) * scaleY
        view.pivotX = 0f
        view.pivotY = 0f
        view.scaleX = newScaleX
        view.scaleY = newScaleY
        return newScaleX
    }

    override fun performActionUp(): RectF {
        val view = content ?: return RectF()
        return RectF(
            view.translationX, view.translationY,
            view.translationX + view.width * view.scaleX, view.translationY + view.height * view.scaleY
        )
    }
    }
}
