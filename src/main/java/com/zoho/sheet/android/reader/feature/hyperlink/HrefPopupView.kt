/*
 * Shows and hides two floating tiles over the spreadsheet grid: a hyperlink menu anchored to the
 * tapped cell, and a call/location tile beside the main selection box. After each grid tap, the
 * selection view calls the listener registered here. That listener asks HrefViewModel for a list
 * of action codes and runs them in list order, handing tap counting and the context menu to
 * ContextMenuPresenter. Both tiles are placed by rewriting their RelativeLayout params (margins,
 * width, height) and then switching visibility; hiding also sets the size to zero. A grid scroll
 * hides both tiles, and positions are mirrored across the grid width when the active sheet is
 * right to left.
 */
package com.zoho.sheet.android.reader.feature.hyperlink

import android.graphics.Rect
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner

import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.httpclient.Util
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.feature.callmenu.CallView
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.hyperlink.usecase.ActionTileUseCase
import com.zoho.sheet.android.reader.feature.note.NoteView
import com.zoho.sheet.android.reader.feature.selection.OnEditListener
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject

@ActivityScope
open class HrefPopupView @Inject constructor(owner: LifecycleOwner, private val viewModel: HrefViewModel) : ZSBaseView<HrefViewModel>(owner, viewModel) {

    @Inject
    lateinit var activity : AppCompatActivity
    @Inject
    lateinit var contextMenuPresenter: ContextMenuPresenter
    @Inject
    lateinit var noteView: NoteView
    @Inject
    lateinit var gridViewPresenter: GridViewPresenter
    @Inject
    lateinit var editMode : EditMode
    @Inject
    lateinit var callViewModel : CallViewModel
    @Inject
    lateinit var callView: CallView
    @Inject
    lateinit var toolbarView: ToolbarView

    /**
     * Root of the hyperlink menu. Its layoutParams are cast to RelativeLayout.LayoutParams, so it
     * must sit inside a RelativeLayout.
     */
    lateinit var link_menu_layout: ViewGroup
    lateinit var openLink: ViewGroup
    lateinit var openLinkImageView: ImageView
    lateinit var link_text: TextView
    /**
     * Written by dispatchKeyEvent and read only when a SHOW_CONTEXT_MENU code runs in ChromeBook
     * mode.
     */
    var isAltKeyPressed = false
    protected lateinit var decorView: ViewGroup
    protected lateinit var parent: ViewGroup
    lateinit var gridViewLayout : GridViewLayout
    /**
     * Root of the call/location tile. Like link_menu_layout, its params are cast to
     * RelativeLayout.LayoutParams, and it counts as showing only while VISIBLE.
     */
    lateinit var callLayoutRootView : View

    override fun init() {
        super.init()
    }

    /**
     * Runs during injection and looks up every lateinit view used by the show and dismiss methods.
     * Calling any of those methods before this has run throws an uninitialized-property error.
     */
    @Inject
    fun initViews() {
        link_menu_layout = activity.findViewById(R.id.open_link_context_menu)
        openLink = activity.findViewById(R.id.open_link_layout)
        openLinkImageView = activity.findViewById(R.id.open_link_image)
        link_text = activity.findViewById(R.id.link)
        gridViewLayout = activity.findViewById(R.id.grid_view_layout)
        callLayoutRootView = activity.findViewById(R.id.call_layout_root_view)
        decorView = activity.window.decorView as ViewGroup
        decorView.fitsSystemWindows = true
        parent = FrameLayout(activity)
        // The elevation is 8 dp converted to pixels, so a density of 2 gives 16f.
        parent.elevation = (8 * activity.resources.displayMetrics.density)
        decorView.addView(parent)
        // Any touch on the overlay clears its children. Returning false leaves the event
        // unconsumed, so it still reaches other handlers.
        parent.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                parent.removeAllViews()
                return false
            }
        })
    }

    /**
     * Before the grid scrolls, both tiles are hidden so they do not stay at positions computed for
     * the old scroll offset.
     */
    @Inject
    fun initOnEditListener(gridLayoutCallbackView: GridLayoutCallbackView) {
        gridLayoutCallbackView.onEditListener.add(object : OnEditListener.ScrollGrid {
            override fun beforeScrollGrid() {
                ZSLogger.LOGD("HrefPopupView", "beforeScrollGrid ")
                dismissHyperLinkMenu()
                dismissCallOption()
            }
        })
    }

    /**
     * This method is open, so a subclass can replace how taps are turned into tiles.
     */
    @Inject
    open fun attachAfterTapListener(selectionView: SelectionView) {
        selectionView.tapListener.add(object : OnTapListener.AfterOnTap {
            override fun afterOnTap(
                sheet: Sheet, activeCell: Range<SelectionProps>?, xVal: Float, yVal: Float,
                rangeSelection: Range<Any>?, userGeneratedTap: Boolean, tapType: Int, prevRange: Range<SelectionProps>?,
                selectionBox: CustomSelectionBox?,motionEvent: MotionEvent?
            ) {
                // Every tap first closes the hyperlink menu. A SHOW_HYPERLINK code later in the
                // list reopens it for the new cell.
                dismissHyperLinkMenu()
                ZSLogger.LOGD("AfterOnTap","HrefPopupView afterOnTap called ")
                // The offset scales 20 by zoom and device density. For example, zoom 1.5 at
                // density 2 adds 60 px to both tap coordinates.
                val zoomOffset = 20f*sheet.zoom* SpreadsheetHolder.getInstance().deviceDensity
                val presentx = xVal+zoomOffset
                val presenty = yVal+zoomOffset
                var cellContent : CellContent? = null
                if (activeCell != null){
                    // Only the top-left cell of the active cell range is read. With no active
                    // cell, cellContent stays null and isTel is false.
                    cellContent = sheet.getCellContent(activeCell.startRow, activeCell.startCol)
                }
                // true for a hyperlink that is not a "tel:" link
                val isTel = cellContent?.hyperLink != null && !cellContent.hyperLink!!.contains("tel:")

                val isMouseEvent = motionEvent?.source == 8194
                // When motionEvent is null, each of the three mouse checks compares null with a
                // value and is false. In ChromeBook mode this means the context menu stays closed.
                val isContextMenuBtnPressed = motionEvent?.buttonState == MotionEvent.BUTTON_SECONDARY
                val isPrimaryBtnPressed = motionEvent?.buttonState == MotionEvent.BUTTON_PRIMARY
                ZSLogger.LOGD("AfterOnTap","HrefPopupView afterOnTap called buttonState : ${motionEvent?.buttonState} ")

                // The tap count is read once, before any code in the list changes it.
                val actionTileOpt = viewModel.getActionTileOption(rangeSelection, prevRange as Range<Any>?, userGeneratedTap, activeCell, tapType, contextMenuPresenter.getTapCount())
                // Several codes can come back for one tap, and they run in list order.
                // SHOW_HYPERLINK goes through showHyperlink, which increments the tap count, so
                // INCR_TAP_COUNT and RESET_TAP_COUNT act on the count after that.
                for (action in actionTileOpt) {
                    when (action) {
                        // When rangeSelection is null, the apply block is skipped, so neither the
                        // note sheet info nor the tile is set.
                        ActionTileUseCase.SHOW_CALL_OPTION -> rangeSelection?.apply {
                            noteView.setSheetInfo(sheet, rangeSelection)
                            showCallOption(sheet, rangeSelection, gridViewPresenter.sheetLayout)
                        }

                        ActionTileUseCase.SHOW_LOCATION_TILE -> rangeSelection?.apply {
                            noteView.setSheetInfo(sheet, rangeSelection)
                            showLocationTile(sheet, rangeSelection, gridViewPresenter.sheetLayout)
                        }

                        ActionTileUseCase.SHOW_HYPERLINK -> {
                            showHyperlink(rangeSelection, activeCell as Range<Any>?, presentx, presenty, gridViewPresenter.getMainSelectionBox(), isTel)
                        }

                        ActionTileUseCase.INCR_TAP_COUNT -> {
                            contextMenuPresenter.setTapCount()
                        }

                        ActionTileUseCase.SHOW_CONTEXT_MENU -> {
                           // In ChromeBook mode the context menu opens only for a mouse right
                           // button, or for a mouse primary click while Alt is held (see
                           // dispatchKeyEvent). Otherwise every SHOW_CONTEXT_MENU opens it.
                           if (!isChromeBookMode() || (isMouseEvent && isAltKeyPressed && isPrimaryBtnPressed) || (isMouseEvent && isContextMenuBtnPressed)){
                               dismissHyperLinkMenu()
                               contextMenuPresenter.showContextMenu(rangeSelection, activeCell as Range<Any>?, selectionBox)
                           }

                        }

                        ActionTileUseCase.RESET_TAP_COUNT -> contextMenuPresenter.resetCount()
                    }
                }

                // The call/location tile stays up only while the list holds SHOW_CALL_OPTION,
                // SHOW_DATE_TIME_PICKER or SHOW_LOCATION_TILE. Otherwise
                // it is hidden and the view model flag is cleared with it.
                if (!(actionTileOpt.contains(ActionTileUseCase.SHOW_CALL_OPTION) || actionTileOpt.contains(ActionTileUseCase.SHOW_DATE_TIME_PICKER) || actionTileOpt.contains(ActionTileUseCase.SHOW_LOCATION_TILE)) && (isCallOptionShowing()))   {
                    dismissCallOption()
                    callViewModel.showCallOptions = false
                }

                // An empty list closes everything. The line-124 dismissal already hid the menu, so
                // this repeats it; the call tile part repeats the rule above for this case.
                if (actionTileOpt.isEmpty()) {
                    if (isCallOptionShowing()) {
                        dismissCallOption()
                        callViewModel.showCallOptions = false
                    }
                    dismissHyperLinkMenu()
                }
            }
        })
    }

    /**
     * Acts only while the menu is visible. Width and height are zeroed as well as setting GONE,
     * and showHyperlinkMenu restores height and WRAP_CONTENT width before showing it again.
     */
    fun dismissHyperLinkMenu() {
        ZSLogger.LOGD("HrefPopupView", "dismissHyperLinkMenu called ${isHyperLinkMenuVisible()}")
        if (isHyperLinkMenuVisible()) {
            val params = link_menu_layout.layoutParams as RelativeLayout.LayoutParams
            params.height = 0
            params.width = 0
            link_menu_layout.requestLayout()
            link_menu_layout.visibility = View.GONE
        }

    }

    fun isHyperLinkMenuVisible(): Boolean {
        return link_menu_layout.visibility == View.VISIBLE
    }

    /**
     * Returns margins for layout inside parent as {marginEnd, topMargin, bottomMargin}, with
     * topMargin always 0. An unmeasured layout is first measured with UNSPECIFIED specs, so its
     * natural size is used.
     */
    fun getMenuLocation(parent: View, anchorRect: Rect, layout: ViewGroup): IntArray {
        ZSLogger.LOGD("HrefPopupView", "getMenuLocation called")
        if (layout.measuredWidth == 0 || layout.measuredHeight == 0) {
            layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        }
        val parentheight = parent.measuredHeight
        val bottommargin = activity.resources.getDimension(R.dimen.context_menu_margin_bottom).toInt()

        // With parent height 1000, anchor top 600, bottommargin 10 and menu height 50, this gives
        // 540. The next lines turn it into 1000 - 540 = 460, minus 25 dp in pixels, so the menu's
        // bottom edge lands just above the anchor.
        var menuLeftMargin = anchorRect.top - bottommargin - layout.measuredHeight

        var itemlayht = layout.measuredWidth
        val parentwdth = parent.measuredWidth

        menuLeftMargin = parent.measuredHeight - menuLeftMargin
        menuLeftMargin -= Util.dptopx(activity,25).toInt()

        // If the menu height plus the bottom margin exceeds the parent height, the menu would
        // start above the parent's top. It is then moved below the anchor by measuring from
        // anchorRect.bottom instead.
        if(layout.measuredHeight + menuLeftMargin > parentheight){
            ZSLogger.LOGD("HrefPopupView","getMenuLocation When bottom margin is too high that menu goes out of ViewPort")
            menuLeftMargin = parent.measuredHeight - anchorRect.bottom - layout.measuredHeight - bottommargin
        }

        ZSLogger.LOGD("HrefPopupView", "getMenuLocation bottommargin = " + menuLeftMargin + " parentht=" + parent.measuredHeight + " dmheight=" + activity.resources.displayMetrics.heightPixels + " anchorrect=" + anchorRect.top)


        // This collapses the caller's rect to its left edge, so it mutates the Rect passed in.
        // From here on, only anchorRect.left matters.
        anchorRect.right = anchorRect.left
        var menumargins: IntArray
        // Example: parent width 1000, menu width 200, anchor left 500. Then deltalen = (1000 -
        // 200) / 2 = 400 and marginEnd = 1000 - 200 - 400 = 400, so the menu spans 400..600 and is
        // centred on 500.
        if (itemlayht < anchorRect.right) {
            val deltalen = if (anchorRect.right > parentwdth) (parent.measuredWidth - itemlayht) / 2 else (anchorRect.left + anchorRect.right - itemlayht) / 2
            itemlayht = parentwdth - itemlayht - deltalen
            ZSLogger.LOGD("HrefPopupView", "getMenuLocation if $itemlayht 0 $menuLeftMargin")
            menumargins = intArrayOf(itemlayht, 0, menuLeftMargin)
        } else {
            // Example: menu width 300, anchor left 100. Then 100 - 150 = -50, which is below
            // parent.x of 0, so left becomes 100 and marginEnd = 1000 - 100 - 300 = 600, starting
            // the menu at the anchor.
            itemlayht = anchorRect.left - itemlayht / 2
            itemlayht = if (itemlayht < parent.x) anchorRect.left else itemlayht
            itemlayht = parent.measuredWidth - itemlayht - layout.measuredWidth
            ZSLogger.LOGD("HrefPopupView", "getMenuLocation else $itemlayht 0 $menuLeftMargin")
            menumargins = intArrayOf(itemlayht, 0, menuLeftMargin)
        }
        return menumargins
    }

    /**
     * Resolves the cell's hyperlink text and the visible options, anchors the menu to the
     * selection box rect, and then advances the tap count. Nothing happens unless activeRange or
     * activeCell is non-null, and selectionBox must be non-null.
     */
    fun showHyperlink(activeRange: Range<Any>?, activeCell : Range<Any>?, x: Float, y: Float, selectionBox: CustomSelectionBox?, isTelephone : Boolean) {
        ZSLogger.LOGD("HrefPopupView", "showHyperlink called")
        contextMenuPresenter.setRangeValues(activeRange, activeCell, selectionBox!!)
        var step = 0
        val workbook = viewModel.workbook
        if (activeRange != null || (activeCell != null)) {
            var href: String? = null
            val sheet = workbook.activeSheet
            var content_cell : CellContent? = null
            sheet?.let {
              content_cell = sheet.getCellContent(activeCell!!.startRow, activeCell!!.startCol)
            }
            if (content_cell != null && content_cell!!.hyperLink != null) href = content_cell!!.hyperLink

            // An in-document link starting with "#" is rewritten only when the workbook is online.
            // Offline, the raw href is shown as stored.
            if (href != null && href.startsWith("#") && !viewModel.workbook.isOffline) {

                val hrefFromLink = href.substring(1)
                val ranges = GridUtils.getSplitRange(hrefFromLink)
                // If the link splits into one part or none, the tap count still advances, but the
                // method returns without showing any menu.
                if (ranges.size <= 1) {
                    contextMenuPresenter.setTapCount()
                    return
                }
                val startRowCol = ranges[0]!!
                // Rebuilds the text as "#", then the sheet name resolved from the first part, then
                // ".", then the second part.
                href = '#' + workbook.getSheetName(startRowCol) + '.' + ranges[1]
            }
            val hyperlinkOptions = getVisibleOptionsForHyperlinkRange(workbook, workbook.activeSheet, activeRange)
            // Because step is 0, this returns when no option is visible. In that case the tap
            // count is not advanced.
            if (hyperlinkOptions.size <= step) return
            val anchorrect = GridUtils.getSelectionBoxRect(sheet, 0f, selectionBox, gridViewPresenter.sheetLayout)
            val isRtl = sheet?.isRtl

            // In right-to-left sheets, both edges are mirrored across the grid width minus the row
            // header width.
            if (isRtl == true) {
                anchorrect.left = (gridViewLayout.gridWidth - gridViewLayout.rowHeaderWidth).toInt() - anchorrect.left
                anchorrect.right = (gridViewLayout.gridWidth - gridViewLayout.rowHeaderWidth).toInt() - anchorrect.right
            }
            showHyperlinkMenu(hyperlinkOptions, anchorrect, href, isTelephone)
            contextMenuPresenter.setTapCount()
        }
    }

    /**
     * Returns an empty list when any of these holds: the active range is multi-cell and does not
     * start on a merged cell; it is a whole row or column; or stateValue is 0. Otherwise the list
     * holds at most one entry, 10.
     */
    private fun getVisibleOptionsForHyperlinkRange(workbook: Workbook, sheet: Sheet?, range: Range<*>?): ArrayList<Int?> {
        val numbers = ArrayList<Int?>()
        if (viewModel.workbook.activeSheet?.activeInfo?.activeRange!!.isSingleCell == false) {
            if (sheet == null) return numbers
            if (!sheet.isMergeCell(range!!.startRow, range.startCol)) return numbers
        }

        // The isCol and isRow checks use the workbook's max permitted rows and columns to decide
        // whether the active range spans a whole column or row.
        if (viewModel.workbook.activeSheet?.activeInfo?.activeRange != null && !GridUtils.isCol(viewModel.workbook.activeSheet, viewModel.workbook.activeSheet?.activeInfo?.activeRange, viewModel.workbook.maxPermittedRows) && !GridUtils.isRow(viewModel.workbook.activeSheet, viewModel.workbook.activeSheet?.activeInfo?.activeRange, viewModel.workbook.maxPermittedCols)) {

            var hyperlink: String? = null
            var href = false
            var cellContent : CellContent? = null
            sheet?.let{
                cellContent = sheet.getCellContent(range!!.startRow, range!!.startCol)
            }
            if (cellContent?.hyperLink != null && cellContent?.hyperLink?.isEmpty() == false) hyperlink = cellContent?.hyperLink
            if (hyperlink != null) {
                href = true
            }
            when (viewModel.documentState.stateValue) {
                0 -> return numbers
            }

            // For states 3, 4 and 5, option 10 is added even when the cell has no hyperlink. In
            // every other non-zero state, it is added only when there is a non-empty hyperlink.
            when (viewModel.documentState.stateValue) {
                3, 4, 5 -> numbers.add(10)
                else -> {
                    if (href) { numbers.add(10) }
                }
            }
        }
        return numbers
    }

    /**
     * Does nothing when anchorRect is null. visibleOptions must be non-empty because its first
     * element is read, and showHyperlink returns early for an empty list.
     */
    private fun showHyperlinkMenu(visibleOptions: ArrayList<Int?>, anchorRect: Rect?, content: String?, isTelephone :Boolean) {
        if (anchorRect != null) {
            // When isTelephone is true the icon is zs_ic_link; when it is false the icon is
            // zs_ic_telephone_link.
            if (isTelephone) openLinkImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.zs_ic_link))
            else openLinkImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.zs_ic_telephone_link))

            val firstOption = visibleOptions[0]!!.toInt()
            // A null content leaves the text from the previous display in place.
            content?.let { link_text.text = it }
            (openLink as LinearLayout).gravity = Gravity.END or Gravity.BOTTOM
            val params = link_menu_layout.layoutParams as RelativeLayout.LayoutParams
            params.height = activity.resources.getDimension(R.dimen.selection_menu_height).toInt()
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            val parent = link_menu_layout.getParent() as View
            // Margins are computed against the menu's own parent, which is a different view from
            // the overlay field named parent.
            val margins = getMenuLocation(parent, anchorRect, link_menu_layout)
            params.setMarginEnd(margins[0])
            params.topMargin = margins[1]
            params.bottomMargin = margins[2]
            link_menu_layout.requestLayout()
            link_menu_layout.visibility = View.VISIBLE
            link_menu_layout.bringToFront()

        }
    }

    /**
     * Places the call tile above and to the right of the main selection box, and sets the call
     * icon and click listener. It returns at once if sheet or range is null. showLocationTile
     * relies on this and then swaps the icon.
     */
    protected fun showCallOption(sheet: Sheet?, range: Range<*>?, sheetLayout: ViewGroup) {
        if (sheet == null || range == null) return

        callView.callLayoutImageView.setImageResource(R.drawable.zs_ic_call)

        val callTileBg = callView.tileView
        callTileBg.setOnClickListener(callView.callLocationTileClickListener)

        val layoutParamsMainLayout : RelativeLayout.LayoutParams = callLayoutRootView.layoutParams as RelativeLayout.LayoutParams
        layoutParamsMainLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParamsMainLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT
        callLayoutRootView.layoutParams = layoutParamsMainLayout
        callLayoutRootView.requestLayout()
        callLayoutRootView.visibility = View.VISIBLE

        // Measuring with UNSPECIFIED specs gives the tile's natural size. That size is needed
        // before the margins can be computed.
        callLayoutRootView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        // rowHeaderHeight holds the measured width and colheaderwidth holds the measured height.
        // Only colheaderwidth is used below, to lift the tile by its own height.
        val rowHeaderHeight = callLayoutRootView.measuredWidth
        val colheaderwidth = callLayoutRootView.measuredHeight
        var ht : Float  = colheaderwidth.toFloat()

        val locationValues = getLocationValues(sheet,range);
        var tile_margin_top = gridViewPresenter.getRowLayoutWidth() + locationValues[1] - locationValues[2] + locationValues[3] - locationValues[5]
        var offsetTop = locationValues[4]

        var parentTop = toolbarView.getToolbarHeight() + gridViewPresenter.getColLayoutHeight()

        var toolbarHt: Int = toolbarView.appbarHeight
        var heightValue: Float = gridViewPresenter.getMainSelectionBox()!!.getmTop() // top
        // When the selection top is above the toolbar height: if the appbar height is 0, the
        // column layout height stands in for the selection top, and the toolbar height is used as
        // the offset. A negative appbar height is also replaced by the toolbar height.
        if (!(heightValue >= toolbarView.getToolbarHeight()))
        {
            if (toolbarHt == 0) {
                heightValue = gridViewPresenter.getColLayoutHeight().toFloat()
            }
            toolbarHt = toolbarView.getToolbarHeight()
        } else if (toolbarHt < 0) {
            toolbarHt = toolbarView.getToolbarHeight()
        }
        // Example: toolbar offset 100, column layout 40, selection top 300 and 20 dp = 40 px. Then
        // smtop = 440, finalSmTop = 400, and a tile 80 px tall gets top_margin 320.
        var smtop = toolbarHt.toFloat() + gridViewPresenter.getColLayoutHeight() + heightValue

        val finalSmTop: Int = (smtop - Util.dptopx(activity, 20)).toInt()
        var top_margin = finalSmTop - colheaderwidth

        // The left margin is the selection box's left plus its width plus 2 dp, so the tile starts
        // just past the box's right edge.
        var left_margin = gridViewPresenter.getMainSelectionBox()!!.getmLeft().toInt() + gridViewPresenter.getMainSelectionBox()!!.wt.toInt() + Util.dptopx(activity, 2).toInt()
        val workbook = viewModel.workbook
        val activeSheet = workbook.activeSheet

        val isRtl = activeSheet?.isRtl
        // For right-to-left sheets, the box's right edge is mirrored across the grid width minus
        // the row header width. The tile is then shifted 12 dp further.
        if (isRtl == true) {
            val hwidth = (gridViewLayout.gridWidth - gridViewLayout.rowHeaderWidth).toInt()

            left_margin = hwidth - gridViewLayout.mainSelectionBox!!.getmLeft()
                .toInt() - gridViewLayout.mainSelectionBox!!.wt.toInt()
            left_margin += Util.dptopx(activity, 12).toInt()
        }
        // These margins go onto the same params object already assigned to the view above, and the
        // width and height stay WRAP_CONTENT.
        layoutParamsMainLayout.setMargins(left_margin, top_margin, 0, 0)
    }

    /**
     * Returns eight zoom-scaled values in this order: top, left, cWidth, horiScroll, vertScroll,
     * hScroll, vScroll, rHeight. All of them come from the range's start row and column only.
     */
    fun getLocationValues(sheet: Sheet, range: Range<*>): FloatArray {

        val top: Float = GridUtils.multiplyFactor(sheet.getRowTop(range.startRow!!).toFloat(), sheet!!.zoom).toFloat()
        val left: Float = GridUtils.multiplyFactor(sheet.getColumnLeft(range.startCol!!).toFloat(), sheet.zoom).toFloat()
        val cWidth: Float = GridUtils.multiplyFactor(sheet.getColumnWidth(range.startCol!!).toFloat(), sheet.zoom).toFloat()
        val rHeight: Float = GridUtils.multiplyFactor(sheet.getRowHeight(range.startRow!!).toFloat(), sheet.zoom).toFloat()

        val isFrozenCol = sheet.freezeColumns > 0
        val isFrozenRow = sheet.freezeRows > 0

        val isColumnCellFrozen = range.startCol < sheet.freezeColumns
        val isRowCellFrozen = range.startRow < sheet.freezeRows

        // The minimum scroll is applied only to cells outside a frozen pane. When the sheet has
        // frozen columns but this cell is not among them, the grid's minimum horizontal scroll is
        // used; otherwise it is 0. Rows follow the same rule.
        val minHoriScroll: Float = (if (isFrozenCol && !isColumnCellFrozen) gridViewPresenter.getMinHorizontalScroll() else 0f)
        val horiScroll: Float = GridUtils.multiplyFactor(minHoriScroll, sheet!!.zoom).toFloat()

        val minVertScroll: Float = (if (isFrozenRow && !isRowCellFrozen) gridViewPresenter.getMinVerticalScroll() else 0f)
        val vertScroll: Float = GridUtils.multiplyFactor(minVertScroll, sheet.zoom).toFloat()

        // Frozen cells use the freeze scroll offsets and other cells use the normal ones. The
        // result is truncated to whole pixels by toInt before being stored as a float.
        val hScroll: Float = GridUtils.multiplyFactor(if (isColumnCellFrozen) sheet.viewportBoundaries.horizontalFreezeScroll else sheet.viewportBoundaries.horizontalScroll, sheet.zoom).toInt().toFloat()
        val vScroll: Float = GridUtils.multiplyFactor((if (isRowCellFrozen) sheet.viewportBoundaries.verticalFreezeScroll else sheet.viewportBoundaries.verticalScroll), sheet.zoom).toInt().toFloat()
        return floatArrayOf(top, left, cWidth,horiScroll,vertScroll,hScroll,vScroll, rHeight)
    }

     /**
      * Hides the tile by zeroing its size as well as setting GONE. showCallOption sets
      * WRAP_CONTENT again before showing it.
      */
     fun dismissCallOption() {
        ZSLogger.LOGD("HrefPopupView","dismissCallOption called")
        val callLayoutParams: RelativeLayout.LayoutParams = callLayoutRootView.layoutParams as RelativeLayout.LayoutParams
        callLayoutParams.width = 0
        callLayoutParams.height = 0
        callLayoutRootView.layoutParams = callLayoutParams
        callLayoutRootView.requestLayout()
        callLayoutRootView.visibility = View.GONE
    }

    protected fun isCallOptionShowing(): Boolean {
        return callLayoutRootView.visibility == View.VISIBLE
    }

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {

    }

    /**
     * Shows the tile through showCallOption, then keeps it only for ZIPCODE or ZIPCODE4 cells,
     * switching the icon to location. Any other type, or a missing cell, hides it again, and edit
     * mode hides it in every case.
     */
    private fun showLocationTile(sheet: Sheet?, range: Range<*>, sheetLayout: ViewGroup) {
        val cellType: CellContent.Type? = null
        val cellContent = if (sheet != null) sheet.getCellContent(range.startRow, range.startCol) else null

        if (!callLayoutRootView.isShown) callLayoutRootView.visibility = View.VISIBLE
        val activeCellContent =
            if (sheet != null) sheet.getCellContent(sheet.activeInfo!!.activeRow, sheet.activeInfo!!.activeCol) else null
        GridUtils.getCellFormatType(activeCellContent)
        showCallOption(sheet, range, sheetLayout)
        // cellType is null, so a cell without content compares null against the zip types and goes
        // to the else branch.
        if ((cellContent?.type ?: cellType) === CellContent.Type.ZIPCODE || (cellContent?.type ?: cellType) === CellContent.Type.ZIPCODE4) {
            callView.callLayoutImageView.setImageResource(R.drawable.zs_ic_location)
            val callTileBg = callView.tileView
            callTileBg.setOnClickListener(callView.callLocationTileClickListener)
        } else
        {
            callLayoutRootView.visibility = View.GONE
        }
        if (editMode.isVisible) callLayoutRootView.visibility = View.GONE
    }

    /**
     * Records whether Alt is held on key down; any other key action clears it. The method returns
     * false in every case.
     */
    override fun dispatchKeyEvent(keyEvent: KeyEvent?): Boolean {
         if (keyEvent != null) {
             isAltKeyPressed = if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                 keyEvent.isAltPressed
             } else false
         }
        return false
    }
}
