/*
 * Keeps the reader screen's views in step with the workbook's editing, collaboration and selection
 * state. After injection, attachListener wires the loading overlay, the collaboration callbacks
 * and the comments menu item. updateDocumentEditingStatus reads the workbook flags and passes them
 * to setDocumentEditingEnabled, which updates the editing state and the toolbar.
 * saveStateOnRotation writes one state key plus extras into a Bundle, and restoreState reads that
 * key back to restore the copy-paste box.
 */
package com.zoho.sheet.android.reader.feature.docload

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClip
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationHandler
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.print.PrintView
import com.zoho.sheet.android.reader.feature.search.AdvancedSearchView
import com.zoho.sheet.android.reader.feature.search.SearchView
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceView
import com.zoho.sheet.android.reader.network.ReaderNetworkController
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject


/**
 * The scope annotation shares one instance across everything injected within ReaderViewScope.
 */
@ReaderViewScope
class ReaderDocumentStateHandler @Inject constructor(
        val activity: AppCompatActivity
) {

    @Inject lateinit var sheetTabGestureListener: SheetTabGestureListener
    @Inject lateinit var headersEnabled: HeadersEnabled
    @Inject lateinit var sheetTabsEnabled: SheetTabsEnabled
    @Inject lateinit var fullscreenMode: FullscreenMode
    @Inject lateinit var documentEditingEnabled: DocumentEditingEnabled
    @Inject lateinit var editMode: EditMode
    /**
     * restoreState gives this the numeric codes 7 and 2, and the context menu presenter gets the
     * same values.
     */
    @Inject lateinit var documentState: DocumentState

    @Inject lateinit var networkController: ReaderNetworkController


    @Inject lateinit var gridViewManager: GridViewManager
    @Inject lateinit var gridViewPresenter: GridViewPresenter
    @Inject lateinit var cellContentView: CellContentView
    @Inject lateinit var olePresenter: OlePresenter
    @Inject lateinit var collaboratorPresenceView: CollaboratorPresenceView
    @Inject lateinit var gridLayoutCallbackView: GridLayoutCallbackView
    @Inject lateinit var collaborationHandler: CollaborationHandler
    @Inject lateinit var docLoadViewModel: ReaderLoadViewModel
    @Inject lateinit var commentsPresenter: CommentsPresenter
    @Inject lateinit var selectionView: SelectionView
    @Inject lateinit var sheetListView: SheetListView
    @Inject lateinit var contextMenuPresenter: ContextMenuPresenter
    @Inject lateinit var toolbarView: ToolbarView
    @Inject lateinit var searchView: SearchView
    @Inject lateinit var advancedSearchView: AdvancedSearchView
    @Inject lateinit var printView: PrintView


    @Inject lateinit var workbook: Workbook

    /**
     * Assigned only in attachListener, so reading it before injection completes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var spreadsheetLoadingProgressBar: View

    @Inject
    fun attachListener(){
        spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar)
        // Swallow touches while the loading overlay is shown
        spreadsheetLoadingProgressBar.setOnTouchListener{_,_ -> true }
        // Each collaboration outcome recomputes editing status from the workbook flags, so the
        // toolbar follows join and removal.
        collaborationHandler.eventListeners.add(object : CollaborationHandler.CollaborationHandlerEvents(){
            override fun onCollabJoined() {
                super.onCollabJoined()
                updateDocumentEditingStatus()
            }

            override fun onCollabJoinFailed() {
                super.onCollabJoinFailed()
                val context = activity.applicationContext;
                // A join failure while offline leaves the current editing status unchanged.
                if (NetworkUtil.isUserOnline(context)) {
                    updateDocumentEditingStatus()
                }
            }

            override fun onCollabRemoved() {
                super.onCollabRemoved()
                updateDocumentEditingStatus()
            }
        })
        // The safe call skips wiring when the app bar menu has no comments item.
        toolbarView.appbarMenuView.findViewById<View>(R.id.comments)?.setOnClickListener {
            toolbarView.overflowMenu?.dismiss()
            workbook.discussionDetails
            // When the smallest_width_600dp resource is true, the presenter is shown with show();
            // otherwise only its visibility is switched on.
            if(activity.resources.getBoolean(R.bool.smallest_width_600dp)) commentsPresenter.show() else commentsPresenter.setVisibility(true)
        }
    }

    /**
     * Grid views are initialised before selection views, and the grid is invalidated only after
     * both, so the redraw uses the set-up views.
     */
    fun updateViews(){
        toolbarView.refreshAppbarMenuStatus()
        toolbarView.setAppbarClickEventListener()
        toolbarView.refreshToolbar(undoRedoRefresh = true)
        sheetListView.refreshSheetListAndPublishResult()
        gridViewPresenter.initViews()
        selectionView.initViews()
        gridViewPresenter.invalidateView()

        // View.postDelayed runs the formula bar update on the UI thread 1500 ms later, after these
        // refreshes have been queued.
        gridViewManager.gridViewLayout.postDelayed({
            ZSLogger.LOGD("ReaderDocumentStateHandler", "updateViews updateFormularBarContent 500 delay")
            cellContentView.updateFormularBarContent()
        }, 1500)

    }

    /**
     * Later checks overwrite the state, so the priority runs ole < edit mode < copy, and a
     * fill-series selection beats all of them. For example, with an OLE object selected and edit
     * mode visible, the key saved is "edit_mode", but the OLE bundle is still written.
     */
    fun saveStateOnRotation(outState: Bundle) {
        var state:String? = null

        if(olePresenter.lastClickedObject != null){
            val bundle = Bundle()
            val oleObject = olePresenter.lastClickedObject!!
            val type = oleObject.getType()
            bundle.putInt("OLE_TYPE",type)
            // Any non-image type is cast to ChartData, so "OLE_ID" holds an Int for images and a
            // String otherwise.
            if(type == OleObject.TYPE_IMAGE) {
                bundle.putInt("OLE_ID",(olePresenter.lastClickedObject as Image).getSheetImageId())
            }else{
                bundle.putString("OLE_ID",(olePresenter.lastClickedObject as ChartData).getChartId())
            }
            outState.putBundle("ole_selection_extra",bundle)
            state = "selection_ole"
        }

        if(editMode.isVisible()){
            state = "edit_mode"
        }

        if(UserDataContainer.getClipObject() != null && contextMenuPresenter.isCopyActionPending()){
            // A missing copy-paste box compares as not VISIBLE, so false is stored.
            outState.putBoolean("copy_selection_extra", gridViewManager.getCopyPasteBox()?.visibility == View.VISIBLE)
            state = "selection_copy"
        }
        val mainSelectionBox = gridViewPresenter.getMainSelectionBox()
        // If no branch matched and there is no fill-series box, a null state is stored, and
        // restoreState then restores nothing.
        outState.putString("state_key", if (mainSelectionBox?.selectionBoxType === "fill_series") "selection_fill" else state)

        // Timers are cleared only when the activity is not being recreated for a configuration
        // change such as rotation.
        if (!activity.isChangingConfigurations) {
            networkController.clearTimers()
        }
    }

    fun restoreState(savedInstanceState: Bundle) {
        ZSLogger.LOGD("DocumentStateHandler","restoreState ")
        // The loading overlay is hidden only after the view model reports that loading has
        // finished.
        if (docLoadViewModel.onDocLoadingFinished){
            if(spreadsheetLoadingProgressBar.visibility == View.VISIBLE) {
                spreadsheetLoadingProgressBar.visibility = View.GONE
            }
        }
        // Code 7 is set first, and 2 replaces it when collaboration is joined, so a joined session
        // ends in state 2.
        if(workbook.isEditEnabled) {
            documentEditingEnabled.setDocEditEnabled(workbook.isEditable == 1)
            updateDocumentEditingStatus()
            documentState.setStateValue(7)
            contextMenuPresenter.updateDocumentState(7)

            if(workbook.isCollabJoined) {
                documentState.setStateValue(2)
                contextMenuPresenter.updateDocumentState(2)
            }
        }

        // A missing or null key skips restoration entirely.
        if(savedInstanceState.containsKey("state_key") && savedInstanceState.getString("state_key") != null){
            when(savedInstanceState.getString("state_key")){
                "find_and_replace" -> {
                }
                "selection_copy" -> {
                    // The copy box comes back only if it was visible when saved and the clip is
                    // still a RangeServerClip; the last clicked menu item becomes 1 for a copy and
                    // 0 otherwise.
                    if(savedInstanceState.getBoolean("copy_selection_extra") && UserDataContainer.getClipObject() != null && (UserDataContainer.getClipObject() is RangeServerClip)) {
                        val rangeServerClip = UserDataContainer.getClipObject() as RangeServerClip
                        contextMenuPresenter.setLastClickedMenuItem(if(rangeServerClip.isCopy) 1 else 0)
                        gridViewManager.addCopyPasteBox(rangeServerClip)
                    }
                }
                "selection_ole" -> {
                    // saveStateOnRotation writes this bundle whenever it writes "selection_ole",
                    // so the non-null assertion holds for states it saved.
                    val oleBundle = savedInstanceState.getBundle("ole_selection_extra")!!
                    val oleType = oleBundle.getInt("OLE_TYPE", -1)
                }
            }
        }

    }

    /**
     * Editing needs both isEditable == 1 and isEditEnabled, while commenting needs only
     * isCommentable == 1. For example, isEditable 1, isEditEnabled false and isCommentable 1 give
     * editing off and comments on.
     */
    fun updateDocumentEditingStatus() {
        setDocumentEditingEnabled(workbook.isEditable == 1 && workbook.isEditEnabled, workbook.isCommentable == 1)
        ZSLogger.LOGD("DocumentStateHandler","updateDocumentEditingStatus ")
    }

    /**
     * Both branches refresh the toolbar with the comment flag and undo/redo. The disabled branch
     * also hides the grid's resize image, and the app bar menu is refreshed last in either case.
     */
    fun setDocumentEditingEnabled(enabled: Boolean, commentEnabled:Boolean) {
        ZSLogger.LOGD("DocumentStateHandler","setDocumentEditingEnabled $enabled")
        val sheet = workbook.getActiveSheet()
        if (sheet != null) {
            val sheetId = sheet.associatedName!!
            val locked: Boolean = workbook.isLocked(sheetId)
        }
        if (workbook.isPublishedDoc) {
            val showFormula: Boolean = workbook.isShowFormulas
        }

        documentEditingEnabled.setDocEditEnabled(enabled)

        if (!enabled) {
            toolbarView.refreshToolbar(isEditingEnabled = false, isCommentable = commentEnabled, undoRedoRefresh = true, refreshToolbarView = true)
            // The non-null assertion throws if the find-and-replace layout has not been created.
            val searchLayout: View = searchView.findAndReplaceLayout!!
            if (searchLayout.visibility == View.VISIBLE) {
                ZSLogger.LOGD("DocumentStateHandler","setDocumentEditingEnabled showReplace")
            }
            gridViewPresenter.hideResizeImg()
        } else {
            toolbarView.refreshToolbar(isEditingEnabled = enabled, isCommentable = commentEnabled, undoRedoRefresh = true, refreshToolbarView = true)
        }
        toolbarView.refreshAppbarMenuStatus()
    }

    /**
     * Returns true only when the toolbar consumed the back press, leaving the caller to handle
     * false.
     */
    fun backPressed() :Boolean{
        if (toolbarView.onBackPress()) {
            ZSLogger.LOGD("DocumentStateHandler","backPressed 1")
            return true
        }
        return false
    }
}
