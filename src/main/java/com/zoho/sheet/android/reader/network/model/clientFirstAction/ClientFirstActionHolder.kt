package com.zoho.sheet.android.reader.network.model.clientFirstAction

import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject

import javax.inject.Inject

class ClientFirstActionHolder @Inject constructor() {

    private val clientFirstActionDataMap:MutableMap<Long,ClientFirstActionData> = HashMap<Long,ClientFirstActionData>()

    @Inject
    lateinit var clientFirstActionData:ClientFirstActionData

    var lastClientActionId:Long = 0

    fun addClientFirstAction(qaid:Long, actionObject: ActionObject){
        lastClientActionId = qaid
        clientFirstActionData.actionObject = actionObject
        // Every qaid maps to the same injected instance, so each add replaces the action object
        // seen through older entries.
        clientFirstActionDataMap[qaid] = clientFirstActionData
    }

    fun getClientFirstActionData(xaid:Long):ClientFirstActionData? {
        return if (clientFirstActionDataMap.containsKey(xaid))
            clientFirstActionDataMap[xaid]
        else null
    }

    fun removeClientFirstActionData(xaid:Long) {
        clientFirstActionDataMap.remove(xaid)
    }

    /**
     * Parses only the action object stored by the latest add.
     */
    fun init(){
        clientFirstActionData.init()
    }

}
