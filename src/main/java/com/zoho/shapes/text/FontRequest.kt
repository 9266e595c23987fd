/*
 * Loads a font into TypeFaceStore as soon as the object is built, because init runs downloadFonts
 * on the calling thread. A cached <fontName>.ttf in the private font folder is loaded directly.
 * Otherwise, if the device is online and the shared client has no call for this font, the font is
 * fetched with a blocking execute, saved, loaded and reported through onSuccess. All errors are
 * logged and swallowed.
 */
package com.zoho.shapes.text

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import com.blankj.utilcode.util.NetworkUtils
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import okhttp3.OkHttpClient
import okhttp3.Request

internal class FontRequest(context: Context, private val fontName: String, request: OkHttpClient, private val newTypeFaceAdded: NewTypeFaceAdded) {

    private val folder: File = context.applicationContext.getDir("font", Context.MODE_PRIVATE)

    private val client: OkHttpClient = request

    init {

        if (!folder.exists()) {
            folder.mkdir()
        }
        /**
         * Loads the font from the local folder if present. Otherwise, unless a request for the same font
         * is already queued or running, downloads the font.
         */
        downloadFonts()
    }

    private fun downloadFonts() {

        val list: List<String> = listOf(*folder.list())

        if (list.contains(fontName + ".ttf")) {

            val fontFile = File(folder, fontName + ".ttf")

            if (fontFile.exists()) {

                try {
                    // A file that Typeface cannot read throws here and is only logged, so the
                    // store stays without this font; this cached branch never calls onSuccess.
                    val typeFace = Typeface.createFromFile(fontFile)
                    TypeFaceStore.addTypeFace(fontName, typeFace)
                } catch (e: Exception) {

                    e.printStackTrace()
                }

            }

        } else if (NetworkUtils.isConnected() && !isRequestAlreadyInFlight(fontName)) {
            Log.e("font_request", fontName)
            val urlString = "https://webfonts.fontcdn.example/" + fontName + "/font.ttf"

            // Tagging the request with the font name lets isRequestAlreadyInFlight spot a second
            // request for the same font on this client.
            val builder = Request.Builder().url(urlString).tag(fontName)

            try {
                val response = client.newCall(builder.build()).execute()

                if (response.isSuccessful) {
                    val responseBody = response.body
                    val responseBytes = responseBody!!.bytes()
                    val fontFile = File(folder, fontName + ".ttf")
                    // The bytes are saved before loading because createFromFile needs a file, and
                    // the saved file lets later instances take the cached branch.
                    val output: OutputStream = FileOutputStream(fontFile)
                    output.write(responseBytes)
                    output.close()

                    TypeFaceStore.addTypeFace(fontName, Typeface.createFromFile(fontFile))
                    // onSuccess fires only after the store holds the typeface, so listeners can
                    // look it up.
                    newTypeFaceAdded.onSuccess()
                    Log.e("font_success", fontName)


                } else {
                    Log.e("font_failure", fontName)
                    response.close()

                }

            } catch (e: Exception) {

                Log.e("font_error", fontName + e.toString())
                e.printStackTrace()
            }

        }

    }

    /**
     * Checks the dispatcher's queued calls, then its running ones, and returns true at the first
     * request whose tag equals the font name.
     */
    private fun isRequestAlreadyInFlight(fontName: String): Boolean {
        val queuedCalls = client.dispatcher.queuedCalls()
        for (call in queuedCalls) {
            if (call.request().tag() == fontName) {
                Log.e("duplicate_font_req", fontName)

                return true
            }
        }
        val runningCalls = client.dispatcher.runningCalls()
        for (call in runningCalls) {
            if (call.request().tag() == fontName) {

                Log.e("duplicate_font_req", fontName)

                return true
            }
        }

        return false
    }
}
