package com.zoho.shapes.util

/**
 * Names shared by the text and table code: the style names of a font's weights, as listed in the
 * font details, and the bullet characters swapped for a font that lacks them.
 */
object Constants {
    const val THIN = "Thin"
    const val EXTRA_LIGHT = "ExtraLight"
    const val LIGHT = "Light"
    const val NORMAL = "Regular"
    const val MEDIUM = "Medium"
    const val SEMI_BOLD = "SemiBold"
    const val BOLD = "Bold"
    const val HEAVY = "ExtraBold"
    const val BLACK = "Black"

    const val WINGDINGS = "Wingdings"
    /** Decimal code of the Wingdings small square, and of the same square in Unicode. */
    const val BULLET167 = "167"
    const val BULLET9642 = "9642"

    /** What a gesture on a table's box does to the table. */
    enum class TableEditActions {
        NONE, ROW, COLUMN, ROW_DELETE, COLUMN_DELETE, STATE_CHANGER,
        ADD_ROW_ABOVE, ADD_ROW_BELOW, ADD_COLUMN_LEFT, ADD_COLUMN_RIGHT
    }
}
