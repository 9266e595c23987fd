package com.zoho.grid.android.zgridview.constants

/**
 * Selection box handle positions, numbered as the reader's range predictor reads them; NULL is no
 * handle.
 */
object Point {
    const val NULL = -1
    const val LEFT_TOP = 0
    const val LEFT_MID = 1
    const val RIGHT_MID = 3
    const val RIGHT_BOTTOM = 4
    const val MID_TOP = 5
    const val MID_BOTTOM = 7
}
