/*
 * Decides which actions the menu of a selected object offers, from an input the caller supplies.
 * determineMenuOptions reads only three of the input's values. isEditable() must return exactly 1,
 * so a value of 2 with an unlocked sheet still gives isEditAllowed false. Macros count as
 * available for any getMacrosSize() above zero. The chart type, OLE type, display size and sub
 * type are never read.
 */
package com.zoho.sheet.android.reader.feature.ole.usecases

import javax.inject.Inject

/** What the menu of a selected image, chart or button offers: editing needs an editable document and an unlocked sheet. */
class OleMenuUseCase @Inject constructor() {

    interface OleMenuUseCaseInput {
        fun isEditable(): Int
        fun setEditable(value: Int)
        fun isSheetLocked(): Boolean
        fun setSheetLocked(value: Boolean)
        fun getChartType(): String?
        fun setChartType(value: String?)
        fun getOleType(): Int
        fun setOleType(value: Int)
        fun getDisplayWidth(): Int
        fun setDisplayWidth(value: Int)
        fun getDisplayHeight(): Int
        fun setDisplayHeight(value: Int)
        fun getSubType(): Int
        fun setSubType(value: Int)
        fun getMacrosSize(): Int
        fun setMacrosSize(value: Int)
    }

    class OleMenuUseCaseOutput(val isEditAllowed: Boolean, val isMacroAvailable: Boolean)

    fun determineMenuOptions(input: OleMenuUseCaseInput): OleMenuUseCaseOutput =
        OleMenuUseCaseOutput(input.isEditable() == 1 && !input.isSheetLocked(), input.getMacrosSize() > 0)
}
