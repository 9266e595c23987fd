/*
 * Downloads an exported copy of a spreadsheet through the Android DownloadManager and tells a
 * subscriber when that download finishes. Callers first call create, which stores the resource
 * that supplies names, ids, access type and context. They then call subscribe, which stores the
 * subscriber and starts the download at once. saveFileToDevice builds the export URL, configures
 * the request, registers a one-shot completion receiver and enqueues the request, first fetching
 * an OAuth token when the access type is auth_remote. When the broadcast for that download
 * arrives, checkDownloadStatus reports failures to the subscriber and afterDownloadCompletes
 * reports success.
 */
package com.zoho.sheet.android.reader.service.web

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.sheet.android.httpclient.SimpleTokenFetchCallback
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import javax.inject.Inject

class ExportSheetWebService @Inject constructor() : AbstractBaseService<ExportSheetWebService.ExportSheetSubscription>(),BaseService<ExportSheetWebService.ExportSheetServiceResource> {

    /**
     * Set only by create; reading it earlier throws, so create must run before subscribe.
     */
    lateinit var resource : ExportSheetServiceResource

    override fun create(data: ExportSheetServiceResource): ExportSheetWebService {
        resource=data
        return this
    }

    /**
     * The subscriber is stored before the download starts because both completion paths read it
     * with getSubscriber()!!.
     */
    override fun subscribe(subscriber: ExportSheetSubscription): AbstractBaseService<*> {
        setSubscriber(subscriber)
        saveFileToDevice()
        return this
    }


    /**
     * A NullPointerException raised while building or enqueueing the request is caught below,
     * logged and sent as an analytics event instead of reaching the caller.
     */
    private fun saveFileToDevice() {
        var exportSheetName: String? = resource.rname()
        // For rname() "Budget" the name becomes "Budget Copy", which is used for both the
        // notification title and the saved file name.
        exportSheetName += " Copy"
        var rname: String? = null
        val resourceID = resource.docId()
        var url: StringBuilder? = null
        try {
            val ftype = resource.extension()
            url = StringBuilder()
            // With switch_new_url on, auth_remote gives <sheets url>/sheet/ar/<docId> and remote
            // gives <sheets url>/sheet/officeapi/v1/<docId>. Any other access type uses the
            // cookbook URL for the document.
            if (NetworkUtil.switch_new_url) {
                if ("auth_remote" == resource.accessType()) {
                    url.append(NetworkUtil.getSheetsUrl(resource.context()))
                    url.append("/sheet")

                    url.append("/ar")
                    url.append("/")
                    url.append(resourceID)
                } else if ("remote" == resource.accessType()) {
                    url.append(NetworkUtil.getSheetsUrl(resource.context()))
                    url.append("/sheet")

                    url.append("/officeapi/v1")
                    url.append("/")
                    url.append(resourceID)
                } else
                    url.append(NetworkUtil.getCookbookUrl(resource.context(), resourceID, null, null))
            } else {
                url.append(NetworkUtil.getSheetsUrl(resource.context()))
                url.append("/sheet")
                // accessIdentity() and the document id are joined with no separator, so any slash
                // between them has to come from accessIdentity().
                url.append("/" + resource.accessIdentity())
                url.append(resourceID)
            }
            url.append("?")
            url.append("currentSheet=" + resource.activeSheetName())
            url.append("&currSheetName=" + resource.activeSheetName())
            url.append("&ftype=$ftype")
            url.append("&version=")
            url.append("&proxyURL=mexport")
            url.append("&action=270")
            // Uses remoteZuid() when it is non-null and non-empty, and otherwise the signed-in
            // user's zuid from UserDataContainer.
            url.append("&RMNAME=" + if (resource.remoteZuid() != null && resource.remoteZuid()!!.isNotEmpty()) resource.remoteZuid()!! else UserDataContainer.getInstance().userZuid)
            url.append("&doc=${resourceID}")
            url.append("&skipL7Check=true")
            if ("auth_remote" == resource.accessType()) {
                url.append("&rid=").append(resource.responseKey())
            }
            if (UserDataContainer.getInstance().rawClientId != null) {
                url.append("&rsid=").append(UserDataContainer.getInstance().rawClientId)
            }
            val uri = Uri.parse(url.toString())
            // Declared outside the try body so the catch below can attach the URL to its analytics
            // event. It stays null if the failure happens before this point.
            rname = uri.toString()

            val request = DownloadManager.Request(uri)
            ZSLogger.LOGD("Export", "extension = " + resource.extension() + " and name = " + exportSheetName + " & Request url - " + url + "  ")

            // Null until enqueue returns, so completion broadcasts that arrive before then, or
            // that belong to other downloads, never match and are ignored.
            var enqueuedId: Long? = null
            val onComplete = object : BroadcastReceiver() {
                override fun onReceive(
                    ctxt: Context,
                    intent: Intent
                ) {
                    // ACTION_DOWNLOAD_COMPLETE is delivered for every DownloadManager download, so
                    // only the broadcast carrying this request's id is handled.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != enqueuedId) return
                    val successfullyDownloaded = checkDownloadStatus(ctxt, intent)
                    // The receiver removes itself on the first completion broadcast for its own
                    // download, so it fires at most once.
                    resource.context().unregisterReceiver(this)
                    afterDownloadCompletes(resource.context(), successfullyDownloaded)
                }
            }

            // If decoding throws, the title is left unset and the download still proceeds.
            try {
                request.setTitle(URLDecoder.decode(exportSheetName, "UTF-8") + resource.extension())
            } catch (e: UnsupportedEncodingException) {
                ZSLogger.LOGD("ExportSheetWebService", "saveFileToDevice " + e.message)
            }

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // extension() is appended directly, so "Budget Copy" with ".xlsx" saves as
            // Downloads/Budget Copy.xlsx. This name is not URL-decoded, unlike the title.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, exportSheetName + resource.extension())
            // For auth_remote the request needs an OAuth Authorization header, so the rest of the
            // setup and the enqueue wait for the token callback. Other access types enqueue at
            // once without that header.
            if ("auth_remote" == resource.accessType()) {
                IAMOAuth2SDK.getInstance(SpreadsheetHolder.getInstance().applicationContext).getToken(object : SimpleTokenFetchCallback() {
                    override fun onTokenFetchComplete(token: IAMToken) {
                        super.onTokenFetchComplete(token)
                        val accessToken = super.getToken()
                        request.addRequestHeader("Authorization", "Zoho-oauthtoken $accessToken")
                        val downloadManager = resource.context().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        request.allowScanningByMediaScanner()
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                        // The receiver is registered before enqueue so a fast completion is not
                        // missed; the enqueuedId check keeps it from reacting to anything earlier.
                        resource.context().registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                        enqueuedId = downloadManager.enqueue(request)
                    }
                })
            } else {
                val downloadManager = resource.context().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                request.allowScanningByMediaScanner()
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                resource.context().registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                enqueuedId = downloadManager.enqueue(request)
            }
        }
        catch (npe : NullPointerException) {
            // rname holds the built URL if the failure came after parsing, and is null otherwise.
            val map = HashMap<String, String?>()
            map.put("EXPORT_URL", rname)
            JanalyticsEventUtil.addEvent("EXPORT_URL_PARSING_EXCEPTION", "zsandroid_error", map)
            ZSLogger.LOGD("ExportSheetWebService", "saveFileToDevice " + npe.message)
        }
    }

    /**
     * Only success is reported here. checkDownloadStatus has already sent any failure to the
     * subscriber, so one matched download does not notify the subscriber twice.
     */
    private fun afterDownloadCompletes(context: Context, isDownloadSuccessful: Boolean) {
        if (isDownloadSuccessful) {
            val result: ExportSheetServiceResult = object : ExportSheetServiceResult() {}
            getSubscriber()!!.onComplete(result)
        }
    }


    /**
     * Returns false after reporting a failure: STATUS_FAILED or no row for the id. Any other
     * status, a different action or a null cursor counts as success. A missing id extra becomes
     * -1.
     */
    private fun checkDownloadStatus(ctxt: Context, intent: Intent): Boolean {
        val action = intent.action
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE  == action) {
            val downloadManager = ctxt.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            val c = downloadManager.query(query)
            if (c != null) {
                // The boolean from moveToFirst is ignored. With no row, getInt throws
                // CursorIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException, and
                // the catch below turns that into a failure result.
                c.moveToFirst()
                try {
                    val columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val status = c.getInt(columnIndex)
                    // The cursor is closed before the subscriber is called, both here and in the
                    // no-row path.
                    c.close()
                    if (DownloadManager.STATUS_FAILED == status) {
                        // download failed
                        val failureResult : ExportSheetServiceResult = object : ExportSheetServiceResult() {}
                        failureResult.msg = "DownloadManager.STATUS_FAILED"
                        getSubscriber()!!.onComplete(failureResult)
                    } else {
                        return true
                    }
                } catch (ex : IndexOutOfBoundsException) {
                    // no row for this download id
                    c.close()
                    val failureResult : ExportSheetServiceResult = object : ExportSheetServiceResult() {}
                    failureResult.msg = "DownloadManager.STATUS_FAILED"
                    getSubscriber()!!.onComplete(failureResult)
                }
                return false
            }
        }
        return true
    }

    /**
     * Supplies the inputs that saveFileToDevice reads. context() is used for URL building, system
     * services and receiver registration, so it must stay usable until the download completes.
     */
    abstract class ExportSheetServiceResource : AbstractBaseService.ServiceResource() {
         abstract fun accessType() : String
         abstract fun accessIdentity() : String
         abstract fun rname() : String
         abstract fun extension() : String
         abstract fun activeSheetName() : String
         abstract fun docId() : String
         abstract fun rid() : String
         abstract fun responseKey() : String
         abstract fun context() : Context
         abstract fun remoteZuid() :  String?
    }

    /**
     * code is never changed, so getResultCode returns 0 for every result. msg is empty on success
     * and "DownloadManager.STATUS_FAILED" on either failure path, which is how a subscriber tells
     * the two apart.
     */
    abstract class ExportSheetServiceResult : AbstractBaseService.ServiceResult() {
        private var code : Int = 0
        var msg : String = ""

        override fun getResultCode(): Int {
            return code
        }
    }

    /**
     * Success and failure both arrive through the same onComplete, so implementations should check
     * msg on the result.
     */
    abstract class ExportSheetSubscription : AbstractBaseService.Subscription<ExportSheetServiceResult>() {
        abstract fun onComplete(serviceResult: ExportSheetServiceResult)
    }
}
