/*
 * Declares the entry points SheetReader implements: setup with the Application, opening a document
 * by resource ID, creating a document, and showing the store listing.
 */
package com.zoho.sheet.android.integration

import android.app.Activity
import android.app.Application
import android.content.Context

interface SheetReaderHandler {
    fun init(application: Application)
    fun openDocument(activity: Activity, resID: String, documentType: String, folderID: String?, zuID: String)
    fun createNewDocument(activity: Activity, folderID: String?, zuID: String?)
    fun gotoPlayStoreListing(applicationContext : Context)
}
