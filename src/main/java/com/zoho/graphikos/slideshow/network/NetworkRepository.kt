/*
 * Fetches a presentation's data and reduces every outcome to a DocumentResponse, either Success
 * with the parsed DocumentData or Error with an ErrorType. Failures become values instead of
 * exceptions, and only coroutine cancellation escapes.
 */
package com.zoho.graphikos.slideshow.network

import com.google.protobuf.InvalidProtocolBufferException
import com.zoho.graphikos.slideshow.DocumentResponse
import com.zoho.graphikos.slideshow.DocumentType
import com.zoho.graphikos.slideshow.ErrorType
import com.zoho.show.datahandler.DocumentDataProtos
import java.io.IOException
import java.util.concurrent.CancellationException

class NetworkRepository(private val networkRequestApi: NetworkRequestApi) {

    /**
     * Fetches and parses a document. 401/403 mean no permission, 404/410 a deleted or trashed
     * document, other failures the server; an unreadable body is a parse error.
     */
    suspend fun fetchDocument(resourceId: String, documentType: DocumentType): DocumentResponse {
        return try {
            // Public documents use the published endpoint; Private ones use the endpoint that
            // needs the user's permission.
            val response = if (documentType == DocumentType.Public) networkRequestApi.getPublishedDocument(resourceId)
            else networkRequestApi.getDocument(resourceId)
            val body = response.body()
            when {
                // A successful response with a null body falls through to the status checks, so a
                // 2xx code with no body ends as ServerError.
                response.isSuccessful && body != null ->
                    DocumentResponse.Success(body.use { DocumentDataProtos.DocumentData.parseFrom(it.byteStream()) })
                response.code() == 401 || response.code() == 403 -> DocumentResponse.Error(ErrorType.PermissionError)
                response.code() == 404 || response.code() == 410 -> DocumentResponse.Error(ErrorType.TrashedError)
                else -> DocumentResponse.Error(ErrorType.ServerError)
            }
        } catch (e: InvalidProtocolBufferException) {
            DocumentResponse.Error(ErrorType.ParseError)
        } catch (e: IOException) {
            DocumentResponse.Error(ErrorType.NetworkError)
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller's coroutine still propagates; otherwise the
            // generic Exception branch below would turn it into DefaultError.
            throw e
        } catch (e: Exception) {
            DocumentResponse.Error(ErrorType.DefaultError)
        }
    }
}
