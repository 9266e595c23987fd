package com.zoho.sheet.android.reader.base

/**
 * [ReOpenDocEvent]---> event of a [CollaborationEvents] for reopening the document.
 */
class ReOpenDocEvent : CollaborationEvents() {
    companion object {
        /**
         * Named as a broadcast action, yet the inherited action stays COLLAB_EVENT.
         */
        var BROADCAST_ACTION_REOPEN_DOCUMENT =  "max_999_reopen_doc"
    }
}
