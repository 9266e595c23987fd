/*
 * Shows the active cell's content in a read-only formula bar that is inflated once and moved into
 * the editor app bar. The injector fills the fields and then calls initViews, which finds the root
 * views, prepares the formula layout, blocks editing and registers listeners on the selection
 * view, the grid view manager and the grid presenter. Each listener ends in setFormulabarContent,
 * setDummyFormulabarContent or updateFormularBarContent. These read the cell at the start of the
 * active range from the sheet and write its display string into the shared formulaView.
 * formulaLayout and formulaView are set lazily and then reused, so the methods that touch
 * formulaView depend on initViews having run first.
 */
package com.zoho.sheet.android.reader.feature.formulabar

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import javax.inject.Inject
import javax.inject.Named

/**
 * Holds no cell text of its own: the text always comes from the workbook held by viewModel and is
 * written again on each selection or content event.
 */
@ReaderViewScope
class CellContentView @Inject constructor(owner: LifecycleOwner,
                                          val viewModel: CellContentViewModel) : ZSBaseView<CellContentViewModel>(owner,viewModel) {
    /**
     * Assigned in prepareFormulaView from the inflated layout; only isInFormulaEditMode checks
     * isInitialized before reading it.
     */
    lateinit var formulaView: EditText
    /**
     * Found through the activity in initViews; toolbarLayout is then looked up inside it.
     */
    lateinit var rootView: View
    private lateinit var toolbarLayout:View
    /**
     * Inflated once by getFormulaLayout with no parent, then moved into the app bar container by
     * moveFormulaLayoutToAppBar.
     */
    private lateinit var formulaLayout: View
    /**
     * Turned into a string and used as the key for every UserDataContainer.getClientFirstAction
     * lookup in updateFormularBarContent.
     */
    @Inject
    @Named("rid")
    lateinit var resourceId: StringBuffer

    @Inject
    lateinit var activity:AppCompatActivity

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var editMode: EditMode

    @Inject
    lateinit var  gridViewPresenter: GridViewPresenter

    /**
     * Injected fields are set before injected methods run, so activity and the managers are ready
     * here. prepareFormulaView has to run before the lines below, because they read formulaView
     * and formulaLayout.
     */
    @Inject
    fun initViews(selectionView: SelectionView){
        rootView = activity.findViewById<View>(R.id.activity_main)
        toolbarLayout = rootView.findViewById(R.id.toolbar_layout)
        prepareFormulaView()
        getFormulaLayout().findViewById<FrameLayout>(R.id.formula_bar_syntax_layout_frame).visibility = View.GONE
        // With focus turned off and ACTION_UP consumed, a tap only logs and never starts editing;
        // other actions return false and get default handling.
        formulaView.isFocusable = false
        formulaView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                ZSLogger.LOGD("CellContentView", "initViews Install zoho sheet to edit")
                true
            } else {
                false
            }
        }
        // Starts disabled; the setUpperFormulaBarEnabled(true) call below enables it again only if
        // the layout ended up in the app bar.
        formulaLayout.findViewById<View>(R.id.fx_container).isEnabled = false

        selectionView.tapListener.add(object : OnTapListener.DispatchOnTap{
            // Ignores actCellRng and reads the sheet's own active cell range instead, which may be
            // null.
            override fun notifyNewCellEdit(curSheet: Sheet, actCellRng: Range<SelectionProps>?, isContentChanged: Boolean) {
                ZSLogger.LOGD("CellContentView","notifyNewCellEdit $actCellRng" )
                setFormulabarContent(curSheet,curSheet.activeInfo?.activeCellRange)
            }

            override fun dispatchOnTapToChildren(curSheet: Sheet, selBoxView: CustomSelectionBox?, rng: Range<SelectionProps>): Boolean {
                // Returns false for every tap.
                return false
            }
        })

        // The start, drag and stop hooks all refresh the bar from the sheet's active cell range
        // and do nothing when that range is null.
        selectionView.tapListener.add(object : OnTapListener.AfterOnStart{
            override fun afterOnStart(curSheet: Sheet, selBoxView: CustomSelectionBox?, rng: Range<SelectionProps>?) {
                var activeWRange = curSheet.activeInfo?.activeCellRange
                if(activeWRange!=null){
                    ZSLogger.LOGD("CellContentView","setDummyFormulabarContent 2183 range : $activeWRange ")
                    setDummyFormulabarContent(curSheet,activeWRange)
                }

            }
        })

        selectionView.tapListener.add(object : OnTapListener.AfterOnDrag{
            override fun afterOnDrag(onDrag: Boolean, selBoxView: CustomSelectionBox?, currRangePosEntity: Range<SelectionProps>?, isDwnloadThroughAnim: Range<Any>?, curSheet: Sheet) {
                // Refreshes only once the drag has ended, so the text is not written again on
                // every drag step.
                if(!onDrag){
                    var activeWRange = curSheet.activeInfo?.activeCellRange
                    if(activeWRange!=null){
                        ZSLogger.LOGD("CellContentView","setDummyFormulbarContent 2197 range : $activeWRange ")
                        setDummyFormulabarContent(curSheet,activeWRange)
                    }
                }
            }
        })

        selectionView.tapListener.add(object : OnTapListener.AfterOnStop{
            override fun afterOnStop(x: Float, y: Float, curSheet: Sheet, selColTop: CustomSelectionBox?, currentRngPosEntity: Range<SelectionProps>?, isFillSeriesInsideSelection: Boolean, mMotionEvent: MotionEvent?) {
                var activeWRange = curSheet.activeInfo?.activeCellRange
                if(activeWRange!=null){
                    ZSLogger.LOGD("CellContentView","setDummyFormulbarContent 2214 range : $activeWRange ")
                    setDummyFormulabarContent(curSheet,activeWRange)
                }

            }
        })

        selectionView.tapListener.add(object : OnTapListener.AfterUpdateSelectionRange{
            override fun afterUpdateSelectionRange(activeSelectedRangePosition: Range<SelectionProps>?, mRangeSelection: Range<Any>) {
                ZSLogger.LOGD("CellContentView","setDummyFormulbarContent 2197 range : $activeSelectedRangePosition ")
                // Uses the workbook's active sheet rather than a passed sheet, and passes the
                // listener's range even when it is null; in that case setDummyFormulabarContent
                // only updates the enabled states.
                setDummyFormulabarContent(viewModel.workbook.activeSheet,activeSelectedRangePosition)
            }
        })

        setUpperFormulaBarEnabled(true)

        gridViewManager.eventListener.add(object : GridViewManager.GridViewManagerEvent() {
            // Only delegates to the base handler.
            override fun onSelectionBoxArrayUpdate(isInEditMode: Boolean, inFormulaEditMode: Boolean) {
                super.onSelectionBoxArrayUpdate(isInEditMode, inFormulaEditMode)
            }

            override fun updateFormulaBarContent() {
                super.updateFormulaBarContent()
                ZSLogger.LOGD("TopFB","updateFormulaBarContentCalled : 332")
                updateFormularBarContent()
            }
        })

        gridViewPresenter.contentUpdateListeners.add(object : GridViewPresenter.ContentUpdateListeners{
            override fun updateContent() {
                ZSLogger.LOGD("CellContentView","updateContent ContentUpdateListeners called ")
                updateFormularBarContent()
            }
        })

    }

    override fun init() {
        super.init()
    }

    /**
     * Runs its body only once: the first call inflates or reuses the layout, takes the EditText
     * from it and moves the layout into the app bar.
     */
    private fun prepareFormulaView(): EditText {
        if (!this::formulaView.isInitialized) {
            formulaLayout = getFormulaLayout()
            formulaView = formulaLayout.findViewById<View>(R.id.formulaView) as EditText
            moveFormulaLayoutToAppBar()
        }
        return formulaView
    }


    /**
     * Does nothing until formulaView is set or once the layout is already in the app bar. The
     * layout is restyled before addView so the new layout params apply when it is attached.
     */
    fun moveFormulaLayoutToAppBar() {
        if (this::formulaView.isInitialized && !isFormulaBarInAppBar()) {
            alterFormulaLayoutForAppBar()
            // A View can have only one parent, and addView throws if the child is still attached,
            // so it is detached first.
            if (formulaLayout.parent != null) {
                val parent = formulaLayout.parent as ViewGroup
                parent.removeView(formulaLayout)
            }
            val appBarContainer: ViewGroup = activity.findViewById<View>(R.id.editor_appbar_container) as ViewGroup
            appBarContainer.addView(formulaLayout)
        }
    }

    /**
     * Recognises the app bar only by the parent's id.
     */
    private fun isFormulaBarInAppBar(): Boolean {
        if (formulaLayout.parent != null) {
            val parent = formulaLayout.parent as ViewGroup
            if (parent.id == R.id.editor_appbar_container) return true
        }
        return false
    }

    fun getFormulaLayout(): View {
        if (!this::formulaLayout.isInitialized) {
            // A null root with attachToRoot false leaves the view detached and drops the root's
            // XML layout params; alterFormulaLayoutForAppBar sets them instead.
            formulaLayout = LayoutInflater.from(activity).inflate(R.layout.zs_formula_layout, null, false)
        }
        return formulaLayout
    }

    private fun alterFormulaLayoutForAppBar() {
        if (this::formulaLayout.isInitialized) {
            val topView: View = formulaLayout.findViewById(R.id.formula_bar_top_view)
            topView.visibility = View.GONE
            // Full width with a fixed height taken from the dimension resource, and its top
            // constrained to the container's top.
            val height: Int = activity.resources.getDimension(R.dimen.formula_bar_look_alike_height).toInt()
            val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            layoutParams.topToTop = R.id.editor_appbar_container
            formulaLayout.layoutParams = layoutParams
            val partition: View = formulaLayout.findViewById(R.id.formula_bar_partition)
            partition.visibility = View.VISIBLE
            val formulabarContainer: View = formulaLayout.findViewById(R.id.formulabar_container)
            formulabarContainer.background = null
            val tab: View = formulaLayout.findViewById(R.id.action_tab_key)
            tab.visibility = View.GONE
            val newLine: View = formulaLayout.findViewById(R.id.formulaViewNewLineLayout)
            newLine.visibility = View.GONE
            formulaLayout.visibility = View.VISIBLE
            if (this::formulaView.isInitialized) {
                // Passes true, so the size comes from a plain TextView's default and not from the
                // formula bar dimension.
                formulaView.setTextSize(getFormulaBarTextSize(true))
                formulaView.setTextColor(ContextCompat.getColor(activity, R.color.zs_text_color))
            }
        }
    }

    /**
     * getTextSize and getDimension return pixels, and setTextSize takes sp by default, so the
     * value is divided by scaledDensity; for example 42 px at a scaledDensity of 3.0 gives 14 sp.
     */
    private fun getFormulaBarTextSize(defaultSize: Boolean): Float {
        val size = if (defaultSize) TextView(activity).getTextSize() else activity.resources.getDimension(R.dimen.formula_bar_text_size)
        return size / activity.resources.displayMetrics.scaledDensity
    }


    /**
     * Reads only the top-left cell of the range (startRow, startCol); if the sheet or the range is
     * null, a null cell is passed on to GridUtils.getStringToDisplay.
     */
    fun setFormulabarContent(sheet:Sheet?, actCellRng: Range<*>?){
        var cell = if(actCellRng!=null && sheet!=null)  sheet.getCellContent(actCellRng.startRow,actCellRng.startCol)
        else null
        val cellDisplayString = GridUtils.getStringToDisplay(cell)
        ZSLogger.LOGD("CellContentView","setFormulabarText $cellDisplayString")
        formulaView.setText(cellDisplayString)
        // Moves the cursor to the end of the new text, so a long value shows its tail.
        val textLength = formulaView.text?.length
        if (textLength != null) {
            formulaView.setSelection(textLength)
        }
    }

    fun setDummyFormulabarContent(currentActiveSheet:Sheet?, activeWorkBookRange:Range<SelectionProps>?){
        // Both formulaView's enabled state and the choice of text below depend on whether the
        // range holds a checkbox.
        val isCheckBox = activeWorkBookRange != null && currentActiveSheet?.isRangeContainsCheckBox(activeWorkBookRange) == true
        formulaView.isEnabled = !isCheckBox
        var isWorkbookEdit = currentActiveSheet?.associatedName
        // Holds true only when the sheet has an associated name and the workbook reports that name
        // as not locked; this value is what enables the fx icon.
        var isLocked = currentActiveSheet!=null && isWorkbookEdit!=null &&
                !viewModel.workbook.isLocked(isWorkbookEdit)
        setUpperFormulaBarEnabled(isLocked)
        ZSLogger.LOGD("CellContentView","set enabled : ${!isCheckBox}")
        if (activeWorkBookRange != null) {
            val cell = if(currentActiveSheet!=null) currentActiveSheet.getCellContent(activeWorkBookRange.startRow,activeWorkBookRange.startCol) else null
            if (cell != null) {
                // Text is written only while the layout sits in the app bar; otherwise only the
                // enabled states above change.
                if(isFormulaBarInAppBar()){
                    var workBook = viewModel.workbook
                    // A checkbox shows displayValue. A published workbook with isShowFormulas
                    // false also shows displayValue, so a formula cell there shows its result.
                    // Every other case uses GridUtils.getStringToDisplay.
                    var cellDisplayString = if(isCheckBox){
                        cell.displayValue
                    }else if(workBook.isPublishedDoc && !workBook.isShowFormulas){
                        cell.displayValue
                    }else
                        GridUtils.getStringToDisplay(cell)
                    if(cellDisplayString!=null)
                        ZSLogger.LOGD("CellContentView","setDummyFormulaViewText $cellDisplayString display value ${cell.displayValue} ${cell.formulaValue} ${cell.actualValue}")
                    getFormulaLayout().visibility = View.VISIBLE
                    setDummyFormulaBarText(cellDisplayString)
                }
            }
        }
    }

    /**
     * Acts only after the layout has been inflated and placed in the app bar, so the call in
     * initViews depends on the move in prepareFormulaView having happened.
     */
    open fun setUpperFormulaBarEnabled(enable:Boolean) {
        if(this::formulaLayout.isInitialized && isFormulaBarInAppBar()){
            setFxIconEnabled(enable)
        }
    }

    private fun setFxIconEnabled(enabled: Boolean) {
        // Enables the container and fades its child tagged "imgHolder" to an alpha of 0.26 when
        // disabled.
        val fxCont = getFormulaLayout().findViewById<View?>(R.id.fx_container) as RelativeLayout
        fxCont.setEnabled(enabled)
        fxCont.findViewWithTag<View>("imgHolder")
            .setAlpha(if (enabled) 1.0f else 0.26f)
    }

    /**
     * Unlike setFormulabarContent, leaves the cursor position unchanged.
     */
    private fun setDummyFormulaBarText(cellDisplayString: String?) {
        formulaView.setText(cellDisplayString)
    }

    /**
     * Skips any refresh while editMode is visible, while formulaView has focus or when there is no
     * active sheet. Otherwise it looks up the client's first-action data for lastClientActionId
     * under resourceId and picks one of two paths.
     */
    open fun updateFormularBarContent(){
        val gridSheet = viewModel.workbook.activeSheet
        ZSLogger.LOGD("CellContentView","updateGridView setting dummy formulabar content 1 $gridSheet")
        if(!editMode.isVisible && !isInFormulaEditMode() && gridSheet !=null){
            ZSLogger.LOGD("CellContentView","updateGridView setting dummy formulabar content 2 ")
            if(UserDataContainer.getClientFirstAction(resourceId.toString())!=null && UserDataContainer.getClientFirstAction(resourceId.toString()).getClientFirstActionData(UserDataContainer.getClientFirstAction(resourceId.toString()).lastClientActionId) != null) {
                ZSLogger.LOGD("CellContentView", "updateFormularBarContent clientFirstAction ")
                val clientFirstActionData = UserDataContainer.getClientFirstAction(resourceId.toString()).getClientFirstActionData(UserDataContainer.getClientFirstAction(resourceId.toString()).lastClientActionId)
                val action = clientFirstActionData?.action
                val actionObject = clientFirstActionData!!.actionObject
                val rangeList = actionObject?.rangeList
                var range: WRange<*>? = null
                // Only the first range of the action is compared with the active cell.
                if (rangeList != null) range = rangeList[0] as WRange<*>
                // for action ids 61 and 32 the formula bar is emptied when their range meets the active cell
                if (((action != null && action == 61) || (action != null && action == 32)) && range != null) {
                    val activeInfo = gridSheet.activeInfo
                    val activeCellRange = activeInfo?.activeCellRange
                    // The action's range must overlap the active cell; in that case the bar is
                    // emptied and the cell is not read.
                    if (activeCellRange != null && range.isIntersect(activeCellRange as Range<Any>)) {
                        ZSLogger.LOGD(
                            "CellContentView",
                            "updateFormularBarContent actionc clear")
                        setDummyFormulaBarText("")
                        return
                    }
                }
                // Any other action, or a range that does not overlap, falls through to the same
                // refresh as the branch where no first-action data exists.
                ZSLogger.LOGD("CellContentView", "updateFormularBarContent some other action")
                val activeInfo = gridSheet.activeInfo
                val activeCellRange = activeInfo?.activeCellRange
                if(activeCellRange!=null){
                    setDummyFormulabarContent(gridSheet, activeCellRange)
                }
            }else{
                ZSLogger.LOGD("CellContentView","updateFormularBarContent not client first action")
                val activeInfo = gridSheet.activeInfo
                val activeCellRange = activeInfo?.activeCellRange
                if(activeCellRange!=null){
                    ZSLogger.LOGD("CellContentView","updateGridView settting dummy formulabar content - range : $activeCellRange")
                    setDummyFormulabarContent(gridSheet, activeCellRange)
                }
            }
        }
    }

    /**
     * Focus on formulaView is what counts as formula edit mode here; before the view is assigned
     * the answer is false.
     */
    open fun isInFormulaEditMode():Boolean{
        if(this::formulaView.isInitialized) {
            ZSLogger.LOGD("CellContentView","isInFormulaEditMode ${formulaView.hasFocus()}")
            return formulaView.hasFocus()
        }
        return false
    }

    /**
     * Property changes from the view model are not acted on here.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
    }

}
