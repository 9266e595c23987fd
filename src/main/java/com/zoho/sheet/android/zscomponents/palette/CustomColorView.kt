/*
 * Builds and runs a custom-color picker panel that works alongside a ColorView palette. On
 * construction it inflates the panel and sizes it to the full screen on phones or to fixed popup
 * dimensions on tablets. It then wires either a header with back and apply controls (phones) or a
 * bottom apply button (tablets). The picker's listener stores each pick in selectedColor. Applying
 * hands that color to colorView.onSelection, refreshes recent colors and closes the panel through
 * dispatchBackPress. On phones, show() attaches the panel to root and slides it in over the
 * palette, and hide() reverses that.
 */
package com.zoho.sheet.android.zscomponents.palette

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zoho.sheet.android.colorpalette.viewhelper.CustomColorSelectedListener
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.animation.SlideViewAnimation

class CustomColorView(var activity:Activity, var root:View?, var colorView: ColorView, var viewType:String) {
    var customColorLayout: View? = null
    private var colorheader: View? = null
    private var apply_at_bottom: View? = null
    var apply: View? = null
    var title: View? = null
    private var colorBack: View? = null
    private var customColorView: com.zoho.sheet.android.colorpalette.CustomColorView? = null
    var selectedColor: String? = null
    var animation: SlideViewAnimation? = null
    @JvmField
    var visible = false
    /**
     * Read once from resources; it picks the phone or tablet branch in initViews and show.
     */
    var isTabletView: Boolean = activity.getResources().getBoolean(R.bool.smallest_width_600dp)

    /**
     * Kotlin runs property initializers and init blocks in source order, so isTabletView is
     * already set here; moving this block above it would read false.
     */
    init {
        initViews()
    }

    private fun initViews(){
        var inflater: LayoutInflater? = LayoutInflater.from(activity)
        customColorLayout = inflater?.inflate(R.layout.zs_custom_color_layout, null, false)
        if(!isTabletView){
            // On phones the panel takes the whole display in pixels, for example 1080x2340 on such
            // a screen.
            customColorLayout?.layoutParams = LinearLayout.LayoutParams(activity.resources.displayMetrics.widthPixels, activity.resources.displayMetrics.heightPixels)
        }else{
            var colorWidth = activity.resources.getDimensionPixelSize(R.dimen.color_format_popup_width)
            var colorHeight = activity.resources.getDimensionPixelSize(R.dimen.color_format_popup_height)
            customColorLayout?.layoutParams = LinearLayout.LayoutParams(colorWidth, colorHeight)
        }

        customColorView = customColorLayout?.findViewById(R.id.custom_color_view)
        colorheader = customColorLayout?.findViewById(R.id.color_layout_header)
        colorBack = colorheader?.findViewById(R.id.colorBackClick)
        title = colorheader?.findViewById(R.id.colorTitle)
        apply = colorheader?.findViewById(R.id.tab_color_apply)
        apply_at_bottom = customColorLayout?.findViewById(R.id.down_apply)

        // Both text-color types share one recent-colors key, and every other viewType shares the
        // fill key.
        if (viewType == "text_color" || viewType =="cf_text_color") {
            customColorView?.setRecentColorsTag("recent_text_colors_preference_key")
        } else {
            customColorView?.setRecentColorsTag("recent_fill_colors_preference_key")
        }
        // Tablets show the panel at once; phones keep it GONE until show().
        if(!isTabletView){
            customColorLayout?.visibility = View.GONE
        }else{
            customColorLayout?.visibility = View.VISIBLE
        }
        customColorView?.setCustomColorSelectedListener(object :
        CustomColorSelectedListener {
            override fun onCustomColorSelected(color: String) {
                selectedColor = color
            }

            override fun onColorChanged(color: String) {

            }

        })

        if(isTabletView){
            colorheader?.visibility = View.GONE
            apply_at_bottom?.visibility = View.VISIBLE
            // Forwards the current selection, refreshes the palette's recent list, records the
            // color in the picker's recents, then closes the panel.
            apply_at_bottom?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    colorView.onSelection(selectedColor,true)
                    colorView.paletteView?.refreshRecentColors()
                    customColorView?.addToRecentColor(selectedColor)
                    dispatchBackPress()
                }
            })
        }else{
            colorheader?.visibility = View.VISIBLE
            apply_at_bottom?.visibility = View.GONE
            colorBack?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Delays the slide-back by 170 ms before colorView is asked to hide this view.
                    if(animation != null)
                        animation!!.setStartDelay(170)
                    colorView.hideCustomColorViewCalled(true)
                }
            })
            apply?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Apply does nothing until a color has been picked.
                    if(selectedColor != null){
                        colorView.onSelection(selectedColor!!,true)
                        colorView.paletteView?.refreshRecentColors()
                        customColorView?.addToRecentColor(selectedColor)
                        dispatchBackPress()
                    }
                }
            })
        }
        (title as TextView?)?.text = activity.resources.getText(R.string.more_colors_label)

    }

    fun show(){

        visible = true
        if(!isTabletView){
        // A new animation is built on each phone show; on tablets animation is never assigned, so
        // the call below does nothing.
        animation = SlideViewAnimation(colorView.colorLayout!!, customColorLayout)

        // Removing before adding stops the panel from being added to root twice.
        if(root != null) {
            (root as ViewGroup).removeView(customColorLayout)
            (root as ViewGroup).addView(customColorLayout)
        }
        }
        animation?.startOutEndIn()
        customColorLayout?.visibility = View.VISIBLE

        if(!isTabletView){
            colorView.colorLayout?.let { colorLayout->
                colorLayout.visibility = View.GONE
            }
        }
    }

    /**
     * True only when the layout exists and the panel is shown; show sets visible, and hide and
     * dispatchBackPress clear it.
     */
    fun getVisibility(): Boolean{
        return customColorLayout != null && visible
    }

    fun hide(animate: Boolean){
        // With animate false the animation jumps to its end state; otherwise it plays the reverse
        // slide.
        if(animation != null )
        {
            if(!animate)
                animation?.skipAnimation()
            else
                animation?.endOutStartIn()
        }

        customColorLayout!!.visibility = View.GONE
        colorView.colorLayout?.visibility = View.VISIBLE

        // Detaches the panel so the next show can attach it again.
        if(root != null){
            (root as ViewGroup).removeView(customColorLayout)
        }
        visible = false
    }

    /**
     * Returns true when the back press was handled by hiding a shown panel; false leaves the press
     * to the caller.
     */
    fun dispatchBackPress() : Boolean{
        if(getVisibility()){
            colorView.hideCustomColorViewCalled(true)
            visible = false
            return true
        }
        return false
    }

    /**
     * Passes a color string to the picker to mark it as selected.
     */
    fun setColorSelected(string: String){
        customColorView?.setColorSelected(string)
    }
}
