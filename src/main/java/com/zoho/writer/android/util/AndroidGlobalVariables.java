/*
 * Keeps the editor's process-wide state in static fields: document identity and name, auth token
 * and session id, load and update flags, the EditText being edited with its cursor range, the
 * active text format, copied format, style buttons, user settings, collaborator details and font
 * zoom. Other classes read and write these values through static getters and setters, or directly
 * for the public fields, so each value is shared across the app until it is changed. Only
 * setTextFormat has a side effect: it reapplies style spans through EditorUtil right after storing
 * the format, so the format must be complete before that call.
 */
package com.zoho.writer.android.util;

import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.zoho.writer.android.activity.EditorActivity;

import org.json.JSONObject;

public class AndroidGlobalVariables {
	
	/**
	 * All three flags start false and are read back through isLoaded, isNewFormat and
	 * isStopUpdates.
	 */
	private static boolean isLoaded = false, newFormat = false, stopUpdates = false;
	private static String documentId = null, authToken = null, documentName = "Untitled Document";
	private static EditText curEditText;
	
	/**
	 * Cursor start and end both start at 0, so the range starts collapsed; etStartIndex holds the
	 * value stored by setAbsoluteIdxCurrentEditText.
	 */
	private static int cursorStart = 0, cursorEnd = 0, etStartIndex = 0;
	
	private static JSONObject textFormat = null;

	private static String currentOperation = "";
	
	private static JSONObject copyFormat = new JSONObject();
	private static JSONObject styleButtons = new JSONObject();
	private static JSONObject userSettings = new JSONObject();
	
	public static float currentFontZoomLevel = 1f;
	
	public static float standardFontSize = 24f;
	
	public static int editorLeftMargin = 0, editorTopMargin = 0, bkmkCount = 1;
	
	public static TextWatcher currentPhantom = null;
	
	private static String currentSessionId = null;
	
	/**
	 * Maps each collaborator uuid to its info object; CollabUtils adds entries, clears the map by
	 * replacing it with an empty object, and reads each entry's "color" key.
	 */
	public static JSONObject collabDetails = new JSONObject();
	public static boolean isCollabOp = false;
	
	/**
	 * Version starts at 1 and revision at 0; one shared instance is held in currentDocInfo.
	 */
	public static class CurrentDocInfo {
		public long version = 1;
		public int revision = 0;
	}
	
	public static CurrentDocInfo currentDocInfo = new CurrentDocInfo();
	
	public static String getAuthToken() {
		return authToken;
	}

	public static void setAuthToken(String authToken) {
		AndroidGlobalVariables.authToken = authToken;
	}
	
	
	public static String getCurrentSessionId() {
		return currentSessionId;
	}

	public static void setCurrentSessionId(String currentSessionId) {
		AndroidGlobalVariables.currentSessionId = currentSessionId;
	}

	public static void setStopUpdates(boolean stopUpdates) {
		AndroidGlobalVariables.stopUpdates = stopUpdates;
	}
	
	public static boolean isStopUpdates() {
		return stopUpdates;
	}
	
	/**
	 * Divides the stored zoom by the display's scaledDensity, so a zoom of 1 on a screen with
	 * scaledDensity 2 gives 0.5; EditorActivity.getActivity() must return a live activity.
	 */
	public static float getFontZoom() {
		DisplayMetrics dm = EditorActivity.getActivity().getResources().getDisplayMetrics();
		return (currentFontZoomLevel / dm.scaledDensity);
	}
	
	public static JSONObject getUserSettings() {
		return AndroidGlobalVariables.userSettings;
	}

	public static void setUserSettings(JSONObject userSettings) {
		AndroidGlobalVariables.userSettings = userSettings;
	}
	
	public static JSONObject getCopyFormat() {
		return AndroidGlobalVariables.copyFormat;
	}

	public static void setCopyFormat(JSONObject copyFormat) {
		AndroidGlobalVariables.copyFormat = copyFormat;
	}

	public static JSONObject getStyleButtons() {
		return AndroidGlobalVariables.styleButtons;
	}

	public static void setStyleButtons(JSONObject styleButtons) {
		AndroidGlobalVariables.styleButtons = styleButtons;
	}
	
	public static String getCurrentOperation() {
		return AndroidGlobalVariables.currentOperation;
	}

	public static void setCurrentOperation(String currentOperation) {
		AndroidGlobalVariables.currentOperation = currentOperation;
	}
	
	public static void setAbsoluteIdxCurrentEditText(int etStartIndex) {
		AndroidGlobalVariables.etStartIndex = etStartIndex;
	}
	
	public static int getAbsoluteIdxCurrentEditText() {
		return etStartIndex;
	}

	public static EditText getCurrentEditText() {
		return AndroidGlobalVariables.curEditText;
	}

	public static void setCurrentEditText(EditText curEditText) {
		AndroidGlobalVariables.curEditText = curEditText;
	}

	public static String getDocumentId() {
		return documentId;
	}

	public static void setDocumentId(String documentId) {
		AndroidGlobalVariables.documentId = documentId;
	}
	
	public static void setDocumentName(String documentName) {
		AndroidGlobalVariables.documentName = documentName;
	}

	public static String getDocumentName() {
		return documentName;
	}

	public static void setLoaded(boolean isLoaded) {
		AndroidGlobalVariables.isLoaded = isLoaded;
	}

	public static boolean isLoaded() {
		return isLoaded;
	}
	
	public static void setCursorStart(int cursorStart) {
		AndroidGlobalVariables.cursorStart = cursorStart;
	}

	public static int getCursorStart() {
		return cursorStart;
	}

	public static void setCursorend(int cursorEnd) {
		AndroidGlobalVariables.cursorEnd = cursorEnd;
	}

	public static int getCursorEnd() {
		return cursorEnd;
	}

	/**
	 * Stores the format first and then calls EditorUtil.setStyleSpans, so that call sees the new
	 * value; passing null still triggers it.
	 */
	public static void setTextFormat(JSONObject textFormat) {
		AndroidGlobalVariables.textFormat = textFormat;
		EditorUtil.setStyleSpans();
	}

	public static JSONObject getTextFormat() {
		return textFormat;
	}
	
	public static void setNewFormat(boolean bool) {
		AndroidGlobalVariables.newFormat = bool;
	}
	
	public static boolean isNewFormat() {
		return newFormat;
	}
}
