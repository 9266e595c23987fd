package com.zoho.sheet.android.reader.feature.dialogevents;

import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialogEvents;

/** Events of the collaborators' bottom sheet. */
public class UserPresenceDialogEvent extends BottomSheetDialogEvents {
}
