/*
 * Loads the bundled "iconset.json" asset and passes the parsed object to the shared icon-set style
 * holder. parseJson starts a coroutine on a Main-dispatcher scope, moves to the IO dispatcher to
 * read and parse, and sets isJsonParsed only after parsing succeeds. The flag is set inside the
 * coroutine, so a second call made before the first finishes still launches a parse.
 */
package com.zoho.sheet.android.reader.model

import android.content.Context
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import java.io.InputStream
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class IconSetParser(val context: Context) {

    var isJsonParsed: Boolean = false

    private val coroutineScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main) }

    var iconsetObj: JSONObject? = null

    fun isIconSetJsonParsed(): Boolean {
        return isJsonParsed
    }

    fun parseJson() {
        if (!isJsonParsed) {
            coroutineScope.launch {
                withContext(Dispatchers.IO) {
                    var inputStream: InputStream? = null
                    try {
                        inputStream = context.assets.open("iconset.json")
                        // The buffer is sized from available() and filled by a single read call
                        // before decoding as UTF-8.
                        val size = inputStream.available()
                        val buffer = ByteArray(size)
                        inputStream.read(buffer)
                        val json = String(buffer, Charset.forName("UTF-8"))
                        iconsetObj = JSONObject(json);
                        isJsonParsed = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        try {
                            inputStream?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // This runs after the try/finally whether or not parsing succeeded, so the
                    // holder receives a null iconsetObj if no parse has ever succeeded.
                    val spreadsheetHolder = SpreadsheetHolder.getInstance()
                    spreadsheetHolder.iconSetStyleHolder.updateListFromJson(iconsetObj)
                }
            }
        }
    }
}
