package com.zoho.sheet.android.reader.feature;

/**
 * Counts the grid's viewport fetches: each scroll-driven fetch takes the next number, and a fetch whose number is no
 * longer the latest is dropped.
 */
public final class FetchDataUtil {
    private static volatile int fetchDataCounter;

    private FetchDataUtil() {
    }

    public static int getFetchDataCounter() {
        return fetchDataCounter;
    }

    public static void setFetchDataCounter(int counter) {
        fetchDataCounter = counter;
    }
}
