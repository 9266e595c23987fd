/*
 * Each op holds one kind at a time: each setter clears every field through reset before storing
 * its own, and the JSON constructor takes the first of r, is, ds and as that is present. toString
 * writes the same shape back, and clone copies it, deep for the style JSON.
 */
package com.zoho.writer.android.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One operation of the wire format: a retain {"r":n}, an insert {"is":chars}, a delete
 * {"ds":chars} or a style change {"as":{"start":{style}}} / {"as":{"end":[keys]}}.
 * A retain has retain_count >= 0; every other kind keeps it at -1.
 */
public class DocOp {

	/**
	 * A retain of 0 still counts as a retain; only -1 means another kind.
	 */
	public int retain_count = -1;
	public String characters = null;
	public String delete_characters = null;
	public JSONObject beginStyles = null;
	public JSONArray endStyles = null;
	/**
	 * Marks a style change even when both style fields are null.
	 */
	public boolean styles = false;

	public DocOp() {
	}

	public DocOp(String json) throws JSONException {
		this(new JSONObject(json));
	}

	public DocOp(JSONObject jo) {
		// An object with none of these keys leaves the op with no kind, so its length is 0 and it
		// prints as {}.
		if (jo.has("r")) {
			skipChars(jo.optInt("r"));
		} else if (jo.has("is")) {
			newCharacters(jo.optString("is"));
		} else if (jo.has("ds")) {
			deleteCharacters(jo.optString("ds"));
		} else if (jo.has("as")) {
			JSONObject as = jo.optJSONObject("as");
			// With both keys present, start wins in isAnnotationStart and toString, so the end
			// array is not written out.
			changeStyles(as.optJSONArray("end"), as.optJSONObject("start"));
		}
	}

	public static DocOp clone(DocOp op) {
		DocOp cloned = new DocOp();
		cloned.retain_count = op.retain_count;
		cloned.characters = op.characters;
		cloned.delete_characters = op.delete_characters;
		cloned.styles = op.styles;
		try {
			// The style JSON is copied through its text so edits to the clone leave the source
			// alone; the strings are immutable and are shared.
			cloned.beginStyles = op.beginStyles == null ? null : new JSONObject(op.beginStyles.toString());
			cloned.endStyles = op.endStyles == null ? null : new JSONArray(op.endStyles.toString());
		} catch (JSONException e) {
			// If reparsing fails, the clone shares the source's style objects.
			cloned.beginStyles = op.beginStyles;
			cloned.endStyles = op.endStyles;
		}
		return cloned;
	}

	private void reset() {
		retain_count = -1;
		characters = null;
		delete_characters = null;
		beginStyles = null;
		endStyles = null;
		styles = false;
	}

	public void skipChars(int count) {
		// Calling reset first means reusing an op for a new kind leaves none of the old kind's
		// fields behind.
		reset();
		retain_count = count;
	}

	public void newCharacters(String chars) {
		reset();
		characters = chars;
	}

	public void deleteCharacters(String chars) {
		reset();
		delete_characters = chars;
	}

	public void changeStyles(JSONArray end, JSONObject start) {
		reset();
		styles = true;
		endStyles = end;
		beginStyles = start;
	}

	public boolean isRetain() {
		return retain_count >= 0;
	}

	public boolean isInsert() {
		return characters != null;
	}

	public boolean isDelete() {
		return delete_characters != null;
	}

	public boolean isAnnotation() {
		return styles;
	}

	public boolean isAnnotationStart() {
		return styles && beginStyles != null;
	}

	public boolean isAnnotationEnd() {
		// Any style change without start styles counts as an end, including one with neither field
		// set.
		return styles && beginStyles == null;
	}

	/**
	 * A style change counts as one, so transform and compose hand it to their annotation steps.
	 */
	public int length() {
		// Example results: a retain of 5 gives 5 and an insert of "abc" gives 3; an op with no
		// kind gives 0.
		if (isRetain()) {
			return retain_count;
		} else if (isInsert()) {
			return characters.length();
		} else if (isDelete()) {
			return delete_characters.length();
		}
		return styles ? 1 : 0;
	}

	public int getRetainCount() {
		return retain_count;
	}

	public String getCharacter() {
		return characters;
	}

	public String getDeleteCharacters() {
		return delete_characters;
	}

	public JSONObject getBeginStyles() {
		return beginStyles;
	}

	public JSONArray getEndStyles() {
		return endStyles;
	}

	/**
	 * The wire form, so a buffer of ops prints as a JSON array.
	 */
	@Override
	public String toString() {
		JSONObject jo = new JSONObject();
		try {
			// The checks run in the same order as in length, so an op built by the setters writes
			// a single key.
			if (isRetain()) {
				jo.put("r", retain_count);
			} else if (isInsert()) {
				jo.put("is", characters);
			} else if (isDelete()) {
				jo.put("ds", delete_characters);
			} else if (isAnnotationStart()) {
				jo.put("as", new JSONObject().put("start", beginStyles));
			} else if (styles) {
				jo.put("as", new JSONObject().put("end", endStyles));
			}
		} catch (JSONException e) {
			// If a put fails, the op prints as an empty object.
			return "{}";
		}
		return jo.toString();
	}
}
