package com.zoho.shapes.editor.renderer

/**
 * Type of selection; instances are compared by their hash code.
 */
sealed class SelectionType {
    /**
     * With fixed codes, every Cursor instance equals every other Cursor, and Shape equals itself.
     */
    override fun hashCode(): Int {
        return when (this) {
            is Shape -> 0
            is Cursor -> 1
            else -> super.hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        return (other?.hashCode() ?: 0) == this.hashCode() || super.equals(other)
    }

    object Shape : SelectionType()
    class Cursor : SelectionType()
}
