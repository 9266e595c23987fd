/*
 * Requests sparkline data for the current viewport and redraws the grid once all sparkline ranges
 * have arrived. fetchForSparkline starts the request through the view model. init must run first
 * so that fetch results reach the observer. The observer counts successful sparkline results in
 * count until it equals rangesLength. It then redraws each pending destination range and clears
 * the pending list from the sheet.
 */
package com.zoho.sheet.android.reader.feature.sparkline

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.reader.feature.FetchDataUtil
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import javax.inject.Named

@ActivityScope
class SparklineView @Inject constructor(owner: LifecycleOwner, viewModel: SparklineViewModel) :
    ZSBaseView<SparklineViewModel>(owner, viewModel) {

    @Inject
    lateinit var activity : AppCompatActivity

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var formulaBarEnabled: FormulaBarEnabled// used to get the formula bar visibility state

    var viewModel : SparklineViewModel = viewModel

    /**
     * This is the number of successful sparkline results received since the last redraw. It goes
     * back to 0 once it reaches rangesLength.
     */
    var count = 0

    @Inject
    @Named("rid")
    lateinit var rid : StringBuffer

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {

    }

    override fun init() {
        // The observer is bound to the activity's lifecycle, so results stop arriving once the
        // activity is destroyed.
        viewModel.fetchDataObserver.observe(activity,fetchdataActionObserver)
    }

    // fetch data observer for sparkline.
    private val fetchdataActionObserver : Observer<FetchDataTask> = Observer<FetchDataTask>{ t: FetchDataTask? ->
        if(t?.taskStatus == 1) {
            // Only results with request code 200 count towards a redraw. A -2 code is only logged.
            if(t!!.result!!.requestCode == 200) {
                // Results from non-sparkline fetches are ignored, so they never advance the count.
                if(t!!.result!!.isSparklineFetch) {
                    count++
                    ZSLogger.LOGD("FetchRangeData","FetchRangeData >> $count  ==  ${t!!.result!!.rangesLength}" )
                    // if number of ranges == number of ranges got for sparkline
                    if(count == t!!.result!!.rangesLength){
                        // The count is reset before the redraw so the next batch starts counting
                        // from zero.
                        count = 0
                        // The grid redraw is run on the UI thread through runOnUiThread.
                        activity.runOnUiThread {
                            checkForSparklineUiUpdate()
                        }
                    }
                }
            }else if(t!!.result!!.requestCode == -2) {
                ZSLogger.LOGD("SparklineView","exception ")
            }
        }
    }

    // To check whether the sparkline range has updated or not and get the new ranges and update ui for those changed ranges
    internal fun checkForSparklineUiUpdate(){
        val sparklineRanges = viewModel.getSparklineRanges()
        if (sparklineRanges.isNotEmpty()) {
            for (i in 0 until sparklineRanges.size) {
                val range = sparklineRanges[i]
                // Each pending range's cell rectangle is redrawn from startRow and startCol to
                // endRow and endCol.
                gridViewPresenter.updateGridArea(
                    range.startRow,
                    range.startCol,
                    range.endRow,
                    range.endCol
                )
            }
            // The ranges are cleared after redrawing so that a later check does not repaint them
            // again.
            viewModel.getSheet()?.clearSparklineDestiRange()
        }
    }

    // fetch data for sparkline range addition
    fun fetchForSparkline() {
        // The flag is the string "true" only when the formula bar is hidden.
        val isPersist = if(!formulaBarEnabled.isVisible) "true" else "false"
        val fetchDataCounter = FetchDataUtil.getFetchDataCounter()
        val viewportBoundaries =  gridViewPresenter.getViewportBoundaries()
        // No fetch is made when the grid has no viewport boundaries yet.
        if(viewportBoundaries != null){
            viewModel.fetchDataAction(isPersist, fetchDataCounter, viewportBoundaries)
        }
    }
}
