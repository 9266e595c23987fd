/*
 * Describes a sparkline to draw: its type, whether the axis shows, the empty-cell setting, colours
 * for the line, markers and special points, and its data as a value list paired with two floats.
 */
package com.zoho.grid.android.zgridview

import java.util.ArrayList

import kotlin.Triple

interface SparklineProperty {
    fun getSparklineType(): String?
    fun showHorizontalAxis(): Boolean
    fun getEmptyCell(): String?
    fun getData(): Triple<ArrayList<Any>, Float, Float>?

    fun getLowpointColor(): String?

    fun getHighPointColor(): String?

    fun getLastPointColor(): String?

    fun getNegativePointColor(): String?

    fun getFirstPointColor(): String?

    fun getMarkerColor(): String?

    fun getSparklineColor(): String?
}
