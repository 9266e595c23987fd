/*
 * Lists the documents carrying one tag. Tagged documents are fetched from the server by tag name
 * and stored both as items and as links under the tag id. They are then read back through
 * TAGDOCS_FETCH_URI, with the tag id as the only selection argument. The server is called only
 * when the tag name differs from the last one loaded.
 */
package com.zoho.docs.apps.android.loaders;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;

import java.util.ArrayList;

import org.json.JSONException;

public class TagTaskLoader extends CursorLoader {

	private String mTagName;
	private String mTagId;
	private String mIamOAuthToken;
	private String mPreTagName;

	public TagTaskLoader(Context context, String tagId, String tagName,
			String iamOauthToken) {
		super(context);
		mTagId = tagId;
		mTagName = tagName;
		mIamOAuthToken = iamOauthToken;
	}

	@Override
	public Cursor loadInBackground() {
		try {
			if (mPreTagName == null || !mPreTagName.equals(mTagName)) {
				ArrayList<CommonProperties> tagDocuments = APIUtil.INSTANCE
						.getDocumentListForTags(mTagName, mIamOAuthToken);
				ContentResolver contentResolver = getContext()
						.getContentResolver();
				PersistHelper.persistCommonProperties(tagDocuments,
						contentResolver);
				PersistHelper.persistTagDocs(tagDocuments, mTagId,
						contentResolver);
			}

			setUri(ZDocsContract.TAGDOCS_FETCH_URI);
			setSelectionArgs(new String[] { mTagId });
			// The name is recorded only after the fetch and both persists succeed, so a failed
			// request is retried on the next load.
			mPreTagName = mTagName;
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success","get_document_list_for_tag");
			return super.loadInBackground();
		} catch (ResponseFailureException e) {
			// Each failure returns null and records an event named after its cause.
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","get_document_list_for_tag");
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			ZDocsDelegate.delegate.JAnalyticsAddEvent("json_exception","get_document_list_for_tag");
			return null;
		}
	}
}
