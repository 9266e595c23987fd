/*
 * Dagger component that exposes CommonModule's helper and Context to components that depend on it.
 */
package com.zoho.graphikos.slideshow.commondi

import android.content.Context
import com.zoho.graphikos.slideshow.api.AuthenticationHelper
import dagger.Component

@Component(modules = [CommonModule::class])
@CommonScope
interface CommonComponent {

    fun provideAuthenticationHelper(): AuthenticationHelper

    fun provideContext():Context
}
