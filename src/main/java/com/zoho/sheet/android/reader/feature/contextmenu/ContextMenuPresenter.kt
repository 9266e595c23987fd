/*
 * Shows and hides the grid's floating context menu and carries out its copy and share-as-image
 * options. The menu is dismissed when a tap or drag starts and shown again when a selection
 * gesture ends. Copy goes through the view model; when the copy task finishes, its result is
 * written to the system clipboard and stamped with a time, and a clipboard listener uses that time
 * to set the server clip flag. Share as image draws the selected cells into a bitmap, asks for
 * storage permission if it is not held, saves a PNG in the cache and opens a chooser. Menu
 * visibility, tap count and last action are kept in the view model, and initView must run before
 * the other methods because it sets the views, the menu and the clipboard.
 */
package com.zoho.sheet.android.reader.feature.contextmenu

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.util.DisplayMetrics
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.Observable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClipUtil
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.export.PermissionGrantedListener
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.task.contextmenu.CopyTask
import com.zoho.sheet.android.utils.JanalyticsEventConstants
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ShareImageUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory
import com.zoho.sheet.selectionmenu.ContextMenu

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

/**
 * Scoped to one reader view; the injector fills the annotated fields and then calls initView,
 * which sets the remaining lateinit fields.
 */
@ReaderViewScope
class ContextMenuPresenter @Inject constructor(owner: LifecycleOwner, private val viewModel: ContextMenuViewModel) : ZSBaseView<ContextMenuViewModel>(owner, viewModel) {
    @Inject
    lateinit var selectionView: SelectionView
    protected var customSelectionBox: CustomSelectionBox? = null
    lateinit var callLayoutRootView: View
    lateinit var gridViewLayout: GridViewLayout
    @Inject
    lateinit var activity: AppCompatActivity
    lateinit var context: Context
    /**
     * Kept as a field because the share may finish later, in the permission callback, after
     * shareIt has returned.
     */
    var bitmap: Bitmap? = null
    /**
     * True only while a storage request made by shareIt is outstanding, so
     * onRequestPermissionResult ignores permission results that shareIt did not request.
     */
    var permissionRequested: Boolean = false
    @Inject
    lateinit var gridViewPresenter: GridViewPresenter
    @Inject
    lateinit var documentState: DocumentState
    @Inject
    lateinit var multiSelectorMode: MultiSelectionMode
    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode
    @Inject
    lateinit var ocrMode: OcrMode
    @Inject
    lateinit var formulaEditMode: FormulaEditMode
    @Inject
    lateinit var editMode: EditMode
    lateinit var contextMenu: ContextMenu
    lateinit var clipboardManager: ClipboardManager
    /**
     * Keys handlers by localized label text; initView registers copy and share-as under their
     * label strings.
     */
    val contextMenuClickListener: ContextMenuClickListener = ContextMenuClickListener()

    /**
     * Closes the menu right after the copy request so it does not stay over the grid while the
     * copy task runs.
     */
    protected val copyOptionOnClickListener: View.OnClickListener = View.OnClickListener {
        copyAction()
        dismissContextMenu()
    }

    /**
     * An injected method runs after field injection, so activity, selectionView and the mode
     * objects are already set here.
     */
    @Inject
    fun initView() {
        callLayoutRootView = activity.findViewById(R.id.call_layout_root_view)
        gridViewLayout = activity.findViewById(R.id.grid_view_layout)
        contextMenuClickListener.registerClickListener(activity.resources.getString(R.string.copy_label), copyOptionOnClickListener)
        contextMenuClickListener.registerClickListener(activity.resources.getString(R.string.share_as_label), shareAsImageOptionOnClickListener)

        // Using the activity as the owner ties copy results to its lifecycle, so results stop
        // arriving once it is destroyed.
        viewModel.copyTaskObserver.observe(activity, copyTaskObserver)
        context = activity.applicationContext
        contextMenu = ContextMenu(activity)
        clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Removed again on ON_DESTROY below, since the clipboard service lives longer than the
        // activity.
        clipboardManager.addPrimaryClipChangedListener(copyClipChangeListener)
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                clipboardManager.removePrimaryClipChangedListener(copyClipChangeListener)
            }
        })
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Portrait, where width is less than height (for example 1080 by 2340), allows three
        // primary options; landscape or square allows five.
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            contextMenu.setMaxPrimaryMenuOptions(3)
        } else {
            contextMenu.setMaxPrimaryMenuOptions(5)
        }
        // Any new tap or drag start dismisses the menu first; it returns only through afterOnStop
        // when the gesture ends.
        selectionView.tapListener.add(object : OnTapListener.BeforeOnTap {
            override fun beforeOnTap(tapType: Int) {
                dismissContextMenu()
            }
        })
        selectionView.tapListener.add(object : OnTapListener.BeforeOnStart {
            override fun beforeOnStart() {
                dismissContextMenu()
            }
        })
        selectionView.tapListener.add(object : OnTapListener.AfterOnStop {
            override fun afterOnStop(x: Float, y: Float, sheet: Sheet, selectionBox: CustomSelectionBox?, tempRange: Range<SelectionProps>?, inFillSeries: Boolean, motionEvent: MotionEvent?) {
                showAfterOnStop(x, y, sheet, selectionBox, tempRange, inFillSeries, motionEvent)
            }

        })

    }

    override fun init() {
        super.init()
    }

    fun isContextMenuShowing(): Boolean = contextMenu.isShowing()

    /**
     * Always returns true to report the copy as handled; whether copyAction sent a request or
     * showed the limit snackbar is not passed back.
     */
    fun performCopyAction(): Boolean {
        copyAction()
        return true
    }

    /**
     * Clears the drag and drop flags so the copy is not taken as part of a drag-and-drop, and
     * records 1 as the last action, which isCopyActionPending reads. It then reloads the active
     * range and cell from the sheet and asks for a copy only if allowCopy accepts the range.
     */
    private fun copyAction() {
        JanalyticsEventUtil.addEvent(JanalyticsEventConstants.COPY, "zsandroid_editoractions")
        ServerClipUtil.getInstance().drag = false
        ServerClipUtil.getInstance().drop = false
        setLastClickedMenuItem(1)
        val sheet: Sheet? = viewModel.workbook.activeSheet
        if (sheet != null) {
            viewModel.activeRange = sheet.activeInfo.activeRange as Range<Any>
            viewModel.activeCell = sheet.activeInfo.activeCellRange as Range<Any>
            val copyRangeValidation = viewModel.allowCopy(viewModel.activeRange, sheet)
            if (copyRangeValidation) {
                viewModel.copy(760)
            } else {
                ZSFactory.getSnackbar(gridViewPresenter.sheetLayout as View, R.string.copy_exceeds_cell_limit, 0, null, Snackbar.LENGTH_LONG).show()
            }
        } else {
            ZSLogger.LOGD("ContextMenuPresenter", "Copy action activesheet null")
        }
    }


    /**
     * Clears the view model flag before hiding the view so both report the same state.
     */
    fun dismissContextMenu() {
        viewModel.visibility = false
        ZSLogger.LOGD("UpdateTest", "dismiss context menu 257")
        contextMenu.dismiss()
    }

    fun setLastClickedMenuItem(lastActionPerformed: Int) {
        viewModel.lastActionPerformed = lastActionPerformed
    }

    fun getLastClickedMenuItem(): Int = viewModel.lastActionPerformed

    fun showContextMenu(
        activeRange: Range<Any>?,
        activeCell: Range<Any>?,
        selectionBox: CustomSelectionBox?
    ) {
        // Without a selection box there is nothing to anchor the menu to. setRangeValues runs
        // before the range check and needs both ranges to be non-null.
        if (selectionBox == null) return
        setRangeValues(activeRange, activeCell, selectionBox)
        val workbook: Workbook = viewModel.workbook
        if (activeRange == null && activeCell == null) return
        viewModel.visibility = true
        // The options depend on the document state, whether multi-selection mode is visible and
        // whether the clipboard holds a primary clip.
        val options: ArrayList<Int> = viewModel.determineVisibleOptions(
            documentState.stateValue,
            multiSelectorMode.isVisible,
            clipboardManager.hasPrimaryClip()
        )
        // For whole-sheet selections, adding options and showing the menu is posted on the grid
        // view with a 50 ms delay; other selections do it at once. Both place the menu over the
        // selection box rectangle, below the column header height, and mirror it for right-to-left
        // sheets.
        if (selectionBox.selectionType == ZGridConstants.SHEET_SELECT) {
            gridViewLayout.postDelayed({
                for (option in options) {
                    contextMenu.addOption(option, contextMenuClickListener)
                }
                contextMenu.show(
                    GridUtils.getSelectionBoxRect(
                        workbook.activeSheet,
                        gridViewPresenter.getColLayoutHeight(),
                        selectionBox,
                        gridViewPresenter.sheetLayout as View
                    ),
                    workbook.activeSheet?.isRtl == true
                )
            }, 50)
        } else {
            for (option in options) {
                contextMenu.addOption(option, contextMenuClickListener)
            }
            contextMenu.show(
                GridUtils.getSelectionBoxRect(
                    workbook.activeSheet,
                    gridViewPresenter.getColLayoutHeight(),
                    selectionBox,
                    gridViewPresenter.sheetLayout as View
                ),
                workbook.activeSheet?.isRtl == true
            )
        }

        // Counted on each show request, including the delayed sheet-select case; resetCount sets
        // it back to zero.
        setTapCount()

    }

    /**
     * The !! operators make a null range throw NullPointerException before anything is stored.
     */
    fun setRangeValues(activeRange: Range<Any>?, activeCell: Range<Any>?, selectionBox: CustomSelectionBox)  {
        viewModel.activeRange = activeRange!!
        viewModel.activeCell = activeCell!!
        customSelectionBox = selectionBox
    }

    protected val shareAsImageOptionOnClickListener: View.OnClickListener = View.OnClickListener {
        // Cells are rows times columns, both counted inclusively. Rows 0 to 39 and columns 0 to 39
        // give 40 × 40 = 1600, the largest size allowed; rows 0 to 40 give 41 × 40 = 1640, which
        // shows the snackbar. The menu is closed in both branches.
        if (((viewModel.activeRange.endRow - viewModel.activeRange.startRow + 1) * (viewModel.activeRange.endCol - viewModel.activeRange.startCol + 1)) <= 1600) {
            JanalyticsEventUtil.addEvent(
                "SHARE_AS_IMAGE",
                "zsandroid_sheetaction"
            )
            val bitmap = gridViewPresenter.getContentBitmap(viewModel.activeRange.startRow, viewModel.activeRange.endRow, viewModel.activeRange.startCol, viewModel.activeRange.endCol)
            // A null bitmap from the grid skips sharing without any message.
            if (bitmap != null) {
                shareIt(bitmap)
            }
        } else {
            val snackbar = ZSFactory.getSnackbar(
                gridViewPresenter.sheetLayout as View,
                R.string.limit_exceeds_for_share_as_image,
                Snackbar.LENGTH_SHORT,
                null,
                0
            )
            snackbar.setAction(R.string.dismiss_label) { snackbar.dismiss() }
            snackbar.show()
        }
        contextMenu.dismiss()
    }

    private fun shareIt(bm: Bitmap) {
        bitmap = bm
        // Request code 2 links this request to the check in onRequestPermissionResult; when
        // permission is already granted, the listener is called at once with code 2 and success.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            permissionRequested = true
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                2
            )
        } else {
            permissionRequested = false
            permissionGrantedListener.onPermissionResult(
                2,
                true
            )
        }
    }

    override fun onRequestPermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults)
        // The flag is cleared before sharing, so a second result for the same request does not
        // share twice.
        if (requestCode == 2 && permissionRequested) {
            permissionRequested = false
            permissionGrantedListener.onPermissionResult(requestCode, true)
        }
    }

    /**
     * Saves the pending bitmap to a cache file and turns it into a content URI through
     * FileProvider under the given authority. It then opens an ACTION_SEND chooser for an image
     * type. An IOException while saving is logged and nothing is shared; a false success does
     * nothing.
     */
    var permissionGrantedListener: PermissionGrantedListener =
        object : PermissionGrantedListener {
            override fun onPermissionResult(permissionType: Int, success: Boolean) {
                if (success) {
                    if (bitmap == null) {
                        ZSLogger.LOGD(
                            "ContextMenuReadOnlyView",
                            "onPermissionResult share as image bitmap is null"
                        )
                    }
                    try {
                        val pictureFile: File? = storeImage(bitmap!!)
                        val fileUri: Uri? = FileProvider.getUriForFile(
                            context,
                            "com.zoho.sheet.android.provider",
                            pictureFile!!
                        )
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                        shareIntent.type = "image/*"
                        activity.startActivity(Intent.createChooser(shareIntent, "Share via"))
                    } catch (e: IOException) {
                        ZSLogger.LOGD(
                            "ContextMenuPresenter",
                            "onPermissionResult " + e.toString()
                        )
                    }
                }
            }
        }

    // The response carries the HTML clip under 68 -> 81 and the server clip under 292
    protected val copyTaskObserver: Observer<CopyTask?> = Observer { task ->
        if (task != null) {
            // Acts only on status 1 and then sets status 2, so a task delivered to the observer
            // again is not handled twice. A JSONException is caught and ignored, and the status
            // still moves to 2.
            if (task.getTaskStatus() == 1) {
                try {
                    val res = JSONObject(
                        task.getResult().response
                    )
                    if (res.has(Integer.toString(68))) {
                        if (res.getJSONObject(Integer.toString(68)).has(Integer.toString(81))) {
                            val htmlStr =
                                res.getJSONObject(Integer.toString(68)).getString(
                                    Integer.toString(81)
                                )
                            val plainText = viewModel.getPlainText()
                            // Plain text from the view model goes with the HTML, so apps that
                            // cannot read HTML still receive text.
                            val clip = ClipData.newHtmlText(
                                "HTML Text",
                                plainText,
                                htmlStr
                            )
                            clipboardManager.setPrimaryClip(clip)
                            // The time stored here is what copyClipChangeListener compares with
                            // the current time.
                            UserDataContainer.setLastCopiedTime(
                                System.currentTimeMillis()
                            )
                        }
                    }
                    if (res.has(292.toString())) {
                        // Records the copy time again for the server clip, even when no HTML part
                        // was present.
                        viewModel.saveClip(res)
                        UserDataContainer.setLastCopiedTime(
                            System.currentTimeMillis()
                        )
                    }
                } catch (e: JSONException) {
                }
                task.setTaskStatus(2)
            }
        }
    }

    // A clipboard change within a second of our own copy is treated as a server clip copy
    protected val copyClipChangeListener: ClipboardManager.OnPrimaryClipChangedListener =
        ClipboardManager.OnPrimaryClipChangedListener {
            // Example: a copy stamped at 10000 ms and a change at 10600 ms differ by 600, which is
            // below 1000, so the flag is set. Math.abs also counts a stored time slightly ahead of
            // now as within the window.
            if (Math.abs(System.currentTimeMillis() - UserDataContainer.getLastCopiedTime()) < 1000) {
                UserDataContainer.setServerClipCopy(true)
            } else {
                UserDataContainer.setServerClipCopy(false)
            }
        }

    /**
     * Returns null when no output file can be made or when opening it fails. The stream is closed
     * in finally on every path, and an IOException from close goes to the caller. PNG is lossless,
     * so the quality value 90 has no effect.
     */
    @Throws(IOException::class)
    private fun storeImage(image: Bitmap): File? {
        val pictureFile: File = getOutputMediaFile() ?: run {
            ZSLogger.LOGD(
                "Menuclicklistnere",
                "Error creating media file, check storage permissions: "
            )
            return null
        }
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(pictureFile)
            if (image.compress(Bitmap.CompressFormat.PNG, 90, fos) == true) {
                ZSLogger.LOGD(
                    "Menuclicklistnere",
                    "File : " + pictureFile.absolutePath
                )
                ShareImageUtil.instance
            }
        } catch (e: FileNotFoundException) {
            ZSLogger.LOGD(
                "Menuclicklistnere",
                "File not found: " + e.message
            )
            return null
        } finally {
            fos?.close()
        }
        return pictureFile
    }

    private fun getOutputMediaFile(): File? {
        // Creates cacheDir/ZS/ when needed and returns null if that fails. The minute timestamp is
        // followed by the current milliseconds, so two shares in the same minute get different
        // names. The file itself is created later, by FileOutputStream in storeImage.
        val fileLocation: String = context.cacheDir.toString() + File.separator + "ZS/"
        val folder = File(fileLocation)
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                return null
            }
        }
        val timeStamp = SimpleDateFormat(
            "ddMMyyyy_HHmm"
        ).format(Date())
        val fileName = "ZS_$timeStamp${System.currentTimeMillis()}.jpg"
        val filePath = folder.path + File.separator + fileName
        return File(filePath)

    }

    fun setTapCount() {
        viewModel.count = viewModel.count + 1
    }

    fun resetCount() {
        viewModel.count = 0
    }

    /**
     * Number of show requests since the last resetCount.
     */
    fun getTapCount(): Int = viewModel.count

    private fun showAfterOnStop(
        x: Float, y: Float, sheet: Sheet, selectionBox: CustomSelectionBox?,
        tempRange: Range<SelectionProps>?, inFillSeries: Boolean, motionEvent: MotionEvent?
    ) {
        // No menu while a formula is being edited or while a fill series is being dragged.
        if (formulaEditMode.isFormulaEditMode || inFillSeries) {
            return
        }
        val activeCellRange: Range<SelectionProps>? =
            sheet.activeInfo?.activeCellRange
        val targetCell: CellContent? = activeCellRange?.startRow?.let {
            sheet.getCellContent(
                it,
                activeCellRange.startCol
            )
        }
        if (targetCell?.hyperLink != null && !targetCell.hyperLink!!.isEmpty()
        ) {
        }

        // Both button checks test for equality, so a press that holds both buttons matches neither
        // flag. With a null motionEvent all three flags are false, so only the first clause can
        // show the menu, and only when not in Chromebook mode.
        val source: Int? = motionEvent?.source
        val isFromMouse = source != null && source == InputDevice.SOURCE_MOUSE
        val isSecondaryButton = motionEvent?.buttonState == MotionEvent.BUTTON_SECONDARY
        val isPrimaryButton = motionEvent?.buttonState == MotionEvent.BUTTON_PRIMARY

        val workbook: Workbook = viewModel.workbook
        // Plain selections show the menu outside OCR and range selector modes; mouse right clicks and Chromebook mouse input always do
        if ((!ocrMode.isUnderOcrMode && !rangeSelectorMode.isVisible && (!isChromeBookMode() || (isFromMouse && isPrimaryButton)))
            || (isFromMouse && isSecondaryButton) || (isChromeBookMode() && isFromMouse)) {
            showContextMenu(
                sheet.activeInfo.activeRange as Range<Any>,
                sheet.activeInfo.activeCellRange as Range<Any>,
                selectionBox
            )
        }
    }

    fun refreshContextMenu() {
        // Rebuilds a menu that is already open, using the sheet's current ranges and the grid's
        // main selection box. It does nothing in edit mode, while the call layout is visible, or
        // when no menu is showing.
        if (!editMode.isVisible) {
                val sheet = viewModel.workbook.activeSheet
                if (!isCallOptionShowing()) {
                    if (isContextMenuShowing()) {
                        dismissContextMenu()
                        showContextMenu(
                            sheet?.activeInfo?.activeRange as Range<Any>?, sheet?.activeInfo?.activeCellRange as Range<Any>?,
                            gridViewPresenter.getMainSelectionBox()
                        )
                    }
                }
            }
        }


    /**
     * The call options count as showing only when their root view is VISIBLE; INVISIBLE and GONE
     * both count as hidden.
     */
    private fun isCallOptionShowing(): Boolean = callLayoutRootView.visibility == View.VISIBLE

    fun updateDocumentState(newState: Int) {
        // Dismisses the menu only when the state really changes. newState is not stored here, so
        // the comparison uses whatever documentState holds.
        if (documentState.stateValue != newState) {
            if (contextMenu.isShowing()) {
                ZSLogger.LOGD(
                    "ContextMenuPresenter",
                    "updateDocumentState " + documentState + " " + contextMenu.isShowing()
                )
                ZSLogger.LOGD("UpdateTest", "dismiss context menu 460")
                contextMenu.dismiss()
            }
        }

    }

    fun removePendingCopy() {
        // Action codes: -1 means nothing is pending, copyAction sets 1, and isCopyActionPending
        // treats both 0 and 1 as pending.
        setLastClickedMenuItem(-1)
    }

    fun isCopyActionPending(): Boolean {
        return getLastClickedMenuItem() == 1 || getLastClickedMenuItem() == 0
    }

    /**
     * Left empty, so changes to bound properties do not affect the menu.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {}
}
