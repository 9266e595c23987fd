/*
 * Drives the horizontal sheet-tab strip of the reader screen and the switching between sheets.
 * Dagger injects the collaborators, then runs initialise(), which finds the views, sets up the
 * strip and registers the grid and task observers; init() then attaches the adapter. A switch goes
 * switchSheet, then sendSheetswitchRequest, then viewModel.switchSheet; the result comes back
 * through switchSheetObserver, which rebuilds the grid views, updates the tab highlight and
 * notifies the persistent eventListeners and then the one-shot SheetSwitchListeners. Sheet-list
 * changes (delete, move, rename, hide, unhide, lock, tab colour) run on the UI thread, edit or
 * rebind adapter.sheetlist, then notify listeners and fbListener. shrinkToLeft and expandSheetTabs
 * animate the strip out of view and back.
 */
package com.zoho.sheet.android.reader.feature.sheetlist

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.animation.SimpleAnimatorListener
import javax.inject.Inject
import androidx.lifecycle.LifecycleOwner

/**
 * One instance per reader view scope. The constructor supplies the lifecycle owner and view model,
 * and the rest arrive by field injection. The injected initialise() method runs after those fields
 * are set, so it can use them straight away.
 */
@ReaderViewScope
open class SheetListView @Inject constructor(owner : LifecycleOwner,
                                      private var viewModel: SheetListViewModel):ZSBaseView<SheetListViewModel>(owner,viewModel) {

    /**
     * Parent of the sheet_tab_switch view that shrinkToLeft and expandSheetTabs animate. It is
     * null until initialise() looks it up.
     */
    var sheetTabLayout: ViewGroup? = null

    @Inject
    lateinit var activity : AppCompatActivity
    @Inject
    lateinit var gridViewManager : GridViewManager
    @Inject
    lateinit var gridViewPresenter: GridViewPresenter
    @Inject
    lateinit var gridLayoutCallbackView: GridLayoutCallbackView
    @Inject
    lateinit var selectionView : SelectionView
    @Inject
    lateinit var adapter : SheetTabsAdapter
    @Inject
    lateinit var headersEnabled: HeadersEnabled
    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode
    @Inject
    lateinit var olePresenter: OlePresenter
    @Inject
    lateinit var sheetTabsEnabled: SheetTabsEnabled

    /**
     * Optional. Every caller reaches it through a safe call, so an unset listener just skips
     * updateEditStatus.
     */
    protected var fbListener: FbListener? = null
    /**
     * Nullable, but nearly every method dereferences it with !!, so initialise() must have run
     * before any of them.
     */
    var recyclerView : RecyclerView? = null
    /**
     * Made visible in sendSheetswitchRequest and hidden again only when switchSheetObserver sees a
     * task with status 1.
     */
    var spreadsheetLoadingProgressBar: View? = null
    lateinit var context : Context
    /**
     * Persistent listeners. Nothing in this class removes them, unlike sheetSwitchListeners, which
     * are cleared after each result.
     */
    val eventListeners: ArrayList<SheetListEventListener> = ArrayList()
    /**
     * Scroller whose target view snaps to the start edge of the strip.
     */
    var smoothScroller : RecyclerView.SmoothScroller?= null
    lateinit var bottomBarsContainer : View

    companion object{
        @JvmField
        val TAG = SheetListView::class.java.simpleName!!
    }

    /**
     * Called by Dagger after injection. It wires the bottom-bar layout hook, the tab strip views,
     * the grid's cross-sheet navigation and the switch-task observer, in that order.
     */
    @Inject
    fun initialise() {
        context = activity.applicationContext
        bottomBarsContainer = activity.findViewById(R.id.bottom_bars_container)
        // Once the bottom bars are laid out, anchor the sheet layout above them
        bottomBarsContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                var v = activity.findViewById<View>(R.id.bottom_bars_container)
                // Removed on its first call because global layout fires on every layout pass, and
                // this setup must run only once.
                v.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // After a 100 ms delay, clears the bars' vertical offset and pins the sheet layout
                // above them.
                v.postDelayed(object : Runnable{
                    override fun run() {
                        v.translationY = 0f
                        var sheetLayout = gridViewPresenter.sheetLayout
                        (sheetLayout.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ABOVE, R.id.bottom_bars_container)
                        sheetLayout.requestLayout()
                    }
                },100L)
            }
        })
        sheetTabLayout = activity.findViewById<ViewGroup>(R.id.sheet_tabs_layout)
        this.recyclerView = activity.findViewById(R.id.rv_sheet_tabs)
        this.spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar)
        // Horizontal and not reversed, so adapter position 0 is the leftmost tab.
        this.recyclerView!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
        smoothScroller = object : LinearSmoothScroller(activity.applicationContext) {
            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START;
            }
        }

        // Handles a grid request to show a range on another sheet. It switches sheets first and
        // then, once the switch callback arrives, scrolls and selects the range. The callback
        // ignores the status flag and acts only if an active sheet exists.
        gridViewManager.eventListener.add(object : GridViewManager.GridViewManagerEvent() {
            override fun gotoOtherSheetRange(sheetId: String?, rng: Range<Any>, doCheckForHiddenRange: Boolean) {
                super.gotoOtherSheetRange(sheetId,rng,doCheckForHiddenRange)
                switchSheet(sheetId,object : SheetSwitchListener {
                    override fun onSheetSwitched(status: Boolean) {
                        val activeSheet = viewModel.workbook.activeSheet
                        if (activeSheet != null) {
                            // Clears the selection (null range) before any scrolling, and sets the
                            // target range again only afterwards.
                            for (eventListener in gridViewManager.eventListener) {
                                eventListener.updateSelectionEvent(null, sheetId)
                            }
                            // Whole-row range: scrolls vertically only and keeps the current left
                            // column. For example, rows 50–52 with a viewport of rows 0–30 go to
                            // scrollToCell(50, viewport startCol), while rows 10–12 cause no
                            // scroll.
                            if (GridUtils.isRow(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedCols)
                                    && (rng.startRow < activeSheet.viewportBoundaries.startRow || rng.endRow > activeSheet.viewportBoundaries.endRow)) {
                                gridViewPresenter.scrollToCell(rng.startRow, activeSheet.viewportBoundaries.startCol, false)
                            } else if (GridUtils.isCol(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedRows)
                                    && (rng.startCol < activeSheet.viewportBoundaries.startCol || rng.endCol > activeSheet.viewportBoundaries.endCol)) {
                                gridViewPresenter.scrollToCell(activeSheet.viewportBoundaries.startRow, rng.startCol, false)
                            } else if (!GridUtils.isCol(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedRows)
                                    && !GridUtils.isRow(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedCols)
                                    && (rng.startRow < activeSheet.viewportBoundaries.startRow || rng.endRow > activeSheet.viewportBoundaries.endRow
                                            || rng.startCol < activeSheet.viewportBoundaries.startCol || rng.endCol > activeSheet.viewportBoundaries.endCol)) {
                                gridViewPresenter.scrollToCell(rng.startRow, rng.startCol, false)
                            }
                            for (eventListener in gridViewManager.eventListener) {
                                eventListener.updateSelectionEvent(rng, sheetId)
                            }
                        }
                    }
                })
            }
        });
        // Bound to the activity lifecycle, so it stays registered for as long as the activity
        // lives. It also receives the same tasks as the temporary observers in loadFirstSheet and
        // reloadSheet.
        viewModel.switchSheetTaskObserver.observe(activity,switchSheetObserver)


    }

    /**
     * Attaches the adapter. This needs recyclerView, which initialise() sets.
     */
    override fun init() {
        this.recyclerView!!.adapter = adapter
    }

    /**
     * One-shot callbacks. The first status-1 task after registration calls them all and then
     * empties the list, whichever request that task came from.
     */
    private val sheetSwitchListeners: MutableList<SheetSwitchListener> = ArrayList<SheetSwitchListener>()

    /**
     * A null listener is ignored.
     */
    private fun registerSheetSwitchListener(sheetSwitchListener: SheetSwitchListener?) {
        if(sheetSwitchListener!=null)
        sheetSwitchListeners.add(sheetSwitchListener)
    }

    /**
     * Central handler for switch results. Tasks whose status is not 1 are ignored, and the
     * progress bar stays visible until one with status 1 arrives.
     */
    val switchSheetObserver = object : androidx.lifecycle.Observer<SwitchSheetTask> {
        override fun onChanged(t: SwitchSheetTask) {
            ZSLogger.LOGD("SheetListView", "onChanged observer called " + t.taskStatus.toString() + " " + null)
            if (t.taskStatus == 1) {
                ZSLogger.LOGD("SheetListView", "onChanged switch sheet task complete " + t.taskResult.taskData.sheetIdtoSwitch())
                // On success, grid, selection and callback views are rebuilt before
                // onSheetSwitched updates the tab strip and tells listeners about the new sheet.
                if (t.taskResult.isSheetSwitched) {
                    gridViewPresenter.initViews()
                    selectionView.initViews()
                    gridLayoutCallbackView.initViews()
                    ZSLogger.LOGD(TAG, "onChanged "+ viewModel.workbook.activeSheet?.name +" "+ t.taskResult.isSheetSwitched)
                    // sheetIdtoSwitch() must be non-null here and in both listener loops below, or
                    // the !! throws.
                    onSheetSwitched(t.taskData.sheetIdtoSwitch()!!)
                    for(eventListener in eventListeners) {
                        eventListener.onSwitchRequestComplete(t.taskData.sheetIdtoSwitch()!!, true)
                    }
                } else{
                    for(eventListener in eventListeners) {
                        eventListener.onSwitchRequestComplete(t.taskData.sheetIdtoSwitch()!!, false)
                    }
                }
                // Hidden for both outcomes, success or failure.
                spreadsheetLoadingProgressBar!!.visibility = View.GONE
                for(sheetSwitchListener in sheetSwitchListeners) {
                    sheetSwitchListener.onSheetSwitched(t.taskResult.isSheetSwitched)
                }
                // Cleared after notifying, so each registered listener runs at most once.
                sheetSwitchListeners.clear()
            }

        }

    }
    fun setFormulaBarListener(fbListener: FbListener) {
        this.fbListener = fbListener
    }

    /**
     * Replaces the adapter data, then scrolls to the active sheet's tab, matched by its
     * associatedName. A result of -1 (no active sheet, or not in the list) leaves the scroll
     * position unchanged.
     */
    fun refreshListing(sheetlist : ArrayList<SheetProperties>) {
        adapter.updateList(sheetlist)
        var activeSheet = viewModel.workbook.activeSheet
        var position = viewModel.getAdapterPositionForSheetId(activeSheet?.associatedName,sheetlist)
        if(position!=-1) {
            this.recyclerView!!.scrollToPosition(position)
        }
    }

    /**
     * Runs on the UI thread. If the clipboard holds this sheet as a whole-sheet copy (server clip
     * type "Sheet"), that clip is dropped.
     */
    fun deleteSheet(sheetId : String) {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                if (UserDataContainer.getClipObject()?.sheetId == sheetId && UserDataContainer.getServerClipType().equals("Sheet")) {
                    UserDataContainer.setClipObject(null)
                }
                // The view model removes the sheet from the adapter's list and returns its former
                // index, or -1 if it was absent. The follow-up switch then targets
                // viewModel.selectedSheetID when one is set.
                var position = viewModel.updateSheetListOnDelete(adapter.sheetlist,sheetId)
                if(position!=-1) {
                    adapter.notifyItemRemoved(position)
                    if(viewModel.selectedSheetID!=null) {
                        ZSLogger.LOGD(TAG,"deleteSheet  "+ viewModel.selectedSheetID)
                        switchSheet(viewModel.selectedSheetID,null)
                    }
                }
                // Listeners and the edit status update run even when the sheet was not found.
                for (eventListener in eventListeners) {
                    eventListener.onSheetListUpdated()
                }
                fbListener?.updateEditStatus()
            }
        })
    }

    /**
     * Moves a tab to toPos on the UI thread. For example, with [A,B,C], moveSheet(A,2) sees C at
     * index 2 and so calls onItemMove(0,2). If the sheet is already at toPos, nothing moves, and a
     * toPos beyond the list end skips everything, including listeners.
     */
    fun moveSheet(sheetId : String, toPos:Int) {
        activity.runOnUiThread(object : Runnable {
            override fun run() {

                if (toPos < adapter.sheetlist.size) {
                    var sheetProperties = adapter.sheetlist.get(toPos)
                    if (sheetProperties.id != sheetId) {
                        ZSLogger.LOGD(TAG, "moveSheet moving")
                        var fromPos = viewModel.getAdapterPositionForSheetId(sheetId,adapter.sheetlist)

                        if (fromPos != -1) {
                            adapter.onItemMove(fromPos, toPos)
                        }
                    }
                    for (eventListener in eventListeners) {
                        eventListener.onSheetListUpdated()
                    }
                    fbListener?.updateEditStatus()
                }
            }
        })
    }

    /**
     * Renames on the UI thread. A copied-sheet clip gets the new name only when newName is
     * non-null, but the list update and listener calls run regardless.
     */
    fun renameSheet(sheetId: String, newName: String?) {
        activity.runOnUiThread(object : Runnable {
            override fun run() {

                if (UserDataContainer.getClipObject()?.sheetId == sheetId && UserDataContainer.getServerClipType().equals("Sheet") && newName != null) {
                    UserDataContainer.getClipObject()?.sheetName = newName
                }

                // Returns the renamed sheet's index, or -1, in which case no item is rebound.
                var position = viewModel.updateSheetListOnRename(sheetId,newName,adapter.sheetlist)
                if(position!=-1) {
                    adapter.notifyItemChanged(position)
                }
                for (eventListener in eventListeners) {
                    eventListener.onSheetListUpdated()
                    eventListener.onSheetRenamed(newName,sheetId)
                }
            }
        })
    }

    /**
     * A null tabColor keeps the stored colour, but the tab is still rebound. An unknown sheetId
     * changes nothing.
     */
    fun onSheetTabColorChanged(sheetId: String, tabColor: String?) {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                val fromPos: Int = viewModel.getAdapterPositionForSheetId(sheetId,adapter.sheetlist)
                if (fromPos != -1) {
                    if (tabColor != null) {
                        adapter.sheetlist.get(fromPos).tabColor = tabColor
                    }
                    adapter.notifyItemChanged(fromPos)
                }
            }
        })
    }

    /**
     * Rebinds every tab rather than individual items, then refreshes the edit status.
     */
    fun protectedSheetsRefresh() {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                adapter.notifyDataSetChanged()
                fbListener?.updateEditStatus()
            }
        })
    }

    /**
     * Marks the tab locked in the adapter, then notifies listeners and the edit status, all on the
     * UI thread.
     */
    fun onSheetLocked(sheetId : String) {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                adapter.setAsLocked(sheetId, true)
                for (eventListener in eventListeners) {
                    eventListener.onSheetLocked(sheetId)
                }
                fbListener?.updateEditStatus()
            }
        })
    }

    /**
     * sheetId is nullable in the signature but must be non-null when the runnable runs, since the
     * !! throws otherwise.
     */
    fun onSheetUnlocked(sheetId : String?) {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                adapter.setAsLocked(sheetId!!, false)
                for (eventListener in eventListeners) {
                    eventListener.onSheetUnLocked(sheetId)
                }
                fbListener?.updateEditStatus()
            }
        })
    }

    /**
     * A null id does nothing at all, so its listener is never registered or called. Otherwise it
     * records the tapped sheet on the workbook before sending the request.
     */
    fun switchSheet(sheetId : String?,sheetSwitchListener : SheetSwitchListener?) {
        if(sheetId!=null) {
            viewModel.workbook.setLastSheetTapForSwitch(sheetId)
            sendSheetswitchRequest(sheetId,sheetSwitchListener)
        }
    }

    /**
     * Example: with the active tab at index 2 of 5, it switches to index 3. At index 4, or when
     * the active sheet is not in the list, nothing happens.
     */
    fun switchToNextSheetIfAvailable() {
        var sheetId = viewModel.workbook.activeSheetId

        var position = viewModel.getAdapterPositionForSheetId(sheetId,adapter.sheetlist)
        ZSLogger.LOGD("SheetListView","switchToNextSheetIfAvailable : "+position +" size : "+adapter.sheetlist.size + " id: "+ viewModel.workbook.activeSheetId)
        if(position!=-1) {
            position += 1
            if(position < adapter.sheetlist.size) {
                switchSheet(adapter.sheetlist.get(position)?.id, null)
            }
        }

    }

    /**
     * Mirror of switchToNextSheetIfAvailable. At index 0 there is no earlier tab, so nothing
     * happens.
     */
    fun switchToPrevSheetIfAvailable() {
        var sheetId = viewModel.workbook.activeSheetId

        var position = viewModel.getAdapterPositionForSheetId(sheetId,adapter.sheetlist)
        if(position!=-1) {
            position -= 1
            if(position >= 0) {
                switchSheet(adapter.sheetlist.get(position)?.id, null)
            }
        }
    }

    /**
     * Order matters. Listeners get onPreSwitchRequest and the progress bar shows before the
     * request. The callback is also registered before viewModel.switchSheet, so it is already in
     * the list when switchSheetObserver handles the result.
     */
    open fun sendSheetswitchRequest(sheetId: String?,sheetSwitchListener : SheetSwitchListener?) {
        ZSLogger.LOGD("SheetListView","sendSheetswitchRequest "+sheetId)
        for(eventListener in eventListeners) {
            eventListener.onPreSwitchRequest()
        }
        this.spreadsheetLoadingProgressBar!!.visibility = View.VISIBLE
        if(sheetSwitchListener!=null) {
            registerSheetSwitchListener(sheetSwitchListener)
        }
        viewModel.switchSheet(sheetId)

    }

    /**
     * Activates the first entry of workbook.sheetList, which must be non-null and non-empty or the
     * !! and get(0) throw. A temporary observer then refreshes the grid once when the first
     * status-1 task arrives.
     */
    open fun loadFirstSheet() {
        var sheetId = viewModel.workbook.sheetList!!.get(0).id!!
        viewModel.workbook.setActiveSheet(sheetId)
        viewModel.switchSheetTaskObserver.observe(activity,object : androidx.lifecycle.Observer<SwitchSheetTask> {
            override fun onChanged(t: SwitchSheetTask) {
                if (t.taskStatus == 1) {
                    // Removes itself on the first status-1 task, so later switches do not refresh
                    // the grid again through this path.
                    viewModel.switchSheetTaskObserver
                            .removeObserver(this)
                    ZSLogger.LOGD("SheetListView","onChanged loadFirstSheet observer called")
                    gridViewManager.updateGridView(true,false)
                    ZSLogger.LOGD("OleCrashCheck", "call back init 473")
                    gridLayoutCallbackView.initViews()

                }
            }
        })
        viewModel.switchUnvisitedInactiveSheet(sheetId)
    }

    /**
     * A null sheetId skips setActiveSheet but is still passed to switchUnvisitedInactiveSheet.
     * Like loadFirstSheet, its observer acts once and then removes itself.
     */
    open fun reloadSheet(sheetId: String?) {
        if(sheetId !=null)
            viewModel.workbook.setActiveSheet(sheetId!!)
        viewModel.switchSheetTaskObserver.observe(activity,object : androidx.lifecycle.Observer<SwitchSheetTask> {
            override fun onChanged(t: SwitchSheetTask) {
                if (t.taskStatus == 1) {

                    viewModel.switchSheetTaskObserver
                            .removeObserver(this)
                    gridViewManager.updateGridView(true,true)

                }
            }
        })
        viewModel.switchUnvisitedInactiveSheet(sheetId)
    }

    /**
     * Updates the strip after a successful switch. It stops grid scrolling, tells listeners (only
     * if the sheet resolves), then highlights the tab and refreshes the edit status.
     */
    fun onSheetSwitched(sheetId: String) {
        gridViewPresenter.stopScrolling()
        val sheet = viewModel.workbook.getSheet(sheetId)
        if (sheet != null) {
            for (eventListener in eventListeners) {
                eventListener.onSheetSwitched(sheet);
            }
        }
        var position = viewModel.getAdapterPositionForSheetId(sheetId,adapter.sheetlist)
        var holder = recyclerView!!.findViewHolderForAdapterPosition(position) as SheetTabsAdapter.SheetTabViewHolder?
        ZSLogger.LOGD(TAG,"switchSheet "+ holder +" "+ position)
        // An off-screen tab has no view holder. In that case the adapter records the active id,
        // rebinds everything and scrolls to it; an on-screen tab is updated in place.
        if(holder ==null) {
            adapter.activeSheetId = sheetId
            adapter.notifyDataSetChanged()
            recyclerView!!.scrollToPosition(position)
        } else {
            adapter.setTabSelected(holder, position, true)
        }
        fbListener?.updateEditStatus()
    }

    /**
     * Removes a hidden sheet's tab on the UI thread. If that sheet was active, it switches to the
     * tab that moves into the same index, or to the previous one if the last tab was removed.
     */
    fun hideSheet(sheetId: String) {
        ZSLogger.LOGD(TAG,"HIDE SHEET $sheetId")
        activity.runOnUiThread(object : Runnable {
            override fun run() {

                var activeSheet = viewModel.workbook.activeSheet
                // False when there is no active sheet, because the nullable equals compares null
                // against a non-null id.
                var isActiveSheetBeingHidden = activeSheet?.associatedName.equals(sheetId)
                var position = viewModel.getAdapterPositionForSheetId(sheetId,adapter.sheetlist)

                if(position!=-1) {
                    adapter.sheetlist.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    if(isActiveSheetBeingHidden) {
                        ZSLogger.LOGD(TAG,"deleteSheet "+ position)
                        // Example: hiding the active C in [A,B,C] leaves size 2 at index 2, so the
                        // index drops to 1 and B is opened. Hiding the only sheet gives index -1,
                        // so no switch happens.
                        if(position == adapter.sheetlist.size){
                            ZSLogger.LOGD(TAG,"deleteSheet decrement")
                            position-=1
                        }
                        var holder = recyclerView!!.findViewHolderForAdapterPosition(position) as SheetTabsAdapter.SheetTabViewHolder?
                        ZSLogger.LOGD(TAG,"deleteSheet holder "+ holder)
                        if(position != -1) {
                            ZSLogger.LOGD(TAG,"deleteSheet "+ adapter.sheetlist.get(position).name)
                            switchSheet(adapter.sheetlist.get(position).id,null)
                        }
                    }

                }
                fbListener?.updateEditStatus()
            }
        })
    }

    /**
     * Walks the ids from last to first and skips nulls. Each id gets its own UI-thread runnable
     * that reinserts the tab where the view model places it.
     */
    fun unhideSheet(sheetIds: Array<String?>) {
        var i = sheetIds.size
        while (--i >= 0) {
            val id = sheetIds[i]
            if(id!=null) {
                ZSLogger.LOGD("SheetListView","unhideSheet called")
                activity.runOnUiThread(object : Runnable {
                    override fun run() {

                        var position = viewModel.updateSheetListOnInsert(adapter.sheetlist,id)
                        if(position!=-1) {
                            val mLayoutManager = recyclerView!!.layoutManager as LinearLayoutManager?
                            adapter.notifyItemInserted(position)
                            // Scrolls only when the inserted tab falls outside the currently
                            // visible range. For example, an insert at 7 while tabs 0–4 are
                            // visible scrolls, but an insert at 2 does not.
                            if(mLayoutManager!!.findFirstVisibleItemPosition()> position
                                    || mLayoutManager.findLastVisibleItemPosition()<position) {
                                ZSLogger.LOGD(TAG,"unhideSheet scrolling to position")
                                recyclerView!!.scrollToPosition(position);
                            }
                        }

                        for (eventListener in eventListeners) {
                            eventListener.onSheetListUpdated()
                        }

                    }
                })
            }
        }
    }

    /**
     * Searches a copy of the list, so the caller's list is not passed to the view model.
     */
    private fun checkForPresence(sheet: SheetProperties, adapterSheetList: MutableList<SheetProperties>): Boolean {
        return viewModel.getAdapterPositionForSheetId(sheet.id,ArrayList<SheetProperties>(adapterSheetList)) != -1
    }

    /**
     * Collapses the strip to the left. A separate switch view is placed over the last selected tab
     * and resized to that tab's width, capped at the sheet_tab_switch_width dimension; for
     * example, a 90 px tab under a 120 px cap gives 90 px, and a 200 px tab gives 120 px.
     */
    fun shrinkToLeft(animatorListener: Animator.AnimatorListener?) {
        ZSLogger.LOGD(TAG, "shrinkToLeft called ")
        var switchImageView = sheetTabLayout!!.findViewById<View>(R.id.sheet_tab_switch)
        // Wraps the existing switch view in a view holder only so that determineStyle can style
        // it.
        var itemHolder = SheetTabsAdapter.SheetTabViewHolder(switchImageView)
        var view =  itemHolder.itemView
        var layoutParams = view.layoutParams as RelativeLayout.LayoutParams
        layoutParams.marginStart = -adapter.determineStyle(itemHolder, true, adapter.lastSelectedTabPosition)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        view.visibility = View.VISIBLE
        view.layoutParams = layoutParams
        itemHolder.itemView.alpha = 1f
        // Clears the listener that expandSheetTabs left on this view's animator. A view property
        // animator keeps its listener, so the later animation would otherwise set the view GONE
        // when it ends.
        itemHolder.itemView.animate().setListener(null)
        var maxWidth = activity.resources.getDimension(R.dimen.sheet_tab_switch_width).toInt()
        itemHolder.itemView.layoutParams.width = maxWidth
        var holder = recyclerView!!.findViewHolderForAdapterPosition(adapter.lastSelectedTabPosition)
        if (holder != null) {
            var viewLocationArray = IntArray(2)
            holder.itemView.getLocationInWindow(viewLocationArray)
            itemHolder.itemView.x = viewLocationArray[0].toFloat()
            itemHolder.itemView.layoutParams.width = if (holder.itemView.measuredWidth <= maxWidth) holder.itemView.measuredWidth else maxWidth
            // Slides the strip left by its own width while fading it over 200 ms, and starts the
            // switch view's slide at the same moment. The caller's listener follows the strip
            // animation, not the switch view.
            recyclerView!!.animate().setDuration(200).
                translationX(-recyclerView!!.measuredWidth.toFloat()).alpha(0f).withStartAction(object : Runnable{
                override fun run() {
                    itemHolder?.itemView?.animate()?.translationX(0.0f)?.setDuration(200)?.start()
                }
            }).setListener(animatorListener).start()
        }else {
            // If the last selected tab has no holder (it is off-screen), only the strip slides
            // out, over 250 ms.
            recyclerView!!.animate().setDuration(250).translationX(-recyclerView!!.measuredWidth.toFloat()).alpha(0f).setListener(animatorListener).start()
        }
    }

    /**
     * Reverses shrinkToLeft. When animated, the switch view fades out in 100 ms and is then set
     * GONE, and the strip slides back in 250 ms with the caller's listener. Without animation the
     * change is immediate and the listener is never called.
     */
    fun expandSheetTabs(listener: Animator.AnimatorListener?,animate: Boolean) {
        if (animate) {
            sheetTabLayout!!.findViewById<View>(R.id.sheet_tab_switch).animate().alpha(0f)
                .setListener(object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        sheetTabLayout!!.findViewById<View>(R.id.sheet_tab_switch).visibility = View.GONE
                    }
                }).setDuration(100).start()
            recyclerView!!.animate().setDuration(250).translationX(0F).alpha(1f).setListener(listener).start()
        } else {
            sheetTabLayout!!.findViewById<View>(R.id.sheet_tab_switch).visibility = View.GONE
            recyclerView!!.translationX = 0F
            recyclerView!!.alpha = 1f
        }
    }

    /**
     * Requires orderedSheetPropertiesList to be non-null. Listeners are told after the adapter has
     * been refreshed.
     */
    fun refreshSheetListAndPublishResult() {
        var sheetList = viewModel.workbook.orderedSheetPropertiesList!!;
        refreshListing(sheetList);
        for (eventListener in eventListeners) {
            eventListener.onSheetListUpdated()
        }
    }

    /**
     * Every callback defaults to a no-op, so a subclass overrides only the events it needs.
     */
    abstract class SheetListEventListener {
        open fun onSheetListUpdated() {}
        open fun onSheetRenamed(newName: String?, sheetId: String){}
        open fun onSheetSwitched(sheet: Sheet){}
        open fun onPreSwitchRequest(){}
        open fun onSheetLocked(lockedSheetId: String?){}
        open fun onSheetUnLocked(unlockedSheetId: String?){}
        open fun onSheetDeleted(sheet: Sheet){}
        open fun onSwitchRequestComplete(sheetId: String?, isSheetSwitched: Boolean){}
    }

    /**
     * Reads the current active sheet for each listener, so the active sheet must be non-null
     * whenever a listener is registered. With no listeners, nothing is read.
     */
    fun onActiveSheetDeleted(deletedSheetId: String?, isHidden: Boolean) {
        for (listener in eventListeners) {
            var sheet = viewModel.workbook.activeSheet!!
            listener.onSheetDeleted(sheet)
        }
    }

    /**
     * Bound property changes are deliberately ignored here.
     */
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
    }


}
