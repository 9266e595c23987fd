/*
 * Places one content view either in a bottom container, animating its height, in portrait, or in a
 * side panel, animating the panel's width, in landscape. show() reads the current orientation,
 * detaches the view from the other host if needed and starts the matching animator;
 * handleBackPress() runs the reverse animation through hide(). All four animators get their
 * durations and listeners once in init, and the optional show and hide listeners are called from
 * those animator callbacks. Shown state comes from the content view's own isShown, so it depends
 * on the view and every ancestor being visible.
 */
package com.zoho.sheet.android.zscomponents

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.utils.gone
import com.zoho.sheet.android.utils.isVisible
import com.zoho.sheet.android.utils.visible
import com.zoho.sheet.android.viewer.R

/**
 * The field sidePanelContainer holds the View argument, whose width animates and whose visibility
 * toggles, while sidePanelContainerView holds the LinearLayout argument that actually receives the
 * content.
 */
class BipolarComponent(
    cxt: Context,
    bottomBarContainerView: ViewGroup,
    sidePanelContainerLayout: LinearLayout,
    sidePanelContainerView: View
) {

    /**
     * onShown fires synchronously in show() before any view changes; the other callbacks come from
     * the push-up animator in portrait or the slide-in animator in landscape.
     */
    interface OnShowListener {
        fun onShown()
        fun onPushUpAnimationStart()
        fun onPushUpAnimationEnd()
        fun onSlideInAnimationStart()
        fun onSlideInAnimationEnd()
    }

    /**
     * onHidden is not called from this class; the other callbacks come from the push-down or
     * slide-out animators.
     */
    interface OnHideListener {
        fun onHidden()
        fun onPushDownAnimationStart()
        fun onPushDownAnimationEnd()
        fun onSlideOutAnimationStart()
        fun onSlideOutAnimationEnd()
    }

    private val context = cxt
    private val bottomBarsContainer = bottomBarContainerView
    private val pushUp = ValueAnimator()
    private val pushDown = ValueAnimator()
    private val sidePanelContainer = sidePanelContainerView
    private val sidePanelContainerView = sidePanelContainerLayout
    private val slideIn = ValueAnimator()
    private val slideOut = ValueAnimator()
    /**
     * The view last handed to the side panel, set only by setSidePanelContent during a landscape
     * show.
     */
    private var sidePanelContentView : View? = null

    private var onShowListener: OnShowListener? = null
    private var onHideListener: OnHideListener? = null


    /**
     * Listeners are attached before content is declared below, which works because they only read
     * content while an animation runs.
     */
    init {
        initAnimationListeners()
    }

    private var content : View? = null

    fun setContentView(view: View){
        content = view
    }

    /**
     * Does nothing while content is already shown, so a repeated call does not restart an
     * animation; orientations other than landscape or portrait only get the listener call and
     * visibility changes.
     */
    fun show() {
        ZSLogger.LOGD("BipolarError","show called")
        ZSLogger.LOGD("BipolarCheck","is shown called from bipolar show()")
        if(!isShown()){
            ZSLogger.LOGD("BipolarError","show : View not shown before")
            onShowListener?.onShown()
            content?.visible()
            bottomBarsContainer.visible()
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ZSLogger.LOGD(
                    "BipolarError",
                    "show content in side panel "
                )
                // A view can have only one parent, so it leaves the bottom container before being
                // added to the side panel.
                if ( isContentViewAddedInBottomLayout(content)){
                    bottomBarsContainer.removeView(content)
                }
                setSidePanelContent(content)
                showSidePanel()

            } else if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ZSLogger.LOGD("BipolarError","show content in bottom view : content : ${content}")
                showBottomLayout()
            }
        }
    }

    /**
     * Reached only through handleBackPress; the layout to hide is chosen by the orientation at
     * hide time, not the one used at show time.
     */
    private fun hide() {
        if(isShown()) {
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideSidePanel()
            } else if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                hideBottomLayout()
            }
        }
    }

    /**
     * Moves content into the bottom container, then grows its height from 0 to the bottom sheet
     * dimension; with a dimension of 300 px, frames set the height from 0 up to 300 over 200 ms.
     */
    private fun showBottomLayout() {
        content?.let {
            if(isContentAddedInSidePanel(content)){
                ZSLogger.LOGD("BipolarError","Content is already present in the side panel")
                removeContent(content)
            }
            // Membership is decided by view id, so a different child sharing content's id,
            // including both having no id, counts as already added.
            if (!isContentViewAddedInBottomLayout(content)) {
                bottomBarsContainer.removeAllViews()
                ZSLogger.LOGD("BipolarError","Content does not own any parent. Added View Tag: ${content?.tag}")
                bottomBarsContainer.addView(content)
            }else{
                ZSLogger.LOGD("BipolarError","Content already added in the bottom layout:${content?.tag} / ${content?.visibility == View.VISIBLE} / ${content?.isAttachedToWindow}")
            }

        }
        pushUp.setIntValues(
            0,
            context.resources.getDimension(R.dimen.pivot_filter_bottom_sheet_height).toInt()
        )
        pushUp.start()
    }


    /**
     * Starts from content's measured height, falling back to the dimension only when content is
     * null, since measuredHeight itself is never null; a measured 280 px animates 280 down to 0.
     */
    private fun hideBottomLayout() {
        pushDown.setIntValues(
            if(content?.measuredHeight == null) context.resources.getDimension(R.dimen.pivot_filter_bottom_sheet_height).toInt() else content!!.measuredHeight,
            0
        )
        pushDown.start()
    }


    /**
     * Height animators write into content's layout params and width animators into
     * sidePanelContainer's, then request layout so each frame is measured again.
     */
    private fun initAnimationListeners() {
        pushUp.duration = 200L
        pushDown.duration = 200L
        slideIn.duration = 200L
        slideOut.duration = 200L

        pushDown.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
                content?.layoutParams?.height = valueAnimator?.animatedValue as Int
                content?.requestLayout()
            }
        })

        pushUp.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
                content?.layoutParams?.height = valueAnimator?.animatedValue as Int
                content?.requestLayout()
            }

        })


        pushUp.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
                onShowListener?.onPushUpAnimationStart()
            }

            override fun onAnimationEnd(p0: Animator?) {
                onShowListener?.onPushUpAnimationEnd()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }

        })

        pushDown.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
                onHideListener?.onPushDownAnimationStart()
            }

            // Content and its container are hidden only once the height reaches 0, which makes
            // isShown() false again.
            override fun onAnimationEnd(p0: Animator?) {
                onHideListener?.onPushDownAnimationEnd()
                content?.gone()
                bottomBarsContainer.gone()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }
        })

        slideIn.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(p0: ValueAnimator?) {
                sidePanelContainer.layoutParams.width = p0?.animatedValue as Int
                sidePanelContainer.requestLayout()
            }

        })

        slideIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
                // Visibility is switched on at the start so the panel is seen growing from width
                // 0.
                sidePanelContainer.visible()
                sidePanelContentView?.visible()
                onShowListener?.onSlideInAnimationStart()

            }

            override fun onAnimationEnd(p0: Animator?) {
                onShowListener?.onSlideInAnimationEnd()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }

        })

        slideOut.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(p0: ValueAnimator?) {
                sidePanelContainer.layoutParams.width = p0?.animatedValue as Int
                sidePanelContainer.requestLayout()
            }

        })

        slideOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
                onHideListener?.onSlideOutAnimationStart()
            }

            override fun onAnimationEnd(p0: Animator?) {
                // Until the width reaches 0 the panel stays visible, so isShown() and
                // isSidePanelShown() keep reporting true during the slide.
                sidePanelContainer.gone()
                sidePanelContentView?.gone()
                onHideListener?.onSlideOutAnimationEnd()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }

        })

    }

     /**
      * True only when content exists, is VISIBLE and every ancestor is VISIBLE, per the
      * View.isShown rule.
      */
     fun isShown(): Boolean {
        ZSLogger.LOGD("BipolarError","is shown : ${content?.isShown == true} tag : ${content?.tag}")
        return content?.isShown == true
    }

    /**
     * Returns true when a hide animation was started, telling the caller the back press was
     * consumed; false leaves it to the caller.
     */
    fun handleBackPress(): Boolean {
        if(isShown()){
            hide()
            return  true
        }
        return false
    }

    /**
     * A null view or one without a parent returns false without scanning; otherwise each child id
     * is compared, and the range is empty when the container has no children.
     */
    private fun isContentViewAddedInBottomLayout(content: View?) : Boolean{
        content?.let {
            if(it.parent != null) {
                for (index in 0..(bottomBarsContainer.childCount - 1)) {
                    val bottomBarView = bottomBarsContainer.getChildAt(index)
                    if (bottomBarView.id == it.id) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Adds sidePanelContentView to the LinearLayout host, dropping any other children, then widens
     * the outer panel from 0 to the options layout width dimension.
     */
    private fun showSidePanel() {
        ZSLogger.LOGD("BipolarError","showing side panel")
        if (!isContentAddedInSidePanel(sidePanelContentView)) {
            sidePanelContainerView.removeAllViews()
            ZSLogger.LOGD("BipolarError","Content does not own any parent. Added View Tag: ${sidePanelContentView?.tag}")
            sidePanelContainerView.addView(sidePanelContentView)
        }
        slideIn.setIntValues(
            0,
            context.resources.getDimension(R.dimen.pivot_filter_options_layout_width).toInt()
        )
        slideIn.start()


    }

    /**
     * Same id-based check as for the bottom container, scanning the LinearLayout host instead.
     */
    private fun isContentAddedInSidePanel(contentView: View?): Boolean {
        contentView?.let {
            if(it.parent != null) {
                for (index in 0..(sidePanelContainerView.childCount - 1)) {
                    val bottomBarView = sidePanelContainerView.getChildAt(index)
                    if (bottomBarView.id == it.id) {
                        return true
                    }
                }
            }
        }
        return false
    }


    private fun hideSidePanel() {
        slideOut.setIntValues(
            context.resources.getDimension(R.dimen.pivot_filter_options_layout_width).toInt(),
            0
        )
        slideOut.start()

    }

    /**
     * Match-parent LinearLayout params replace whatever params the view carried from the bottom
     * container, so it fills the side panel.
     */
    private fun setSidePanelContent(content: View?) {
        sidePanelContentView = content
        content?.let {
            if (content != null) {
                it.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
            }
        }
    }

    /**
     * Needs both the outer panel VISIBLE and the stored side panel view shown, so it turns false
     * once slide-out ends.
     */
    fun isSidePanelShown(): Boolean {
        return sidePanelContainer.visibility == View.VISIBLE && sidePanelContentView?.isShown == true
    }

    /**
     * Detaches the view from its parent only when the id check places it in the side panel.
     */
    private fun removeContent(contentView: View?){
        if(isContentAddedInSidePanel(contentView)){
            val parent = contentView?.parent as ViewGroup
            parent.removeView(contentView)
        }
    }


    /**
     * Only one listener of each kind is held; a new one replaces the old, and null removes it.
     */
    fun setOnShowListener(showListener: OnShowListener?){
        this.onShowListener = showListener
    }

    fun setOnHideListener(hideListener: OnHideListener?){
        this.onHideListener = hideListener
    }








}
