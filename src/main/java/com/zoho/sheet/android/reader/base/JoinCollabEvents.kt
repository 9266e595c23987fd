package com.zoho.sheet.android.reader.base

/**
 * [JoinCollabEvents]---> events of a [CollaborationEvents]
 * These are the events that are related to the join and
 * room connection between users
 */
class JoinCollabEvents : CollaborationEvents() {
    /**
     * Member names and values differ, e.g. COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED is COLLAB_FAILED;
     * always compare through these constants.
     */
    companion object {
        var COLLAB_EVENT_MSG_COLLAB_JOINED = "COLLAB_JOINED"
        var COLLAB_EVENT_MSG_COLLAB_REMOVED =  "COLLAB_REMOVED"
        var COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED = "COLLAB_FAILED"
        var COLLAB_EVENT_MSG_COLLAB_TIMEOUT = "COLLAB_TIMEOUT"
        var COLLAB_EVENT_MSG_COLLAB_REJOIN = "COLLAD_REJOINED"
        var COLLAB_EVENT_MAX_COLLABUSER_EXCEEDED = "MAX_COLLABUSER_EXCEEDED"
        var COLLAB_EVENT_MSG_WMS_RESPONSE = "WMS_MESSAGE_RECEIVED"
        var COLLAB_EVENT_MSG_RELOAD_DOCUMENT = "RELOAD_DOCUMENT"
    }
}
