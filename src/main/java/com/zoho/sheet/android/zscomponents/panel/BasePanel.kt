package com.zoho.sheet.android.zscomponents.panel

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application

/*
 * Manage the life cycle for sub task and root activity
 * */
@SuppressLint("StaticFieldLeak")
open class BasePanel {

    // context
    lateinit var application: Application
    /**
     * Set by PanelRegistry.createPanel to the activity that caused the panel to be created, before
     * onCreate is called.
     */
    lateinit var rootActivity: Activity


    /**
     * Note :- Context for activity and panel is different.
     * As sub task activity is multi instance only.
     * we'll make sure that only one instance of panel is available for one task.
     * Called once when the panel is created for the given task.
     */
    open fun onCreate(taskId: Int) {}

    /**
     * Called only when the task's root activity is finally destroyed, not on a configuration
     * change.
     */
    open fun onDestroy() {}

}
