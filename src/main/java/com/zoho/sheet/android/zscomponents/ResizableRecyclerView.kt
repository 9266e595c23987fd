/*
 * A RecyclerView measured with an AT_MOST height cap. The cap is kept in dp and turned into pixels
 * with the current density on each measure.
 */
package com.zoho.sheet.android.zscomponents

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zoho.sheet.android.viewer.R

class ResizableRecyclerView:RecyclerView{
    private var maxHeight:Float = 0f
    private var contxt:Context
    constructor(context:Context):super(context){
        contxt=context
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?):super(context,attrs){
        contxt=context
        init(attrs)
    }

    constructor(context:Context,attrs:AttributeSet?,defStyle:Int):super(context,attrs,defStyle){
        contxt=context
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        if(attrs==null) return
        val styledAttributes=contxt.obtainStyledAttributes(attrs,R.styleable.ResizableRecyclerView)
        val density = contxt.resources.displayMetrics.density
        // The pixel attribute is divided back to dp: 200 px at density 2.0 stores 100. The default
        // 218 dp stores 218, which onMeasure turns into 436 px at that density. Without attributes
        // it stays 0, giving a zero-height cap.
        maxHeight = styledAttributes.getDimension(R.styleable.ResizableRecyclerView_maximumHeight,218f*density)/density
        styledAttributes.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((maxHeight*contxt.resources.displayMetrics.density).toInt(), View.MeasureSpec.AT_MOST))

    }
}
