package com.zoho.sheet.android.data.parser

/** Applies a whole server response to the workbook. */
interface ResponseParser {
    fun setListener(listener: ParsingCompleteListener)
    fun parse(response: Any) : Boolean
}
