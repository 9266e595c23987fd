/*
 * Requests a page of notifications from the server, starting at startFrom and limited to limit,
 * then returns every stored notification row, newest first by time. The cursor is kept so that a
 * restart redelivers it while it is still open rather than fetching again. A failed request
 * returns null and leaves the cached cursor as it was.
 */
package com.zoho.docs.apps.android.loaders;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;

public class NotificationLoader extends AsyncTaskLoader<Cursor> {

	private int startFrom;
	private int limit;
	private Cursor cursor;

	public NotificationLoader(Context context, int startFrom, int limit) {
		super(context);
		this.startFrom = startFrom;
		this.limit = limit;
	}

	@Override
	public Cursor loadInBackground() {
		try {
			APIUtil.INSTANCE.getNotification(startFrom, limit);
			cursor = getContext().getContentResolver().query(
					ZDocsContract.Notification.CONTENT_URI, null, null, null,
					"time desc");
		} catch (ResponseFailureException e) {
			e.printStackTrace();
			return null;
		}

		return cursor;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		if (cursor != null && !cursor.isClosed()) {
			deliverResult(cursor);
		} else {
			forceLoad();
		}
	}

}
