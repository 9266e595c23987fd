package com.zoho.sheet.android.zscomponents.dialog

/** Posted by TextInputDialog when back is pressed on it. */
class TextInputDialogBackPressEvent : TextInputDialogEvents()
