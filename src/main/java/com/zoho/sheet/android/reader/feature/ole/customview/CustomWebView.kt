package com.zoho.sheet.android.reader.feature.ole.customview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The chart's WebView; it takes no keyboard focus, so that a chart never opens the soft keyboard. */
class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    override fun onCheckIsTextEditor(): Boolean = false
}
