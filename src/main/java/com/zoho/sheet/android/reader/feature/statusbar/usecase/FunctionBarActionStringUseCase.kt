/*
 * Maps the status bar function codes 0 to 5 to their function names; any other code yields null.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.di.ViewModelScope
import javax.inject.Inject

/**
 * To Find the Function Type String for the given Function Type Argument
 */
@ViewModelScope
class FunctionBarActionStringUseCase @Inject constructor() {
    fun getActionStringForFunctionType(functionType: Int): String? {
        var result: String? = null
        // Codes 3 and 4 map to AVERAGE and COUNT; the order of the branches does not affect the
        // result.
        when (functionType) {
            0 -> result = "SUM"
            1 -> result = "MIN"
            2 -> result = "MAX"
            4 -> result = "COUNT"
            3 -> result = "AVERAGE"
            5 -> result = "COUNTA"
        }
        return result
    }
}
