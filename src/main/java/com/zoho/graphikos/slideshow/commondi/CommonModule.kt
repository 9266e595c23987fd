/*
 * Hands out the Context and AuthenticationHelper given at construction. CommonScope keeps a single
 * instance of each per component.
 */
package com.zoho.graphikos.slideshow.commondi

import android.content.Context
import com.zoho.graphikos.slideshow.api.AuthenticationHelper
import dagger.Module
import dagger.Provides

@Module
class CommonModule(private val context: Context,private val authenticationHelper: AuthenticationHelper) {

    @Provides
    @CommonScope
    fun provideAuthenticationHelper(): AuthenticationHelper {
        return authenticationHelper
    }

    @Provides
    @CommonScope
    @JvmName("provideContext\$showPreviewEditor_release")
    internal fun provideContext(): Context {
        return context
    }



}
