/*
 * Draws a bitmap scaled to fill the view, optionally cropped to a split region. That region is
 * given in image units by the `Image`'s split values and mapped onto bitmap pixels.
 * `setImageDetails` must supply the `Image` first, because the resource loaders size their bitmap
 * from it and `measureSrcRect` reads its split data. `onSizeChanged` sets the destination to the
 * whole view, and every bitmap change recomputes the source rect. `onDraw` paints the bitmap and,
 * for subtype 2, the image title centred and scaled by the sheet zoom, all under one layer alpha.
 */
package com.zoho.sheet.android.reader.feature.ole.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

/**
 * @suppress
 */
class SplitImageView : androidx.appcompat.widget.AppCompatImageView {
    /**
     * When this is null, `onDraw` falls back to the plain `ImageView` drawing.
     */
    var bitmap: Bitmap? = null
    /**
     * A null `src` draws the whole bitmap; `dst` is always the full view.
     */
    var src: Rect? = null
    var dst: Rect? = null
    var image: Image? = null
    /**
     * Used as the key to look up the workbook whose active-sheet zoom scales the title.
     */
    var rid: StringBuffer? = null
    var defTextSize = 0
    var textX = 0f
    var textY = 0f
    var wt = 0
    var ht = 0
    var textPaint: Paint? = null
    /**
     * Layer opacity from 0 to 255, used by `saveLayerAlpha`; 255 means opaque.
     */
    var alphaT = 255
    var textbound = Rect()
    var canvasRect: RectF = RectF()
    /**
     * @suppress
     */
    constructor(context: Context) : super(context) {
        this.init()
    }

    /**
     * @suppress
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.init()
    }

    /**
     * @suppress
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        this.init()
    }

    private fun init() {
        textPaint = Paint()
        textPaint!!.color = ContextCompat.getColor(context, R.color.black_87_percent)
        defTextSize = Math.round(context.resources.getDimension(R.dimen.text_size_14sp))
        textPaint!!.typeface = SpreadsheetHolder.getInstance().getFont("Roboto-Regular")
    }

    /**
     * Keeps the bitmap here without calling super, so the `ImageView`'s own drawable is left
     * unchanged and the bitmap is painted only by `onDraw`.
     */
    override fun setImageBitmap(bm: Bitmap) {
        bitmap = bm
        measureSrcRect()
    }

    /**
     * @suppress
     */
    fun setCustomResource(resId: Int) {
        val drawable = ContextCompat.getDrawable(context, resId)
        // The size is the image size in dp times density, so 100x50 at density 2 gives a 200x100
        // bitmap.
        val width = Math.round(image!!.width * resources.displayMetrics.density)
        val height = Math.round(image!!.height * resources.displayMetrics.density)
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            drawable!!.setBounds(0, 0, width, height)
            drawable.draw(Canvas(bitmap!!))
            measureSrcRect()
            setImageBitmap(bitmap!!)
        }
    }

    /**
     * @suppress
     */
    fun setVectorResource(resId: Int) {
        // Once any bitmap exists this returns at once, so the first bitmap is kept.
        if (bitmap != null) {
            return
        }
        var width = Math.round(image!!.width * resources.displayMetrics.density)
        var height = Math.round(image!!.height * resources.displayMetrics.density)
        ZSLogger.LOGD(SplitImageView::class.java.simpleName, "setVectorResource " + width + " " + height)
        if(width <= 0 || height <= 0) {
            // Fallback size: twice the measured size divided by density, so 300px measured at
            // density 3 gives 200. An unmeasured view stays 0 and nothing is created.
            width = ((measuredWidth * 2f) /resources.displayMetrics.density).toInt()
            height = ((measuredHeight * 2f) /resources.displayMetrics.density).toInt()
            ZSLogger.LOGD("SplitImageView", "setVectorResource image dimens unknown - calculate from view " + width + " " + height)
        }
        if (width > 0 && height > 0) {
            val drawable = ContextCompat.getDrawable(context, resId)
            drawable!!.setBounds(0, 0, width, height)
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            drawable.draw(Canvas(bitmap!!))
            measureSrcRect()
            setImageBitmap(bitmap!!)
        }
    }

    /**
     * @suppress
     */

    fun setImageDetails(rid: StringBuffer?, image: Image?) {
        // Neither value recomputes `src`; the next `measureSrcRect` call picks them up.
        this.rid = rid
        this.image = image
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.wt = w
        this.ht = h
        dst =
            Rect(
                0,
                0,
                width,
                height
            )
        measureSrcRect()
    }


    /**
     * @param alpha sets image transparency
     */
    fun setTransparency(alpha: Int) {
        alphaT = alpha
    }


    override fun onDraw(canvas: Canvas) {

        if (bitmap == null) {
            super.onDraw(canvas)
            return
        }
        canvasRect.set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        // The bitmap and the title are drawn into one layer, so `alphaT` fades both together;
        // `restoreToCount` below ends the layer.
        val saveCount = canvas.saveLayerAlpha(canvasRect, alphaT)
        if (width > 0 && height > 0) {
            if (bitmap != null) canvas.drawBitmap(bitmap!!, src, dst!!, null)
        }
        if (image != null) {
            // Only subtype 2 images get their title drawn.
            if (image!!.subtype == 2) {
                var scale = 1f
                try {
                    val activeSheet = ZSheetContainer.getWorkbook(rid.toString()).activeSheet
                    // The zoom comes from the active sheet, defaults to 1.2 when there is none,
                    // and stays 1 if the workbook lookup throws.
                    scale = if (activeSheet != null) {
                        activeSheet.zoom
                    } else {
                        1.2f
                    }
                } catch (e: Workbook.NullException) {
                    ZSLogger.LOGD("SplitImageView", "onDraw $e")
                }
                textPaint!!.textSize = defTextSize * scale
                textPaint!!.getTextBounds(image!!.title, 0, image!!.title.length, textbound)
                val splitValues = image!!.splitValues
                // Horizontal centre: half the image's scaled pixel width minus the midpoint of the
                // text bounds. For example, width 100 at density 2 and scale 1 gives 100; bounds
                // 0..40 then give textX = 80.
                textX =
                    image!!.width * SpreadsheetHolder.getInstance().deviceDensity.toFloat() * scale / 2 - (textbound.left + textbound.right) / 2
                // The ascent is negative, so subtracting half of descent plus ascent puts the
                // text's vertical middle at the image's centre.
                textY =
                    image!!.height * SpreadsheetHolder.getInstance().deviceDensity  * scale / 2 - (textPaint!!.descent() + textPaint!!.ascent()) / 2
                // For a cropped bitmap, the split origin is subtracted so the title keeps the
                // place it would have in the uncropped image.
                if (src != null) {
                    textX -= splitValues[0] * SpreadsheetHolder.getInstance().deviceDensity * scale
                    textY -= splitValues[1] * SpreadsheetHolder.getInstance().deviceDensity * scale
                }
                canvas.drawText(image!!.title, textX, textY, textPaint!!)
            }
        }
        canvas.restoreToCount(saveCount)
    }

    /**
     * The split values are treated as left, top, right and bottom in image units. A zero right or
     * bottom value, or an image that is not split, gives a null `src`, so the whole bitmap is
     * drawn. The view is invalidated even when the image or bitmap is missing.
     */
    fun measureSrcRect() {
        if (image != null && bitmap != null) {
            val splitValues = image!!.splitValues
            if (splitValues[2] == 0f || splitValues[3] == 0f) {
                src = null
            } else if (image!!.isSplit) {
                val w = bitmap!!.width.toFloat()
                val h = bitmap!!.height.toFloat()
                // split bounds as percentages of the image size, mapped onto the bitmap
                val percent = FloatArray(4)
                // Each bound becomes a percentage of the image size; for example, a right value of
                // 150 on a width of 200 is 75%.
                percent[0] = 100 * splitValues[0] / image!!.width
                percent[1] = 100 * splitValues[1] / image!!.height
                percent[2] = 100 * splitValues[2] / image!!.width
                percent[3] = 100 * splitValues[3] / image!!.height
                // The bitmap-pixel values are kept in a separate array. For example, 50 of an image
                // width of 200 is 25%, which maps to 100px on a 400px bitmap.
                val pixelValues = FloatArray(4)
                pixelValues[0] = w * percent[0] / 100
                pixelValues[1] = h * percent[1] / 100
                pixelValues[2] = w * percent[2] / 100
                pixelValues[3] = h * percent[3] / 100
                // The `toInt` calls truncate the pixel bounds toward zero.
                src = Rect(
                    pixelValues[0].toInt(),
                    pixelValues[1].toInt(),
                    pixelValues[2].toInt(),
                    pixelValues[3].toInt()
                )
            } else {
                src = null
            }
        }
        invalidate()
    }
}
