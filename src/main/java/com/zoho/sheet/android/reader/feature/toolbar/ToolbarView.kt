/*
 * Runs the reader's top app bar. The constructor binds the toolbar views from the activity and
 * builds two listeners. The injector then calls createAppbarMenuView to build the overflow popup,
 * and init/initView wire the click handlers and the height animator. Every appbar height change
 * goes through one shared ValueAnimator. Its update listener resizes the appbar and, through
 * ToolbarViewModel.updateGrid, decides whether the grid resizes on each frame or once at the end.
 * Export first checks the storage permission and then opens ExportDialog. The dialog's result
 * arrives as an ExportDialogEvent through UiChannel, and the view registers for it in onCreate and
 * unregisters in onDestroy.
 */
package com.zoho.sheet.android.reader.feature.toolbar

import android.Manifest
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.pm.PackageManager
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.httpclient.Util
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.base.AppShortCutEvent
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.dialogevents.ExportDialogEvent
import com.zoho.sheet.android.reader.feature.export.ExportUtil
import com.zoho.sheet.android.reader.feature.export.PermissionGrantedListener
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.MaxHeightFrameLayout
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver
import com.zoho.sheet.android.zscomponents.textfield.ZSEditText
import javax.inject.Inject
import javax.inject.Named

/**
 * Bound to ReaderViewScope, so everything injected from the same scoped component shares this one
 * instance.
 */
@ReaderViewScope
open class ToolbarView @Inject constructor(
    private val activity: AppCompatActivity,
    owner: LifecycleOwner,
    val toolbarViewModel: ToolbarViewModel
) : ZSBaseView<ToolbarViewModel>(owner, toolbarViewModel) {

    lateinit var saveToMyAccSnackbar: Snackbar
    var saveErrorSnackbar: Snackbar? = null

    @BindView(resId = R.id.save_container)
    lateinit var saveProgressBar: View

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter
    @Inject
    lateinit var gridViewManager: GridViewManager
    @Inject
    lateinit var editMode: EditMode
    @Inject
    lateinit var findMode: FindMode

    /**
     * Read with toString() at each use, so the shortcut event and the export get whatever the
     * buffer holds at that moment.
     */
    @Named("rid")
    @Inject
    lateinit var rid: StringBuffer

    /**
     * Set in initView from the smallest_width_600dp boolean resource.
     */
    var isTabletView = false

    @Inject
    lateinit var gridMetaData: GridMetaDataImpl
    @Inject
    lateinit var fullscreenMode: FullscreenMode

    lateinit var appbarMenuView: View

    /**
     * Created in createAppbarMenuView. onDestroy and onNetworkDisconnected dereference it with !!,
     * so that method must have run before either is called.
     */
    var overflowMenu: PopupWindow? = null
    var saveDialog: ZSAlertDialog? = null
    /**
     * True only between the permission request in exportDocument and its result, so a result with
     * request code 2 that this class did not start is ignored.
     */
    var exportRequestStoragePermission = false

    /**
     * One animator is shared by hideAppBar, showAppBar, hideFormulaBar and animateAppbarHeight.
     * Its only update listener is attached in initView.
     */
    val changeappbarheight: ValueAnimator by lazy { ValueAnimator() }

    private val systemUiVisibilityChangedListeners: MutableList<SystemUiVisibilityChangedListener> = ArrayList()

    /**
     * Each listener is told about a more-button click before the popup's badge is updated and the
     * popup is shown.
     */
    val eventListeners: ArrayList<ToolbarEventListener> = ArrayList()
    /**
     * The default is a no-op, so subclasses override only the callbacks they need.
     */
    abstract class ToolbarEventListener {
        open fun onToolbarOptionClick(optionId: Int) {}
    }

    @Inject
    lateinit var formatPainterMode: FormatPainterMode

    @BindView(resId = R.id.more_options_touch)
    lateinit var more: View
    @BindView(resId = R.id.sheetTitleName)
    lateinit var spreadsheetTitle: ZSEditText

    @Inject
    lateinit var formulaBarEnabled: FormulaBarEnabled

    @BindView(resId = R.id.editor_toolbar)
    lateinit var toolbar: View

    @BindView(resId = R.id.editor_app_bar_layout)
    lateinit var appbar: View

    @BindView(resId = R.id.toolbar_layout)
    lateinit var toolbarLayout: View
    var currentState: String? = null
    var appbarPopupItemClickListener: View.OnClickListener
    var permissionGrantedListener: PermissionGrantedListener

    /**
     * These lookups are taken as non-null, so the activity's layout must already be inflated when
     * this view is constructed.
     */
    init {
        ZSLogger.LOGD("ToolbarView", "ToolbarView created")
        toolbarLayout = activity.findViewById(R.id.toolbar_layout)
        toolbar = activity.findViewById(R.id.editor_toolbar)
        // The title is looked up inside toolbarLayout rather than the whole activity.
        spreadsheetTitle = toolbarLayout.findViewById(R.id.sheetTitleName)
        appbar = activity.findViewById(R.id.editor_app_bar_layout)


        // The item id is handled 200 ms later, posted on the popup's content view. If the popup or
        // its content is null, the action is dropped.
        appbarPopupItemClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                overflowMenu?.contentView?.postDelayed({
                    onOverflowMenuItemClick(v.id)
                }, 200)
            }

        }


        // A denial does nothing. A grant shows ExportDialog with an ExportDialogEvent that holds
        // the dialog, the same event type that onClickExportDialog receives.
        permissionGrantedListener = object : PermissionGrantedListener {
            override fun onPermissionResult(permissionType: Int, granted: Boolean) {
                if (granted) {
                    val exportDialog = ExportDialog()
                    exportDialog.eventInstance = ExportDialogEvent(exportDialog)
                    exportDialog.show(activity.supportFragmentManager, "Export")
                }

            }
        }
    }

    @Inject
    open fun createAppbarMenuView() {
        // Inflated without a parent, so no parent layout params apply; the popup sizes itself from
        // the WRAP_CONTENT values set below.
        appbarMenuView = LayoutInflater.from(activity).inflate(R.layout.zs_editor_appbar_menu, null, false)
        overflowMenu = PopupWindow(activity)



        // Safe calls mean a layout without one of these ids simply leaves that item without a
        // click handler.
        appbarMenuView.findViewById<View>(R.id.option_export)?.setOnClickListener(appbarPopupItemClickListener)
        appbarMenuView.findViewById<View>(R.id.option_make_a_copy)?.setOnClickListener(appbarPopupItemClickListener)

        overflowMenu!!.contentView = appbarMenuView
        overflowMenu!!.animationStyle = R.style.threedot_menu_dropdown
        overflowMenu!!.setBackgroundDrawable(activity.getDrawable(R.drawable.appbar_menu_bg))
        overflowMenu!!.setElevation(Util.dptopx(activity, 4));
        // With a background set, touches outside the popup dismiss it. Being focusable, it also
        // takes key focus, so the back key closes it.
        overflowMenu!!.isOutsideTouchable = true
        overflowMenu!!.width = WindowManager.LayoutParams.WRAP_CONTENT
        overflowMenu!!.height = WindowManager.LayoutParams.WRAP_CONTENT
        overflowMenu!!.isFocusable = true
    }

    /**
     * Only documentTitle changes matter. The shortcut name and the task label are read from the
     * edit text, not from the view model, so the edit text must already show the new title.
     */
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        if (propertyId == BR.documentTitle) {
            val shortcutEvent = AppShortCutEvent()
            shortcutEvent.rid = rid.toString()
            shortcutEvent.documentName = spreadsheetTitle.text.toString()
            UiChannel.postEvent(shortcutEvent)
            activity.setTaskDescription(ActivityManager.TaskDescription(GridUtils.getDecodedString(spreadsheetTitle.text.toString())))
        }
    }

    /**
     * Runs initView, then pushes the toolbar height into the grid metadata only when the toolbar's
     * width or height changes. For example, bounds moving from top 0/bottom 56 to top 10/bottom 66
     * keep the height at 56, so nothing is pushed.
     */
    override fun init() {
        initView()

        toolbar.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop ) {
                // In fullscreen getToolbarHeight returns 0, so the grid is told the toolbar takes
                // no space.
                gridMetaData.setToolbarHeight(getToolbarHeight().toFloat())
                ZSLogger.LOGD("ToolbarView", "init layout addOnLayoutChangeListener")
            }
        }
    }

    open fun initView() {

        isTabletView =
            activity.resources.getBoolean(R.bool.smallest_width_600dp)

        var defaultAppbarHeight = 0

        // A stored value wins, so it survives the view being recreated. The first time, the layout
        // params height is used, which can be a negative constant such as WRAP_CONTENT (-2); the
        // post below replaces any value of 0 or less with the measured height.
        defaultAppbarHeight = if (toolbarViewModel.defaultAppbarHeight == 0) {
            appbar.layoutParams.height
        } else {
            toolbarViewModel.defaultAppbarHeight
        }
        toolbarViewModel.defaultAppbarHeight = defaultAppbarHeight
        (toolbar as MaxHeightFrameLayout).maxHeight = activity.resources.getDimension(R.dimen.toolbar_input_bar_visible)
        toolbar.post {
            ZSLogger.LOGD("ToolbarView","tool bar height : ${(toolbar as MaxHeightFrameLayout).maxHeight}")
        }


        // This runs after a layout pass, so measuredHeight is valid. It is skipped while find mode
        // is visible, which leaves the stored height untouched.
        appbar.post(Runnable {
            if (!findMode.isVisible()) toolbarViewModel.defaultAppbarHeight = (
                if (toolbarViewModel.defaultAppbarHeight <= 0) {
                    appbar.measuredHeight
                } else {
                    toolbarViewModel.defaultAppbarHeight
                }
            )
        })

        more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                for (listener in eventListeners) {
                    listener.onToolbarOptionClick(R.id.more_options_touch)
                }

                // A count above 0 shows the badge with that number. Zero or less hides the badge
                // frame.
                val count: Int = toolbarViewModel.workbook.getUnreadCommentsCount()

                if(count > 0) {
                    appbarMenuView.findViewById<View>(R.id.unread_count_frame)?.visibility = View.VISIBLE
                    (appbarMenuView.findViewById<View>(R.id.unread_count_label) as TextView).text = count.toString()

                }
                else {
                    appbarMenuView.findViewById<View>(R.id.unread_count_frame)?.visibility = View.GONE
                }

                toolbarLayout.postDelayed({
                    Math.round(Util.dptopx(activity, 8))
                    val location = IntArray(2)
                    view.getLocationInWindow(location)
                    // Measured with UNSPECIFIED specs so the content reports its natural width
                    // before the popup is shown.
                    overflowMenu?.contentView?.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

                    // Align the popup's right edge with the button's right edge, inset by 8dp
                    val x_value = (location[0] + view.measuredWidth) - (overflowMenu?.contentView?.measuredWidth
                        ?: 0) - Util.dptopx(activity, 8).toInt()
                    ZSLogger.LOGD("ToolbarView","onClick x value $x_value width ${overflowMenu?.contentView?.measuredWidth}")
                    // The coordinates are window coordinates from TOP|START, so the popup's top
                    // lines up with the button's top. Example: a button at x 900 with width 96, a
                    // popup 400 wide and 8dp = 24px give 900 + 96 - 400 - 24 = 572.
                    overflowMenu?.showAtLocation(view.rootView, Gravity.TOP or Gravity.START, x_value, location[1])
                }, 200)
            }
        })
        // Every frame sets the appbar's layout height. When updateGrid is false, grid resizing is
        // skipped during the animation. On the last frame (fraction 1), a 50 ms delayed task
        // re-enables resizing, sets updateGrid back to true, recomputes grid boundaries and resets
        // scroll bars. When updateGrid is true, the grid resizes along with each frame.
        changeappbarheight.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val height = animation.animatedValue as Int
                appbar.layoutParams.height = height
                appbar.requestLayout()
                if (!toolbarViewModel.updateGrid) {
                    gridViewPresenter.skipGridSizeChange(true)
                    if (animation.animatedFraction == 1f) {
                        // Handler() binds to the calling thread's looper, which here is the thread
                        // delivering animator updates.
                        Handler().postDelayed({
                            gridViewPresenter.skipGridSizeChange(false)
                            toolbarViewModel.updateGrid = true
                            gridViewManager.updateGridBoundaries(false)
                            gridViewPresenter.resetScrollBars()
                        }, 50)
                    }
                    gridViewPresenter.resetScrollBars()
                } else {
                    gridViewPresenter.skipGridSizeChange(false)
                }
            }
        })
        // In edit mode without a connected keyboard the appbar collapses to 0 at once, with no
        // animation.
        if (editMode.isVisible() && !isKeyboardConnected(activity)) {
            appbar.layoutParams.height = 0
            appbar.requestLayout()
        }
    }

    /**
     * The popup is dismissed after any id, including ids that trigger no action.
     */
    protected open fun onOverflowMenuItemClick(id: Int) {
        if (id == R.id.option_export) {
            exportDocument()
        } else if (id == R.id.option_make_a_copy) {
            toolbarViewModel.saveToMyAccount()
        }
        overflowMenu?.dismiss()
    }

    /**
     * When permission is already held, the listener is called directly with granted = true. This
     * is the same path a successful request takes.
     */
    private fun exportDocument() {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            exportRequestStoragePermission = true
            // Request code 2 identifies the export storage permission request
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                2
            )
        } else {
            exportRequestStoragePermission = false
            permissionGrantedListener.onPermissionResult(2, true)
        }
    }

    /**
     * An empty grantResults, as happens when the request is interrupted, counts as denied. The
     * flag is cleared before dispatch, so a repeated result is ignored.
     */
    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults)
        when (requestCode) {
            2 -> if (exportRequestStoragePermission) {
                exportRequestStoragePermission = false
                permissionGrantedListener.onPermissionResult(2, grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            }
        }
    }

    /**
     * refreshMenuStatus maps view ids to visibility values. zia_container lives in the activity,
     * not the popup, so it is looked up there. Every other id must exist in appbarMenuView.
     */
    open fun refreshAppbarMenuStatus() {
        for (menuItem in toolbarViewModel.refreshMenuStatus(null)) {
            if (menuItem.key == R.id.zia_container) {
                activity.findViewById<View>(menuItem.key).visibility = menuItem.value
                continue
            }
            appbarMenuView.findViewById<View>(menuItem.key).visibility = menuItem.value
        }
    }

    override fun onCreate() {
        super.onCreate()
        UiChannel.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        UiChannel.unregister(this)
        overflowMenu!!.dismiss()
    }

    /**
     * Only stores the value; it takes effect at the next refreshAppbarHeight or showAppBar.
     */
    fun setAppbarHeight(value: Int) {
        toolbarViewModel.defaultAppbarHeight = value
    }

    /**
     * Applies the stored height at once, with no animation and no grid coordination.
     */
    fun refreshAppbarHeight() {
        appbar.layoutParams.height = toolbarViewModel.defaultAppbarHeight
        appbar.requestLayout()
    }

    /**
     * This is the layout params height, the last value set by code or by the animator, not the
     * measured height.
     */
    val appbarHeight: Int
        get() = appbar.layoutParams.height

    /**
     * The view model decides from the animation state, current height, edit mode and fullscreen.
     * Hiding passes updateGrid = false, so the grid resizes once after the animation ends.
     */
    fun hideAppBar() {
        val animIsRunning: Boolean = changeappbarheight.isRunning()
        val height: Int = appbar.layoutParams.height
        val isEditMode: Boolean = editMode.isVisible()
        val isFullscreen: Boolean = fullscreenMode.isVisible()
        if (toolbarViewModel.allowHideAppbarAnimation(
                animIsRunning,
                height,
                isEditMode,
                isFullscreen
            )
        ) animateAppBar(0, false)
    }

    fun updateGridOnSizeChange(updateGrid: Boolean) {
        toolbarViewModel.updateGrid = updateGrid
    }

    /**
     * Animates to the stored default height, with grid resizing deferred until the end.
     */
    fun showAppBar() {
        updateGridOnSizeChange(false)
        val animIsRunning: Boolean = changeappbarheight.isRunning()
        val height: Int = appbar.layoutParams.height
        val isEditMode: Boolean = editMode.isVisible()
        val isFullScreen: Boolean = fullscreenMode.isVisible()
        if (toolbarViewModel.allowShowAppbarAnimation(animIsRunning, height, isEditMode, isFullScreen))
            animateAppBar(toolbarViewModel.defaultAppbarHeight, false)
    }

    fun animateAppBar(toValue: Int, updateGrid: Boolean) {
        updateGridOnSizeChange(updateGrid)
        animateAppbarHeight(toValue)
    }

    /**
     * Starts from measuredHeight, so the first frame matches what is on screen. For example,
     * measured 168 and toValue 0 animate 168→0.
     */
    fun animateAppbarHeight(toValue: Int) {
        changeappbarheight.setIntValues(appbar.measuredHeight, toValue)
        changeappbarheight.start()
    }

    open fun setAppbarClickEventListener() {
        activity.findViewById<View>(R.id.editor_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity.finish()
            }
        })
    }

    /**
     * When allowed, this overwrites the stored default height with one of two dimensions, picked
     * by whether the formula bar is visible, and applies it immediately.
     */
    fun showToolbar() {
        ZSLogger.LOGD("ToolbarView","showToolBar ")
        val isFindMode: Boolean = findMode.isVisible()
        val isFullScreen: Boolean = fullscreenMode.isVisible()
        val isEditMode: Boolean = editMode.isVisible()
        if (toolbarViewModel.allowShowToolbar(isFindMode, isFullScreen, isEditMode)) {
            appbar.visibility = View.VISIBLE
            toolbarLayout.visibility = View.VISIBLE
            toolbarViewModel.defaultAppbarHeight = (
                (if (!formulaBarEnabled.isVisible())
                    activity.resources.getDimension(R.dimen.toolbar_visible_input_bar_gone)
                else
                    activity.resources.getDimension(R.dimen.toolbar_input_bar_visible)).toInt()

            )
            refreshAppbarHeight()
        }
    }

    /**
     * Tablets animate between the two toolbar dimensions and return. Phones act only when neither
     * format painter nor edit mode is visible. Both paths pass updateGrid = true, so the grid
     * follows every frame. When hiding, GONE is set as soon as the animation starts, not when it
     * ends.
     */
    fun hideFormulaBar(hideFormulaViewToolBar: Boolean) {
        ZSLogger.LOGD("ToolbarView", "hideFormulaBar called : hide : $hideFormulaViewToolBar")
        val context = activity.getApplicationContext()
        val isTablet = context.resources.getBoolean(R.bool.smallest_width_600dp)
        if (isTablet) {
            animateAppBar( context.resources.getDimension(
                    if (hideFormulaViewToolBar) R.dimen.toolbar_visible_input_bar_gone else R.dimen.toolbar_input_bar_visible
                ).toInt(), true)
            return
        }

        if (!formatPainterMode.isVisible() && !editMode.isVisible()) {
            if (hideFormulaViewToolBar) {
                animateAppBar(0, true)
                appbar.visibility = View.GONE
            } else {
                animateAppBar(
                    context.resources.getDimension(R.dimen.formula_bar_look_alike_height).toInt(),
                    true
                )
                appbar.visibility = View.VISIBLE
            }
        }

    }

    /**
     * The workbook name is decoded with GridUtils before it is shown.
     */
    fun refreshDocumentTitle() {
        spreadsheetTitle.setText(GridUtils.getDecodedString(toolbarViewModel.workbook.workbookName))
    }

    fun getToolbarHeight(): Int {
        return if (fullscreenMode.isVisible()) {
            0
        } else {
            toolbar.height
        }
    }

    /**
     * Hides or shows only the back and more-options containers; the title stays as it is.
     */
    open fun hideToolbarOptions(ishide: Boolean) {
        val visibility = if (ishide) View.GONE else View.VISIBLE
        toolbarLayout.findViewById<View>(R.id.back_container).visibility = visibility
        toolbarLayout.findViewById<View>(R.id.more_editor_options_container).visibility = visibility
    }

    /**
     * Closes the save dialog if it is showing, makes sure the toolbar is visible, closes the
     * popup, and then refreshes with networking and editing both off.
     */
    override fun onNetworkDisconnected() {
        if (saveDialog != null && saveDialog?.dialog!!.isShowing())
            saveDialog?.dismiss()
        showToolbar()
        overflowMenu!!.dismiss()
        refreshToolbar(
            isNetworkConnected = false,
            isEditingEnabled = false,
            undoRedoRefresh = true,
            refreshToolbarView = true
        )
    }

    /**
     * Editing follows the workbook's isEditEnabled flag rather than being forced on.
     */
    override fun onNetworkConnected() {
        refreshToolbar(
            isNetworkConnected = true,
            isEditingEnabled = toolbarViewModel.workbook.isEditEnabled,
            undoRedoRefresh = true,
            refreshToolbarView = true
        )
        ZSLogger.LOGD("ToolbarView","onNetworkConnected isEditEnabled=${toolbarViewModel.workbook.isEditEnabled} isEditable=${toolbarViewModel.workbook.isEditable}")
    }

    /**
     * Focus on the title edit text is treated as renaming in progress.
     */
    val isDocRenaming: Boolean
        get() = spreadsheetTitle.hasFocus()

    fun dismissAppBarMenu() {
        overflowMenu?.dismiss()
    }

    /**
     * Interface to notify system UI visibility change.
     */
    interface SystemUiVisibilityChangedListener {
        /**
         * Called when system UI visibility changed.
         */
        fun onSystemUiVisibilityChanged()
    }

    /**
     * Calls listeners in registration order; subclasses call this when they detect the change.
     */
    protected fun dispatchSystemUiVisibilityChangeToListeners() {
        for (listener in systemUiVisibilityChangedListeners) {
            listener.onSystemUiVisibilityChanged()
        }
    }

    /**
     * Register system UI visibility change listener.
     *
     * @param listener SystemUiVisibilityChangedListener
     */
    fun registerSystemUiVisibilityChangeListener(listener: SystemUiVisibilityChangedListener) {
        systemUiVisibilityChangedListeners.add(listener)
    }

    interface DocumentTitleFocusChangeListener {
        /**
         * Called when the focus state of document title view changes.
         *
         * @param isFocused true if the view has focus, false otherwise.
         */
        fun onDocumentTitleFocusChanged(isFocused: Boolean)
    }

    /**
     * Every argument is nullable and defaults to null. Nothing happens unless refreshToolbarView
     * is true, and null counts as false. The other flags go to the view model as given. When
     * options are disabled, the more icon is dimmed to alpha 0.26 and its touch area is disabled.
     * This applies only if both views exist.
     */
    open fun refreshToolbar(
        isDocLoading: Boolean? = null, isNetworkConnected: Boolean? = null, isEditingEnabled: Boolean? = null,
        isCommentable: Boolean? = null, undoRedoRefresh: Boolean? = null, refreshToolbarView: Boolean? = null
    ){
        ZSLogger.LOGD("ToolbarView", "refreshToolbar called with isDocLoading=" + isDocLoading +
                " isNetworkConnected=" + isNetworkConnected + " isEditingEnabled=" + isEditingEnabled +
                " undoRedoRefresh=" + undoRedoRefresh + " refreshToolbarView=" + refreshToolbarView
        )

        if (refreshToolbarView != null && refreshToolbarView) {
            val enableToolbarOptions = toolbarViewModel.enableToolbarOptions(
                isDocLoading,
                isNetworkConnected,
                isEditingEnabled,
                isCommentable
            )
            if (activity.findViewById<View>(R.id.more_options_touch) != null && activity.findViewById<View>(R.id.more_options_touch)
                    .findViewById<View>(R.id.more_editor_options) != null
            ) {
                activity.findViewById<View>(R.id.more_options_touch).findViewById<View>(R.id.more_editor_options).alpha =
                    if (enableToolbarOptions) 1.0f else 0.26f
                activity.findViewById<View>(R.id.more_options_touch).isEnabled = enableToolbarOptions
            }
        }
    }

    /**
     * Acts only when clickedButton equals 1 and the dialog reports the permission; every other
     * event is ignored. The last argument is true only when getUserProducts() returns 0.
     */
    @Receiver
    open fun onClickExportDialog(event: ExportDialogEvent) {
        if (event.clickedButton == 1) {
            if (event.exportDialog.checkForPermissionGranted()) {
                val data = event.exportDialog.export()
                val applicationContext = activity.getApplicationContext()
                val RID = rid.toString()
                val title = toolbarViewModel.workbook.getWorkbookName()
                ExportUtil.exportFileToDevice(applicationContext, data, RID, title, UserDataContainer.getInstance().getUserProducts() == 0)
            }
        }
    }
}
