/*
 * Builds one OfflineViewModelComponent per container from the panel and app components and injects
 * the container into it during construction; the factory returns a new container whatever class it
 * is asked for.
 */
package com.zoho.sheet.android.offline

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zoho.sheet.android.di.DaggerOfflineViewModelComponent
import com.zoho.sheet.android.di.OfflineAppComponent
import com.zoho.sheet.android.di.OfflinePanelComponent
import com.zoho.sheet.android.di.OfflineViewModelComponent

/** Holds the offline reader's view-model component for the task, across configuration changes. */
class OfflineViewModelContainer(application: Application, panelComponent: OfflinePanelComponent, appComponent: OfflineAppComponent) :
    AndroidViewModel(application) {

    /**
     * A property initializer runs before init, so the component exists when inject is called.
     */
    val viewModelComponent: OfflineViewModelComponent =
        DaggerOfflineViewModelComponent.builder().panelComponent(panelComponent).appComponent(appComponent).build()

    init {
        viewModelComponent.inject(this)
    }
}

/** Makes the offline reader's OfflineViewModelContainer from the task's panel components. */
class OfflineViewModelContainerFactory(private val application: Application, private val panelComponent: OfflinePanelComponent,
                                       private val appComponent: OfflineAppComponent) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: requesting another ViewModel class compiles, and fails with
     * ClassCastException only where the result is used as that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OfflineViewModelContainer(application, panelComponent, appComponent) as T
}
