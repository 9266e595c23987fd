/*
 * Result holder for a ConfirmationDialog tap. The dialog writes the pressed button and its
 * DialogInterface before posting the event.
 */
package com.zoho.sheet.android.zscomponents.dialog

import android.content.DialogInterface
import androidx.annotation.IntDef

abstract class ConfirmationDialogEvent {
    @ButtonType
    var clickedButton: Int = POSITIVE

    /**
     * Assigned only when a button is tapped; reading it earlier throws.
     */
    lateinit var dialog: DialogInterface
    @IntDef(POSITIVE, NEGATIVE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonType
    companion object {

        @ButtonType
        const val NEGATIVE = 0
        @ButtonType
        const val POSITIVE = 1

    }
}
