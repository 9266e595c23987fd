/*
 * Sends requests to open or create a spreadsheet to the right place. When the external package is
 * installed, an action intent restricted to that package is used. Otherwise documents open in the
 * bundled ReaderActivity, while creation, like Android versions below Lollipop, falls back to the
 * store listing. The singleton's forceLaunchLib flag overrides that choice for openDocument, and
 * init stores the application context in the spreadsheet holder and the HTTP client.
 */
package com.zoho.sheet.android.integration

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.reader.ReaderActivity
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.zscomponents.panel.PanelManager

object SheetReader : SheetReaderHandler {

    /**
     * When true, openDocument discards whatever intent it chose and builds the ReaderActivity
     * intent instead, whatever the OS version or install state.
     */
    var forceLaunchLib = false;

        /**
         * Only the application-level context is stored, so the shared holders keep no reference to
         * an Activity.
         */
        override fun init(application: Application) {
        // Instantiated only for its side effects on construction
        PanelManager(application)
        SpreadsheetHolder.getInstance().applicationContext = application.applicationContext;
        OkHttpRequest.context = application.applicationContext;

    }


    /**
     * Picks one intent. Below Lollipop it opens the store listing and leaves intent null;
     * otherwise it uses the action intent for the installed app, or ReaderActivity as a fallback.
     */
    override fun openDocument(activity: Activity, resID: String, documentType: String, folderID: String?, zuID: String){
        var intent: Intent? = null
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            gotoPlayStoreListing(activity.applicationContext)
        } else {
            val applicationContext = activity.applicationContext
            if (isZohoSheetInstalled(applicationContext)) {
                intent = Intent(SheetHandlerConstants.ACTION_OPEN_DOCUMENT)
            } else {
                intent = Intent(activity, ReaderActivity::class.java)
                // Together with FLAG_ACTIVITY_NEW_DOCUMENT, this gives every open its own task
                // instead of reusing one already showing a document.
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.action = SheetHandlerConstants.ACTION_OPEN_DOCUMENT
            }
        }
        if(forceLaunchLib)
        {
            intent = Intent(activity, ReaderActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.action = SheetHandlerConstants.ACTION_OPEN_DOCUMENT
        }
        // Skipped when no intent was built: below Lollipop with forceLaunchLib false, only the
        // store listing is shown.
        intent?.let {
            // The resource ID and document type go both into the properties bundle and into
            // top-level extras; folderID may be null and is stored as null.
            val bundle = Bundle()
            bundle.putString(SheetHandlerConstants.KEY_RESID, resID)
            bundle.putString(SheetHandlerConstants.KEY_DOCUMENT_TYPE, documentType)
            bundle.putString(SheetHandlerConstants.KEY_FOLDER_ID, folderID)
            bundle.putString(SheetHandlerConstants.KEY_ZUID, zuID)

            intent.putExtra(SheetHandlerConstants.KEY_DOCUMENT_TYPE, documentType)
            intent.putExtra(SheetHandlerConstants.KEY_RESID, resID)
            intent.putExtra(SheetHandlerConstants.KEY_SP_BUNDLE, bundle)
            intent.putExtra(SheetHandlerConstants.KEY_SERVICE_TYPE, "ZOHO_ANDROID")
            intent.putExtra(SheetHandlerConstants.KEY_CALLING_PACAKGE,activity.getPackageName())
            // Limits delivery to the target package, so another app that declares the same action
            // cannot receive the intent.
            intent.setPackage(SheetHandlerConstants.ZOHO_SHEET_PACKAGE_NAME)
            activity.startActivity(intent)
        }
    }

    /**
     * Creation has no bundled fallback: it hands off only to the installed app and opens the store
     * listing in every other case.
     */
    override fun createNewDocument(activity: Activity, folderID: String?, zuID: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (isZohoSheetInstalled(activity.applicationContext)) {
                val bundle = Bundle()
                bundle.putString(SheetHandlerConstants.KEY_FOLDER_ID, folderID)
                bundle.putString(SheetHandlerConstants.KEY_ZUID, zuID)
                val intent: Intent = Intent(SheetHandlerConstants.ACTION_NEW_DOCUMENT)

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                intent.putExtra(SheetHandlerConstants.KEY_SP_BUNDLE, bundle)
                intent.putExtra(SheetHandlerConstants.KEY_SERVICE_TYPE, "ZOHO_ANDROID")
                intent.putExtra(SheetHandlerConstants.KEY_CALLING_PACAKGE,activity.getPackageName());
                intent.setPackage(SheetHandlerConstants.ZOHO_SHEET_PACKAGE_NAME)
                activity.startActivity(intent)
            } else {
                gotoPlayStoreListing(activity.applicationContext)
            }
        } else {
            gotoPlayStoreListing(activity.applicationContext)
        }
    }

    private fun isZohoSheetInstalled(applicationContext : Context) : Boolean {
        // A null launch intent means the package is either absent or has no launcher activity, and
        // both cases count as not installed.
        return applicationContext.packageManager.getLaunchIntentForPackage(SheetHandlerConstants.ZOHO_SHEET_PACKAGE_NAME) != null
    }

    override fun gotoPlayStoreListing(applicationContext : Context){
        val intent = Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.vending");
        // NEW_TASK is required because the activity is started from an application context, not
        // from an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Produces the listing URL followed by "&referrer=" and the caller's own package name.
        intent.data = Uri.parse(SheetHandlerConstants.ZOHO_SHEET_PLAY_STORE_URL+"&referrer="+applicationContext.packageName)
        try {
            // If the store app is missing, the exception is swallowed and the call does nothing.
            applicationContext.startActivity(intent);
        } catch (e: ActivityNotFoundException) {
        }
    }
}
