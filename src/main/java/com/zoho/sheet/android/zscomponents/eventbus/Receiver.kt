package com.zoho.sheet.android.zscomponents.eventbus

/** Marks a one-parameter method that Carrier calls with each posted event of the parameter's type. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Receiver
