/*
 * Gives outside code one shared entry point to open a document in EditorActivity and to read or
 * change it afterwards. It holds the launching activity and the current DocInfo. setActivity must
 * be called before loadDocument, and updateContent reloads a document into an editor that is
 * already running.
 */
package com.zoho.writer.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zoho.writer.android.adapter.OnZEditorActionListener;
import com.zoho.writer.android.model.DocInfo;
import com.zoho.writer.android.model.DocumentCollections;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.EditorUtil;

public class ZWEditor {

	private static ZWEditor zweditor = null;
	private Activity activity = null;
	private DocInfo docInfo = null;

	/**
	 * Created on the first call and reused after that.
	 */
	public static ZWEditor getInstance() {
		if (zweditor == null) {
			zweditor = new ZWEditor();
		}
		return zweditor;
	}

	public DocInfo getCurrentDocInfo() {
		return docInfo;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null if no document is set or the lookup throws, since any exception is only logged.
	 */
	public String getContent() {
		String content = null;
		try {
			content = EditorActivity.getContent(docInfo.getResourceId());
		} catch (Exception e) {
			Log.d("", "EXCEPTION IN GETTING CONTENT" + e);
		}
		return content;
	}

	public void updateDocumentName(String documentName) {
		docInfo.setDocName(documentName);
		EditorActivity.setDocumentName(documentName);
	}

	public void setActionListener(OnZEditorActionListener listener) {
		EditorActivity.setOnEditorActionListener(listener);
	}

	/**
	 * Clears every loaded document before loading this one and reloading the editor's content.
	 */
	public void updateContent(DocInfo docInfo, String resourceId, String content) throws Exception {
		this.docInfo = docInfo;
		DocumentCollections.clearDocuments();
		DocumentCollections.loadMemoryDocument(resourceId, content);
		AndroidGlobalVariables.setDocumentId(resourceId);
		AndroidGlobalVariables.setDocumentName(docInfo.getDocName());
		EditorUtil.loadDocumentContent();
	}

	public void loadDocument(DocInfo docInfo, String fileContent) throws Exception {
		this.docInfo = docInfo;
		DocumentCollections.loadMemoryDocument(docInfo.getResourceId(), fileContent);

		// Starts the editor from the stored activity; the document is already in memory for it to
		// read.
		Intent intent = new Intent(activity, EditorActivity.class);
		activity.startActivity(intent);
	}

}
