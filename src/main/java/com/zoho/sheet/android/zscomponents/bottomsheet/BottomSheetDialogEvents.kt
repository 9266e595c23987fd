/*
 * Holds the state of one bottom-sheet dialog event: eventType takes one of the companion
 * constants, or -1 before any is set.
 */
package com.zoho.sheet.android.zscomponents.bottomsheet

import android.content.DialogInterface

abstract class BottomSheetDialogEvents {

    var isBackPressHandled = false
    var eventType: Int = -1
    lateinit var dialog: DialogInterface

    companion object{
        const val SETUP    = 0
        const val DISMISS  = 1
        const val CANCEL   = 2
        const val BACK_PRESS = 3
        const val ATTACHED = 4
    }

}
