package com.zoho.sheet.android.reader.network.model.clientFirstAction

import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject

/** An action shown on the grid before the server confirms it. */
interface ClientFirst {
    var resourceId: String?
    var cellContent: String?
    var isDataOperation: Boolean
    var isFormatOperation: Boolean
    var actionObject: ActionObject?
}
