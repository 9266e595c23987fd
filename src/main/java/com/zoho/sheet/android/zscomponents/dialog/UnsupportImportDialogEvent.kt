package com.zoho.sheet.android.zscomponents.dialog

/** The button event of the alert shown when a file can't be imported into the reader. */
class UnsupportImportDialogEvent : ZSAlertDialogEvent()
