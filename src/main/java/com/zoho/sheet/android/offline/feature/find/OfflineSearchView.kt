/*
 * Connects the find-and-replace option in the offline app bar menu to the search view and runs
 * find requests through the offline find task. Clicking the option shows the search bar, dismisses
 * the menu and notifies each listener. findUtil then registers an observer on the view model's
 * task observer and asks the view model to dispatch the find. When the task reports a match, the
 * observer moves the grid selection to it.
 */
package com.zoho.sheet.android.offline.feature.find

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView
import com.zoho.sheet.android.offline.task.FindOfflineTask
import com.zoho.sheet.android.reader.feature.search.SearchView
import com.zoho.sheet.android.utils.JanalyticsEventConstants
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject

@OfflineViewScope
class OfflineSearchView @Inject constructor(
     activity: AppCompatActivity,
     lifecycleOwner : LifecycleOwner,
    viewModel: OfflineSearchViewModel
) : SearchView(activity , lifecycleOwner , viewModel){

    @Inject
    lateinit var advancedSearchView: OfflineAdvanceSearchView

    @Inject
    lateinit var offlineToolBarView: OfflineToolBarView

    /**
     * The search view is made visible before the menu is dismissed, and only then are the
     * registered listeners told that a menu option was clicked.
     */
    private val offlineFindViewClickListener = View.OnClickListener {
        setSearchViewVisibility(true)
        offlineToolBarView.dismissAppBarMenu()
        for (eventListener in eventListeners) {
            eventListener.onClickMenuOption()
        }
    }

    @Inject
    override fun initView() {
        super.initView()
        // The safe call allows for a menu layout that lacks this id; in that case the option gets
        // no click listener.
        val findActionMenuItem = offlineToolBarView.appbarMenuView.findViewById<View>(R.id.option_find_and_replace)
        findActionMenuItem?.setOnClickListener(offlineFindViewClickListener)
    }

    /**
     * get the find text from the edit text and call the method to
     * navigate the obj in searching
     */
    override fun findUtil(isNext: Boolean, action: Int) {
        val findText = findEditText?.text.toString()
        // Only actions 1, 2 and 3 start a search; any other action value does nothing.
        if (action == 1 || action == 2 || action == 3) {
            JanalyticsEventUtil.addEvent(JanalyticsEventConstants.FIND_ACTION , "zsandroid_editoractions")
            ZSLogger.LOGD("SearchView", "Offline engine find task ")

            (viewModel as OfflineSearchViewModel).findOfflineTaskObserver.observe(activity as LifecycleOwner , findActionOfflineTaskObserver)
            // The search starts from the top-left cell of the main selection box; the !! throws if
            // there is no selection box.
            viewModel.findAction(findText , isNext , viewModel.matchCase , viewModel.matchCell, viewModel.selectedTraverseMode ,
                gridViewPresenter.getMainSelectionBox()!!.startRow , gridViewPresenter.getMainSelectionBox()!!.startCol)
        }
    }


    private val findActionOfflineTaskObserver = object : Observer<FindOfflineTask>{
        override fun onChanged(findOfflineTask: FindOfflineTask) {
            // Only task status 1 is handled; every other status is ignored.
            when(findOfflineTask!!.taskStatus){
                1 -> {
                    // Request code 200 moves the selection and -2 is only logged; any other code
                    // does nothing.
                    if(findOfflineTask.result.requestCode == 200){
                        val newCol = findOfflineTask.result.newCol
                        val newRow = findOfflineTask.result.newRow
                        val result = findOfflineTask.result
                        var sheetName = result.sheetName
                        // A null sheet name is replaced with an empty string before it reaches
                        // changeSelection.
                        sheetName = sheetName ?: ""
                        val startKeyCode = findOfflineTask.result.isNext

                        // Both branches make the same call, so a result of row -1 and column -1 is
                        // passed to changeSelection in the same way as any real cell.
                        if (findOfflineTask.result.newRow == -1 && findOfflineTask.result.newCol == -1) {
                            changeSelection(sheetName, newRow, newCol, startKeyCode)
                        } else {
                            changeSelection(sheetName, newRow, newCol, startKeyCode)

                        }
                    } else if (findOfflineTask.result.requestCode == -2) {
                        ZSLogger.LOGD("SearchView" , "exception ")
                    }
                }
            }
        }
    }
}
