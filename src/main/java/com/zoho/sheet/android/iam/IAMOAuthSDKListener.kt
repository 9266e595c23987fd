/*
 * Contract the host app implements to supply IAM sign-in state, tokens and current-user details;
 * token methods report through the passed IAMTokenFetchCallback rather than returning a value.
 */
package com.zoho.sheet.android.iam

import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback

interface IAMOAuthSDKListener {

    fun isUserSignedIn() : Boolean

    fun getToken(tokenFetchCallback:IAMTokenFetchCallback)

    fun getWMSToken(tokenFetchCallback: IAMTokenFetchCallback)

    fun currentUserDisplayName():String

    fun currentUserLocation():String?

    fun currentUserBaseDomain():String?

    fun transformURL(domain:String):String?

    fun getCurrentUserZuid():String?
}
