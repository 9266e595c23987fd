package com.zoho.shapes.chart

/*
Data class for holding dimension of series lines data.
 */
data class SeriesLinesDataHolder  (
        val left:Float,
        val top:Float,
        val width:Float,
        val height:Float)
