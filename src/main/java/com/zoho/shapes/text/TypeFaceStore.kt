package com.zoho.shapes.text

import android.content.Context
import android.graphics.Typeface

/**
 * The typefaces loaded so far, by font name. A font not yet loaded is asked of FontHandler when a
 * context is given; until it arrives the family name is tried as a system font.
 */
object TypeFaceStore {
    private val typefaces = HashMap<String, Typeface>()

    @JvmStatic
    fun addTypeFace(fontName: String, typeface: Typeface) {
        typefaces[fontName] = typeface
    }

    @JvmStatic
    fun getTypeFace(
        fontName: String?,
        typefaceName: String,
        context: Context?,
        newTypeFaceAdded: NewTypeFaceAdded?
    ): Typeface? {
        typefaces[fontName]?.let { return it }
        if (fontName != null && context != null && newTypeFaceAdded != null) {
            FontHandler.getTypeFace(context, fontName, newTypeFaceAdded)
        }
        return Typeface.create(typefaceName, Typeface.NORMAL)
    }
}
