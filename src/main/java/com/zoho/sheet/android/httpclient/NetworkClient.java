/*
 * Keeps OkHttp clients in a static ConcurrentHashMap, each built lazily with a new SimpleCookieJar
 * and 60-second connect and read timeouts, plus one lazily built default client for a null key.
 * Removing a client only drops the map entry, so the next request for that key gets a fresh client
 * with an empty jar.
 */
package com.zoho.sheet.android.httpclient;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One OkHttp client, with its own cookie jar, per document (rid or doc id), so each document's
 * session cookies stay apart; requests that name no document share the default client.
 */
public class NetworkClient {
    private static final ConcurrentHashMap<String, OkHttpClient> clients = new ConcurrentHashMap<>();
    private static OkHttpClient defaultClient;

    private static OkHttpClient newClient() {
        return new OkHttpClient.Builder()
                .cookieJar(new SimpleCookieJar())
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so the get-then-put check is atomic: two threads asking for a new key receive
     * the same client.
     */
    public static synchronized OkHttpClient getOkHttpClient(Context context, String documentKey) {
        if (documentKey == null) {
            return getDefaultHttpClient(context);
        }
        OkHttpClient client = clients.get(documentKey);
        if (client == null) {
            client = newClient();
            clients.put(documentKey, client);
        }
        return client;
    }

    public static synchronized OkHttpClient getDefaultHttpClient(Context context) {
        if (defaultClient == null) {
            defaultClient = newClient();
        }
        return defaultClient;
    }

    /**
     * Clears the cached client's own jar, if there is one, and CustomCookieJar's cookies for the
     * key; the key must be non-null, since ConcurrentHashMap.get rejects null.
     */
    public static void clearCookies(String documentKey) {
        OkHttpClient client = clients.get(documentKey);
        if (client != null && client.cookieJar() instanceof SimpleCookieJar) {
            ((SimpleCookieJar) client.cookieJar()).clearCookies();
        }
        CustomCookieJar.Companion.clearCookies(documentKey);
    }

    public static void removeOkhttpClient(String documentKey) {
        clients.remove(documentKey);
    }
}
