package com.zoho.writer.android.adapter;

/**
 * What the editor hands to its host: loading, saving, closing and the other document actions
 * that need the server, and the local copy of an image.
 */
public interface OnZEditorActionListener {
	public void onLoad();
	public void onSave(boolean overwrite, String versionDesc, OnTaskCompleteListener listener);
	public void onClose(OnTaskCompleteListener listener);
	public void onRename(String resourceId, String newName);
	public void onSaveAs(String resourceId, String newName);
	public void onSaveAsTemplate(String resourceId, String templateName);
	public void onCreateNewDocument(String documentName);
	public void onReload(String resourceId, String documentName);
	public int onShowMenuItem(int menuItem);
	public boolean isDocumentModified();
	public String onFetchImage(String url);
}
