package com.zoho.sheet.android.reader.base

/**
 * [DocumentEvents]---> events of a [CollaborationEvents]
 * These are the events that are related to the operations performed
 * to the document by the collaborators.
 */
class DocumentEvents : CollaborationEvents() {
    /**
     * Values mix case styles, so compare against these constants, not retyped strings.
     */
    companion object {
        var COLLAB_EVENT_MSG_PERMISSION_CHANGED = "COLLAB_PERMISSION_CHANGED"
        var COLLAB_EVENT_MSG_DOCUMENT_CREATED = "doc_created"
        /**
         * Not equal to the cross-product doc_renamed value in CollaborationEvents.
         */
        var COLLAB_EVENT_MSG_DOCUMENT_RENAMED  =  "COLLAB_DOCUMENT_RENAMED"
        var COLLAB_EVENT_MSG_DOCUMENT_SHARED = "doc_has_been_shared_to_u"
        var COLLAB_EVENT_MSG_DOCUMENT_UNSHARED = "COLLAB_DOCUMENT_UNSHARED"
        var COLLAB_EVENT_MSG_DOCUMENT_TRASHED = "COLLAB_DOCUMENT_TRASHED"
        var DOCUMENT_LOCKED = "DOCUMENT_LOCKED"
        var DOCUMENT_UNLOCKED = "DOCUMENT_UNLOCKED"
        var COLLAB_EVENT_MSG_ON_ZOHO_MSG =  "on_zoho_message"
    }
}
