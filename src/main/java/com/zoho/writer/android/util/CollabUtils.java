/*
 * Supports collaboration with four helpers. It shows a blocking reload prompt, maintains the
 * shared collaborator map in AndroidGlobalVariables, builds cursor operations tagged with the
 * current session id, and looks up each collaborator's colour from that map.
 */
package com.zoho.writer.android.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.model.DocOpBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollabUtils {
	
	public static void showReloadPopup() {
		AlertDialog alertDialog = new AlertDialog.Builder(EditorActivity.getActivity()).create();
		alertDialog.setTitle(R.string.app_name);
		// The dialog cannot be cancelled and has one button, so the only way to close it is to
		// reload the document through EditorUtil.
		alertDialog.setCancelable(false);
		alertDialog.setMessage(EditorActivity.getActivity().getResources().getString(R.string.collab_problem_title));
		alertDialog.setButton(EditorActivity.getActivity().getResources().getString(R.string.collab_reload_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				EditorUtil.loadDocumentContent();
			}
		});
		
		alertDialog.show();
	}
	
	public static void addCollaborator(String uuid, JSONObject info) {
		try {
			AndroidGlobalVariables.collabDetails.put(uuid, info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void clearCollabrators() {
		AndroidGlobalVariables.collabDetails = new JSONObject();
	}

	public static DocOpBuffer createCursorOp(int start, int end) {
		DocOpBuffer mc = null;
		try {
			// For start 5 and end 9, the op retains 5, opens a cursor attribute tagged with the
			// session id, retains 4 and then closes both keys; any failure is logged and null is
			// returned.
			JSONArray ja = new JSONArray("[{'r':"+start+"},{'as':{'start':{'type':'cursor','zuid':" + AndroidGlobalVariables.getCurrentSessionId() + "}}},{'r':"+(end-start)+"},{'as':{'end':['type','zuid']}}]");
			
			mc = new DocOpBuffer(ja);
		}
		catch (Exception ex ) {
			Log.e("EXCEPTION IN createCursorOp", "EXCEPTION", ex);
		}
		return mc;
	}
	
	public static String getColorForUuid(String uuid) {
		String color = null;
		JSONObject details = AndroidGlobalVariables.collabDetails.optJSONObject(uuid);
		if (details == null) {
			// Collaborators missing from the map, or whose info has no "color" entry, get
			// "#00FF00".
			color = "#00FF00";
		}
		else {
			color = details.optString("color", null);
			if (color == null) {
				color = "#00FF00";
			}
		}
		return color;
	}
}
