package com.zoho.sheet.android.graphite

/** A boolean a request sets to true once its image is loaded (held weakly by the request). */
class MutableBoolean(@JvmField var value: Boolean) {
    fun setValue(value: Boolean) {
        this.value = value
    }
}
