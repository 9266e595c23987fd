package com.zoho.sheet.android.reader.model

import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject

/** Receives each parsed response's model state, to refresh the screens it touches. */
interface OnParsingCompleteListener {

    fun onComplete(modelState: ModelState)

    fun getTransientUndoActionObj(xaid: Long): ActionObject?
}
