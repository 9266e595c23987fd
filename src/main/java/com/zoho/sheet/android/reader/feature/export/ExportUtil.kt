/*
 * Downloads a workbook into the public Downloads folder through Android's DownloadManager, by two
 * separate paths. exportFileToDevice picks an export URL and hands it to export, which waits for
 * an OAuth token and then, inside the token callback, builds and enqueues the request.
 * saveFileToDevice builds its own query-string URL from the cached workbook and enqueues at once,
 * or only after a token fetch when the workbook's access type is "auth_remote". Each path
 * registers a one-shot ACTION_DOWNLOAD_COMPLETE receiver before enqueueing. That receiver asks
 * checkDownloadStatus for the outcome, unregisters itself and shows a toast on success.
 */
package com.zoho.sheet.android.reader.feature.export

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.httpclient.SimpleTokenFetchCallback
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.HashMap

/**
 * Handles exporting spreadsheets into the device's Downloads folder
 */
object ExportUtil {

    /**
     * Downloads the spreadsheet in the given format into the device's Downloads folder
     */
    @JvmStatic
    fun exportFileToDevice(context: Context, extension: String, rid: String?, rName: String, isWorkdrive: Boolean) {
        // Both branches end in export. Only the Workdrive branch strips dots from the extension,
        // and replace removes every dot, so ".pdf" becomes "pdf". The other branch passes the
        // extension exactly as given.
        var url: String?
        if (isWorkdrive) {
            url = NetworkUtil.getWorkdriveExportUrl(context, rid, extension.replace(".", ""))
            export(context, extension, rid, rName, url)
        } else {
            url = NetworkUtil.getExportUrl(context, rid, extension).toString()
            export(context, extension, rid, rName, url)
        }
    }

    private fun export(context: Context, extension: String, rid: String?, rName: String, url: String) {
        // Captured by the callback below and set from the callback's own token field.
        var token: String?
        val iamoAuth2SDK: IAMOAuth2SDK = IAMOAuth2SDK.getInstance(SpreadsheetHolder.getInstance().applicationContext)
        // Everything from the MIME choice to enqueue runs inside this callback. No receiver is
        // registered and nothing is downloaded until the token fetch completes.
        iamoAuth2SDK.getToken(object : SimpleTokenFetchCallback() {
            override fun onTokenFetchComplete(iamToken: IAMToken) {
                super.onTokenFetchComplete(iamToken)
                // this.token is the callback's field, read after super.onTokenFetchComplete has
                // run.
                token = this.token
                ZSLogger.LOGD("Export", "export Called $extension")
                val mMimeType: String
                // csv and pdf match with or without a leading dot, but xlsx matches only as
                // ".xlsx". Any other value, such as "xlsx" or "ods", falls to the else branch and
                // gets the same spreadsheet MIME type.
                when {
                    extension == ".csv" || extension == "csv" -> mMimeType = "text/csv"
                    extension == ".pdf" || extension == "pdf" -> mMimeType = "application/pdf"
                    extension == ".xlsx" -> mMimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                    else -> mMimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                }

                val request = DownloadManager.Request(Uri.parse(url))
                request.addRequestHeader("Authorization", "Zoho-oauthtoken $token")
                ZSLogger.LOGD("Export", "extension = $extension and name = $rName & Request url - $url")
                // Declared before it is assigned so the receiver's body can name itself when it
                // unregisters.
                var onComplete: BroadcastReceiver? = null
                onComplete = object : BroadcastReceiver() {
                    override fun onReceive(ctxt: Context, intent: Intent) {
                        // Unregisters after the first completion broadcast it receives. The
                        // outcome is judged for the download id carried in that intent.
                        val isDownloadSuccessful = checkDownloadStatus(ctxt, intent)
                        context.unregisterReceiver(onComplete!!)
                        if (isDownloadSuccessful) {
                            Toast.makeText(context, context.resources.getString(R.string.export_complete_message), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // Registered before enqueue so a listener already exists when the completion
                // broadcast arrives.
                context.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                try {
                    // Percent-decodes the name for the title, for example "Q1%20Plan" with "pdf"
                    // gives "Q1 Plan.pdf". A malformed escape throws IllegalArgumentException, and
                    // the raw name is used instead. On UnsupportedEncodingException no title is
                    // set.
                    request.setTitle(URLDecoder.decode(rName, "UTF-8") + "." + extension)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    request.setTitle(rName + "." + extension)
                }
                request.setMimeType(mMimeType)
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // Unlike the title, the file name uses rName undecoded, so "Q1%20Plan" is saved as
                // "Q1%20Plan.pdf".
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, rName + "." + extension)
                val manager: DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                request.allowScanningByMediaScanner()
                // Both Wi-Fi and mobile data are allowed, so the download is not held back waiting
                // for one network type.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or
                        DownloadManager.Request.NETWORK_MOBILE)
                manager.enqueue(request)
            }
        })
    }

    /**
     * Returns false only for STATUS_FAILED or when reading the cursor throws
     * IndexOutOfBoundsException. Every other case returns true.
     */
    private fun checkDownloadStatus(ctxt: Context, intent: Intent): Boolean {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
            val manager: DownloadManager = ctxt.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // Defaults to -1 when the extra is absent, and that id matches no download in the
            // query.
            val referenceId: Long = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            val query: DownloadManager.Query = DownloadManager.Query()
            query.setFilterById(referenceId)
            val cursor = manager.query(query)
            if (cursor != null) { //There can be a situation, when cursor is null. needs to check it. != null then cursor operations can be performed.
                // The result of moveToFirst is not checked. On an empty cursor, getInt throws a
                // cursor IndexOutOfBoundsException, which the catch below turns into false.
                cursor.moveToFirst()
                try {
                    val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val status = cursor.getInt(columnIndex)
                    // Closed before branching so every return inside the try leaves the cursor
                    // closed.
                    cursor.close()

                    when (status) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            return true
                        }
                        DownloadManager.STATUS_FAILED -> {
                            // The failure toast is shown here, which is why the receivers only
                            // toast on success.
                            Toast.makeText(ctxt, ctxt.getResources().getString(R.string.export_download_failed), Toast.LENGTH_SHORT).show()
                            return false
                        }
                    }
                } catch (e: IndexOutOfBoundsException) {
                    cursor.close()
                    return false
                }
            }
        }
        // Reached for a different action, a null cursor, or a status other than successful or
        // failed, such as running or paused.
        return true
    }

    /**
     * Downloads a copy of the workbook through the sheet export action into the device's Downloads folder
     */
    fun saveFileToDevice(
        context: Context,
        extension: String,
        rid: String?,
        rName: String,
        activesheetName: String?
    ) {
        // The saved copy is named with a " Copy" suffix, so "Budget" becomes "Budget Copy".
        var fileName = rName
        var token: String?
        var name = "$fileName Copy"

        val builder = StringBuilder()
        var downloadUri: String? = null
        try {
            // Throws Workbook.NullException when rid has no cached workbook. The catch at the
            // bottom then leaves nothing registered or enqueued.
            val workbook = ZSheetContainer.getWorkbook(rid)
            val resourceId = workbook.docId

            // With switch_new_url, the base URL comes from getCookbookUrl using rid. rid!! throws
            // NullPointerException for a null rid, and that is reported by the handler below.
            // Otherwise the path is the sheets URL plus "/sheet/", accessIdentity and docId, with
            // no separator between the last two.
            if (NetworkUtil.switch_new_url) {
                rid!!.let { builder.append(NetworkUtil.getCookbookUrl(context, it, null, null)) }
            } else {
                builder.append(NetworkUtil.getSheetsUrl(context))
                builder.append("/sheet")
                builder.append("/" + workbook.accessIdentity)
                builder.append(resourceId)
            }
            // The version parameter is appended with an empty value.
            builder.append("?")
            builder.append("currentSheet=")
            builder.append(activesheetName)
            builder.append("&currSheetName=")
            builder.append(activesheetName)
            builder.append("&ftype=")
            builder.append(extension)
            builder.append("&version=")
            builder.append("&proxyURL=")
            builder.append("mexport")
            builder.append("&action=")
            builder.append("270")
            builder.append("&RMNAME=")
            builder.append(UserDataContainer.getInstance().userZuid)
            builder.append("&doc=")
            builder.append(resourceId)
            builder.append("&skipL7Check=")
            builder.append("true")
            // Remote-access workbooks also send responseKey as rid. The same access-type check
            // later decides whether a token header is attached.
            if (workbook.accessType.equals("auth_remote")) {
                builder.append("&rid=")
                builder.append(workbook.responseKey)
            }
            if (UserDataContainer.getInstance().rawClientId != null) {
                builder.append("&rsid=")
                builder.append(UserDataContainer.getInstance().rawClientId)
            }
            // downloadUri is assigned before the Request is built so the NullPointerException
            // handler can report it.
            val `val` = Uri.parse(builder.toString())
            downloadUri = `val`.toString()
            val request = DownloadManager.Request(`val`)
            ZSLogger.LOGD("Export", "extension = $extension and name = $name & Request url - $builder  ")
            // Registered before enqueue, and the receiver unregisters itself through this after
            // the first broadcast.
            context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(ctxt: Context, intent: Intent) {
                    val isDownloadSuccessful = checkDownloadStatus(ctxt, intent)
                    context.unregisterReceiver(this)
                    afterDownloadCompletes(context, isDownloadSuccessful)
                }
            }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            try {
                // No dot is inserted between name and extension, so ".xlsx" gives "Budget
                // Copy.xlsx". Only UnsupportedEncodingException is caught here, so
                // IllegalArgumentException from a malformed escape propagates out of
                // saveFileToDevice.
                request.setTitle(URLDecoder.decode(name, "UTF-8") + extension)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The file name uses the undecoded name plus the extension as given.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + extension)

            // Only "auth_remote" waits for a token and adds the authorization header. Every other
            // access type enqueues at once without it.
            if (workbook.accessType.equals("auth_remote")) {
                val iamoAuth2SDK = IAMOAuth2SDK.getInstance(
                    SpreadsheetHolder.getInstance().applicationContext
                )
                iamoAuth2SDK.getToken(object : SimpleTokenFetchCallback() {
                    override fun onTokenFetchComplete(iamToken: IAMToken) {
                        super.onTokenFetchComplete(iamToken)
                        token = this.token
                        request.addRequestHeader("Authorization", "Zoho-oauthtoken $token")
                        val manager: DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        request.allowScanningByMediaScanner()
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or
                                DownloadManager.Request.NETWORK_MOBILE)
                        manager.enqueue(request)
                    }
                })
            } else {
                val manager: DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                request.allowScanningByMediaScanner()
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or
                        DownloadManager.Request.NETWORK_MOBILE)
                manager.enqueue(request)
            }
        } catch (e: Workbook.NullException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            // Reports the URL built so far as an analytics event. It is null if the exception came
            // before the URL was parsed.
            val addedParams = HashMap<String, String?>()
            addedParams["EXPORT_URL"] = downloadUri
            JanalyticsEventUtil.addEvent(
                "EXPORT_URL_PARSING_EXCEPTION",
                "zsandroid_error", addedParams
            )
            e.printStackTrace()
        }
    }

    /**
     * Shows only the success toast, because checkDownloadStatus already shows the failure toast.
     */
    private fun afterDownloadCompletes(context: Context, isDownloadSuccessful: Boolean) {
        if (isDownloadSuccessful) {
            Toast.makeText(context, context.resources.getString(R.string.export_complete_message), Toast.LENGTH_SHORT).show()
        }
    }


}
