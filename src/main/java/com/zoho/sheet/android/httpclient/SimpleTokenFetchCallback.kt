package com.zoho.sheet.android.httpclient

import android.util.Log
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback

open class SimpleTokenFetchCallback : IAMTokenCallback() {
    /**
     * Null until a fetch completes; a failed fetch only logs, so a previous token remains.
     */
    var token: String? = null
        private set
 open    override fun onTokenFetchComplete(iamToken: IAMToken) {
        token = iamToken.token
    }

open     override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes) {
        Log.d(TAG, "onTokenFetchFailed: " + iamErrorCodes.description)
    }

    override fun onTokenFetchInitiated() {

    }

    companion object {
        private val TAG = SimpleTokenFetchCallback::class.java.simpleName
    }
}
