/*
 * Holds document helpers: network-gated entry points for creating and editing, building a default
 * writer Document for persistence, persisting documents, renaming a stored row, and mapping a
 * cursor row to a Document. Fields are set once when the enum instance is created, using the
 * application delegate. The create and edit methods check connectivity before reading the regional
 * preferences.
 */
package com.zoho.docs.apps.android.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.UserDetails;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Singleton enum; isShared and isCreateDocumentClicked are public mutable flags shared by every
 * caller.
 */
public enum  EditUtil {
    INSTANCE;

    private final ZDocsDelegate delegate = ZDocsDelegate.delegate;
    /**
     * User details and the ContentResolver are taken from the delegate once, at enum
     * initialisation.
     */
    private UserDetails mUserDetails = UserDetails.init(delegate);
    private final String dialog = "dialog";
    public boolean isShared = false;
    private ContentResolver resolver = delegate.getContentResolver();
    public boolean isCreateDocumentClicked = false;
    private void appendPrefixForEuDc(){
        String eumode = DocsPreference.getString("eu_prefix", "");
        String base_domain = DocsPreference.getString("base_domain","");
        String isEU_Enable = DocsPreference.getString("is_eu_prefix","");

    }

    /**
     * Shows a toast and returns when there is no network, so isCreateDocumentClicked is set only
     * when the network is available. The context must be an Activity or the cast throws
     * ClassCastException.
     */
    public void createNewDocument(final Context context, String type){
        if(!delegate.isNetAvailable()){
            ZDocsUtil.INSTANCE.showToast(delegate.getString(R.string.zohodocs_android_common_networkErrorTitle));
            return;
        }
        isCreateDocumentClicked = true;

		Activity activity = (Activity) context;
		// Exceptions from the preference reads are printed, not passed to the caller.
		try {
            appendPrefixForEuDc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * The context must be an Activity whose application object is ZDocsDelegate, or the casts
     * throw.
     */
    public void editDocument(Context context, final Fragment fragment, String documentID, String serviceType, boolean isDiscussion){
        final Activity activity = (Activity) context;

        if(!((ZDocsDelegate) activity.getApplicationContext()).isNetAvailable()){
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.zohodocs_android_common_networkErrorTitle), Toast.LENGTH_SHORT).show();
            return;
        }
        appendPrefixForEuDc();
	}

    public void fetchAndLoadDocumentForEditing(String resourceId,String serviceType,Activity cActivity,boolean delete){
    }

    public void insertDocumentToDB(Context context, ArrayList<Document> documents) {
        // Persists through the resolver captured at initialisation.
        PersistHelper.persistDocuments(documents, resolver);
    }

    /**
     * Builds a single editable writer document with zero size and zeroed scope, permission,
     * sharing, trash and lock values. A null folderId places it under folder "1".
     */
    public ArrayList<Document> getDocument(JSONObject data, String folderId) {
        Document document = new Document();
        document.setKind("writer");
        document.setFileExtn("zwriter");
        document.setServiceType("zw");
        document.setCategory(ZDocsUtil.getCategory("zw",null, null));
        document.setCanEdit(1);
        document.setScope(0);
        document.setPermission(0);
        document.setSharedStatus(0);
        document.setTrashed(0);
        document.setIsLocked(0);
        document.setSize(0);
        document.setParentFolderId(folderId == null ? "1" : folderId);
        ArrayList<Document> documents = new ArrayList<Document>();
        documents.add(document);
        return documents;
    }
    
    public void renameDocument(String id, String name){
    	ContentValues values = new ContentValues();
    	values.put("name", name);
		// Updates only the row whose doc_id equals id; the name column receives the new value.
		CursorUtil.INSTANCE.updateTable(ZDocsContract.Documents.CONTENT_URI, values, "document.doc_id = ?", new String[]{id}, true);
    }

    /**
     * The cursor must be positioned on a row. A null folderID leaves the parent folder unset
     * instead of storing null.
     */
    public Document getDocumentFromCursor(Cursor cursor) {
        Document document = new Document();
        document.setId(cursor.getString(cursor.getColumnIndex("doc_id")));
        document.setName(cursor.getString(cursor.getColumnIndex("name")));
        document.setServiceType(cursor.getString(cursor.getColumnIndex("serviceType")));
        document.setScope(cursor.getInt(cursor.getColumnIndex("scope")));
        document.setFileExtn(cursor.getString(cursor.getColumnIndex("file_extn")));
        document.setKind(cursor.getString(cursor.getColumnIndex("kind")));
        document.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        document.setLastModifiedTime(cursor.getLong(cursor.getColumnIndex("last_modified_time")));
        document.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
        if (!cursor.isNull(cursor.getColumnIndex("folderID"))) {
            document.setParentFolderId(cursor.getString(cursor.getColumnIndex("folderID")));
        }
        return document;
    }
}
