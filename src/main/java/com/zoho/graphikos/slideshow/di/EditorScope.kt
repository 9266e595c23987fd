/*
 * Dagger scope annotation kept at runtime; a scoped binding is created once per component
 * instance.
 */
package com.zoho.graphikos.slideshow.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class EditorScope
