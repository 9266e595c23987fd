/*
 * Base type for broadcast events, where subclasses override action with one of the companion's
 * action names.
 */
package com.zoho.sheet.android.reader.base

abstract class BroadCastEvents {
    companion object {
        val BASE = "BASE_EVENT"
        val APP_SHORTCUT_EVENT = "APP_SHORTCUT_EVENT"
        val LOGIN_STATUS_CHANGED = "LOGIN_STATUS_CHANGED"
        val SCOPE_ENHANCER = "SCOPE_ENHANCER"
        val IAM_ERROR_EVENT = "IAM_ERROR_EVENT"
        val DARK_MODE_EVENT = "DARK_EVENT"
        val COLLAB_EVENT = "COLLAB_EVENT"

    }
    /**
     * Stays BASE for any subclass that does not override it.
     */
    open var action = BASE
}
