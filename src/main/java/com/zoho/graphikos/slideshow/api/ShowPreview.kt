/*
 * Entry point for the host app. init asks the host's AuthenticationSupport for a token and, on
 * success, wraps it in an AuthenticationHelper that seeds CommonComponentProvider.
 * reInitAuthentication does the same, but it replaces any existing common component. loadPreview
 * starts ShowPreviewActivity for one resource ID. Until a token fetch succeeds, neither
 * authenticationHelper nor the common component exists, so init has to complete before a preview
 * opens.
 */
package com.zoho.graphikos.slideshow.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zoho.graphikos.slideshow.commondi.CommonComponentProvider
import com.zoho.graphikos.slideshow.view.ShowPreviewActivity

class ShowPreview {

    companion object {
        const val scope = "zohoshow.showdocslist.READ"
        /**
         * Assigned only inside the success callbacks; reading it before the first success throws
         * UninitializedPropertyAccessException.
         */
        lateinit var authenticationHelper:AuthenticationHelper
            private set

        fun init(context: Context,authenticationSupport: AuthenticationSupport) {
            authenticationSupport.getOauthToken(object:AsyncOAuthToken{
                override fun onSuccess(oAuthToken: String) {
                    // The token is fixed at fetch time, while the base URL is asked of the support
                    // object on every call.
                    authenticationHelper = object : AuthenticationHelper {
                        override fun getOauthToken(): String {
                            return oAuthToken
                        }

                        override fun getBaseUrl(): String {
                            return authenticationSupport.getBaseUrl()
                        }
                    }
                    // CommonComponentProvider.init does nothing if a component already exists, so
                    // a second init with a fresh token leaves the old helper in the graph.
                    CommonComponentProvider.init(context, authenticationHelper)
                }

                // A failed fetch leaves authenticationHelper and the common component as they
                // were.
                override fun onFailure() {

                }

            })
        }

        fun reInitAuthentication(context: Context, authenticationSupport: AuthenticationSupport) {
            authenticationSupport.getOauthToken(object:AsyncOAuthToken{
                override fun onSuccess(oAuthToken: String) {
                    authenticationHelper = object : AuthenticationHelper {
                        override fun getOauthToken(): String {
                            return oAuthToken
                        }

                        override fun getBaseUrl(): String {
                            return authenticationSupport.getBaseUrl()
                        }
                    }
                    // Drops the existing component and builds one around the new helper.
                    CommonComponentProvider.reInitComponent(context, authenticationHelper)
                }

                override fun onFailure() {

                }

            })
        }

        fun loadPreview(context: Context,resourceID: String, isPresentationPublished: Boolean,authId:String="") {
                val intent = Intent(context, ShowPreviewActivity::class.java)
                // Android requires this flag when the passed context is not an Activity, such as
                // an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.data = getDocumentUri(resourceID)
                intent.putExtra("ResourceId", resourceID)
                intent.putExtra("isPublished", isPresentationPublished)
                intent.putExtra("authId",authId)
                context.startActivity(intent)

        }


        private fun getDocumentUri(resourceID: String): Uri {
            val builder = Uri.Builder()
            builder.scheme("https").authority("preview.example").encodedPath("show/open")
            // appendPath encodes the ID as one segment, so the ID "abc" gives a path ending in
            // show/open/abc, and a slash inside an ID is escaped rather than splitting it.
            builder.appendPath(resourceID)
            return builder.build()
        }

    }
}
