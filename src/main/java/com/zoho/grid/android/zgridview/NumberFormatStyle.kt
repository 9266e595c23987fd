/*
 * Supplies a repeat index and an optional fill character for number formatting.
 */
package com.zoho.grid.android.zgridview

interface NumberFormatStyle {
    fun getRepeatIndex(): Int
    fun getFillCharacter(): String?
}
