/*
 * Static registries that map comment zuids and bookmark ids to their EditText views; every
 * instance shares the same maps.
 */
package com.zoho.writer.android.model;

import android.widget.EditText;

import java.util.Hashtable;

public class RenderingMetaData {

	public static Hashtable<String, EditText> commentsData = new Hashtable<String, EditText>();

	public static Hashtable<String, EditText> bookmarkData = new Hashtable<String, EditText>();

	public void removeComment(String zuid){
		commentsData.remove(zuid);
	}

	public static void addComment(String zuid, EditText editText){
		commentsData.put(zuid,  editText);
	}

	public static void addBookmark(String id, EditText editText){
		bookmarkData.put(id, editText);
	}

	public static EditText getBookmark(String id){
		return bookmarkData.get(id);
	}

	public static void removeBookmark(String id, EditText editText){
		bookmarkData.remove(id);
	}
}
