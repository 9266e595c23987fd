/*
 * Loads font metadata from bundled raw JSON resources into shared companion state, derives a
 * sorted font-name list and per-font weight labels from it, requests font files, and maps a font
 * name plus weight and italic flag to a file name. initialize must run first: it stores the HTTP
 * client and, on a background coroutine, parses two font tables, then fills the variant map and
 * the name list and requests every style file of the smaller table. File-name lookups check the
 * smaller table first, then the larger one, and fall back to the "400" style and finally to the
 * font name itself. Because loading is asynchronous, callers that run before it finishes see null
 * tables and empty collections.
 */
package com.zoho.shapes.text

import Show.Fields
import android.content.Context
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.show.zoho.shapes.R
import com.zoho.shapes.util.Constants
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Font handler file for dealing with font files
 * load them, get them, download them
 *
 */

class FontHandler {
    /**
     * All state lives in this companion, so it is shared by every caller in the process.
     */
    companion object {

        /**
         * Set only by initialize. getTypeFace and populateTypefaces read it, so calling either
         * before initialize throws UninitializedPropertyAccessException.
         */
        lateinit var client: OkHttpClient
        /**
         * Maps a font name to an object whose "styles" object maps a style key such as "400" or
         * "400i" to an array whose first element is the file name. It stays null until the
         * background parse in initialize completes.
         */
        internal var fontJsonObject: JsonObject? = null
        /**
         * Same shape as fontJsonObject. It is used as the fallback table and is the only table
         * getTypeFace reads.
         */
        internal var wholeFontJsonObject: JsonObject? = null
        private val job = Job()
        /**
         * The scope runs on Main, so a launch that names no dispatcher, as in getTypeFace's
         * callback, runs on the main thread.
         */
        private var fontScope = CoroutineScope(Dispatchers.Main + job)
        /**
         * Filled by constructShowFontsList, which removes duplicates and sorts it.
         */
        var showFontsList = ArrayList<String>()
        /**
         * Replaced as a whole by the result of getFontVariants during initialize.
         */
        var showfontVariants = HashMap<String, ArrayList<String>>()

        fun initialize(context: Context, okHttpClient: OkHttpClient) {
            client = okHttpClient
            // Resource reads and JSON parsing block, so they run on the IO dispatcher.
            fontScope.launch(Dispatchers.IO) {
                val inputStream = context.applicationContext.resources.openRawResource(R.raw.anzsfonts)

                val inputStream2 = context.applicationContext.resources.openRawResource(R.raw.fonts)

                val responseString = convertStreamToString(inputStream)
                val wholeResponseString = convertStreamToString(inputStream2)

                // The cast throws ClassCastException if a resource's top-level JSON value is not
                // an object.
                fontJsonObject = JsonParser.parseString(responseString) as JsonObject
                wholeFontJsonObject = JsonParser.parseString(wholeResponseString) as JsonObject
                // getFontVariants and populateTypefaces both read fontJsonObject, so they must run
                // after the parse above.
                showfontVariants = getFontVariants()
                constructShowFontsList(context)
                populateTypefaces(context)
            }

        }

        /**
         * Looks the font up only in wholeFontJsonObject. If the font is unknown or the table is
         * not loaded yet, nothing happens and the callback never fires. Otherwise one request is
         * issued per style, so the callback can fire several times.
         */
        fun getTypeFace(context: Context, fontName: String, newTypeFaceAdded: NewTypeFaceAdded) {
            val fontNameDetails = wholeFontJsonObject?.getAsJsonObject(fontName)
            fontNameDetails?.let { item ->
                fontScope.launch(Dispatchers.IO) {
                    val stykes = item.getAsJsonObject("styles").entrySet()
                    for ((key, value1) in stykes) {
                        key.takeIf { it.length == 3 }
                        key.takeIf { it.length == 4 }?.slice(0..2)
                        // toString on a JSON string keeps its quotes, and the replace removes
                        // them, so "\"a.ttf\"" becomes a.ttf.
                        val filename = value1.asJsonArray.get(0).toString().replace("\"".toRegex(), "")
                        // While offline, no request is made for that style and no callback
                        // follows.
                        if (NetworkUtils.isConnected()) {
                            FontRequest(context, filename, client, object : NewTypeFaceAdded {
                                override fun onSuccess() {
                                    fontScope.launch {
                                        newTypeFaceAdded.onSuccess()
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }

        /**
         * Expects a "fonts" array in which element 0 holds "webFonts" and element 3 holds
         * "oldWebFonts". Other elements are ignored, and a different layout throws.
         */
        internal fun constructShowFontsList(context: Context) {
            val inputStream = context.applicationContext.resources.openRawResource(R.raw.fontdetails)

            val responseString = convertStreamToString(inputStream)

            val root = JsonParser.parseString(responseString)
            val rootObj = root.asJsonObject
            val fonts = rootObj.get("fonts")
            val fontsArray = fonts.asJsonArray
            val webFontsArray = fontsArray.get(0).asJsonObject.get("webFonts").asJsonArray
            val oldWebFontsArray = fontsArray.get(3).asJsonObject.get("oldWebFonts").asJsonArray

            for (i in 0 until webFontsArray.size()) {
                showFontsList.add(webFontsArray.get(i).asString)
            }

            for (i in 0 until oldWebFontsArray.size()) {
                showFontsList.add(oldWebFontsArray.get(i).asString)
            }

            // Copying through a LinkedHashSet drops names that appear in both arrays or were added
            // by an earlier call. The list is then sorted in natural, case-sensitive String order.
            var linkedHashSet: MutableSet<String> = LinkedHashSet<String>(showFontsList)
            showFontsList.clear()
            showFontsList.addAll(linkedHashSet)
            showFontsList.sort()
        }

        /**
         * Requests every style file of every font in the smaller table with an empty callback,
         * without the network check used in getTypeFace. The !! throws if this runs before the
         * parse.
         */
        internal fun populateTypefaces(context: Context) {
            for ((key, value) in fontJsonObject!!.entrySet()) {
                val stykes = fontJsonObject!!.getAsJsonObject(key).getAsJsonObject("styles").entrySet()
                for ((key1, value1) in stykes) {
                    key1.takeIf { it.length == 3 }
                    key1.takeIf { it.length == 4 }?.slice(0..2)
                    val filename = value1.asJsonArray.get(0).toString().replace("\"".toRegex(), "")
                    FontRequest(context, filename, client, object : NewTypeFaceAdded {
                        override fun onSuccess() {

                        }
                    })
                }
            }
        }

        /**
         * Lets Java callers use FontHandler.convertStreamToString without going through Companion.
         */
        @JvmStatic
        fun convertStreamToString(`in`: InputStream): String {
            // Decodes with the platform default charset.
            val reader = BufferedReader(InputStreamReader(`in`))
            val sb = StringBuilder()
            var line: String? = null
            try {
                line = reader.readLine()
                while (line != null) {
                    // Each line is re-terminated with '\n', so "a\r\nb" becomes "a\nb\n". An empty
                    // stream yields "".
                    sb.append(line).append('\n')
                    line = reader.readLine()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    // The stream is closed whether or not reading failed.
                    `in`.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            return sb.toString()
        }

        /**
         * Weight numbers 0 to 3 map to (n+1)*100 and larger numbers to n*100. So 3 gives "400", 7
         * gives "700", and a null weight gives "400". Italic appends "i", so weight 7 in italic
         * looks up "700i".
         */
        fun getFontNameWithDefaultStyle(fontName: String, weight: Fields.PortionField.FontWeight?, isItalic: Boolean): String? {
            var styleName = weight?.run { if (this.number <= 3) this.number.plus(1).times(100).toString() else this.number.times(100).toString() }
                    ?: "400"
            if (isItalic) {
                styleName += "i"
            }
            return fetchFileName(fontName, styleName)
        }

        /**
         * Returns the file of the first entry in the styles object, taken from the smaller table
         * and otherwise from the larger one. It returns null when the name is in neither table or
         * neither table is loaded.
         */
        fun getFontNameWithDefaultStyle(fontName: String?): String? {
            val fontObj = fontJsonObject?.getAsJsonObject(fontName)
            var fileName = fontObj?.run {
                val over = getAsJsonObject("styles").entrySet()
                for ((key, value) in over) {
                    val filename = value.asJsonArray.get(0).toString()
                    return@run filename.replace("\"".toRegex(), "")
                }
                return@run null
            }
            if (fileName == null) {
                val wholeFontObj = wholeFontJsonObject?.getAsJsonObject(fontName)
                fileName = wholeFontObj?.run {
                    val over = getAsJsonObject("styles").entrySet()
                    for ((key, value) in over) {
                        val filename = value.asJsonArray.get(0).toString()
                        return@run filename.replace("\"".toRegex(), "")
                    }
                    return@run null
                }
            }
            return fileName
        }

        /**
         * Tries an exact style-key match. A missed "400" takes the first style entry, and any
         * other missed key retries with "400", so "700i" falls back to the regular weight.
         */
        private fun fetchFileName(fontName: String, key: String): String? {
            if (fontJsonObject != null) {
                val fontObj = fontJsonObject!!.getAsJsonObject(fontName)
                if (fontObj != null) {
                    val stykes = fontObj.getAsJsonObject("styles")
                    for ((stylekey, value1) in stykes.entrySet()) {
                        if (stylekey == key) {
                            return value1.asJsonArray.get(0).toString().replace("\"".toRegex(), "")
                        }
                    }
                    if (key == "400") {
                        for ((stylekey, value1) in stykes.entrySet()) {
                            return value1.asJsonArray.get(0).toString().replace("\"".toRegex(), "")
                        }
                    }
                    // A font found in the smaller table never consults the larger one.
                    return fetchFileName(fontName, "400")
                }
                val wholeFontObj = wholeFontJsonObject?.getAsJsonObject(fontName)
                if (wholeFontObj != null) {
                    val stykes = wholeFontObj.getAsJsonObject("styles")
                    for ((stylekey, value1) in stykes.entrySet()) {
                        if (stylekey == key) {
                            return value1.asJsonArray.get(0).toString().replace("\"".toRegex(), "")
                        }
                    }
                    if (key == "400") {
                        for ((stylekey, value1) in stykes.entrySet()) {
                            return value1.asJsonArray.get(0).toString().replace("\"".toRegex(), "")
                        }
                    }
                    return fetchFileName(fontName, "400")
                }
            }
            // Reached when the tables are not loaded or the font is in neither table, so the
            // caller gets back the font name itself.
            return fontName
        }

        /**
         * Turns each font's numeric style keys into weight labels. "100" adds THIN, EXTRA_LIGHT
         * and LIGHT, and "200" adds EXTRA_LIGHT and LIGHT, while the contains checks keep each
         * label once. Keys outside the nine listed, such as "400i", are ignored. For example,
         * styles "100", "400" and "700i" give THIN, EXTRA_LIGHT, LIGHT, NORMAL.
         */
        fun getFontVariants(): HashMap<String, ArrayList<String>> {
            var fontVariant = HashMap<String, ArrayList<String>>()
            val fontJsonObjectEntrySet = fontJsonObject?.entrySet()
            // Before the table is loaded, or when it is empty, an empty map is returned.
            if (fontJsonObjectEntrySet == null || fontJsonObjectEntrySet.size == 0) {
                return fontVariant
            }
            for ((fontNameKey, fontNameValue) in fontJsonObjectEntrySet) {
                var font = ArrayList<String>()
                val fontJsonObject = fontNameValue.asJsonObject
                val styles1 = fontJsonObject.getAsJsonObject("styles")
                for (key in styles1.keySet()) {
                    when (key) {
                        "100" -> {
                            if (!font.contains(Constants.THIN)) {
                                font.add(Constants.THIN)
                            }
                            if (!font.contains(Constants.EXTRA_LIGHT)) {
                                font.add(Constants.EXTRA_LIGHT)
                            }
                            if (!font.contains(Constants.LIGHT)) {
                                font.add(Constants.LIGHT)
                            }
                        }
                        "200" -> {
                            if (!font.contains(Constants.EXTRA_LIGHT)) {
                                font.add(Constants.EXTRA_LIGHT)
                            }
                            if (!font.contains(Constants.LIGHT)) {
                                font.add(Constants.LIGHT)
                            }
                        }
                        "300" -> {
                            if (!font.contains(Constants.LIGHT)) {
                                font.add(Constants.LIGHT)
                            }
                        }
                        "400" -> {
                            if (!font.contains(Constants.NORMAL)) {
                                font.add(Constants.NORMAL)
                            }
                        }
                        "500" -> {
                            if (!font.contains(Constants.MEDIUM)) {
                                font.add(Constants.MEDIUM)
                            }
                        }
                        "600" -> {
                            if (!font.contains(Constants.SEMI_BOLD)) {
                                font.add(Constants.SEMI_BOLD)
                            }
                        }
                        "700" -> {
                            if (!font.contains(Constants.BOLD)) {
                                font.add(Constants.BOLD)
                            }
                        }
                        "800" -> {
                            if (!font.contains(Constants.HEAVY)) {
                                font.add(Constants.HEAVY)
                            }
                        }
                        "900" -> {
                            if (!font.contains(Constants.BLACK)) {
                                font.add(Constants.BLACK)
                            }
                        }
                    }
                }
                // A font with no recognised style key is still stored, with an empty list.
                fontVariant.put(fontNameKey, font)
            }
            return fontVariant
        }

    }
}
