/*
 * Maps a tag between its server JSON (tagName, tagId), a database cursor row (tag_name, tag_id)
 * and ContentValues for writing. It also exposes the content URIs for tags and tag-document links,
 * taken from ZDocsContract.
 */
package com.zoho.docs.apps.android.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zoho.docs.apps.android.database.ZDocsContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Tag {

    public static final Uri TAGS_CONTENT_URI = ZDocsContract.Tags.CONTENT_URI;
    public static final Uri TAGS_DOCS_CONTENT_URI = ZDocsContract.TagDocs.CONTENT_URI;

    private String name;
    private String tagID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagID() {
        return tagID;
    }

    public void setTagID(String tagID) {
        this.tagID = tagID;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * optString stores an empty string for a missing key, so neither field is null after this
     * call.
     */
    public static Tag fromJSON(JSONObject jsonObject) {
        Tag tag = new Tag();
        tag.setName(jsonObject.optString("tagName"));
        tag.setTagID(jsonObject.optString("tagId"));
        return tag;
    }

    public static Tag fromCursor(Cursor cursor) {
        Tag tag = new Tag();
        tag.setName(cursor.getString(cursor.getColumnIndex("tag_name")));
        tag.setTagID(cursor.getString(cursor.getColumnIndex("tag_id")));
        return  tag;
    }

    /**
     * Moves to the first row itself, so the cursor's starting position does not matter. An empty
     * cursor gives an empty list. The cursor is left after the last row and is not closed here, so
     * it remains the caller's to close.
     */
    public static List<Tag> listFromCursor(Cursor cursor){
        List<Tag> tags = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            tags.add(fromCursor(cursor));
            cursor.moveToNext();
        }
        return tags;
    }

    /**
     * Uses the same column names as fromCursor, so a written tag can be read back.
     */
    public ContentValues tagToContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tag_id", getTagID());
        contentValues.put("tag_name", getName());
        return contentValues;
    }
}
