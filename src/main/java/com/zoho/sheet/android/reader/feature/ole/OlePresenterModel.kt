/*
 * Works out which context-menu options to show for a selected embedded object, and reports the
 * active sheet's freeze-pane layout as a code. getOleMenuVisbleOptions copies the object's type,
 * subtype, chart type and macro count, plus the lock state and display size, into one reusable
 * input object. It then passes that object to the injected menu use case, which reads the values
 * back through getters. Editability is not stored; it is read from the workbook each time it is
 * queried.
 */
package com.zoho.sheet.android.reader.feature.ole

import android.content.Context

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.feature.ole.usecases.OleMenuUseCase

import javax.inject.Inject
import javax.inject.Named

@ViewModelScope
class OlePresenterModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var oleMenuUseCase: OleMenuUseCase

    @Inject
    lateinit  var context: Context

    @Inject
    @Named("rid")
    lateinit  var rid: StringBuffer

    /**
     * One mutable instance is shared by every call, and each call overwrites all seven stored
     * fields before the use case runs, so no value carries over from an earlier object. The value
     * -1 marks an unset type or subtype.
     */
    private val oleMenuUseCaseInput = object: OleMenuUseCase.OleMenuUseCaseInput{
        private var isSheetLocked: Boolean = false
        private var oleType: Int = -1
        private var chartType: String? = null
        private var displayWidth: Int = 0
        private var displayHeight: Int = 0
        private var subType: Int = -1
        private var macrosSize: Int = 0

        // The value comes from the workbook on every call rather than from a stored field.
        override fun isEditable(): Int = workbook.isEditable()

        override fun isSheetLocked(): Boolean = isSheetLocked
        override fun setSheetLocked(value: Boolean) {
            isSheetLocked = value
        }

        override fun getChartType(): String? = chartType
        override fun setChartType(value: String?) {
            chartType = value
        }

        override fun getOleType(): Int = oleType
        override fun setOleType(value: Int) {
            oleType = value
        }

        override fun getDisplayWidth(): Int = displayWidth
        override fun setDisplayWidth(value: Int) {
            displayWidth = value
        }

        override fun getDisplayHeight(): Int = displayHeight
        override fun setDisplayHeight(value: Int) {
            displayHeight = value
        }

        override fun getSubType(): Int = subType
        override fun setSubType(value: Int) {
            subType = value
        }

        override fun getMacrosSize(): Int = macrosSize
        override fun setMacrosSize(value: Int) {
            macrosSize = value
        }

        override fun setEditable(value: Int) {
        }
    }

    @Inject
    fun init() {
    }

    val currentSheet: Sheet?
        get() = workbook.getActiveSheet()

    /**
     * Codes are 0 for no frozen panes, 1 for rows and columns, 2 for rows only and 3 for columns
     * only. For example, 0 frozen rows with 2 frozen columns gives 3, and 3 frozen rows with 0
     * columns gives 2.
     */
    val freezedPane: Int
        get() = if (currentSheet?.getFreezeColumns() == 0 || currentSheet?.getFreezeRows() == 0) {
            if (currentSheet?.getFreezeRows() == 0) {
                /* no freezed pane */
                if (currentSheet?.getFreezeColumns() == 0) {
                    0
                }
                /* freeze columns */
                else {
                    3
                }
            }
            /* freeze rows */
            else {
                2
            }
        } else {
            /* freeze rows & columns */
            1
        }

    /**
     * Chart type is filled only for charts and subtype only for images, otherwise -1. Macro count
     * is filled only for images whose subtype is 2. In every other case the call passes null, -1
     * or 0 so that nothing from an earlier call remains.
     */
    fun getOleMenuVisbleOptions(isSheetLocked: Boolean, oleObject: OleObject, displayWidth: Int, displayHeight: Int): OleMenuUseCase.OleMenuUseCaseOutput {
        oleMenuUseCaseInput.setSheetLocked(isSheetLocked)
        oleMenuUseCaseInput.setDisplayWidth(displayWidth)
        oleMenuUseCaseInput.setDisplayHeight(displayHeight)
        oleMenuUseCaseInput.setChartType(if (oleObject.type == OleObject.TYPE_CHART) (oleObject as ChartData).chartType else null)
        oleMenuUseCaseInput.setMacrosSize(if (oleObject.type == OleObject.TYPE_IMAGE && (oleObject as Image).subtype == 2) (oleObject as Button).macros!!.size else 0)
        oleMenuUseCaseInput.setOleType(oleObject.type)
        oleMenuUseCaseInput.setSubType((if (oleObject.type == OleObject.TYPE_IMAGE) (oleObject as Image).subtype else -1))
        // This call must come after all the setters, because the use case reads the shared input
        // object directly.
        return oleMenuUseCase.determineMenuOptions(oleMenuUseCaseInput)
    }
}
