package com.zoho.sheet.android.reader.feature;

/**
 * Counts the viewport fetches scheduled: a scheduled fetch goes out only if no newer one was
 * scheduled meanwhile (its counter is still the current one). Closing a document starts again at 0.
 */
public class FetchDataUtil {
    public static int fetchDataCounter = 0;

    public static int getFetchDataCounter() {
        return fetchDataCounter;
    }
}
