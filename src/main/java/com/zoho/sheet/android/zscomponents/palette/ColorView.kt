/*
 * Builds a color-picker panel from an inflated layout that holds a PaletteView and a
 * CustomColorView, and configures it according to one of the view-type constants. Construction
 * wires palette taps into onSelection and applies the settings for the type; setViewType applies
 * them again later. Selection, apply, more-colors and back events go out through the
 * OnColorSelected set by setListener. show and hide slide the panel against viewToDisplce through
 * SlideViewAnimation; on phones they also add the panel to root and remove it, while on tablets a
 * separate tabView is animated.
 */
package com.zoho.sheet.android.zscomponents.palette

import android.animation.Animator
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zoho.sheet.android.colorpalette.PaletteView
import com.zoho.sheet.android.colorpalette.viewhelper.ColorSelectedListener
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.animation.SlideViewAnimation

/**
 * root must be a ViewGroup when non-null, because show and hide cast it; when viewToDisplce is
 * null no SlideViewAnimation is created, so show and hide only change visibility and root
 * membership.
 */
class ColorView(var activity: Activity, var viewType: String, var root: View?, private var viewToDisplce: View?) {

    private var colorHeader: View? = null
    private var slideViewAnimation: SlideViewAnimation? = null
    private var listener: OnColorSelected? = null
    private var animationEventListener: AnimationEventListener? = null
    /**
     * Set by show and hide, and read by the animation-end callback to tell a hide from a show.
     */
    var visible: Boolean = false
    /**
     * Only setViewType changes this; when false, the next show skips the slide animation.
     */
    var animate: Boolean = false
    var colorLayout: View? = null
    var paletteView: PaletteView? = null
    var apply: View? = null
    var cs_minimise_color_view: View? = null
    var colorBackClick: View? = null
    var title: View? = null
    var tabView: ViewGroup? = null
    private var more_color_container: View? = null
    private var isTabletView: Boolean = false
    /**
     * Passed as hideBackPress for most types, but CS_COLOR and TAB_COLOR always hide the back
     * icon.
     */
    private var hideBackICon: Boolean = false
    var customColorView: CustomColorView? = null

    init {
        // Must be set before initViews, because changeViewType and setValues branch on it.
        isTabletView = activity.resources.getBoolean(R.bool.smallest_width_600dp)
        initViews()
    }

    private fun initViews() {
        this.colorLayout = LayoutInflater.from(activity).inflate(R.layout.zs_color_layout, null, false)
        this.colorHeader = colorLayout?.findViewById(R.id.color_layout_header)
        this.more_color_container = colorLayout?.findViewById(R.id.more_colors_container)
        this.colorBackClick = colorHeader?.findViewById(R.id.colorBackClick)
        this.title = colorHeader?.findViewById(R.id.colorTitle)
        this.apply = colorHeader?.findViewById(R.id.tab_color_apply)
        this.cs_minimise_color_view = colorHeader?.findViewById(R.id.cs_minimise_color_view)
        paletteView = colorLayout?.findViewById(R.id.color_palette_view)
        paletteView?.inflateView(null,5)
        // The panel stays GONE until show makes it visible.
        colorLayout?.visibility = View.GONE
        paletteView?.setListener(object : ColorSelectedListener {
            override fun onColorSelected(color: String) {
                onSelection(color, true)
            }
        })
        // Each call here or from setViewType creates a new CustomColorView, which replaces the
        // previous one.
        changeViewType()
    }

    private fun changeViewType() {
        customColorView = CustomColorView(activity, root, this, viewType)
        if (isTabletView) {
            // On tablets the border header is shown only for BORDER_COLOR, and its back button
            // hides the panel with animation.
            tabView = ColorHeader().initTabletView(activity, colorLayout as ViewGroup, customColorView!!.customColorLayout as ViewGroup)
            if (viewType == BORDER_COLOR) {
                tabView?.findViewById<View>(R.id.border_color_header)?.visibility = View.VISIBLE
                (tabView?.findViewById<View>(R.id.border_color_header)?.findViewById<View>(R.id.colorTitle) as TextView?)?.text = activity.getString(R.string.border_color_label)
                tabView?.findViewById<View>(R.id.border_color_header)?.findViewById<View>(R.id.colorBackClick)?.setOnClickListener { hide(true) }
            } else
                tabView?.findViewById<View>(R.id.border_color_header)?.visibility = View.GONE
        }
        // For example, TEXT_COLOR shows recently used colors, hides apply and minimise, lets
        // hideBackICon decide the back icon, labels the no-fill cell with default_color_label and
        // keeps recents under the text key. A viewType matching no branch leaves the earlier
        // settings in place.
        when (viewType) {
            TEXT_COLOR -> setValues(false, true, true, hideBackICon, false, R.string.text_color_label, "recent_text_colors_preference_key")
            CS_COLOR -> setValues(false, true, false, true, true, R.string.fill_color_label, null)
            CELL_COLOR -> setValues(false, true, true, hideBackICon, true, R.string.fill_color_label, "recent_fill_colors_preference_key")
            CF_TEXT_COLOR -> setValues(false, true, true, hideBackICon, true, R.string.text_color_label, null)
            CF_CELL_COLOR -> setValues(false, true, true, hideBackICon, true, R.string.fill_color_label, null)
            BORDER_COLOR -> setValues(true, true, true, hideBackICon, true, R.string.border_color_label, null)
            TAB_COLOR -> setValues(false, false, true, true, true, R.string.tab_action_color, null)
        }
    }

    /**
     * Each hide flag hides its control when true. setNoFillText true picks no_color_label,
     * otherwise default_color_label. A null tag leaves the palette's recent-colors tag unchanged.
     */
    private fun setValues(hideRecentlyUsed: Boolean, hideApplyOption: Boolean, hideMinimise: Boolean, hideBackPress: Boolean, setNoFillText: Boolean, title: Int, tag: String?) {

        ZSLogger.LOGD("SetValues  ", ColorView::class.java.simpleName + hideRecentlyUsed + "  " + hideApplyOption + " " + tag + " " + activity.getString(title))
        paletteView?.showRecentlyUsed(!hideRecentlyUsed)
        apply?.visibility = if (hideApplyOption) View.GONE else View.VISIBLE
        cs_minimise_color_view?.visibility = if (hideMinimise) View.GONE else View.VISIBLE
        // The click listener is cleared while minimise is hidden.
        cs_minimise_color_view?.setOnClickListener( if (hideMinimise) null else View.OnClickListener { listener?.onBackPress(false) })
        colorBackClick?.visibility = if (hideBackPress) View.GONE else View.VISIBLE
        (this.title as TextView?)?.text = activity.getString(title)
        if (setNoFillText)
            paletteView?.setNoFillText(activity.resources.getString(R.string.no_color_label))
        else
            paletteView?.setNoFillText(activity.resources.getString(R.string.default_color_label))
        if (tag != null)
            paletteView?.setRecentColorsTag(tag)
        // Tablets drop the phone header and the more-colors row and use a fixed palette width.
        // Phones route back to onBackPress(true) and more to onMoreColorClicked.
        if (isTabletView) {
            colorHeader?.visibility = View.GONE
            paletteView?.setPaletteWidth(activity.resources.getDimensionPixelSize(R.dimen.color_format_popup_width))
            more_color_container?.visibility = View.GONE
            more_color_container?.setOnClickListener(null)
        } else {
            colorHeader?.visibility = View.VISIBLE
            more_color_container?.visibility = View.VISIBLE
            colorBackClick?.setOnClickListener { listener?.onBackPress(true) }
            more_color_container?.setOnClickListener { listener?.onMoreColorClicked() }
        }
    }

    fun setListener(onColorSelected: OnColorSelected?) {
        this.listener = onColorSelected
    }

    fun setAnimationEventListener(listener: AnimationEventListener) {
        this.animationEventListener = listener
    }

    /**
     * With callListener false only the palette highlight changes. The apply click handler is
     * attached only while apply is visible and the custom view is not showing; setValues leaves
     * apply visible only for TAB_COLOR.
     */
    fun onSelection(color: String?, callListener: Boolean) {
        ZSLogger.LOGD("onSelection", "${ColorView::class.java.simpleName} $color $callListener")
        paletteView?.setColorSelected(color)
        if (apply != null && apply?.visibility == View.VISIBLE && customColorView != null && !customColorView!!.visible)
            apply?.setOnClickListener { if (listener != null && callListener) listener?.onApplyClicked() }
        if (callListener)
            // The second argument is true only for TEXT_COLOR and CF_TEXT_COLOR, the same test as
            // isTextColorSelected.
            listener?.onColorSelectedListener(color, (viewType == TEXT_COLOR || viewType == CF_TEXT_COLOR))
    }

    /**
     * The fields are assigned before changeViewType because it reads viewType and hideBackICon.
     */
    fun setViewType(viewType: String, animate: Boolean, hideBackIcon: Boolean) {
        this.viewType = viewType
        this.animate = animate
        this.hideBackICon = hideBackIcon
        changeViewType()
    }

    fun isTextColorSelected(): Boolean {
        return viewType == TEXT_COLOR || viewType == CF_TEXT_COLOR
    }

    /**
     * Each call builds a new SlideViewAnimation, using tabView on tablets and colorLayout on
     * phones.
     */
    fun show() {
        visible = true
        if (viewToDisplce != null)
            slideViewAnimation = SlideViewAnimation(viewToDisplce as View, if (isTabletView) tabView else colorLayout)
        // Removing the panel before adding it again keeps it from being added twice and places it
        // last among root's children.
        if (!isTabletView && (root != null)) {
            (root as ViewGroup).removeView(colorLayout)
            (root as ViewGroup).addView(colorLayout)
        }
        // skipAnimation has to run before startOutEndIn to take effect on this run.
        if (!animate)
            slideViewAnimation?.skipAnimation()
        slideViewAnimation?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                // This callback also fires at the end of a show, so onAnimationEnded is reported
                // only once the panel has been hidden.
                if (!visible)
                    animationEventListener?.onAnimationEnded()
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })
        slideViewAnimation?.startOutEndIn()
        colorLayout?.visibility = View.VISIBLE
        // Resets the color area's scroll to the top on every show.
        colorLayout?.findViewById<View>(R.id.colorDisplay)?.scrollTo(0, 0)

    }

    fun getVisibility(): Boolean {
        return (colorLayout != null && visible)
    }

    /**
     * The custom color view handles back first. If it does not, and the panel is visible, the
     * listener gets onBackPress(true) and the press counts as consumed; otherwise false is
     * returned.
     */
    fun dispatchBackPress(): Boolean {
        var customColorDissmissed = false
        if (customColorView != null)
            customColorDissmissed = customColorView!!.dispatchBackPress()
        if (!customColorDissmissed || customColorView == null) {
            if (getVisibility()) {
                listener?.onBackPress(true)
                customColorDissmissed = true
            }
        }
        return customColorDissmissed
    }

    /**
     * visible is cleared before the animation so that the end callback reports onAnimationEnded.
     * If show was never called, there is no animation and only the root removal happens.
     */
    fun hide(animate: Boolean) {
        visible = false
        if (!animate) {
            slideViewAnimation?.skipAnimation()
        }
        slideViewAnimation?.endOutStartIn()
        if (root != null)
            (root as ViewGroup).removeView(colorLayout)
    }

    fun showCustomColorView() {
        customColorView?.show()
    }

    /**
     * Hides the custom view and then the panel, both without animation.
     */
    fun removeViews() {
        customColorView?.hide(false)
        hide(false)
    }

    /**
     * Forwards to onBackPress so the listener decides how to dismiss.
     */
    fun hideCustomColorViewCalled(animate: Boolean) {
        listener?.onBackPress(animate)
    }

    interface OnColorSelected {
        /*
        * This is called whenever a pallette color is selected.
        * */
        fun onColorSelectedListener(color: String?, isTextColorSelected: Boolean)

        /*
        * This is called when "more" button is clicked in color layout.
        * */
        fun onMoreColorClicked()

        /*
        * This is called when the "apply" button is clicked in color layout.
        * */
        fun onApplyClicked()

        /*
        * This is called when the color view is to be dismissed, e.g. on back press.
        * */
        fun onBackPress(showColorView: Boolean)
    }

    interface AnimationEventListener {
        fun onAnimationEnded()
    }

    /**
     * View-type keys that changeViewType and the text-color checks compare against with ==.
     */
    companion object {
        @JvmField
        val TEXT_COLOR = "text_color"
        @JvmField
        val CELL_COLOR = "cell_color"
        @JvmField
        val CS_COLOR = "cs_color"
        @JvmField
        val CF_TEXT_COLOR = "cf_text_color"
        @JvmField
        val CF_CELL_COLOR = "cf_cell_color"
        @JvmField
        val BORDER_COLOR = "border_color"
        @JvmField
        val TAB_COLOR = "tab_color"
    }

}
