/*
 * Maintains the layer of embedded images, charts and buttons drawn over the spreadsheet grid. A
 * container view is split into one, two or four quadrants according to
 * olePresenterModel.freezedPane. Each image goes into every quadrant its cell range intersects,
 * and is cut into pieces when it spans more than one, while every chart goes into the single
 * quadrant returned by OleUtil.getLastQuadrant. Grid scroll callbacks feed syncOleScroll, which
 * turns viewport scroll values into per-quadrant offsets scaled by zoom. Taps are hit-tested in
 * onInterceptTouchEvent, and the selection is kept in lastClickedObject, mirrored into
 * gridMetaData. initViews must run before initializeImageHolders, and the first
 * initializeImageHolders call sets presenterInitialized, which gates resize handling.
 */
package com.zoho.sheet.android.reader.feature.ole

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.grid.helper.GridViewHelper
import com.zoho.sheet.android.reader.feature.ole.customview.OleView
import com.zoho.sheet.android.reader.feature.ole.customview.OleViewsContainer
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory
import javax.inject.Inject

/**
 * Constructor injection supplies the lifecycle owner and the model that holds freezedPane,
 * currentSheet, workbook and rid, which the rest of the class reads on every layout pass.
 */
@ReaderViewScope
open class OlePresenter @Inject constructor(owner: LifecycleOwner, val olePresenterModel: OlePresenterModel) : ZSBaseView<OlePresenterModel>(owner, olePresenterModel) {

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var gridMetaData: GridMetaDataImpl

    /**
     * Like rangeSelectorMode, editMode and multiSelectionMode, its isVisible flag makes
     * onInterceptTouchEvent skip hit-testing and return null.
     */
    @Inject
    lateinit var findMode : FindMode

    @Inject
    lateinit var multiSelectionMode: MultiSelectionMode

    /**
     * Host layout that receives oleViewsContainer as a child; its freezePaneWidth and
     * freezePaneHeight size the quadrants.
     */
    @BindView(resId = R.id.grid_view_layout)
    lateinit var gridViewLayout: GridViewLayout

    @BindView(resId = R.id.sheet_layout)
    lateinit var sheetLayout: ViewGroup

    @Inject
    lateinit var rangeSelectorMode : RangeSelectorMode

    @Inject
    lateinit var editMode: EditMode

    lateinit var context: Context
    /**
     * Filled in id order 0, 1, 2, 3 by initializeImageHolders, so a quadrant id can be used
     * directly as an index, as in quadrants[intersectingQuadrants[0]].
     */
    lateinit var quadrants: MutableList<Quadrant>
    /**
     * Single view that holds every quadrant view; it is cleared and refilled whenever the
     * quadrants are rebuilt.
     */
    lateinit var oleViewsContainer: OleViewsContainer

    /**
     * Notified after the quadrants have applied a delete, replace, button change or chart change,
     * and on single taps that select an object.
     */
    val oleEventListeners = arrayListOf<OleEventListener>()
    /**
     * Each listener's onInit runs at the end of every initializeImageHolders call, not only the
     * first.
     */
    val initListeners = arrayListOf<OleInitListener>()
    /**
     * Asked during onImageMovedOrResized whether the image was selected, then told which view now
     * shows the moved image.
     */
    val imageMovedOrResizedListeners = arrayListOf<OleImageMovedOrResizedListener>()
    val chartResizedOrMovedListeners = arrayListOf<OleChartResizedOrMovedListener>()
    val oleTouchListeners = arrayListOf<OleTouchListener>()

    /**
     * Names checked by onImageInserted: a listed name is removed and the existing views are
     * updated in place instead of new views being added.
     */
    var insertedimgs: MutableList<String>? = null
    /**
     * Stays false until the first initializeImageHolders completes; until then container size
     * changes are ignored and the freeze-pane snackbar may be shown.
     */
    var presenterInitialized = false
    /**
     * Reused by onScale to build its log line; it is emptied at the start of each call.
     */
    var buffer = StringBuffer()
    /**
     * The object currently selected on the overlay; every change is copied to
     * gridMetaData.lastClickedObject so both hold the same value.
     */
    var lastClickedObject: OleObject? = null


    init {
        // Counts constructions across instances through the companion TESTVAL, for the log line
        // only.
        TESTVAL++
        ZSLogger.LOGD("OlePresenter", " constructor called $TESTVAL")
    }

    /**
     * With javax.inject method injection this runs after field injection, so activity is available
     * here.
     */
    @Inject
    open fun initViews() {
        context = activity.applicationContext
        quadrants = arrayListOf()
        insertedimgs = arrayListOf()
        oleViewsContainer = OleViewsContainer(activity)
        // The addView call is posted to the layout's message queue, so it runs on a later pass;
        // layout params, z and ordering are applied to the container before it is attached.
        gridViewLayout.post {
            gridViewLayout.addView(oleViewsContainer)
        }
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        oleViewsContainer.layoutParams = layoutParams
        // The raised z and bringToFront keep the overlay drawn above the grid's other children.
        oleViewsContainer.z = 48f
        oleViewsContainer.bringToFront()

        oleViewsContainer.setContainerListener(object: OleViewsContainer.OleContainerListener() {
            override fun onSizeChanged(wid: Int, hei: Int, oldwid: Int, oldhei: Int) {
                super.onSizeChanged(wid, hei, oldwid, oldhei)
                // Resize events that arrive before the first initializeImageHolders are dropped,
                // since quadrant layout has not been computed yet.
                if (!presenterInitialized) {
                    return
                }
                ZSLogger.LOGD("OleViewsContainer", "onSizeChanged <-------- START -------->")
                // Every quadrant saves its children's positions before any quadrant restores them;
                // after that the quadrants are re-laid out for the new container size.
                for (quadrant in quadrants) {
                    quadrant.saveXYOfChildren()
                }
                for (quadrant in quadrants) {
                    quadrant.restoreXYOfChildren()
                }
                OleUtil.setQuadrantSizeAndPosition(gridViewLayout.freezePaneWidth, gridViewLayout.freezePaneHeight, olePresenterModel.freezedPane, oleViewsContainer, quadrants)
                ZSLogger.LOGD("OleViewsContainer", "onSizeChanged <-------- END -------->")
            }
        })
    }

    override fun init() {
        super.init()
    }

    @Inject
    fun attachOleScrollListener(gridViewManager: GridViewManager) {
        // The three scroll callbacks each resync the quadrant offsets from the current sheet's
        // viewport boundaries; the !! means that a missing sheet or missing boundaries throws.
        gridViewPresenter.addGridScrollListener(object: GridViewPresenter.GridViewPresenterCallbacks() {
            override fun scrollToSelectionBox() {
                syncOleScroll(olePresenterModel.currentSheet?.viewportBoundaries!!)
            }

            override fun scrollToSelectionBoxEnd() {
                syncOleScroll(olePresenterModel.currentSheet?.viewportBoundaries!!)
            }

            override fun scrollToCell() {
                syncOleScroll(olePresenterModel.currentSheet?.viewportBoundaries!!)
            }
        })
        gridViewManager.eventListener.add(object: GridViewManager.GridViewManagerEvent() {

            override fun updateSelectionEvent(range: Range<Any>?, sheetId: String?) {
                super.updateSelectionEvent(range, sheetId)
                // A null range means the grid selection was cleared, so the sheet's selected
                // object is cleared, any overlay selection is removed and the grid's selection box
                // is shown again.
                if (range == null) {
                    olePresenterModel.workbook.getSheet(sheetId)?.activeInfo?.selectedOleObject = null
                    removeCurrentSelectionIfAny()
                    gridViewPresenter.getMainSelectionBox()!!.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Rebuilds the whole overlay: clears old quadrants and views, recreates quadrants for the
     * current freeze mode, applies each quadrant's scroll offsets, then places images and charts.
     * Either list may be null, and that kind of object is then skipped.
     */
    fun initializeImageHolders(imglist: List<Image>?, chartlist: List<ChartData>?) {
        ZSLogger.LOGD("OlePresenter", "initializeImageHolders called ${imglist?.size}")
        quadrants.clear()
        oleViewsContainer.removeAllViews()
        oleViewsContainer.z = 48f
        oleViewsContainer.bringToFront()
        setContainerMargins()
        val freezePaneWidth = gridViewLayout.freezePaneWidth
        val freezePaneHeight = gridViewLayout.freezePaneHeight

        // freezedPane 1 gives four quadrants, 2 or 3 give two, and any other value gives one. From
        // syncOleScroll, in mode 1 quadrants 0 and 1 follow the frozen vertical scroll and
        // quadrants 0 and 2 the frozen horizontal scroll.
        when (olePresenterModel.freezedPane) {
            1 -> {
                quadrants.add(Quadrant(activity, 0))
                quadrants.add(Quadrant(activity, 1))
                quadrants.add(Quadrant(activity, 2))
                quadrants.add(Quadrant(activity, 3))

            }
            2, 3 -> {
                quadrants.add(Quadrant(activity, 0))
                quadrants.add(Quadrant(activity, 1))
            }
            else -> {
                quadrants.add(Quadrant(activity, 0))
            }
        }

        // Every quadrant shares the same model, grid layout, metadata and resource id.
        quadrants.forEach {
            it.viewModel = olePresenterModel
            it.gridViewLayout = gridViewLayout
            it.gridMetaData = gridMetaData
            it.resourceId = olePresenterModel.rid
        }

        // Sizes must be set before the quadrant views are added and scrolled below.
        OleUtil.setQuadrantSizeAndPosition(freezePaneWidth, freezePaneHeight, olePresenterModel.freezedPane, oleViewsContainer, quadrants)

        val arr = arrayOf(R.color.a1, R.color.a2, R.color.a3, R.color.a4)
        quadrants.forEach {
            val view = it.getView()
            oleViewsContainer.addView(view)
            // Index 0 holds the column offset and index 1 the row offset, already scaled by zoom.
            val scrolledCol: FloatArray = getScrolledValuesOfQuadrant(it.quadrantId)

            if (scrolledCol.isNotEmpty()) {
                it.measureScrollCol(scrolledCol[0])
                it.measureScrollRow(scrolledCol[1])
                it.doScroll()
            }
        }


        val sheet = olePresenterModel.currentSheet
        // An image whose range meets one quadrant is added whole and tagged with that quadrant id.
        // Otherwise splitImage returns one piece per intersecting quadrant, piece i goes to
        // quadrant intersectingQuadrants[i], and each new view is given the list of pieces added
        // so far.
        imglist?.forEach {
            // Both the sheet and the image range are forced non-null here, so a missing current
            // sheet or range throws.
            val anchorInfo = it.getRange(sheet!!)!!
            val intersectingQuadrants = OleUtil.getIntersectingQuadrants(
                    olePresenterModel.workbook,
                    sheet, anchorInfo, olePresenterModel.freezedPane)

            it.splitQuadrants = intersectingQuadrants
            if (intersectingQuadrants!!.size == 1) {
                it.setQuadrantId(intersectingQuadrants[0])
                quadrants[intersectingQuadrants[0]].addImage(it)
            } else {
                ZSLogger.LOGD(TAG, "initializeImageHolders no. of intersectingQuadrants ${intersectingQuadrants.size}")
                val images = OleUtil.splitImage(olePresenterModel.freezedPane, olePresenterModel.currentSheet!!, it, quadrants, *intersectingQuadrants)
                if (images != null) {
                    ZSLogger.LOGD(TAG, "initializeImageHolders ${images.size}")
                    val list: ArrayList<OleView> = ArrayList()
                    for (i in intersectingQuadrants.indices) {
                        val image = quadrants[intersectingQuadrants[i]].addImage(images[i])
                        list.add(image)
                        image.addNeighbors(list)
                    }
                } else {
                    // When splitting yields null, the image is left out of the overlay and only
                    // logged.
                    ZSLogger.LOGD(TAG, "initializeImageHolders SPLIT IMAGE NULL --> Image not added ${it.getName()}")
                }
            }

        }
        // Charts are not placed by their anchor: all of them go to the one quadrant chosen by
        // getLastQuadrant.
        chartlist?.iterator()?.let { iterator ->
            val lastQuadrant = OleUtil.getLastQuadrant(olePresenterModel.freezedPane, quadrants)
            iterator.forEach {
                lastQuadrant!!.addChart(it)
            }
        }
        // The freeze-pane notice about chart visibility is shown only on the first initialization
        // and only when panes are frozen.
        if (!presenterInitialized && olePresenterModel.freezedPane != 0) {
            ZSFactory.getSnackbar(gridViewPresenter.sheetLayout, context.resources.getString(R.string.charts_visibilty_in_freeze_pane_message), 0, null, Snackbar.LENGTH_LONG).show()
        }

        val activeSheet = olePresenterModel.workbook.activeSheet
        // A right-to-left sheet mirrors the whole overlay horizontally; the mirror is undone only
        // if it was applied earlier.
        if (activeSheet != null && activeSheet.isRtl) {
            oleViewsContainer.scaleX = -1F
        } else if (oleViewsContainer.scaleX == -1F) {
            oleViewsContainer.scaleX = 1F
        }

        // Set before the listeners run, so a listener already sees the presenter as initialized.
        presenterInitialized = true
        initListeners.forEach {
            it.onInit()
        }
    }

    /**
     * Forwards a column scroll to each listed quadrant. An id at or beyond quadrants.size is
     * ignored, so ids 1 and 3 with two quadrants update only quadrant 1. Nothing moves until
     * doScroll is called.
     */
    fun measureScrollCol(scrollx: Float, vararg ids: Int) {
        if (ids.isEmpty()) {
            Exception("Measure called but quadrant unspecified")
        }
        for (quad in ids) {
            if (quad < quadrants.size) quadrants[quad].measureScrollCol(scrollx)
        }
    }

    /**
     * Row counterpart of measureScrollCol, with the same rule for out-of-range ids.
     */
    fun measureScrollRow(scrolly: Float, vararg ids: Int) {
        if (ids.isEmpty()) {
            Exception("Measure called but quadrant unspecified")
        }
        for (quad in ids) {
            if (quad < quadrants.size) quadrants[quad].measureScrollRow(scrolly)
        }
    }

    /**
     * Applies the offsets last measured in each quadrant, so measureScrollCol and measureScrollRow
     * must come first.
     */
    fun doScroll() {
        ZSLogger.LOGD(TAG, "doScroll called ")
        val size = quadrants.size
        for (i in 0 until size) {
            quadrants[i].doScroll()
        }
    }

    /**
     * Does nothing when there is no current sheet; otherwise each quadrant handles the stop
     * against that sheet.
     */
    fun onScrollStopped() {
        quadrants.forEach {
            olePresenterModel.currentSheet?.let { it1 -> it.onScrollStopped(it1) }
        }
    }

    /**
     * Margins and quadrant bounds are recomputed before each quadrant rescales, so quadrants scale
     * inside their new bounds.
     */
    fun onScale(sheet: Sheet, scale: Float) {
        setContainerMargins()
        OleUtil.setQuadrantSizeAndPosition(gridViewLayout.freezePaneWidth, gridViewLayout.freezePaneHeight, olePresenterModel.freezedPane, oleViewsContainer, quadrants)
        buffer.setLength(0)
        buffer.append(" scale value ").append(scale.toString()).append(" quadrants : ")

        quadrants.forEach {
            it.onScale(sheet, scale)
            buffer.append(it.quadrantId).append(", ")
        }
        ZSLogger.LOGD(TAG, "onScale $buffer")
    }

    /**
     * Places a newly inserted image the same way initializeImageHolders does, except that a name
     * already listed in insertedimgs only refreshes the existing views.
     */
    fun onImageInserted(image: Image) {
        ZSLogger.LOGD(TAG, "onImageInserted inserted imgs contain name ${image.getName()}")
        // The name is removed once consumed, so a second insert with the same name takes the full
        // placement path.
        if (insertedimgs!!.contains(image.getName())) {
            val imageName = image.getName()
            insertedimgs!!.remove(imageName)
            quadrants.forEach {
                it.updateImageDetails(image)
            }
            return

        }
        ZSLogger.LOGD(TAG, "onImageInserted ${image.getName()}")
        val sheet = olePresenterModel.currentSheet
        // A missing current sheet or a null range throws here.
        val anchorInfo = image.getRange(sheet!!)!!
        val intersectingQuadrants = OleUtil.getIntersectingQuadrants(
                olePresenterModel.workbook,
                sheet, anchorInfo, olePresenterModel.freezedPane)
        image.splitQuadrants = intersectingQuadrants
        // Unlike initializeImageHolders, the single-quadrant path does not call setQuadrantId on
        // the image.
        if (intersectingQuadrants!!.size == 1) {
            quadrants[intersectingQuadrants[0]].addImage(image)
        } else {
            val images = OleUtil.splitImage(olePresenterModel.freezedPane, olePresenterModel.currentSheet!!, image, quadrants, *intersectingQuadrants)
            if (images != null) {
                val list: ArrayList<OleView> = ArrayList()
                for (i in intersectingQuadrants.indices) {
                    val oleView : OleView = quadrants[intersectingQuadrants[i]].addImage(images[i])
                    list.add(oleView)
                    oleView.addNeighbors(list)

                }
            } else {
                ZSLogger.LOGD(TAG, "onImageInserted SPLIT IMAGE NULL --> Image not added ${image.getName()}")
            }
        }
    }

    /**
     * Moves or resizes an image across quadrants. It compares the old and new intersecting
     * quadrants, reuses, moves or re-splits the views, loads views that have come into view,
     * restores selection, and then notifies listeners.
     */
    fun onImageMovedOrResized(from: Image, to: Image, resized: Boolean) {
        // A resize that leaves size and row and column offsets unchanged returns before any
        // listener or quadrant is touched.
        if (resized && from.height == to.height && from.width == to.width &&
                from.rowDiff == to.rowDiff && from.colDiff == to.colDiff) {
            return
        }
        ZSLogger.LOGD(TAG, "onImageMovedOrResized from quadrant id ${from.quadrantId} ")
        var wasSelected = false

        // wasSelected keeps the value returned by the last listener in the list.
        imageMovedOrResizedListeners.forEach {
            wasSelected = it.onImageMovedOrResized(from, to, resized)
        }

        ZSLogger.LOGD(TAG, "onImageMovedOrResized wasSelected : $wasSelected")

        val freezePane = olePresenterModel.freezedPane
        val sheet = olePresenterModel.currentSheet

        val oldRange = from.getRange(sheet!!)!!
        val oldIntersectingQuadrants = OleUtil.getIntersectingQuadrants(
                olePresenterModel.workbook,
                sheet, oldRange, freezePane)

        val newRange = to.getRange(sheet)!!
        val newIntersectingQuadrants = OleUtil.getIntersectingQuadrants(
                olePresenterModel.workbook,
                sheet, newRange, freezePane)
        to.splitQuadrants = newIntersectingQuadrants

        // When both old and new ranges sit in one quadrant, the view is updated in place if the
        // quadrant is the same; otherwise it is removed from the old quadrant and added to the new
        // one.
        if (oldIntersectingQuadrants!!.size == newIntersectingQuadrants!!.size && oldIntersectingQuadrants.size == 1) {
            ZSLogger.LOGD(TAG, "onImageMovedOrResized ${from.width} ${from.height} ${to.width} ${to.height}")
            to.setQuadrantId(to.splitQuadrants!![0])
            if (oldIntersectingQuadrants[0] == newIntersectingQuadrants[0]) {
                quadrants[oldIntersectingQuadrants[0]].onImageMovedOrResized(sheet, from, to, resized)
            } else {
                quadrants[oldIntersectingQuadrants[0]].removeImage(from.getSheetImageId())
                quadrants[newIntersectingQuadrants[0]].addImage(to)
            }
        } else {
            // Any other case removes every old piece by sheet image id, then either re-splits into
            // the new quadrants or adds the whole image to the one new quadrant.
            oldIntersectingQuadrants.forEach {
                quadrants[it].removeImage(from.getSheetImageId())
            }
            ZSLogger.LOGD(TAG, "onImageMovedOrResized splitting images ${newIntersectingQuadrants.size}")
            if (newIntersectingQuadrants.size > 1) {
                val images = OleUtil.splitImage(olePresenterModel.freezedPane, olePresenterModel.currentSheet!!, to, quadrants, *newIntersectingQuadrants)
                if (images != null) {
                    val list: ArrayList<OleView> = ArrayList()
                    for (i in newIntersectingQuadrants.indices) {
                        val oleView = quadrants[newIntersectingQuadrants[i]].addImage(images[i])
                        list.add(oleView)
                        oleView.addNeighbors(list)
                    }
                }
            } else {
                ZSLogger.LOGD(TAG, "onImageMovedOrResized adding image in ${newIntersectingQuadrants[0]} ${to.isSplit}")
                quadrants[newIntersectingQuadrants[0]].addImage(to)
            }
        }
        var oleView: OleView? = null
        // Each new quadrant's view is loaded only if it is not yet loaded and the image intersects
        // that quadrant's viewport range, so off-screen pieces stay unloaded.
        for (index in newIntersectingQuadrants.indices) {
            val quadrant = quadrants[newIntersectingQuadrants[index]]
            val view = quadrant.getViewforObject(to as OleObject)!!
            // After the loop oleView holds the view from the last new quadrant; it is what the
            // after-move listeners receive unless the selection block replaces it.
            oleView = view

            if (!view.isLoaded!!.value) {
                val viewportBoundaries = OleUtil.getViewportRange(olePresenterModel.workbook, sheet, olePresenterModel.freezedPane, newIntersectingQuadrants[index])!!
                val startRow = viewportBoundaries.getStartRow()
                val endRow = viewportBoundaries.getEndRow()
                val startCol = viewportBoundaries.getStartCol()
                val endCol = viewportBoundaries.getEndCol()
                if (OleUtil.isIntersects(olePresenterModel.currentSheet, to as OleObject?, startRow, startCol, endRow, endCol)) {
                    view.loadOleObject(false)
                }
            }
        }

        // If a listener reported the image as selected, every piece gets selection added unless it
        // is already focused.
        if (wasSelected) {
            val quadrantId = to.splitQuadrants
            if (quadrantId != null) {
                quadrantId.forEach {
                    oleView = quadrants[it].getViewforObject(to as OleObject)
                    if (!(oleView!!.focused)) oleView!!.addSelection()
                }
            }
        }


        imageMovedOrResizedListeners.forEach {
            it.afterImageMovedOrResized(to, oleView!!)
        }

        ZSLogger.LOGD(TAG, "onImageMovedOrResized called ${to.quadrantId} ${to.isSplit} ${to.splitQuadrants!![0]}")

    }


    /**
     * Deletion is sent to all quadrants because pieces of a split image can sit in several of
     * them.
     */
    fun onImageDeleted(imageId: Int) {
        ZSLogger.LOGD(TAG, "onImageDeleted $imageId")
        quadrants.forEach {
            it.removeImage(imageId)
        }
        oleEventListeners.forEach {
            it.onImageDeleted(imageId)
        }
    }

    fun onButtonDeleted(buttonId: String) {
        quadrants.forEach {
            it.removeButton(buttonId)
        }
        oleEventListeners.forEach {
            it.onButtonDeleted(buttonId)
        }
    }

    /**
     * Implemented as delete then insert, so placement of the new image follows onImageInserted,
     * including the insertedimgs check. The replace listeners run after the delete listeners have
     * already been told.
     */
    fun onImageReplaced(from: Image, to: Image) {
        ZSLogger.LOGD(TAG, "onImageReplaced called ${from.url}" + "to url = ${to.url}")
        onImageDeleted(from.getSheetImageId())
        onImageInserted(to)
        oleEventListeners.forEach {
            it.onImageReplaced(from, to)
        }
    }

    fun onButtonModified(button: Button) {
        quadrants.forEach {
            it.onButtonModified(button)
        }
        oleEventListeners.forEach {
            it.onButtonModified(button)
        }
    }

    /**
     * Like the other chart operations, this acts only on the quadrant from getLastQuadrant, which
     * is where initializeImageHolders put every chart; the !! throws if none is returned.
     */
    fun onChartInserted(sheetId: String?, data: ChartData?) {
        OleUtil.getLastQuadrant(olePresenterModel.freezedPane, quadrants)!!.addChart(data)
        oleEventListeners.forEach {
            it.onChartInserted(sheetId, data)
        }
    }

    /**
     * Chart listeners run before the quadrant repositions the chart, which is the reverse of the
     * image and delete handlers.
     */
    open fun onChartResizedOrMoved(sheetId: String?, data: ChartData, type: Boolean, isFromApp: Boolean) {
        chartResizedOrMovedListeners.forEach {
            it.onChartResizedOrMoved(sheetId, data, type, isFromApp)
        }
        val quadrant = OleUtil.getLastQuadrant(olePresenterModel.freezedPane, quadrants)
        quadrant!!.onChartResizeAndMove(data, type)
    }

    fun onChartDeleted(sheetId: String?, chartId: String) {
        OleUtil.getLastQuadrant(olePresenterModel.freezedPane, quadrants)!!.removeChart(chartId)
        oleEventListeners.forEach {
            it.onChartDeleted(sheetId, chartId)
        }
    }

    /**
     * The chart is first repositioned with type false, then its content is refreshed.
     */
    fun onChartModified(sheetId: String?, data: ChartData) {
        val lastQuadrant = OleUtil.getLastQuadrant(olePresenterModel.freezedPane, quadrants)!!
        lastQuadrant.onChartResizeAndMove(data, false)
        lastQuadrant.onChartModified(data)
        oleEventListeners.forEach {
            it.onChartModified(sheetId, data)
        }
    }

    fun onChartEdited(sheetId: String?, data: Array<String?>) {
        OleUtil.getLastQuadrant(olePresenterModel.freezedPane, quadrants)!!.onChartEdited(data)
        oleEventListeners.forEach {
            it.onChartEdited(sheetId, data)
        }
    }

    /**
     * Rebuilds the overlay for a new freeze layout. Split flags are reset so each image is split
     * again against the new quadrant bounds; with no current sheet the container is left empty.
     */
    fun onFreezePaneAction() {
        quadrants.clear()
        oleViewsContainer.removeAllViews()

        val sheet = olePresenterModel.currentSheet

        sheet?.let { sheet ->
            sheet.images?.forEach {
                it?.isSplit = false
            }
            initializeImageHolders(sheet.images, sheet.chartList)
        }
    }


    /**
     * Offsets the container past the row and column headers so overlay coordinates start at the
     * first cell. In right-to-left sheets the row-header width becomes the end margin and the
     * start margin is 0.
     */
    fun setContainerMargins() {
        val oleViewsContainerLayoutParams: RelativeLayout.LayoutParams = oleViewsContainer.layoutParams as RelativeLayout.LayoutParams
        oleViewsContainerLayoutParams.marginStart = gridMetaData.getRowHeaderWidth().toInt()
        val activeSheet = olePresenterModel.workbook.activeSheet
        if (activeSheet != null && activeSheet.isRtl) {
            oleViewsContainerLayoutParams.marginStart = 0
            oleViewsContainerLayoutParams.marginEnd = gridMetaData.getRowHeaderWidth().toInt()
        } else {
            oleViewsContainerLayoutParams.marginStart = gridMetaData.getRowHeaderWidth().toInt()
            oleViewsContainerLayoutParams.marginEnd = 0
        }
        oleViewsContainerLayoutParams.topMargin = gridMetaData.getColHeaderHeight().toInt()
        oleViewsContainer.layoutParams = oleViewsContainerLayoutParams
    }

    /**
     * Returns the object under a touch, or null. In edit, find, range-selector or multi-selection
     * mode nothing is hit-tested. Otherwise the old selection is cleared, header touches are
     * ignored, and the point is moved into container coordinates and then into the coordinates of
     * the first quadrant that strictly contains it.
     */
    fun onInterceptTouchEvent(cx: Float, cy: Float, singletapup: Boolean): OleObject? {
        var x = cx
        var y = cy
        var oleObject: OleObject? = null
        if (editMode.isVisible ||
                findMode.isVisible || rangeSelectorMode.isVisible || multiSelectionMode.isVisible) {
            ZSLogger.LOGD("OlePresenter", "onInterceptTouchEvent do nothing in edit mode returning null")
        } else {
            removeCurrentSelectionIfAny()

            if (cx < gridViewPresenter.getRowLayoutWidth() || cy < gridViewPresenter.getColLayoutHeight()) {
                // headers selected, do nothing
                gridViewPresenter.getMainSelectionBox()!!.visibility = View.VISIBLE
                ZSLogger.LOGD("OlePresenter", "onInterceptTouchEvent do nothing headers was selected returning null")
            } else {
                // For example, with a 40 px row header and a 30 px column header, a touch at (140,
                // 230) becomes (100, 200); a quadrant spanning x 0 to 300 and y 150 to 400 then
                // receives (100, 50).
                x -= gridMetaData.getRowHeaderWidth()
                y -= gridMetaData.getColHeaderHeight()

                var left: Float
                var top: Float
                var right: Float
                var bottom: Float

                for (quadrant in quadrants) {
                    val view = quadrant.getView()
                    left = view.x
                    top = view.y
                    right = left + view.measuredWidth
                    bottom = top + view.measuredHeight
                    // Strict comparisons mean a point exactly on a quadrant edge matches no
                    // quadrant, and the loop stops at the first quadrant that matches.
                    if (x > left && y > top && x < right && y < bottom) {
                        lastClickedObject = quadrant.dispatchTouchEvent(x - left, y - top)
                        gridMetaData.lastClickedObject = lastClickedObject
                        ZSLogger.LOGD(TAG, "onInterceptTouchEvent found quadrant $lastClickedObject ${quadrant.quadrantId} " +
                                "x = $x, y = $y, cs = $right, cy" + "$top, cs$right," + " ct$bottom")
                        break
                    }
                }

                // Called even when no quadrant was hit, so a miss shows the grid selection box
                // again and returns null.
                oleObject = addCurrentSelectionOnSingleTap(singletapup)
            }
        }

        // Touch listeners are told in every case; x and y are raw in the skipped modes and on
        // header touches, and container-relative otherwise.
        for (oleTouchListener in oleTouchListeners) {
            oleTouchListener.onInterceptTouchEvent(x, y, singletapup, oleObject)
        }

        return oleObject
    }

    /**
     * If a tap selected an object, every quadrant is asked to show the selection so all pieces of
     * a split image highlight. The grid selection box is hidden and the grid repainted; without a
     * selection the box is shown and null is returned.
     */
    fun addCurrentSelectionOnSingleTap(singletapup: Boolean): OleObject? {
        if (lastClickedObject != null) {
            quadrants.forEach {
                it.addSelection(lastClickedObject)
            }
            gridViewPresenter.getMainSelectionBox()!!.visibility = View.GONE
            gridViewPresenter.updateGridPaint()
            oleEventListeners.forEach {
                it.onSingleTap(singletapup, lastClickedObject)
            }
            return lastClickedObject

        }
        gridViewPresenter.getMainSelectionBox()!!.visibility = View.VISIBLE
        return null
    }

    /**
     * Clears the highlight in all quadrants and resets the selection in both places it is kept; it
     * does nothing when nothing is selected.
     */
    fun removeCurrentSelectionIfAny() {
        if (lastClickedObject != null) {
            quadrants.forEach {
                it.removeSelection(lastClickedObject)
            }
            lastClickedObject = null
            gridMetaData.lastClickedObject = lastClickedObject
        }
    }

    /**
     * When several quadrants hold pieces of the image, each piece is highlighted and the last
     * match sets lastClickedObject. With no match, the previous selection is returned unchanged.
     */
    fun setImageSelected(imageId: Int): OleObject? {
        quadrants.forEach {
            val imageHolder = it.findViewByImageId(imageId)
            if (imageHolder != null) {
                imageHolder.addSelection()
                lastClickedObject = imageHolder.getData()
                gridMetaData.lastClickedObject = lastClickedObject
            }
        }

        return lastClickedObject
    }

    /**
     * Chart counterpart of setImageSelected, with the same rule that the last match wins and an
     * unchanged value is returned when nothing matches.
     */
    fun setChartSelected(chartId: String): OleObject? {
        quadrants.forEach {
            val chartHolder = it.findViewByChartId(chartId)
            if (chartHolder != null) {
                chartHolder.addSelection()
                lastClickedObject = chartHolder.getData()
                gridMetaData.lastClickedObject = lastClickedObject
            }
        }

        return lastClickedObject
    }

    /**
     * Applies the same alpha to every quadrant; the companion holds 25 and 255 as the translucent
     * and opaque values.
     */
    fun toggleVisibleViewsTranslucency(alpha: Int) {
        ZSLogger.LOGD("OlePresenter", "toggle visible views : $alpha")
        quadrants.forEach {
            it.setTransparency(alpha)
        }
    }

    /**
     * Only the visibility of the grid's main selection box changes here, and it is set only when
     * it is not already visible.
     */
    fun toggleSelectionBoxOnOleDelete() {
        if (gridViewLayout.mainSelectionBox!!.visibility != View.VISIBLE) {
            gridViewLayout.mainSelectionBox!!.visibility = View.VISIBLE
        }
    }

    /**
     * Returns [column offset, row offset] for one quadrant, each passed through
     * GridUtils.multiplyFactor with the sheet zoom, or 1.2 when there is no sheet. Frozen
     * quadrants use the freeze scrolls, while scrolling quadrants use the main scroll minus the
     * minimum scroll. For example, horizontalScroll 500 with minimum 200 passes 300 to
     * multiplyFactor.
     */
    fun getScrolledValuesOfQuadrant(quadrant: Int): FloatArray {
        val sheet = olePresenterModel.currentSheet
        val freezeHorizontalScroll = sheet?.viewportBoundaries?.horizontalFreezeScroll ?: 0f
        val freezeVerticalScroll = sheet?.viewportBoundaries?.verticalFreezeScroll ?: 0f
        val horizontalScroll = sheet?.viewportBoundaries?.horizontalScroll ?: 0f
        val verticalScroll = sheet?.viewportBoundaries?.verticalScroll ?: 0f
        val zoom = sheet?.zoom ?: 1.2f

        lateinit var scrolledValues: FloatArray
        when (olePresenterModel.freezedPane) {

            1 -> {
                scrolledValues = FloatArray(2)
                when (quadrant) {
                    0 -> {
                        scrolledValues[0] = GridUtils.multiplyFactor(freezeHorizontalScroll, zoom)
                        scrolledValues[1] = GridUtils.multiplyFactor(freezeVerticalScroll, zoom)
                    }
                    1 -> {
                        scrolledValues[0] = GridUtils.multiplyFactor(horizontalScroll - gridViewPresenter.getMinHorizontalScroll(), zoom)
                        scrolledValues[1] = GridUtils.multiplyFactor(freezeVerticalScroll, zoom)
                    }
                    2 -> {
                        scrolledValues[0] = GridUtils.multiplyFactor(freezeHorizontalScroll, zoom)
                        scrolledValues[1] = GridUtils.multiplyFactor(verticalScroll - gridViewPresenter.getMinVerticalScroll(), zoom)
                    }
                    else -> {
                        scrolledValues[0] = GridUtils.multiplyFactor(horizontalScroll - gridViewPresenter.getMinHorizontalScroll(), zoom)
                        scrolledValues[1] = GridUtils.multiplyFactor(verticalScroll - gridViewPresenter.getMinVerticalScroll(), zoom)
                    }
                }
            }
            // Mode 2 freezes only rows: both quadrants share the horizontal scroll, and only
            // quadrant 0 uses the frozen vertical scroll.
            2 -> {
                scrolledValues = FloatArray(2)
                when (quadrant) {
                    0 -> {
                        scrolledValues[0] = GridUtils.multiplyFactor(horizontalScroll, zoom)
                        scrolledValues[1] = GridUtils.multiplyFactor(freezeVerticalScroll, zoom)
                    }
                    else -> {
                        scrolledValues[0] = GridUtils.multiplyFactor(horizontalScroll, zoom)
                        scrolledValues[1] = GridUtils.multiplyFactor(verticalScroll - gridViewPresenter.getMinVerticalScroll(), zoom)
                    }
                }
            }
            // Mode 3 freezes only columns: both quadrants share the vertical scroll, and only
            // quadrant 0 uses the frozen horizontal scroll.
            3 -> {
                scrolledValues = FloatArray(2)
                when (quadrant) {
                    0 -> {
                        scrolledValues[0] = GridUtils.multiplyFactor(freezeHorizontalScroll, zoom)
                        scrolledValues[1] = GridUtils.multiplyFactor(verticalScroll, zoom)
                    }
                    else -> {
                        // Here the minimum horizontal scroll comes from GridViewHelper for the
                        // current sheet, which throws if there is no current sheet, instead of
                        // from gridViewPresenter as in mode 1.
                        val minHorizontalScroll = GridViewHelper.getMinHorizontalScroll(olePresenterModel.currentSheet!!, gridMetaData)
                        scrolledValues[0] = GridUtils.multiplyFactor(horizontalScroll - minHorizontalScroll, zoom)
                        scrolledValues[1] = GridUtils.multiplyFactor(verticalScroll, zoom)
                    }
                }
            }
            else -> {
                scrolledValues = FloatArray(2)
                scrolledValues[0] = GridUtils.multiplyFactor(horizontalScroll, zoom)
                scrolledValues[1] = GridUtils.multiplyFactor(verticalScroll, zoom)
            }
        }
        return scrolledValues
    }

    /**
     * Measures row and column offsets for each quadrant from the given boundaries with the same
     * per-mode rules as getScrolledValuesOfQuadrant, then applies them all at once. In mode 1 the
     * pairs (0, 1) and (2, 3) share rows, and (0, 2) and (1, 3) share columns.
     */
    fun syncOleScroll(viewportBoundaries: ViewportBoundaries) {
        ZSLogger.LOGD("SheetDetails", "syncOleScroll olescroll synced ")
        when (olePresenterModel.freezedPane) {
            1 -> {
                val zoom = olePresenterModel.currentSheet?.zoom ?: 1.2f
                measureScrollRow(GridUtils.multiplyFactor(viewportBoundaries.verticalFreezeScroll, zoom), 0, 1)
                measureScrollRow(GridUtils.multiplyFactor(viewportBoundaries.verticalScroll - gridViewPresenter.getMinVerticalScroll(), zoom), 2, 3)
                measureScrollCol(GridUtils.multiplyFactor(viewportBoundaries.horizontalFreezeScroll, zoom), 0, 2)
                measureScrollCol(GridUtils.multiplyFactor(viewportBoundaries.horizontalScroll - gridViewPresenter.getMinHorizontalScroll(), zoom), 1, 3)
            }
            2 -> {
                val zoom = olePresenterModel.currentSheet?.zoom ?: 1.2f
                measureScrollRow(GridUtils.multiplyFactor(viewportBoundaries.verticalFreezeScroll, zoom), 0)
                measureScrollRow(GridUtils.multiplyFactor(viewportBoundaries.verticalScroll - gridViewPresenter.getMinVerticalScroll(), zoom), 1)
                measureScrollCol(GridUtils.multiplyFactor(viewportBoundaries.horizontalScroll, zoom), 0, 1)
            }
            3 -> {
                val zoom = olePresenterModel.currentSheet?.zoom ?: 1.2f
                measureScrollCol(GridUtils.multiplyFactor(viewportBoundaries.horizontalFreezeScroll, zoom), 0)
                measureScrollCol(GridUtils.multiplyFactor(viewportBoundaries.horizontalScroll - gridViewPresenter.getMinHorizontalScroll(), zoom), 1)
                measureScrollRow(GridUtils.multiplyFactor(viewportBoundaries.verticalScroll, zoom), 0, 1)
            }
            else -> {
                val zoom = olePresenterModel.currentSheet?.zoom ?: 1.2f
                measureScrollRow(GridUtils.multiplyFactor(viewportBoundaries.verticalScroll, zoom), 0)
                measureScrollCol(GridUtils.multiplyFactor(viewportBoundaries.horizontalScroll, zoom), 0)
            }
        }

        // A single doScroll after all measurements, so no quadrant moves with only one axis
        // updated.
        doScroll()
    }

    /**
     * Shows a dismissable snackbar that stays until dismissed, on the activity's main view; show
     * is skipped if that snackbar reports being shown or queued.
     */
    fun showOleObjectError() {
        val rootView = activity.findViewById<View>(R.id.activity_main)
        val snackbar = ZSFactory.getSnackbar(rootView, R.string.Spreadsheet_IsContainsChartImageButton,
                R.string.dismiss_label, View.OnClickListener { }, Snackbar.LENGTH_INDEFINITE)
        if (!snackbar.isShownOrQueued) {
            snackbar.show()
        }
    }

    /**
     * Model property changes are ignored; the overlay is driven by the explicit event methods
     * above.
     */
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {}

    companion object {
        const val SELECTED_VIEW_CONTAINER = "SELECTED_VIEW_CONTAINER"
        const val OLE_COPY_VIEW = "OLE_COPY"
        const val OLE_VIEW_DRAG_LABEL = "dragging_ole_view"
        val TAG: String = OlePresenter::class.java.simpleName
        const val OLE_TRANSLUCENT_VALUE = 25
        const val OLE_OPAQUE_VALUE = 255
        const val CHARTS_ACTION = 3
        var TESTVAL = 0
    }

}
