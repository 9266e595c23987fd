/*
 * Loads a document's comments through APIUtil.getComments as a support-library loader. The last
 * successful list is cached in comments, so a restarted loader delivers it at once and fetches
 * again only when content changed or nothing is cached. A ResponseFailureException gives null and
 * an error analytics event.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.models.Comment;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;

import java.util.ArrayList;

public class GetCommentsTask extends AsyncTaskLoader<ArrayList<Comment>>{
	private String docId = null;
	/**
	 * Assigned only when getComments returns normally, so a failed load returns null but keeps the
	 * earlier list.
	 */
	private ArrayList<Comment> comments;

	public GetCommentsTask(Context c, String docId) {
		super(c);
		this.docId = docId;
	}

	@Override
	public ArrayList<Comment> loadInBackground() {
		try {
			comments = APIUtil.INSTANCE.getComments(docId);
		} catch (ResponseFailureException e) {
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","get_Comments");
			return null;
		}
		ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success","get_Comments");
		return comments;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();

		if (comments != null) {
			deliverResult(comments);
		}

		if (takeContentChanged() || comments == null) {
			forceLoad();
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		// Redelivers the cached list, which is still null before the first successful load.
		deliverResult(comments);
	}
}
