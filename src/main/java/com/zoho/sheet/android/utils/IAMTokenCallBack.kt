/*
 * Adapts the accounts library's abstract IAMTokenCallback to a plain listener interface. The
 * constructor builds an anonymous callback that forwards each of the three token events to
 * tokenCallBackListener. That callback is exposed as the field tokenCallbackListener for code that
 * expects the library type.
 */
package com.zoho.sheet.android.utils

import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback

class IAMTokenCallBack(tokenCallBackListener: TokenCallBackListener){

    /**
     * Differs from the field below only in the case of one letter: this one is the app listener,
     * the other is the library callback.
     */
    var tokenCallBackListener: TokenCallBackListener
    @JvmField
    var tokenCallbackListener: IAMTokenCallback

    init {
        this.tokenCallBackListener = tokenCallBackListener
        tokenCallbackListener = object: IAMTokenCallback(){
            override fun onTokenFetchInitiated() {
                // The field is read when the event fires, so reassigning tokenCallBackListener
                // after construction redirects later events.
                this@IAMTokenCallBack.tokenCallBackListener.onTokenFetchInitiated()
            }

            override fun onTokenFetchComplete(iamToken: IAMToken) {
                this@IAMTokenCallBack.tokenCallBackListener.onTokenFetchComplete(iamToken)
            }

            override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes) {
                this@IAMTokenCallBack.tokenCallBackListener.onTokenFetchFailed(iamErrorCodes)
            }
        }
    }

    interface TokenCallBackListener{
        fun onTokenFetchInitiated()
        fun onTokenFetchComplete(iamToken: IAMToken)
        fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes)
    }


}
