/*
 * Tracks client-first actions by qaid. Each add takes a fresh ClientFirstActionData from the
 * provider, attaches the action object, stores it under the qaid and makes it the current
 * instance. init then initialises only that latest instance. Lookups and removals by id work on
 * the map alone.
 */
package com.zoho.sheet.android.reader.network.model.clientFirstAction

import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject

import javax.inject.Inject
import javax.inject.Provider

class ClientFirstActionHolder @Inject constructor() {

    private val clientFirstActionDataMap:MutableMap<Long,ClientFirstActionData> = HashMap<Long,ClientFirstActionData>()

    @Inject
    lateinit var clientFirstActionData:ClientFirstActionData

    @Inject
    lateinit var clientFirstActionDataProvider: Provider<ClientFirstActionData>

    /**
     * Holds the qaid of the most recent add, and stays 0 until the first add.
     */
    var lastClientActionId:Long = 0

    fun addClientFirstAction(qaid:Long, actionObject: ActionObject){
        lastClientActionId = qaid
        clientFirstActionData = clientFirstActionDataProvider.get()
        clientFirstActionData.actionObject = actionObject
        // Each qaid maps to its own instance; clientFirstActionData refers to the latest one.
        clientFirstActionDataMap[qaid] = clientFirstActionData
    }

    /**
     * Returns null when the id was never added or has been removed.
     */
    fun getClientFirstActionData(xaid:Long):ClientFirstActionData? {
        return if (clientFirstActionDataMap.containsKey(xaid))
            clientFirstActionDataMap[xaid]
        else null
    }

    fun removeClientFirstActionData(xaid:Long) {
        clientFirstActionDataMap.remove(xaid)
    }

    /**
     * Meant to run after addClientFirstAction; before any add it runs on the injected instance,
     * which has no action object.
     */
    fun init(){
        clientFirstActionData.init()
    }

}
