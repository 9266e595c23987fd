/*
 * Runs the chart web view's start-up steps in order: assign the chart id through JavaScript, load
 * the current sheet's chart when there is one, then flag loading as finished.
 */
package com.zoho.sheet.android.reader.feature.ole.customview

/**
 * @suppress
 */
internal class PostMessageTask(private val chartInterface: OleView.ChartInterface): Runnable {
    override fun run() {
        chartInterface.oleView.chartView!!.loadUrl("javascript:ZSChart.Action.AssignChartId('${chartInterface.oleView.chartData!!.chartId}')")
        if(chartInterface.oleView.viewModel.currentSheet != null) {
            chartInterface.oleView.loadChart(chartInterface.oleView.viewModel.currentSheet!!)
        }
        // This flag is set even when no sheet was available to load.
        chartInterface.oleView.isLoaded!!.value = true
    }
}
