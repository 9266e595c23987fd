/*
 * Base type for collaboration events that report COLLAB_EVENT as their action and may carry a
 * message and an id.
 */
package com.zoho.sheet.android.reader.base

/**
 * All the 'collab' events used for broadcasts.
 */
abstract class CollaborationEvents : BroadCastEvents() {

    override var action = COLLAB_EVENT
    var collabMessage: String? = null
    /**
     * Both fields start as null, so readers must handle the unset case.
     */
    var collabId: String? = null

    companion object {

        /**
         * These companion values are var, so they can be reassigned at runtime.
         */
        var XPRODUCT_BROADCAST_ACTION = "on_cross_product_message"
        var XPRODUCT_MSG_KEY = "cross_product_message_key"
        var XPRODUCT_MSG_DOC_RENAMED = "doc_renamed"
        var XPRODUCT_MSG_DOC_TRASHED = "doc_trashed"
    }
}
