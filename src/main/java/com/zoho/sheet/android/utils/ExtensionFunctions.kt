/*
 * Small Kotlin extensions for view visibility, view and text colors, HTML to Spanned conversion
 * and keyed lookups; getCachedImage reads from the image cache held by the SpreadsheetHolder
 * singleton.
 */
package com.zoho.sheet.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zoho.sheet.android.reader.data.SpreadsheetHolder

import org.json.JSONObject

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.isVisible() : Boolean {
    return visibility == View.VISIBLE
}

/**
 * Looks the integer up as its decimal string key, so has(5) checks the key "5".
 */
fun JSONObject.has(value: Int): Boolean {
    return this.has(value.toString())
}

/**
 * The receiver string is the cache key; the result is the cached bitmap or null.
 */
fun String.getCachedImage(): Bitmap? {
    return SpreadsheetHolder.getInstance().getCachedImages().get(this)
}

fun IntToString(value: Int): String = Integer.toString(value)

fun String.toSpannedText(): Spanned {

    // From API 24 the one-argument overload is deprecated, and FROM_HTML_MODE_LEGACY is the flag
    // that matches its behaviour.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }

}

fun TextView.text() = this.text.toString()

/**
 * color is a color resource id resolved through ContextCompat, not an ARGB value; the same holds
 * for textColor.
 */
fun View.fillColor(context: Context, color: Int) {
    setBackgroundColor(ContextCompat.getColor(context, color))
}

fun TextView.textColor(context: Context, color: Int) {
    setTextColor(ContextCompat.getColor(context, color))
}
