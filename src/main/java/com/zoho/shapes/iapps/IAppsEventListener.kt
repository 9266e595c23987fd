/*
 * Contract for a host that owns a mutable shape list and receives IApps events, with a default
 * lookup from shape id to list position.
 */
package com.zoho.shapes.iapps

import com.zoho.shapes.ShapeObjectProtos
import com.zoho.shapes.util.ShapeObjectUtil

interface IAppsEventListener {

    /*
     * Get shape list.
     * */
    val shapesList: MutableList<ShapeObjectProtos.ShapeObject>

    /**
     * Get shape index from shapeId.
     * */
    fun getShapeIndex(shapeId: String): Int {
        // A linear scan returns the first match, so with duplicate ids the earliest entry wins,
        // and a missing id throws.
        for ((index, shapeObject) in shapesList.withIndex()) {
            if (ShapeObjectUtil.getShapeId(shapeObject) == shapeId) {
                return index
            }
        }
        throw Exception("NO SHAPE FOUND WITH ID: $shapeId")
    }

    /**
     * Callback for IApps event.
     * */
    fun performEvent(onEventType: OnEventType)
}
