/*
 * Fills a map from each PresetShapeGeometry name to a PresetShape holding default modifiers and
 * handles. The fill happens once, since later calls return while the map is non-empty. Round
 * rectangles and triangles get a modifier and an X handle. RECT, ELLIPSE, LINE and
 * STRAIGHT_CONNECTOR1 get neither. Every other type gets a single 0.5 modifier and no handle.
 */
package com.zoho.shapes.util

import Show.Fields.GeometryField.PresetShapeGeometry
import android.content.Context
import com.zoho.shapes.build.PresetShapeProtos.PresetShape

/**
 * The preset shapes by type name, with the default modifiers PathGenerator reads when a shape
 * gives none, and the handles that move those modifiers.
 */
object PresetShapeCreator {
    private val presetShapesMap = HashMap<String, PresetShape>()

    @JvmStatic
    fun populateData(context: Context) {
        if (presetShapesMap.isNotEmpty()) return
        for (type in PresetShapeGeometry.values()) {
            val builder = PresetShape.newBuilder().setType(type)
            when (type) {
                PresetShapeGeometry.ROUND_RECT -> {
                    // 0.1667 of the shorter side becomes PathGenerator's corner radius. The handle
                    // allows 0 to 0.5, where opposite corners meet along that side.
                    builder.addModifiers(0.1667f)
                    builder.addHandles(handle(PresetShape.HandleValue.Modifier.ModifierType.X, 0.5f))
                }
                PresetShapeGeometry.TRIANGLE -> {
                    builder.addModifiers(0.5f)
                    // The apex handle spans 0 to 1, the whole top edge.
                    builder.addHandles(handle(PresetShape.HandleValue.Modifier.ModifierType.X, 1f))
                }
                PresetShapeGeometry.RECT, PresetShapeGeometry.ELLIPSE, PresetShapeGeometry.LINE,
                PresetShapeGeometry.STRAIGHT_CONNECTOR1 -> {}
                else -> builder.addModifiers(0.5f)
            }
            // Keyed by the enum's toString, which for a protobuf enum is the constant's name.
            presetShapesMap[type.toString()] = builder.build()
        }
    }

    /**
     * Builds one handle that moves modifier 0 along the given axis at multiplier 1, limited to
     * 0..max.
     */
    private fun handle(type: PresetShape.HandleValue.Modifier.ModifierType, max: Float): PresetShape.HandleValue {
        return PresetShape.HandleValue.newBuilder().addValues(
            PresetShape.HandleValue.Handle.newBuilder()
                .setModifier(PresetShape.HandleValue.Modifier.newBuilder().setType(type).setMultiplier(1f))
                .setNum(0)
                .setMin(PresetShape.HandleValue.Handle.Limit.newBuilder().setVal(0f))
                .setMax(PresetShape.HandleValue.Handle.Limit.newBuilder().setVal(max))
        ).build()
    }

    /**
     * Returns the live map, not a copy, and it stays empty until populateData has run.
     */
    @JvmStatic
    fun getPresetShapesMap(): Map<String, PresetShape> = presetShapesMap
}
