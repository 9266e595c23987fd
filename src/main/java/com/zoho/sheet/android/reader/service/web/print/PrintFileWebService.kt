/*
 * Downloads a print file for a workbook into the app's private PrintFiles folder and tells one
 * subscriber whether it worked. create stores the resource, and subscribe stores the subscriber
 * and starts the work, so create must come first or the lateinit serviceResource access throws.
 * The work starts in a main-thread coroutine and moves to the IO dispatcher to empty the folder
 * and then download. It returns to the main thread to build the result and call onComplete.
 * downloadFile blocks its IO thread on a latch until the OAuth token callback has either written
 * the file or given up.
 */
package com.zoho.sheet.android.reader.service.web.print

import android.content.Context

import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.sheet.android.httpclient.SimpleTokenFetchCallback
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PrintFileWebService : AbstractBaseService<PrintFileWebService.PrintFileWebServiceSubscription>(), BaseService<PrintFileWebService.PrintFileWebServiceResource> {

    /**
     * Created on first use, so no scope exists until the first subscribe. Every later subscribe on
     * this instance launches in the same Main scope.
     */
    private val coroutineScopeDelegate = lazy { CoroutineScope(Dispatchers.Main) }

    lateinit var serviceResource : PrintFileWebService.PrintFileWebServiceResource

    override fun subscribe(subscription: PrintFileWebServiceSubscription): PrintFileWebService {
        setSubscriber(subscription)
        executePrintFileAction()
        return this
    }

    override fun create(data: PrintFileWebServiceResource): PrintFileWebService {
        serviceResource = data
        return this
    }

    private fun executePrintFileAction() {
        getCoroutineScope().launch {
            val deferredCall : Deferred<Boolean?> = async(Dispatchers.IO) {
                val fileName : String = serviceResource.workbookName
                // Old print files are removed before the download, so earlier downloads do not
                // pile up in the folder.
                deleteOldPrintFiles()
                downloadFile(serviceResource.url, fileName)
            }
            val result : Boolean? = deferredCall.await()
            val printFileWebServiceResultImpl : PrintFileWebServiceResult = object : PrintFileWebServiceResult() {
                // The result code is always 200, whatever the outcome; isSucess tells the outcome.
                override fun getResultCode(): Int {
                    return 200
                }
            }
            // The result is true only once the file is written.
            printFileWebServiceResultImpl.isSucess = result!!

            getSubscriber()!!.onComplete(printFileWebServiceResultImpl)
        }
    }

    internal fun deleteOldPrintFiles() {
        val file : File = File(getInternalStoragePrintDir())
        // getInternalStoragePrintDir creates the folder when it is missing, so this check mostly
        // guards the empty case. Only direct children are removed, and File.delete fails on a
        // subfolder that still holds files.
        if (file.exists() && file.isDirectory && file.listFiles().size != 0) {
            for (listFile : File in file.listFiles()) {
                if (listFile.exists()) {
                    listFile.delete()
                }
            }
        }
    }

    private fun getInternalStoragePrintDir(): String {
        // The folder is filesDir plus /PrintFiles. mkdir creates only that last level and its
        // result is ignored, so the path is returned even if creation failed.
        val dirDestination : String = serviceResource.context.filesDir.absolutePath + "/PrintFiles"
        val dir : File = File(dirDestination)
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir.absolutePath
    }

    private fun getInternalStorageDirOfFile(fileName : String) : String {
        // With a workbookName of Budget.pdf this yields <filesDir>/PrintFiles/Budget.pdf; the name
        // is used as given.
        return getInternalStoragePrintDir() + "/" + fileName
    }

    // The download runs inside the token callback, which is waited for; the result reports whether the file was written.
    internal fun downloadFile(path : String, fileName : String) : Boolean {
        try {
            val sdk: IAMOAuth2SDK = IAMOAuth2SDK.getInstance(SpreadsheetHolder.getInstance().getApplicationContext())
            // Released on both the success and the failure callback. The latch also makes the
            // callback's write to downloaded visible once await returns.
            val done = CountDownLatch(1)
            var downloaded = false
            sdk.getToken(object : SimpleTokenFetchCallback() {
                override fun onTokenFetchComplete(iamToken: IAMToken) {
                    // The base handler runs before super.getToken() is read below.
                    super.onTokenFetchComplete(iamToken)
                    try {
                        var accessToken : String? = super.getToken()
                        var url : URL = URL(path)
                        var conn : HttpURLConnection = url.openConnection() as HttpURLConnection
                        try {
                            conn.setRequestProperty("Authorization", "Zoho-oauthtoken "+accessToken)
                            // Reading content opens the connection and fetches the body before the
                            // status is checked.
                            conn.content
                            // Any status other than 200 leaves no file behind, and the result is false.
                            if (conn.responseCode != 200) {
                                return
                            }
                            val inputStream : InputStream = conn.inputStream
                            val bis : BufferedInputStream = BufferedInputStream(inputStream, 5120)
                            try {
                                val bufferSize : Int = 5120
                                val buffer : ByteArray = ByteArray(bufferSize)
                                var len : Int = 0
                                val loadedPath : String = getInternalStorageDirOfFile(fileName)
                                var file : File = File(loadedPath)
                                // A stale file of the same name is replaced rather than appended
                                // to.
                                if (file.exists()) {
                                    file.delete()
                                }
                                file.createNewFile()
                                val fos : FileOutputStream = FileOutputStream(file)
                                try {
                                    // Copies at most 5120 bytes per read until read returns -1.
                                    // For example, a 12000-byte body can arrive as writes of 5120,
                                    // 5120 and 1760 bytes.
                                    while (true) {
                                        len = bis.read(buffer)
                                        if (len != -1) {
                                            fos.write(buffer, 0, len)
                                        }
                                        if (len == -1) {
                                            break
                                        }
                                    }
                                    fos.flush()
                                    // Set only after every chunk is written and flushed. An
                                    // exception during the copy leaves it false.
                                    downloaded = true
                                } finally {
                                    fos.close()
                                }
                            } finally {
                                bis.close()
                            }
                        } finally {
                            conn.disconnect()
                        }
                    } catch (e : Exception) {
                        e.printStackTrace()
                    } finally {
                        // Counting down in finally releases the waiting thread even when the
                        // download throws.
                        done.countDown()
                    }
                }

                override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes) {
                    super.onTokenFetchFailed(iamErrorCodes)
                    done.countDown()
                }
            })
            done.await()
            return downloaded
        } catch (e : Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun getCoroutineScope(): CoroutineScope {
        return coroutineScopeDelegate.value
    }

    abstract class PrintFileWebServiceResource : AbstractBaseService.ServiceResource() {

        /**
         * The address downloaded with the OAuth header. If it does not parse as a URL, the
         * download reports false.
         */
        abstract val url: String
        abstract val context: Context
        abstract val workbookName : String

    }

    abstract class PrintFileWebServiceSubscription : AbstractBaseService.Subscription<PrintFileWebServiceResult>() {
        abstract fun onComplete(serviceResult: PrintFileWebServiceResult)
    }

    abstract class PrintFileWebServiceResult : AbstractBaseService.ServiceResult() {
        abstract override fun getResultCode(): Int
        /**
         * Defaults to false. The service overwrites it with the download outcome before calling
         * onComplete.
         */
        var isSucess : Boolean = false
    }
}
