package com.zoho.sheet.android.data.workbook.range.selection;

/** Hands out selection ids: 1, 2, 3, ... until flush starts again from 1. */
public class IDGenerator {
    private static int lastId = 0;

    public static synchronized int get() {
        return ++lastId;
    }

    public static synchronized void flush() {
        lastId = 0;
    }
}
