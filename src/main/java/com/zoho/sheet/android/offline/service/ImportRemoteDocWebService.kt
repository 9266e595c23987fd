/*
 * Reads a document picked through a content or file URI, enforces a size limit and uploads the
 * bytes as a multipart form to an import URL. The outcome goes to the subscriber through
 * onComplete. A caller first hands the inputs to create and then calls subscribe, which stores the
 * subscriber and starts the import at once. Calling subscribe before create throws, because the
 * lateinit res is not yet set. Control runs from import, which buffers the stream, to newImport,
 * which builds the URL and request and may wait for an asynchronous token, to sendImportRequest,
 * which enqueues the call and turns the JSON reply into a result. terminateService cancels that
 * pending call and stops the cancellation from being reported as a failure.
 */
package com.zoho.sheet.android.offline.service

import android.content.Context
import android.net.Uri

import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback
import com.zoho.sheet.android.httpclient.NetworkClient
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger.LOGD
import com.zoho.sheet.android.viewer.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.util.HashMap

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Service to upload selected file as part of import
 */
class ImportRemoteDocWebService : AbstractBaseService<ImportRemoteDocWebService.ImportRemoteDocWebServiceSubscription>(), BaseService<ImportRemoteDocWebService.ImportRemoteDocWebServiceData> {
    lateinit var result: ImportRemoteDocWebServiceResult
    /**
     * Inputs stored by create; execute, newImport and sendImportRequest all read from it, so it
     * must be set before subscribe runs.
     */
    lateinit var res: ImportRemoteDocWebServiceData
    /**
     * Receives each outcome. Calls from the OkHttp callback arrive on OkHttp's background thread,
     * not on the thread that called subscribe.
     */
    lateinit var subscription: ImportRemoteDocWebServiceSubscription
    /**
     * The enqueued call, kept so terminateService can cancel it; it stays null until
     * sendImportRequest runs.
     */
    private var requestcall: Call? = null
    /**
     * Set to true only by terminateService and never set back, so after a cancel no onFailure on
     * this instance is reported.
     */
    private var isNotRequestFailure: Boolean = false


    /**
     * Reading and buffering the stream happen on the thread that called subscribe; only the token
     * fetch and the network reply are asynchronous.
     */
    private fun execute() {
        import(res.URI(), res.fileName(), res.type(), res.password())
    }

    /**
     * Builds an error result with an empty docId; because errorInt is non-null, getResultCode
     * returns -1. Codes used here: -4 for read failures, -2 for request-building failures, -5 for
     * size, token, network and reply problems, and 402 for server error codes.
     */
    private fun importError(errorInt: Int, exceptionMSg: Int) {
        subscription.onComplete(object : ImportRemoteDocWebServiceResult() {
            override fun errorInt(): Int? = errorInt
            override fun exception(): Int? = exceptionMSg
            override fun docId(): String = ""
            override fun isWrongPassword(): Boolean = false
        })
    }

    private fun sizeValidation(file: File): Boolean {
        // Divides by 1024000, not 1048576, so the limit is 10,240,000 bytes: a 10,300,000-byte
        // file gives about 10.06 and is rejected, while exactly 10,240,000 bytes gives 10 and
        // passes.
        val size = (file.length().toDouble()) / 1024000
        if (size > 10) {
            importError(-5, R.string.import_exceeds_max_size_limit)
            return false
        }
        return true
    }

    /**
     * Reads the whole document into memory before uploading. Every failure here is reported
     * through importError and never thrown to the caller.
     */
    fun import(uri: String, filename: String, type: String, password: String?) {
        var stream: InputStream? = null
        try {
            val remoteMediaContainerUri = Uri.parse(uri)
            val mCr = res.context().contentResolver
            // This call and Uri.parse sit outside the inner try; their exceptions are caught by
            // the outer try and reported as -4. If the result is null, the stream!! below throws
            // inside the inner try and is reported as -4.
            stream = mCr.openInputStream(remoteMediaContainerUri)


            val file: File?

            try {
                // If the URI path does not name a readable local file, File.length() returns 0, so
                // the size check passes and the same limit is applied while reading below.
                file = File(URI(remoteMediaContainerUri.toString()).path)
                LOGD("ImportDoc", "path : $uri > name: $filename")
                // sizeValidation already reports the error to the subscriber
                if (!sizeValidation(file)) {
                    return
                }

                val byteBuffStream = ByteArrayOutputStream()
                // Copies the document in 4096-byte chunks into an in-memory buffer.
                val buffer = ByteArray(4096)

                while (true) {
                    val bytesRead: Int = stream!!.read(buffer, 0, buffer.size)
                    if (bytesRead == -1) {
                        break
                    }
                    byteBuffStream.write(buffer, 0, bytesRead)
                    // The limit is checked again after each chunk. This catches streams whose file
                    // length read as 0, stopping at most one chunk past 10,240,000 bytes.
                    if (byteBuffStream.size().toDouble() / 1024000 > 10) {
                        importError(-5, R.string.import_exceeds_max_size_limit)
                        return
                    }
                }
                byteBuffStream.flush()
                val imageData: ByteArray = byteBuffStream.toByteArray()

                // Passes the full byte array on. An exception thrown by newImport before its own
                // try is caught by the catch below and reported as -4.
                newImport(filename, type, imageData, password)
            } catch (e: Exception) {
                LOGD("ImportDoc", "error ::  $e")
                importError(-4, R.string.document_corrupted_or_parsing_exception)
            }
        } catch (e: Exception) {
            LOGD("ImportDoc", "error ::  $e")
            importError(-4, R.string.document_corrupted_or_parsing_exception)
        } finally {
            try {
                stream?.close()
            } catch (e: IOException) {
            }
        }
    }

    private fun newImport(fileName: String, mimeType: String, b: ByteArray, password: String?) {

        val extensions = arrayOf("tsv", "ods", "csv", "xls", "xlsx", "xlsm")
        val ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length)
        var downloadFormat = ""
        for (extension in extensions) {
            if (ext.contains(extension)) {
                downloadFormat = extension
                break
            }
        }
        // One-time imports use a URL built from the context alone; other imports also pass orgId,
        // which may be null.
        var import_url: String = if (res.oneTimeImport()) {
            NetworkUtil.getOneTimeImportUrl(res.context()).toString()
        } else {
            NetworkUtil.getImportUrl(res.context(), res.orgId()).toString()
        }


        // A null or empty password adds nothing. Otherwise the password is URL-encoded and
        // appended as a query parameter.
        if (password != null && password.isNotEmpty()) {
            import_url = StringBuilder(import_url).append("&password=").append(Uri.encode(password)).toString()
        }
        try {
            val headermap = HashMap<String, String>()
            // res.type() holds the same value as mimeType, since execute passes it down. If it
            // does not parse, toMediaTypeOrNull gives null and the part is sent without a content
            // type.
            val media = res.type().toMediaTypeOrNull()
            val body = RequestBody.create(media, b)
            // The file travels as one form part named "content", carrying the original file name.
            val requestBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("content", fileName, body).build()
            val request: Request.Builder = Request.Builder().url(import_url).post(requestBody)
            // Everything from "&password=" on is cut off before logging, so the password never
            // reaches the log.
            LOGD("NEWIMPORT", "sendImportRequest :-  ${import_url.substringBefore("&password=")} ")
            val instance = IAMOAuthController.getInstance()
            // A signed-in user's request is sent only after the token callback adds the
            // Authorization header. A signed-out user's request is sent at once without one.
            if (instance.isUserSignedIn()) {
                instance.getToken(object : IAMTokenFetchCallback() {
                    override fun onTokenFetchComplete(iamToken: String?, expiresIn: Long) {
                        super.onTokenFetchComplete(iamToken, expiresIn)
                        val token = token
                        headermap["Authorization"] = "Zoho-oauthtoken $token"
                        if (headermap.containsKey("Authorization")) {
                            val requestBuilder = request.addHeader("Authorization", "Zoho-oauthtoken $token").build()
                            sendImportRequest(requestBuilder)
                        }
                    }

                    // If the token fetch fails, the request is never sent and the subscriber gets
                    // -5 with a generic message.
                    override fun onTokenFetchFailed(iamErrorCodeDescription: String?, iamErrorCodesTraceMsg: String?) {
                        super.onTokenFetchFailed(iamErrorCodeDescription, iamErrorCodesTraceMsg)
                        JanalyticsEventUtil.addEvent("IMPORT_SPREADSHEET_EXCEPTION", "zsandroid_documentactions")
                        importError(-5, R.string.something_went_wrong)
                    }
                })
            } else {
                val requestBuilder = request.build()
                sendImportRequest(requestBuilder)
            }
        } catch (e: Exception) {
            LOGD("ImportDoc", "error :  $e")
            importError(-2, R.string.error_during_import_spreadsheet)
        }
    }

    /**
     * Does nothing before a request is enqueued. The flag is set before cancel so that the
     * onFailure caused by the cancel sees it.
     */
    fun terminateService() {
        if (requestcall != null) {
            isNotRequestFailure = true
            requestcall!!.cancel()
        }
    }

    private fun sendImportRequest(request: Request) {
        val client = NetworkClient.getOkHttpClient(res.context(), null)
        if (res != null) {
            requestcall = client!!.newCall(request)
        }
        if (requestcall != null) {
            requestcall!!.enqueue(object : Callback {
                // OkHttp calls this for network errors and for cancelled calls; only failures not
                // caused by terminateService are reported.
                override fun onFailure(call: Call, e: IOException) {
                    if (!isNotRequestFailure) {
                        importError(-5, R.string.failure_in_opening_app_link)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // Reads the whole body as text; a missing body becomes the text "null". That
                    // text is not a JSON object, so the parse below fails and -5 is reported.
                    val response_body = response.body?.string().toString()
                    LOGD("NEWIMPORT", "response :- $response_body ")

                    try {
                        val jsonResponse = JSONObject(response_body)

                        // Keys are checked in order: "em", then "url", then "doc". A reply that
                        // has both "em" and "url" is therefore treated as an error.
                        if (jsonResponse.has("em")) {
                            // Codes "-2" and "103" both give a wrong-password result with null
                            // errorInt, so its result code is 200 and docId is empty.
                            if (jsonResponse!!.getString("em") == "-2") {
                                subscription.onComplete(object : ImportRemoteDocWebServiceResult() {
                                    override fun errorInt(): Int? = null
                                    override fun exception(): Int? = null
                                    override fun docId(): String = ""
                                    override fun isWrongPassword(): Boolean = true
                                })
                            } else if (jsonResponse!!.getString("em") == "103") {
                                subscription.onComplete(object : ImportRemoteDocWebServiceResult() {
                                    override fun errorInt(): Int? = null
                                    override fun exception(): Int? = null
                                    override fun docId(): String = ""
                                    override fun isWrongPassword(): Boolean = true
                                })
                            } else {
                                // Any other code is reported as 402 with a message chosen by
                                // getErrorMessage.
                                importError(402, getErrorMessage(jsonResponse!!.getString("em")))
                            }
                        } else if (jsonResponse.has("url")) {
                            val url = jsonResponse.getString("url")
                            if (url != null) {
                                // The id is the text after the last slash; for example
                                // ".../sheet/abc123" gives "abc123", and a URL with no slash is
                                // used whole.
                                val documentId: String = url.substring(url.lastIndexOf("/") + 1)
                                subscription.onComplete(object : ImportRemoteDocWebServiceResult() {
                                    override fun errorInt(): Int? = null
                                    override fun exception(): Int? = null
                                    override fun docId(): String = documentId
                                    override fun isWrongPassword(): Boolean = false
                                })
                            }
                        } else if (jsonResponse.has("doc")) {
                            JanalyticsEventUtil.addEvent("IMPORT_SPREADSHEET", "zsandroid_documentactions")
                            try {
                                if (jsonResponse!!.has("doc")) {
                                    // The "doc" value is passed to the subscriber unchanged as the
                                    // document id.
                                    val location = jsonResponse.getString("doc")
                                    LOGD("LoadRemoteWorkbookTask", " import service onResponse:  : $location    ")
                                    subscription.onComplete(object : ImportRemoteDocWebServiceResult() {
                                        override fun errorInt(): Int? = null
                                        override fun exception(): Int? = null
                                        override fun docId(): String = location
                                        override fun isWrongPassword(): Boolean = false
                                    })
                                }
                            } catch (ex: Exception) {
                                importError(-5, R.string.error_during_import_spreadsheet)
                            }
                        } else {
                            // A JSON object with none of the three keys counts as a failed import.
                            importError(-5, R.string.error_during_import_spreadsheet)
                        }
                    } catch (e: JSONException) {
                        JanalyticsEventUtil.addEvent("IMPORT_SPREADSHEET_EXCEPTION", "zsandroid_documentactions")
                        importError(-5, R.string.error_during_import_spreadsheet)
                    } catch (e: IOException) {
                        JanalyticsEventUtil.addEvent("IMPORT_SPREADSHEET_EXCEPTION", "zsandroid_documentactions")
                        importError(-5, R.string.error_during_import_spreadsheet)
                    }

                }

            })
        }
    }


    /**
     * Codes "-6", "-7" and "-8" mean the column, row or cell limit was exceeded; every other code
     * gets the general import-error message.
     */
    private fun getErrorMessage(em: String): Int {
        return when (em) {
            "-6" -> R.string.import_failure_no_of_columns_exceeded
            "-7" -> R.string.import_failure_no_of_rows_exceeded
            "-8" -> R.string.import_failure_no_of_cells_exceeded
            else -> R.string.error_during_import_spreadsheet
        }
    }

    /**
     * Must be called after create. It starts the import at once and returns this, so the caller
     * can keep the instance and later call terminateService.
     */
    override fun subscribe(subscription: ImportRemoteDocWebServiceSubscription): ImportRemoteDocWebService {
        this.subscription = subscription
        execute()
        return this
    }

    /**
     * Only stores the inputs; no work starts until subscribe.
     */
    override fun create(data: ImportRemoteDocWebServiceData): ImportRemoteDocWebService {
        res = data
        return this
    }


    /**
     * Inputs for one import. URI must be text that Uri.parse and java.net.URI accept, password may
     * be null or empty for none, and orgId is read only when oneTimeImport is false.
     */
    abstract class ImportRemoteDocWebServiceData : AbstractBaseService.ServiceResource() {
        abstract fun URI(): String
        abstract fun fileName(): String
        abstract fun type(): String
        abstract fun password(): String?
        abstract fun context(): Context
        abstract fun orgId(): String?
        abstract fun oneTimeImport(): Boolean
    }


    /**
     * errorInt and exception are null on success. They carry the numeric error code and a string
     * resource id. The result code is 200 for an answer without an error (a document or a wrong password).
     */
    abstract class ImportRemoteDocWebServiceResult : AbstractBaseService.ServiceResult() {
        abstract fun errorInt(): Int?
        abstract fun exception(): Int?
        abstract fun docId(): String
        abstract fun isWrongPassword(): Boolean
        override fun getResultCode(): Int = if (errorInt() == null) 200 else -1
    }

    /**
     * Subscribers implement onComplete, which is called for errors, wrong passwords and successful
     * imports alike.
     */
    abstract class ImportRemoteDocWebServiceSubscription : AbstractBaseService.Subscription<ImportRemoteDocWebServiceResult>() {
        abstract fun onComplete(serviceResult: ImportRemoteDocWebServiceResult)
    }


}
