/*
 * Keeps server responses keyed by action id in a singly linked list that runs from header to last
 * in arrival order. It also holds three action-id counters that are set at construction and read
 * or written through accessors. addResponse checks isResponseAdded first, so a repeated id never
 * adds a second node, though it can fill in a node whose data is still null. Lookup, removal and
 * size all walk the list from header, so each costs time in proportion to its length.
 * isResponseInOrder and isActionNotExecuted compare an id only against the last executed id.
 */
package com.zoho.sheet.android.reader.network.model.impl

import com.zoho.sheet.android.reader.network.model.ResponseQueue
import com.zoho.sheet.android.utils.ZSLogger

import org.json.JSONObject

/**
 * The three constructor arguments are copied into the private fields in init, replacing their -1
 * defaults.
 */
class ResponseQueueImpl(lastExecutedActionId: Long, requestedActionId: Long, maxRecievedIDByClient: Long): ResponseQueue {

     /**
      * One list node; data may be null as a placeholder that a later add for the same id fills in,
      * and ptr is null at the tail.
      */
     inner class Response(var data: JSONObject?, var actionID: Long) {
        var ptr: Response? = null
    }

    private var requestedActionId  = -1L
    private var lastExecutedActionId = -1L
    private var maxRecievedIDByClient = -1L

    /**
     * Both header and last are null when the list is empty; keeping last lets addResponse append
     * without walking the list.
     */
    var header: Response? = null
    var last: Response? = null

    init {
        this.lastExecutedActionId = lastExecutedActionId
        this.requestedActionId  = requestedActionId
        this.maxRecievedIDByClient = maxRecievedIDByClient
    }



    override fun getLastExecutedActionId(): Long {
        return lastExecutedActionId
    }

    override fun getMaxRecievedIDByClient(): Long {
        return maxRecievedIDByClient
    }

    override fun getRequestedActionId(): Long {
        return requestedActionId
    }

    override fun setLastExecutedActionId(lastExecutedActionId: Long ) {
        this.lastExecutedActionId = lastExecutedActionId;
    }

    override fun setMaxRecievedIDByClient(maxRecievedIDByClient: Long) {
        this.maxRecievedIDByClient = maxRecievedIDByClient
    }

    override fun setRequestedActionId(requestedActionId: Long) {
        this.requestedActionId = requestedActionId
    }

    override fun isResponseInOrder( actionId : Long) : Boolean{
        // True when the id equals the last executed id or is one more; with a last executed id of
        // 7, ids 7 and 8 pass, while 6 and 9 fail.
        return ((actionId - getLastExecutedActionId()) == 1L || (actionId - getLastExecutedActionId()) == 0L)
    }

    override fun isActionNotExecuted( actionId: Long) : Boolean{
        // Strictly greater, so an id equal to the last executed one counts as already executed.
        return  actionId > getLastExecutedActionId()
    }

    override fun addResponse(actionId: Long, response: JSONObject?) {
        // For an id already queued this may fill a null placeholder, but it never moves the node
        // or adds a second one.
        if(isResponseAdded(actionId, response))
            return
        val r = Response(response, actionId)
        if (header === null) {
            header = r
            last = r
            return
        }
        // A non-empty list always has last set, because header and last are assigned together.
        last!!.ptr = r
        last = r
    }

    override fun getResponse( actionId : Long): JSONObject? {
        var h: Response? = header
        while (h !== null) {
            if (h.actionID == actionId) {
                // Returns the first matching node's data, which is null for a placeholder; a
                // missing id also gives null, so callers cannot tell the two cases apart.
                return h.data
            }
            h = h.ptr

        }
        return null
    }


    fun getActionId() : Long{
        // Id of the oldest node still queued; throws NullPointerException when the queue is empty.
        return header!!.actionID
    }

    /**
     * Unlinks only the first node with this id; p trails h as its predecessor, and an unknown id
     * changes nothing.
     */
    override fun removeResponse( actionId: Long) {
        var h: Response? = header
        var p: Response? = null

        while (h !== null) {
            if (h.actionID != actionId) {
                p = h
                h = h.ptr
                continue
            }
            // A null predecessor means the head itself is being removed.
            if (p === null) {
                header = h.ptr
            } else {
                p.ptr = h.ptr
            }

            // If the tail was removed, its predecessor becomes the tail; that is null when the
            // list had one node, which matches header becoming null.
            if (last === h) last = p
            h.ptr = null
            return
        }
    }

    override fun isEmpty(): Boolean {
        // Counts the whole list rather than testing header for null.
        return getQueueSize() == 0
    }

    override fun getQueueSize(): Int {
        var c = 0
        var h: Response? = header
        while (h !== null) {
            c++
            h = h.ptr
        }
        return c
    }

    override fun isActionIdExpired( actionId: Long): Boolean {
        return false
    }

    override fun isResponseAdded(actionId: Long, response: JSONObject?) : Boolean{
        var h = header
        while (h !== null) {
            if (h.actionID == actionId) {
                // Only a null payload is replaced; existing data is never overwritten.
                if(h.data === null) h.data = response
                return true   // already added
            }
            h = h.ptr
        }
        return false
    }

    /**
     * Logs ids in list order with their state, e.g. "3 >  received 4 >  null ".
     */
    override fun tostring() {
        var h = header
        val buffer = StringBuffer()
        while (h !== null) {
            buffer.append(h.actionID)
            buffer.append(" > ")
            buffer.append(if (h.data != null) " received " else " null ")
            h = h.ptr
        }
        ZSLogger.LOGD("ResponseQueue", "tostring() :  $buffer")
    }

}
