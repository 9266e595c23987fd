/*
 * Names the provider's authority, the content URIs of its tables and fetch views, their MIME types
 * and column names. Each table class combines one column interface with BaseColumns, so it carries
 * its own column constants plus _ID. It also adds a static helper that appends one path segment to
 * its CONTENT_URI to address a single row. PersistHelper builds its inserts, selections and change
 * notifications from these constants.
 */
package com.zoho.docs.apps.android.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract of the application's content provider: URIs, MIME types
 * and column names of its tables.
 */
public final class ZDocsContract {

	/**
	 * Authority on which every URI below is built, and the one that PersistHelper.apply passes to
	 * applyBatch.
	 */
	public static final String CONTENT_AUTHORITY = "com.zoho.docs";

	private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	public static final String  CONTACT_COUNT = "contactcount";
	/**
	 * Path segments of query-only views; PersistHelper notifies their URIs when documents, folders
	 * or tags change.
	 */
	public static final String PATH_TAGDOCS_FETCH = "tagdocsfetch";
	public static final String PATH_DOCTAGS_FETCH = "doctagsfetch";
	public static final String PATH_FOLDER_FETCH = "foldersfetch";
	public static final String OFFLINE_FETCH = "offlinefetch";
	public static final Uri TAGDOCS_FETCH_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TAGDOCS_FETCH).build();
	public static final Uri DOCTAGS_FETCH_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DOCTAGS_FETCH).build();
	public static final Uri FOLDER_FETCH_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_FOLDER_FETCH).build();
	public static final Uri OFFLINE_FETCH_URI = BASE_CONTENT_URI.buildUpon().appendPath(OFFLINE_FETCH).build();
	public static final Uri SEARCH_URI = BASE_CONTENT_URI.buildUpon().appendPath("document_search").build();

	public interface UserDetailsColumns 
	{
		String USER_ID = "user_id";
		String AUTH_TOKEN = "auth_token";
		String LOGIN_TIME = "login_time";
		String USER_NAME = "username";
		String EMAIL_ID= "email_id";
		String ORG_ID= "org_id";
		String USER_PLAN= "user_plan";
		String DEVICE_ID="device_id";
		String BADGE_COUNT="badge_count";
		String CURRENT_USER="current_user";
		String GCM_ENABLED="gcm_enabled";
	}

	public interface DocColumns 
	{
		/**
		 * The documents table uses "doc_id", while the offline table's Columns.DOC_ID is
		 * "document_id", so a selection must use the interface of the table it queries.
		 */
		String DOC_ID = "doc_id";
		String NAME = "name";
		String AUTHOR = "author";
		String CAN_EDIT = "can_edit";
		String LAST_MODIFIED_BY = "last_modified_by"; 
		String LAST_MODIFIED_TIME = "last_modified_time";
		String AUTHOR_ID = "author_id";
		/**
		 * Holds "folderID", a different string from FolderColumns.FOLDER_ID ("folder_id").
		 */
		String FOLDER_ID  ="folderID";
		String CATEGORY = "category";
		String LAST_OPENED_TIME = "last_opened_time";
		String SHARED_STATUS  ="shared_status";
		String AUTHOR_MAIL_ID = "author_mail_id";
		String SCOPE="scope";
		String SIZE = "size";
		String PERMISSION = "permission";
		String FILE_EXTN="file_extn";
		String IS_LOCKED = "is_locked";
		String TRASHED = "trashed";
		String SERVICE_TYPE="serviceType";
		String KIND="kind";
		/**
		 * The constant is spelled IS_FAVORITE, but its column string matches
		 * FolderColumns.IS_FAVOURITE: "is_favourite".
		 */
		String IS_FAVORITE = "is_favourite";
	}

	/**
	 * Columns of the folders table
	 */
	public interface FolderColumns {

		String FOLDER_ID = "folder_id";
		String FOLDER_NAME = "folder_name";
		String AUTHOR = "author";
		String LAST_MODIFIED_TIME = "last_modified_time";
		String LAST_MODIFIED_BY = "last_modified_by"; 
		String IS_FAVOURITE = "is_favourite";
		String AUTHOR_ID = "author_id";
		String SCOPE="scope";
		String PARENT_FOLDER_ID = "parent_folder_id";
		String PERMISSION = "permission";
		String FETCHED = "fetched";
		String LAST_OPENED_TIME = "last_opened_time";
		String SHARED_STATUS  ="shared_status";
		String TRASHED = "trashed";

	}

	public static class UserDetails implements UserDetailsColumns,BaseColumns 
	{
		/**
		 * Every table class except Operations declares these same document MIME strings, so a MIME
		 * type alone does not tell the tables apart.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zdocs.document";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.zdocs.document";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI,"user_details");

		public static Uri buildUserUri(String userID) 
		{
			return CONTENT_URI.buildUpon().appendPath(userID).build();
		}
	}

	public static class Documents implements DocColumns,BaseColumns 
	{
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zdocs.document";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.zdocs.document";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI,"document");

		public static Uri buildDocUri(String docId) 
		{
			return CONTENT_URI.buildUpon().appendPath(docId).build();
		}

	}
	public static class Folders implements FolderColumns,BaseColumns{
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zdocs.document";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.zdocs.document";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI,"folders");
		public static Uri buildDocUri(String docId) 
		{
			return CONTENT_URI.buildUpon().appendPath(docId).build();
		}
	}

	public interface TagsColumns
	{
		String TAG_ID ="tag_id";
		String TAG_NAME="tag_name";
	}

	public static class Tags implements TagsColumns,BaseColumns
	{
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zdocs.document";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.zdocs.document";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI,"tags");

		public static Uri buildDocUri(String docId) 
		{
			return CONTENT_URI.buildUpon().appendPath(docId).build();
		}
	}

	public interface TagDocsColumns
	{
		/**
		 * Same column name "tag_id" as TagsColumns.TAG_ID; DOC_ID here is "doc_id", as in the
		 * documents table.
		 */
		String TAG_ID ="tag_id";
		String DOC_ID = "doc_id";
	}

	public static class TagDocs implements TagDocsColumns,BaseColumns
	{
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zdocs.document";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.zdocs.document";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI,"tagdocs");

		public static Uri buildDocUri(String docId) 
		{
			return CONTENT_URI.buildUpon().appendPath(docId).build();
		}
	}

	/**
	 * Implements NotificationColumns, which is declared further down; Java allows that order
	 * within one class.
	 */
	public static class Notification implements NotificationColumns,BaseColumns {
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zdocs.document";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.zdocs.document";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI,"notification");

		public static Uri buildNotificationUri(String notificationId) {
			return CONTENT_URI.buildUpon().appendPath(notificationId).build();
		}
	}

	public interface NotificationColumns {
		String ID ="notification_id";
		String TYPE= "notification_type";
		String REF_ID= "ref_id";
		String ZUID= "zuid";
		String TIME= "time";
		String MESSAGE = "message";
		String READ_STATUS = "read_status";
		String INFO="info";
	}

	/**
	 * Protected nested interfaces are visible in this package; other code reaches their constants
	 * through the public classes that implement them, such as Operations.URL or Offlines.PATH.
	 */
	protected interface OperationColumns
	{
		public String RESID = "res_id";
		public String CATEGORY = "category";
		public String URL = "url";
		public String ATTEMPTS_FAILED = "attempts_fails";
		public String PARAMS = "params";
		public String REASON_NEW = "reason_new";
	}

	public static class Operations implements BaseColumns,OperationColumns
	{
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("operations").build();

		/**
		 * Operations alone has its own MIME strings, and it names the item type CONTENT_TYPE_ITEM
		 * rather than CONTENT_ITEM_TYPE.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zdocs.operation";
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.zdocs.operation";

		public static Uri buildOperationUri(String rowID)
		{
			return CONTENT_URI.buildUpon().appendPath(rowID).build();
		}
		public String getResId(Uri uri)
		{
			return uri.getPathSegments().get(1);
		}
	}
	/**
	 * Columns of the offline documents table.
	 */
	protected interface Columns{
		/**
		 * Local path of the offline copy
		 */
		String PATH = "path";

		/**
		 * Document ID
		 */
		String DOC_ID = "document_id";

		/**
		 * Version of the offline copy
		 */
		String VERSION = "version";

		/**
		 * Change event of the document
		 */
		String EVENT = "event";

		/**
		 * Offline Document Name
		 */
		String DOC_NAME = "document_name";

		/**
		 * Offline size is stored as "offline_size", separate from the documents table's "size"
		 * column.
		 */
		String SIZE = "offline_size";

		String UPDATE_TIME = "updatetime";
	}

	protected interface SearchColumns{
		String SEARCH_STRING = "search_string";

		String SEARCH_TIME = "search_time";
	}
	protected interface ContactColumns{
		String IS_LOCAL = "is_local";
		String CONTACT_NAME = "contact_name";
		String CONTACT_MAIL_ID = "contact_mail_id";
		String CONTACT_ID = "contact_id";
		String CONTACT_TYPE = "contact_type";
	}
	
	/**
	 * Offline documents table
	 */
	public static class Offlines implements Columns,BaseColumns{
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zdocs.document";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.zdocs.document";

		/**
		 * The path segment is "Offline", capitalised unlike the other table paths.
		 */
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("Offline").build();

		public static Uri buildDocUri(String id){
			return CONTENT_URI.buildUpon().appendPath(id).build();
		}		

		public static String getDocId(Uri docUri){
			return docUri.getPathSegments().get(1);
		}

	}

	public static class SearchContract implements SearchColumns,BaseColumns{
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zdocs.document";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.zdocs.document";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI,"document_search");

		public static Uri buildSearchUri(String query) 
		{
			// The query becomes a single path segment; appendPath encodes it, so spaces or slashes
			// stay inside that segment.
			return CONTENT_URI.buildUpon().appendPath(query).build();
		}
	}
	public static class Contacts implements ContactColumns,BaseColumns{
		
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zdocs.document";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.zdocs.document";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI,"contacts");

		public static Uri buildDocUri(String id){
			return CONTENT_URI.buildUpon().appendPath(id).build();
		}
	}
}
