/*
 * Collects the result of an IAM token request: a successful fetch stores the token for later
 * reading, a failure is only logged, and the initiation hook does nothing.
 */
package com.zoho.sheet.android.httpclient

import android.util.Log
import com.zoho.sheet.android.iam.TokenCallBackListener

open class IAMTokenFetchCallback : TokenCallBackListener {

    var token: String? = null
        private set


    override fun onTokenFetchInitiated() {
    }

    override fun onTokenFetchFailed(iamErrorCodeDescription: String?, iamErrorCodesTraceMsg: String?) {
        Log.d(TAG,"onTokenFetchFailed: $iamErrorCodeDescription")
    }

    override fun onTokenFetchComplete(iamToken: String?, expiresIn: Long) {
        token = iamToken
    }

    companion object {
        private const val TAG = "IAMTokenFetchCallback"
    }

}
