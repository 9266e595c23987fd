/*
 * During a fling animation, sets the presenter's root view height to each animated value and
 * requests layout.
 */
package com.zoho.sheet.android.reader.feature.comments

import android.animation.ValueAnimator
import android.view.ViewGroup

class OnFlingAnimatorUpdateListener(private val gestureListener: CommentsPresenter.GestureListener) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        (gestureListener.presenter.rootView.layoutParams as ViewGroup.LayoutParams).height = animation?.animatedValue as Int
        gestureListener.presenter.rootView.requestLayout()
    }
}
