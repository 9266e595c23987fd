package com.zoho.sheet.android.model

import com.adventnet.zoho.websheet.model.Workbook
import com.zoho.sheet.android.data.workbook.WorkSheetImpl

/** The sheet list of a workbook opened offline; it keeps the engine's workbook that its sheets were read from. */
class OfflineWorkSheetImpl(workbook: com.zoho.sheet.android.data.workbook.Workbook, val engineWorkbook: Workbook) : WorkSheetImpl(workbook)
