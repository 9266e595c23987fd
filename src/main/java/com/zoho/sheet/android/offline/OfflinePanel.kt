/*
 * Sets up a reader panel for one task: it registers the panel with UiChannel under the task id and
 * builds two dependency graphs. The app graph is built from the application first, because the
 * panel graph needs it along with the task id before injecting into the panel.
 */
package com.zoho.sheet.android.offline

import com.zoho.sheet.android.di.DaggerOfflineAppComponent
import com.zoho.sheet.android.di.DaggerOfflinePanelComponent
import com.zoho.sheet.android.di.OfflineAppComponent
import com.zoho.sheet.android.di.OfflinePanelComponent
import com.zoho.sheet.android.reader.ReaderPanel
import com.zoho.sheet.android.reader.base.UiChannel

class OfflinePanel:ReaderPanel() {

    lateinit var offlineAppComponent : OfflineAppComponent
    lateinit var offlinePanelComponent : OfflinePanelComponent

    override fun onCreate(taskId : Int) {
        super.onCreate(taskId)
        this.taskId = taskId
        UiChannel.register(this,taskId);
        offlineAppComponent = application.let { app-> DaggerOfflineAppComponent.factory().create(app) }
        // OfflineReaderActivity reads both components when it creates its view-model factory, so
        // they must be assigned here before that activity's onCreate runs.
        offlinePanelComponent = DaggerOfflinePanelComponent.builder().taskId(taskId).appComponent(offlineAppComponent).build()
        offlinePanelComponent.inject(this)
    }

}
