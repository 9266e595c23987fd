package com.zoho.sheet.android.reader.base

/**
 * [CopyClipEvents]---> events of a [CollaborationEvents]
 * These are the events that are related to the Cut/copy paste
 * actions performed by the collaborators.
 */
class CopyClipEvents : CollaborationEvents() {
    /**
     * These constants add no action of their own; the inherited COLLAB_EVENT action still applies.
     */
    companion object {
        var COLLAB_EVENT_MSG_CLIP_ADDED = "CLIP_ADDED"
        var COLLAB_EVENT_MSG_CLIP_REMOVED = "CLIP_REMOVED"
        var COLLAB_EVENT_MSG_PASTE = "PASTE_PERFORMED"
    }
}
