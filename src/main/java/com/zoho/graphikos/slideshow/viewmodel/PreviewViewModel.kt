/*
 * Holds the load state of one document for the preview screen and runs the fetch in
 * viewModelScope, so the fetch is cancelled when the ViewModel is cleared.
 */
package com.zoho.graphikos.slideshow.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zoho.graphikos.slideshow.DocumentResponse
import com.zoho.graphikos.slideshow.DocumentType
import com.zoho.graphikos.slideshow.network.NetworkRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PreviewViewModel(private val networkRepository: NetworkRepository) : ViewModel() {

    private val documentState = MutableStateFlow<DocumentResponse>(DocumentResponse.Initial)

    /**
     * Starts as Initial; fetchDocument moves it to Loading, then to Success or Error.
     */
    val documentResponseState: StateFlow<DocumentResponse> = documentState

    fun fetchDocument(resourceId: String, documentType: DocumentType) {
        // Loading is set synchronously before the coroutine starts. If a second call starts while
        // one is in flight, both fetches run, and whichever finishes last sets the state.
        documentState.value = DocumentResponse.Loading
        viewModelScope.launch {
            documentState.value = networkRepository.fetchDocument(resourceId, documentType)
        }
    }
}
