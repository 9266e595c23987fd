/*
 * Stores a chart's id and its options object. It reads each chart part out of that object by key
 * on every call, so changes to chartData show at once in every getter. Missing parts give null,
 * while the two number separators fall back to "," and ".".
 */
package com.zoho.sheet.android.data.workbook.range.type.ole;

import org.json.JSONException;
import org.json.JSONObject;

/** See ChartData. The parts are read from chartData under the chart script's option names. */
public class ChartDataImpl extends OleObjectImpl implements ChartData {
    private String chartId;
    /**
     * Starts as an empty object, so a new chart's part getters return null instead of failing; the
     * part getters read this field directly and expect it to be set.
     */
    private JSONObject chartData = new JSONObject();

    public ChartDataImpl() {
    }

    /** A copy of the chart: its position, size and options. */
    public ChartDataImpl(ChartData chart) {
        setId(chart.getId());
        setName(chart.getName());
        setSheetImageId(chart.getSheetImageId());
        setZIndex(chart.getZIndex());
        setWidth(chart.getWidth());
        setHeight(chart.getHeight());
        setStartRow(chart.getStartRow());
        setStartCol(chart.getStartCol());
        setRowDiff(chart.getRowDiff());
        setColDiff(chart.getColDiff());
        chartId = chart.getChartId();
        JSONObject source = chart.getChartData();
        try {
            // The copy is made by converting the source to a string and parsing it again, so
            // editing the copy's options leaves the original's untouched. A null source stays
            // null.
            chartData = source == null ? null : new JSONObject(source.toString());
        } catch (JSONException e) {
            // If parsing fails, the copy shares the source object instead.
            chartData = source;
        }
    }

    @Override public int getType() { return TYPE_CHART; }
    @Override public String getChartId() { return chartId; }
    @Override public void setChartId(String chartId) { this.chartId = chartId; }
    @Override public JSONObject getChartData() { return chartData; }
    @Override public void setChartData(JSONObject chartData) { this.chartData = chartData; }
    /** The whole options object (its plotOptions among them). */
    @Override public JSONObject getChartOptions() { return chartData; }
    @Override public JSONObject getChartStyle() { return chartData.optJSONObject("chart"); }
    @Override public JSONObject getTitle() { return chartData.optJSONObject("title"); }
    @Override public JSONObject getSubtitle() { return chartData.optJSONObject("subtitle"); }
    @Override public JSONObject getCaption() { return chartData.optJSONObject("caption"); }
    @Override public JSONObject getLegend() { return chartData.optJSONObject("legend"); }
    @Override public JSONObject getTooltip() { return chartData.optJSONObject("tooltip"); }
    @Override public JSONObject getAnimation() { return chartData.optJSONObject("animation"); }
    @Override public JSONObject getXaxis() { return chartData.optJSONObject("xAxis"); }
    @Override public JSONObject getYaxis() { return chartData.optJSONObject("yAxis"); }
    /**
     * Example: {"chart": {"type": "bar"}} gives "bar"; with no "chart" object or no "type" key it
     * gives null.
     */
    @Override public String getChartType() { JSONObject chart = getChartStyle(); return chart == null ? null : chart.optString("type", null); }
    @Override public String getThousandSeparator() { JSONObject lang = chartData.optJSONObject("lang"); return lang == null ? "," : lang.optString("thousandsSep", ","); }
    @Override public String getDecimalSeparator() { JSONObject lang = chartData.optJSONObject("lang"); return lang == null ? "." : lang.optString("decimalPoint", "."); }
    /**
     * Walks plotOptions, then series, then dataLabels; a missing level at any step gives null.
     */
    @Override public JSONObject getDPosition() { JSONObject plot = chartData.optJSONObject("plotOptions"); JSONObject series = plot == null ? null : plot.optJSONObject("series"); return series == null ? null : series.optJSONObject("dataLabels"); }
    /**
     * True only when chart.inverted is true; a missing chart object or key counts as false.
     */
    @Override public boolean getAxisType() { JSONObject chart = getChartStyle(); return chart != null && chart.optBoolean("inverted"); }
}
