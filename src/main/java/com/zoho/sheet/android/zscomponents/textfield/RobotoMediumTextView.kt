package com.zoho.sheet.android.zscomponents.textfield

import android.content.Context
import android.util.AttributeSet

/** A TextView in the reader's Roboto medium font. */
class RobotoMediumTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    RobotoTextView(context, attrs, defStyleAttr) {
    override fun fontName(): String = "Roboto-Medium"
}
