/*
 * Keeps one set of cookies for all URLs. A save replaces any stored cookie with the same name,
 * domain and path, and a load returns only the cookies whose rules match the request URL.
 */
package com.zoho.sheet.android.httpclient

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Each request gets only the stored cookies that match its URL.
 */
class SimpleCookieJar : CookieJar {
    private var cookiemap: LinkedHashSet<Cookie>? = LinkedHashSet()
    val limiters = arrayOf("/h/a/", "/h/ar/", "/h/r/")
    var emptycookies = ArrayList<Cookie>()

    companion object {
        val TAG = CustomCookieJar::class.java.simpleName
    }

    fun clearCookies() {
        if (cookiemap != null && cookiemap!!.size != 0) {
            cookiemap!!.clear()
        }
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (cookiemap == null) {
            cookiemap = LinkedHashSet()
            return
        }
       
        // Past 50 cookies, the whole set is discarded before the new ones are added.
        if (cookiemap!!.size > 50) {
            cookiemap = LinkedHashSet()
        }
        for (cookie in cookies) {
            cookiemap!!.removeAll { it.name == cookie.name && it.domain == cookie.domain && it.path == cookie.path }
            // A cookie whose expiry is at or before now only deletes its stored match and is never
            // added.
            if (cookie.expiresAt > System.currentTimeMillis()) {
                cookiemap!!.add(cookie)
            }
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return if (cookiemap == null) {
            emptycookies
        } else ArrayList<Cookie>(cookiemap!!.filter { it.matches(url) })
    }
}
