/*
 * Synchronous source of an already obtained OAuth token and the API base URL.
 */
package com.zoho.graphikos.slideshow.api

interface AuthenticationHelper {

    fun getOauthToken(): String
    fun getBaseUrl(): String

}
