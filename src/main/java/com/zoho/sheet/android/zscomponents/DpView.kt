/*
 * Draws a bitmap clipped to a circle. A setter scales the bitmap to the stored width and height,
 * wraps it in a clamped BitmapShader on the shared paint, and onDraw fills a circle with that
 * paint. The stored width and height come from layout attributes or the avatar dimension. They set
 * the bitmap scale and the circle geometry, not the measured size of the view. Nothing is drawn
 * until a setter has built a shader.
 */
package com.zoho.sheet.android.zscomponents

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.media.ThumbnailUtils
import android.util.AttributeSet
import android.view.View

import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

class DpView:View {

    private var shader: BitmapShader? = null
    /**
     * Drawing size in pixels, kept apart from the size the view is measured at. setWidth and
     * setHeight change only this.
     */
    private var height=0f
    private var width=0f
    private var radius:Float = 0.toFloat()
    private lateinit var paint: Paint


    /**
     * True once either image setter has built a shader. setBitmapImage(null) makes it false again.
     */
    fun isImageSet(): Boolean {
        return shader != null
    }

    constructor(context: Context):super(context){
        init(context,null)
    }

    constructor(context: Context, attributeSet: AttributeSet?):super(context,attributeSet){
        init(context,attributeSet)
    }

    constructor(context: Context,attributeSet: AttributeSet?,defStyleAttr:Int):super(context,attributeSet,defStyleAttr){
        init(context,attributeSet)
    }

    constructor(context: Context,attributeSet: AttributeSet?,defStyleAttr:Int,defStyleRes:Int):super(context,attributeSet,defStyleAttr,defStyleRes){
        init(context,attributeSet)
    }

    /**
     * Every constructor calls this, so paint exists before any setter touches it.
     */
    private fun init(context: Context, attributeSet: AttributeSet?) {
        if(attributeSet != null){
            val styledAttrs=context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.layout_width,android.R.attr.layout_height))
            // getLayoutDimension gives -1 for match_parent and -2 for wrap_content, and any
            // negative value falls back to the avatar dimension. So wrap_content yields the avatar
            // size, while an explicit 48px stays 48.
            width= styledAttrs.getLayoutDimension(styledAttrs.getIndex(0), -1).let { if (it < 0) context.resources.getDimension(R.dimen.user_avatar_dimension).toInt() else it }.toFloat()
            height= styledAttrs.getLayoutDimension(styledAttrs.getIndex(1), -1).let { if (it < 0) context.resources.getDimension(R.dimen.user_avatar_dimension).toInt() else it }.toFloat()
            ZSLogger.LOGD(TAG,"init "+width+" "+height)
            styledAttrs.recycle()
        }
        else{
            width= context.resources.getDimension(R.dimen.user_avatar_dimension)
            height= context.resources.getDimension(R.dimen.user_avatar_dimension)
        }
        paint= Paint()
    }

    override fun onDraw(canvas: Canvas) {

        if (shader != null) {
            // Example: width 40 and height 30 give radius 20 centred at (20, 15), so the circle is
            // sized by the longer side.
            radius= (Math.max(width, height)/2)

            canvas.drawCircle(width/2, height/2, radius, paint)

        }
    }
    fun setWidth(width:Float){
        this.width=width
        invalidate()
    }
    fun setHeight(height: Float){
        this.height=height
        invalidate()
    }

    fun setImageResource(bitmap: Bitmap?) {
        // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the passed bitmap, so callers must not
        // draw it again afterwards. The thumbnail is center-cropped to the stored width and
        // height.
        val thumbnail= ThumbnailUtils.extractThumbnail(bitmap, width.toInt(), height.toInt(), ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
        shader =BitmapShader(thumbnail, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader
        paint.isAntiAlias = true
        invalidate()
    }

    fun setBitmapImage(bitmap: Bitmap?) {
        // Stretches to the view size without filtering and leaves the input bitmap usable. A null
        // bitmap clears the image.
        if (bitmap == null) { shader = null; invalidate(); return }
        val scaledBitmap=Bitmap.createScaledBitmap(bitmap!!,width.toInt(), height.toInt(), false)
            shader = BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.shader = shader
            paint.isAntiAlias = true
            invalidate()
    }



    companion object {
        val TAG=DpView::class.java.simpleName
    }
}
