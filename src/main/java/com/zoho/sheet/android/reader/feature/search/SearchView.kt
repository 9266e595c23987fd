/*
 * Connects the find bar in the reader to SearchViewModel. Opening and closing always go through
 * the view model's showSearchView flag: setSearchViewVisibility sets it, and onPropertyChanged
 * then calls showFindView or hideFindView. Those two methods change shared state such as FindMode,
 * hard key handling, selection box dragging and the app bar height. A search starts in findUtil
 * and goes to viewModel.findAction. Its result comes back through findActionTaskObserver to
 * changeSelection, which either moves the grid to the match or shows a not-found alert.
 */
package com.zoho.sheet.android.reader.feature.search

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionView
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.task.search.FindActionTask
import com.zoho.sheet.android.utils.JanalyticsEventConstants
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PopupWindowUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.MaxHeightFrameLayout
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.textfield.ZSEditText

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Named

/**
 * Created by injection in the reader view scope. The init block looks up the find layout, edit
 * text and end-of-search icon straight away, so those views must already be inflated in the
 * activity when this is built.
 */
@ReaderViewScope
open class SearchView @Inject constructor(
    val activity: AppCompatActivity,
    owner: LifecycleOwner,
    viewModel: SearchViewModel
) : ZSBaseView<SearchViewModel>(owner, viewModel) {

    /**
     * Its visible flag is true while the bar is open, and it decides whether Enter, Tab and Escape
     * in the edit text are consumed.
     */
    @Inject
    lateinit var findMode: FindMode

    @Inject
    lateinit var formulaBarEnabled: FormulaBarEnabled

    @Inject
    lateinit var olePresenter: OlePresenter

    @Inject
    lateinit var toolbarView: ToolbarView

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var functionBarView: FunctionBarView

    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    @Inject
    lateinit var multiRangeSelectorMode: MultiSelectionMode

    @Inject
    lateinit var multiSelectionView: MultiRangeSelectionView

    /**
     * Turned off while the find bar is open and turned back on when it closes.
     */
    @Inject
    lateinit var hardKeyEventHandlingEnabled: HardKeyEventHandlingEnabled

    /**
     * Called in insertion order when the bar is shown, hidden or opened from the overflow menu.
     */
    val eventListeners = ArrayList<SearchViewEventListeners>()

    companion object {
        val TAG = SearchView::class.java.simpleName
    }

    /**
     * The same view model instance that was passed to the base class, kept here for the find state
     * it holds.
     */
    lateinit var viewModel: SearchViewModel
    lateinit var findAndReplaceLayout: View
    lateinit var findEditText: ZSEditText
    lateinit var endOfSearch: ImageView
    /**
     * Null until initView loads it, which is why displayAnimation uses safe calls on it.
     */
    internal var fadeOut: Animation? = null

    /**
     * The edit text is searched for only inside the find layout, while the end-of-search icon is
     * taken from the activity root.
     */
    init {
        this.viewModel = viewModel
        findAndReplaceLayout = activity.findViewById(R.id.findAndReplaceLayout)
        findEditText = findAndReplaceLayout.findViewById(R.id.findEditText)
        endOfSearch = activity.findViewById(R.id.endofsearch)
    }

    /**
     * Only showSearchView changes are handled and every other property id is ignored, so the flag
     * is the single switch for opening and closing.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        if(propertyId == BR.showSearchView){
            if(viewModel.showSearchView){
                showFindView()
            }else{
                hideFindView()
            }
        }
    }

    /**
     * Runs as an injected method after field injection, so the injected fields are ready here. It
     * wires every listener on the find bar and sets the starting option states.
     */
    @Inject
    open fun initView(){

        toolbarView.eventListeners.add(object : ToolbarView.ToolbarEventListener(){
            override fun onToolbarOptionClick(id: Int) {
                super.onToolbarOptionClick(id)
                // Checked again each time the overflow menu opens. The find option is enabled only
                // when no OLE object is selected and the main selection box is visible; otherwise
                // it is dimmed to 0.38 alpha and its click listener is removed.
                if(id == R.id.more_options_touch) {
                    val findAndReplaceOption = toolbarView.appbarMenuView
                        .findViewById<FrameLayout>(R.id.option_find_and_replace)
                    val enable = olePresenter.lastClickedObject == null && gridViewPresenter.getMainSelectionBox()!!.visibility == View.VISIBLE
                    findAndReplaceOption.isEnabled = enable
                    findAndReplaceOption.alpha = if(enable) 1f else 0.38f
                    findAndReplaceOption.setOnClickListener(if(enable) findViewClickListener else null)
                }
            }
        })
        fadeOut = AnimationUtils.loadAnimation(activity, R.anim.zs_fade_out)
        // The safe call leaves nothing set when the option is not in the menu view yet; the menu
        // listener above sets it again on every open.
        toolbarView.appbarMenuView.findViewById<View>(R.id.option_find_and_replace)?.setOnClickListener(findViewClickListener)

        activity.findViewById<View>(R.id.findSettings).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Only sets a view model flag; showing the advanced panel is up to whatever
                // observes that flag.
                viewModel.showAdvancedSearchView = true
            }
        })


        val findNext = activity.findViewById<View>(R.id.findNext)
        val findPrevious = activity.findViewById<View>(R.id.findPrevious)

        // First pass with init true and empty text, so the view model picks the starting enabled
        // states before anything is typed.
        refreshFindView(true, "")

        findEditText.addTextChangedListener(object : TextWatcher{
            // The text is stored in the view model first, so showFindView can put it back after
            // the bar is reopened. Then the find options are enabled or disabled again for the new
            // text.
            override fun afterTextChanged(s: Editable) {
                viewModel.findEditTextStr = s.toString()
                refreshFindView(false, s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        findEditText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // The focus state is copied into the view model, and losing focus hides the soft
                // keyboard.
                viewModel.findEditTextFocus = hasFocus
                if (!hasFocus) {
                    hideKeyboard(activity, findEditText.windowToken)
                }
            }
        }

        // The IME search action searches with isNext false, the same as the previous button. Other
        // actions are not consumed.
        findEditText.setOnEditorActionListener({ tv, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                findUtil(false, 1)
                true
            }else{
                false
            }
        })

        // These keys are handled only while find mode is visible. Enter searches on key down but
        // is consumed on both down and up, so the up event is not passed on. Tab and Escape close
        // the bar. Any other key, or a null event, is left unconsumed.
        findEditText.setOnKeyListener { view, keyCode, event ->
            if(event != null){
                when(event.keyCode){
                    KeyEvent.KEYCODE_ENTER ->{
                        if(findMode.isVisible) {
                            if(event.action == KeyEvent.ACTION_DOWN) {
                                findUtil(false, 1)
                            }
                            true
                        }else
                             false
                    }
                    KeyEvent.KEYCODE_TAB,
                    KeyEvent.KEYCODE_ESCAPE -> {
                        if(findMode.isVisible) {
                            setSearchViewVisibility(false)
                            true
                        }else
                            false
                    }else -> false
                }
            }else
                false
        }

        // When the edit text reports a back press, findBackPress closes the bar and reports the
        // press as handled.
        findEditText.setBackpressListener(findBackPress)

        // Only the next button passes isNext true; previous, Enter and the IME action all pass
        // false.
        findNext.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findUtil(true, 1)
            }

        })

        findPrevious.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findUtil(false, 1)
            }

        })
    }

    /**
     * Runs the show path when the flag is already true, because onPropertyChanged only fires on
     * later changes.
     */
    override fun init() {
        ZSLogger.LOGD("LazyCheck","toolbarObject in searchView: $toolbarView")
        if(viewModel.showSearchView){
            onPropertyChanged(null, BR.showSearchView)
        }
    }

    /**
     * The view model returns a map from view id to enabled flag. Each id is looked up in the
     * activity and styled by enableFindOption.
     */
    private fun refreshFindView(init: Boolean, text_changed: String){
        val viewId_visibility = viewModel.refreshFindView(init, text_changed)
        for((k,v) in viewId_visibility){
            val view = activity.findViewById<View>(k)
            enableFindOption(view, v)
        }
    }

    val findBackPress = object : ZSEditText.BackpressListener{
        override fun onBackPressed(): Boolean {
            setSearchViewVisibility(false)
            return true
        }
    }
    /**
     * The query is read from the edit text, not from the view model copy. The start point is the
     * top-left cell of the main selection box, and match case, match cell and traverse mode come
     * from the view model. The request is sent only for action 1, 2 or 3, and every caller here
     * passes 1. The observer is registered on the activity before the request, and the result
     * arrives later through findActionTaskObserver.
     */
    protected open fun findUtil(isNext: Boolean, action: Int) {
        val sheet = viewModel.activeSheet
        if (sheet != null) {
            val mainSelectionBox = gridViewPresenter.getMainSelectionBox()!!
            val sc: CellContent? = sheet.getCellContent(mainSelectionBox.startRow, mainSelectionBox.startCol)
            sc?.getFormulaValue()
        }
        viewModel.activeRange
        val findEditTextStr = findEditText.text.toString()
        if (action == 1 || action == 2 || action == 3) {
            // One analytics event is logged for each search request.
            JanalyticsEventUtil.addEvent(JanalyticsEventConstants.FIND_ACTION, "zsandroid_editoractions")
            viewModel.findTaskObserver
                .observe(activity as LifecycleOwner, findActionTaskObserver)
            val matchCase = viewModel.matchCase
            val matchCell = viewModel.matchCell
            val traverseMode = viewModel.selectedTraverseMode

            val startRow = gridViewPresenter.getMainSelectionBox()!!.startRow
            val startCol = gridViewPresenter.getMainSelectionBox()!!.startCol
            viewModel.findAction(findEditTextStr, isNext, matchCase, matchCell,
                traverseMode,startRow, startCol)
        }
    }

    /**
     * Acts only when taskStatus is 1. A requestCode of 200 moves the selection, with a null sheet
     * name replaced by an empty string. A requestCode of -2 is only logged, and any other code is
     * ignored. A result of -1 for both row and column leads changeSelection to the not-found
     * alert.
     */
    protected val findActionTaskObserver: Observer<FindActionTask> = Observer{ task->
            if (task.taskStatus == 1) {
                if (task.getResult().requestCode == 200) {
                    val newCol = task.getResult().newCol
                    val newRow = task.getResult().newRow
                    var sheetName = task.getResult().sheetName
                    if (sheetName == null) {
                        sheetName = ""
                    }
                    val isNext = task.getResult().isNext
                    if (task.getResult().newRow == -1 && task.getResult().newCol == -1) {
                        changeSelection(sheetName, newRow, newCol, isNext)
                    } else {
                        changeSelection(sheetName, newRow, newCol, isNext)
                    }
                } else if (task.getResult().requestCode == -2) {
                    ZSLogger.LOGD(
                        SearchView::class.java.simpleName,
                        "exception "
                    )
                }
            }
        }


    /**
     * Chooses a case from the result cell. If neither coordinate is -1, the match is selected on
     * its sheet; if both are -1, a not-found alert is shown. A mixed result such as row 4, col -1
     * matches neither branch and does nothing. All UI work is posted with runOnUiThread.
     */
    fun changeSelection(sheetName: String, row: Int, col: Int, isNext: Boolean) {
        val actRow: Int
        val actCol: Int
        val findAndReplaceEditText = getFocusedTextField()
        if (row != -1 && col != -1)
        {
            // A sheet name the workbook does not know gives a null id. activeRange then stays null
            // and no navigation happens, but the end check and the multi-range step still run.
            val sheetId = viewModel.getWorkbook().getSheetId(sheetName)
            val activeRange = sheetId?.let {
                WRangeImpl<Any>(
                    it,
                    row,
                    col,
                    row,
                    col
                )
            }
            // This active cell is read before the jump and is compared with the match to detect
            // wrap-around. If there is no active cell range, the whole step is skipped.
            val rangeRowColProps =
                viewModel.activeSheet?.getActiveInfo()?.getActiveCellRange();
            if (rangeRowColProps != null) {
                actRow = rangeRowColProps.getStartRow()

                actCol = rangeRowColProps.getEndCol()

                activity.runOnUiThread {

                    // The previous position is compared with the match. When the view model
                    // reports that the search reached the end, the fading icon and a toast are
                    // shown, and the jump to the match still happens afterwards.
                    if (viewModel.isEndOfSearch(isNext, actRow, actCol, row, col, sheetId))
                    {
                        displayAnimation()
                        Toast.makeText(activity, R.string.search_reached_end_of_sheet,Toast.LENGTH_SHORT).show()
                    }

                    // In multi-range mode the current active range is added as an extra selection
                    // box with a fresh id from IDGenerator. It is also recorded under that id in
                    // the sheet's active info before the grid moves.
                    if (multiRangeSelectorMode.isVisible()) {
                        val activeRange = viewModel.activeSheet?.getActiveInfo()?.getActiveRange()
                        var box: CustomSelectionBox? = null
                        if (activeRange != null) {
                            box = multiSelectionView.addMultiRangeSelectionCsb(activeRange, IDGenerator.get())
                        }
                        val currentActiveRange = viewModel.activeSheet?.getActiveInfo()?.getActiveRange()
                        val rangeId = box?.rangeId
                        if (currentActiveRange != null && rangeId != null) {
                            viewModel.activeSheet?.getActiveInfo()?.addSelection(currentActiveRange, rangeId, "")
                        }
                    }

                    if (activeRange != null) {
                        // Moves the grid to the single matched cell on the matched sheet.
                        gridViewManager.goToRng(sheetId,  activeRange, true)
                    }

                    if (findAndReplaceEditText != null) {
                        hideKeyboard(activity, findAndReplaceEditText.windowToken)
                    }
                }
            }
        }
        else if (row == -1 && col == -1)
        {
            activity.runOnUiThread(Runnable {
                // The alert is skipped when the activity is destroyed or finishing, because the
                // dialog is shown on that activity.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return@Runnable
                }
                val alert =
                    ZSAlertDialog()
                alert.setMessage(R.string.cannot_find_search)
                alert.setPositiveActionLabel(R.string.ok)
                alert.show(activity, "cannot_find_search")
                alert.positiveButtonColor =
                    ContextCompat.getColor(
                        activity,
                        R.color.zs_green
                    )
                PopupWindowUtil.setAlertWidth(alert, activity)
                if (findAndReplaceEditText != null) {
                    hideKeyboard(
                        activity,
                        findAndReplaceEditText.windowToken
                    )
                }
            })
        }
    }

    /**
     * Each option view must contain a child tagged imgHolder. When disabled, that child is dimmed
     * to 0.38 alpha, and the view's enabled flag follows the enable argument.
     */
    private fun enableFindOption(
        findView: View,
        enable: Boolean
    ) {
        // Tint and stroke are applied only when the light theme is in use
        val lightTheme = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || PreferencesUtil.getDarkThemeModeFlag(activity.applicationContext)) {
            // Examples: API 28 with the dark-theme preference set takes this branch and gives
            // false, so there is no tint. API 28 without the preference skips it and gives true.
            // API 29 is light only when the night mode bits are NIGHT_NO.
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                && (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
        } else {
            true
        }
        if (lightTheme) {
            val findOption = findView.findViewWithTag<ImageView>("imgHolder")
            // Enabled icons are tinted green and disabled ones get a transparent tint.
            DrawableCompat.setTint(
                findOption.drawable,
                if (enable) ContextCompat.getColor(activity.applicationContext, R.color.zsgreen) else Color.TRANSPARENT
            )
            val background = findView.findViewWithTag<View>("imgHolder").background as GradientDrawable
            // The 1.3 dp stroke is converted to pixels and truncated. For example, at density 3 it
            // is 3.9, which becomes 3 px.
            background.setStroke(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1.3f, activity.resources.displayMetrics
                ).toInt(),
                ContextCompat.getColor(
                    activity.applicationContext,
                    if (enable) R.color.find_replace_enabled_tint else R.color.black_54_percent
                )
            )
        }

        findView.findViewWithTag<View>("imgHolder").alpha = if (enable) 1.0f else 0.38f
        findView.isEnabled = enable
    }

    /**
     * Opens the bar through the view model flag, closes the overflow menu, and then tells
     * listeners the menu option was used.
     */
    val findViewClickListener = object : View.OnClickListener {
        override fun onClick(p0: View?) {
            setSearchViewVisibility(true)
            toolbarView.dismissAppBarMenu()
            for (listeners in eventListeners) {
                listeners.onClickMenuOption()
            }
        }

    }

    /**
     * Returns the edit text only while it has focus, so changeSelection hides the keyboard only
     * when typing was in progress.
     */
    open fun getFocusedTextField(): EditText? {
        if (findEditText.hasFocus()) {
            return findEditText
        }

        return null
    }

    /**
     * Consumes back only while the find layout is visible, closing it. Otherwise it returns false
     * so another handler can take the press.
     */
    override fun onBackPress(): Boolean {
        if(findAndReplaceLayout.visibility == View.VISIBLE){
            setSearchViewVisibility(false)
        }else {
            return false
        }
        return true
    }

    /**
     * Does nothing unless the layout is visible, so a repeated false value causes no second
     * teardown. It reverses showFindView: find mode off, hard keys on, toolbar shown, selection
     * drag on, and the app bar resized according to formula bar visibility. Listeners are told
     * last.
     */
    private fun hideFindView() {
        ZSLogger.LOGD(TAG, "hideFindView called")
        if (findAndReplaceLayout.visibility == View.VISIBLE) {
            findMode.isVisible = false
            hardKeyEventHandlingEnabled.setHardKeyEventHandlingEnabled(true)
            ZSLogger.LOGD(TAG, "hideFindView hiding")
            findAndReplaceLayout.visibility = View.GONE
            olePresenter.toggleVisibleViewsTranslucency(255)
            toolbarView.toolbarLayout.visibility = View.VISIBLE
            val barHeight: Int
            if (formulaBarEnabled.isVisible()) {
                barHeight = activity.resources.getDimension(R.dimen.toolbar_input_bar_visible).toInt()
            } else {
                barHeight = activity.resources.getDimension(R.dimen.toolbar_visible_input_bar_gone).toInt()
            }
            (toolbarView.toolbar as MaxHeightFrameLayout).maxHeight = barHeight.toFloat()
            toolbarView.setAppbarHeight(barHeight)
            toolbarView.animateAppBar(barHeight, true)
            gridViewManager.setSelectionBoxDragEnabled(true)
            gridViewManager.updateGridView(false, false)
            hideKeyboard(activity, findEditText.windowToken)
            ZSLogger.LOGD("SearchView", "hideFindView calling eventListeners " + eventListeners.size)
            for (listeners in eventListeners) {
                listeners.onHideSearchView()
            }
        }
    }

    /**
     * Has no visibility guard, so every call runs the whole setup. Find mode and key handling are
     * switched first. Then the OLE selection is cleared, the main selection box is shown, the
     * function bar is hidden and the edit text is focused. Listeners are notified before the
     * layout is made visible, and the stored query is restored last.
     */
    open fun showFindView() {
        ZSLogger.LOGD("SearchView", "showFindView called")
        findMode.setVisible(true)
        hardKeyEventHandlingEnabled.setHardKeyEventHandlingEnabled(false);
        olePresenter.removeCurrentSelectionIfAny()
        gridViewPresenter.getMainSelectionBox()!!.setVisibility(View.VISIBLE)
        functionBarView.setVisibility(View.GONE)

        findEditText.setFocusable(true)
        findEditText.requestFocus()
        // The keyboard is shown 50 ms later rather than at once, after requestFocus has been
        // issued.
        findEditText.postDelayed({
            showKeyboard(findEditText)
        }, 50)

        toolbarView.toolbarLayout.visibility = View.GONE
        val barHeight = if (formulaBarEnabled.isVisible()) {
            activity.resources.getDimension(R.dimen.find_visible).toInt()
        } else {
            activity.resources.getDimension(R.dimen.find_alone_visible).toInt()
        }
        toolbarView.setAppbarHeight(barHeight)
        toolbarView.animateAppbarHeight(barHeight)
        // The main selection box is reset to cell selection over the sheet's active cell range,
        // and findUtil later uses it as the search start.
        val activeCellRange =
            viewModel.activeSheet?.getActiveInfo()?.getActiveCellRange()
        gridViewPresenter.setSelectionType(ZGridConstants.CELL_SELECT)
        if (activeCellRange != null) {
            gridViewPresenter.getMainSelectionBox()!!.updateSelectionBox(activeCellRange.getStartRow(),
                activeCellRange.getEndRow(), activeCellRange.getStartCol(),
                activeCellRange.getEndCol())
        }

        ZSLogger.LOGD("SearchView", "showFindView calling eventListeners " + eventListeners.size)
        for (listeners in eventListeners) {
            listeners.onDisplaySearchView()
        }
        findAndReplaceLayout.visibility = View.VISIBLE
        val rFindReplacetext = findAndReplaceLayout.findViewById<View>(R.id.replace)
        // When the replace row is showing, the taller find-and-replace height replaces the
        // find-only height set above.
        if (rFindReplacetext != null && rFindReplacetext.visibility == View.VISIBLE) {
            ZSLogger.LOGD(TAG, "showFindView ")
            val findReplaceHeight: Int
            if (formulaBarEnabled.isVisible()) {
                findReplaceHeight = activity.resources.getDimension(R.dimen.find_replace_input_bar_visible).toInt()
            } else {
                findReplaceHeight = activity.resources.getDimension(R.dimen.find_replace_alone_visible).toInt()
            }
            (toolbarView.toolbar as MaxHeightFrameLayout).maxHeight = findReplaceHeight.toFloat()
            toolbarView.setAppbarHeight(findReplaceHeight)
            toolbarView.animateAppBar(findReplaceHeight, true)
        }
        olePresenter.toggleVisibleViewsTranslucency(25)
        gridViewManager.setSelectionBoxDragEnabled(false)
        // Restoring the query calls the text watcher, which stores the same value again and
        // refreshes the option states. The cursor is then put at the end.
        if (viewModel.findEditTextStr.length > 0) {
            findEditText.setText(viewModel.findEditTextStr)
            findEditText.setSelection(viewModel.findEditTextStr.length)
        }
    }

    /**
     * Based on layout visibility rather than the view model flag, so it is true only once
     * showFindView has made the layout visible.
     */
    val isInFindMode: Boolean
        get() {
            ZSLogger.LOGD(TAG, "isInFindMode called")
            return findAndReplaceLayout.visibility == View.VISIBLE
        }


    /**
     * Open to subclasses. It shows the protected range message with a green OK button, and the
     * width is set by PopupWindowUtil.
     */
    protected fun displayLockCellMessage() {
        val alert =
            ZSAlertDialog()
        alert.setMessage(activity.resources.getString(R.string.ProtectedRange_alert_ProtectRangeMessage))
        alert.setPositiveActionLabel(R.string.ok)
        alert.show(activity, "searchViewdisplayLockCellMessage")
        alert.positiveButtonColor =
            ContextCompat.getColor(
                activity,
                R.color.zs_green
            )
        PopupWindowUtil.setAlertWidth(alert, activity)
    }

    /**
     * Shows the end-of-search icon and fades it out, and the listener hides it again when the fade
     * ends. Setting INVISIBLE right after startAnimation does not cut the fade short, because a
     * view group still draws a child while an animation is running on it.
     */
    fun displayAnimation() {

        activity.runOnUiThread(Runnable {
            endOfSearch.visibility = View.VISIBLE
            fadeOut?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    endOfSearch.visibility = View.INVISIBLE
                }
            })
            endOfSearch.startAnimation(fadeOut)
            endOfSearch.visibility = View.INVISIBLE

        })
    }

    /**
     * Only sets the view model flag; onPropertyChanged then shows or hides the bar.
     */
    open fun setSearchViewVisibility(showSearchView: Boolean) {
        viewModel.showSearchView = showSearchView
    }

    /**
     * Closes the bar before the base class handles the disconnect.
     */
    override fun onNetworkDisconnected() {
        ZSLogger.LOGD("SearchView", "onNetworkDisconnected")
        setSearchViewVisibility(false)
        super.onNetworkDisconnected()
    }

    /**
     * Injected method that registers a hook on the selection view. Any tap on the grid, of any
     * type, closes the bar before the tap is handled.
     */
    @Inject
    fun initOnTapListener(selectionView: SelectionView) {
        val searchViewTapListener = object : OnTapListener.BeforeOnTap {
            override fun beforeOnTap(tapType: Int) {
                setSearchViewVisibility(false)
            }
        }
        selectionView.tapListener.add(searchViewTapListener)
    }

    /**
     * True when the match lies behind the previous active cell in the search direction. Going next
     * from row 5, col 3 to a match at row 2, col 3 gives true, because actRow > dstRow with equal
     * columns. Going previous flips every comparison. Equal positions give false both ways, and a
     * diagonal case such as (5,1) to (2,4) going next also gives false.
     */
    fun isEndOfSearch(isNextSearch: Boolean,actRow: Int, actCol: Int , dstRow: Int, dstCol: Int): Boolean {
        return ((isNextSearch) && (actRow > dstRow && actCol > dstCol
                || actRow > dstRow && dstCol == actCol || actCol > dstCol && dstRow == actRow)
                || !(isNextSearch) && (actRow < dstRow && actCol < dstCol
                || actRow < dstRow && dstCol == actCol || actCol < dstCol && dstRow == actRow))
    }

    /**
     * Every callback has an empty default, so a listener overrides only the events it needs.
     */
    abstract class SearchViewEventListeners  {
        open fun onDisplaySearchView(){

        }
        open fun onHideSearchView(){

        }

        open fun onClickMenuOption(){

        }
    }

    /**
     * Callback that receives whether the search view is now shown.
     */
    interface SearchViewToggleListener{
        fun onSearchViewToggled(isShown: Boolean)
    }
}
