/*
 * Shows a floating row of menu options over an activity's window. Options that do not fit the row
 * move to a scrollable overflow panel, opened by a more button and closed by a back button. An
 * overlay FrameLayout added to the decor view holds the menu and dismisses it on any touch.
 * Callers queue options with addOption and then call show, which splits the queued views between
 * the row and the overflow panel, gets gravity and margins from the position use case, and
 * attaches the row. Option views are pooled and reused, but show empties the queue, so options
 * must be added again before each show.
 */
package com.zoho.sheet.selectionmenu

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.transition.Transition
import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.zoho.sheet.selectionmenu.usecase.ContextMenuOptionsCountUseCase
import com.zoho.sheet.selectionmenu.usecase.ContextMenuPositionUseCase

class ContextMenu constructor(activity: Activity) {
    /**
     * Overlay added to the window's decor view; its measured width limits the row, and its
     * measured size is passed to the position use case as the grid size.
     */
    private var parent: ViewGroup = FrameLayout(activity.applicationContext)
    /**
     * Number of queued options, and also the pool index that the next addOption reuses; show
     * resets it to 0.
     */
    private var optioncount: Int = 0
    /**
     * Widest overflow option in the current show, applied to every overflow row.
     */
    private var maxWidth = 0

    private var layout: ViewGroup? = null
    private var primary_menu_layout: ViewGroup? = null
    private var secondary_menu_layout: ViewGroup? = null
    private var secondary_menu_scrollView: ViewGroup? = null
    private var contextMenuSecParentView: ViewGroup? = null
    private var more:View?=null
    private var back:View?=null
    private var secondaryMenuVisible = false

    /**
     * Option views kept across shows; entry i serves the i-th addOption call, so the pool only
     * grows to the largest option count ever queued.
     */
    private var viewpool = mutableListOf<View>()
    private var visibleOptions: MutableList<View> = mutableListOf()
    private var fadeAndChangeBounds: Transition? = null
    private var txt_color: Int = 0

    /**
     * Stays -1 until setMaxPrimaryMenuOptions is called, and is passed unchanged to the option
     * count use case.
     */
    private var maxPrimaryMenuOptions : Int = -1

    companion object{
        private val TAG = ContextMenu::class.java.simpleName
        private val contextMenuPositionUseCase = ContextMenuPositionUseCase()
        private val contextMenuOptionCountUseCase = ContextMenuOptionsCountUseCase()
    }

    /**
     * Set by show to end margin, top margin and bottom margin, in that order; showPrimaryMenu
     * reads it, so that method, including through the back button, cannot run before the first
     * show.
     */
    lateinit var location : IntArray


    init {
        // 8 dp of elevation, scaled by the screen density.
        parent.elevation  = 8 * activity.resources.displayMetrics.density
        val window = activity.window
        val decorView = window.decorView
        (decorView as ViewGroup).addView(parent)
        // Any touch on the overlay dismisses the menu; returning false leaves the event
        // unconsumed.
        parent.setOnTouchListener { _, _ ->
            dismiss()
            false
        }
        initialize(activity)
    }

    /**
     * True while the menu holder is a child of the overlay; dismiss removes it, so this turns
     * false afterwards.
     */
    fun isShowing(): Boolean {
        var isVisible = false
        for (index  in 0 until parent.childCount){
            if (parent.getChildAt(index) == layout){
                isVisible = true
            }
        }
        Log.d(TAG,"isShowing CHECK" +isVisible+"count"+parent.childCount)
        return isVisible
    }

    fun initialize(context: Context) {
        UiBuilder.initDimens(context)
        layout = UiBuilder.getMenuHolder(context)

        contextMenuSecParentView = UiBuilder.getContextMenuSecParentView(context)
        contextMenuSecParentView?.setId(R.id.secondary_context_menu_parentview)

        primary_menu_layout = UiBuilder.getPrimaryMenuLayout(context)
        primary_menu_layout?.setId(R.id.primary_context_menu)
        secondary_menu_layout = UiBuilder.getSecondaryLayout(context)
        secondary_menu_layout?.setId(R.id.secondary_context_menu)
        secondary_menu_scrollView = UiBuilder.getSecondaryScrollView(context)
        secondary_menu_scrollView?.setId(R.id.secondary_context_menu_scrollview)
        secondary_menu_scrollView?.scrollTo(0,0)


	    fadeAndChangeBounds = TransitionInflater.from(context).inflateTransition(
            R.transition.sm_context_menu_transition
        )
        fadeAndChangeBounds?.interpolator = (LinearOutSlowInInterpolator())
        // The transition runs for half of the platform's short animation time.
        fadeAndChangeBounds?.setDuration(context.resources.getInteger(android.R.integer.config_shortAnimTime) / 2L);
        val mediumAnimDuration = context.resources.getInteger(android.R.integer.config_mediumAnimTime) / 2L

        more = UiBuilder.createMoreOption(context)
        back = UiBuilder.createBackOption(context)
	    // More swaps the holder's content to the overflow panel, and back restores the primary
	    // row.
	    more?.setOnClickListener { showSecondaryMenu() }
        back?.setOnClickListener { showPrimaryMenu() }

        primary_menu_layout?.setBackgroundColor(ContextCompat.getColor(context, R.color.sm_zs_background_color))
        secondary_menu_layout?.setBackgroundColor(ContextCompat.getColor(context, R.color.sm_zs_background_color))
        txt_color =
            ContextCompat.getColor(context, (R.color.sm_zs_text_color))
    }

    fun addOption(
        label: Int,
        onClickListener: View.OnClickListener?,
    ) {
        // The pool grows by one only when all pooled views are already taken this round; for
        // example, with 3 pooled views the fourth addOption creates a new one.
        if (optioncount + 1 > viewpool.size) {
            val render = UiBuilder.createMenuOption(parent.context)
            viewpool.add(render)
        }

        // A reused view gets the new listener, label and colour, replacing what it showed last
        // time; its label view is found by tag.
        val render = viewpool[optioncount]
        render.setOnClickListener(onClickListener)

        (render.findViewWithTag("label") as TextView).setText(label)
        (render.findViewWithTag("label") as TextView).setTextColor(txt_color)

        visibleOptions.add(render)
        optioncount ++
    }

    fun setMaxPrimaryMenuOptions(maxPrimaryMenuOptions : Int){
        this.maxPrimaryMenuOptions = maxPrimaryMenuOptions
    }

    fun show(anchorRect: Rect, isRtl : Boolean) {


        //Nothing to show
        if (visibleOptions.size == 0) return

        // RTL flips the overlay horizontally so the menu's position is mirrored, then flips the
        // holder back so its own content is not drawn mirrored.
        if(isRtl){
            parent.scaleX = -1f
            layout!!.scaleX = -1f
        }else {
            parent.scaleX = 1F
            layout!!.scaleX = 1F
        }

        // Pooled views may still be attached from the previous show, and a view with a parent
        // cannot be added elsewhere, so every container is emptied first.
        primary_menu_layout?.removeAllViews()
        secondary_menu_layout?.removeAllViews()
        secondary_menu_scrollView?.removeAllViews()
        contextMenuSecParentView?.removeAllViews()
        maxWidth = 0

        // Order matters: addViewsToMenus sets secondaryMenuVisible, getMenuLocation reads that
        // flag to measure and position, and showPrimaryMenu needs location.
        addViewsToMenus()

        location  = getMenuLocation(parent, anchorRect, primary_menu_layout, contextMenuSecParentView)
        showPrimaryMenu()
        // Clearing the queue means the next show needs fresh addOption calls; the flag is reset
        // only now because the position input reads it during getMenuLocation.
        visibleOptions.clear()
        optioncount = 0
        secondaryMenuVisible = false

    }

    /**
     * UNSPECIFIED in both directions makes the measured size the size the view wants, with no
     * limit from a parent.
     */
    private fun measureView(view: View?) {
        view?.measure(
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ),
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )
    }

    /**
     * We add all the views into primary and secondary menu based on the space available.
     * If the views cant fit into the parent view, then it goes into secondary menu
     */
    private fun addViewsToMenus(){
        // Room for the more button is reserved in advance, so it is measured once if it has no
        // width yet.
        if (more != null) {
            if (more!!.measuredWidth == 0) {
                measureView(more)
            }
        }
        // Row space is the overlay width minus two 16 dp margins and the more button; for example,
        // a 1000 px overlay, with dptopx giving 48 px and a 120 px more button, leaves 1000 - 96 -
        // 120 = 784 px.
        var parentwt = (parent.measuredWidth - 2 * UiBuilder.dptopx(parent.context ,16)).toInt()
        parentwt -= more?.measuredWidth!!
        var parentheight = parent.measuredHeight

        Log.d(TAG,"addViewsToMenus parentwt $parentwt "+more?.measuredWidth)
        var viewadded = 0
        // Each option is added to the row and the row is re-measured; the use case then decides
        // from the count so far, the maximum and the widths whether this option overflows.
        for(element in visibleOptions){
            var render = element

            primary_menu_layout?.addView(render)
            render.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT

            // The first option in the row gets its own start padding.
            if (viewadded == 0) {
                render.setPadding(
                    UiBuilder.getFirstItemPaddingStart(),
                    UiBuilder.getPaddingTop(),
                    UiBuilder.getPaddingEnd(),
                    UiBuilder.getPaddingBottom()
                )
            }

            measureView(primary_menu_layout)
            secondaryMenuVisible = contextMenuOptionCountUseCase.isSecondaryMenuOption(viewadded,maxPrimaryMenuOptions, parentwt, primary_menu_layout?.measuredWidth!!)
            // On overflow, the option just added is taken off the row and the loop stops, so
            // viewadded counts the options that stayed and indexes the first overflow option.
            if (secondaryMenuVisible){
                primary_menu_layout?.apply {
                    val lastIndex = childCount - 1
                    removeViewAt(lastIndex)
                }
                break
            }
            viewadded ++
        }

        // True here only if the loop broke; otherwise the flag keeps the last iteration's false.
        if (secondaryMenuVisible) {
            // The more button goes at the end of the row, after the options that fit.
            primary_menu_layout?.addView(more)
            var index = viewadded
            while (index < visibleOptions.size) {
                val renderer = visibleOptions[index]
                secondary_menu_layout?.addView(renderer)

                if (secondary_menu_layout?.measuredHeight!! > parentheight)
                    Log.d(TAG, "addViewsToMenus height breach")


                measureView(renderer)
                // Keeps the largest measured width; overflow options of 200, 340 and 260 px give
                // 340.
                maxWidth = if (maxWidth < renderer.measuredWidth) {
                    renderer.measuredWidth
                } else {
                    maxWidth
                }
                index++
            }

            // Every overflow row and the list itself take that width, so all rows are equally
            // wide.
            for(i in 0 until  secondary_menu_layout?.childCount!!){
                secondary_menu_layout?.getChildAt(i)?.layoutParams?.width = maxWidth
            }
            secondary_menu_layout?.layoutParams?.width = maxWidth
            // The list goes inside the scroll view, and the scroll view inside the overflow
            // parent, followed by back; getMenuLocation may later move back to the front.
            secondary_menu_scrollView?.addView(secondary_menu_layout)
            contextMenuSecParentView?.addView(secondary_menu_scrollView)
            contextMenuSecParentView?.addView(back)
        }
    }

    /**
     * Applies the computed margins, swaps the holder's content to the primary row, and attaches
     * the holder to the overlay if it is not in a window yet.
     */
    private fun showPrimaryMenu() {

        val params = layout?.layoutParams as FrameLayout.LayoutParams
        params.marginEnd = location[0]
        params.topMargin = location[1]
        params.bottomMargin = location[2]

        // The transition starts only when the holder is already attached, so returning from the
        // overflow panel animates while a first show does not.
        if (layout != null && layout?.isAttachedToWindow!!) {
            TransitionManager.beginDelayedTransition(layout!!, fadeAndChangeBounds)
        }

        layout?.removeAllViews()
        // The row is detached from any previous parent first, because addView rejects a view that
        // already has one.
        if (primary_menu_layout?.parent != null) {
            (primary_menu_layout?.parent as ViewGroup).removeView(primary_menu_layout)
        }
        layout?.addView(primary_menu_layout)
	    Log.d(TAG,"showPrimaryMenu "+location[0]+" topmargin "+location[1]+" bottommargin "+location[2])

        // A holder that is not in a window is removed from the overlay if present and added again.
        if (layout != null && !layout?.isAttachedToWindow!!) {
            Log.d(TAG,"showPrimaryMenu not attached to window "+parent.childCount)
            if (parent.indexOfChild(layout) != -1){
                parent.removeView(layout)
            }
            parent.addView(layout)
        }

        // Moves the overlay to the end of the decor view's children so that it draws above them.
        parent.bringToFront()
    }

    /**
     * Called from the more button; animates the holder to the overflow panel and scrolls the panel
     * back to its first option.
     */
    private fun showSecondaryMenu() {
        TransitionManager.beginDelayedTransition(layout, fadeAndChangeBounds)
        layout?.removeAllViews()
        secondary_menu_scrollView?.scrollTo(0,0)
        layout?.addView(contextMenuSecParentView)
    }

    /**
     * Emptying the overlay detaches the holder, so isShowing turns false, and the pooled views are
     * released from their containers; the overlay itself stays in the decor view.
     */
    fun dismiss() {
        parent.removeAllViews()
        primary_menu_layout?.removeAllViews()
        secondary_menu_layout?.removeAllViews()
        secondary_menu_scrollView?.removeAllViews()
    }

    /**
     * Mutable input for the position use case, which getMenuLocation fills before each call; the
     * other methods read the overlay's y, a 48 dp navigation bar height, dp conversion and the
     * overflow flag directly from this menu.
     */
    private val contextMenuPositionUseCaseInput = object : ContextMenuPositionUseCase.ContextMenuPositionUseCaseInput {
        private var top = 0
        private var right = 0
        private var bottom = 0
        private var left = 0
        private var gridwt = 0
        private var gridht = 0
        private var primarywt = 0
        private var primaryht = 0
        private var secondht = 0


        override fun getTop(): Int = top

        override fun setTop(top: Int) {
            this.top = top
        }

        override fun getRight(): Int = right

        override fun setRight(right: Int) {
            this.right = right
        }

        override fun getBottom(): Int = bottom

        override fun setBottom(bottom: Int) {
            this.bottom = bottom
        }

        override fun getLeft(): Int = left

        override fun setLeft(left: Int) {
            this.left = left
        }

        override fun getGridwt(): Int = gridwt

        override fun setGridwt(gridwt: Int) {
            this.gridwt = gridwt
        }

        override fun getGridht(): Int = gridht

        override fun setGridht(gridht: Int) {
            this.gridht = gridht
        }

        override fun getPrimarywt(): Int = primarywt

        override fun setPrimarywt(primarywt: Int) {
            this.primarywt = primarywt
        }

        override fun getPrimaryht(): Int = primaryht

        override fun setPrimaryht(primaryht: Int) {
            this.primaryht = primaryht
        }

        override fun getSecondht(): Int = secondht

        override fun setSecondht(secondht: Int) {
            this.secondht = secondht
        }

        override fun getParentY(): Float = parent.y

        override fun navigationBarHeight(): Int =
            UiBuilder.dptopx(layout?.context, 48).toInt()

        override fun getPixelValue(px: Int): Float =
            UiBuilder.dptopx(parent.context, px)

        // Reads the flag set by addViewsToMenus; show resets it to false only after positioning.
        override fun hasSecondaryMenuOptions(): Boolean = secondaryMenuVisible

    }

    /**
     * determine the location of menu based on the space available and the position of the anchor view
     *
     * @return position of the view
     */
    private fun getMenuLocation(
        parent: View,
        anchor: Rect,
        primaryMenu: View?,
        secondMenu: View?
    ): IntArray {
        // The overflow panel is measured only when it is in use.
        measureView(primaryMenu)
        if (secondaryMenuVisible) {
            measureView(secondMenu)
        }

        // Anchor edges and overlay size go in as pixels, alongside the measured menu sizes.
        contextMenuPositionUseCaseInput.setBottom(anchor.bottom)
        contextMenuPositionUseCaseInput.setTop(anchor.top)
        contextMenuPositionUseCaseInput.setLeft(anchor.left)
        contextMenuPositionUseCaseInput.setRight(anchor.right)
        contextMenuPositionUseCaseInput.setGridht(parent.measuredHeight)
        contextMenuPositionUseCaseInput.setGridwt(parent.measuredWidth)
        contextMenuPositionUseCaseInput.setPrimaryht(primaryMenu?.measuredHeight!!)
        contextMenuPositionUseCaseInput.setPrimarywt(primaryMenu.measuredWidth)
        contextMenuPositionUseCaseInput.setSecondht(secondMenu?.measuredHeight!!)

        val contextMenuPositionUseCaseOutput = contextMenuPositionUseCase.determineMenuPosition(contextMenuPositionUseCaseInput)

        (this.layout?.layoutParams as FrameLayout.LayoutParams).let {
            // The holder's gravity comes straight from the use case output.
            it.gravity = contextMenuPositionUseCaseOutput.gravity
        }

        // A non-zero bottom margin moves back to the end of the overflow panel; otherwise back is
        // placed first.
        if (contextMenuPositionUseCaseOutput.bottomMargin != 0) {
            if (secondaryMenuVisible) {
                val back = contextMenuSecParentView?.findViewWithTag<View>("context_menu_back")
                contextMenuSecParentView?.removeView(back)
                contextMenuSecParentView?.addView(back)
            }

        } else {
            contextMenuSecParentView?.removeView(back)
            contextMenuSecParentView?.addView(back,0)

        }
        // Returned in the order that showPrimaryMenu reads it: end margin, top margin, bottom
        // margin.
        return intArrayOf(
            contextMenuPositionUseCaseOutput.endMargin,
            contextMenuPositionUseCaseOutput.topMargin,
            contextMenuPositionUseCaseOutput.bottomMargin
        )
    }
}
