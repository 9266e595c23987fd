/*
 * Keeps an ordered list of action IDs: null IDs are ignored on add, duplicates are kept, and
 * remove drops only the first matching entry.
 */
package com.zoho.sheet.android.reader.network.model

/**
 * Holds the QAIDs of the client first operations.
 */
class SheetTransientQaid {



    var actionQueue: ArrayList<String> = ArrayList()


    fun addActionId(actionId:String?) {
        if(actionId != null)
            actionQueue.add(actionId)
    }
    fun removeActionId(actionId:String?) {
        actionQueue.remove(actionId)
    }

    fun has(actionId: String?): Boolean {
        return actionQueue.contains(actionId)
    }

}
