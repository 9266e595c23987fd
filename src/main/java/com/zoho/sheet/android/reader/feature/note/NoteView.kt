/*
 * Shows the note attached to the active cell, as a popup window anchored next to the cell on
 * tablets and as a bottom sheet dialog on phones. The view model's isNoteDialogShown property
 * drives visibility: the context menu entry or setNoteDialogVisibility sets it, and
 * onPropertyChanged answers with showNoteDialog or dismissNoteDialog. Showing notifies listeners,
 * seeds viewModel.noteText from the cell's URL-encoded note, fills the title and text, sets
 * editability and, on tablets, places the popup using getLocation. viewModel.noteText keeps the
 * shown or edited text until dismissal clears it. initViews creates the layout, popup and dialog,
 * so it must run before every other method.
 */
package com.zoho.sheet.android.reader.feature.note

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.dialogevents.bottomsheetdialog.NoteDialogEvents
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.utils.JanalyticsEventConstants
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver
import com.zoho.sheet.android.zscomponents.textfield.ZSEditText
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import javax.inject.Inject

/**
 * Open so that subclasses can fill the empty hooks defaultNoteView and updateVisibleOptionsOnShow,
 * and can override setEditNote and onDialogEventReceived.
 */
@ReaderViewScope
open class NoteView @Inject constructor(owner: LifecycleOwner, private val viewModel: NoteViewModel) : ZSBaseView<NoteViewModel>(
    owner,
    viewModel
) {

    @Inject
    lateinit var contextMenuPresenter: ContextMenuPresenter

    @Inject lateinit var toolbarView: ToolbarView
    @Inject lateinit var gridViewPresenter: GridViewPresenter
    @Inject lateinit var activity: AppCompatActivity
    @Inject lateinit var documentEditingEnabled: DocumentEditingEnabled
    @Inject
    lateinit var fullscreenMode: FullscreenMode

    /**
     * After initViews, only one of these two is non-null: notePopup when isTablet() is true,
     * noteDialog otherwise.
     */
    protected var notePopup: PopupWindow? = null
    protected var noteDialog: BottomSheetDialog? = null
    /**
     * One inflated layout, shared by whichever container initViews creates, and also measured by
     * getLocation to size and place the popup.
     */
    lateinit var noteLayout: View
    lateinit var tvNoteTitle: TextView
    lateinit var tvNoteContent: ZSEditText

    /**
     * Each listener is told when a note is shown, cancelled or back-pressed, in the order it was
     * added.
     */
    val eventListener: java.util.ArrayList<NoteEventListener> = java.util.ArrayList()

    /**
     * Registered with the context menu under the show_note_label text in initViews.
     */
    var showNoteClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            showNote()
        }
    }

    /**
     * Runs as a member-injection method, so the injected fields above are already set when it uses
     * them.
     */
    @Inject
    fun initViews() {

        contextMenuPresenter.contextMenuClickListener.registerClickListener(activity.resources.getString(R.string.show_note_label), showNoteClickListener)
        // Inflated without a parent, so the popup's size comes from showPopup and the dialog's
        // from the min and max heights below.
        noteLayout = LayoutInflater.from(activity).inflate(R.layout.zs_view_note_layout, null, false)
        tvNoteTitle = noteLayout.findViewById(R.id.tv_note_title)
        tvNoteContent = noteLayout.findViewById(R.id.tv_note_content)

        if (isTablet()) {
            notePopup = PopupWindow()
            notePopup!!.isOutsideTouchable = true
            if (Build.VERSION.SDK_INT >= 23) {
                notePopup!!.setBackgroundDrawable(null)
            } else {
                if (Build.VERSION.SDK_INT < 23) {
                    notePopup!!.setBackgroundDrawable(ColorDrawable())
                }
            }
            // A popup closed by an outside touch resets the flag, so the view model no longer
            // reports the note as shown; the check skips the write when the flag is already false.
            notePopup!!.setOnDismissListener({
                if (viewModel.isNoteDialogShown) {
                    viewModel.isNoteDialogShown = false
                }
            })
            notePopup!!.setElevation(activity.resources.getDimension(R.dimen.popup_elevation))
            notePopup!!.setAnimationStyle(R.style.PopupWindowAnim)
        } else {
            noteDialog = BottomSheetDialog()
            noteDialog!!.shouldRetainInstance(false)
            // The fragment itself cannot be cancelled, but showNoteDialog later lets its inner
            // dialog cancel on an outside touch, and that cancel reaches onDialogEventReceived as
            // event type 1.
            noteDialog!!.setCancelable(false)
            noteDialog!!.minHeight = activity.resources.getDimension(R.dimen.view_note_layout_height).toInt()
            noteDialog!!.maxHeight = activity.resources.getDimension(R.dimen.view_note_layout_max_height).toInt()
            noteDialog!!.contentView = noteLayout
        }

        // Back in the note field ends editing: focus and keyboard go away, the tablet popup is
        // moved again, and returning true consumes the key.
        tvNoteContent.setBackpressListener(object : ZSEditText.BackpressListener {
            override fun onBackPressed(): Boolean {
                tvNoteContent.clearFocus()
                hideKeyboard(activity, tvNoteContent.windowToken)
                updateTabletPopupWindow()
                return true
            }

        })
    }

    /**
     * Replays a shown state held by the view model (for example after the view is rebuilt) so the
     * popup or dialog appears again.
     */
    override fun init() {
        if (viewModel.isNoteDialogShown) {
            onPropertyChanged(null, BR.isNoteDialogShown)
        }
    }

    /**
     * Reacts only to isNoteDialogShown; showing passes accessedFromHomeView, which
     * setNoteDialogVisibility stores before the flag.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        ZSLogger.LOGD(NoteView::class.java.simpleName, "onPropertyChanged = $propertyId")
        if (propertyId == BR.isNoteDialogShown) {
            if (viewModel.isNoteDialogShown) {
                showNoteDialog(viewModel.accessedFromHomeView)
            } else {
                dismissNoteDialog()
            }
        }
    }

    /**
     * getLocation later overwrites viewModel.sheet with the workbook's active sheet.
     */
    fun setSheetInfo(sheet: Sheet?, activeCell: Range<*>?) {
        viewModel.sheet = sheet
        viewModel.activeCell = activeCell
    }

    /**
     * Reads only the top-left cell of the active range and changes nothing when that cell has no
     * note, so the title and text set by setNoteView stay.
     */
    private fun updateNoteInfoUponSelectionChange() {
        var cellContent: CellContent? = null
        val activeCell = viewModel.workbook.activeSheet?.getActiveInfo()?.activeCellRange
        val activeSheet = viewModel.workbook.activeSheet
        if (activeCell != null && activeSheet != null) {
            cellContent = activeSheet
                .getCellContent(activeCell.startRow, activeCell.startCol)
        }
        val isNoteAvail = cellContent != null && cellContent.hasNote()
        if (isNoteAvail) {
            val startCol = activeCell!!.startCol
            val startRow = activeCell.startRow
            // The row index is zero-based, so start row 4 puts "5" after the column reference.
            val cellRef = GridUtils.getColumnReference(startCol) + (startRow + 1)
            val noteText = getNoteContent(cellContent)
            tvNoteTitle.text = cellRef
            // Unsaved text in the view model wins over the stored note.
            tvNoteContent.setText(if (viewModel.noteText != null) viewModel.noteText else noteText)

            val workbook = viewModel.workbook
            val activeSheet1 = viewModel.workbook.activeSheet
            // A sheet with no associatedName counts as unlocked.
            val isDocLocked = activeSheet1?.associatedName?.let { workbook.isLocked(it) } ?: false

            // Editable only when editing is enabled and the document is not locked; otherwise both
            // focus flags are cleared so the field cannot take input.
            if (workbook.isEditEnabled() && !isDocLocked) {
                tvNoteContent.isFocusableInTouchMode = true
            } else {
                tvNoteContent.isFocusableInTouchMode = false
                tvNoteContent.isFocusable = false
            }
            // The hook is skipped while the field has focus, so a note being typed is not reset.
            if (!tvNoteContent.hasFocus()) {
                defaultNoteView()
            }
        }
    }

    private fun showNote() {
        JanalyticsEventUtil.addEvent(JanalyticsEventConstants.SHOW_NOTE, "zsandroid_editoractions")
        // menu item id of the note entry in the context menu
        contextMenuPresenter.setLastClickedMenuItem(6)
        // Only changes the view model; the dialog opens through onPropertyChanged, with
        // accessedFromHomeView false.
        setNoteDialogVisibility(true, false)
        contextMenuPresenter.contextMenu.dismiss()
    }

    /**
     * Order matters: setNoteView must seed viewModel.noteText before the text is filled, and
     * updateNoteView runs last so the cursor lands at the end of the shown text.
     */
    private fun showNoteDialog(accessedFromHomeView: Boolean) {
        for (noteEventListener in eventListener) {
            noteEventListener.onShowNote()
        }
        toolbarView.showToolbar()
        setNoteView()
        updateNoteInfoUponSelectionChange()
        updateVisibleOptionsOnShow()

        if (isTablet() ) {
            showPopup()
        } else {
            // The isAdded check prevents adding the fragment twice when the flag is set again
            // while it is open.
            if (noteDialog != null && !noteDialog!!.isAdded()) {
                noteDialog?.show(activity.supportFragmentManager, "VIEW_NOTE")
                // Runs the show transaction now, so the calls below act on the added fragment.
                activity.supportFragmentManager.executePendingTransactions()
                noteDialog?.bottomSheetdialog?.setCanceledOnTouchOutside(true)
                noteDialog?.setEventInstance(NoteDialogEvents())
            }
        }
        updateNoteView()
    }

    /**
     * On a tablet whose popup is not showing, the else branch finds noteDialog null and does
     * nothing; in every case the pending text is cleared, so the next show reloads the note from
     * the cell.
     */
    private fun dismissNoteDialog() {
        if (isTablet() && notePopup?.isShowing == true) {
            notePopup?.dismiss()
        } else {
            if (noteDialog != null) {
                noteDialog!!.dismiss()
            }
        }
        viewModel.noteText = null
    }

    /**
     * Reflects only the phone dialog; on tablets it is always false, whatever the popup's state.
     */
    fun isNoteDialogShown(): Boolean {
        return if (noteDialog != null) {
            noteDialog!!.isAdded()
        } else {
            false
        }
    }

    /**
     * Puts the cursor after the last character; the 0 fallback applies only when the text is null.
     */
    private fun updateNoteView() {
        if (viewModel.noteText != null) {
            tvNoteContent.setText(viewModel.noteText)
            val noteText = viewModel.noteText
            tvNoteContent.setSelection(noteText?.length ?: 0)
        }
    }

    /**
     * Ensures viewModel.noteText is non-null whenever there is an active cell: pending text is
     * kept, otherwise the decoded note is used, or an empty string when the cell has no note.
     */
    private fun setNoteView() {
        var cellContent: CellContent? = null
        val activeCell = viewModel.workbook.activeSheet?.getActiveInfo()?.activeCellRange
        val activeSheet = viewModel.workbook.activeSheet
        if (activeCell != null && activeSheet != null) {
            cellContent = activeSheet
                .getCellContent(activeCell.startRow, activeCell.startCol)
        }
        val isNoteAvail = cellContent != null && cellContent.hasNote()
        if (activeCell != null) {
            val startCol = activeCell.startCol
            val startRow = activeCell.startRow
            val cellRef = GridUtils.getColumnReference(startCol) + (startRow + 1)
            if (isNoteAvail) {
                val noteText = getNoteContent(cellContent)
                viewModel.noteText = if (viewModel.noteText != null) viewModel.noteText else noteText
            } else {
                viewModel.noteText = if (viewModel.noteText == null) "" else viewModel.noteText
            }
            setEditNote(cellRef, noteLayout)
        }
    }

    /**
     * Decodes form-URL encoding, so a stored "a%20b" or "a+b" becomes "a b"; the placeholder text
     * is returned only if UTF-8 is reported unsupported.
     */
    private fun getNoteContent(cellContent: CellContent?): String {
        var noteText = "Error while decoding note"
        try {
            noteText = URLDecoder.decode(cellContent?.note, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            ZSLogger.LOGD("NoteView", "getNoteContent $e")
        }
        return noteText
    }

    /**
     * To show Edited Note
     *
     * @param title      VIew Note title information
     * @param noteLayout VIew Note UI
     */
    open fun setEditNote(title: String?, noteLayout: View) {
        // The title is looked up in the layout passed in, while the content uses the shared
        // tvNoteContent field.
        val tvNoteTitle = noteLayout.findViewById<TextView>(R.id.tv_note_title)
        tvNoteTitle.text = title
        tvNoteContent.setText(viewModel.noteText)
    }

    /**
     * Waits 200 ms, letting the keyboard hide first, then recomputes the position with isUpdated
     * true and moves and resizes the popup to the note dimensions.
     */
    protected fun updateTabletPopupWindow() {
        if (isTablet()) {
            Handler().postDelayed({
                val activeSheet = viewModel.workbook.activeSheet
                val sheet = viewModel.sheet
                val locations = getLocation(activeSheet, sheet?.getActiveInfo()?.getActiveCellRange(), true)
                val x = locations[0]
                val y = locations[1]
                notePopup?.update(
                    x,
                    y,
                    activity.resources.getDimension(R.dimen.note_popup_width).toInt(),
                    activity.resources.getDimension(R.dimen.note_popup_height).toInt()
                )
            }, 200)
        }
    }

    /**
     * The popup is made focusable so the note field can receive keyboard input.
     */
    private fun showPopup() {
        notePopup?.isFocusable = true
        notePopup?.width = activity.resources.getDimension(R.dimen.note_popup_width).toInt()
        notePopup?.height = activity.resources.getDimension(R.dimen.note_popup_height).toInt()
        notePopup?.elevation = activity.resources.getDimension(R.dimen.popup_elevation)
        show()
    }

    private fun show() {
        val activeSheet = viewModel.workbook.activeSheet
        val sheet = viewModel.sheet
        val locations = getLocation(activeSheet, sheet?.getActiveInfo()?.getActiveCellRange(), false)
        val x = locations[0]
        val y = locations[1]
        // Up to API 28 the background colour follows the app's dark theme preference; later
        // versions use a single colour resource.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (PreferencesUtil.getDarkThemeModeFlag(activity)) {
                noteLayout.setBackgroundResource(R.color.bottomsheet_background_dark)
            } else {
                noteLayout.setBackgroundResource(R.color.bottomsheet_background_light)
            }
        } else {
            noteLayout.setBackgroundResource(R.color.bottomsheet_background)
        }
        notePopup?.setContentView(noteLayout)
        val rootView = activity.findViewById<View>(R.id.sheetLayout)
        if (rootView != null) {
            // Showing is posted to the root view's queue and is skipped entirely when sheetLayout
            // is missing; the popup is checked again because it may have changed before the post
            // runs.
            rootView.post {
                if (notePopup != null) {
                    val layout = activity.findViewById<View>(R.id.sheetLayout)
                    notePopup!!.showAtLocation(layout, Gravity.NO_GRAVITY, x, y)
                }
            }
        }
    }

    /**
     * Returns {x, y} in pixels for the popup's top-left corner, or {0, 0} when there is no sheet
     * or range. It also sets viewModel.sheet to activeSheet, and it measures the layout
     * unconstrained to get its natural size. x centres the popup on the cell's right edge after
     * the row header; y puts the popup's bottom at the cell's top below the toolbar and column
     * header; both subtract the scroll.
     */
    private fun getLocation(activeSheet: Sheet?, range: Range<*>?, isUpdated: Boolean): IntArray {
        val displayMetrics = activity.resources.displayMetrics
        val width = displayMetrics.widthPixels.toFloat()
        val height = displayMetrics.heightPixels.toFloat()
        viewModel.sheet = activeSheet
        noteLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val viewNoteWidth = noteLayout.measuredWidth.toFloat()

        var sheet = viewModel.sheet

        if (sheet != null) {
            if (range != null) {
                // Sheet offsets, the frozen-area offset and the scrolls all pass through
                // multiplyFactor with the sheet zoom before they are combined.
                val rowTop =
                    GridUtils.multiplyFactor(sheet!!.getRowTop(range!!.getStartRow()).toFloat(), sheet!!.getZoom())
                val colLeft =
                    GridUtils.multiplyFactor(sheet!!.getColumnLeft(range!!.getStartCol()).toFloat(), sheet!!.getZoom())
                val colWidth =
                    GridUtils.multiplyFactor(sheet!!.getColumnWidth(range!!.getStartCol()).toFloat(), sheet!!.getZoom())

                //Check whether column freeze exists or not
                val isColFreezed = sheet!!.getFreezeColumns() > 0
                //Check whether row freeze exists or not
                val isRowFreezed = sheet!!.getFreezeRows() > 0

                // A cell is inside the frozen area when its start index is below the freeze count:
                // with 2 frozen columns, column 1 uses the freeze scroll and gets no frozen
                // offset, while column 5 adds getMinHorizontalScroll and uses the normal scroll.
                val isColFreezeCell = range!!.getStartCol() < sheet!!.getFreezeColumns()
                val isRowFreezeCell = range!!.getStartRow() < sheet!!.getFreezeRows()

                var maxWidthFreezed: Float
                var maxHeightFreezed: Float


                if (isColFreezed && !isColFreezeCell) {
                    maxWidthFreezed = gridViewPresenter.getMinHorizontalScroll()
                } else {
                    maxWidthFreezed = 0f
                }
                maxWidthFreezed = GridUtils.multiplyFactor(maxWidthFreezed, sheet!!.getZoom())
                if (isRowFreezed && !isRowFreezeCell) {
                    maxHeightFreezed = gridViewPresenter.getMinVerticalScroll()
                } else {
                    maxHeightFreezed = 0f
                }
                maxHeightFreezed = GridUtils.multiplyFactor(maxHeightFreezed, sheet!!.getZoom())

                var horizontalScroll: Int
                var verticalScroll: Int

                if (isColFreezeCell) {
                    horizontalScroll = GridUtils.multiplyFactor(sheet!!.getViewportBoundaries().getHorizontalFreezeScroll(), sheet!!.getZoom()).toInt()
                } else {
                    horizontalScroll = GridUtils.multiplyFactor(sheet!!.getViewportBoundaries().getHorizontalScroll(), sheet!!.getZoom()).toInt()
                }

                if (isRowFreezeCell) {
                    verticalScroll = GridUtils.multiplyFactor(sheet!!.getViewportBoundaries().getVerticalFreezeScroll(), sheet!!.getZoom()).toInt()
                } else {
                    verticalScroll = GridUtils.multiplyFactor(sheet!!.getViewportBoundaries().getVerticalScroll(), sheet!!.getZoom()).toInt()
                }

                // Worked example with zoomed values: row header 40, colLeft 200, colWidth 100, no
                // freeze, popup width 300, scroll 0 gives x = 40 + 200 + 100 - 150 = 190. Toolbar
                // 56, column header 30, rowTop 400, vertical scroll 100, popup height 200 gives y
                // = 56 + 30 + 400 - 100 - 200 = 186.
                var x = (gridViewPresenter.getRowLayoutWidth() + colLeft + colWidth + maxWidthFreezed - (viewNoteWidth / 2) - horizontalScroll).toInt()
                var y = (toolbarView.getToolbarHeight() + gridViewPresenter.getColLayoutHeight() + rowTop + maxHeightFreezed - verticalScroll - noteLayout.measuredHeight).toInt()

                // In the upper-left quarter of the screen on first placement, the popup rises only
                // half its height. On a 1000 x 1600 screen, the example's x 190 and y 186 both
                // qualify, so y becomes 286.
                if (x < width / 2 && y < height / 2 && !isUpdated) {
                    x =
                        (gridViewPresenter.getRowLayoutWidth() + colLeft + colWidth + maxWidthFreezed - (viewNoteWidth / 2) - horizontalScroll).toInt()
                    y =
                        (toolbarView.getToolbarHeight() + gridViewPresenter.getColLayoutHeight() + rowTop + maxHeightFreezed - verticalScroll - noteLayout.measuredHeight / 2).toInt()
                }
                // The 24dp margin is added to y. A y below that margin is replaced by the margin
                // alone, so the popup never starts above it.
                return if (y < activity.resources.getDimension(R.dimen.margin_24dp)) {
                    intArrayOf(x, activity.resources.getDimension(R.dimen.margin_24dp).toInt())
                } else {
                    intArrayOf(x, activity.resources.getDimension(R.dimen.margin_24dp).toInt() + y)
                }
            }
        }
        return intArrayOf(0, 0)
    }

    /**
     * accessedFromHomeView is stored before the flag so that showNoteDialog and the listeners read
     * the new value.
     */
    fun setNoteDialogVisibility(visibility: Boolean, accessedFromHomeview: Boolean) {
        viewModel.accessedFromHomeView = accessedFromHomeview
        viewModel.isNoteDialogShown = visibility
    }

    open fun defaultNoteView() {
    }

    /**
     * Acts only while the phone dialog is added, so tablets never handle these events here. Type 1
     * (cancel) hides the note with isDeleteNote false. Type 3 (back) tells the listeners and marks
     * the press handled. Other types are ignored.
     */
    @Receiver
    open fun onDialogEventReceived(event: NoteDialogEvents) {
        if (noteDialog != null) {
            if (noteDialog!!.isAdded()) {
                when (event.eventType) {
                    // dialog cancelled
                    1 -> {
                        viewModel.isNoteDialogShown = false
                        for (noteEventListener in eventListener) {
                            noteEventListener.onNoteDismiss(
                                false,
                                viewModel.accessedFromHomeView,
                                fullscreenMode
                            )
                        }
                    }

                    // back pressed
                    3 ->  {
                        for (noteEventListener in eventListener) {
                            noteEventListener.onNoteBackPress(viewModel.accessedFromHomeView)
                        }
                        event.isBackPressHandled = (true)
                    }
                }
            }
        }
    }

    open fun updateVisibleOptionsOnShow() {
    }

    private fun isLockedRange():Boolean {
        // False when there is no active sheet, no active range or no protected ranges.
        return viewModel.workbook.activeSheet?.getActiveInfo()?.activeCellRange?.let { viewModel.workbook.activeSheet?.getProtectedRanges()?.isIntersects(it) } ?: false
    }

    /**
     * A protected range disables Done and Delete and dims them to 0.38 alpha. Otherwise Done is
     * re-enabled, but Delete is re-enabled only when noteText is non-null and otherwise keeps its
     * current state.
     */
    fun updateProtectedRange() {
        val isProtectedRange = isLockedRange()

        if (isProtectedRange) {
            noteLayout.findViewById<View>(R.id.note_action_done).isEnabled = false
            noteLayout.findViewById<View>(R.id.note_action_done).alpha = 0.38f
            noteLayout.findViewById<View>(R.id.note_action_delete).isEnabled = false
            noteLayout.findViewById<View>(R.id.note_action_delete).alpha = 0.38f
        } else {
            noteLayout.findViewById<View>(R.id.note_action_done).isEnabled = true
            noteLayout.findViewById<View>(R.id.note_action_done).alpha = 1.0f

            if (viewModel.noteText != null) {
                noteLayout.findViewById<View>(R.id.note_action_delete).isEnabled = true
                noteLayout.findViewById<View>(R.id.note_action_delete).alpha = 1.0f
            }
        }
    }

    /**
     * The dismiss listener is removed before dismissing, so isNoteDialogShown stays true and init
     * can show the popup again.
     */
    override fun onPause() {
        if (isTablet()) {
            if (viewModel.isNoteDialogShown) {
                notePopup?.setOnDismissListener(null)
                notePopup?.dismiss()
            }
        }
    }

    /**
     * All callbacks have empty defaults, so a listener overrides only the events it needs.
     */
    abstract class NoteEventListener {
        open fun onNoteDismiss(isDeleteNote: Boolean, accessedFromHomeView: Boolean, fullscreenMode: FullscreenMode) {}

        open fun onNoteBackPress(accessedFromHomeView: Boolean) {}

        open fun onShowNote() {}
    }
}
