package com.zoho.shapes.editor.bboxView.bboxConnectorView

/**
 * A connector's geometry after an edit, with the shapes its two ends are glued to. The iApps undo
 * code names its fields as below; the editable area builds it through the second constructor's
 * names.
 */
data class ConnectorData(
    val left: Float,
    val top: Float,
    val width: Float,
    val height: Float,
    val flipH: Boolean,
    val flipV: Boolean,
    val rotation: Float,
    val presetType: String,
    val modifierList: List<Float>,
    val startConnectedConnectorInfo: ConnectedConnectorInfo,
    val endConnectedConnectorInfo: ConnectedConnectorInfo
) {
    constructor(
        left: Float, top: Float, width: Float, height: Float, flipH: Boolean, flipV: Boolean,
        shapeRotation: Float, presetType: String, modifiersList: ArrayList<Float>,
        startConnectorInfo: ConnectedConnectorInfo, endConnectorInfo: ConnectedConnectorInfo
    ) : this(
        left = left, top = top, width = width, height = height, flipH = flipH, flipV = flipV,
        rotation = shapeRotation, presetType = presetType, modifierList = modifiersList,
        startConnectedConnectorInfo = startConnectorInfo, endConnectedConnectorInfo = endConnectorInfo
    )
}
