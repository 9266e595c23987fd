package com.zoho.grid.android.zgridview

import android.graphics.drawable.Drawable

interface IconSetProperty {
    fun isDefaultIconSize():Boolean
    /**
     * The array may be null, and so may each entry in it.
     */
    fun getDrawable(): Array<Drawable?>?
    fun getIconColor(): String?
    fun getRotation(): Int
    fun getIconName(): String?
    fun getIconHeight(): Float
    fun getIconWidth(): Float
}
