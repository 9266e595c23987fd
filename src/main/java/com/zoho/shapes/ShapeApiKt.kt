/*
 * Adds a ShapeView check for whether its text is custom drawn.
 */
@file:JvmName("ShapeApiKt")

package com.zoho.shapes

import com.zoho.shapes.view.ShapeView

fun ShapeView.isCustomTextDrawn() : Boolean {
    return textDraw == ShapeView.TextDraw.CUSTOM_DRAW
}
