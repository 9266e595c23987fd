/*
 * Loads the sharing details of a document or folder from the server into Properties, given a base
 * URL and an id. On failure, the analytics event names a folder when the URL contains "folderid"
 * and a document otherwise, and null is returned. The last result is cached and delivered at once
 * on restart.
 */
package com.zoho.docs.apps.android.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;

import java.util.Properties;

public class ShareDetails extends AsyncTaskLoader<Properties> {

	private String baseUrl;
	private String did;
	private Properties loadedProperties;

	public ShareDetails(Context context, String mainURL, String documentId) {
		super(context);
		baseUrl = mainURL;
		did = documentId;
	}

	@Override
	public Properties loadInBackground() {
		try {
			loadedProperties = APIUtil.INSTANCE.getSharedDetails(baseUrl, did);
		} catch (ResponseFailureException e) {
			if (baseUrl.contains("folderid")) {
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","shared_folder_details");
			} else {
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","shared_document_details");
			}
			e.printStackTrace();
			loadedProperties = null;
		}
		return loadedProperties;

	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		if (loadedProperties != null) {
			deliverResult(loadedProperties);
		}
		// A reload runs when the content changed or when nothing is cached, which includes the
		// case where the previous attempt failed.
		if (takeContentChanged() || loadedProperties == null) {
			forceLoad();
		}
	}
}
