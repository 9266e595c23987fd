/*
 * Carries the result of an alert dialog to a listener: the dialog that fired, and which button was
 * clicked, as one of four integer constants.
 */
package com.zoho.sheet.android.zscomponents.dialog

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

abstract class ZSAlertDialogEvent {


    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonType
    companion object{
        const val NEGATIVE = 0
        const val POSITIVE = 1
        const val NEUTRAL = 2
        const val DISMISS = 3
    }


    lateinit var dialog: ZSAlertDialog
    /**
     * Stays POSITIVE until it is set to another companion constant.
     */
    @ButtonType
    var clickedButton = ZSAlertDialogEvent.POSITIVE

}
