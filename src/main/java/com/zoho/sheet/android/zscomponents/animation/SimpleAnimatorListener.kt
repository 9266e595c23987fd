package com.zoho.sheet.android.zscomponents.animation

import android.animation.Animator

/** An Animator.AnimatorListener whose callbacks do nothing; subclasses override the ones they need. */
open class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
