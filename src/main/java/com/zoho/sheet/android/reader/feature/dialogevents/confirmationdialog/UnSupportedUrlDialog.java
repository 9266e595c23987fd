/*
 * ConfirmationDialogEvent subclass adding no members; the class itself marks the event kind.
 */
package com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog;

import com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialogEvent;

public class UnSupportedUrlDialog extends ConfirmationDialogEvent {
}
