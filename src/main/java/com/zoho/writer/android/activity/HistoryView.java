/*
 * Runs a version-history mode for the open document. init checks for unsaved edits, stores the
 * current document id, name and raw content, and reads the "ops" map of versions. initHistoryUI
 * then splits the screen between a version list and the editor. LoadVersionContent rebuilds the
 * document at a chosen version by replaying ops over the base content. backToEditor restores the
 * stored content and the normal layout. A single lazily created instance holds this state between
 * calls.
 */
package com.zoho.writer.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zoho.writer.R;
import com.zoho.writer.android.adapter.OnTaskCompleteListener;
import com.zoho.writer.android.model.Doc;
import com.zoho.writer.android.model.DocOpBuffer;
import com.zoho.writer.android.model.DocOpBuilder;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.Document;
import com.zoho.writer.android.model.DocumentCollections;
import com.zoho.writer.android.model.Version;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.AndroidUtil;
import com.zoho.writer.android.util.CommonUtils;
import com.zoho.writer.android.util.EditorUtil;
import com.zoho.writer.android.util.VersionListItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryView {
	private static HistoryView historyView = null;	
	private LinearLayout menuList;
	private LinearLayout versionContainer;
	/**
	 * Maps version numbers, as strings, to objects whose keys are revision numbers, each holding
	 * an "op" JSON array. It is filled by init and replayed by LoadVersionContent.
	 */
	private JSONObject ops = new JSONObject();
	private int screenWidth;
	private RelativeLayout editorContainer;
	private boolean isHistoryView = false;
	/**
	 * Snapshot taken at init so that backToEditor can reload the document as it was before any
	 * version was viewed.
	 */
	private String documentContent,docId,docName;
	/**
	 * Version keys sorted by CommonUtils.listFromJsonSorted, read by getPreviousVersion.
	 */
	private List versionsArray = null;
	public HistoryView() {
	}
	public static HistoryView getInstance() {
		if(historyView == null) {
			historyView = new HistoryView();
		}
		return historyView;
	}
	public void init() {
		try {
			// With unsaved edits, history mode is not entered: the dialog only offers to save or
			// cancel, and the save callback does nothing further, so the user must open history
			// again.
			if(EditorActivity.getEditorListener().isDocumentModified()) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(EditorActivity.getActivity());
				builder.setMessage(EditorActivity.getActivity().getResources().getString(R.string.history_withoutsave))
				.setPositiveButton(EditorActivity.getActivity().getResources().getString(R.string.Save_title),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									dialog.dismiss();
									EditorActivity.getEditorListener().onSave(false, null, new OnTaskCompleteListener() {
										public boolean onTaskComplete(final Object object) {
											return false;
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})
						.setNegativeButton(EditorActivity.getActivity().getResources().getString(R.string.btn_cancel),
								new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int id) {
								dialog.dismiss();
							}
						});
				final AlertDialog alert = builder.create();
				alert.show();
			} else {
				EditorActivity.getEditorPaneContainer().setEnabled(false);
				EditorActivity.getEditorContainerView().setEnabled(false);
				docId = AndroidGlobalVariables.getDocumentId();
				docName = AndroidGlobalVariables.getDocumentName();
				documentContent = EditorActivity.getContent(docId);
				// A document without an "ops" object shows a message and leaves history mode
				// unopened. A content string that is not JSON throws and is only logged.
				ops     = new JSONObject(documentContent).optJSONObject("ops");
				if(ops == null) {
					CommonUtils.showMessage(EditorActivity.getActivity(), EditorActivity.getActivity().getResources().getString(R.string.noversion_found), Gravity.TOP);
				} else {
					versionsArray     = getFileVersions();
					initHistoryUI();
				}
			}
		} catch (Exception e) {
			Log.d("","EXCEPTION IN HISTORYVIEW INITIALIZATION"+e);
		}
	}
	public void initHistoryUI() {
		isHistoryView = true;
		AndroidGlobalVariables.getCurrentEditText().setFocusable(false);
		AndroidGlobalVariables.getCurrentEditText().setCursorVisible(false);
		CommonUtils.showMessage(EditorActivity.getActivity(), EditorActivity.getActivity().getResources().getString(R.string.loading_title), Gravity.TOP);
		CommonUtils.showLoadingProgress(EditorActivity.getActivity().getResources().getString(R.string.loading_title), EditorActivity.getActivity());
		AndroidUtil.hideAllToolbar();
		AndroidUtil.toggleOptionMenuItems(false);
		editorContainer=(RelativeLayout)EditorActivity.getActivity().findViewById(R.id.editorContainer);
		menuList=(LinearLayout) EditorActivity.getActivity().findViewById(R.id.versionListContainer);
		versionContainer=(LinearLayout) EditorActivity.getActivity().findViewById(R.id.versionListing);
		DisplayMetrics dm=new DisplayMetrics();
		EditorActivity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		ViewGroup.LayoutParams lyp=menuList.getLayoutParams();
		// Gives the list about a quarter of the width and the editor three quarters. For example,
		// a 1000px-wide screen gives 235px and 750px.
		lyp.width=(int) (screenWidth*0.235);
		menuList.setLayoutParams(lyp);
		ViewGroup.LayoutParams lyp1=editorContainer.getLayoutParams();
		lyp1.width=(int) (screenWidth*0.75);
		editorContainer.setLayoutParams(lyp1);
		// Items come newest first, because getVersionList walks the sorted keys backwards, and
		// they are added at increasing indexes in that order.
		ArrayList<VersionListItem> versionsList=getVersionList();
		versionContainer.removeAllViewsInLayout();
		for(int i=0,j=versionsList.size();i<j;i++)
		{
			VersionListItem version=versionsList.get(i);
			versionContainer.addView(version.getView(),i);
		}						
		menuList.setVisibility(LinearLayout.VISIBLE);
		CommonUtils.hideLoadingProgress();
		EditorActivity.getActivity().findViewById(R.id.btnKeyPad).setVisibility(View.GONE);
		menuList.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		menuList.getMeasuredWidth();
		menuList.getMeasuredHeight();
	}
	public void backToEditor() {
		isHistoryView=false;
		AndroidGlobalVariables.getCurrentEditText().setCursorVisible(true);
		AndroidGlobalVariables.getCurrentEditText().setFocusable(true);
		AndroidGlobalVariables.getCurrentEditText().setFocusableInTouchMode(true);
		EditorActivity.getEditorPaneContainer().setEnabled(true);
		EditorActivity.getEditorContainerView().setEnabled(true);
		ViewGroup.LayoutParams lyp=menuList.getLayoutParams();
		// Collapses the list to zero width and widens the editor to 98.5% of the width stored by
		// initHistoryUI, so initHistoryUI must have run before this.
		lyp.width=0;
		menuList.setLayoutParams(lyp);
		ViewGroup.LayoutParams lyp1=editorContainer.getLayoutParams();
		lyp1.width=(int) (screenWidth*0.985);
		editorContainer.setLayoutParams(lyp1);
		AndroidUtil.showAllToolbar();
		AndroidUtil.toggleOptionMenuItems(true);
		EditorActivity.getActivity().findViewById(R.id.btnKeyPad).setVisibility(View.VISIBLE);
		try {
			AndroidGlobalVariables.setDocumentId(docId);
			AndroidGlobalVariables.setDocumentName(docName);
			// The snapshot is loaded back into memory before loadDocumentContent, so the editor
			// redraws the pre-history content rather than the last version viewed.
			DocumentCollections.loadMemoryDocument(docId, documentContent);
		} catch (Exception e) {
			Log.d("","EXCEPTION OCCURED"+e);
		}
		EditorUtil.loadDocumentContent();
	}
	public void LoadVersionContent(String selectedVersion) {
		boolean isVersion=false,breakIteration=false;
		try {
			Version selectedVersionObj = Version.getVersion(selectedVersion);
			Doc doc = DocUtil.getDoc();
			// Starts from the base content and a shallow copy of the base styles, so replaying ops
			// does not change the base style list.
			doc.setContentString(new StringBuilder(doc.getBaseContent()));
			doc.setFormatArray((LinkedList)doc.getBaseStyles().clone());
			long currentVersion = Version.getVersion(doc.getBaseVersion()).version;
			// Walks consecutive version keys upward from the base version and stops at the first
			// number missing from ops. For example, base 3 and selected version 5 revision 2
			// applies versions 3 and 4, then revisions 1 and 2 of version 5.
			for (; ops.has(""+currentVersion); currentVersion++) {
				JSONObject versionObj = ops.optJSONObject(""+currentVersion);	

				isVersion = currentVersion == selectedVersionObj.version;
				// Earlier versions replay revisions 1 to 25, and missing revision keys are
				// skipped. The selected version replays only up to its own revision.
				int maxRevision = currentVersion == selectedVersionObj.version ? selectedVersionObj.revision : 25; //max limit;				
				for (int i = 1; i <= maxRevision; i++) {

					if (versionObj.has(""+i)) {
						String op = versionObj.optJSONObject(""+i).optString("op");
						DocOpBuffer revisionBuffer = new DocOpBuffer(new JSONArray(op));
						DocOpBuilder.applyTo(doc, revisionBuffer);

						/*******GET VERSION IS CHECKED HERE**********/

						if(isVersion && (selectedVersionObj.revision == i)) {
							breakIteration=true;
							break;
						}
					}
				}
				if(breakIteration) {
					break;
				}
			}
			Document currenDocument = DocumentCollections.getDocument(docId);
			currenDocument.setDoc(doc);
			EditorUtil.loadDocumentContent();
			AndroidGlobalVariables.getCurrentEditText().setCursorVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("","EXCEPTION IN GETVERSIONCONTENT"+e);
		}
	}
	public boolean isHistoryView() {
		return isHistoryView;
	}
	/**
	 * Returns the entry that follows the first match in versionsArray. If there is no match, or
	 * the match is last, the input itself is returned.
	 */
	public String getPreviousVersion(String version) throws Exception{
		for(int i=0,j=versionsArray.size();i<j;i++){
			if(version.equals((String)versionsArray.get(i))){
				if(i+1 < j && versionsArray.get(i+1) != null){
					return (String)versionsArray.get(i+1);
				}
			}
		}
		return version;
	}
	public List getFileVersions() throws Exception {
		Log.d("FILEINFO API", "GET FILE VERSIONS CALLED");
		JSONObject versionsInfo = DocUtil.getDoc().getVersionDeltas();
		Log.d("FILEINFO API", "GET FILE VERSIONS COMPLETED");
		return CommonUtils.listFromJsonSorted(versionsInfo);
   }
	public ArrayList<VersionListItem> getVersionList(){
		Log.d("FILEINFO API", "GET FILE VERSIONS LIST AS VERSIONLISTITEM CALLED");
		ArrayList<VersionListItem> versionList=new ArrayList<VersionListItem>();
		try {
			JSONObject versionsInfo = DocUtil.getDoc().getVersionDeltas();
			List versions  = CommonUtils.listFromJsonSorted(versionsInfo);

			for(int i=versions.size()-1;i>=0;i--) {
				String version = (String)versions.get(i);
				// optString yields an empty string when a field is missing. Any exception ends the
				// loop and returns the items built so far.
				String createdTime = versionsInfo.optJSONObject(version).optString("CREATED_TIME");
				String description = versionsInfo.optJSONObject(version).optString("VERSION_DESC");
					VersionListItem versionListItem = new VersionListItem(EditorActivity.getActivity(), version, createdTime, description);
					versionList.add(versionListItem);
			}		
			Log.d("FILEINFO API", "GET FILE VERSIONS LIST AS VERSIONLISTITEM COMPLETED"+ " - LENGTH : "+versionList.size());
		} catch(Exception e) {
			Log.d("FILEINFO API", "EXCEPTION IN GETTING VERSION LIST"+e);
		}
		return versionList;
	}
}
