/*
 * TextView base whose init block looks up a typeface in SpreadsheetHolder by the name that
 * fontName() returns; subclasses change the font by overriding fontName().
 */
package com.zoho.sheet.android.zscomponents.textfield

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zoho.sheet.android.reader.data.SpreadsheetHolder

/** A TextView in the reader's Roboto regular font. */
open class RobotoTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        // Skipped in the layout editor; when getFont returns null, the default typeface stays.
        if (!isInEditMode) SpreadsheetHolder.getInstance().getFont(fontName())?.let { typeface = it }
    }

    protected open fun fontName(): String = "Roboto-Regular"
}
