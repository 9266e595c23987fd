/*
 * Holds one open document's version state and its recorded client edits. It keeps version
 * counters, two content snapshots (doc and tempDoc) and a map of recent op records grouped by
 * major and then by revision. updateRecentVersions turns the pending composed client ops into a
 * record for the next version and advances currentVersion. Each time the revision reaches
 * Version.MAX_REVISION, it also stores a version delta and resets tempDoc to doc's content.
 * handleApplyToFailure reuses that step, replays the recent ops into the temp doc, then saves and
 * reloads through the editor listener.
 */
package com.zoho.writer.android.model;

import android.util.Log;

import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.ZWEditor;
import com.zoho.writer.android.adapter.OnTaskCompleteListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Document {

	
	private static final Logger LOGGER = Logger.getLogger(Document.class.getName());

	public Version currentVersion;
	public Version savedVersion;
	public Version syncedVersion;
	public String docID;
	public boolean isRevert = false;
	public boolean isVersionUpload = false;
	private JSONObject userLastVerSion = new JSONObject();
	private JSONObject userPermissions = new JSONObject();
	/**
	 * Maps a major version string to a LinkedHashMap, which maps a revision string to an op
	 * record; insertion order follows the order in which versions were created here.
	 */
	private Map recentVersions = new LinkedHashMap();
	private Doc doc = new Doc(); 
	private Doc tempDoc = new Doc();  //Represents the state of the document, till the most recent version created on the client
	private String lockedBy = null;
	
	
	public JSONObject getUserLastVerSions() {
		return userLastVerSion;
	}

	


	public void setUserLastVerSion(JSONObject userLastVerSion) {
		this.userLastVerSion = userLastVerSion;
	}
	
	public String getUserLastVerSion(String userId) {
		return userLastVerSion.optString(userId, null);
	}

	public Map getRecentRevisions() {
		return recentVersions;
	}
	
	public void removeRecentRevision(String major){
		recentVersions.remove(major);
	}
	
	public void clearRecentRevisions(){
		recentVersions.clear();
	}

	public void setRecentRevisions(Map recentRevisions) {
		this.recentVersions = recentRevisions;
	}

	public Doc getDoc() {
		return doc;
	}

	
	public Doc getTempDoc() {
		return tempDoc;
	}



	public void setDoc(Doc doc) {
		this.doc = doc;
	}
	
	public void setTempDoc(Doc doc) {
		this.tempDoc = doc;
	}


	public String getLastlockedBy() {
		return lockedBy;
	}

	public void setLastLockedBy(String lockedBy) {
		this.lockedBy = lockedBy;
	}

	public JSONObject getUserPermissions() {
		return userPermissions;
	}
	
	public void setUserPermissions(JSONObject userPermissions) {
		this.userPermissions = userPermissions;
	}
	
	
	/**
	 * Each record is keyed by getNextVersion(), taken before currentVersion moves, so the key
	 * matches the version currentVersion becomes. For example, current 3,25 stores under major
	 * "4", revision "1" and leaves current at 4,1.
	 */
	public String updateRecentVersions() throws Exception
	{
		Log.d("DOCUMENT","UPDATE RECENT VERSIONS STARTED");
		
		String error = null;
		DocOpBuffer clientOps = DocOpBuffer.clone(Op.getClientComposedOps());
		Version nextVersion = currentVersion.getNextVersion();
		JSONObject op = new JSONObject();
		String majorVer = Long.toString(nextVersion.version);
		// A null result means this is the first revision recorded for that major, which the branch
		// below creates.
		Map majorVers = (LinkedHashMap)recentVersions.get(majorVer);
		
		op.put("zuid", clientOps.zuid);
		op.put("sid", clientOps.sessionId);
		op.put("mc", clientOps.mc);
		op.put("op", clientOps);
		
		if(majorVers == null)
		{
			majorVers = new LinkedHashMap();
			majorVers.put(Integer.toString(nextVersion.revision), op);
			recentVersions.put(majorVer, majorVers);
		}
		else
		{
			majorVers.put(Integer.toString(nextVersion.revision), op);
		}
		
		// Runs only after the record is stored; clearing the composed ops afterwards keeps the
		// same ops from being recorded again on the next call.
		currentVersion.increment();
		Op.clearClientComposedOps();
		
		// A checkpoint happens as the revision reaches 25, for example 7,24 becoming 7,25. The
		// delta is stored under toFilePathString ("7.25"), and tempDoc then mirrors doc at that
		// version.
		if(currentVersion.revision == Version.MAX_REVISION)
		{
			JSONObject versionInfo = new JSONObject();
			Date date = new Date(System.currentTimeMillis());  
			versionInfo.put("CREATED_TIME",new SimpleDateFormat("EEEE, MMM d, yyyy hh:mm:ss a").format(date));
			
			String versionStr = new Version(currentVersion.version, currentVersion.revision).toFilePathString();
			doc.updateVersionDeltas(versionStr,versionInfo);
			//Copy this doc's content and styles into the temp doc
			StringBuilder contentString = new StringBuilder(doc.contentString);
			LinkedList styles = new LinkedList(doc.styles);
			
			tempDoc.setContentString(contentString);
			tempDoc.setFormatArray(styles);
			tempDoc.setVersion(currentVersion.version);
			tempDoc.setRevision(currentVersion.revision);
		}
		
		Log.d("DOCUMENT","UPDATE RECENT VERSIONS COMPLETED, CURRENT VERSION : "+currentVersion);
		return error;
	}
	
	
	/**
	 * Order matters: pending ops are recorded first so that applyRecentVersionOpsInTempDocObj can
	 * see them, and the reload is started only from the save's completion callback.
	 */
	public static void handleApplyToFailure() throws Exception
	{
		/**** 
		 * Create a version from the pending client ops, apply the recent version ops to the temp doc,
		 * then save and reload the document.
		 * *****/
		Document document = DocUtil.getDocument();		
		document.updateRecentVersions();
		DocOpUtil.applyRecentVersionOpsInTempDocObj();
       
		Log.d("", "SAVE CALLED AFTER APPLYTO FAILED");
		EditorActivity.getEditorListener().onSave(false, null, new OnTaskCompleteListener() {

			@Override
			public boolean onTaskComplete(Object resultObj) {
				Log.d("", "SAVE COMPLETED FOR APPLYTO FAILURE, CALLING LISTENER ONRELOAD METHOD");
				DocInfo docInfo = ZWEditor.getInstance().getCurrentDocInfo();
				EditorActivity.getEditorListener().onReload(docInfo.getResourceId(), docInfo.getDocName());
				return false;
			}
		});
		
	}

}
