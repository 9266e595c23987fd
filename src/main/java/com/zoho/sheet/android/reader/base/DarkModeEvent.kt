package com.zoho.sheet.android.reader.base

/** Posted when the app's dark theme setting changes, so that open reader screens redraw in it. */
class DarkModeEvent : BroadCastEvents() {
    override var action = DARK_MODE_EVENT
}
