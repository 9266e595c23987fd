/*
 * Shortcut broadcast event carrying documentName and rid, both lateinit, so reading either before
 * assignment throws.
 */
package com.zoho.sheet.android.reader.base

class AppShortCutEvent : BroadCastEvents() {
    override var action: String = BroadCastEvents.APP_SHORTCUT_EVENT
    lateinit var documentName: String
    lateinit var rid: String
}
