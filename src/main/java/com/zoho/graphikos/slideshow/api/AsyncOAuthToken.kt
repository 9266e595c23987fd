/*
 * Callback pair through which an asynchronous token lookup reports its outcome.
 */
package com.zoho.graphikos.slideshow.api

interface AsyncOAuthToken {
    fun onSuccess(oAuthToken: String)
    fun onFailure()
}
