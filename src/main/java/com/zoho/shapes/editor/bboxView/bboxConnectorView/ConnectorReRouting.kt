package com.zoho.shapes.editor.bboxView.bboxConnectorView

import com.zoho.shapes.editor.ConnectorPointsMap

/**
 * Moves the glued ends of a connector onto the connector points of the shapes they are glued to,
 * as those shapes now stand in the map. A free end, or one whose shape or point is gone, stays.
 */
object ConnectorReRouting {

    fun getReRoutedConnector(
        connectorData: ConnectorEditingData,
        connectorPointsMap: ConnectorPointsMap,
        startConnectedConnectorInfo: ConnectedConnectorInfo?,
        endConnectedConnectorInfo: ConnectedConnectorInfo?
    ): ConnectorEditingData {
        getConnectedPoint(connectorPointsMap, startConnectedConnectorInfo)?.let {
            val start = connectorData.getStartPoint()
            connectorData.resizeStartPoint(it[0] - start.x, it[1] - start.y)
        }
        getConnectedPoint(connectorPointsMap, endConnectedConnectorInfo)?.let {
            val end = connectorData.getEndPoint()
            connectorData.resizeEndPoint(it[0] - end.x, it[1] - end.y)
        }
        return connectorData
    }

    private fun getConnectedPoint(map: ConnectorPointsMap, info: ConnectedConnectorInfo?): Array<Float>? {
        val shapeData = info?.shapeId?.let { map[it] } ?: return null
        return shapeData.getVisibleShapeConnectorPoints().getOrNull(info.connectorIndex)
    }
}
