/*
 * Models how a picture is shown: either a plain normal mode or a crop mode whose crop data holds
 * an optional preset and two crop positions.
 */
package com.zoho.shapes.editor.renderer

import com.zoho.shapes.PresetProtos

sealed class PictureViewType {

    object NormalMode : PictureViewType()

    data class CropMode(
        val cropData: CropData
    ) : PictureViewType()

    data class CropData(
        val preset: PresetProtos.Preset? = null,
        val fakePicturePosition: CropPosition = CropPosition(),
        val cropPicturePosition: CropPosition = CropPosition()
    )

    /**
     * Every field is nullable and defaults to null, so a default CropPosition sets no flip, offset
     * or size.
     */
    data class CropPosition(
        val flipH: Boolean? = null,
        val flipV: Boolean? = null,
        val left: Float? = null,
        val top: Float? = null,
        val width: Float? = null,
        val height: Float? = null
    )
}
