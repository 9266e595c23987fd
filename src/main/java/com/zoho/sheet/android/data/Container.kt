package com.zoho.sheet.android.data

import com.zoho.sheet.android.data.parser.ParsingCompleteListener
import com.zoho.sheet.android.data.parser.ResponseExecutor
import com.zoho.sheet.android.data.parser.WorkbookData
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle

/** The entry of the response parsers: applies a response to its workbook and reports to the listener. */
object Container {
    @JvmStatic
    fun parseWorkbookData(data: WorkbookData, listener: ParsingCompleteListener, iconSetStyleList: ArrayList<IconSetStyle>): ParsingCompleteListener {
        return if (data.parseSheetMeta) {
            ResponseExecutor.executeSheetMetaResponse(data, listener, iconSetStyleList)
        } else {
            ResponseExecutor.executeResponse(data, listener, iconSetStyleList)
        }
    }
}
