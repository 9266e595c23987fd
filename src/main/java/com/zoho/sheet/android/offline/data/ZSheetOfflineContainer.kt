package com.zoho.sheet.android.offline.data

import com.adventnet.zoho.websheet.model.WorkbookContainer

/** The spreadsheet engine's containers of the documents open in the offline reader, by resource id. */
object ZSheetOfflineContainer {
    private val containers = HashMap<String, WorkbookContainer>()

    @JvmStatic
    @Synchronized
    fun setOfflineWorkbookContainer(rid: String?, container: WorkbookContainer) {
        containers[rid ?: ""] = container
    }

    @JvmStatic
    @Synchronized
    fun getOfflineWorkbookContainer(rid: String?): WorkbookContainer? = containers[rid ?: ""]

    /** Drops every container, when the offline reader closes its document. */
    @JvmStatic
    @Synchronized
    fun removeOfflineContainer() {
        containers.clear()
    }
}
