/*
 * Delivers events to subscriber objects through reflection, keyed on class names. register stores
 * the subscriber under its class name and lists each method marked with Receiver under the class
 * name of that method's one parameter. postEvent looks up the exact class name of the posted
 * object and calls each listed method on the stored subscriber. Only one instance of a class can
 * receive events at a time, and unregister drops the handlers for that whole class.
 */
package com.zoho.sheet.android.zscomponents.eventbus

import com.zoho.sheet.android.utils.ZSLogger
import java.lang.reflect.Method

class Carrier {

    private var subscribers = HashMap<String, Any>()
    private var handlers = HashMap<String, ArrayList<Pair<String, String>>>() // Event class name vs <subscriber class name, method name>

    fun register(obj: Any) {
        val key = obj.javaClass.name
        subscribers.put(key, obj)
        for (method: Method in obj.javaClass.declaredMethods) {
            if (method.isAnnotationPresent(Receiver::class.java)) {
                val pair = Pair(obj.javaClass.name, method.name)
                if (method.parameterTypes.size != 1) {
                    // Methods already recorded earlier in this loop, and the subscriber itself,
                    // stay registered when this throws.
                    throw RuntimeException("method needs to have only one parameter")
                }
                val evName = method.parameterTypes[0].name
                ZSLogger.LOGD("Transporter", "register <classname, methodname> = " + pair)
                if (handlers.containsKey(evName)) {
                    val list: ArrayList<Pair<String, String>>? = handlers[evName]
                    // A second instance of the class replaces the first, so its handler is listed once.
                    if (list?.contains(pair) == false) list.add(pair)
                } else {
                    handlers[evName] = ArrayList()
                    val list: ArrayList<Pair<String, String>>? = handlers[evName]
                    list?.add(pair)
                }
            }
        }
    }

    fun unregister(obj: Any) {
        val key = obj.javaClass.name
        subscribers.remove(key)
        for ((_, v) in handlers) {
            val it = v.iterator()
            while (it.hasNext()) {
                val x = it.next()
                if (x.first == obj.javaClass.name) {
                    it.remove()
                }
            }
        }
    }

    fun postEvent(event: Any) {
        val list: ArrayList<Pair<String, String>>? = handlers[event.javaClass.name]
        ZSLogger.LOGD("Transporter", "postEvent called found receivers " + list?.size)
        val s = StringBuilder("")
        if (list != null) {
            for (x in list) {
                s.append(x)
                s.append("//")
                val receiver = subscribers[x.first]
                // Handlers are matched by exact class, so an event subclass never reaches a
                // handler whose parameter is its parent type. A handler whose subscriber is gone
                // is skipped without any error.
                receiver?.let { it.javaClass.getMethod(x.second, event.javaClass).invoke(receiver, event) }

            }
        }
        ZSLogger.LOGD("Carrier", "postEvent event posted to $s")
    }
}
