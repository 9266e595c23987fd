/*
 * Runs a keyword search on the server, stores the found documents in the local Documents table,
 * and then queries that table for exactly those ids among untrashed rows. The server is called
 * only when the keyword differs from the last one searched; otherwise the previous result list is
 * reused. The query is set on the CursorLoader base, whose loadInBackground does the read.
 */
package com.zoho.docs.apps.android.loaders;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;

public class SearchTaskLoader extends CursorLoader {
	private String keyWord;
	private boolean isRelevance;
	private String mPreKeyword;
	private boolean isFromFolderFragment;
	/**
	 * Results of the last server search, kept so that loads for the same keyword can reuse them.
	 */
	private ArrayList<Document> searchDocuments;

	public SearchTaskLoader(Context context, String keyWord,
			boolean isRelevance, boolean isFromFolderFragment) {
		super(context);
		this.keyWord = keyWord;
		this.isRelevance = isRelevance;
		this.isFromFolderFragment = isFromFolderFragment;
	}

	@Override
	public Cursor loadInBackground() {
		if (!TextUtils.isEmpty(keyWord)) {
			try {
				// For example, a second load for "report" after a search for "report" skips the
				// network and reuses searchDocuments.
				if (mPreKeyword == null || !keyWord.equals(mPreKeyword)) {
					searchDocuments = ZDocsUtil
							.getSearchDocuments(
									APIUtil.INSTANCE.getSearchResult(keyWord,
											isRelevance), isFromFolderFragment);
					ZDocsUtil.INSTANCE.printLog(1, getClass().toString(),
							"-----Check SearchListFragment onCreateView ---");
					ContentResolver contentResolver = ZDocsDelegate.delegate
							.getContentResolver();
					PersistHelper.persistDocuments(searchDocuments,
							contentResolver, false);

				}
				// one placeholder per document id, followed by the trashed flag
				StringBuffer sb = new StringBuffer("(");
				ArrayList<String> args = new ArrayList<String>();
				if (searchDocuments != null) {
					for (int i = 0; i < searchDocuments.size(); i++) {
						if (i != 0) {
							sb.append(", ");
						}
						sb.append("?");
						args.add(String.valueOf(searchDocuments.get(i).getId()));
					}
				}
				sb.append(")");
				args.add("0");

				setUri(ZDocsContract.Documents.CONTENT_URI);
				// For example, two results give "doc_id IN (?, ?) AND trashed = ?" with arguments
				// id1, id2, "0", so only untrashed rows match.
				setSelection("doc_id IN " + sb + " AND "
						+ "trashed = ?");
				setSelectionArgs(args.toArray(new String[0]));
				setSortOrder("_id asc");
				// The keyword is recorded only after a successful search, so a failed request goes
				// to the server again next time.
				mPreKeyword = keyWord;
				return super.loadInBackground();
			} catch (ResponseFailureException e) {
				e.printStackTrace();
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","search_document");
				return null;
			}
		}
		// An empty or null keyword runs no search and no query.
		return null;
	}

	@Override
	protected void onStartLoading() {
		// A keyword that differs from the last one searched forces a fresh load. Otherwise the
		// CursorLoader's normal start applies.
		if (mPreKeyword != null && !mPreKeyword.equals(keyWord)) {
			forceLoad();
		} else {
			super.onStartLoading();
		}
	}

}
