/*
 * Memberless BottomSheetDialogEvents subclass, distinguished from the others only by its class.
 */
package com.zoho.sheet.android.reader.feature.dialogevents.bottomsheetdialog;

import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialogEvents;

public class NoteDialogEvents extends BottomSheetDialogEvents {
}
