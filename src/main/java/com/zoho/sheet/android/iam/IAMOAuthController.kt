/*
 * Process-wide entry point that forwards sign-in, token and user-detail queries to one registered
 * IAMOAuthSDKListener. Until a listener is set, token requests are silently dropped, string
 * queries return null and the sign-in check returns false.
 */
package com.zoho.sheet.android.iam

import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback

class IAMOAuthController {

    private var isUserSignedIn = false

    companion object {

        private var instance:IAMOAuthController?=null
        /**
         * Kept in the companion, so one listener is shared by every caller; setting it again
         * replaces the previous one.
         */
        private var iamListener:IAMOAuthSDKListener?=null

        /**
         * Creates the instance on the first call and returns that same instance afterwards.
         */
        @JvmStatic fun getInstance(): IAMOAuthController {
            if(instance==null)
                instance = IAMOAuthController()
            return instance!!
        }
    }

    fun setIAMSDKListener(listener: IAMOAuthSDKListener){
        iamListener = listener
    }

    fun setUserSignedIn(value:Boolean){
        isUserSignedIn = value
    }
    fun isUserSignedIn():Boolean{
        return (iamListener?.isUserSignedIn()) ?: false
    }

    fun getToken(tokenFetchCallback: IAMTokenFetchCallback) {
        iamListener?.getToken(tokenFetchCallback)
    }

    fun getWMSToken(tokenFetchCallback :IAMTokenFetchCallback){
        iamListener?.getWMSToken(tokenFetchCallback)
    }

    fun currentUserDisplayName():String?{
        return iamListener?.currentUserDisplayName()
    }
    fun currentUserLocation():String?{
        return iamListener?.currentUserLocation()
    }
    fun currentUserBaseDomain():String?{
        return iamListener?.currentUserBaseDomain()
    }
    fun transformURL(domain:String):String?{
        return iamListener?.transformURL(domain)
    }
    fun getCurrentUserZuid():String?{
        return iamListener?.getCurrentUserZuid()
    }

}
