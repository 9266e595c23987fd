package com.zoho.sheet.android.utils

import android.util.Log

/** The sheet reader's debug log. */
object ZSLogger {
    @JvmStatic
    fun LOGD(tag: String?, message: String?) {
        Log.d(tag, message ?: "null")
    }
}
