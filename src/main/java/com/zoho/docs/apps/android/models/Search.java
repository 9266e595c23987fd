/*
 * Holds one recent search string with its row id and time, read from a cursor row and written back
 * as ContentValues. An id of -1 marks a search that has not been stored yet, and a time of 0 is
 * replaced by the current time.
 */
package com.zoho.docs.apps.android.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

public class Search {

    /**
     * Sentinel for an unsaved search; toContentValue leaves out _id while the id equals it.
     */
    private static final int DEFAULT_ID = -1;

    private int id = DEFAULT_ID;
    private String search;
    private long time;

    public Search(int id, String search, long time) {
        this.id = id;
        this.search = search;
        setTime(time);
    }

    public Search(String search, long time) {
        this(DEFAULT_ID, search, time);
    }

    public Search(String search) {
        this(search, System.currentTimeMillis());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        // Example: new Search("report", 0) stores System.currentTimeMillis() instead of 0. The
        // three-argument constructor also goes through this setter, so cursor rows get the same
        // treatment.
        this.time = time == 0l ? System.currentTimeMillis() : time;
    }

    public static Search fromCursor(Cursor cursor) {
        if (cursor == null)
            return null;

        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String searchString = cursor.getString(cursor.getColumnIndex("search_string"));
        long searchTime = cursor.getLong(cursor.getColumnIndex("search_time"));
        return new Search(id, searchString, searchTime);
    }

    public ContentValues toContentValue() {
        ContentValues contentValues = new ContentValues();
        if (id != DEFAULT_ID) {
            contentValues.put("_id", id);
        }
        // Both null and empty strings leave search_string out of the values.
        if (search != null && !TextUtils.isEmpty(search)) {
            contentValues.put("search_string", getSearch());
        }
        // The time is always written, so it is the only column present when the id is unset and
        // the string is empty.
        contentValues.put("search_time", getTime());
        return contentValues;
    }
}
