/*
 * Slides two views horizontally as a pair, driving both x positions from one animated integer
 * offset. startOutEndIn() moves the start view off to the left while the end view follows in from
 * the right, and endOutStartIn() plays the reverse. Each direction swaps in its own listener so
 * only that direction's cleanup runs, and that listener resets animationOngoing and skipAnimation.
 * With skipAnimation set, end() jumps straight to the final positions instead of animating.
 */
package com.zoho.sheet.android.zscomponents.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.zoho.sheet.android.utils.ZSLogger

class SlideViewAnimation(start: View?, end:View?):ValueAnimator() {
    var startView: View? = start
    var endView: View? = end
    var width = 0
    /**
     * Falls back to a zero duration when there is no start view or context.
     */
    private var animTime: Int = start?.context?.resources?.getInteger(
        android.R.integer.config_mediumAnimTime) ?: 0
    var skipAnimation: Boolean = false
    var animationOngoing = false

    init {
        this.init()
    }

    private fun init(){
        this.duration = animTime.toLong()
        this.addUpdateListener {
            val width = it.animatedValue as Int
            // The end view always sits one width to the right of the start view: with width 400
            // and value -100, start x is -100 and end x is 300.
            startView!!.x = width.toFloat()
            endView!!.x = (this.width+width).toFloat()
        }
        this.startDelay = 170
        this.interpolator = DecelerateInterpolator()
        startOutEndInListener = object: SimpleAnimatorListener(){
            override fun onAnimationEnd(animation: Animator) {
                ZSLogger.LOGD(
                    SlideViewAnimation::class.java.simpleName,
                    "startOutEndInListener onAnimationEnd called ")
                startView!!.visibility = View.GONE
                animationOngoing=false
                skipAnimation = false
            }
        }
        endOutStartInListener = object : SimpleAnimatorListener(){
            override fun onAnimationStart(animation: Animator) {
                startView!!.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                endView!!.visibility = View.GONE
                // Child scroll positions are reset to the origin so the end view's children start
                // unscrolled when it is shown again.
                val tempView = endView as? ViewGroup
                if (tempView!= null) {
                    for (i in 0 until tempView.childCount) {
                        tempView.getChildAt(i).scrollTo(0, 0)
                    }
                }
                animationOngoing=false
                skipAnimation = false
            }
        }
    }

    fun skipAnimation(){
        skipAnimation = true
    }

    private lateinit var startOutEndInListener: Animator.AnimatorListener
    private lateinit var endOutStartInListener : Animator.AnimatorListener

    fun startOutEndIn(){
        // Calls are ignored while a slide is running, so repeated calls do not restart it.
        if(!animationOngoing) {
            animationOngoing = true
            endView!!.visibility = View.VISIBLE
            width = startView!!.measuredWidth
            endView!!.x = width.toFloat()
            setIntValues(0, -width)
            this.removeListener(endOutStartInListener)
            this.addListener(startOutEndInListener)
            if (skipAnimation)
                end()
            else
                start()
        }
    }

    fun endOutStartIn(){
        // Returns early when the start view is already showing, which also blocks a second call
        // during this slide because the start view is made visible below.
        if(startView != null && startView!!.visibility == View.VISIBLE) {
            return
        }
        animationOngoing = true
        width = endView!!.measuredWidth
        startView!!.visibility = View.VISIBLE
        startView!!.x = (-width).toFloat()
        setIntValues(-width, 0)
        this.removeListener(startOutEndInListener)
        this.addListener(endOutStartInListener)
        if(skipAnimation)
            end()
        else
            start()
    }



}
