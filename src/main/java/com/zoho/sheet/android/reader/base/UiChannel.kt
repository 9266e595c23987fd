/*
 * Routes events through one shared Carrier or through a Carrier per task id, so objects registered
 * under an id receive only the events posted with that same id.
 */
package com.zoho.sheet.android.reader.base

import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.zscomponents.eventbus.Carrier

/**
 * An event bus between Workbook and Ui, with an optional per-task channel.
 */
object UiChannel {

    private val eventBus: Carrier = Carrier()
    val carrierMap=HashMap<Int,Carrier>();

    fun register(obj: Any) {
        ZSLogger.LOGD("UiChannel","register $obj")
        eventBus.register(obj)
    }
    fun unregister(obj: Any) {
        ZSLogger.LOGD("UiChannel","unregister $obj")
        eventBus.unregister(obj)
    }
    /**
     * The first register for an id creates and stores its Carrier, and later calls reuse it.
     * Nothing here removes a Carrier from the map, even after its last unregister.
     */
    fun register(obj: Any,taskId:Int) {
        if(carrierMap.get(taskId)==null){
            var carrier=Carrier()
            carrier.register(obj)
            carrierMap.put(taskId,carrier)
        }else {
            var carrier = carrierMap.get(taskId)!!
            carrier.register(obj)
        }
    }
    fun unregister(obj: Any,taskId: Int) {
        carrierMap.get(taskId)?.unregister(obj)
    }
    fun postEvent(event: Any) {
        eventBus.postEvent(event)
    }
    fun postEvent(event: Any, taskid:Int){
        ZSLogger.LOGD("UiChannel","postEvent taskId ${taskid} ${carrierMap.get(taskid)} $event")
        // When no Carrier exists for the id, the event is dropped without error.
        carrierMap.get(taskid)?.postEvent(event)
    }
}
