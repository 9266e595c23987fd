/*
 * BottomSheetDialogEvents subclass adding no members; its class alone identifies these events.
 */
package com.zoho.sheet.android.reader.feature.dialogevents.bottomsheetdialog;

import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialogEvents;

public class AdvancedSearchDialogEvents extends BottomSheetDialogEvents {
}
