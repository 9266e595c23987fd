package com.zoho.sheet.android.data.workbook.range.type.ole;

import org.json.JSONObject;

/**
 * A chart over a sheet's cells. chartData is the chart's options object as the chart script takes
 * it; the other objects are its parts (title, axes, legend, ...), read from it.
 */
public interface ChartData extends OleObject {
    String getChartId();
    void setChartId(String chartId);
    JSONObject getChartData();
    void setChartData(JSONObject chartData);
    JSONObject getChartOptions();
    JSONObject getChartStyle();
    JSONObject getTitle();
    JSONObject getSubtitle();
    JSONObject getCaption();
    JSONObject getLegend();
    JSONObject getTooltip();
    JSONObject getAnimation();
    JSONObject getXaxis();
    JSONObject getYaxis();
    /** Whether the axis edited is the y-axis (an inverted chart, such as a bar chart). */
    boolean getAxisType();
    /** The chart script's type of the chart ("line", "bar", ...), or null. */
    String getChartType();
    /** The number separators the chart shows values with (the options' lang.thousandsSep and lang.decimalPoint). */
    String getThousandSeparator();
    String getDecimalSeparator();
    /** Where the data labels sit (the options' plotOptions.series.dataLabels), or null. */
    JSONObject getDPosition();
}
