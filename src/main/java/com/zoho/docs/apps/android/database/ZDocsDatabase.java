/*
 * Creates and upgrades the app's local SQLite schema. It holds ten tables: the signed-in user,
 * documents, folders, tags and their links, contacts, offline copies, queued operations,
 * notifications and past search strings. SQLiteOpenHelper calls onCreate when the file is new and
 * onUpgrade when the stored version is below DB_VERSION. onUpgrade drops most tables and calls
 * onCreate again, so rows in the dropped tables are lost. The table names in Tables are the same
 * strings the content provider uses to route URIs.
 */
package com.zoho.docs.apps.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ZDocsDatabase extends SQLiteOpenHelper {

	/**
	 * Each string is both the on-disk table name and the URI path segment the provider matches for
	 * that table.
	 */
	public interface Tables {
	    public static final String USER_DETAILS = "user_details";
		public static final String DOCS = "document";
		public static final String FOLDERS = "folders";
		public static final String TAGS = "tags";
		public static final String TAGDOCS = "tagdocs";
		public static final String CONTACTS = "contacts";
		public static final String OFFLINE = "Offline";
		public static final String OPERATION = "operations";
		public static final String NOTIFICATION = "notification";
		public static final String DOCS_SEARCH = "document_search";
	}

	private static final String DB_NAME = "ZDocs.db";

	// current version of the schema
	private static final int DB_VERSION = 10;

	/**
	 * A null CursorFactory selects the default cursors; the file itself is opened on the first
	 * getReadableDatabase or getWritableDatabase call, not here.
	 */
	public ZDocsDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

	}

	/**
	 * Runs when the file is first created and again from onUpgrade. user_details and notification
	 * use IF NOT EXISTS because onUpgrade never drops them. Every other table uses plain CREATE
	 * TABLE, which would fail if onUpgrade had not dropped it first.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {

		// UNIQUE (user_id) ON CONFLICT REPLACE makes an insert with an existing user_id delete the
		// old row and add a new one with a fresh _id instead of failing.
		db.execSQL("create table if not exists " + Tables.USER_DETAILS + " ("
				+ "_id integer primary key autoincrement, "
				+ "user_id text not null, "
				+ "org_id text not null, "
				+ "username text not null, "
				+ "email_id text not null, "
				+ "user_plan text not null, "
				+ "device_id text, "
                + "auth_token text, "
				+ "login_time integer not null, "
				+ "gcm_enabled int default 0, "
                + "badge_count int default 0, "
				+ "current_user int default 0, "
				+ "unique (user_id) on conflict replace"
				+ ")");

		Log.e("Database", "After creating new User Details");

		// Re-inserting a doc_id replaces the whole row, so is_favourite falls back to 0 if the new
		// values omit it. COLLATE NOCASE makes comparisons and ORDER BY on name, author and
		// last_modified_by ignore ASCII case.
		db.execSQL("CREATE TABLE "
				+ Tables.DOCS
				+ " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "doc_id TEXT NOT NULL,"
				+ "name TEXT NOT NULL COLLATE NOCASE,"
				+ "author_id TEXT ,"
				+ "author TEXT NOT NULL COLLATE NOCASE,"
				+ "author_mail_id TEXT,"
				+ "last_modified_time INTEGER NOT NULL,"
				+ "last_modified_by TEXT NOT NULL COLLATE NOCASE,"
				+ "last_opened_time INTEGER,"
				+ "kind TEXT,"
				+ "file_extn TEXT,"
				+ "category TEXT,"
				+ "can_edit INTEGER NOT NULL,"
				+ "scope INTEGER NOT NULL,"
				+ "permission INTEGER NOT NULL,"
				+ "shared_status INTEGER NOT NULL,"
				+ "trashed INTEGER NOT NULL,"
				+ "serviceType TEXT,"
				+ "is_locked INTEGER NOT NULL,"
				+ "is_favourite INTEGER NOT NULL DEFAULT 0,"
				+ "size INTEGER,"
				+ "folderID TEXT NOT NULL,"
				+ "UNIQUE (doc_id) ON CONFLICT REPLACE)"
		);
		Log.e("Database", "After creating new  Documents ");

		// The provider aliases folder_id, folder_name and parent_folder_id to doc_id, name and
		// folderID when it mixes folders with documents. The flag columns default to 0 here,
		// unlike the document table, where inserts must supply them.
		db.execSQL("CREATE TABLE "
				+ Tables.FOLDERS
				+ " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "folder_id TEXT NOT NULL,"
				+ "folder_name TEXT NOT NULL COLLATE NOCASE,"
				+ "author_id TEXT,"
				+ "author TEXT NOT NULL COLLATE NOCASE,"
				+ "last_modified_time INTEGER,"
				+ "last_modified_by TEXT COLLATE NOCASE,"
				+ "last_opened_time INTEGER,"
				+ "scope INTEGER NOT NULL DEFAULT 0,"
				+ "permission INTEGER NOT NULL DEFAULT 0,"
				+ "shared_status INTEGER NOT NULL DEFAULT 0,"
				+ "trashed INTEGER NOT NULL DEFAULT 0,"
				+ "is_favourite INTEGER NOT NULL DEFAULT 0,"
				+ "parent_folder_id TEXT,"
				+ "fetched TEXT DEFAULT FALSE,"
				+ "UNIQUE (folder_id) ON CONFLICT REPLACE)");
		Log.e("Database", "After creating new  folders ");

        db.execSQL("CREATE TABLE "
                + Tables.CONTACTS + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "contact_id INTEGER NOT NULL, "
                + "contact_name TEXT NOT NULL COLLATE NOCASE,"
                + "contact_mail_id TEXT, "
                + "contact_type TEXT NOT NULL, "
                + "is_local INTEGER NOT NULL DEFAULT 0, "
                + "UNIQUE (contact_id) ON CONFLICT REPLACE)");
        Log.e("Database", "After creating contact tables");

		db.execSQL("CREATE TABLE "
				+ Tables.TAGS
				+ "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "tag_id  INTEGER NOT NULL,"
				+ "tag_name TEXT NOT NULL COLLATE NOCASE,"
				+ "UNIQUE (tag_id) ON CONFLICT REPLACE)");
		Log.e("Database", "After creating new  Tags ");

		// The only uniqueness is on _id, the autoincrement key, so the same tag_id and doc_id pair
		// can be stored more than once.
		db.execSQL("CREATE TABLE "
				+ Tables.TAGDOCS
				+ "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "tag_id INTEGER NOT NULL,"
				+ "doc_id TEXT NOT NULL,"
				+ "UNIQUE (_id) ON CONFLICT REPLACE)");
		Log.e("Database", "After creating new  Tagdocs ");

		// document_id matches document.doc_id; the provider left-joins on that pair, so a document
		// with no row here gets a null path.
		db.execSQL("CREATE TABLE "
				+ Tables.OFFLINE
				+ "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "document_id TEXT NOT NULL,"
				+ "document_name TEXT NOT NULL COLLATE NOCASE,"
				+ "path TEXT,"
				+ "version TEXT,"
				+ "event TEXT,"
				+ "offline_size TEXT,"
				+ "updatetime INTEGER,"
				+ "UNIQUE (document_id) ON CONFLICT REPLACE)");
		Log.e("Database", "After creating new  offline ");

		// With no UNIQUE clause, every insert adds a new row; attempts_fails starts at 0.
		db.execSQL("CREATE TABLE "
				+ Tables.OPERATION
				+ "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "url TEXT NOT NULL, "
				+ "params TEXT NOT NULL, "
				+ "res_id TEXT NOT NULL, "
				+ "category TEXT NOT NULL, "
				+ "attempts_fails INTEGER DEFAULT 0, "
				+ "reason_new TEXT)");
		Log.e("Database", "After creating new  Operation ");
        db.execSQL("create table if not exists " + Tables.NOTIFICATION + "("
                + "_id integer primary key autoincrement, "
                + "notification_id text not null, "
                + "notification_type text not null, "
                + "read_status integer not null default 0, "
                + "ref_id text not null, "
                + "time integer not null, "
                + "zuid text not null, "
                + "info text not null, "
                + "message text not null, "
                + "unique (notification_id) on conflict replace"
                + ")");

        // A repeated search_string replaces the earlier row, so each string appears once with its
        // latest search_time.
        db.execSQL("create table " + Tables.DOCS_SEARCH + " ("
                + " _id integer primary key autoincrement, "
                + "search_string text not null, "
                + "search_time long not null, "
				+ "unique (search_string) on conflict replace"
                + ")");
	}

	/**
	 * Ignores oldVersion and newVersion: every upgrade drops the same eight tables and re-creates
	 * them through onCreate, while user_details and notification keep their rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Kill the old tables and create a new one
		db.execSQL("DROP TABLE IF EXISTS " + Tables.DOCS);
		Log.e("Database", "After table Documents dropped");

        db.execSQL("DROP TABLE IF EXISTS " + Tables.DOCS_SEARCH);
        Log.e("Database", "After table Documents serach dropped");

		db.execSQL("DROP TABLE IF EXISTS " + Tables.FOLDERS);
		Log.e("Database", "After table Folders dropped");

		db.execSQL("DROP TABLE IF EXISTS " + Tables.TAGS);
		Log.e("Database", "After table Tags dropped");

		db.execSQL("DROP TABLE IF EXISTS " + Tables.TAGDOCS);
		Log.e("Database", "After table Tagdocs dropped");

		db.execSQL("DROP TABLE IF EXISTS " + Tables.OFFLINE);
		Log.e("Database", "After table Offline dropped");

		db.execSQL("DROP TABLE IF EXISTS " + Tables.CONTACTS);
		Log.e("Database", "After table Contacts dropped");

		db.execSQL("DROP TABLE IF EXISTS " + Tables.OPERATION);
		Log.e("Database", "After table Operations dropped");

		// Re-create tables
		onCreate(db);
	}

}
