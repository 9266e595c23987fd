/*
 * Holds a text edit's arguments; obtainFinalString returns destString with its dStart..dEnd range
 * replaced by all of source.
 */
package com.zoho.shapes.text

import android.text.SpannableStringBuilder

data class FilterData(val source: CharSequence, val start: Int, val end: Int, val destString: String, val dStart: Int, val dEnd: Int) {

    fun obtainFinalString(): String {
        val sb=SpannableStringBuilder(destString)
        sb.replace(dStart,dEnd,source)
        return sb.toString()
    }

}
