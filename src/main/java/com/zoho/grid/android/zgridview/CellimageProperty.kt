/*
 * Holds an optional bitmap for a cell, with its width, height and mode values.
 */
package com.zoho.grid.android.zgridview

import android.graphics.Bitmap

class CellimageProperty {
    var image: Bitmap? = null
    var imageWidth = 1.0f
    var imageHeight = 1.0f
    var mode = 1
}
