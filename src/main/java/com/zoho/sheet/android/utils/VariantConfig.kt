package com.zoho.sheet.android.utils

/**
 * These are compile-time constants, inlined where they are used, so changing one needs a rebuild
 * of every caller.
 */
object VariantConfig {
    const val IS_LOCAL_ZOHO = false

    const val IS_CSEZ_SETUP = false

    const val NOTIFICATION_SETUP = "PRD"

    //Preview Engine Url
    const val PREVIEW_ENGINGE_URL = "previewengine.zoho.com"

    //Sheet Url
    const val SHEET_URL = "sheet.zoho.com"

    //Workdrive Url
    const val WORKDRIVE_URL = "workdrive.zoho.com"

    //Docs Url
    const val DOCS_URL = "docs.zoho.com"

    //Docs Api Url
    const val DOCS_API_URL = "apidocs.zoho.com"

    //Desk Url
    const val DESK_URL = "desk.zoho.com"


    //Contacts Url
    const val CONTACTS_URL = "contacts.zoho.com"

}
