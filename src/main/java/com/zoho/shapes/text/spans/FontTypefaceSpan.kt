package com.zoho.shapes.text.spans

import android.graphics.Typeface
import android.text.style.TypefaceSpan

/** Draws its text in the given typeface; fontName is the store's name of it. */
class FontTypefaceSpan(val fontName: String?, private val fontTypeface: Typeface) : TypefaceSpan(fontTypeface)
