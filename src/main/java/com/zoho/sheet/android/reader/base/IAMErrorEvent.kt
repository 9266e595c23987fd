/*
 * IAM error broadcast event whose errorCode stays null until assigned.
 */
package com.zoho.sheet.android.reader.base

import com.zoho.accounts.zohoaccounts.IAMErrorCodes

class IAMErrorEvent : BroadCastEvents() {
    override var action: String = BroadCastEvents.IAM_ERROR_EVENT
    var errorCode: IAMErrorCodes? = null
}
