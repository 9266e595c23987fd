package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartDataImpl
import org.json.JSONObject

/**
 * Applies a sheet's chart changes (key 141 of the sheet meta) to its chart list. A chart is
 * {"id": chart id, "sr"/"sc": anchor cell, "rd"/"cd": offsets from it, "w"/"h": size, "z": z-index,
 * "data": the chart's options}; changes carry the id and only the keys that changed. An edit
 * also carries "a", the code of the part edited.
 */
class ChartParser(val workbook: Workbook, val sheetId: String) {

    private fun charts(): MutableList<ChartData> = workbook.getSheet(sheetId)?.chartList ?: ArrayList()

    private fun find(chartId: String): ChartData? = charts().firstOrNull { it.chartId == chartId }

    private fun apply(chart: ChartData, json: JSONObject): ChartData {
        if (json.has("sr")) chart.setStartRow(json.getInt("sr"))
        if (json.has("sc")) chart.setStartCol(json.getInt("sc"))
        if (json.has("rd")) chart.setRowDiff(json.getInt("rd"))
        if (json.has("cd")) chart.setColDiff(json.getInt("cd"))
        if (json.has("w")) chart.setWidth(json.getInt("w"))
        if (json.has("h")) chart.setHeight(json.getInt("h"))
        if (json.has("z")) chart.setZIndex(json.getInt("z"))
        json.optJSONObject("data")?.let { data ->
            data.keys().forEach { chart.chartData.put(it, data.get(it)) }
        }
        return chart
    }

    /** Replaces the chart list with the charts of {chart id: chart}. */
    fun setChartMeta(chartMeta: JSONObject) {
        val charts = charts()
        charts.clear()
        chartMeta.keys().forEach { charts.add(insertChart(chartMeta.getJSONObject(it).put("id", it), false)) }
    }

    fun insertChart(chart: JSONObject): ChartData = insertChart(chart, true)

    private fun insertChart(json: JSONObject, add: Boolean): ChartData {
        val chart = ChartDataImpl()
        chart.chartId = json.getString("id")
        apply(chart, json)
        if (add) charts().add(chart)
        return chart
    }

    private fun update(json: JSONObject): ChartData {
        val chart = find(json.getString("id")) ?: return insertChart(json)
        return apply(chart, json)
    }

    fun resizeChart(chart: JSONObject): ChartData = update(chart)

    fun moveChart(chart: JSONObject): ChartData = update(chart)

    fun modifyChart(chart: JSONObject): ChartData = update(chart)

    /** Returns the id of the chart removed. */
    fun deleteChart(chart: JSONObject): String {
        val chartId = chart.getString("id")
        find(chartId)?.let { charts().remove(it) }
        return chartId
    }

    /** Returns [code of the part edited, chart id], or nothing when the chart is unknown. */
    fun editChart(chart: JSONObject, isEdit: Boolean): Array<String?> {
        val existing = find(chart.getString("id")) ?: return arrayOf()
        apply(existing, chart)
        return arrayOf(chart.optString("a"), existing.chartId)
    }
}
