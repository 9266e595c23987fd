/*
 * A LinearLayout whose height is limited to maxHeight pixels, by measuring with an AT_MOST spec in
 * place of the parent's height spec.
 */
package com.zoho.sheet.android.zscomponents

import android.view.View
import android.widget.LinearLayout

import com.zoho.sheet.android.viewer.R

class MaxHeightLinearLayout: LinearLayout {
    private var maxHeight: Float =0f
    /**
     * Only the two-argument constructor reads the attribute. This one and the three-argument one
     * leave the cap at 0, which measures the layout to zero height until setMaxHeight is called.
     */
    constructor(context: android.content.Context?): super(context)
    constructor(context: android.content.Context, attrs: android.util.AttributeSet?): super(context, attrs){
        val styledAttrs=context.theme.obtainStyledAttributes(attrs,R.styleable.MaxHeightLinearLayout,0,0)
        // getDimension returns the attribute in pixels. Only the default 46 is scaled: 92 px at
        // density 2.0.
        maxHeight = styledAttrs.getDimension(R.styleable.MaxHeightLinearLayout_maxHeightDp,46f*context.resources.displayMetrics.density)
        styledAttrs.recycle()

    }
    constructor(context: android.content.Context?, attrs: android.util.AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight.toInt(), View.MeasureSpec.AT_MOST))
    }

    fun setMaxHeight(maxHeight: Int){
        this.maxHeight=maxHeight.toFloat()
        invalidate()
    }
}
