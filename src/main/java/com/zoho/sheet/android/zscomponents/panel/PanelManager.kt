/*
 * Attaches panels to activity tasks by listening to every activity's lifecycle in the application.
 * When an activity is created, the registry decides whether it takes part and records its panel
 * class. A panel is made and given onCreate only if the task has none yet, and every participating
 * activity then receives the task's panel through onPanelCreated. The panel is dropped and given
 * onDestroy only when the task's root activity is really destroyed.
 */
package com.zoho.sheet.android.zscomponents.panel

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.zoho.sheet.android.utils.ZSLogger

class PanelManager(
    var application: Application
) {

    var activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks
    var registry = PanelRegistry()

    init {
        // Only creation, save-state and destruction carry logic; the other callbacks are empty.
        activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                ZSLogger.LOGD("PanelManager", "onActivityCreated " + activity.javaClass.simpleName)
                // isRegistered is more than a check: for a task root it stores the panel class,
                // and for other activities it throws if their panel class differs from the root's.
                if (registry.isRegistered(activity)) {
                    var panel: BasePanel?
                    if (!registry.containsPanelInstance(activity)) {
                        panel = registry.createPanel(activity)
                        if (panel != null) {
                            panel.onCreate(activity.taskId);
                        } else {
                            ZSLogger.LOGD("PanelManager", "onActivityCreated unable to create panel");
                        }
                    } else {
                        panel = registry.getPanel(activity);
                        ZSLogger.LOGD(
                            "PanelManager",
                            "onActivityCreated panel already available " + panel?.javaClass!!.simpleName + " " + activity.javaClass.simpleName
                        );
                    }
                    // isRegistered returns true only for PanelLifeCycleCallback activities, so
                    // this cast holds. The type argument is unchecked because of erasure.
                    @Suppress("UNCHECKED_CAST")
                    var callback = activity as PanelLifeCycleCallback<BasePanel>;
                    if (panel != null) {
                        callback.onPanelCreated(panel)
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                ZSLogger.LOGD(
                    "PanelManager",
                    "onActivitySaveInstanceState " + activity.javaClass.simpleName
                );
            }

            override fun onActivityDestroyed(activity: Activity) {
                ZSLogger.LOGD(
                    "PanelManager",
                    "onActivityDestroyed " + activity.javaClass.simpleName + " " + activity.isChangingConfigurations
                );

                // A destroy caused by a configuration change, such as rotation, recreates the
                // activity and keeps the panel. Non-root activities leave the task's panel in
                // place.
                if (activity is PanelLifeCycleCallback<*> && activity.isTaskRoot && !activity.isChangingConfigurations) {
                    ZSLogger.LOGD(
                        "PanelManager",
                        "onActivityDestroyed clearing task"
                    );
                    val panel: BasePanel? = registry.removePanel(activity)
                    panel?.onDestroy();
                }
            }
        }

        // Registering in init means callbacks start as soon as the manager is built. Activities
        // created before that are never seen.
        this.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }


}
