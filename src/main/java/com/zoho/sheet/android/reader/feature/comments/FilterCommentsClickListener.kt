/*
 * Handles a click in the filter-comments dialog by storing the pressed button on its
 * FilterCommentsDialogEvent and posting that event to UiChannel under the given task id.
 */
package com.zoho.sheet.android.reader.feature.comments

import android.content.DialogInterface
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.FilterCommentsDialogEvent
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog

class FilterCommentsClickListener (private val alert: ZSAlertDialog, private val taskId: Int): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {

        // Throws if the dialog's event is missing or of another type.
        val alertDialogEvent = alert.eventInstance as FilterCommentsDialogEvent
        alertDialogEvent.setWhich(which)
        UiChannel.postEvent(alert.eventInstance!!, taskId)
    }
}
