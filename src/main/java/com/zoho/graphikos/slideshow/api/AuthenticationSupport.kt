/*
 * Host-supplied auth source whose token lookup answers later through an AsyncOAuthToken callback.
 */
package com.zoho.graphikos.slideshow.api

interface AuthenticationSupport {

    fun getOauthToken(asyncOAuthToken: AsyncOAuthToken)
    fun getBaseUrl(): String

}
