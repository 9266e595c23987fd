/*
 * Activity-level graph of the offline reader: it fills OfflineReaderActivity's injected fields
 * from OfflineViewModule and the view model graph it depends on, and hands out the document-state
 * handler, grid metadata and cell image view.
 */
package com.zoho.sheet.android.di

import androidx.appcompat.app.AppCompatActivity

import com.zoho.sheet.android.offline.OfflineReaderActivity
import com.zoho.sheet.android.offline.feature.docLoad.OfflineDocumentStateHandler
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView

import dagger.BindsInstance
import dagger.Component

/**
 * Both scopes are carried, so bindings marked with either one are held once per component.
 */
@ActivityScope
@OfflineViewScope
@Component(modules = [OfflineViewModule::class], dependencies = [OfflineViewModelComponent::class])
interface OfflineViewComponent {
    fun inject(offlineReaderActivity: OfflineReaderActivity)

    fun offlineDocumentStateHandler(): OfflineDocumentStateHandler

    fun gridMetaDataImpl(): GridMetaDataImpl

    fun cellImageView(): CellImageView

    @Component.Builder
    interface Builder {
        fun build(): OfflineViewComponent

        fun offlineActivity(@BindsInstance offlineActivity: OfflineReaderActivity): Builder

        fun activity(@BindsInstance activity: AppCompatActivity): Builder

        fun viewModelComponent(viewModelComponent: OfflineViewModelComponent): Builder
    }
}
