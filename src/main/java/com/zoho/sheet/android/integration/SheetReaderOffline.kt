/*
 * Launches the offline import screen from another app's activity with one of three inputs: a file
 * path, a deep-link Uri or a resource id. Each launch also sends a fixed service type and the
 * caller's package name. Path and Uri launches can be started for a result, while the resource-id
 * launch is always a plain start.
 */
package com.zoho.sheet.android.integration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zoho.sheet.android.integration.OfflineSheetHandlerConstants.START_FOR_RESULT
import com.zoho.sheet.android.offline.OfflineReaderActivity
import com.zoho.sheet.android.offline.feature.docimport.OfflineImportActivity

/**
 * Every SheetReaderHandler member is delegated to SheetReader.
 */
object SheetReaderOffline: SheetReaderHandler by SheetReader {

    fun openFilePath(activity: Activity, path: String, startForResult:Boolean = false) {
        val intent = Intent(activity, OfflineImportActivity::class.java)
        intent.putExtra("FILE_PATH", path)
        intent.putExtra("SERVICE_TYPE", "ZOHO_ANDROID")
        intent.putExtra("KEY_CALLING_PACAKGE", activity.packageName)
        // Limits resolution of the intent to that package.
        intent.setPackage("com.zoho.sheet.android")
        if (startForResult) {
            // The extra is added alongside startActivityForResult, and the result comes back with
            // OfflineReaderActivity.START_FOR_RESULT_REQUEST_CODE as its request code.
            intent.putExtra(START_FOR_RESULT, true)
            activity.startActivityForResult(intent, OfflineReaderActivity.START_FOR_RESULT_REQUEST_CODE)
        } else {
            activity.startActivity(intent)
        }
    }

    fun openDeepLinkUri(activity: Activity, uri: Uri, startForResult: Boolean = false) {
        val intent = Intent(activity, OfflineImportActivity::class.java)
        intent.putExtra("KEY_DEEP_LINK_URI", uri)
        intent.putExtra("SERVICE_TYPE", "ZOHO_ANDROID")
        intent.putExtra("KEY_CALLING_PACAKGE", activity.packageName)
        intent.setPackage("com.zoho.sheet.android")
        if (startForResult) {
            intent.putExtra(START_FOR_RESULT, true)
            activity.startActivityForResult(intent, OfflineReaderActivity.START_FOR_RESULT_REQUEST_CODE)
        } else {
            activity.startActivity(intent)
        }
    }

    fun openUrl(activity: Activity, url: String) {
        val intent = Intent(activity, OfflineImportActivity::class.java)
        intent.putExtra("RESOURCE_ID", url)
        intent.putExtra("SERVICE_TYPE", "ZOHO_ANDROID")
        intent.putExtra("KEY_CALLING_PACAKGE", activity.packageName)
        intent.setPackage("com.zoho.sheet.android")
        activity.startActivity(intent)
    }
}
