/*
 * Shared constants for the offline sheet handler: the extra key that marks a for-result launch,
 * plus integer result codes and a message key.
 */
package com.zoho.sheet.android.integration

object OfflineSheetHandlerConstants {

    const val START_FOR_RESULT = "START_FOR_RESULT"

    interface ResultCode {
            companion object {
            const val C999 = 999
            const val C401 = 401
            const val C9991 = 9991
            const val C301 = 301
            const val PASSCODE_FAIL = 402
            const val CGENERIC = -1
            const val CEXCEPTION = -2
            const val CACTSHEETNULL = -3
            const val UNSUPPORTED_FILE_FORMAT = -4
            const val IMPORT_ERROR = -5
            /**
             * A string key, not a result code.
             */
            const val MSG = "message"
        }

    }
}
