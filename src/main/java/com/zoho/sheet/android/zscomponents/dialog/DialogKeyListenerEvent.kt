/*
 * Text input dialog event holding an optional action id and a TextInputDialog.
 */
package com.zoho.sheet.android.zscomponents.dialog

class DialogKeyListenerEvent : TextInputDialogEvents() {
    var actionId: Int? = null

    lateinit var textInputDialog: TextInputDialog

}
