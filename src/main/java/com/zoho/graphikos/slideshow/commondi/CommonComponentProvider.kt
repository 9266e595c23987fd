/*
 * Keeps one CommonComponent for the whole process. init builds it only when none exists, so later
 * init calls keep the first helper. reInitComponent clears it first and so forces a rebuild with a
 * new helper.
 */
package com.zoho.graphikos.slideshow.commondi

import android.content.Context
import com.zoho.graphikos.slideshow.api.AuthenticationHelper

object CommonComponentProvider {

    var commonComponent: CommonComponent? = null

    fun init(context:Context,
             authenticationHelper: AuthenticationHelper) {
        if (commonComponent == null) {
            commonComponent = DaggerCommonComponent.builder().commonModule(
                CommonModule(context,
                    authenticationHelper)).build()
        }
    }

    /**
     * Throws when no component was built, for instance when every token fetch so far has failed.
     */
    fun commonComponent(): CommonComponent {
        // TODO: Make Explicit Exception for Init calling
        return commonComponent ?: throw NullPointerException("Init not called.")
    }

    fun reInitComponent(context: Context,authenticationHelper: AuthenticationHelper){
        commonComponent = null
        init(context, authenticationHelper)
    }

}
