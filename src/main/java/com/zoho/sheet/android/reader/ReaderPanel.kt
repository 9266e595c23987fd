/*
 * Sets up and tears down one open workbook for a panel. onCreate stores the task id, registers the
 * panel with UiChannel and builds the Dagger components that inject the workbook, the "rid" buffer
 * and the web services. onDestroy calls closeWorkbook, which clears network state for the rid,
 * takes one of three branches (remote, online local, offline) and resets shared holders. Its
 * finally block always removes the container entries. Injected fields exist only after
 * initComponent, so onCreate must run before closeWorkbook.
 */
package com.zoho.sheet.android.reader

import com.zoho.messenger.api.PEXLibrary
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.reader.DaggerReaderAppComponent
import com.zoho.sheet.android.di.reader.DaggerReaderPanelComponent
import com.zoho.sheet.android.di.reader.ReaderAppComponent
import com.zoho.sheet.android.di.reader.ReaderPanelComponent
import com.zoho.sheet.android.httpclient.NetworkClient
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.model.user.CollaboratorHolder
import com.zoho.sheet.android.reader.service.web.CloseWorkbookWebService
import com.zoho.sheet.android.reader.service.web.wms.QuitCollabWebService
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.zscomponents.panel.BasePanel

import javax.inject.Inject
import javax.inject.Named

open class ReaderPanel : BasePanel() {

    /**
     * Stays 0 until onCreate assigns it, and initComponent passes it to the panel component
     * builder.
     */
    var taskId = 0

    @Inject
    lateinit var workbook: Workbook


    @Inject
    lateinit var closeWorkbookWebService: CloseWorkbookWebService

    /**
     * Read through toString at each use, so network calls and container keys use the buffer's
     * content at close time.
     */
    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    @Inject
    lateinit var quitCollabWebService: QuitCollabWebService

    @Inject
    lateinit var joinCollabTask: HJoinCollabTask

    lateinit var joincollabTaskObserver: TaskObserver<HJoinCollabTask>

    /**
     * Left public so ReaderViewModelContainer can build its own component from these two; reading
     * either before initComponent throws.
     */
    lateinit var readerAppComponent: ReaderAppComponent
    lateinit var readerPanelComponent: ReaderPanelComponent

    override fun onCreate(taskId: Int) {
        ZSLogger.LOGD("ReaderPanel", "onCreate called ")
        // Must be assigned before initComponent, because the panel component is built with
        // this.taskId.
        this.taskId = taskId
        UiChannel.register(this, taskId)
        initComponent()
    }

    override fun onDestroy() {
        super.onDestroy()
        ZSLogger.LOGD("ReaderPanel", "onDestroy called closing workbook")
        // Runs after super.onDestroy, so the base panel finishes its own teardown before the
        // workbook is closed.
        closeWorkbook()
    }

    /**
     * Open so subclasses can change how components are built; an override must still set both
     * components and inject this panel.
     */
    open fun initComponent() {
        readerAppComponent = DaggerReaderAppComponent.factory().create(application)
        readerPanelComponent = DaggerReaderPanelComponent.builder().appComponent(readerAppComponent).taskId(taskId).build()
        readerPanelComponent.inject(this)
    }

    fun closeWorkbook() {
            ZSLogger.LOGD("ReaderPanel", "closeSpreadsheet <" + rid + "> has been closed")
            try {
                try {
                    // Cookies and the HTTP client are keyed by the rid string and are cleared on
                    // every branch.
                    NetworkClient.clearCookies(rid.toString())
                    NetworkClient.removeOkhttpClient(rid.toString())
                    workbook.unreadCommentsCount = 0

                    // Remote workbooks only clear their action count and disconnect. Online local
                    // ones send quit-collab and close requests. Offline ones make no network call.
                    if (workbook.isRemote) {
                        ZSheetContainer.clearActionCount(workbook.resourceId)
                        PEXLibrary.disconnect()
                    } else {
                        if (!workbook.isOffline) {
                            // Both subscriptions ignore their result, so the close does not wait
                            // on the server or react to its reply.
                            quitCollabWebService.create(object : QuitCollabWebService.QuitCollabServiceResource() {
                                override fun rid() = rid.toString()
                                override fun context() = application
                            }).subscribe(object : QuitCollabWebService.QuitCollabSubscription() {
                                override fun onComplete(serviceResult: QuitCollabWebService.QuitCollabServiceResult) {}
                            })

                            closeWorkbookWebService.create(object : CloseWorkbookWebService.CloseWorkbookServiceResource() {
                                // Sends the active sheet's freeze, cursor and scroll state. With
                                // no active sheet, every number falls back to 0 or 0f and sheetId
                                // is null.
                                override fun freezeRows() = workbook.activeSheet?.freezeRows ?: 0

                                override fun freezeCols() = workbook.activeSheet?.freezeColumns ?: 0

                                override fun activeRowIndex() = workbook.activeSheet?.activeInfo?.activeRow
                                        ?: 0

                                override fun activeColIndex() = workbook.activeSheet?.activeInfo?.activeCol
                                        ?: 0

                                override fun positionTop() = workbook.activeSheet?.viewportBoundaries?.verticalScroll
                                        ?: 0f

                                override fun positionLeft() = workbook.activeSheet?.viewportBoundaries?.horizontalScroll
                                        ?: 0f

                                override fun freezedPositionLeft() = workbook.activeSheet?.viewportBoundaries?.horizontalFreezeScroll
                                        ?: 0f

                                override fun freezedPositionTop() = workbook.activeSheet?.viewportBoundaries?.verticalFreezeScroll
                                        ?: 0f

                                override fun sheetId() = workbook.activeSheet?.associatedName

                                override fun rid() = rid.toString()

                                override fun context() = application

                            }).subscribe(object : CloseWorkbookWebService.CloseWorkbookSubscription() {
                                override fun onComplete(serviceResult: CloseWorkbookWebService.CloseWorkbookServiceResult) {}
                            })

                            // This container entry is removed only in the online local branch.
                            ZSheetContainer.remove(rid.toString())
                        }
                    }
                    // Runs on all branches but is skipped if any earlier step throws.
                    CollaboratorHolder.getInstance().reset()
                    SpreadsheetHolder.getInstance().reset()
                    UserDataContainer.setClipObject(null)
                } catch (e: Exception) {
                    ZSLogger.LOGD("ReaderPanel", "closeWorkbook $e")
                }
            } finally {
                // The finally block runs even after a caught failure. The workbook entry is kept
                // for offline workbooks, while the task entry is always removed.
                if (!workbook.isOffline)
                    ZSheetContainer.removeWorkbook(rid.toString())
                ZSheetContainer.removeTask(rid.toString())
            }
    }
}
