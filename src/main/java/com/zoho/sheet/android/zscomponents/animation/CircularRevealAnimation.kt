/*
 * Plays a circular reveal or hide of the end view, centred on the middle of the pivot view, for a
 * fixed duration. reveal() grows the clip from zero to the end view's larger measured side and
 * shows the view when the animation starts. hide() shrinks the clip back to zero and makes the
 * view invisible when it ends. An optional extra listener from the setters is attached after the
 * built-in one on each later call.
 */
package com.zoho.sheet.android.zscomponents.animation

import android.animation.Animator
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewAnimationUtils

class CircularRevealAnimation(var pivot: View, var end: View, private var animTime:Int) {
    var start: View? = null

    private var revealListener : Animator.AnimatorListener?=null
    private var hideListener : Animator.AnimatorListener?=null


    fun reveal(){
        val pivotPos = IntArray(2)
        this.pivot.getLocationInWindow(pivotPos)


        // The centre is the pivot's window position plus half its measured size, so a 48x48 pivot
        // at (100, 40) gives (124, 64); the radius grows to the larger side of end, so a 300x200
        // view ends at 300.
        val circularReveal = ViewAnimationUtils.createCircularReveal(end,
            pivotPos[0]+ pivot.measuredWidth/2,
            pivotPos[1]+pivot.measuredHeight/2,
            0f,
            Math.max(end.measuredWidth,end.measuredHeight).toFloat()
        )
        circularReveal.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                end.visibility = View.VISIBLE
            }
        })
        revealListener?.let {
            circularReveal.addListener(revealListener)
        }
        circularReveal.duration = animTime.toLong()
        circularReveal.start()

    }

    fun hide(){
        var height: Int = end.measuredWidth
        var width: Int = end.measuredHeight
        // A view that was never laid out reports zero size, so it is measured unconstrained to get
        // a non-zero starting radius.
        if (height == 0 || width == 0) {
            end.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            height = end.measuredWidth
            width = end.measuredHeight
        }

        val pivotPos = IntArray(2)
        this.pivot.getLocationInWindow(pivotPos)

        val circularReveal = ViewAnimationUtils.createCircularReveal(end,
            pivotPos[0]+ pivot.measuredWidth/2,
            pivotPos[1]+pivot.measuredHeight/2,
            maxOf(height,width).toFloat(),
            0f)

        circularReveal.duration = animTime.toLong()
        circularReveal.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                end.visibility = View.INVISIBLE
            }
        })
        hideListener?.let {
            circularReveal.addListener(hideListener)
        }
        circularReveal.start()

    }
    fun setRevealListener(revealListener: Animator.AnimatorListener?){
        this.revealListener = revealListener
    }

    fun setHideListener(hideListener: Animator.AnimatorListener?){
        this.hideListener = hideListener
    }

}
