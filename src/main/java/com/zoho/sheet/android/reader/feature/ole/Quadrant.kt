/*
 * Manages one quadrant (picked by quadrantId) of the sheet's object layer: a FrameLayout container
 * holding one OleView per image, button or chart, with visibleviews tracking the same views. The
 * add methods build an OleView, give it the shared viewModel, gridViewLayout and gridMetaData,
 * size and place it through OleUtil, and load its content when it overlaps the quadrant's viewport
 * range. Scrolling takes two steps: measureScrollCol/measureScrollRow store offsets and doScroll
 * applies them. onScrollStopped and onScale load every object inside a padded viewport. Update,
 * remove and touch methods find views by image id, button id or chart id, and lastTouchedView is
 * cleared when its object is removed.
 */
package com.zoho.sheet.android.reader.feature.ole

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartDataImpl
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.ole.customview.OleView
import com.zoho.sheet.android.reader.feature.ole.customview.SplitImageView
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * quadrantId is stamped on every object added here and is passed to OleUtil to choose this
 * quadrant's viewport range and selection background.
 */
class Quadrant(var activity : Activity, var quadrantId:Int) {

    /**
     * Holds the same OleViews that are added to container, in the same order. Each remove method
     * drops a view from both, so the two stay in step. dispatchTouchEvent walks container's
     * children, while every other lookup walks this list.
     */
    var visibleviews : MutableList<OleView>  = ArrayList()
    /**
     * gridViewLayout, gridMetaData, viewModel and resourceId are lateinit. They must be assigned
     * before addImage or addChart runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var gridViewLayout: GridViewLayout
    var sheetId : String? = null
    var appcontext : Context
    lateinit var gridMetaData: GridMetaDataImpl
    /**
     * Set by dispatchTouchEvent to the view hit by the last touch, or null on a miss. removeImage,
     * removeButton and removeChart clear it when its object is removed.
     */
    var lastTouchedView : OleView? = null
    lateinit var viewModel : OlePresenterModel
    lateinit var resourceId : StringBuffer

    var x : FloatArray? = null
    var y : FloatArray? = null

    @BindView(resId = R.id.sheet_layout)
    lateinit var sheetLayout : View
    /**
     * Content scroll offsets in pixels. The measure methods never let them go below zero, and
     * doScroll pushes them into the container.
     */
    var scrollx = 0.0f
    var scrolly = 0.0f
    var container : FrameLayout

    /**
     * The container fills its parent until setDimensions gives it a fixed size. Overscroll effects
     * are turned off so the object layer does not bounce separately from the grid.
     */
    init {
        appcontext = activity.applicationContext
        container = FrameLayout(activity.applicationContext)
        var params =  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        container.layoutParams = params
        container.overScrollMode = View.OVER_SCROLL_NEVER
    }
    companion object {
        val TAG = OlePresenter.TAG+" "+Quadrant::class.java.simpleName
    }
    /**
     * Float sizes are truncated, not rounded, so 300.9 becomes 300. requestLayout is posted to the
     * container's queue, so the new size takes effect on a later layout pass rather than during
     * the current call.
     */
    fun setDimensions(width : Float, height : Float) {
        container.layoutParams.width = width.toInt()
        container.layoutParams.height = height.toInt()
        container.post { container.requestLayout() }
    }

    fun saveXYOfChildren() {
        for (i  in 0 until visibleviews.size) {
            ZSLogger.LOGD(TAG, "saveXYOfChildren " + scrollx + " " + scrolly)
        }
    }

    fun restoreXYOfChildren() {
        for (i  in 0 until visibleviews.size) {
        }
    }

    /**
     * Moves the whole container inside its parent. This is separate from doScroll, which shifts
     * the content inside the container.
     */
    fun setPosition(x : Float, y: Float) {
        container.x = x
        container.y = y
    }

    fun getView() : View {
        return container
    }

    /**
     * image must not be null, because image!! on the first line throws. The view is attached and
     * recorded before it is sized and placed.
     */
    fun addImage(image: Image?) : OleView{
        ZSLogger.LOGD(TAG, "addImage IMAGE ADDED "+image!!.name);
        var view = OleView(activity.applicationContext)
        view.viewModel = viewModel
        view.gridViewLayout = gridViewLayout
        view.gridMetaData = gridMetaData
        container.addView(view)
        visibleviews.add(view)
        // Records on the model which quadrant owns this image.
        image.setQuadrantId(quadrantId)
        view.setSelectionFrame(OleUtil.getSelectionBackground(activity, viewModel.freezedPane, viewModel.currentSheet!!, quadrantId, image))
        ZSLogger.LOGD(TAG, "run setting ole view layout params "+quadrantId.toString())
        val sheet = viewModel.currentSheet
        OleUtil.setObjectSizeAndPosition(sheet!!, view, image)
        // Uses the unpadded viewport range, so only images visible right now get a load callback.
        // Throws if OleUtil returns no range.
        var range: Range<*> = OleUtil.getViewportRange(viewModel.workbook, sheet, viewModel.freezedPane, quadrantId)!!
        val sr = range.startRow
        val sc = range.startCol
        val er = range.endRow
        val ec = range.endCol
        ZSLogger.LOGD(TAG, "addImage " + range.startRow+" "+range.startCol+" "+range.endRow+" "+range.endCol+" "+quadrantId)
        var callback : OleView.ImageViewStateCallback? = null
        ZSLogger.LOGD("Quadrant", "addImage isIntersects viewport " + sr + " " + sc + " " + image.getRange(sheet))
        // When the image overlaps the viewport, a callback is made that calls loadOleObject(false)
        // once the view reports its image view was added. Otherwise the callback stays null and
        // loading waits for onScrollStopped or onScale.
        if(OleUtil.isIntersects(sheet, image, sr, sc, er, ec)) {
            ZSLogger.LOGD("Quadrant", "addImage intersects viewport ")
            callback = object : OleView.ImageViewStateCallback {
                override fun onImageViewAdded(
                    parent: OleView,
                    imageView: SplitImageView?,
                    imageInfo: Image?
                ) {
                    val quadId = quadrantId
                    ZSLogger.LOGD(
                        "Quadrant",
                        "stateCallback loading image " + quadId + " " + image!!.name + " " + parent.layoutParams.width + " " + parent.layoutParams.height
                    )
                    parent.loadOleObject(false)
                }
            }
        }

        // If the model already holds a bitmap, it goes straight to initializeData. Otherwise the
        // overload without a bitmap is used.
        val bitmap = image.imageResource
        val rtl = if(sheet.isRtl) true else false
        if(bitmap == null) {
            ZSLogger.LOGD(TAG+" "+quadrantId, "addImage bitmap null")
            view.initializeData(resourceId, image, quadrantId, callback, rtl)
        } else {
            ZSLogger.LOGD(TAG+" "+quadrantId, "addImage bitmap present")
            view.initializeData(resourceId, bitmap, image, quadrantId, callback, rtl)
        }
        return view;
    }

    fun requestLayout() {
        container.requestLayout()
    }

    /**
     * Negative input is clamped, so -12.5 is stored as 0.0 and 40.0 stays 40.0. Nothing moves
     * until doScroll runs.
     */
    fun measureScrollCol(scrollx : Float) {
        this.scrollx = if(scrollx<0) 0.0f else scrollx
    }

    fun measureScrollRow(scrolly : Float) {
        this.scrolly = if(scrolly<0) 0.0f else scrolly
    }

    /**
     * Offsets are truncated to whole pixels, so 40.7 scrolls to 40. scrollTo moves the content but
     * leaves each child's x and y alone, which is why dispatchTouchEvent adds scrollX and scrollY
     * to the touch point.
     */
    fun doScroll() {
        ZSLogger.LOGD(TAG, quadrantId.toString()+" doScroll "+scrollx+" "+scrolly)
        container.scrollTo(scrollx.toInt(), scrolly.toInt())
    }

    /**
     * Widens the viewport by its own span on each side before loading. For example, a start row of
     * 30 with rowSpan 20 gives sr 10, and a start row of 5 gives 0. The end clamps to
     * maxPermittedRows - 1 when range.endRow plus the pad reaches the limit. Otherwise it is
     * sheet.viewportBoundaries.endRow plus the pad. Columns work the same way.
     */
    fun onScrollStopped(sheet : Sheet) {
        ZSLogger.LOGD("Quadrant", "onScrollStopped called")
        var range: Range<*> = OleUtil.getViewportRange(viewModel.workbook, sheet, viewModel.freezedPane, quadrantId)!!
        val padRowSpan : Int = range.rowSpan
        val padColSpan : Int = range.colSpan
        var sr = if(range.startRow - padRowSpan < 0) 0 else (range.startRow - padRowSpan)
        var sc = if(range.startCol - padColSpan < 0) 0 else (range.startCol - padColSpan)
        var er = if(range.endRow+padRowSpan >= viewModel.workbook.maxPermittedRows) (viewModel.workbook.maxPermittedRows - 1) else (sheet.viewportBoundaries.endRow +padRowSpan)
        var ec = if(range.endCol+padColSpan >= viewModel.workbook.maxPermittedCols) (viewModel.workbook.maxPermittedCols - 1) else (sheet.viewportBoundaries.endCol+padColSpan)

        for(oleView in visibleviews) {
            // Images are tested with imageDetails and every other view with chartData.
            val imageInfo = if(oleView.isImage) oleView.imageDetails else oleView.chartData
            if(OleUtil.isIntersects(viewModel.currentSheet, imageInfo, sr, sc, er, ec)) {
                oleView.loadOleObject(false)
            }
        }
    }

    /**
     * For each view, this recomputes size from zoomvalue and position from the sheet. It loads the
     * view if it lies in the same padded range onScrollStopped builds, and rescales charts through
     * zoomChart.
     */
    fun onScale(sheet : Sheet, zoomvalue : Float) {
        var range: Range<*> = OleUtil.getViewportRange(viewModel.workbook, sheet, viewModel.freezedPane, quadrantId)!!
        val padRowSpan : Int = range.rowSpan
        val padColSpan : Int = range.colSpan
        var sr = if(range.startRow - padRowSpan < 0) 0 else (range.startRow - padRowSpan)
        var sc = if(range.startCol - padColSpan < 0) 0 else (range.startCol - padColSpan)
        var er = if(range.endRow+padRowSpan >= viewModel.workbook.maxPermittedRows) (viewModel.workbook.maxPermittedRows - 1) else (sheet.viewportBoundaries.endRow +padRowSpan)
        var ec = if(range.endCol+padColSpan >= viewModel.workbook.maxPermittedCols) (viewModel.workbook.maxPermittedCols - 1) else (sheet.viewportBoundaries.endCol+padColSpan)

        for(oleView in visibleviews) {
            val image = oleView.getData()
            // Throws if OleUtil returns no size for the object. Likewise,
            // getObjectRelativePosition throws below if it returns no position.
            val dim = OleUtil.getObjectRelativeSize(zoomvalue, image)!!
            oleView.setDimensions(dim.get(0), dim.get(1), OleView.selectionHandleDiameter);
            val relCoord = OleUtil.getObjectRelativePosition(sheet, image)!!
            oleView.x = relCoord.get(0)
            oleView.y = relCoord.get(1)
            if(OleUtil.isIntersects(viewModel.currentSheet, image, sr, sc, er, ec)) {
                oleView.loadOleObject(false)
            }

            if(oleView.isChart) {
                val chartId = oleView.chartData!!.chartId!!
                oleView.zoomChart(chartId, zoomvalue)
            }
        }
        // Runs after every child is repositioned so the container's offset matches the new layout.
        doScroll()
    }

    /**
     * Removes every image view with this sheetImageId, not only the first. The iterator's remove
     * avoids a ConcurrentModificationException while looping.
     */
    fun removeImage(imageId : Int) {
        ZSLogger.LOGD(TAG, quadrantId.toString()+" removeImage "+imageId)
        val iter = visibleviews.iterator()
        while(iter.hasNext()) {
            val oleView = iter.next()
            if(oleView.isImage) {
                val image = oleView.imageDetails!!
                if(image.sheetImageId == imageId) {
                    container.removeView(oleView)
                    iter.remove()
                }
            }
        }
        // If lastTouchedView shows the removed image, it is cleared so later code does not act on
        // a detached view. Its getData()!! throws if that view has no data.
        if(lastTouchedView!=null) {
            if(lastTouchedView!!.getData()!!.type == OleObject.TYPE_IMAGE) {
                val image = lastTouchedView!!.getData() as Image
                if(image.sheetImageId == imageId) {
                    lastTouchedView = null
                }
            }
        }
    }

    /**
     * Only views whose visibility is not VISIBLE (INVISIBLE or GONE) are removed. For example, two
     * views with id 7, one visible and one gone, return 1 and leave the visible one.
     * lastTouchedView is not changed here.
     */
    fun removeImageIfNotVisible(imageId : Int) : Int {
        ZSLogger.LOGD(TAG, quadrantId.toString()+" removeImage "+imageId)
        val iter = visibleviews.iterator()
        var count = 0
        while(iter.hasNext()) {
            val oleView = iter.next()
            if(oleView.isImage) {
                val image = oleView.imageDetails!!
                if(image.sheetImageId == imageId && oleView.visibility != View.VISIBLE) {
                    container.removeView(oleView)
                    iter.remove()
                    count++
                }
            }
        }
        return count
    }

    /**
     * Removes every button view whose buttonId matches, then clears lastTouchedView if its data
     * has type 2 and the same buttonId.
     */
    fun removeButton(buttonId : String) {
        ZSLogger.LOGD(TAG, quadrantId.toString()+" removeButton "+buttonId)
        val iter = visibleviews.iterator()
        while(iter.hasNext()) {
            val oleView = iter.next()
            if(oleView.isButton) {
                val image = oleView.imageDetails
                if((image as Button).buttonId == buttonId) {
                    container.removeView(oleView)
                    iter.remove()
                }
            }
        }
        if(lastTouchedView!=null) {
            if(lastTouchedView!!.getData()!!.type == 2) {
                val image = lastTouchedView!!.getData() as Button
                if(image.buttonId == buttonId) {
                    lastTouchedView = null
                }
            }
        }

    }

    /**
     * Only the first view with the target sheetImageId is updated, because the loop breaks. Views
     * without imageDetails are skipped.
     */
    fun onImageMovedOrResized(sheet : Sheet, from: Image?, to : Image, resized : Boolean) {
        for(oleView in visibleviews) {
            if(oleView.imageDetails == null) {
                continue
            }
            val image = oleView?.imageDetails!!
            if(image.sheetImageId == to.sheetImageId) {
                ZSLogger.LOGD(TAG, "onImageMovedOrResized before resize " + oleView.x + " " + oleView.y)
                ZSLogger.LOGD(TAG, "onImageMovedOrResized rowDiff " + to.rowDiff)
                oleView.updateImageDetails(to)
                OleUtil.setObjectSizeAndPosition(sheet, oleView, oleView.imageDetails)
                ZSLogger.LOGD(TAG, "onImageMovedOrResized after resize " + oleView.x + " " + oleView.y)
                oleView.requestLayout()
                // bringToFront moves the view to the end of the container's child list.
                // dispatchTouchEvent lets later children win ties on z, so a moved image takes
                // precedence in touch hits.
                oleView.bringToFront()
                break;
            }
        }
    }

    /**
     * Clears the selection on every existing view first. The chart view is set up before the view
     * is attached. Unlike addImage, data is initialised before the selection frame is built.
     */
    fun addChart(changedata : ChartData?) {
        for(child in visibleviews) {
            child.removeSelection()
        }

        var view = OleView(activity.applicationContext)
        view.viewModel = viewModel
        view.gridViewLayout = gridViewLayout
        view.gridMetaData = gridMetaData
        view.setupChartView(activity)
        container.addView(view)
        visibleviews.add(view)
        val sheet = viewModel.currentSheet
        // rtl falls back to false when there is no current sheet, but sheet!! a few lines down
        // still needs a sheet.
        val rtl = if(sheet != null && sheet.isRtl) true else false
        view.initializeData(resourceId, changedata, quadrantId, rtl)
        view.setSelectionFrame(OleUtil.getSelectionBackground(activity, viewModel.freezedPane, viewModel.currentSheet!!, quadrantId, changedata))
        OleUtil.setObjectSizeAndPosition(sheet!!, view, changedata)
        var range: Range<*> = OleUtil.getViewportRange(viewModel.workbook, sheet, viewModel.freezedPane, quadrantId)!!
        val sr = range.startRow
        val sc = range.startCol
        val er = range.endRow
        val ec = range.endCol
        ZSLogger.LOGD(TAG, "addChart " + range.startRow+" "+range.startCol+" "+range.endRow+" "+range.endCol+" "+quadrantId)
        // No callback is used for charts. A chart overlapping the unpadded viewport loads at once,
        // and the rest wait for onScrollStopped or onScale.
        if(OleUtil.isIntersects(viewModel.currentSheet, changedata, sr, sc, er, ec)) {
            view.loadOleObject(false)
        }
    }

    /**
     * Acts on the first chart view with a matching chartId. If that view's object is not loaded
     * yet, it is skipped and keeps its old geometry.
     */
    fun onChartResizeAndMove(data : ChartData, resized : Boolean) {
        val sheet = viewModel.currentSheet
        for(oleView in visibleviews) {
            if(!oleView.isChart) {
                continue
            }
            val chartData = oleView.chartData!!
            if(chartData.chartId == data.chartId) {
                if(!oleView.isOleObjectLoaded()) continue
                ZSLogger.LOGD(TAG, "onChartResizeAndMove " + oleView.measuredWidth+" "+oleView.measuredHeight)
                oleView.updateChartData(data)
                OleUtil.setObjectSizeAndPosition(sheet!!, oleView, data)
                ZSLogger.LOGD(TAG, "onChartResizeAndMove " + oleView.measuredWidth+" "+oleView.measuredHeight+" "+resized)
                // A resize calls resizeChart and a plain move calls moveChart. Either way the
                // chart is reloaded, laid out again and raised to the top of the child order.
                if(resized) {
                    oleView.resizeChart(data.chartId!!)
                } else {
                    oleView.moveChart(data.chartId!!)
                }
                oleView.loadOleObject(false)
                oleView.requestLayout()
                oleView.bringToFront()
                break
            }
        }
    }

    /**
     * Removes every chart view with this id and clears lastTouchedView if it held the same chart.
     */
    fun removeChart(chartId : String) {
        ZSLogger.LOGD(TAG, "removeChart " + chartId)
        val iter = visibleviews.iterator()
        while(iter.hasNext()) {
            val oleView = iter.next()
            if(oleView.isChart) {
                val chartData = oleView.chartData!!
                if(chartData.chartId == chartId) {
                    container.removeView(oleView)
                    iter.remove()
                }
            }
        }
        if(lastTouchedView!=null) {
            if(lastTouchedView!!.getData()!!.type == OleObject.TYPE_CHART) {
                val image = lastTouchedView!!.getData() as ChartData
                if(image.chartId == chartId) {
                    lastTouchedView = null
                }
            }
        }
    }

    /**
     * Updates every matching chart view, since the loop does not break. A full loadChart happens
     * only while a current sheet exists.
     */
    fun onChartModified(data : ChartData) {
        for(oleView in visibleviews) {
            if(oleView.isChart) {
                if(oleView.chartData!!.chartId == data.chartId) {
                    oleView.updateChartData(data)
                    val sheet = viewModel.currentSheet
                    if(sheet != null) {
                        oleView.loadChart(sheet)
                    }
                }
            }
        }
    }

    // Values handed to the chart script are passed as quoted JavaScript string literals
    fun onChartEdited(data: Array<String?>) {
        // data[0] holds a numeric action code as a string and data[1] the chart id. Non-chart
        // views and charts without an id are skipped. A non-numeric code makes toInt throw
        // NumberFormatException, which the JSONException handler does not catch.
        for(oleView in visibleviews) {
            if(oleView != null) {
                if(oleView.isChart) {
                    if (oleView.chartData?.chartId != null) {
                        if (oleView.chartData!!.chartId == data[1].toString()) {
                            try {
                                val chartDataObject =  ChartDataImpl()
                                // Fetches the sheet's current version of the chart through
                                // getChartData, which returns null when there is no sheet or no
                                // chart with this id.
                                val chartData = getChartData(data[1].toString());
                                oleView.updateChartData(chartData)
                                // Animation is switched off before the script call, so the partial
                                // update is applied without animating.
                                oleView.changeAnimation(false)
                                // Most codes send one JSON fragment of the refreshed chart data to
                                // a ZSChart.Action function. Some codes, and any code without its
                                // own branch, reload the chart in full through loadChart.
                                when (data[0]!!.toInt()) {
                                    101 -> {
                                        // JSONObject.quote turns the value into a quoted, escaped
                                        // JavaScript string literal. A null value from ?. becomes
                                        // the text "null" before quoting, so the script receives
                                        // the string "null".
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.ChangeLegend(" + JSONObject.quote((oleView.chartData as ChartData).chartData?.getString(
                                                "legendPos"
                                            ).toString()) + ")"
                                        )
                                    }
                                    102 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.ChangeDataLabels(" + JSONObject.quote((oleView.chartData as ChartData).chartData?.getString(
                                                "lf"
                                            ).toString()) + ")"
                                        )
                                    }
                                    103 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.updateMajorGridLines(" + JSONObject.quote((oleView.chartData as ChartData).yaxis.toString()) + ")"
                                        )
                                    }
                                    104 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.updateMinorGridLines(" + JSONObject.quote((oleView.chartData as ChartData).yaxis.toString()) + ")"
                                        )
                                    }
                                    105 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.ChangeAnimation(" + JSONObject.quote((oleView.chartData as ChartData).animation?.getJSONObject(
                                                "series"
                                            )?.getBoolean(
                                                "animation"
                                            ).toString()) + ")"
                                        )
                                    }
                                    106 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.updateTooltipObj(" + JSONObject.quote((oleView.chartData as ChartData).tooltip.toString()) + ")"
                                        )
                                    }
                                    // These codes change more than one fragment can carry, so the
                                    // whole chart is reloaded. Nothing happens when there is no
                                    // current sheet.
                                    107, 112, 137, 138, 148, 151, 152, 153, 161, 162, 167, 169, 171, 172, 173, 174, 175 -> {
                                        val sheet = viewModel.currentSheet
                                        if(sheet != null) {
                                            oleView.loadChart(sheet)
                                        }
                                    }
                                    108, 109, 114, 157, 199 -> {
                                        oleView.chartView!!.loadUrl("javascript:ZSChart.Action.updateChartObject(" + JSONObject.quote((oleView.chartData as ChartData).chartStyle.toString()) + ")")
                                    }
                                    115 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.setXTitle(" + JSONObject.quote((oleView.chartData as ChartData).xaxis?.getJSONObject(
                                                "title"
                                            )?.getString(
                                                "text"
                                            ).toString()) + ")"
                                        )
                                    }
                                    // quote escapes the serialised object, so an axis of {"a":1}
                                    // reaches the script as the string "{\"a\":1}", which the
                                    // script side must parse.
                                    116, 118, 124, 126, 130, 131, 132, 134, 135, 136, 140, 149, 150, 192, 193, 194 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.updateYAxis(" + JSONObject.quote((oleView.chartData as ChartData).yaxis.toString()) + ")"
                                        )
                                    }
                                    117, 127, 129, 139, 158 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.updateXAxis(" + JSONObject.quote((oleView.chartData as ChartData).xaxis.toString()) + ")"
                                        )
                                    }
                                    119 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.updateTitleStyle(" + JSONObject.quote((oleView.chartData as ChartData).title.toString()) + ")"
                                        )
                                    }
                                    120 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.updateSubtitleStyle(" + JSONObject.quote((oleView.chartData as ChartData).subtitle.toString()) + ")"
                                        )
                                    }
                                    122 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.setTitle(" + JSONObject.quote((oleView.chartData as ChartData).title?.getString(
                                                "text"
                                            ).toString()) + ")"
                                        )
                                    }
                                    123 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.setSubTitle(" + JSONObject.quote((oleView.chartData as ChartData).subtitle?.getString(
                                                "text"
                                            ).toString()) + ")"
                                        )
                                    }
                                    125 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.updateLegend(" + JSONObject.quote((oleView.chartData as ChartData).legend.toString()) + ")"
                                        )
                                    }
                                    141, 142, 143, 144, 146 -> {
                                        // getAxisType picks the target: true sends the y axis to
                                        // updateYAxis, and false sends the x axis to updateXAxis.
                                        if ((oleView.chartData as ChartData).getAxisType()) {
                                            oleView.chartView!!.loadUrl(
                                                "javascript:ZSChart.Action.updateYAxis(" + JSONObject.quote((oleView.chartData as ChartData).yaxis.toString()) + ")"
                                            )
                                        } else {
                                            oleView.chartView!!.loadUrl(
                                                "javascript:ZSChart.Action.updateXAxis(" + JSONObject.quote((oleView.chartData as ChartData).xaxis.toString()) + ")"
                                            )
                                        }
                                    }
                                    147 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.updateSeries(" + JSONObject.quote((oleView.chartData as ChartData).animation.toString()) + ")"
                                        )
                                    }
                                    155 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.updateInvertedObj(" + JSONObject.quote((oleView.chartData as ChartData).chartStyle.toString()) + ")"
                                        )
                                    }
                                    156 -> {
                                        // getString throws JSONException if the style has no
                                        // "type" key, and the catch below then falls back to a
                                        // full reload.
                                        val chartType = oleView.chartData!!.chartStyle?.getString("type")
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.updateSpline(" + JSONObject.quote(chartType.toString()) + "," + JSONObject.quote((oleView.chartData as ChartData).animation.toString()) + ")"
                                        )
                                    }
                                    160, 176 -> {
                                        // chartOptions!! throws if there are no options. A missing
                                        // "plotOptions" key throws JSONException, which leads to a
                                        // full reload.
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.updateSortingOptions(" + JSONObject.quote((oleView.chartData as ChartData).chartOptions!!.get("plotOptions").toString()) + ")"
                                        )
                                    }
                                    163, 164, 165, 166, 168 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.updateChartCaption(" + JSONObject.quote((oleView.chartData as ChartData).caption.toString()) + ")"
                                        )
                                    }
                                    170 -> {
                                        val pos = oleView.chartData!!.dPosition
                                        oleView.chartView!!.loadUrl("javascript:ZSChart.Action.updateDataLabelsPosition(" + JSONObject.quote(pos.toString()) + ")")
                                    }
                                    197 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.setTitleAlignment(" + JSONObject.quote((oleView.chartData as ChartData).title.toString()) + ")"
                                        )
                                    }
                                    198 -> {
                                        oleView.chartView!!.loadUrl(
                                            "javascript:ZSChart.Action.setSubTitleAlignment(" + JSONObject.quote((oleView.chartData as ChartData).subtitle.toString()) + ")"
                                        )
                                    }
                                    // Code 222 has no script call and no reload, so its only
                                    // effects are the data update and the animation change above.
                                    222 -> {

                                    }
                                    else -> {
                                        val sheet = viewModel.currentSheet
                                        if(sheet != null) {
                                            oleView.loadChart(sheet)
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                ZSLogger.LOGD(TAG, "onChartEdited JSONException " + e.message)
                                val sheet = viewModel.currentSheet
                                if(sheet != null) {
                                    oleView.loadChart(sheet)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new ChartDataImpl built from the first chart in the current sheet's list with this
     * id. Returns null when there is no current sheet or no match.
     */
    fun getChartData(id: String) : ChartData? {
        var curSheet = viewModel.currentSheet
        if(curSheet != null) {
            for (data in curSheet.chartList) {
                if(data.chartId == id) {
                    return ChartDataImpl(data)
                }
            }
        }
        return null;
    }

    /**
     * The touch point is shifted by the container's scroll so it can be compared with the
     * children's unscrolled x and y. Every hit box grows by slop on each side. For example, a view
     * at x 100 with width 50 and slop 10 accepts x from 90 to 160, both ends excluded.
     */
    fun dispatchTouchEvent(x : Float, y : Float) : OleObject? {
        val xoffset : Float = (x + container.scrollX)
        val yoffset : Float = (y+container.scrollY)
        val slop = OleView.touchCircleRadius/2
        var found = false
        var view : OleView? = null
        var curSheet = viewModel.currentSheet
        var activeinfo : OleObject? = curSheet?.activeInfo?.getSelectedOleObject()
        var selectedOleView : OleView? = getViewforObject(activeinfo)
        // The currently selected object gets first claim. If the touch falls in its widened box,
        // its data is returned at once, even when the view has not finished loading.
        if(activeinfo != null && selectedOleView != null) {
            val childStartX = selectedOleView.x
            val childStartY = selectedOleView.y
            val childEndX = selectedOleView.measuredWidth + childStartX
            val childEndY = selectedOleView.measuredHeight + childStartY
            if (xoffset > childStartX - slop && yoffset > childStartY - slop && xoffset < childEndX + slop && yoffset < childEndY + slop) {
                ZSLogger.LOGD(TAG, "dispatchTouchEvent found child view (last clicked view)")
                found = true
                lastTouchedView = selectedOleView
                return selectedOleView.getData()
            }
        }
        for(i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            // Assumes every child of container is an OleView. Any other child type would fail the
            // cast.
            val oleview = child as OleView
            val childStartX = oleview.x
            val childStartY = oleview.y
            val childEndX = oleview.measuredWidth + childStartX
            val childEndY = oleview.measuredHeight + childStartY
            // Image views with a null url and subtype 0 are left out of hit testing.
            val isButtonWithNoUrl = if(oleview.isImage) oleview.imageDetails!!.url == null && (oleview.getData() as Image).subtype == 0 else false
            if (xoffset > childStartX-slop && yoffset > childStartY-slop && xoffset < childEndX+slop && yoffset < childEndY+slop && !isButtonWithNoUrl) {
                // Among overlapping hits the highest z wins. On equal z the later (topmost drawn) child wins.
                if(!found || view!!.z <= oleview.z) {
                    ZSLogger.LOGD(TAG, "dispatchTouchEvent found child view ")
                    found = true
                    view = oleview
                }
            }
        }
        lastTouchedView = view
        if(view != null) {
            // lastTouchedView records the hit either way, but data is returned only once the view
            // reports isLoaded as true. isLoaded!! throws if that holder is null.
            return if (view.isLoaded!!.value) view.getData() else null
        } else {
            return null
        }
    }

    /**
     * Matches by type first, then by chartId for charts or sheetImageId for images, and returns
     * the first match. Other types and null input return null.
     */
    fun getViewforObject(activeInfo:OleObject?) : OleView? {
        if(activeInfo == null) return null
        for(child in visibleviews) {
            if(activeInfo.type == child.getData()!!.type) {
                if(activeInfo.type == OleObject.TYPE_CHART) {
                    if((activeInfo as ChartData).chartId == (child.getData() as ChartData).chartId) {
                        return child
                    }
                } else if(activeInfo.type == OleObject.TYPE_IMAGE) {
                    if(((activeInfo as Image).sheetImageId == (child.getData() as Image).sheetImageId)) {
                        return child
                    }
                }
            }
        }
        return null
    }

    /**
     * Does nothing when no view in this quadrant shows the object. removeSelection behaves the
     * same way.
     */
    fun addSelection(selectedOleView : OleObject?) {
        val oleview =getViewforObject(selectedOleView)
        if(oleview != null) {
            oleview.addSelection()
        }
    }

    fun removeSelection(selectedOleView : OleObject?) {
        val oleview =getViewforObject(selectedOleView)
        if(oleview != null) {
            oleview.removeSelection()
        }
    }

    /**
     * image!! is evaluated only when an image view exists, so a null argument returns null in a
     * quadrant with no images and throws otherwise.
     */
    fun findViewByImageData(image: Image?) : OleView? {
        for(child in visibleviews) {
            if(child.getData()!!.type == OleObject.TYPE_IMAGE) {
                if (((child.getData() as Image).sheetImageId == image!!.sheetImageId)) {
                    return child
                }
            }
        }
        return null
    }

    fun findViewByImageId(id : Int) : OleView? {
        for(child in visibleviews) {
            if(child.getData()!!.type == OleObject.TYPE_IMAGE) {
                if (((child.getData() as Image).sheetImageId == id)) {
                    return child
                }
            }
        }
        return null
    }

    fun findViewByChartData(chart: ChartData) : OleView? {
        for(child in visibleviews) {
            if(child.getData()!!.type == OleObject.TYPE_CHART) {
                if (((child.getData() as ChartData).chartId.equals(chart.chartId))) {
                    return child
                }
            }
        }
        return null
    }

    fun findViewByChartId(id : String) : OleView? {
        for(child in visibleviews) {
            if(child.getData()!!.type == OleObject.TYPE_CHART) {
                if (((child.getData() as ChartData).chartId.equals(id))) {
                    return child
                }
            }
        }
        return null
    }

    /**
     * Matches by name, not by id, and copies url, id and sheetImageId onto every image view with
     * the same name. Views with a null name never match.
     */
    fun updateImageDetails(image : Image) {
        for(oleview in visibleviews) {
            if(oleview.isImage && oleview.imageDetails!!.name != null && (oleview.imageDetails!!.name == image.name)) {
                oleview.imageDetails!!.url = image.url
                oleview.imageDetails!!.id = image.id
                oleview.imageDetails!!.sheetImageId = image.sheetImageId
                ZSLogger.LOGD(TAG, "updateImageDetails "+oleview.quadrantId+" "+image.sheetImageId)
            }
        }
    }

    fun setTransparency(alpha: Int) {
        for(oleview in visibleviews) {
            oleview.setTransparency(alpha)
        }
    }

    /**
     * Matches button views by buttonId among image views with subtype 2. The view's macro list is
     * cleared and refilled in place, so a button with null macros leaves it empty. invalidate then
     * redraws the image view, and imageView!! throws if that view is missing.
     */
    fun onButtonModified(button : Button) {
        for(view in visibleviews) {
            if(view.isImage && view.imageDetails!!.subtype == 2 && (view.imageDetails as Button).buttonId == button.buttonId) {
                view.imageDetails!!.title = button.title
                (view.imageDetails as Button).macros?.clear()
                val macros = button.macros
                if(macros != null) {
                    (view.imageDetails as Button).macros?.addAll(macros)
                }
                val img = view.imageView!!
                img.invalidate()
            }
        }
    }
}
