package com.zoho.writer.android.adapter;

import com.zoho.writer.android.model.DocOpUtil;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.Op;
import com.zoho.writer.android.util.AndroidGlobalVariables;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns typed text into insert ops on the document model. composeData holds text still being
 * composed in the current edit text, from its start offset there.
 */
public class EditTextInputConnection {

	public static boolean isDeleteSurrounding = false;

	public static class ComposeData {
		public StringBuilder text = new StringBuilder();
		public int start = 0;

		public void clear() {
			text.setLength(0);
			start = 0;
		}
	}

	public static ComposeData composeData = new ComposeData();

	/**
	 * Inserts str at the absolute index retain, with the given text format when there is one.
	 */
	public static void insertTextWithFormat(int retain, String str, JSONObject format) {
		try {
			JSONArray clientMsg;
			if (format != null) {
				clientMsg = DocOpUtil.getDocOpArrayForInsertion(retain, format, str);
			} else {
				clientMsg = new JSONArray().put(new JSONObject().put("r", retain)).put(new JSONObject().put("is", str));
			}
			Op.fillCursorPos(retain + str.length(), retain + str.length());
			Op.processMessage(clientMsg);
			Op.sendMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the composed text, if any, into the model.
	 */
	public static void commit() {
		if (composeData.text.length() > 0) {
			String text = composeData.text.toString();
			int retain = AndroidGlobalVariables.getAbsoluteIdxCurrentEditText() + composeData.start;
			composeData.clear();
			insertTextWithFormat(retain, text, AndroidGlobalVariables.getTextFormat());
		}
	}

	/**
	 * Removes the selected text from the model.
	 */
	public static void deleteTextInModel() {
		try {
			DocUtil.generateDsForSelection();
			Op.sendMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
