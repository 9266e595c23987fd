package com.zoho.shapes.chart

/** A graphic frame's chart could not be turned into chart data. */
class ChartAdapterException(message: String) : Exception(message)
