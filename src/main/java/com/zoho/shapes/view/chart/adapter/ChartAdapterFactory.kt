package com.zoho.shapes.view.chart.adapter

import com.zoho.shapes.GraphicFrameProtos.GraphicFrame
import com.zoho.shapes.chart.ChartAdapterException

object ChartAdapterFactory {

    /** The chart of a graphic frame as ChartView draws it: the frame's box, fill and stroke. */
    class ChartAdapter(val graphicFrame: GraphicFrame)

    @JvmStatic
    @Throws(ChartAdapterException::class)
    fun createChartAdapter(graphicFrame: GraphicFrame): ChartAdapter {
        if (graphicFrame.obj.type != GraphicFrame.GraphicObject.GraphicObjectType.CHART) {
            throw ChartAdapterException("Graphic frame ${graphicFrame.nvOProps.nvDProps.id} holds no chart")
        }
        return ChartAdapter(graphicFrame)
    }
}
