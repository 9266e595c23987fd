/*
 * Server work is chained through nested OnTaskCompleteListener callbacks, with each step started
 * only inside the completion of the step before it. The Version captured by onLoad is the baseline
 * that isDocumentModified compares against, and a save reported as SAVED resets that baseline. The
 * open and docInfo methods need a non-null host Activity, and createDocument uses whatever folder
 * inFolder last set.
 */
package com.zoho.docs.apps.android.listener;

import android.app.Activity;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.ZWEditor;
import com.zoho.writer.android.adapter.OnTaskCompleteListener;
import com.zoho.writer.android.adapter.OnZEditorActionListener;
import com.zoho.writer.android.adapter.ZEditorAsyncListener;
import com.zoho.writer.android.model.DocInfo;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.Document;
import com.zoho.writer.android.model.Op;
import com.zoho.writer.android.model.Version;
import com.zoho.writer.android.util.WriterWebDocumentUtil;

import org.json.JSONObject;

/**
 * The host's side of the document editor: it does the editor's document actions against the
 * writer server through WriterWebDocumentUtil with the signed-in user's token. The modified flag
 * starts false and is set while the editor holds changes not yet saved.
 */
public class ZEditorListener implements OnZEditorActionListener {
	
	private String authToken=null;
	private boolean documentModified=false;
	private Activity host = null;
	/**
	 * Holds a copy of the version and revision at the last load or successful save. It is null
	 * until onLoad succeeds.
	 */
	private Version savedVersion = null;
	private String folderId = null;
	
	public ZEditorListener(String authToken) {
		this.authToken = authToken;
	}

	public ZEditorListener(String authToken, Activity host) {
		this(authToken);
		this.host = host;
	}

	/** The token as the writer server takes it, without the header's scheme. */
	private String ticket() {
		// For example, "Zoho-oauthtoken abc" gives "abc". A token without that prefix is returned
		// unchanged, and a null token throws here.
		return authToken.startsWith("Zoho-oauthtoken ") ? authToken.substring("Zoho-oauthtoken ".length()) : authToken;
	}

	private static final ZEditorAsyncListener NO_PROGRESS = new ZEditorAsyncListener() {
		public void onStart() {
		}

		public void onClose() {
		}

		public void onError() {
		}
	};

	public void onLoad() {
		try {
			Version current = DocUtil.getDocument().currentVersion;
			// A separate Version is built from the current numbers, so the baseline is not the
			// live currentVersion object.
			savedVersion = new Version(current.version, current.revision);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If reading the version fails, savedVersion keeps its old value, but the modified flag is
		// still cleared.
		documentModified = false;
	}

	public boolean isDocumentModified() {
		try {
			Document document = DocUtil.getDocument();
			// The document counts as modified while composed client ops are pending, or when its
			// version differs from the baseline; with no baseline, only pending ops count. If
			// reading fails, the last computed flag is returned.
			documentModified = Op.getClientComposedOps().size() > 0
					|| (savedVersion != null && !document.currentVersion.equals(savedVersion));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return documentModified;
	}

	public void onSave(boolean overwrite, String versionDesc, final OnTaskCompleteListener listener) {
		final DocInfo docInfo = ZWEditor.getInstance().getCurrentDocInfo();
		String content = ZWEditor.getInstance().getContent();
		WriterWebDocumentUtil.startSaveTask(docInfo.getResourceId(), docInfo.getDocName(), content, ticket(), overwrite,
				versionDesc, new OnTaskCompleteListener() {
					public boolean onTaskComplete(Object output) {
						// Only a JSON reply whose ACTION is SAVED resets the baseline through
						// onLoad. The caller's listener then sees the same output, and false is
						// returned when that listener is null.
						if (output instanceof JSONObject && "SAVED".equals(((JSONObject) output).optString("ACTION"))) {
							onLoad();
						}
						return listener != null && listener.onTaskComplete(output);
					}
				}, EditorActivity.getActivity());
	}

	public void onClose(final OnTaskCompleteListener listener) {
		DocInfo docInfo = ZWEditor.getInstance().getCurrentDocInfo();
		WriterWebDocumentUtil.startUnlockTask(docInfo.getResourceId(), docInfo.getDocName(), ticket(), listener, NO_PROGRESS);
	}

	public void onRename(String resourceId, final String newName) {
		DocInfo docInfo = ZWEditor.getInstance().getCurrentDocInfo();
		WriterWebDocumentUtil.startRenameTask(resourceId, docInfo.getDocName(), newName, ticket(), EditorActivity.getActivity(),
				new OnTaskCompleteListener() {
					public boolean onTaskComplete(Object output) {
						// The editor's name is updated only when the reply carries new_name. This
						// callback always returns false.
						if (output instanceof JSONObject && ((JSONObject) output).has("new_name")) {
							ZWEditor.getInstance().updateDocumentName(((JSONObject) output).optString("new_name"));
						}
						return false;
					}
				}, false);
	}

	public void onSaveAs(String resourceId, String newName) {
		// Save-as and save-as-template both go through copyTo, so a template is made exactly like
		// a plain copy.
		copyTo(resourceId, newName);
	}

	public void onSaveAsTemplate(String resourceId, String templateName) {
		copyTo(resourceId, templateName);
	}

	/** A new document holding the saved content of resourceId, under the given name, opened. */
	private void copyTo(final String resourceId, final String name) {
		createDocument(new OnTaskCompleteListener() {
			public boolean onTaskComplete(Object created) {
				// The create result must be a JSONObject. Its RESOURCE_ID is the target that the
				// fetched source content is saved onto, with overwrite true, before the copy is
				// opened.
				final String newId = ((JSONObject) created).optString("RESOURCE_ID");
				WriterWebDocumentUtil.fetchWebDocumentContent(resourceId, name, ticket(), new OnTaskCompleteListener() {
					public boolean onTaskComplete(Object content) {
						WriterWebDocumentUtil.startSaveTask(newId, name, (String) content, ticket(), true, null,
								new OnTaskCompleteListener() {
									public boolean onTaskComplete(Object saved) {
										open(newId, name);
										return false;
									}
								}, host);
						return false;
					}
				}, NO_PROGRESS);
				return false;
			}
		});
	}

	private void createDocument(OnTaskCompleteListener listener) {
		WriterWebDocumentUtil.startNewDocumentTask(ticket(), listener, NO_PROGRESS, folderId);
	}

	/** New documents go into this folder (null: the top level). */
	public ZEditorListener inFolder(String folderId) {
		this.folderId = folderId;
		return this;
	}

	public void onCreateNewDocument(final String documentName) {
		createDocument(new OnTaskCompleteListener() {
			public boolean onTaskComplete(Object created) {
				// The server's DOCUMENT_NAME is used, and the requested name only when that key is
				// missing.
				open(((JSONObject) created).optString("RESOURCE_ID"), ((JSONObject) created).optString("DOCUMENT_NAME", documentName));
				return false;
			}
		});
	}

	/** Fetches a document's content and opens it in the editor. */
	public void open(final String resourceId, final String documentName) {
		WriterWebDocumentUtil.fetchWebDocumentContent(resourceId, documentName, ticket(), new OnTaskCompleteListener() {
			public boolean onTaskComplete(Object content) {
				try {
					// The editor is bound to this host and this listener before loading, so its
					// later actions come back to this instance.
					ZWEditor.getInstance().setActivity(host);
					ZWEditor.getInstance().setActionListener(ZEditorListener.this);
					WriterWebDocumentUtil.loadDocument(docInfo(resourceId, documentName), (String) content, ticket());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		}, NO_PROGRESS);
	}

	private DocInfo docInfo(String resourceId, String documentName) {
		DocInfo current = ZWEditor.getInstance().getCurrentDocInfo();
		// For example, resource "r1" is stored under the host's files directory in writer/r1. The
		// user zuid is taken from the open document if there is one; otherwise it is parsed from
		// the signed-in user.
		String folder = host.getFilesDir().getPath() + "/writer/" + resourceId;
		return new DocInfo(resourceId, documentName, folder, IAMOAuth2SDK.getInstance(host).getCurrentUser().getDisplayName(),
				current == null ? Long.parseLong(IAMOAuth2SDK.getInstance(host).getCurrentUser().getZuid()) : current.getuserZuid());
	}

	public void onReload(final String resourceId, final String documentName) {
		WriterWebDocumentUtil.fetchWebDocumentContent(resourceId, documentName, ticket(), new OnTaskCompleteListener() {
			public boolean onTaskComplete(Object content) {
				try {
					// The fetched content replaces the document already open, not one built from
					// the given id.
					WriterWebDocumentUtil.updateDocument(ZWEditor.getInstance().getCurrentDocInfo(), (String) content, ticket());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		}, NO_PROGRESS);
	}

	public int onShowMenuItem(int menuItem) {
		return android.view.View.VISIBLE;
	}

	/** Images are stored with the document on this server, so a fetch gives the local copy's path. */
	public String onFetchImage(String url) {
		DocInfo docInfo = ZWEditor.getInstance().getCurrentDocInfo();
		String name = WriterWebDocumentUtil.downloadAuthenticatedImageFromWeb(docInfo.getResourceId(), url, docInfo.getFilePath(), ticket());
		// A null name from the download means no local copy, so null is returned.
		return name == null ? null : docInfo.getFilePath() + "/" + name;
	}
}
