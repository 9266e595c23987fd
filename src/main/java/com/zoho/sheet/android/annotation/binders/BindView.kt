package com.zoho.sheet.android.annotation.binders

/** Marks a field that ZSAnnotation.bind fills with the activity's view of the given id. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class BindView(val resId: Int)
