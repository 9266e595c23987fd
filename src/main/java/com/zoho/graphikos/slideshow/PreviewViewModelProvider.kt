package com.zoho.graphikos.slideshow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zoho.graphikos.slideshow.di.EditorComponentViewModel
import com.zoho.graphikos.slideshow.viewmodel.PreviewViewModel

/**
 * Builds the PreviewViewModel with the repository of the current editor component, so
 * EditorComponentViewModel.init must have run first.
 */
class PreviewViewModelProvider : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PreviewViewModel(EditorComponentViewModel.getEditorComponent().provideNetworkRepository()) as T
    }
}
