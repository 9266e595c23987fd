package com.zoho.sheet.android.zscomponents.panel

/** An activity that owns one panel of type T per task; PanelManager hands it the panel on creation. */
interface PanelLifeCycleCallback<T : BasePanel> {
    fun onPanelCreated(panel: T)
}
