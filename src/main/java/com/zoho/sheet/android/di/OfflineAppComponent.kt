/*
 * Root of the offline reader's object graph, built once through Factory.create with the app's
 * Context; its four provision methods are the only app-wide bindings that dependent panel and view
 * model components can reach.
 */
package com.zoho.sheet.android.di

import android.content.Context

import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.pex.SheetCollaborationHandler
import com.zoho.sheet.android.pex.SheetMessageHandler

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [OfflineAppModule::class])
interface OfflineAppComponent {
    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): OfflineAppComponent
    }

    fun context(): Context

    fun sheetCollaborationHandler(): SheetCollaborationHandler

    fun sheetMessageHandler(): SheetMessageHandler

    fun request(): Request<*>
}
