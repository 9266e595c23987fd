/*
 * Keeps the offline reader's views in step with the document's state. updateViews refreshes the
 * toolbar, sheet list, grid, selection and formula bar together. After the activity is recreated,
 * restoreState reapplies the editing flags and document state values, and redraws a saved copy box
 * from a Bundle. Editing status comes from the workbook's isEditable, isEditEnabled and
 * isCommentable values and goes to DocumentEditingEnabled and the toolbar. The constructor looks
 * up the loading overlay on the activity, so that view must already be in the activity's layout
 * when the handler is created.
 */
package com.zoho.sheet.android.offline.feature.docLoad

import android.os.Bundle
import android.view.View
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClip
import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.offline.OfflineReaderActivity
import com.zoho.sheet.android.offline.feature.find.OfflineSearchView
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetTabGestureListener
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import javax.inject.Inject

/**
 * Field injection runs after construction, so none of the lateinit injected fields below may be
 * used inside init.
 */
@OfflineViewScope
class OfflineDocumentStateHandler @Inject constructor(val activity: OfflineReaderActivity) {

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var documentEditingEnabled: DocumentEditingEnabled

    @Inject
    lateinit var documentState: DocumentState

    @Inject
    lateinit var toolbarView: OfflineToolBarView

    @Inject
    lateinit var contextMenuPresenter: ContextMenuPresenter

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var cellContentView: CellContentView

    @Inject
    lateinit var gridLayoutCallbackView: GridLayoutCallbackView

    @Inject
    lateinit var offlineSearchView: OfflineSearchView

    @Inject
    lateinit var selectionView: SelectionView

    @Inject
    lateinit var sheetTabGestureListener: OfflineSheetTabGestureListener

    @Inject
    lateinit var sheetListView: OfflineSheetListView

    @Inject
    lateinit var docLoadViewModel: OfflineLoadViewModel

    /**
     * Not injected; init assigns it from the activity's view hierarchy.
     */
    lateinit var spreadsheetLoadingProgressBar: View

    init {
        spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar)
        // The loading overlay swallows every touch so the grid underneath stays untouched
        spreadsheetLoadingProgressBar.setOnTouchListener { _, _ -> true }
    }

    /**
     * The toolbar and sheet list are refreshed first, and invalidateView is called only after both
     * the grid and selection views have run initViews.
     */
    fun updateViews(){
        toolbarView.refreshAppbarMenuStatus()
        toolbarView.setAppbarClickEventListener()
        toolbarView.refreshToolbar(null, null, null, null, true, null)
        sheetListView.refreshSheetListAndPublishResult()
        gridViewPresenter.initViews()
        selectionView.initViews()
        gridViewPresenter.invalidateView()
        // Grid layout callbacks are set up again only when the activity reports an orientation
        // change.
        if (activity.isOrientationChange){
            gridLayoutCallbackView.initViews()
        }
        // The formula bar update is posted to the grid layout view and runs 1500 ms later, after
        // every call above has returned.
        gridViewManager.gridViewLayout.postDelayed({
            ZSLogger.LOGD("ReaderDocumentStateHandler", "updateViews updateFormularBarContent 500 delay")
           cellContentView.updateFormularBarContent()
        },1500)
    }

    /**
     * Editing flags and state values are applied only when the workbook has editing enabled. The
     * state is set to 7 and then replaced by 2 when collaboration is joined, and each value is
     * mirrored to the context menu. The Bundle's state_key then picks what else to restore.
     */
    fun restoreState(savedInstanceState: Bundle) {
        ZSLogger.LOGD(TAG, "restoreState ")
        if (workbook.isEditEnabled) {
            // isEditEnabled is true on this path, so the next call sets the same flag to the same
            // value through isEditable == 1 && isEditEnabled.
            documentEditingEnabled.setDocEditEnabled(workbook.isEditable == 1)
            updateDocumentEditingStatus()
            documentState.setStateValue(7)
            contextMenuPresenter.updateDocumentState(7)
            if (workbook.isCollabJoined) {
                documentState.setStateValue(2)
                contextMenuPresenter.updateDocumentState(2)
            }
        }
        if (savedInstanceState.containsKey("state_key")) {
            val key = savedInstanceState.getString("state_key")
            if (key != null) {
                val active_sheet_in_param = workbook.remoteZuid
                when (key) {
                    "selection_copy" -> if (savedInstanceState.getBoolean("copy_selection_extra")) {
                        // The copy box is redrawn only when the held clip is a RangeServerClip.
                        if (UserDataContainer.getClipObject() != null && UserDataContainer.getClipObject() is RangeServerClip) {
                            val rangeServerClip = UserDataContainer.getClipObject() as RangeServerClip
                            // The last clicked menu item is recorded as 1 for a copy clip and 0
                            // otherwise, before the copy box is drawn from the same clip.
                            contextMenuPresenter.setLastClickedMenuItem(if (rangeServerClip.isCopy) 1 else 0)
                            gridViewManager.addCopyPasteBox(rangeServerClip)
                        }
                    }
                    "selection_ole" -> {
                        // When the key is selection_ole, the nested Bundle must be present or !!
                        // throws; a missing OLE_TYPE reads as -1.
                        val oleType = savedInstanceState.getBundle("ole_selection_extra")!!.getInt("OLE_TYPE", -1)
                    }
                    "find_and_replace" -> Unit
                }
            }
        }
    }

    /**
     * Editing counts as on only when isEditable is 1 and isEditEnabled is true. For example,
     * isEditable 1 with isEditEnabled false gives false. Commenting is passed on separately, so
     * isCommentable 1 still reaches the toolbar while editing is off.
     */
    fun updateDocumentEditingStatus() {
        val sheetEditable = workbook.isEditable == 1
        val docEditEnabled = sheetEditable && workbook.isEditEnabled
        setDocumentEditingEnabled(docEditEnabled, workbook.isCommentable == 1)
        ZSLogger.LOGD(TAG, "updateDocumentEditingStatus ")
    }

    private fun setDocumentEditingEnabled(enable: Boolean, comment: Boolean) {
        ZSLogger.LOGD(TAG, "setDocumentEditingEnabled $enable")
        documentEditingEnabled.setDocEditEnabled(enable)
        // Only the disabled branch hides the resize image. Both branches then refresh the app bar
        // menu status.
        if (!enable ) {
            toolbarView.refreshToolbar(null, null, true, comment, true, true)
            gridViewPresenter.hideResizeImg()
        } else {
            toolbarView.refreshToolbar(null, null, enable, comment, true, true)
        }
        toolbarView.refreshAppbarMenuStatus()
    }

    /**
     * The toolbar gets the first chance at the back press: true when it consumed it.
     */
    fun backPressed(): Boolean {
        val handled = toolbarView.onBackPress()
        if (handled) {
            ZSLogger.LOGD(TAG, "backPressed 1")
            return true
        }

        return false
    }

    companion object {
        private const val TAG = "DocumentStateHandler"
    }
}
