/*
 * Shows a bar of quick-function results, each a name and value pair, for the current sheet
 * selection. The injected initOnTapListener registers tap, selection-update and edit-view
 * callbacks, and each one calls refreshQuickFunctions. That call asks the view model whether the
 * bar may show and, if so, requests a result; otherwise it hides the bar. The task observer copies
 * a finished task's result into viewModel.functionResult, and onPropertyChanged then shows or
 * hides the bar. init must run first, because showResults and updateData use rootView with !!. On
 * an editable workbook, tapping a result slot passes its range and type to sendComputeAction,
 * which is open and empty here.
 */
package com.zoho.sheet.android.reader.feature.statusbar

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.selection.OnEditListener
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject

/**
 * This class is used to do compute the values and listens to the onTap events and displays it.
 */
@ReaderViewScope
open class FunctionBarView @Inject constructor(owner: LifecycleOwner, viewModel: FunctionBarViewModel) : ZSBaseView<FunctionBarViewModel>(owner, viewModel) {

    /**
     * Used for view lookups, as the lifecycle owner of the task observer, and to post work to the
     * UI thread.
     */
    @Inject
    lateinit var activity: AppCompatActivity

    /**
     * Each isVisible flag is read at call time, so the bar reflects the mode active when a refresh
     * or display happens.
     */
    @Inject
    lateinit var editMode: EditMode

    @Inject
    lateinit var findMode: FindMode

    @Inject
    lateinit var multiSelectionMode: MultiSelectionMode

    /**
     * Kept as this class's own field so the FunctionBarViewModel members are reachable below.
     */
    private var viewModel: FunctionBarViewModel = viewModel

    /**
     * Null until init looks up the quick-functions bar; setVisibility and hideResults check for
     * null, showResults does not.
     */
    var rootView: ViewGroup? = null

    /**
     * Loop counter shared by updateData; after a run it equals the result count. The click handler
     * uses its own local position parsed from the tag.
     */
    var position: Int = 0

    // Formula layout, hidden while an external keyboard is connected
    var formulaLayout: ViewGroup? = null

    /**
     * Initialises the onTap click listeners and sets it to the UI.
     * @param {SelectionView}
     * @param {GridLayoutCallbackView}
     * @return {Unit}
     */
    @Inject
    fun initOnTapListener(selectionView: SelectionView, gridLayoutCallbackView: GridLayoutCallbackView) {
        // Each registered callback passes false, so these refreshes never wait for the delay.
        selectionView.tapListener.add(object : OnTapListener.AfterOnStop {
            override fun afterOnStop(x: Float, y: Float, sheet: Sheet, selectionBox: CustomSelectionBox?, tempRange: Range<SelectionProps>?, inFillSeries: Boolean, motionEvent: MotionEvent?) {
                refreshQuickFunctions(false)
            }
        })
        selectionView.tapListener.add(object : OnTapListener.AfterUpdateSelectionRange {
            override fun afterUpdateSelectionRange(actCell: Range<SelectionProps>?, rng: Range<Any>) {
                refreshQuickFunctions(false)
            }
        })
        selectionView.tapListener.add(object : OnTapListener.AfterOnTap {
            override fun afterOnTap(sheet: Sheet, activeCell: Range<SelectionProps>?, xVal: Float, yVal: Float, rangeSelection: Range<Any>?, userGeneratedTap: Boolean, tapType: Int, prevRange: Range<SelectionProps>?, selectionBox: CustomSelectionBox?, motionEvent: MotionEvent?) {
                // Only user-generated taps refresh, and only outside edit mode, so programmatic
                // taps leave the bar unchanged.
                if (userGeneratedTap && !editMode.isVisible) {
                    refreshQuickFunctions(false)
                }
            }
        })
        gridLayoutCallbackView.onEditListener.add(object : OnEditListener.AfterInitView {
            override fun onInitView(rng: Range<SelectionProps>?, activeCellRange: Range<SelectionProps>?) {
                refreshQuickFunctions(false)
            }
        })
    }

    /**
     * Initializes the UI and listens for the Task's completion.
     * @return {Unit}
     */
    override fun init() {
        rootView = activity.findViewById(R.id.quick_functions_bar)
        // With the activity as the owner, the observer gets updates only while the activity is at
        // least started.
        viewModel.quickFunctionComputationTaskObserver.observe(activity, quickFunctionObserver)
    }

    private var quickFunctionObserver = object : Observer<QuickFunctionComputationTask> {
        override fun onChanged(task: QuickFunctionComputationTask) {
            // Only status 1 is handled; a task with any other status leaves functionResult
            // unchanged.
            when (task.taskStatus) {
                1 -> {
                    val result = task.taskResult.getResult()
                    viewModel.functionResult = result
                }
            }
        }
    }

    /**
     * Listens for the [FunctionBarViewModel]'s
     * databinding updates.
     * @param {Observable}
     * @param {Int}
     * @return {Unit}
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        // Every other binding property id is ignored.
        when (propertyId) {
            BR.functionResult -> {
                if (viewModel.determineFunctionResultStatus()) {
                    showResults()
                } else {
                    hideResults()
                }
            }
        }
    }

    /**
     * For displaying the functions and the values on the UI.
     */
    private fun showResults() {
        // runOnUiThread runs the block at once when already on the main thread and otherwise posts
        // it there.
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                if (!editMode.isVisible) {
                    // The cast relies on determineFunctionResultStatus having returned true; a
                    // value of another type throws ClassCastException. Editability is an integer
                    // flag where 1 means editable.
                    updateData(viewModel.workbook.isEditable == 1, viewModel.functionResult as Function)
                    rootView!!.visibility = View.VISIBLE
                }

                if (!editMode.isVisible) {
                    // With a connected keyboard the formula layout is hidden while results show;
                    // the reference is cached for hideResults.
                    if (isKeyboardConnected(activity.applicationContext)) {
                        formulaLayout = activity.findViewById(R.id.formulaLayout)
                        formulaLayout?.visibility = View.GONE
                    }
                }
            }
        })

    }

    /**
     * For hiding the data while doing some other functions like multiselection, findtext etc.
     * @return {Unit}
     */
    private fun hideResults() {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                // Hiding the bar always brings the formula layout back. It is looked up here if
                // showResults never cached it.
                rootView?.visibility = View.GONE

                if (formulaLayout == null) {
                    formulaLayout = activity.findViewById(R.id.formulaLayout)
                }
                formulaLayout?.visibility = View.VISIBLE
            }
        })
    }

    /**
     * For updating the values to UI based on the readonly property.
     * @param {Boolean}
     * @param {Function}
     * @return {Unit}
     */
    private fun updateData(editable: Boolean, functionResult: Function) {
        position = 0
        while (position < functionResult.size()) {
            // A single result first hides all six slots, pos_1 to pos_6, so earlier slots don't
            // remain; slot 1 is shown again just below.
            if (functionResult.size() == 1) {
                for (i in 0..5) {
                    val view = rootView!!.findViewWithTag<View>("pos_" + (i + 1))
                    view.visibility = View.GONE
                }
            }
            // Slot n uses tags pos_n, view_n and view_n_n. For example, position 1 fills pos_2,
            // view_2 and view_2_2.
            val layout = rootView!!.findViewWithTag<View>("pos_" + (position + 1)) as LinearLayout
            layout.visibility = View.VISIBLE
            val functionName = rootView!!.findViewWithTag<View>("view_" + (position + 1)) as TextView
            functionName!!.text = functionResult!!.getFunctionName(position) + " : "
            val functionValue = rootView!!.findViewWithTag<View>("view_" + (position + 1) + "_" + (position + 1)) as TextView
            functionValue!!.text = functionResult.getFunctionValue(position)
            // Only an editable workbook outside multi-selection gets full opacity and a click
            // handler; every other case is dimmed to 0.38 and made unclickable.
            if (editable) {
                if (!multiSelectionMode.isVisible) {
                    functionName!!.alpha = 1f
                    functionValue!!.alpha = 1f
                    layout!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The tag is the slot layout's, such as pos_3; the text after the
                            // first underscore gives 3, which maps back to result index 2. The
                            // listener keeps the functionResult from this update.
                            val tag = v!!.tag as String
                            if (tag.contains("_")) {
                                val id = tag.substring(tag.indexOf("_") + 1, tag.length)
                                val position = Integer.parseInt(id)
                                val functionName: String = functionResult.getFunctionName(position - 1)!!
                                val type: Int = functionResult.getType(functionName)
                                // The compute action is skipped when there is no active range or
                                // when getType returns -1 for the name.
                                if (functionResult.activeRange != null && type != -1) {
                                    sendComputeAction(functionResult.activeRange, type)
                                }
                            }
                        }
                    })
                } else {
                    functionName!!.alpha = 0.38f
                    functionValue!!.alpha = 0.38f
                    layout.isClickable = false
                }


            } else {
                functionName!!.alpha = 0.38f
                functionValue!!.alpha = 0.38f
                layout.isClickable = false
            }
            position++
        }
    }

    /**
     * For sending the action to ComputeEngine so as to compute the function results.
     */
    open fun sendComputeAction(activeRange: Range<*>?, type: Int) {

    }

    /**
     * Updates the Status bar UI
     * @param {Boolean} : isOnStop
     * @return {Unit}
     */
    private fun updateStatusBar(isOnStop: Boolean) {
        // The view model decides from the find and multi-selection flags; isOnStop goes on to
        // getQuickFunctionResult.
        if (viewModel.determineStatusBarVisibility(findMode.isVisible, multiSelectionMode.isVisible)) {
            viewModel.getQuickFunctionResult(isOnStop)
        } else {
            hideResults()
        }
    }

    /**
     * to set the visibility of the quickfunctions layout
     * @param {Int}
     * @return {Unit}
     */
    fun setVisibility(visibility: Int) {
        // Safe to call before init; it has no effect until rootView is set.
        if (rootView != null) {
            rootView!!.visibility = visibility
        }
    }


    /**
     * to refresh the quick functions results
     * @param {Boolean}
     * @return {Unit}
     */
    fun refreshQuickFunctions(delayed: Boolean) {
        if (delayed) {
            // Handler() binds to the calling thread's Looper, so this must be called on a thread
            // that has one. The update runs 3000 ms later with isOnStop true.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    updateStatusBar(true)
                }
            }, 3000)
        } else {
            updateStatusBar(false)
        }
    }

    /**
     * Only delegates to the base class, adding no back-press handling.
     */
    override fun onBackPress(): Boolean {
        return super.onBackPress()
    }


}
