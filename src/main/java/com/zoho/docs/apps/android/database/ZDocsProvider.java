/*
 * Exposes the database as a content provider under authority com.zoho.docs. Each URI path is
 * matched to an integer code, and query, insert, update and delete switch on that code to pick a
 * table or a fixed SQL query. Plain table paths support all four operations. The fetch and count
 * paths are read-only views built from raw queries or, for foldersfetch, from a merge of folder
 * and document rows. applyBatch runs a list of operations through these same methods inside one
 * transaction. onCreate also stores the instance in a static field, so the helper queries at the
 * end can be called without a ContentResolver.
 */
package com.zoho.docs.apps.android.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.DatabaseUtils;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.zoho.docs.apps.android.database.ZDocsDatabase.Tables;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ZDocsProvider extends ContentProvider {

	private static final String TAG = "ZDocsProvider";
	/**
	 * Evaluated once at class load, so changing the log level later does not turn verbose logging
	 * of queries, inserts and updates on or off in a running process.
	 */
	private static final boolean LOGV = Log.isLoggable(TAG, Log.VERBOSE);

	/**
	 * Null until onCreate runs; after that it holds the most recently created provider instance.
	 */
	public static ZDocsProvider provider;

	/**
	 * Match codes returned by URIMATCHER and compared in every switch below. Each must be distinct
	 * and differ from UriMatcher.NO_MATCH, which is -1.
	 */
	private static final int USER_DETAILS = 1;
	private static final int DOCUMENTS = 100;
	private static final int FOLDERS = 102;
	private static final int TAGS = 104;
	private static final int TAG_DOC = 106;
	private static final int TAG_DOC_FETCH = 108;
	private static final int DOC_TAG_FETCH = 109;
	private static final int FOLDER_FETCH = 110;
	private static final int OFFLINE = 115;
	private static final int OFFLINE_FETCH = 116;
	private static final int CONTACTS = 200;
	private static final int CONTACT_COUNT = 201;
    private static final int SEARCH = 301;
	private static final int NOTIFICATION = 401;
    private static final int OPERATION = 402;

	private ZDocsDatabase mOpenHelper;

	private static final UriMatcher URIMATCHER = buildUriMatcher();

	/**
	 * Paths are matched exactly with no wildcard segments, so a URI with an extra segment yields
	 * NO_MATCH, and every method then throws UnsupportedOperationException. Most paths equal a
	 * Tables name. tagdocsfetch, doctagsfetch, foldersfetch, offlinefetch and contactcount have no
	 * table and are handled only in query.
	 */
	private static UriMatcher buildUriMatcher() {
		final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		matcher.addURI("com.zoho.docs", "user_details", USER_DETAILS);
		matcher.addURI("com.zoho.docs", "document", DOCUMENTS);
		matcher.addURI("com.zoho.docs", "folders", FOLDERS);
		matcher.addURI("com.zoho.docs", "tags", TAGS);
		matcher.addURI("com.zoho.docs", "tagdocs", TAG_DOC);
		matcher.addURI("com.zoho.docs", "tagdocsfetch", TAG_DOC_FETCH);
		matcher.addURI("com.zoho.docs", "doctagsfetch", DOC_TAG_FETCH);
		matcher.addURI("com.zoho.docs", "foldersfetch", FOLDER_FETCH);
		matcher.addURI("com.zoho.docs", "Offline", OFFLINE);
		matcher.addURI("com.zoho.docs", "offlinefetch", OFFLINE_FETCH);
		matcher.addURI("com.zoho.docs", "contacts", CONTACTS);
		matcher.addURI("com.zoho.docs", "contactcount", CONTACT_COUNT);
        matcher.addURI("com.zoho.docs", "document_search",SEARCH);
		matcher.addURI("com.zoho.docs", "notification",NOTIFICATION);
        matcher.addURI("com.zoho.docs", "operations",OPERATION);
		return matcher;
	}

	@Override
	public boolean onCreate() {

		// Only builds the helper; the database is opened by the first getReadableDatabase or
		// getWritableDatabase call.
		final Context context = getContext();
		mOpenHelper = new ZDocsDatabase(context);
		provider = ZDocsProvider.this;
		return true;
	}

	

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if (LOGV) {
			Log.v(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ")");
		}


		final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		Cursor retCursor=null;

		final int match = URIMATCHER.match(uri);
		switch (match) {
			// Ignores projection, selection and sortOrder: the cursor always has one row with one
			// column holding the number of contacts.
			case CONTACT_COUNT:
				retCursor = db.rawQuery("select count(*) from contacts",null);
				break;
			// The SQL text comes from ZDocsUtil. selectionArgs are bound to its placeholders in
			// order, and projection, selection and sortOrder are ignored.
			case TAG_DOC_FETCH:
				retCursor = db.rawQuery(ZDocsUtil.docsForTagQuery, selectionArgs);
				break;
			case DOC_TAG_FETCH:
				retCursor = db.rawQuery(ZDocsUtil.tagsForDocQuery, selectionArgs);
				break;
			case FOLDER_FETCH:
				// Returns folders and documents in one cursor. Both queries list the same 19
				// columns in the same order. Folder columns are aliased to document names, with
				// constants or nulls where folders have no data, because MergeCursor reads each
				// row by column position from whichever part it is in. The caller's selection,
				// args and sortOrder go to both queries, so they must be valid for each. Sorting
				// happens within each part, so all folders come before all documents whatever the
				// order.
				builder.setTables(Tables.FOLDERS);
				Cursor foldersCursor = builder.query(db, new String[]{
						"_id",
						"folder_id as doc_id",
						"folder_name as name",
						"'Folder' as category",
						"null as serviceType",
						"null as file_extn",
						"null as kind",
						"author as author",
						"author_id as author_id", "last_modified_time as last_modified_time",
						"last_modified_by as last_modified_by", "last_opened_time as last_opened_time",
						"scope as scope",
						"permission as permission", "shared_status as shared_status", "trashed as trashed",
						"is_favourite as is_favourite",
						"null as path",
						"parent_folder_id as folderID"
				}, selection, selectionArgs, null, null, sortOrder);
				// Reuses the builder with a new table string; the join supplies Offline.path,
				// which is null for documents with no offline row. _id is qualified because both
				// tables have one, and an unqualified name would be ambiguous.
				builder.setTables(Tables.DOCS + " LEFT OUTER JOIN " + Tables.OFFLINE + " ON " + Tables.DOCS + "." +
						"doc_id" + " = " + Tables.OFFLINE + "." + "document_id");
				Cursor documentsCursor = builder.query(db,
						new String[]{Tables.DOCS + "." + "_id", "doc_id", "name",
								"category", "serviceType", "file_extn",
								"kind",
								"author", "author_id", "last_modified_time",
								"last_modified_by", "last_opened_time", "scope",
								"permission", "shared_status",
								"trashed", "is_favourite", "path",
								"folderID"
						}, selection,
						selectionArgs, null, null, sortOrder);
				retCursor = new MergeCursor(new Cursor[]{foldersCursor, documentsCursor});
				// Each child cursor watches FOLDER_FETCH_URI, so a change notified on that URI
				// refreshes the merged result. The early return below skips the request-URI
				// registration at the end of this method.
				if (getContext() != null) {
					foldersCursor.setNotificationUri(getContext().getContentResolver(), ZDocsContract.FOLDER_FETCH_URI);
					documentsCursor.setNotificationUri(getContext().getContentResolver(), ZDocsContract.FOLDER_FETCH_URI);
				}
				((MergeCursor) retCursor).registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
					}
				});
				return retCursor;
			case OFFLINE_FETCH:
				retCursor = db.rawQuery(ZDocsUtil.INSTANCE.offlineFetchQuery, selectionArgs);
				break;
			case FOLDERS:
				// Fixed projection: the caller's projection and sortOrder are ignored, there is no
				// ORDER BY, and folder columns are renamed to the document column names.
				String[] allFolders = {"_id",
						"folder_id as doc_id",
						"folder_name as name",
						"author as author",
						"author_id as author_id", "last_modified_time as last_modified_time",
						"last_modified_by as last_modified_by", "last_opened_time as last_opened_time",
						"scope as scope",
						"permission as permission", "shared_status as shared_status", "trashed as trashed",
						"is_favourite as is_favourite",
						"parent_folder_id as folderID",
						"fetched"
				};
				builder.setTables(Tables.FOLDERS);
				retCursor = builder.query(db, allFolders, selection, selectionArgs, null, null, null);
				break;
			default:
				// Sets the FROM clause or throws for an unmatched URI, then runs the caller's
				// projection, selection and sortOrder unchanged.
				buildExpandedSelection(uri, match, builder);
				retCursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

		}

		// Registers the cursor on the request URI, so a notifyChange on it refreshes the data.
		// insert, update and delete in this class never call notifyChange themselves.
		if(retCursor!=null)
			retCursor.setNotificationUri(getContext().getContentResolver(), uri);
		return retCursor;
	}

	/**
	 * Returns one directory MIME type for six codes. Any other code, including offline, contacts,
	 * search and operations, throws UnsupportedOperationException.
	 */
	@Override
	public String getType(Uri uri) {
		final int match = URIMATCHER.match(uri);
		switch (match) {
			case USER_DETAILS:
				return "vnd.android.cursor.dir/vnd.zdocs.document";
			case DOCUMENTS:
				return "vnd.android.cursor.dir/vnd.zdocs.document";
			case FOLDERS:
				return "vnd.android.cursor.dir/vnd.zdocs.document";
			case TAGS:
				return "vnd.android.cursor.dir/vnd.zdocs.document";
			case TAG_DOC:
				return "vnd.android.cursor.dir/vnd.zdocs.document";
			case NOTIFICATION:
				return "vnd.android.cursor.dir/vnd.zdocs.document";
			default:
				throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
	}

	/**
	 * insertOrThrow raises SQLException when a NOT NULL column is missing. A clash on a UNIQUE
	 * column declared ON CONFLICT REPLACE replaces the old row instead of failing. Only the
	 * user_details branch builds its URI from the new row id. The other branches pass the _id,
	 * notification_id or search_string taken from values, so for _id the string is null unless the
	 * caller put _id in values.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (LOGV) {
			Log.v(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
		}
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		final int match = URIMATCHER.match(uri);

		long _id;
		switch (match) {
			case USER_DETAILS: {
				_id = db.insertOrThrow(Tables.USER_DETAILS, null, values);
				return ZDocsContract.UserDetails.buildUserUri(String.valueOf(_id));
			}
			case DOCUMENTS: {
				db.insertOrThrow(Tables.DOCS, null, values);
				return ZDocsContract.Documents.buildDocUri(values.getAsString("_id"));
			}
			case FOLDERS: {
				db.insertOrThrow(Tables.FOLDERS, null, values);
				return ZDocsContract.Folders.buildDocUri(values.getAsString("_id"));
			}
			case TAGS: {
				db.insertOrThrow(Tables.TAGS, null, values);
				return ZDocsContract.Tags.buildDocUri(values.getAsString("_id"));
			}
			case TAG_DOC: {
				db.insertOrThrow(Tables.TAGDOCS, null, values);
				return ZDocsContract.TagDocs.buildDocUri(values.getAsString("_id"));
			}
			case OFFLINE: {
				db.insertOrThrow(Tables.OFFLINE, null, values);
				return ZDocsContract.Offlines.buildDocUri(values.getAsString("_id"));
			}
			case CONTACTS: {
				db.insertOrThrow(Tables.CONTACTS, null, values);
				return ZDocsContract.Contacts.buildDocUri(values.getAsString("_id"));
			}
			case NOTIFICATION: {
				db.insertOrThrow(Tables.NOTIFICATION, null, values);
				return ZDocsContract.Notification.buildNotificationUri(values.getAsString("notification_id"));
			}
			case OPERATION: {
				db.insertOrThrow(Tables.OPERATION, null, values);
				return ZDocsContract.Operations.buildOperationUri(values.getAsString("_id"));
			}
			case SEARCH:{
				db.insertOrThrow(Tables.DOCS_SEARCH, null, values);
				return ZDocsContract.SearchContract.buildSearchUri(values.getAsString("search_string"));
			}
			default:
				throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
	}

	/**
	 * The table comes from getTable, which throws for the fetch and count paths. A null selection
	 * updates every row, and the result is the number of rows changed.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
		if (LOGV) {
			Log.v(TAG, "update(uri=" + uri + ", values=" + values.toString() + ")");
		}
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		return db.update(getTable(uri), values, selection, selectionArgs);
	}

	/**
	 * Each operation's apply calls back into insert, update or delete on this provider. Those get
	 * the same cached SQLiteDatabase from the helper, so their writes join this transaction.
	 * results is passed along so an operation can back-reference earlier results. If any operation
	 * throws, setTransactionSuccessful is skipped, and endTransaction in finally rolls back every
	 * write in the batch.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation>
                                                      operations) throws OperationApplicationException {
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			final int numOperations = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[numOperations];
			for (int i = 0; i < numOperations; i++) {
				results[i] = operations.get(i).apply(this, results, i);
			}
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Uses the same table lookup as update; a null selection deletes all rows, and the result is
	 * the number removed.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		return db.delete(getTable(uri), selection, selectionArgs);
	}

	/**
	 * Chooses the FROM clause for the generic query path. For DOCUMENTS it left-joins Offline on
	 * doc_id = document_id, so rows carry the offline columns too, and a projection naming _id
	 * must qualify it with a table.
	 */
	private void buildExpandedSelection(Uri uri, int match, SQLiteQueryBuilder
            builder) {
		switch (match) {
			case USER_DETAILS: {
				builder.setTables(Tables.USER_DETAILS);
				break;
			}
			case DOCUMENTS: {
				builder.setTables(Tables.DOCS +
						" LEFT OUTER JOIN " + Tables.OFFLINE +
						" ON " + Tables.DOCS + "." + "doc_id" + " = " +
						Tables.OFFLINE + "." + "document_id");

				break;
			}
			case FOLDERS: {
				HashMap<String, String> columntable = new HashMap<String, String>();
				columntable.put("folder_id", "doc_id");
				columntable.put("folder_name", "name");
				columntable.put("author", "author");
				columntable.put("author_id", "author_id");
				columntable.put("last_modified_time", "last_modified_time");
				columntable.put("last_modified_by", "last_modified_by");
				columntable.put("last_opened_time", "last_opened_time");
				columntable.put("scope", "scope");
				columntable.put("permission", "permission");
				columntable.put("shared_status", "shared_status");
				columntable.put("trashed", "trashed");
				columntable.put("is_favourite", "is_favourite");
				columntable.put("parent_folder_id", "folderID");
				columntable.put("fetched", "fetched");
				builder.setProjectionMap(columntable);
				builder.setTables(Tables.FOLDERS);
				break;
			}
			case TAGS: {
				builder.setTables(Tables.TAGS);
				break;
			}
			case OFFLINE: {
				builder.setTables(Tables.OFFLINE);
				break;
			}
			case TAG_DOC: {
				builder.setTables(Tables.TAGDOCS);
				break;
            }
            case CONTACTS:{
                builder.setTables(Tables.CONTACTS);
                break;
            }
            case SEARCH:{
                builder.setTables(Tables.DOCS_SEARCH);
                break;
            }
			case NOTIFICATION:{
				builder.setTables(Tables.NOTIFICATION);
				break;
			}
            case OPERATION:{
                builder.setTables(Tables.OPERATION);
                break;
            }
			default: {
				throw new UnsupportedOperationException("Unknown uri: " + uri);
			}
		}
	}

	/**
	 * Maps the writable codes to table names; codes served only by query, such as the fetch and
	 * count paths, throw UnsupportedOperationException.
	 */
	private String getTable(Uri uri) {
		final int match = URIMATCHER.match(uri);
		switch (match) {
			case USER_DETAILS:
				return Tables.USER_DETAILS;
			case DOCUMENTS:
				return Tables.DOCS;
			case FOLDERS:
				return Tables.FOLDERS;
			case TAGS:
				return Tables.TAGS;
			case TAG_DOC:
				return Tables.TAGDOCS;
            case OFFLINE:
                return Tables.OFFLINE;
            case CONTACTS:
                return Tables.CONTACTS;
            case SEARCH:
                return Tables.DOCS_SEARCH;
			case NOTIFICATION:
				return Tables.NOTIFICATION;
			case OPERATION:
				return Tables.OPERATION;
			default:
				throw new UnsupportedOperationException("Unknown uri: " + uri);

		}
	}
	/**
	 * tableName is concatenated into the SQL text rather than bound, so it must be an actual table
	 * name such as a Tables constant. The one-row cursor holding the count belongs to the caller,
	 * who must close it.
	 */
	public Cursor getTableRowCount(String tableName){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		return db.rawQuery("select count(*) from "+tableName, null);
	}

	/**
	 * stringForQuery returns the first column of the first row. With no ORDER BY or current_user
	 * filter, which user_id comes back when several rows exist is not defined. An empty table
	 * makes it throw SQLiteDoneException.
	 */
	public String getUserZuid() {
		String selectQuery = "Select user_id from user_details";
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		return DatabaseUtils.stringForQuery(db, selectQuery, null);
	}

	/**
	 * Returns null when the folder exists but has no parent id, and throws SQLiteDoneException
	 * when no folder has that id.
	 */
	public String getParentFolderId(String folderID){
		String selectQuery = "Select parent_folder_id from folders where folder_id = ?";
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		return DatabaseUtils.stringForQuery(db, selectQuery, new String[]{folderID});
	}
	/**
	 * Matches folders whose parent_folder_id equals the argument, that is, children of that
	 * folder, and returns the permission of the first match. It throws SQLiteDoneException when
	 * there are no such child folders.
	 */
	public String getPermissionForParentFolderId(String parentfolderID){
		String selectQuery = "Select permission from folders where parent_folder_id = ?";
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		return DatabaseUtils.stringForQuery(db,selectQuery,new String[]{parentfolderID});
	}
}
