/*
 * Carries which button was clicked, NEGATIVE (0) or POSITIVE (1, the default), and a lateinit
 * dialog that must be assigned before it is read.
 */
package com.zoho.sheet.android.zscomponents.dialog

import androidx.annotation.IntDef

abstract class TextInputDialogButtonEvents {

    @ButtonType
    var clickedButton = POSITIVE

    lateinit var textInputDialog: TextInputDialog

    @IntDef(NEGATIVE, POSITIVE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonType

    companion object {
        const val NEGATIVE = 0
        const val POSITIVE =  1
    }

}
