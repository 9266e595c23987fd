/*
 * Panel-level graph of the reader, built from a ReaderAppComponent and a task id; it injects
 * ReaderPanel and exposes these objects to the graphs that depend on it.
 */
package com.zoho.sheet.android.di.reader

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ReaderPanelScope
import com.zoho.sheet.android.network.UserPresenceParser
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.ReaderPanel
import com.zoho.sheet.android.reader.network.ReaderNetworkController
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.network.model.SheetTransientActionHolder
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask

import dagger.BindsInstance
import dagger.Component

import javax.inject.Named

/** One document panel (one task) of the reader: its rid, workbook and network objects. */
@ReaderPanelScope
@Component(modules = [ReaderPanelModule::class], dependencies = [ReaderAppComponent::class])
interface ReaderPanelComponent {

    fun inject(readerPanel: ReaderPanel)

    /**
     * The same StringBuffer handed to WorkbookImpl in ReaderPanelModule, so reads here see what
     * the workbook writes into it.
     */
    @Named("rid")
    fun rid(): StringBuffer

    @Named("taskId")
    fun taskId(): Int

    fun workbook(): Workbook

    fun sheetTransientActionHolder(): SheetTransientActionHolder

    fun requestParameters(): RequestParameters

    fun responseManager(): ResponseManager

    fun networkController(): ReaderNetworkController

    fun userPresenceParser(): UserPresenceParser

    /**
     * Spelled syncCheckTimerTas, as in OfflinePanelComponent; callers must use that name.
     */
    fun syncCheckTimerTas(): SyncCheckTimerTask

    fun syncCheckTimerService(): SyncCheckTimerImplService

    @Component.Builder
    interface Builder {
        fun build(): ReaderPanelComponent
        fun appComponent(appComponent: ReaderAppComponent): Builder
        /**
         * build() needs appComponent and taskId first; the Int is then bound under the taskId name
         * that ReaderViewModelModule asks for.
         */
        fun taskId(@BindsInstance @Named("taskId") taskId: Int): Builder
    }
}
