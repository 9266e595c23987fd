package com.zoho.grid.android.zgridview.controller

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox

/**
 * Posted once the grid layout exists, to place the main selection box on the laid-out grid.
 */
internal class MainSelectionBoxRunnable(private val selectionBox: CustomSelectionBox?) : Runnable {
    override fun run() {
        selectionBox?.updateSelectionView()
    }
}
