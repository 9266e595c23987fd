/*
 * Confirmation dialog event type used to report document load errors.
 */
package com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog

import com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialogEvent

class DocLoadErrorMsgDialog: ConfirmationDialogEvent() {
}
