/*
 * Per-panel graph of the offline reader, built from an OfflineAppComponent and a task id; it
 * injects OfflinePanel and re-exports the panel's rid, workbook and network objects so the view
 * model component that depends on it can use them.
 */
package com.zoho.sheet.android.di

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.network.UserPresenceParser
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.offline.OfflinePanel
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask

import dagger.BindsInstance
import dagger.Component

import javax.inject.Named

@PanelScope
@Component(modules = [OfflinePanelModule::class], dependencies = [OfflineAppComponent::class])
interface OfflinePanelComponent {

    fun inject(offlinePanel: OfflinePanel)

    /**
     * Same buffer that OfflinePanelModule passes to this panel's workbook, one per component.
     */
    @Named("rid")
    fun rid(): StringBuffer

    @Named("taskId")
    fun taskId(): Int

    fun workbook(): Workbook

    fun requestParameters(): RequestParameters

    fun responseManager(): ResponseManager

    fun userPresenceParser(): UserPresenceParser

    fun syncCheckTimerTas(): SyncCheckTimerTask

    fun syncCheckTimerService(): SyncCheckTimerImplService

    @Component.Builder
    interface Builder {
        fun build(): OfflinePanelComponent

        fun appComponent(appComponent: OfflineAppComponent): Builder

        /**
         * build() needs both appComponent and taskId set first; the id is then bound as a named
         * Int.
         */
        fun taskId(@BindsInstance @Named("taskId") taskId: Int): Builder
    }
}
