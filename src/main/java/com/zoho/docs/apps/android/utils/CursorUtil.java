/*
 * Wraps the app's ContentResolver in a single enum instance so callers can delete, update, insert
 * and query cached documents, folders, tags, offline entries, operations and searches through the
 * app's content provider. Most writes go through deleteTable or updateTable. When their notify
 * flag is true, these call notifyAllURI, which broadcasts a change on the document, folder, tag,
 * offline and search URIs so that observing cursors re-query. Several methods instead notify a
 * hand-picked subset of URIs, or none. Folder deletion recurses through child folders, found by
 * parent_folder_id, before it removes the folder itself. The resolver is taken from
 * ZDocsDelegate.delegate when the enum is first touched, so that delegate must already be set up
 * by then.
 */
package com.zoho.docs.apps.android.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.database.ZDocsProvider;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.models.Operation;
import com.zoho.docs.apps.android.models.Search;
import com.zoho.docs.apps.android.models.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public enum CursorUtil {

    /**
     * The sole instance; the constructor below runs on the first access to CursorUtil.
     */
    INSTANCE;

    /**
     * Read once when the enum initialises and shared by every method; it is never replaced
     * afterwards.
     */
    private ContentResolver resolver = null;

    /**
     * Projection used by getFromDatabase for documents: every column of the document table plus a
     * path column, which the provider's document query must be able to supply.
     */
    public String[] documentProjection = {"document.*", "path"};

    CursorUtil() {
        this.resolver = ZDocsDelegate.delegate.getContentResolver();
    }

    /**
     * Deletes the cached sub folders and documents of the folder passed as argument. The root folder id is 1.
     *
     * @param folderId
     * @param scope
     * @param trashed
     * @return number of deleted rows
     */
    public int deleteFolderTable(String folderId, int scope, int trashed) {
        //folders and documents table based on parent_folder_id
        Uri uri = ZDocsContract.Folders.CONTENT_URI;
        // Adds up the rows removed from both tables. For example, 2 subfolders and 5 documents
        // give 7.
        int result = 0;
        // Scope 0 removes only direct children of folderId whose scope and trashed state match, in
        // both the folder table and the document table.
        if (scope == 0) {//MyFolder
            result += deleteTable(uri, "parent_folder_id = ? AND scope = ? AND trashed = ?", new String[]{folderId, String.valueOf(scope), String.valueOf(trashed)});
            result += deleteTable(ZDocsContract.Documents.CONTENT_URI, "folderID = ? AND scope = ? AND trashed = ?", new String[]{folderId, String.valueOf(scope), String.valueOf(trashed)});
        } else if (!folderId.equals("1")) {//sharedFolder and sharedTeamFolder
            // Shared scope with a non-root folder: folders are filtered by scope and trashed
            // state, but documents are removed by folder id alone, whatever their scope or trashed
            // state.
            result += deleteTable(uri, "parent_folder_id = ? AND scope = ? AND trashed = ?", new String[]{folderId, String.valueOf(scope), String.valueOf(trashed)});
            result += deleteTable(ZDocsContract.Documents.CONTENT_URI, "folderID = ? ", new String[]{folderId});
        } else {//rootFolder
            // Root folder "1" in a shared scope: every folder with this scope and trashed state
            // goes, not only direct children, and no notification is sent for this step. The
            // document delete that follows does notify.
            result += deleteTable(uri, "scope = ? AND trashed = ?", new String[]{String.valueOf(scope), String.valueOf(trashed)}, false);
            result += deleteTable(ZDocsContract.Documents.CONTENT_URI, "folderID = ? AND scope = ?", new String[]{folderId, String.valueOf(scope)});
        }
        return result;
    }

    /**
     * Sets trashed to 1 only when status is exactly "TRASHED"; any other value, including null,
     * gives 0. Returns the rows updated, and updateTable notifies all URIs.
     */
    public int restoreTrashDocument(String docId, String status) {
        Uri uri = ZDocsContract.Documents.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put("trashed", (status != null && status.equals("TRASHED")) ? 1 : 0);
        return updateTable(uri, values, "doc_id = ?", new String[]{docId});
    }

    /**
     * Deletes each child folder (and, through deleteFolder, its subtree), then sets the folder's
     * own trashed flag and marks it not fetched, then drops the documents cached under it. Only
     * the folder-row update count is returned.
     */
    public int restoreTrashFolder(String fid, String status) {
        Uri uri = ZDocsContract.Folders.CONTENT_URI;
        int count = 0;
        Cursor cursor;
        cursor = resolver.query(uri, null, "parent_folder_id = ?", new String[]{fid}, null);
        // Iterates only when the folder has children; an empty cursor skips straight to close.
        if (cursor.getCount() > 0) {//deleting the folders if any childs
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                deleteFolder(cursor.getString(cursor.getColumnIndex("doc_id")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("trashed", (status != null && status.equals("TRASHED")) ? 1 : 0);
        values.put("fetched", false);
        // Matches the folder's own row by folder_id; the same status rule as restoreTrashDocument
        // decides the trashed value.
        count += updateTable(uri, values, "folder_id = ?", new String[]{fid});
        uri = ZDocsContract.Documents.CONTENT_URI;
        // This deletion count is not added to the returned value.
        deleteTable(uri, "folderID = ?", new String[]{fid});
        return count;
    }

    /**
     * Removes the document row and its tag links, then notifies the document, tag-link and fetch
     * URIs. The returned count covers only the tag-link rows removed, not the document row.
     */
    public int deleteDocument(String docId) {
        Uri uri = ZDocsContract.Documents.CONTENT_URI;
        int count = 0;
        // This overload of deleteTable also calls notifyAllURI.
        deleteTable(uri, "doc_id = ?", new String[]{docId});
        resolver.notifyChange(uri, null);

        uri = ZDocsContract.TagDocs.CONTENT_URI;
        count += deleteTable(uri, "doc_id = ?", new String[]{docId});
        resolver.notifyChange(uri, null);
        resolver.notifyChange(ZDocsContract.FOLDER_FETCH_URI, null);
        resolver.notifyChange(ZDocsContract.TAGDOCS_FETCH_URI, null);
        resolver.notifyChange(ZDocsContract.DOCTAGS_FETCH_URI, null);
        return count;
    }

    /**
     * Depth-first: children are found by parent_folder_id and deleted before the folder's own row.
     * For a tree A > B > C, C goes first, then B, then A. Each child's id is read from its doc_id
     * column. The returned count is only the documents directly under fid; counts from the
     * recursive calls are discarded.
     */
    public int deleteFolder(String fid) {
        Uri uri = ZDocsContract.Folders.CONTENT_URI;
        int count = 0;
        Cursor cursor;
        cursor = resolver.query(uri, null, "parent_folder_id = ?", new String[]{fid}, null);
        if (cursor.getCount() > 0) {//deleting the folders if any childs
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                deleteFolder(cursor.getString(cursor.getColumnIndex("doc_id")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        // The folder row is removed only after its whole subtree.
        deleteTable(uri, "folder_id = ?", new String[]{fid});
        uri = ZDocsContract.Documents.CONTENT_URI;
        count += deleteTable(uri, "folderID = ?", new String[]{fid});

        resolver.notifyChange(uri, null);
        resolver.notifyChange(ZDocsContract.Folders.CONTENT_URI, null);
        resolver.notifyChange(ZDocsContract.FOLDER_FETCH_URI, null);

        return count;
    }

    /**
     * Null where and args clear every row of the tags table, and notify is false, so observers are
     * not told.
     */
    public int deleteTagsTable() {
        Uri uri = ZDocsContract.Tags.CONTENT_URI;
        String where;
        String args[];
        where = null;
        args = null;
        return deleteTable(uri, where, args, false);
    }

    /**
     * Chooses a where clause from scope and label, then deletes without notifying. For scope 0: a
     * trash label (matched case-insensitively against "Trash", "TRASHED" or the localised
     * dashboard trash string) drops all trashed personal documents; the localised recent-documents
     * label drops all non-trashed personal documents; any other label drops non-trashed personal
     * documents of the category that cur_cat_val maps to. Any non-zero scope drops every
     * non-personal document.
     */
    public int deleteDocumentTable(int scope, String doc_table_name, int cur_cat_val) {

        Uri uri = ZDocsContract.Documents.CONTENT_URI;
        String where;
        String args[];
        if (scope == 0) {//# MyDrive delete of Trash
            if (doc_table_name.equalsIgnoreCase("Trash") || doc_table_name.equalsIgnoreCase("TRASHED") || doc_table_name.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_trash))) {
                //Trash
                where = "scope = ? AND trashed = ?";
                args = new String[]{"0", "1"};
            } else if (doc_table_name.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_recentDocs))) {
                where = "scope = ? AND trashed =?";
                args = new String[]{"0", "0"};
            } else {
                // Category wise data delete
                where = "scope = ? and trashed =? AND category =?";
                // The category value comes from ZDocsUtil.categoryStringMatcher keyed by
                // cur_cat_val, with "" passed as the last argument.
                args = new String[]{"0", "0", (String) ZDocsUtil.categoryStringMatcher.match(cur_cat_val, false, "")};
            }
        } else {
            //#shared Docs delete
            where = "scope != ?";
            args = new String[]{"0"};
        }
        return deleteTable(uri, where, args, false);
    }

    /**
     * Public form that always notifies after deleting.
     */
    public int deleteTable(Uri uri, String where, String args[]) {
        return this.deleteTable(uri, where, args, true);
    }

    private int deleteTable(Uri uri, String where, String args[], boolean notify) {
        // Returns the number of rows the provider reports as deleted.
        int count = resolver.delete(uri, where, args);
        if (notify) {
            notifyAllURI(uri);
        }
        return count;
    }

    /**
     * A null uri skips only the first notification; the fixed set of document, folder, offline,
     * fetch, tag-link and search URIs is always notified.
     */
    public void notifyAllURI(Uri uri) {
        if (uri != null) {
            resolver.notifyChange(uri, null);
        }
        resolver.notifyChange(ZDocsContract.Documents.CONTENT_URI, null);
        resolver.notifyChange(ZDocsContract.Folders.CONTENT_URI, null);
        resolver.notifyChange(ZDocsContract.OFFLINE_FETCH_URI, null);

        resolver.notifyChange(ZDocsContract.FOLDER_FETCH_URI, null);
        resolver.notifyChange(ZDocsContract.TAGDOCS_FETCH_URI, null);
        resolver.notifyChange(ZDocsContract.DOCTAGS_FETCH_URI, null);
        resolver.notifyChange(ZDocsContract.TagDocs.CONTENT_URI, null);
        resolver.notifyChange(ZDocsContract.SEARCH_URI, null);
    }

    /**
     * Returns the provider's updated-row count; when notify is true, notifyAllURI runs even if no
     * row matched.
     */
    public int updateTable(Uri uri, ContentValues set, String where, String args[], boolean notify) {
        int count = resolver.update(uri, set, where, args);
        if (notify) {
            notifyAllURI(uri);
        }
        return count;
    }

    /**
     * Convenience form that always notifies.
     */
    public int updateTable(Uri uri, ContentValues set, String where, String args[]) {
        return updateTable(uri, set, where, args, true);
    }

    /**
     * Writes the name directly through the resolver rather than updateTable, so only the document,
     * folder, folder-fetch, tag-doc-fetch and offline-fetch URIs are notified; search and doc-tag
     * URIs are not.
     */
    public void updateDocumentNameToDB(String document_id, String value) {
        Uri uri = ZDocsContract.Documents.CONTENT_URI;
        ContentValues cv = new ContentValues();
        cv.put("name", value);
        resolver.update(uri, cv, "doc_id =?", new String[]{document_id});

        resolver.notifyChange(uri, null);
        resolver.notifyChange(ZDocsContract.Folders.CONTENT_URI, null);

        resolver.notifyChange(ZDocsContract.Folders.CONTENT_URI, null);
        resolver.notifyChange(ZDocsContract.FOLDER_FETCH_URI, null);
        resolver.notifyChange(ZDocsContract.TAGDOCS_FETCH_URI, null);
        resolver.notifyChange(ZDocsContract.OFFLINE_FETCH_URI, null);
    }

    /**
     * Same pattern as updateDocumentNameToDB, but it updates folder_name matched by folder_id.
     */
    public void updateFolderNameToDB(String folder_id, String value) {
        Uri uri = ZDocsContract.Folders.CONTENT_URI;
        ContentValues cv = new ContentValues();
        cv.put("folder_name", value);
        resolver.update(uri, cv, "folder_id =?", new String[]{folder_id});

        resolver.notifyChange(uri, null);
        resolver.notifyChange(ZDocsContract.Folders.CONTENT_URI, null);

        resolver.notifyChange(ZDocsContract.Folders.CONTENT_URI, null);
        resolver.notifyChange(ZDocsContract.FOLDER_FETCH_URI, null);
        resolver.notifyChange(ZDocsContract.TAGDOCS_FETCH_URI, null);
        resolver.notifyChange(ZDocsContract.OFFLINE_FETCH_URI, null);
    }

    /**
     * Returns an open cursor; the caller owns it and must close it.
     */
    public Cursor getOfflineDocuments() {
        return resolver.query(ZDocsContract.OFFLINE_FETCH_URI, null, null, null, null);
    }

    /**
     * Reads the first column of the first row from the provider's row-count cursor, so that cursor
     * must return at least one row.
     */
    public int getTableRowsCounts(String table_name) {
        Cursor cursor = ZDocsProvider.provider.getTableRowCount(table_name);
        cursor.moveToFirst();
        int tableRowsCount = cursor.getInt(0);
        if (!cursor.isClosed())
            cursor.close();
        return tableRowsCount;
    }

    public int getOfflineCounts(String where, String params) {
        // params binds the single placeholder that where must contain; the count(*) alias makes
        // the result one row with one column.
        Cursor cursor = resolver.query(ZDocsContract.Offlines.CONTENT_URI, new String[]{"count(*) AS count"}, where,
                new String[]{params}, null);
        cursor.moveToFirst();
        int count;
        // Guards the zero-row case so getInt is not read from an empty cursor.
        if (cursor.getCount() == 0) {
            count = 0;
        } else {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Returns a localised message, not a count. When a row is deleted, it also removes the local
     * directory offlineStorageDir/resultID and notifies the offline, folder, document and tag
     * URIs; otherwise it returns the already-removed message and changes nothing.
     */
    public String removeOffline(String resultID) {
        String where = "document_id = ?";
        int changed = deleteTable(ZDocsContract.Offlines.CONTENT_URI, where, new String[]{resultID});
        if (changed > 0) {
            StringBuilder offlineStorageDir = DownloadUtil.INSTANCE.getOfflineStorageDir();
            String encSKey = offlineStorageDir.append(File.separator + resultID).toString();
            ZDocsUtil.INSTANCE.deleteFolder(new File(encSKey));

            ZDocsDelegate.delegate.getContentResolver().notifyChange(ZDocsContract.OFFLINE_FETCH_URI, null);
            ZDocsDelegate.delegate.getContentResolver().notifyChange(ZDocsContract.FOLDER_FETCH_URI, null);

            ZDocsDelegate.delegate.getContentResolver().notifyChange(ZDocsContract.Documents.CONTENT_URI, null);
            ZDocsDelegate.delegate.getContentResolver().notifyChange(ZDocsContract.Folders.CONTENT_URI, null);
            ZDocsDelegate.delegate.getContentResolver().notifyChange(ZDocsContract.TAGDOCS_FETCH_URI, null);
            return ZDocsDelegate.delegate.getString(R.string.offline_remove);
        } else {
            return ZDocsDelegate.delegate.getString(R.string.offline_removed_already);
        }
    }

    public void addDocToTag(String doc, List<Tag> tags) {
        List<Tag> tagsList = availableTagList();
        // ZDocsUtil.getDiff is applied to the stored tags and the given list; its result replaces
        // tags, which are then persisted and linked to doc in that order.
        tags = (List<Tag>) ZDocsUtil.getDiff(tagsList, tags);
        PersistHelper.persistTags(tags, resolver, false);
        PersistHelper.persistTagDocsToDocument(tags, doc, resolver);
    }

    /**
     * Unlinks one tag from one document and returns the number of link rows deleted.
     */
    public int removeTagDocs(String docId, String tagId) {
        Uri uri = ZDocsContract.TagDocs.CONTENT_URI;
        int count = resolver.delete(uri, "doc_id = ? AND tag_id = ?", new String[]{docId, tagId});
        resolver.notifyChange(uri, null);
        resolver.notifyChange(ZDocsContract.DOCTAGS_FETCH_URI, null);
        resolver.notifyChange(ZDocsContract.TAGDOCS_FETCH_URI, null);
        return count;
    }

    /**
     * Builds a Tag for every row in the tags table. On an empty table isAfterLast is true right
     * after moveToFirst, so the list comes back empty.
     */
    private List<Tag> availableTagList() {
        Uri uri = ZDocsContract.Tags.CONTENT_URI;
        Cursor cursor = resolver.query(uri, null, null, null, null);
        cursor.moveToFirst();
        List<Tag> tags = new ArrayList<Tag>();
        while (!cursor.isAfterLast()) {
            Tag tag = Tag.fromCursor(cursor);
            tags.add(tag);
            cursor.moveToNext();
        }
        cursor.close();
        return tags;
    }

    /**
     * Returns the Uri the provider assigns to the new row, and notifies all URIs.
     */
    public Uri addDocument(Document doc) {
        Uri uri = ZDocsContract.Documents.CONTENT_URI;
        ContentValues contentValues = doc.toContentValue();
        Uri insertedUri = resolver.insert(uri, contentValues);
        this.notifyAllURI(uri);
        return insertedUri;
    }

    /**
     * Inserts without returning the new Uri and notifies only the folder and folder-fetch URIs.
     */
    public void addFolder(Folder folder) {
        Uri uri = ZDocsContract.Folders.CONTENT_URI;
        ContentValues contentValues = folder.toContentValue();
        resolver.insert(uri, contentValues);
        resolver.notifyChange(uri, null);
        resolver.notifyChange(ZDocsContract.Folders.CONTENT_URI, null);

        resolver.notifyChange(ZDocsContract.FOLDER_FETCH_URI, null);
    }

    public Cursor getCursor(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Inserts the operation and notifies only the operations URI.
     */
    public void addOperation(Operation operation) {
        Uri uri = ZDocsContract.Operations.CONTENT_URI;
        ContentValues contentValues = operation.toContentValues();
        resolver.insert(uri, contentValues);
        resolver.notifyChange(uri, null);
    }

    /**
     * Matches the row by the operation's _id and sends no notification, unlike addOperation.
     */
    public void updateOperation(Operation operation) {
        Uri uri = ZDocsContract.Operations.CONTENT_URI;
        ContentValues contentValues = operation.toContentValues();
        resolver.update(uri, contentValues, "_id = ?", new String[]{String.valueOf(operation.getId())});

    }

    /**
     * Deletes by _id without notifying.
     */
    public void deleteOperation(int id) {
        Uri uri = ZDocsContract.Operations.CONTENT_URI;
        resolver.delete(uri, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * type true targets the folder table matched by folder_id; false targets the document table
     * matched by doc_id. isFev is stored unchanged.
     */
    public void favourite(String id, boolean type, int isFev) {
        String where;
        Uri uri = ZDocsContract.Documents.CONTENT_URI;
        String[] args = new String[]{id};
        ContentValues cv = new ContentValues();
        if (type) {
            //folder
            uri = ZDocsContract.Folders.CONTENT_URI;
            where = "folder_id = ?";
        } else { //doc
            where = "doc_id = ?";
        }
        cv.put("is_favourite", isFev);
        updateTable(uri, cv, where, args, true);
    }

    /**
     * Resets every shared_status of 1 to 0 in the document table, then in the folder table; each
     * update notifies all URIs.
     */
    public void markUnShared() {
        Uri uri = ZDocsContract.Documents.CONTENT_URI;
        ContentValues cv = new ContentValues();
        cv.put("shared_status", 0);
        updateTable(uri, cv, "shared_status = ?", new String[]{String.valueOf(1)}, true);

        uri = ZDocsContract.Folders.CONTENT_URI;
        cv = new ContentValues();
        cv.put("shared_status", 0);
        updateTable(uri, cv, "shared_status = ?", new String[]{String.valueOf(1)}, true);

    }

    /**
     * Clears is_favourite from 1 to 0 in both tables, with the same two-step notify pattern as
     * markUnShared.
     */
    public void markUnFavourites() {
        Uri uri = ZDocsContract.Documents.CONTENT_URI;
        ContentValues cv = new ContentValues();
        cv.put("is_favourite", 0);
        updateTable(uri, cv, "is_favourite = ?", new String[]{String.valueOf(1)}, true);

        uri = ZDocsContract.Folders.CONTENT_URI;
        cv = new ContentValues();
        cv.put("is_favourite", 0);
        updateTable(uri, cv, "is_favourite = ?", new String[]{String.valueOf(1)}, true);
    }

    /**
     * Inserts the search row without notifying any observer.
     */
    public void addSearch(Search search) {
        Uri uri = ZDocsContract.SearchContract.CONTENT_URI;
        ContentValues contentValues = search.toContentValue();
        resolver.insert(uri, contentValues);
    }

    /**
     * item_type 0 loads a Document using documentProjection, 1 loads a Folder with all columns,
     * and any other value returns null. Null is also returned when no row matches id.
     */
    public CommonProperties getFromDatabase(int item_type, String id) {
        CommonProperties properties = null;
        if (item_type == 0) {//doc
            Cursor cursor = resolver.query(ZDocsContract.Documents.CONTENT_URI, documentProjection, "document.doc_id = ?", new String[]{id}, null);
            if (cursor.moveToFirst()) {
                properties = Document.fromCursor(cursor);
            }
            cursor.close();
        } else if (item_type == 1) {
            Cursor cursor = resolver.query(ZDocsContract.Folders.CONTENT_URI, null, "folders.folder_id = ?", new String[]{id}, null);
            if (cursor.moveToFirst()) {
                properties = Folder.fromCursor(cursor);
            }
            cursor.close();
        }
        return properties;
    }
}
