package com.zoho.sheet.android.offline.feature.docimport

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Keeps the import screen's view model across configuration changes. */
class OfflineImportViewModelContainer(application: Application) : AndroidViewModel(application) {
    val viewModel = OfflineImportViewModel()
}

/** Makes the import screen's OfflineImportViewModelContainer. */
class OfflineImportVMContainerFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OfflineImportViewModelContainer(application) as T
}
