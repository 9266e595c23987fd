package com.zoho.writer.android.model;

import android.util.Log;
import android.widget.EditText;

import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.SnapshotManager;

import org.json.JSONArray;

/**
 * The client side of the op stream: each message is recorded for undo, applied to the doc and
 * composed into the client ops that the next version takes. The collaborator op is what arrived
 * from others since the phantom text was set; there is no collaboration transport, so it stays
 * empty and transforms nothing.
 */
public class Op {

	private static DocOpBuffer clientComposedOps = new DocOpBuffer();
	private static DocOpBuffer collabOp = new DocOpBuffer();
	private static int opsBufferCount = 0;
	private static int cursorStart = 0;
	private static int cursorEnd = 0;

	public static void fillCursorPos(int start, int end) {
		cursorStart = start;
		cursorEnd = end;
	}

	public static void processMessage(JSONArray clientMsg) {
		DocOpBuffer ops = new DocOpBuffer(clientMsg);
		try {
			SnapshotManager.takeSnapShot(ops);
			DocOpBuilder.applyTo(DocUtil.getDoc(), ops);
			clientComposedOps = DocOpBuilder.compose(clientComposedOps, ops);
			opsBufferCount++;
		} catch (Exception e) {
			Log.e("Op", "APPLYTO FAILED", e);
			try {
				Document.handleApplyToFailure();
			} catch (Exception ex) {
				Log.e("Op", "APPLYTO FAILURE HANDLING", ex);
			}
		}
	}

	/**
	 * Ends a message: the composed ops get the user, the session and the cursor, and the caret is
	 * put where the last message left it.
	 */
	public static void sendMessage() {
		try {
			clientComposedOps.zuid = DocUtil.zuid;
			clientComposedOps.sessionId = AndroidGlobalVariables.getCurrentSessionId();
			clientComposedOps.mc = "{si:" + cursorStart + ",ei:" + cursorEnd + "}";
		} catch (Exception e) {
			Log.e("Op", "SEND MESSAGE", e);
		}
		AndroidGlobalVariables.setCurrentOperation(null);
		showCaret(cursorStart, cursorEnd);
	}

	public static void showCaret(int start, int end) {
		AndroidGlobalVariables.setCursorStart(start);
		AndroidGlobalVariables.setCursorend(end);
		EditText et = AndroidGlobalVariables.getCurrentEditText();
		if (et != null) {
			int offset = AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
			int len = et.getText().length();
			et.setSelection(Math.max(0, Math.min(len, start - offset)), Math.max(0, Math.min(len, end - offset)));
		}
	}

	public static DocOpBuffer getClientComposedOps() {
		return clientComposedOps;
	}

	public static void clearClientComposedOps() {
		clientComposedOps = new DocOpBuffer();
	}

	public static DocOpBuffer getCollabOp() {
		return collabOp;
	}

	public static void clearCollabOp() {
		collabOp = new DocOpBuffer();
	}

	public static void resetOpsBufferCount() {
		opsBufferCount = 0;
	}
}
