/*
 * Base event that holds a DialogInterface, which must be assigned before it is read.
 */
package com.zoho.sheet.android.zscomponents.dialog

import android.content.DialogInterface

open class TextInputDialogEvents {


    lateinit var dialogInterface: DialogInterface

}
