package com.zoho.shapes.editor

import Show.Fields

import android.util.Log

import com.zoho.shapes.TransformProtos
import com.zoho.shapes.util.MathUtil
import com.zoho.shapes.util.PathGenerator

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * This will keep track of each and every shape's connector points
 * */
class ConnectorPointsMap : HashMap<String, ConnectorPointsMap.ShapeConnectorData?>() {
    /**
     * Holds one shape's connector data. Each point is [x, y, angle in degrees], measured inside
     * the unflipped, unrotated box with its origin at the box's top-left. Instances are never
     * changed; every update below replaces the map entry with a copy.
     */
    data class ShapeConnectorData(
        @Deprecated("unNecessary", ReplaceWith("can be used using key"))
        val shapeId: String,
        internal val presetType: String,
        val shapeConnectorPoints: List<Array<Float>>,
        val shapeLeft: Float,
        val shapeTop: Float,
        val shapeWidth: Float,
        val shapeHeight: Float,
        private val flipH: Boolean,
        private val flipV: Boolean,
        val shapeRotation: Float,
        internal val isAspectRatioMaintained: Boolean,
        internal val modifiersList: List<Float>
    ) {
        /**
         * This will give us the rotated shape Width
         * */
        @Deprecated("temp")
        internal fun getRotatedShapeWidth(): Float {
            // Width of the axis-aligned box around the rotated shape. For example, 100x50 at 90
            // degrees gives 50, and at 45 degrees gives about 106.
            val anglePI = Math.toRadians(shapeRotation.toDouble())
            return ((shapeWidth * abs(cos(anglePI))) + (shapeHeight * abs(
                sin(
                    anglePI
                )
            ))).toFloat()
        }

        /**
         * This will give us the rotated shape Height
         * */
        @Deprecated("temp")
        internal fun getRotatedShapeHeight(): Float {
            val anglePI = Math.toRadians(shapeRotation.toDouble())
            return ((shapeHeight * abs(cos(anglePI))) + (shapeWidth * abs(
                sin(
                    anglePI
                )
            ))).toFloat()
        }

        /**
         * This will give us the rotated shape Left
         * */
        @Deprecated("temp")
        internal fun getRotatedShapeLeft(): Float {
            // The rotated bounding box shares the shape's centre. For example, left 0, width 100
            // and rotated width 50 give left 25.
            return (shapeLeft + ((shapeWidth - getRotatedShapeWidth()) / 2))
        }

        /**
         * This will give us the rotated shape Top
         * */
        @Deprecated("temp")
        internal fun getRotatedShapeTop(): Float {
            return (shapeTop + ((shapeHeight - getRotatedShapeHeight()) / 2))
        }

        /**
         * Converts stored points to canvas coordinates. Each point is mirrored inside the box for
         * the flips, rotated about the box centre, then offset by shapeLeft/shapeTop. Its angle is
         * adjusted for the flips and for the rotation snapped to a quarter turn.
         */
        fun getVisibleShapeConnectorPoints(): List<Array<Float>> {
            val connectorPoints = ArrayList<Array<Float>>()
            for (shapeConnectorData in shapeConnectorPoints) {
                var flippedLeft = shapeConnectorData[0]
                // A horizontal flip mirrors x across the box width. For example, width 100 and x
                // 20 gives 80.
                flippedLeft = if (flipH) {
                    shapeWidth - flippedLeft
                } else {
                    flippedLeft
                }
                val flippedTop = if (flipV) shapeHeight - shapeConnectorData[1] else shapeConnectorData[1]
                // The exact angles match by float equality. A horizontal flip swaps only 0 and
                // 180, and a vertical flip swaps only 90 and 270.
                val imagePointRotation =
                    when (shapeConnectorData[2]) {
                        0f -> {
                            if (flipH) {
                                180f
                            } else {
                                0f
                            }
                        }

                        90f -> {
                            if (flipV) {
                                270f
                            } else {
                                90f
                            }
                        }

                        180f -> {
                            if (flipH) {
                                0f
                            } else {
                                180f
                            }
                        }

                        270f -> {
                            if (flipV) {
                                90f
                            } else {
                                270f
                            }
                        }

                        else -> {
                            //TODO: need to handle for arc and chord shapes once web supports
                            Log.w("_jsmith_", "need to handle for arc and chord shapes once web supports")
                            // Other angles fall into 90-degree buckets centred on the four sides.
                            // For example, 100 counts as 90 and 200 counts as 180. Values of 315
                            // and above, negatives, and values outside [0, 360) all reach the last
                            // branch.
                            if (shapeConnectorData[2] >= 45 && shapeConnectorData[2] < 135) {//for top
                                if (flipV) {
                                    270f
                                } else {
                                    90f
                                }
                            } else if (shapeConnectorData[2] >= 135 && shapeConnectorData[2] < 225) {//for left
                                if (flipH) {
                                    0f
                                } else {
                                    180f
                                }
                            } else if (shapeConnectorData[2] >= 225 && shapeConnectorData[2] < 315) {//for bottom
                                if (flipV) {
                                    90f
                                } else {
                                    270f
                                }
                            } else {//for right
                                if (flipH) {
                                    180f
                                } else {
                                    0f
                                }
                            }
                        }
                    }
                // The rotation is truncated to Int before rotating, so 30.9 rotates as 30. The
                // pivot is the box centre in local coordinates, so the offset by
                // shapeLeft/shapeTop happens afterwards.
                val rotatedPair = MathUtil.getRotatedValue(
                    shapeRotation.toInt(),
                    flippedLeft,
                    flippedTop,
                    shapeWidth / 2,
                    shapeHeight / 2
                )

                // The rotation is normalized first so that negatives bucket correctly. For
                // example, -60 becomes 300, which adds 270. Boundaries sit at 45-degree offsets:
                // 44 adds 0 and 45 adds 90.
                val roundedRotation = roundAngleToDefaultRange(this.shapeRotation)
                val slotsToBeAdded = when {
                    roundedRotation >= 45 && roundedRotation < 135 -> {
                        90f
                    }

                    roundedRotation >= 135 && roundedRotation < 225 -> {
                        180f
                    }

                    roundedRotation >= 225 && roundedRotation < 315 -> {
                        270f
                    }

                    else -> {
                        0f
                    }
                }
                // The sum can reach 450, for example 270 + 180. It is wrapped back, so 450 becomes
                // 90.
                val imageRotation = roundAngleToDefaultRange(imagePointRotation + slotsToBeAdded)
                connectorPoints.add(
                    arrayOf(
                        rotatedPair.x + shapeLeft, rotatedPair.y + shapeTop, imageRotation
                    )
                )
            }
            return connectorPoints
        }

        /**
         * This round angle will give us value in the range [0, 360)
         * Ex: -90 will be transformed to 270
         *     270 will remain the same
         *     360 or above it will be transformed to values in [0, 360)
        * */
        private fun roundAngleToDefaultRange(angle: Float) : Float {
            // Each call moves the angle by one 360 step, so recursion depth grows with |angle| /
            // 360. The angle must be finite for this to terminate.
            return when {
                angle >= 0 && angle < 360 -> {
                    angle
                }
                else -> {
                    if (angle >= 360) {
                        roundAngleToDefaultRange(angle - 360)
                    } else {
                        roundAngleToDefaultRange(angle + 360)
                    }
                }
            }
        }
    }

    /**
     * Add Shape Connector points of a shape to the map
     * @param shapeId
     * @param connectors
     * @param shapeLeft
     * @param shapeTop
     * @param shapeWidth
     * @param shapeHeight
     * @param shapeRotation
     * @param isAspectRatioMaintained
     * */
    fun addConnectorPoint(
        shapeId: String,
        presetType: String,
        connectors: List<Array<Float>>,
        shapeLeft: Float,
        shapeTop: Float,
        shapeWidth: Float,
        shapeHeight: Float,
        flipH: Boolean,
        flipV: Boolean,
        shapeRotation: Float,
        isAspectRatioMaintained: Boolean,
        modifiersList: List<Float>
    ) {
        put(
            shapeId,
            ShapeConnectorData(
                shapeId, presetType, connectors, shapeLeft, shapeTop,
                shapeWidth, shapeHeight, flipH, flipV, shapeRotation,
                isAspectRatioMaintained, modifiersList
            )
        )
    }

    /**
     * Gets the [ShapeConnectorData] for the passed [shapeId]
     * Note: this will throw exception if the passed [shapeId] doesn't have corresponding [ShapeConnectorData]
     * @param shapeId
     * @return ShapeConnectorData
     * */
    @Deprecated("Access Directly from the map")
    internal fun getShapeConnectorData(shapeId: String) : ShapeConnectorData {
        // Values are nullable, so both a missing key and a key mapped to null throw here.
        return this[shapeId] ?: throw Exception("shapeId is incorrect or it's inside groupShape (which is not yet handled)")
    }

    /**
     * updates the shape left for the passed [shapeId]
     * @param shapeId
     * @param shapeLeft
     * */
    fun updateShapeLeft(shapeId: String, shapeLeft: Float) {
        // Does nothing when the id is missing or maps to null. Connector points are local to the
        // box, so a move does not regenerate them.
        if (this[shapeId] != null) {
            val shapeConnectorData = this[shapeId]
            put(shapeId, shapeConnectorData!!.copy(shapeLeft = shapeLeft))
        }
    }

    /**
     * updates the shape top for the passed [shapeId]
     * @param shapeId
     * @param shapeTop
     * */
    fun updateShapeTop(shapeId: String, shapeTop: Float) {
        if (this[shapeId] != null) {
            val shapeConnectorData = this[shapeId]
            put(shapeId, shapeConnectorData!!.copy(shapeTop = shapeTop))
        }
    }

    /**
     * updates the shape width for the passed [shapeId]
     * @param shapeId
     * @param shapeWidth
     * */
    fun updateShapeWidth(shapeId: String, shapeWidth: Float) {
        if (this[shapeId] != null) {
            val shapeConnectorData = this[shapeId]
            // Keeps the stored width:height ratio. For example, 100x50 set to width 200 gives
            // height 100. A stored width of 0 yields an infinite or NaN height; float division
            // does not throw.
            val shapeHeight = if (shapeConnectorData!!.isAspectRatioMaintained) {
                shapeConnectorData.shapeHeight / shapeConnectorData.shapeWidth * shapeWidth
            } else {
                shapeConnectorData.shapeHeight
            }
            // Points are regenerated at origin (0, 0) so they stay local to the box. valueOf
            // throws if presetType is not a constant name of the enum.
            val connectorPoints = PathGenerator.getPathInfo(
                Fields.GeometryField.PresetShapeGeometry.valueOf(shapeConnectorData.presetType),
                0f,
                0f,
                shapeWidth,
                shapeHeight,
                ArrayList(shapeConnectorData.modifiersList),
                0
            ).connectors
            // Left and top stay unchanged, so the box grows from its stored top-left corner.
            put(
                shapeId, shapeConnectorData.copy(
                    shapeConnectorPoints = connectorPoints,
                    shapeWidth = shapeWidth,
                    shapeHeight = shapeHeight
                )
            )
        }
    }

    /**
     * updates the shape height for the passed [shapeId]
     * @param shapeId
     * @param shapeHeight
     * */
    fun updateShapeHeight(shapeId: String, shapeHeight: Float) {
        if (this[shapeId] != null) {
            val shapeConnectorData = this[shapeId]
            // This mirrors updateShapeWidth. For example, 100x50 set to height 100 gives width
            // 200.
            val finalWidth = if (shapeConnectorData!!.isAspectRatioMaintained) {
                shapeConnectorData.shapeWidth / shapeConnectorData.shapeHeight * shapeHeight
            } else {
                shapeConnectorData.shapeWidth
            }
            val connectorPoints = PathGenerator.getPathInfo(
                Fields.GeometryField.PresetShapeGeometry.valueOf(shapeConnectorData.presetType),
                0f,
                0f,
                finalWidth,
                shapeHeight,
                ArrayList(shapeConnectorData.modifiersList),
                0
            ).connectors
            put(
                shapeId, shapeConnectorData.copy(
                    shapeConnectorPoints = connectorPoints,
                    shapeWidth = finalWidth,
                    shapeHeight = shapeHeight
                )
            )
        }
    }

    /**
     * updates the shape fliph and rotation for the passed [shapeId]
     * @param shapeId
     * @param flipH
     * @param rotation
     * */
    fun flipShapeHorizontally(
        shapeId: String,
        flipH: Boolean,
        rotation: Float
    ) {
        if (this[shapeId] != null) {
            val shapeConnectorData = this[shapeId]
            // Flipping does not regenerate points, because getVisibleShapeConnectorPoints applies
            // the flip when reading. Rotation is replaced alongside the flip.
            put(
                shapeId,
                shapeConnectorData!!.copy(flipH = flipH, shapeRotation = rotation)
            )
        }
    }

    /**
     * updates the shape flipv and rotation for the passed [shapeId]
     * @param shapeId
     * @param flipV
     * @param rotation
     * */
    fun flipShapeVertically(
        shapeId: String,
        flipV: Boolean,
        rotation: Float
    ) {
        if (this[shapeId] != null) {
            val shapeConnectorData = this[shapeId]
            put(
                shapeId,
                shapeConnectorData!!.copy(flipV = flipV, shapeRotation = rotation)
            )
        }
    }

    /**
     * updates the shape rotation for the passed [shapeId]
     * @param shapeId
     * @param shapeRotation
     * */
    fun updateShapeRotation(shapeId: String, shapeRotation: Float) {
        // The raw angle is stored and is only normalized when points are read.
        if (this[shapeId] != null) {
            val shapeConnectorData = this[shapeId]
            put(shapeId, shapeConnectorData!!.copy(shapeRotation = shapeRotation))
        }
    }

    /**
     * updates the shape modifiers for the passed [shapeId]
     * @param shapeId
     * @param modifiersList
     * */
    internal fun updateShapeModifiers(
        shapeId: String,
        modifiersList: List<Float>
    ) {
        // Modifiers change the geometry, so points are rebuilt using the current size and the new
        // modifiers.
        if (this[shapeId] != null) {
            val shapeConnectorData = this[shapeId]
            val connectorPoints = PathGenerator.getPathInfo(
                Fields.GeometryField.PresetShapeGeometry.valueOf(shapeConnectorData!!.presetType),
                0f,
                0f,
                shapeConnectorData.shapeWidth,
                shapeConnectorData.shapeHeight,
                ArrayList(modifiersList),
                0
            ).connectors
            put(shapeId, shapeConnectorData.copy(shapeConnectorPoints = connectorPoints, modifiersList = modifiersList))
        }
    }

    /**
     * Updates the map for a given list of shapeIds by translating
     * @param diffX - Difference in X axis
     * @param diffY - Difference in Y axis
     * @param shapeIdList - ShapeIds, which needs to be updated
     * */
    internal fun translate(diffX: Float, diffY: Float, shapeIdList: Set<String>) {
        // Ids that are not in the map, or that map to null, are skipped. Only position changes.
        shapeIdList.forEach {
            if (this[it] != null) {
                val shapeConnectorData = this[it]
                val updatedShapeLeft = shapeConnectorData!!.shapeLeft + diffX
                val updatedShapeTop = shapeConnectorData.shapeTop + diffY
                //Update the values to shapeConnectorData and put it to the map
                put(
                    it,
                    shapeConnectorData.copy(shapeLeft = updatedShapeLeft, shapeTop = updatedShapeTop)
                )
            }
        }
    }

    /**
     * Updates the map of the shapeIds Resized to new shapeWidth and shapeHeight
     *
     * Any changes needs to be done to the shapes when resized, needs to be done here.
     * For ex: new ConnectorPoints generated when resized and added here.
     * @param transformMap - Map of shapeId that needs to be resized to its respective Transform values
     * */
    internal fun resize(transformMap: Map<String, TransformProtos.Transform>) {
        // Takes position, size and both flips from the transform, but not rotation. No
        // aspect-ratio adjustment is applied here; the transform's width and height are used as
        // given.
        transformMap.forEach {
            if (this[it.key] != null) {
                val shapeConnectorData = this[it.key]
                val presetType = Fields.GeometryField.PresetShapeGeometry.valueOf(shapeConnectorData!!.presetType)
                val connectorPoints = PathGenerator.getPathInfo(
                    presetType,
                    0f,
                    0f,
                    it.value.dim.width,
                    it.value.dim.height,
                    ArrayList(shapeConnectorData.modifiersList),
                    0
                ).connectors
                put(
                    it.key, shapeConnectorData.copy(
                        shapeConnectorPoints = connectorPoints,
                        shapeLeft = it.value.pos.left,
                        shapeTop = it.value.pos.top,
                        shapeWidth = it.value.dim.width,
                        shapeHeight = it.value.dim.height,
                        flipH = it.value.fliph,
                        flipV = it.value.flipv
                    )
                )
            }
        }
    }

    /**
     * Updates the map of shapes rotate with their angles
     *
     * Any changes needs to be done to the shapes when rotated, needs to be done here.
     * @param rotateMap - Map of shapeId and their respective rotation angle
     * */
    internal fun rotate(rotateMap: Map<String, Float>) {
        rotateMap.forEach {
            if (this[it.key] != null) {
                // Only the angle changes, because rotation is applied when points are read.
                this[it.key] = this[it.key]!!.copy(shapeRotation = it.value)
            }
        }
    }
}
