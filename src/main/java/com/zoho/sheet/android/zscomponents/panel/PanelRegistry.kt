/*
 * Keeps one panel class and at most one panel instance per task, keyed by the activity's taskId.
 * isRegistered reads the panel class from the type argument of the activity's
 * PanelLifeCycleCallback interface. The task root defines the class, and later activities in the
 * same task must declare the same one. createPanel builds the instance by reflection, and
 * removePanel clears both maps together.
 */
package com.zoho.sheet.android.zscomponents.panel

import android.app.Activity

import com.zoho.sheet.android.utils.ZSLogger

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

class PanelRegistry {
    var panelClassMap = HashMap<Int, Class<*>>()   // Class info for each task
    var panelInstanceMap = HashMap<Int, BasePanel>()  // Panel instance for each task

    fun isRegistered(activity: Activity): Boolean {
        if (activity is PanelLifeCycleCallback<*>) {
            // Only interfaces declared directly on the activity's own class are scanned, not those
            // inherited from superclasses.
            val types = activity.javaClass.genericInterfaces
            for (type in types) {
                // Matches on the type's text, for example a name ending in
                // PanelLifeCycleCallback<...MyPanel>, then takes the first type argument as the
                // panel class.
                if (type.toString().contains(PanelLifeCycleCallback::class.java.simpleName)) {
                    val classType = (type as ParameterizedType).actualTypeArguments[0] as Class<*>
                    val prevClassType = panelClassMap[activity.taskId]

                    // The root overwrites any earlier entry each time it is created. This lets a
                    // recreated root re-register its task.
                    if (activity.isTaskRoot) {
                        ZSLogger.LOGD(
                            "PanelRegistry",
                            "isRegistered no, registering " + classType + " under root task's task id"
                        )
                        panelClassMap[activity.taskId] = classType
                    } else if (prevClassType == null || classType.getName() != prevClassType.getName()) {
                        ZSLogger.LOGD(
                            "PanelRegistry",
                            "isRegistered " + classType.name + " " + (prevClassType?.name
                                ?: "")
                        )
                        throw RuntimeException(
                            "Panel " + classType.name + " of " + activity.javaClass.name + " does not match with root activity panel " + prevClassType?.name)
                    }
                }
            }
            // If no matching interface was found, this still reports true whenever the task
            // already has a class from its root.
            return panelClassMap.containsKey(activity.taskId);
        }
        return false;
    }

    fun getClass(activity: Activity): Class<*>? {
        return panelClassMap[activity.taskId];
    }

    fun containsPanelInstance(activity: Activity): Boolean {
        return panelInstanceMap.containsKey(activity.taskId);
    }

    /*
        Important note:
            1. Panel instance is stored under the activity's task id
            2. Panel gets the activity's application and the activity as root activity
     */
    fun createPanel(activity: Activity): BasePanel? {
        try {
            // Precondition: isRegistered must already have stored a class for this task, or the
            // following !! fails.
            val clazz: Class<*>? = panelClassMap[activity.taskId]
            ZSLogger.LOGD(
                "PanelRegistry",
                "createPanel creating new instance for id=" + activity.taskId + " under " + clazz!!.getSimpleName()
            );
            // The panel class needs a public no-argument constructor. application and rootActivity
            // are set only afterwards, so the constructor cannot use them.
            val instance: BasePanel = clazz.getConstructor().newInstance() as BasePanel
            instance.application = activity.application
            instance.rootActivity = activity
            panelInstanceMap[activity.taskId] = instance;
            return instance;
        } catch (e: IllegalAccessException) {
            ZSLogger.LOGD("PanelRegistry", "createTask " + e)
        } catch (e: InstantiationException) {
            ZSLogger.LOGD("PanelRegistry", "createTask " + e)
        } catch (e: InvocationTargetException) {
            ZSLogger.LOGD("PanelRegistry", "createTask " + e)
        } catch (e: NoSuchMethodException) {
            ZSLogger.LOGD("PanelRegistry", "createTask " + e)
        }
        // Reflection failures are logged and turned into null, which PanelManager logs and skips.
        return null
    }

    /**
     * Returns null when the task had no instance, so callers use a safe call.
     */
    fun removePanel(activity: Activity): BasePanel? {
        panelClassMap.remove(activity.taskId)
        return panelInstanceMap.remove(activity.taskId)
    }

    fun getPanel(activity: Activity): BasePanel? {
        return panelInstanceMap[activity.taskId]
    }
}
