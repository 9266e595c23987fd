/*
 * Caches downloaded images at two levels: decoded bitmaps in an in-memory LruCache keyed by URL,
 * and raw bytes written to InternalStorage under a filename made by UTF-8 URL-encoding the URL.
 * Storing and reading use the same encoding, so bytes stored by storeInInternalStorage are found
 * again by getFromInternalStorage, whose result arrives through the OnReadComplete callback. That
 * callback also gets null when encoding fails. A URL-to-filename map is loaded from the default
 * shared preferences as a JSON object when the cache is built, and writeUrlFilenameMap writes the
 * whole map back.
 */
package com.zoho.sheet.android.graphite

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.preference.PreferenceManager
import android.util.Log
import android.util.LruCache
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

class NetworkCache(context: Context, internalStorage: InternalStorage) {

    var context: Context
    var internalStorage:InternalStorage
    private var memoryCache:LruCache<String, Bitmap>

    // Store URL mapped to the filename used to access the image in internal storage
    private var urlfilename:HashMap<String, String>? = null

    init {
        this.internalStorage = internalStorage
        // Keeps the application context rather than the passed one, so a long-lived cache does not
        // hold an Activity alive.
        this.context = context.applicationContext
        val maxAvailMemory = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // memoryClass is in megabytes; for example 256 becomes 268,435,456 bytes, and the second
        // argument passed on is a quarter of that, 67,108,864.
        val maxMemory = maxAvailMemory.memoryClass*1024*1024
        memoryCache = MemoryLruCache(maxMemory, maxMemory/4)
        initUrlFilenameMap()
    }

    // get the url - filename map from shared preferences
    // in case of any JsonException for corrupt data, the error is logged
    private fun initUrlFilenameMap() {
        urlfilename = HashMap()
        // When the key is absent the default "{}" parses to an empty object, so the map simply
        // starts empty.
        val jsonString = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY_URL_FILENAME_MAP, "{}")
        try {
            val jsonObject = JSONObject(jsonString)
            val keysIterator = jsonObject.keys()
            while (keysIterator.hasNext()) {
                val url = keysIterator.next()
                val filename = jsonObject.getString(url)
                urlfilename!![url] = filename
            }
        } catch (e: JSONException) {
            // If a value fails to read partway through, entries copied before the failure stay in
            // the map and the rest are dropped.
            Log.d(NetworkCache::class.java.simpleName, "initUrlFilenameMap: "+e.message)
        }
    }

    // save any new entries to preferences
    // stored as json object in string format
    fun writeUrlFilenameMap() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()
        val jsonObject = JSONObject()
        val entries = urlfilename!!.entries.iterator()
        try {
            for(entry in entries) {
                jsonObject.put(entry.key, entry.value)
            }
        } catch (e: JSONException) {
            Log.d(NetworkCache::class.java.simpleName, "writeUrlFilenameMap: ${e.message}")
        }
        // The stored string is replaced by the full map on every call; apply() commits in the
        // background without blocking the caller.
        editor.putString(PREF_KEY_URL_FILENAME_MAP, jsonObject.toString())
        editor.apply()
    }

    fun storeInMemory(url:String, id: Long, image:Bitmap) {
        memoryCache.put(url, image)
    }

    // store the image bytes in the internal storage under the url-encoded filename
    fun storeInInternalStorage(url: String?, id: Long, bytes: ByteArray?):String? {
        var filename:String
        try {
            // Encoding turns the URL into a single flat filename, for example "/" becomes "%2F";
            // null is returned only when encoding throws.
            filename = URLEncoder.encode(url, "UTF-8")
            internalStorage.store(filename, bytes)
            return filename
        } catch (e:UnsupportedEncodingException) {
            Log.d(NetworkCache::class.java.simpleName, "storeInInternalStorage: ")
        }
        return null
    }

    fun deleteFileFromInternalStorage(filename: String?) {
        internalStorage.delete(filename!!)
    }

    fun getBitmap(url: String?): Bitmap? {
        if(url!=null) {
            // Looks in memory only; the disk copy must be requested separately through
            // getFromInternalStorage.
            return memoryCache.get(url)
        }
        return null
    }

    // get bitmap from internal storage
    fun getFromInternalStorage(url:String?, reqwidth: Int, reqheight: Int, onReadComplete: InternalStorage.OnReadComplete) {
        try {
            // Uses the same encoding as storeInInternalStorage, so a URL maps to the same filename
            // on write and read.
            val filename = URLEncoder.encode(url, "UTF-8")
            if(filename==null) {
                onReadComplete.onRead(null)
                return
            }
            internalStorage.read(filename, reqwidth, reqheight, onReadComplete)
        } catch (e: UnsupportedEncodingException) {
            Log.d(NetworkCache::class.java.simpleName, "getFromInternalStorage: ${e.message}")
            onReadComplete.onRead(null)
        }
    }

    fun size(): Int {
        return memoryCache.size()
    }

    companion object {
        const val PREF_KEY_URL_FILENAME_MAP = "NC_url_filename_map"
        const val IMAGE_FILE_NAME_PREFIX = "ZS_IMG"
    }

}
