/*
 * Stores OkHttp cookies in a map shared by every instance, keyed by the URL text after the first
 * matching marker, and sends them back on requests whose URL yields the same key. Saves merge into
 * a per-key set, and saves and loads lock that set because the concurrent map guards only its own
 * gets and puts.
 */
package com.zoho.sheet.android.httpclient

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CustomCookieJar : CookieJar {

    var emptycookies = ArrayList<Cookie>()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {

        for(limiter in HASH_URL_LIMITERS){
            if(url.toString().contains(limiter)){
                // cookies are kept per document id, the part of the url after the limiter
                val split = url.toString().split(limiter.toRegex())
                // The key is the text after the last occurrence of the marker, query included:
                // '.../h/r/abc?x=1' gives 'abc?x=1'.
                val rid = split[split.size-1]
                Log.d(TAG, "saveFromResponse: saving ${cookies.size} cookies for $rid")
                var cookies1 = cookiemap.get(rid)

                // Once 50 or more cookies are stored, the set is replaced outright by this
                // response's cookies.
                if(cookies1 == null || cookies1.size >= 50){
                    cookiemap.put(rid, LinkedHashSet(cookies))
                }else{
                    synchronized(cookies1) {
                        // A stored cookie is dropped when a new one shares its name, and the new
                        // ones are appended.
                        cookies1.removeAll { old -> cookies.any { cookieName(it) == cookieName(old) } }
                        cookies1.addAll(cookies);
                    }
                    cookiemap.put(rid, cookies1)
                }
                break;
            }
        }

    }

    companion object{
        val TAG = CustomCookieJar::class.java.simpleName
        private val cookiemap = ConcurrentHashMap<String, LinkedHashSet<Cookie>>()
        @JvmField
        val HASH_URL_LIMITERS = arrayOf("/h/a/", "/h/ar/", "/h/r/")

        fun clearCookies(rid:String){
            cookiemap.remove(rid)
        }

        /**
         * Compares cookies by the text before the first '=' of their string form.
         */
        private fun cookieName(cookie: Cookie): String = cookie.toString().substringBefore('=')
    }


    override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
        for(limiter in HASH_URL_LIMITERS){
            if(url.toString().contains(limiter)) {
                val split = url.toString().split(limiter.toRegex())
                val rid= split[split.size-1]
                val cookies = cookiemap.get(rid)
                if (cookies != null){
                    Log.d(TAG, "loadForRequest: cookies found for $rid")
                    return synchronized(cookies) { ArrayList(cookies) }
                }
                break;
            }
        }

        // Unmatched URLs and unknown keys get the shared empty list.
        return emptycookies
    }


}
