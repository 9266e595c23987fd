/*
 * Caps the height of a FrameLayout. onMeasure replaces the parent's height spec with an AT_MOST
 * spec of maxHeight pixels, so children may be shorter but never taller. The cap comes from a
 * styleable attribute at construction or from the maxHeight setter.
 */
package com.zoho.sheet.android.zscomponents

import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.zoho.sheet.android.viewer.R

class MaxHeightFrameLayout:FrameLayout{

    private var maxHeightInDp:Float=0f


    private val defMaxHeight=96f
    /**
     * Cap in pixels. Without attributes it stays 0, so the layout measures to zero height until
     * set. Assigning it only invalidates, and the new cap takes effect at the next measure pass.
     */
    var maxHeight=0f
        set(value) {
            field=value
            invalidate()
        }


    constructor(context: android.content.Context):super(context){
        init(null,context)
    }

    constructor(context: android.content.Context, attrs: android.util.AttributeSet?):super(context,attrs){
        init(attrs,context)
    }

    constructor(context: android.content.Context, attrs: android.util.AttributeSet?, defStyle: Int):super(context, attrs, defStyle){
        init(attrs,context)
    }

    private fun init(attrs: AttributeSet?, context: android.content.Context) {
        if(attrs==null) return
        val styledAttrs=context.obtainStyledAttributes(attrs,R.styleable.MaxHeightFrameLayout)
        // getDimension returns the attribute in pixels. Only the default is scaled by display
        // density: 96 at density 2.0 gives a 192 px cap.
        maxHeightInDp=styledAttrs.getDimension(R.styleable.MaxHeightFrameLayout_maxHeightInDp,defMaxHeight*context.resources.displayMetrics.density)
        styledAttrs.recycle()
        maxHeight=maxHeightInDp

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight.toInt(), View.MeasureSpec.AT_MOST))
    }
}
