package com.zoho.sheet.android.iam

/** Receives a token the host app fetched for the reader (as text, with its lifetime). */
interface TokenCallBackListener {
    fun onTokenFetchInitiated()
    fun onTokenFetchFailed(iamErrorCodeDescription: String?, iamErrorCodesTraceMsg: String?)
    fun onTokenFetchComplete(iamToken: String?, expiresIn: Long)
}
