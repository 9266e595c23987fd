/*
 * Drives the import screen. initView shows the document name, asks for storage permissions on
 * newer platform levels, and then resolveIntent picks one source from the launching intent: a
 * local file path, a remote URL fetched through the view model's import task, or a content or file
 * URI. Each path checks the file extension and either starts OfflineReaderActivity or shows an
 * error dialog whose click closes the screen. The view model's resolved flag stops a second
 * resolution once the reader has been launched. The START_FOR_RESULT extra decides whether the
 * reader's result is passed back to this activity's caller or the activity simply closes.
 */
package com.zoho.sheet.android.offline.feature.docimport

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.offline.OfflineReaderActivity
import com.zoho.sheet.android.offline.R
import com.zoho.sheet.android.offline.task.ImportUrlTask
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.zscomponents.dialog.UnsupportImportDialogEvent
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.HashMap

class OfflineImportView(
    val activity: OfflineImportActivity,
    lifecycleOwner: LifecycleOwner,
    val viewModel: OfflineImportViewModel
) : ZSBaseView<OfflineImportViewModel>(lifecycleOwner, viewModel) {
    /**
     * Read once at construction, so every later check uses the intent the activity had when this
     * view was created.
     */
    private val intent = activity.intent
    private var savedInstanceState :  Bundle? = null

    fun initView(savedInstanceState: Bundle?) {
        this.savedInstanceState = savedInstanceState
        if (intent.getStringExtra("document_name") != null) {
            val filenameSpecificText = activity.getString(R.string.opening_device_document, intent.getStringExtra("document_name"))
            activity.findViewById<TextView>(R.id.import_text_message).text = filenameSpecificText
        }
        if(shouldAskPermissions()) {
            askPermissions()
        } else {
            resolveIntent(intent)
        }
    }

    private fun shouldAskPermissions(): Boolean {
        // Any level above 22 takes the permission route; askPermissions repeats the M check before
        // calling the platform request.
        return (Build.VERSION.SDK_INT > 22)
    }

    private fun askPermissions() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET)
            // Request code 200 is the value onRequestPermissionResult matches on.
            activity.requestPermissions(permissions, 200)
        }
    }

    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 200) {
            // Only the first result, for READ_EXTERNAL_STORAGE, decides; an empty array counts as
            // denied and closes the task after the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                resolveIntent(intent)
            } else {
                Toast.makeText(activity, R.string.permissions_notgranted_message, Toast.LENGTH_LONG).show()
                activity.finishAndRemoveTask()
            }
        }
    }

    /**
     * Resolves the intent to open concerned file
     */
    private fun resolveIntent(intent: Intent) {
        // Set in startReaderActivity, so once the reader has been launched any later call returns
        // here without launching again.
        if (viewModel.resolved) {
            return
        }
        ZSLogger.LOGD("import", "resolveIntent ")
        // Sources are tried in a fixed order, FILE_PATH, then RESOURCE_ID, then a URI; the first
        // non-empty one wins, and the RESOURCE_ID value is handed to openUrl as a URL.
        when {
            !TextUtils.isEmpty(intent.getStringExtra("FILE_PATH")) -> {
                openFilePath(intent.getStringExtra("FILE_PATH")!!) //No I18N
                return
            }
            !intent.getStringExtra("RESOURCE_ID").isNullOrEmpty() -> {
                openUrl(intent.getStringExtra("RESOURCE_ID")!!)
                return
            }

            else -> {
                // The KEY_DEEP_LINK_URI extra takes priority; otherwise the intent data is used
                // only for ACTION_VIEW, and with neither the generic import error dialog is shown.
                val uri =
                    intent.getParcelableExtra<Uri?>("KEY_DEEP_LINK_URI")
                        ?: if (Intent.ACTION_VIEW == intent.action) intent.data else null

                if (uri != null)
                    openDeepLinkURI(uri)
                else {
                    importError(HashMap(), R.string.error_during_import_spreadsheet)
                }

                return
            }
        }
    }

    fun importError(errorMap: MutableMap<String, String>, errorMsg: Int) {
        ZSLogger.LOGD("import", "importError show alert :  ") //No I18N
        // Wrapping the dialog in runOnUiThread lets callers on any thread report an error.
        activity.runOnUiThread {
            val alertDialog = ZSAlertDialog()
            alertDialog.setMessage(errorMsg)
            // Only the unsupported-format message gets a title; every other message is shown
            // untitled.
            if (errorMsg == R.string.unsupported_file_format_message) {
                alertDialog.setTitle(R.string.unsupported_file_format_title)
            }
            alertDialog.setPositiveActionLabel(R.string.ok)
            // The click arrives as this event type, the same type onClickUnsupportedImportDialog
            // receives.
            alertDialog.setOnClickEventInstance(UnsupportImportDialogEvent())
            alertDialog.setCancelable(false)
            // With the activity finishing or destroyed nothing is shown and dialogVisible keeps
            // its previous value.
            if (!activity.isDestroyed && !activity.isFinishing) {
                viewModel.dialogVisible = true
                alertDialog.show(activity as AppCompatActivity, "offline_unsupported_file_format_message") //No I18N
                alertDialog.positiveButtonColor = ContextCompat.getColor(activity, R.color.zs_green)
            }
        }
    }

    /**
     * Sets the result code and message for the caller, then finishes the activity
     *
     * @param code  result code
     * @param msg   result message
     */
    private fun setResultThenFinish(code: Int, msg: String?) {
        val intent = Intent()
        intent.putExtra("message", msg)
        activity.setResult(code, intent)
        activity.finish()
    }

    /**
     * Checks if the import activity was not started for result
     *
     */
    private fun dontStartForResult(): Boolean {
        // The extra defaults to false, so an intent without it makes this return true and the
        // screen behaves as a plain launch.
        return !intent.getBooleanExtra("START_FOR_RESULT", false)
    }

    private fun openDeepLinkURI(fromUri: Uri) {
        // The extra is read again, so fromUri is used only when the extra is absent, which is the
        // ACTION_VIEW data case.
        var uri = intent.getParcelableExtra<Uri>("KEY_DEEP_LINK_URI") ?: fromUri
        try {
            startUriImport(uri)
        } catch (e: IOException) {
            // -2 is returned to the caller with the exception message, or an empty string when
            // there is none.
            setResultThenFinish(-2, e.message ?: "")
        }
    }

    // The display name is queried repeatedly; only the last lookup is used
    private fun contentUriFilename(uri: Uri): String?  {
        contentUriFilename(uri, OpenableColumns.DISPLAY_NAME)
        contentUriFilename(uri, MediaStore.Images.Media.DISPLAY_NAME)
        return contentUriFilename(uri, MediaStore.Video.Media.DISPLAY_NAME)
    }

    private fun contentUriFilename(uri: Uri?, columnName: String?): String? {
        try {
            val cr = activity.contentResolver
            val cursor = cr.query(uri!!, arrayOf(columnName), null, null, null)
            // use closes the cursor; a null cursor, an empty result or a missing column all throw
            // and end up as null through the catch below.
            return cursor!!.use {
                cursor.moveToFirst()
                cursor.getString(cursor.getColumnIndexOrThrow(columnName!!))
            }
        } catch (ignore: Exception) {
            return null
        }
    }

    private fun startUriImport(uri: Uri) {
        try {
            var extractedPath: String?
            var filename: String? = null
            val uriString = uri.toString()
            // For content URIs the name comes from the display-name lookup and the path from the
            // DATA column.
            if (uriString.contains("content://")) {
                filename = contentUriFilename(uri)
                extractedPath = null
                try {
                    activity.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null).use { cursor ->
                        extractedPath = File(URI(uri.toString()).path).absolutePath
                        if (cursor != null && cursor.moveToFirst()) {
                            // Rows are scanned in order and the first non-null DATA value wins.
                            do {
                                val imageLocation = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                                if (imageLocation != null) {
                                    extractedPath = imageLocation
                                    break
                                }
                            } while (cursor.moveToNext())
                        }
                    }
                } catch (e: Exception) {
                    // setResultThenFinish only requests finishing; the method carries on to the
                    // checks below.
                    setResultThenFinish(-2, e.message ?: "")
                }
                if (extractedPath == null) {
                    // Reached when building the fallback path threw; a display name of Budget.xlsx
                    // gives /storage/emulated/0/Download/Budget.xlsx.
                    extractedPath = "/storage/emulated/0/Download/$filename"
                }
            } else if (uri.toString().contains("file:///")) {
                // For file URIs the last path segment is the name and the URI path is used
                // directly.
                filename = uri.lastPathSegment
                extractedPath = uri.path
            } else {
                extractedPath = null
                filename = null
            }

            // The reader is launched only with a known path, on M or later, and without the
            // parsing_issue flag; any other case shows the unsupported-format dialog.
            if (extractedPath != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !intent.getBooleanExtra("parsing_issue", false)) {
                // The display name is checked when known, otherwise the extracted path, so its
                // trailing extension is what is validated.
                if (GridUtils.extensionValidation(filename ?: extractedPath!!)!=null) {
                    startReaderActivity(extractedPath!!, uri, null)

                } else {
                    val dataParams = HashMap<String, String>()
                    dataParams["fileName"] = filename ?: ""
                    dataParams["content-type"] = ""
                    importError(dataParams, R.string.unsupported_file_format_message)//No I18N
                }
            } else {
                val dataParams = HashMap<String, String>()
                dataParams["fileName"] = filename ?: "" //No I18N
                importError(dataParams, R.string.unsupported_file_format_message)
            }
        } catch (e: Exception) {
            val dataParams = HashMap<String, String>()
            dataParams["URI"] = uri.toString() //No I18N
            importError(dataParams, R.string.unsupported_file_format_message)//No I18N
        }
    }

    fun startReaderActivity(filePath: String?, data: Uri?, rid: String?) {
        ZSLogger.LOGD("import", "StartActivity called } ")
        // Below N the dialog is shown and resolved stays false, so the intent is not marked as
        // handled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            importError(HashMap(), R.string.offline_not_supported_document_type) //No I18N
            return
        }
        // Setting resolved before launching makes later resolveIntent calls return early.
        viewModel.resolved = true
        viewModel.importing = false
        val in1 = Intent(activity, OfflineReaderActivity::class.java)
        in1.putExtra("DOCUMENT_TYPE", "NON_NATIVE")
        // Together these flags open the reader as a new document in its own task rather than on
        // top of this one.
        in1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        in1.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        if (filePath != null) {
            in1.putExtra("FILE_PATH", filePath)
        }
        if (data != null) {
            in1.putExtra("device_docs_uri", data.toString())
        }
        // Without a supplied id, a fresh one is generated by GridUtils.
        in1.putExtra("RESOURCE_ID", rid ?: GridUtils.generateResourceId())
        // Forwards whether this activity was itself started for result.
        in1.putExtra("START_FOR_RESULT", !dontStartForResult())
        ZSLogger.LOGD("import", "StartActivity : " + (dontStartForResult()) + " ")
        // When started for result this activity stays alive to relay the reader's result;
        // otherwise it launches the reader and removes its own task.
        if (!dontStartForResult()) {
            activity.startActivityForResult(in1, OfflineReaderActivity.START_FOR_RESULT_REQUEST_CODE)
        } else {
            activity.startActivity(in1)
            activity.finishAndRemoveTask()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ZSLogger.LOGD("import", "onActivityResult : $requestCode")
        if (requestCode == OfflineReaderActivity.START_FOR_RESULT_REQUEST_CODE) {
            // result from the reader activity
            setResultThenFinish(resultCode, "SUCCESS")
        } else {
            // any other request
            activity.finishAndRemoveTask()
        }
    }

    private fun openFilePath(filePath: String) {
        // The name is the text after the last "//"; for /sdcard/Download/a.xlsx, which has none,
        // the whole path is used and its trailing .xlsx still passes the extension check.
        val fileName = filePath.split("//").last()
        val data = Uri.fromFile(File(filePath))
        if (GridUtils.extensionValidation(fileName)!=null) {
            startReaderActivity(filePath, data, null)
        } else {
            val dataParams = HashMap<String, String>()
            dataParams["fileName"] = fileName //No I18N
            dataParams["filePath"] = filePath //No I18N
            importError(dataParams, R.string.unsupported_file_format_message)
        }
    }

    @Receiver
    fun onClickUnsupportedImportDialog(event: UnsupportImportDialogEvent){
        // Only clickedButton 1 closes the screen; other values leave the dialog state and the
        // activity untouched.
        if(event.clickedButton == 1) {
            viewModel.dialogVisible = false
            if (!dontStartForResult()) {
                // A caller that asked for a result receives RESULT_CANCELED with
                // UNSUPPORTED_FILE_FORMAT.
                setResultThenFinish(Activity.RESULT_CANCELED, "UNSUPPORTED_FILE_FORMAT")
            } else {
                activity.finishAndRemoveTask()
            }
        }
    }

    private fun openUrl(url: String) {
        ZSLogger.LOGD("import", "openUrl : $url ")
        if (!validateURL(url)){
            val dataParams = HashMap<String, String>()
            dataParams["URL"] = url //No I18N
            importError(dataParams, R.string.unsupported_file_format_message)
            return
        }
        // The observer is registered before importUrl starts the task, and it removes itself after
        // the first update whose taskStatus is 1.
        viewModel.importURLTaskObserver.observe(activity as LifecycleOwner, object : Observer<ImportUrlTask>{
            override fun onChanged(it: ImportUrlTask) {
                if(it != null && it.taskStatus == 1) {
                    // A docId opens the reader with that id as its resource id and no path or URI.
                    if (it.result.docId != null) {
                        activity.runOnUiThread {
                            startReaderActivity(null, null, it.result.docId)
                        }
                    } else {
                        val dataParams = HashMap<String, String>()
                        dataParams["url"] = url
                        // Appending an empty string turns a null error into the text "null".
                        dataParams["error"] = it.result.error + ""
                        importError(dataParams, R.string.error_during_import_spreadsheet)
                    }
                    viewModel.importURLTaskObserver.removeObserver(this)
                }
            }
        })
        viewModel.importUrl(url, activity)
    }

    private fun openAppLink() {
        var url = intent.data
        // Only a URI that NetworkUtil accepts as an app link gets a resource id; anything else,
        // including a missing URI, shows the app-link failure dialog.
        if (url != null && NetworkUtil.isAppLink(activity, url)) {
            val rid: String?
            try {
                rid = NetworkUtil.getRidFromUri(url)
                startReaderActivity(null, null, rid)
            } catch (e : Exception) {
                ZSLogger.LOGD(javaClass.simpleName, "url exception getting rid : error :$e")
                val dataParams = HashMap<String, String>()
                dataParams["data"] = "" + url //No I18N
                importError(dataParams, R.string.failure_in_opening_app_link)
            }
        } else {
            ZSLogger.LOGD(javaClass.simpleName, "data null ")
            val dataParams = HashMap<String, String>()
            dataParams["data"] = "" + url //No I18N
            importError(dataParams, R.string.failure_in_opening_app_link)
        }
    }

    private fun validateURL(url : String) : Boolean {
        ZSLogger.LOGD("import", "validateURL : $url ")
        val regex = Regex("((http|https)://)")
        return if(regex.containsMatchIn(url)) {
            val extension = url.substring(url.lastIndexOf('.').coerceAtLeast(0))
            isSupportedFileFormat(extension)
        } else {
            false
        }
    }

    fun isSupportedFileFormat(ext: String): Boolean {
        ZSLogger.LOGD("import", "isSupportedFileFormat : $ext ")
        // Matching is case-insensitive containment, so .XLSX and .csv?x=1 both pass.
        return ext.contains(".csv", ignoreCase = true) || ext.contains(".xls", ignoreCase = true) || ext.contains(".ods", ignoreCase = true) || ext.contains(".xlsx", ignoreCase = true) || ext.contains(".xlsm", ignoreCase = true) || ext.contains(".tsv", ignoreCase = true)
    }

    /**
     * Property changes on the view model need no reaction from this view.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {}
}
