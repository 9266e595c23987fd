package com.zoho.sheet.android.reader.feature.ole

import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.reader.feature.ole.customview.OleView

/** Told when OlePresenter's objects change (images, buttons, charts). */
interface OleEventListener {
    fun onImageDeleted(imageId: Int)
    fun onButtonDeleted(buttonId: String)
    fun onImageReplaced(from: Image, to: Image)
    fun onButtonModified(button: Button)
    fun onChartInserted(sheetId: String?, data: ChartData?)
    fun onChartDeleted(sheetId: String?, chartId: String)
    fun onChartModified(sheetId: String?, data: ChartData)
    fun onChartEdited(sheetId: String?, data: Array<String?>)
    fun onSingleTap(singleTapUp: Boolean, oleObject: OleObject?)
}

/** Told when OlePresenter has laid its quadrants out. */
interface OleInitListener {
    fun onInit()
}

/** Told of an image moved or resized: first asked whether it was selected, then handed its new view. */
interface OleImageMovedOrResizedListener {
    fun onImageMovedOrResized(from: Image, to: Image, resized: Boolean): Boolean
    fun afterImageMovedOrResized(to: Image, view: OleView)
}

/** Told when a chart is resized or moved. */
interface OleChartResizedOrMovedListener {
    fun onChartResizedOrMoved(sheetId: String?, data: ChartData, type: Boolean, isFromApp: Boolean)
}

/** Told of each touch on the objects, with the object under it (or null). */
interface OleTouchListener {
    fun onInterceptTouchEvent(x: Float, y: Float, singleTapUp: Boolean, oleObject: OleObject?)
}
