/*
 * Scope enhancer event whose lateinit result throws if read before being set.
 */
package com.zoho.sheet.android.reader.base

class ScopeEnhanceEvent : BroadCastEvents() {
    lateinit var result: String
    override var action: String = BroadCastEvents.SCOPE_ENHANCER
    companion object {
        val SCOPE_ENHANCER_RESULT_OK = "200"
    }
}
