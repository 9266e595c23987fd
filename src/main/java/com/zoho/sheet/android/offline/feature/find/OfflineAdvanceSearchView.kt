/*
 * Handles advanced-search dialog events for the offline viewer: while the view model reports the
 * advanced search view as shown, an event of type 3 hides it by clearing that flag and marks the
 * event as having handled the back press.
 */
package com.zoho.sheet.android.offline.feature.find

import androidx.lifecycle.LifecycleOwner

import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.reader.feature.dialogevents.bottomsheetdialog.AdvancedSearchDialogEvents
import com.zoho.sheet.android.reader.feature.search.AdvancedSearchView
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import javax.inject.Inject

@OfflineViewScope
class OfflineAdvanceSearchView @Inject constructor(
    lifecycleOwner: LifecycleOwner,
    val viewModel: OfflineSearchViewModel
) : AdvancedSearchView(lifecycleOwner, viewModel) {

    @Receiver
    override fun onDialogEventReceived(event: AdvancedSearchDialogEvents) {
        // Events that arrive while the advanced view is hidden are ignored, as are all event types
        // other than 3, so isBackPressHandled keeps whatever value the sender gave it.
        if (viewModel.showAdvancedSearchView) {
            when (event.eventType) {
                // back press while the advanced search view is shown
                3 -> {
                    viewModel.showAdvancedSearchView = false
                    event.isBackPressHandled = true
                }
            }
        }
    }

}
