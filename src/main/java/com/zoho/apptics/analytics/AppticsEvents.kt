package com.zoho.apptics.analytics

import com.zoho.apptics.analytics.internal.di.ZAnalyticsGraph
import org.json.JSONObject

object AppticsEvents {

    /**
     * Group name used when callers pass no eventGroup.
     */
    private const val DEFAULT_EVENT_GROUP = "j_default"
    internal lateinit var eventsIdMapping: EventsIdMapping
    /**
     * Listeners run in the order they were added. Adding the same listener twice makes it run
     * twice per event, and remove drops only one copy.
     */
    internal var listeners: ArrayList<AppticsEventListener> = ArrayList()

    fun addListener(listener: AppticsEventListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AppticsEventListener) {
        listeners.remove(listener)
    }

    private fun notifyListeners(eventId: Long) {
        listeners.forEach {
            it.onAddEvent(eventId)
        }
    }

    /**
     * Adds events to the appticsAnalytics component.
     * Event providers present in the protocol will be added using this call.
     * @param eventProtocol - Subclass provider of [EventProtocol].
     * @param customPropertiesMap - Custom properties passed as key-value pairs.
     */
    fun addEvent(eventProtocol: EventProtocol, customPropertiesMap: HashMap<String, String>) {
        val obj = JSONObject()
        // Each map entry becomes a top-level string property. An empty map yields an empty
        // JSONObject, not null.
        customPropertiesMap.iterator().forEach {
            obj.put(it.key, it.value)
        }
        registerEvent(eventProtocol.value, eventProtocol.groupId, obj)
    }

    /**
     * Adds events to the appticsAnalytics component.
     * Event providers present in the protocol will be added using this call.
     * @param eventProtocol - Subclass provider of [EventProtocol].
     * @param customProperties - Custom properties passed as [JSONObject]
     */
    @JvmOverloads
    fun addEvent(eventProtocol: EventProtocol, customProperties: JSONObject? = null) {
        registerEvent(eventProtocol.value, eventProtocol.groupId, customProperties)
    }

    /**
     * Adds events to the appticsAnalytics component.
     * Event name, eventGroup are passed as params.
     * @param eventName - Name of the event to be tracked.
     * If any event provider is being used,
     * pass the value in the enum class by calling the ["value"] of the enum class.
     * @param eventGroup - Name of the event group.
     * @param customPropertiesMap - Custom properties passed as key-value pairs.
     */
    @JvmOverloads
    fun addEvent(eventName: String, eventGroup: String = DEFAULT_EVENT_GROUP, customPropertiesMap: HashMap<String, String>) {
        val eventId = ZAnalyticsGraph.eventTracker.getEventId(eventName,eventGroup)
        val groupId = ZAnalyticsGraph.eventTracker.getGroupId(eventName,eventGroup)
        // If either id comes back as 0, the event is dropped before registerEvent, so listeners
        // are not notified either.
        if (eventId != 0L && groupId != 0L) {
            val obj = JSONObject()
            customPropertiesMap.iterator().forEach {
                obj.put(it.key, it.value)
            }
            registerEvent(eventId, groupId, obj)
        }
    }

    /**
     * Adds events to the appticsAnalytics component.
     * Event name, eventGroup are passed as params.
     * @param eventName - Name of the event to be tracked.
     * If any event provider is being used,
     * pass the value in the enum class by calling the ["value"] of the enum class.
     * @param eventGroup - Name of the event group.
     * @param customProperties - Custom properties passed as [JSONObject]
     */
    @JvmOverloads
    fun addEvent(eventName: String, eventGroup: String = DEFAULT_EVENT_GROUP, customProperties:JSONObject? = null) {
        val eventId = ZAnalyticsGraph.eventTracker.getEventId(eventName,eventGroup)
        val groupId = ZAnalyticsGraph.eventTracker.getGroupId(eventName,eventGroup)
        if (eventId != 0L && groupId != 0L) {
            registerEvent(eventId, groupId, customProperties)
        }
    }

    private fun registerEvent(eventId: Long, groupId: Long, customProperties: JSONObject? = null) {
        // Listeners are notified before the size check, so they still see events that are then
        // dropped for oversized properties.
        notifyListeners(eventId)
        // The limit applies to the serialized JSON length. Over 3000 characters drops the whole
        // event, not just its properties. Null properties count as length 0 and pass.
        if (customProperties?.toString()?.length ?: 0 > 3000)
            return  // ignore this event
        ZAnalyticsGraph.eventTracker.registerEvent(eventId, groupId, customProperties)
    }
}
