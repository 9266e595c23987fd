/*
 * States of a document load: Initial, Loading, Success carrying the parsed DocumentData, or Error
 * carrying an ErrorType.
 */
package com.zoho.graphikos.slideshow

import com.zoho.show.datahandler.DocumentDataProtos

sealed class DocumentResponse {

    object Initial : DocumentResponse()

    object Loading : DocumentResponse()

    data class Success(val documentData: DocumentDataProtos.DocumentData) : DocumentResponse()

    data class Error(val errorType: ErrorType) : DocumentResponse()
}
