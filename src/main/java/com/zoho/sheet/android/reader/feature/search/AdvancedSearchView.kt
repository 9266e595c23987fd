/*
 * Drives the find/replace options panel, which sets the search scope (spreadsheet, this sheet,
 * this row or this column) and the match-case and match-entire-cell toggles, and keeps these in
 * step with SearchViewModel. init must run first: it inflates contentView, builds the container (a
 * PopupWindow when isTablet() is true, otherwise a full-screen BottomSheetDialog), wires the
 * listeners and then restores the saved state. The view model's showAdvancedSearchView flag
 * decides whether the panel is visible: the close button and back press only clear the flag, and
 * onPropertyChanged then shows or dismisses the panel. One tick view is moved between the scope
 * rows to mark the chosen one.
 */
package com.zoho.sheet.android.reader.feature.search

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner

import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.feature.dialogevents.bottomsheetdialog.AdvancedSearchDialogEvents
import com.zoho.sheet.android.utils.PopupWindowUtil
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialog
import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialogEvents
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import javax.inject.Inject
import javax.inject.Named

@ActivityScope
open class AdvancedSearchView @Inject constructor(owner: LifecycleOwner,
                                                    private val viewModel: SearchViewModel) :
        ZSBaseView<SearchViewModel>(owner, viewModel) {
    /**
     * Injected before init runs; it supplies the window, the inflater, the resources and the
     * fragment manager used below.
     */
    @Inject
    lateinit var activity: AppCompatActivity
    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    /**
     * Created only on the non-tablet path, so it stays null on tablets.
     */
    var dialog: BottomSheetDialog? = null
    /**
     * Assigned by inflateOptionsLayout; reading it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentView: View
    var searchSpreadsheet: ViewGroup? = null
    var searchSheet: ViewGroup? = null
    var searchRow: ViewGroup? = null
    var searchCol: ViewGroup? = null
    var matchCase: Switch? = null
    var matchCell: Switch? = null
    /**
     * The scope row that holds the tick indicator right now; it keeps its old value when a lookup
     * returns -1.
     */
    var section2LastSelectedOption: ViewGroup? = null
    /**
     * A single shared view, so it must be detached from its current row before it is added to
     * another, because addView throws IllegalStateException for a child that already has a parent.
     */
    var section2SelectionIndicator: FrameLayout? = null
    var window: Window? = null
    /**
     * Created only when isTablet() is true.
     */
    var findOptionsPopUp: PopupWindow? = null

    /**
     * Maps the clicked row's id to a traversal mode. A result of -1 leaves the mode unchanged, and
     * the tick goes back onto the previously selected row.
     */
    private val section2ClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            if(section2SelectionIndicator?.parent!=null) {
                (section2SelectionIndicator?.parent as ViewGroup).removeView(section2SelectionIndicator)
            }
            var option = viewModel.getSelectedTraversalMode(view.id)
            if(option!=-1) {
                viewModel.setSelectedTraverseMode(option)
                section2LastSelectedOption = contentView.findViewById<View>(view.id) as ViewGroup
            }
            section2LastSelectedOption?.addView(section2SelectionIndicator)
            if (isTablet()){
                findOptionsPopUp?.dismiss()
            }
        }
    }
    /**
     * Only the showAdvancedSearchView property is handled; any other property id is ignored.
     */
    override fun onPropertyChanged(sender: Observable?, propId: Int) {
        if (propId == BR.showAdvancedSearchView) {
            if (viewModel.getShowAdvancedSearchView()) {
                show()
            } else {
                dismissDialog()
            }
        }
    }
    /**
     * Writes each toggle's new state to the view model. On tablets the popup closes after every
     * change.
     */
    private val toggleListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (buttonView.id == R.id.option_match_case_toggle) {
                viewModel.setMatchCase(isChecked)
                if (isTablet()){
                    findOptionsPopUp?.dismiss()
                }
            } else if (buttonView.id == R.id.option_match_cell_toggle) {
                viewModel.setMatchCell(isChecked)
                if (isTablet()){
                    findOptionsPopUp?.dismiss()
                }
            }
        }
    }

    /**
     * On phones, a flag that is already true at start-up opens the sheet at once. On tablets the
     * popup waits for a later property change.
     */
    override fun init() {
        initView()
        if(viewModel.getShowAdvancedSearchView() && !isTablet())
            onPropertyChanged(null,BR.showAdvancedSearchView)
    }

    /**
     * The order matters: findViewById needs contentView inflated, and setTraverseMode and the
     * isChecked writes need the rows, switches and indicator that initDialog creates through
     * setListeners.
     */
    private fun initView() {
        window = activity.window
        inflateOptionsLayout()
        contentView.findViewById<TextView>(R.id.find_replace_title).setTextColor(Color.WHITE)
        contentView.findViewById<TextView>(R.id.search_in_label).setTextColor(ContextCompat.getColor(activity, R.color.zs_green))
        initDialog()
        setTraverseMode(viewModel.getSelectedTraverseMode())
        matchCase?.isChecked = viewModel.getMatchCase()
        matchCell?.isChecked = viewModel.getMatchCell()
    }

    /**
     * Subclasses may inflate a different layout, but they must assign contentView.
     */
    open fun inflateOptionsLayout() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.zs_find_replace_options_layout, null, false)
    }

    /**
     * On tablets the app bar is hidden and the popup gets a fixed size from dimension resources.
     * Otherwise the sheet is full screen, is not retained, and cannot be swiped away, so it closes
     * only through the close button or back press. Its events use AdvancedSearchDialogEvents, the
     * type that onDialogEventReceived accepts.
     */
    protected open fun initDialog() {
        if (isTablet()) {
            contentView.findViewById<View>(R.id.find_appbar).visibility = View.GONE
            //no margins around the search-in section inside the popup
            val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 0, 0)
            contentView.findViewById<View>(R.id.search_in_parent)?.setLayoutParams(params)
            findOptionsPopUp = PopupWindow(activity)
            findOptionsPopUp?.setOutsideTouchable(true)
            findOptionsPopUp?.setElevation(activity.resources.getDimension(R.dimen.popup_elevation))
            findOptionsPopUp?.setAnimationStyle(R.style.PopupWindowAnim)
            findOptionsPopUp?.setWidth(activity.resources.getDimension(R.dimen.find_options_popup_width).toInt())
            findOptionsPopUp?.setHeight(activity.resources.getDimension(R.dimen.find_options_popup_height).toInt())
            setListeners()
        } else {
            dialog = BottomSheetDialog()
            dialog?.apply {
                shouldRetainInstance(false)
                showFullscreen(true)
                swipeDownToDismiss = false
            }
            setListeners()
            dialog?.setContentView(contentView)?.setEventInstance(AdvancedSearchDialogEvents())
        }
    }
    /**
     * The close button only clears the view model flag, and the real dismissal happens in
     * onPropertyChanged. The tick starts on the "this sheet" row until setTraverseMode moves it.
     */
    open fun setListeners() {
        contentView.findViewById<View>(R.id.close_find_settings).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setAdvancedSearchViewVisibility(false)
            }
        })

        searchSpreadsheet = contentView.findViewById<View>(R.id.option_search_in_spreadsheet) as ViewGroup
        searchSheet = contentView.findViewById<View>(R.id.option_search_in_this_sheet) as ViewGroup
        searchRow = contentView.findViewById<View>(R.id.option_search_in_this_row) as ViewGroup
        searchCol = contentView.findViewById<View>(R.id.option_search_this_column) as ViewGroup
        matchCase = contentView.findViewById<View>(R.id.option_match_case_toggle) as Switch
        matchCell = contentView.findViewById<View>(R.id.option_match_cell_toggle) as Switch

        searchSpreadsheet?.setOnClickListener(section2ClickListener)
        searchSheet?.setOnClickListener(section2ClickListener)
        searchRow?.setOnClickListener(section2ClickListener)
        searchCol?.setOnClickListener(section2ClickListener)
        matchCase?.setOnCheckedChangeListener(toggleListener)
        matchCell?.setOnCheckedChangeListener(toggleListener)
        section2SelectionIndicator = FrameLayout(activity)
        var v = ImageView(activity)
        v.setImageResource(R.drawable.zs_ic_tick)
        section2SelectionIndicator?.addView(v)
        var params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT)
        // Pins the tick to the end edge of the row and centres it vertically.
        params.gravity =  Gravity.END or Gravity.CENTER_VERTICAL
        section2SelectionIndicator?.layoutParams = params
        searchSheet?.addView(section2SelectionIndicator)
        section2LastSelectedOption = searchSheet
    }

    /**
     * Stores the mode, then asks the view model for that mode's row id. For -1 the tick stays on
     * the last selected row.
     */
    private fun setTraverseMode(traverseMode:Int){
        viewModel.setSelectedTraverseMode(traverseMode)
        var id  = viewModel.setSelectedTraversalMode(traverseMode)
        if(id!=-1){
            section2LastSelectedOption = contentView.findViewById<View>(id) as ViewGroup
        }
        if(section2SelectionIndicator?.parent!=null){
            (section2SelectionIndicator?.parent as ViewGroup).removeView(section2SelectionIndicator)
        }
        section2LastSelectedOption?.addView(section2SelectionIndicator)
    }

    /**
     * The tablet branch here tests the smallest_width_600dp resource, not isTablet(). The popup
     * sits just below imgHolder: with the anchor at window position (40, 100) and a height of 48,
     * it is shown at (40, 148). Below API 23 an explicit white background is set. A new wrapper is
     * built on every show, and its children are cleared when the popup closes. The bottom sheet is
     * shown only if it is not already added, which avoids a second show.
     */
    protected open fun show() {
        if (activity.resources.getBoolean(R.bool.smallest_width_600dp)) {
            val popupContentView = PopupWindowUtil.getPopupContentView(activity, contentView, activity.resources.getDimension(R.dimen.find_options_popup_width).toInt(), activity.findViewById(R.id.findSettings), 0, -1, true, false) as ViewGroup
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                findOptionsPopUp?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, R.color.fab_material_white)))
            } else {
                findOptionsPopUp?.setBackgroundDrawable(null)
            }
            findOptionsPopUp?.setContentView(popupContentView)
            val location = IntArray(2)
            /** getting the location of the anchor in window  */
            activity.findViewById<ImageView>(R.id.imgHolder).getLocationInWindow(location)
            findOptionsPopUp?.showAtLocation(contentView, Gravity.NO_GRAVITY, location[0], location[1] + activity.findViewById<ImageView>(R.id.imgHolder).height)
            findOptionsPopUp?.setOnDismissListener(object : PopupWindow.OnDismissListener{
                override fun onDismiss() {
                    popupContentView.removeAllViews()
                }
            })
        } else {
            if (dialog != null && !dialog!!.isAdded) {
                dialog?.show(activity.supportFragmentManager, "find_options")
            }
        }
    }

    /**
     * Returns false until setListeners has looked up the switch.
     */
    fun isMatchCaseChecked(): Boolean {
        return (matchCase != null && matchCase!!.isChecked)
    }

    fun isMatchEntireCellChecked(): Boolean {
        return (matchCell != null && matchCell!!.isChecked)
    }

    /**
     * Resets the status bar colour of the sheet's host activity, then dismisses the sheet. Only
     * the bottom sheet is affected here.
     */
    private fun dismissDialog() {
        if (dialog != null) {
            dialog!!.activity?.window?.statusBarColor = ContextCompat.getColor(activity, R.color.editor_color_primary_dark)
        }
        dialog?.dismiss()
    }

    /**
     * Updates the flag only; the view reacts through onPropertyChanged.
     */
    private fun setAdvancedSearchViewVisibility(visibility: Boolean) {
        viewModel.setShowAdvancedSearchView(visibility)
    }


    /**
     * Consumes back press only while the panel is visible, and marks it handled so the press goes
     * no further in the dialog.
     */
    @Receiver
    open fun onDialogEventReceived(event: AdvancedSearchDialogEvents) {
        if (viewModel.getShowAdvancedSearchView() && event.eventType == BottomSheetDialogEvents.BACK_PRESS) {
            setAdvancedSearchViewVisibility(false)
            event.isBackPressHandled = true
        }
    }

    /**
     * The replace actions use negative codes and find uses a positive one.
     */
    companion object {
        const val ACTION_REPLACE = -1
        const val ACTION_REPLACE_ALL = -2
        const val ACTION_FIND = 1
    }

}
