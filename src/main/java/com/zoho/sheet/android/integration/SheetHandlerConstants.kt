/*
 * Holds the shared intent actions, extra keys and fixed values that SheetReader uses when it
 * builds intents to open or create a spreadsheet in the external app, in the bundled reader or on
 * the store listing.
 */
package com.zoho.sheet.android.integration

interface SheetHandlerConstants {
    companion object {
        const val DOCS_INTENT_TYPE = "text/plain"
        const val ACTION_OPEN_DOCUMENT = "com.zoho.sheet.android.OPEN_DOCUMENT"
        const val ACTION_NEW_DOCUMENT = "com.zoho.sheet.android.NEW_DOCUMENT"
        /**
         * SheetReader appends "&referrer=" plus the caller's package name to this URL, so it must
         * already contain a query string for the result to stay valid.
         */
        const val ZOHO_SHEET_PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.zoho.sheet.android"

        const val KEY_DEEP_LINK_URI = "KEY_DEEP_LINK_URI"
        const val KEY_FILE_PATH = "FILE_PATH"
        const val KEY_FOLDER_ID = "FOLDER_ID"
        const val KEY_ZUID = "Z_USERID"
        const val KEY_RESID = "RESOURCE_ID"
        const val KEY_SERVICE_TYPE = "SERVICE_TYPE"
        const val KEY_DOCUMENT_TYPE = "DOCUMENT_TYPE"
        const val KEY_SP_BUNDLE = "SPREADSHEET_PROPERTIES_BUNDLE"
        const val KEY_CALLING_PACAKGE = "KEY_CALLING_PACAKGE"
        const val KEY_FILE_NAME_WITH_EXT = "FILE_NAME_WITH_EXT"

        const val DOCUMENT_TYPE_NATIVE = "NATIVE"
        const val DOCUMENT_TYPE_NON_NATIVE = "NON_NATIVE"

        const val SERVICE_ZOHO_SEARCH = "SERVICE_ZOHO_SEARCH"
        const val ZOHO_SHEET_PACKAGE_NAME = "com.zoho.sheet.android"
    }
}
