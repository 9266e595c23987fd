package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook

/** A server response to apply to a workbook, with the session it came to. */
interface WorkbookData {
    var wb: Workbook
    var response: String?
    /** The messaging client id of this session. */
    var rsid: String?
    var zuid: String?
    /** Whether only the sheet meta part of the response is to be applied. */
    var parseSheetMeta: Boolean
}
