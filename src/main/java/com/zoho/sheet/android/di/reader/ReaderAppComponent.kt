/*
 * Declares the singleton reader graph, built from ReaderAppModule with the Context given to the
 * factory, and exposes the context, collaboration, messaging and request objects to components
 * that depend on it.
 */
package com.zoho.sheet.android.di.reader

import android.content.Context

import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.pex.PexConnector
import com.zoho.sheet.android.pex.SheetCollaborationHandler
import com.zoho.sheet.android.pex.SheetMessageHandler

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [ReaderAppModule::class])
interface ReaderAppComponent {
    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): ReaderAppComponent
    }

    fun context(): Context

    fun pexConnector(): PexConnector

    fun sheetCollaborationHandler(): SheetCollaborationHandler

    fun sheetMessageHandler(): SheetMessageHandler

    /**
     * Star-projected, so callers get a Request whose type argument they cannot rely on.
     */
    fun request():Request<*>
}
