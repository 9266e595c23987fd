/*
 * Lets a ViewModelProvider create the reader's view model. It passes the application and panel,
 * stored since construction, into the container's constructor.
 */
package com.zoho.sheet.android.reader

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the task's ReaderViewModelContainer from the application and the task's panel. */
class ReaderViewModelFactory(private val application: Application, private val panel: ReaderPanel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts any supertype of ReaderViewModelContainer that is asked
        // for. Every accepted call builds a new container.
        if (modelClass.isAssignableFrom(ReaderViewModelContainer::class.java)) {
            return ReaderViewModelContainer(application, panel) as T
        }
        throw IllegalArgumentException("Unknown view model " + modelClass.name)
    }
}
