/*
 * Handles taps on the sheet tab strip in the offline reader, replacing the base gesture detector
 * with one whose single tap switches sheets through OfflineSheetListView. createGestureDetector
 * runs as an injected method; it calls the base version first and then overwrites gDetector, so
 * only this detector is kept.
 */
package com.zoho.sheet.android.offline.feature.sheetlist

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.reader.feature.hapticfeedback.HapticFeedback
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import javax.inject.Inject

@OfflineViewScope
class OfflineSheetTabGestureListener @Inject constructor(lifecycleOwner: LifecycleOwner,
                                                         viewModel : OfflineSheetListViewModel
) : SheetTabGestureListener(lifecycleOwner, viewModel) {

    @Inject
    lateinit var offlineSheetListView: OfflineSheetListView

    @Inject
    override fun createGestureDetector() {
        super.createGestureDetector()
        ZSLogger.LOGD("OfflineSheetTabGestureListener", "createGestureDetector")
        this.gDetector = GestureDetector(this.activity, object : SheetTabGestureCallback(){
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                // Finds the tab under the tap point; a tap on empty space returns false, leaving
                // the event unconsumed.
                var view = recyclerView.findChildViewUnder(e!!.x, e.y)

                if (view != null) {
                    var position = recyclerView.getChildAdapterPosition(view)
                    if (position != RecyclerView.NO_POSITION) {
                        // The adapter position indexes sheetlist directly, so the list must match
                        // the adapter's item order.
                        var sheetProperties = adapter.sheetlist[position]
                        // With no active id set in the adapter, every tab counts as inactive and a
                        // tap switches to it.
                        var isActiveSheet = adapter.activeSheetId != null && adapter.activeSheetId == sheetProperties.id

                        // Ripple and hyperlink menu dismissal happen for any hit tab, active or
                        // not.
                        showRipple(view.findViewById(R.id.sheet_tab_selector))
                        hrefPopupView.dismissHyperLinkMenu()

                        // A tap on the active tab starts no switch, yet still returns true and
                        // consumes the event.
                        if (isActiveSheet) {
                            ZSLogger.LOGD("SheetTabGestureListener", "onSingleTap do nothing child will handle it")
                        } else {
                            // Only taps that switch sheets trigger the vibration.
                            HapticFeedback.triggerVibration(activity as Context, 20)
                            ZSLogger.LOGD("SheetTabGestureListener", "onSingleTap on active sheet ")
                            // switchSheet comes from the base list view; null passes no switch
                            // listener.
                            this@OfflineSheetTabGestureListener.offlineSheetListView.switchSheet(sheetProperties.id,null)
                        }
                        return true
                    }
                }

                return false
            }
        })
    }
}
