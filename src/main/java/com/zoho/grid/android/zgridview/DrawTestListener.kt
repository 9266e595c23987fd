/*
 * Callback pair for signalling when a draw pass starts and when it ends.
 */
package com.zoho.grid.android.zgridview

interface DrawTestListener {
    fun onDrawStart()
    fun onDrawEnd()
}
