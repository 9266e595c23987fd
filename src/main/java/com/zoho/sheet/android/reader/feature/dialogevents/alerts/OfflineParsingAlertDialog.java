/*
 * Marker alert event: a ZSAlertDialogEvent subclass with no members of its own.
 */
package com.zoho.sheet.android.reader.feature.dialogevents.alerts;

import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialogEvent;

public class OfflineParsingAlertDialog extends ZSAlertDialogEvent {
}
