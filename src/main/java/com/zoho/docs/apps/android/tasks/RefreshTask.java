/*
 * Runs in the background and picks one branch by comparing params[0], ignoring case, with
 * dashboard string resources. It returns an Integer pair that onPostExecute hands to
 * FragmentCallbacks. Each branch fetches through APIUtil, clears stale rows through CursorUtil and
 * writes fresh ones through PersistHelper, while folder contents go through
 * getAllSharedAndOwnedFolder. Server failures are kept in responseFailure during doInBackground
 * and become an error popup on the main thread afterwards. Callers supply either a
 * SwipeRefreshLayout, which is disabled while the task runs, or FragmentCallbacks, which get
 * onPreExecute, onError and the result.
 */
package com.zoho.docs.apps.android.tasks;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.asynctasks.AbstractTask;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.models.Tag;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.CursorUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes one dashboard list from the server and rewrites the matching local tables. The result
 * is {count, start}, and null means failure.
 */
public class RefreshTask extends AbstractTask<String, Void, Integer[]> {

	/**
	 * Set only by the first constructor. It is disabled in onPreExecute and re-enabled, with the
	 * spinner stopped, in onPostExecute.
	 */
	private SwipeRefreshLayout refreshedView;

	private Context context;
	/**
	 * Set only by the second constructor, so a task built with a refresh view reports to no
	 * callbacks.
	 */
	private FragmentCallbacks fragmentCallbacks;
	/**
	 * May be null, in which case doInBackground fetches the token from APIUtil before any request.
	 */
	private String mIamOAuthToken;

	private APIUtil util = APIUtil.INSTANCE;

	/**
	 * Written from the background thread by any branch, or by getAllSharedAndOwnedFolder, when the
	 * server call fails, and read in onPostExecute. A non-null value shows the error popup even
	 * when a result array was returned.
	 */
	private String responseFailure = null;

	public RefreshTask(Context context,
					   SwipeRefreshLayout refreshedView, String iamOAuthToken) {
		this.refreshedView = refreshedView;
		this.context = context;
		this.mIamOAuthToken = iamOAuthToken;
	}

	public RefreshTask(Context context, FragmentCallbacks fragmentCallbacks, String iamOAuthToken) {
		this.fragmentCallbacks = fragmentCallbacks;
		this.context = context;
		this.mIamOAuthToken = iamOAuthToken;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Disabling the view keeps a second swipe from starting another refresh until
		// onPostExecute turns it back on.
		if (refreshedView != null)
			refreshedView.setEnabled(false);

		if (fragmentCallbacks != null)
			fragmentCallbacks.onPreExecute();
	}

	@Override
	protected Integer[] doInBackground(String... params) {

		if (mIamOAuthToken == null) {
			mIamOAuthToken = APIUtil.INSTANCE.getOAuthToken();
		}
		ArrayList<CommonProperties> listOfDocuments = null;
		ArrayList<CommonProperties> listOfTrashDocuments = null;
		// The layout of params depends on params[0]. Folders and favorites use {request, folderId,
		// scope}. Shared lists use {request, folderId, scope, start, limit}. Any other request
		// uses {request, itemId, start, fetchSize}.
		String requestType = params[0];
		// A null request type skips every branch and returns null, which onPostExecute treats as
		// failure.
		if (requestType != null) {

			if (requestType.equalsIgnoreCase(ZDocsDelegate.delegate
					.getString(R.string.zohodocs_android_dashboard_folders))) {
				String folderId;
				boolean isFromSharedListView;
				folderId = params[1];
				isFromSharedListView = false;
				// params[2] must parse as an int, since a NumberFormatException is not caught
				// here.
				getAllSharedAndOwnedFolder(requestType, folderId,
						isFromSharedListView, Integer.parseInt(params[2]));

				// The pair is {0, 0} even if the folder call failed, and that failure reaches the
				// user only through responseFailure.
				return new Integer[]{0, 0};

			} else if (requestType.equalsIgnoreCase(ZDocsDelegate.delegate
					.getString(R.string.zohodocs_android_dashboard_tags))) {

				ArrayList<Tag> tagsList;
				try {
					tagsList = util.getTagsList(mIamOAuthToken);
					ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success","get_tags");
				} catch (ResponseFailureException e) {
					responseFailure = e.getMessage();
					ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","get_tags");
					return null;
				}
				// The table is cleared only after getTagsList succeeded, because a failure returns
				// null above and the old tags stay.
				CursorUtil.INSTANCE.deleteTagsTable();
				PersistHelper.persistTags(tagsList,
						ZDocsDelegate.delegate.getContentResolver());
				return new Integer[]{0, 0};

			} else if (requestType.equalsIgnoreCase(ZDocsDelegate.delegate
					.getString(R.string.zohodocs_android_dashboard_trash))) {

				try {
					listOfTrashDocuments = util.getAllTrashList(requestType,
							APIUtil.INSTANCE.getOAuthToken());
					// Both deletes run only after getAllTrashList returned, so a failed fetch
					// leaves the stored trash untouched.
					CursorUtil.INSTANCE.deleteFolderTable("1", 0, 1);
					CursorUtil.INSTANCE
							.deleteDocumentTable(0, requestType, -1);
					PersistHelper.persistCommonProperties(listOfTrashDocuments,
							ZDocsDelegate.delegate.getContentResolver());
				} catch (ResponseFailureException e) {
					responseFailure = e.getMessage();
					return null;
				}
				return new Integer[]{0, 0};

			} else if (requestType
					.equalsIgnoreCase(ZDocsDelegate.delegate
							.getString(R.string.zohodocs_android_dashboard_shared_sharedtome))
					|| requestType
					.equalsIgnoreCase(ZDocsDelegate.delegate
							.getString(R.string.zohodocs_android_dashboard_shared_sharedbyme))) {
				try {
					String folderId = null;
					int scope;

					folderId = params[1];
					scope = Integer.parseInt(params[2]);
					// Inside a sub folder only that folder's contents are refreshed
					if (!folderId.equals("1")) {
						getAllSharedAndOwnedFolder(requestType,
								folderId, false, scope);
						return new Integer[]{0, 0};
					}
					int start;
					// start and limit are read only for the root list, so a sub folder call needs
					// just three params.
					start = Integer.parseInt(params[3]);
					boolean isFromSharedListView = true;

					int limit = Integer.parseInt(params[4]);

					// The page is fetched before the folder call below, and a failure in that call
					// sets responseFailure but does not stop this branch.
					String listOfDocumentsJSON = util.getItemizedDocs(
							requestType, isFromSharedListView, limit,
							start, mIamOAuthToken);

					// For the root shared list, start 0 is passed as isFromSharedListView.
					getAllSharedAndOwnedFolder(requestType, folderId,
							start == 0, scope);
					ArrayList<Folder> listOfFolders = null;
					// If parsing fails part way, one list may be set and the other null. For
					// example, FILES parsed and FOLDER missing leaves listOfFolders null, and the
					// error is only printed.
					try {
						JSONObject filesAndFoldersObj = new JSONObject(listOfDocumentsJSON);
						JSONArray filesArray = filesAndFoldersObj
								.getJSONArray("FILES");
						listOfDocuments = ZDocsUtil.INSTANCE.getDocumentList(filesArray, null);
						JSONArray folderArrayJson = filesAndFoldersObj.getJSONArray("FOLDER");
						listOfFolders = ZDocsUtil.INSTANCE.parseFolders(folderArrayJson, 0);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// Existing shared rows are cleared only for start 0 and only when something was
					// parsed. This stops a JSON failure from emptying the table with nothing to
					// replace it. Shared-to-me rows are deleted, while shared-by-me rows only lose
					// their shared mark.
					if (start == 0 && (listOfDocuments != null || listOfFolders !=null)) {
						if (requestType.equals(ZDocsDelegate.delegate
								.getString(R.string.zohodocs_android_dashboard_shared_sharedtome))) {
							CursorUtil.INSTANCE.deleteDocumentTable(1,
									requestType, -1);
						} else if (requestType.equals(ZDocsDelegate.delegate
								.getString(R.string.zohodocs_android_dashboard_shared_sharedbyme))) {
							CursorUtil.INSTANCE.markUnShared();
						}
					}
					PersistHelper.persistCommonProperties(listOfDocuments,
							ZDocsDelegate.delegate.getContentResolver());
					// Folders are stored only when start is 0.
					if (start == 0)
						PersistHelper.persistFolders(listOfFolders, ZDocsDelegate.delegate.getContentResolver());
					// Success is logged whenever no ResponseFailureException was thrown, even if
					// the JSON did not parse.
					if (requestType.equals(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_shared_sharedtome))) {
						ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "documents_shared_to_me");
					} else {
						ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "documents_shared_by_me");
					}

					// For example, a page of 25 documents fetched from start 50 returns {25, 50}.
					if (listOfDocuments != null)
						return new Integer[]{listOfDocuments.size(), start};
					return new Integer[]{0, 0};

				} catch (ResponseFailureException e) {
					responseFailure = e.getMessage();
					if (requestType.equals(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_shared_sharedtome))) {
						ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "documents_shared_to_me");
					} else {
						ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "documents_shared_by_me");
					}

					return new Integer[]{0, 0};
				}
			} else if (requestType.equalsIgnoreCase(ZDocsDelegate.delegate
					.getString(R.string.zohodocs_android_dashboard_favorites))) {

				try {
					String folderId = params[1];
					int scope = Integer.parseInt(params[2]);

					// The root favourites list, folder id 1, skips the folder refresh. Any other
					// folder is refreshed first, and the favourites fetch still follows.
					if (!folderId.equalsIgnoreCase(String.valueOf(1))) {
						getAllSharedAndOwnedFolder(requestType,
								folderId, false, scope);

					}
					listOfDocuments = APIUtil.INSTANCE.getFavouriteFiles( mIamOAuthToken);

					// Existing favourite marks are cleared only when a list came back, right
					// before the returned list is stored. The count is returned with start 0.
					if (listOfDocuments != null) {
						CursorUtil.INSTANCE.markUnFavourites();
						PersistHelper.persistCommonProperties(listOfDocuments,
								ZDocsDelegate.delegate.getContentResolver());
						return new Integer[]{listOfDocuments.size(), 0};
					}
					return new Integer[]{0, 0};

				} catch (ResponseFailureException e) {
					responseFailure = e.getMessage();
					ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "favourite_document");
					return new Integer[]{0, 0};
				}

			} else {
				try {
					int itemId;
					// itemId selects which rows deleteDocumentTable clears below when start is 0.
					itemId = Integer.parseInt(params[1]);

					int start;
					start = Integer.parseInt(params[2]);

					int fetchSize = Integer.parseInt(params[3]);
					boolean isFromSharedListView = false;

					String listOfDocumentsJSON = util.getItemizedDocs(requestType, isFromSharedListView, fetchSize, start, mIamOAuthToken);
                    try {
                        JSONObject filesAndFoldersObj = new JSONObject(listOfDocumentsJSON);
                        JSONArray filesArray = filesAndFoldersObj
                                .getJSONArray("FILES");
                        listOfDocuments = ZDocsUtil.INSTANCE.getDocumentList(filesArray, null);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
					if (start == 0 && listOfDocuments != null) {
						// Local rows for this request are cleared only when start is 0 and documents
						// were parsed, before the new documents are persisted.
						CursorUtil.INSTANCE.deleteDocumentTable(0, requestType, itemId);
					}
					int totalDocCount = 0;
					// If the JSON failed, nothing is cleared and the result is {0, start}, for
					// example {0, 20} for a request from start 20.
					if (listOfDocuments != null)
						totalDocCount = listOfDocuments.size();

					PersistHelper.persistCommonProperties(listOfDocuments,
							ZDocsDelegate.delegate.getContentResolver());
					return new Integer[]{totalDocCount, start};
				} catch (ResponseFailureException e) {
					responseFailure = e.getMessage();
					// Unlike the shared and favourites branches, a server failure here yields
					// null, so callbacks get onError but no result.
					return null;
				}

			}
		}
		return null;
	}

	/**
	 * Always asks for the folder's list with 0 as the fourth argument. Returns requestType on
	 * success and null on failure, but every caller in this class ignores the value and relies on
	 * responseFailure.
	 */
	private String getAllSharedAndOwnedFolder(String requestType,
											  String folderId, boolean isFromSharedListView,
											  int scope) {
		try {
			util.getDocumentListForFolder(folderId, scope,
					isFromSharedListView, 0, mIamOAuthToken);

		} catch (ResponseFailureException e) {
			responseFailure = e.getMessage();
			return null;
		}

		return requestType;
	}

	@Override
	protected void onPostExecute(Integer[] result) {
		if (refreshedView != null) {
			refreshedView.setEnabled(true);
			refreshedView.setRefreshing(false);
		}
		// Either signal counts as failure: responseFailure set by a branch that still returned {0,
		// 0}, or a null result. When a failure and a non-null result both exist, onError runs and
		// then callbacks receives the pair too.
		if (responseFailure != null || result==null) {
			ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure,
					ZDocsDelegate.delegate);
			if (fragmentCallbacks != null)
				fragmentCallbacks.onError();
		}
		if (fragmentCallbacks != null && result!=null)
			fragmentCallbacks.callbacks(result);
		super.onPostExecute(result);
	}

	@Override
	public void attach(FragmentActivity fragment) {

	}

	@Override
	public void detach() {

	}

}
