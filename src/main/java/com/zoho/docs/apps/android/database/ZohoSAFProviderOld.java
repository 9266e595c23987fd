/*
 * Exposes the user's cloud documents to the system document picker by answering its root, child,
 * recent, search and single-document queries from rows the app's own content provider already
 * stores. Each answer is built by reading those rows through getFilesForDocId, getRecentDocs or
 * getSearchDocs and turning each into one picker row in includeCursor. Document ids take the form
 * "root:<server id>", and getIdFromUri turns them back into server ids. Opening a file or a
 * thumbnail downloads it once into the app's files directory and serves that local copy
 * afterwards. Listing a folder also starts a one-time background refresh that tells the picker to
 * requery when it finishes.
 */
package com.zoho.docs.apps.android.database;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MatrixCursor.RowBuilder;
import android.graphics.Point;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.tasks.RefreshTask;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class ZohoSAFProviderOld extends DocumentsProvider
{
    public static final String AUTHORITY = "com.zoho.docs.storageprovider.documents";
    /**
     * Directory holding downloaded documents, named by server id, and thumbnails, named
     * "thumbnail_" plus server id; it is set in onCreate.
     */
    private File mBaseDir;

    /**
     * Parent document ids whose background refresh has already been started, so each folder is
     * refreshed at most once while this instance lives; access is synchronized on the list itself.
     */
    private ArrayList<String> parentId;

    /**
     * Id of the single root and of its top document; getIdFromUri maps it to folder id "1".
     */
    private static final String ROOT = "zohodocs";

    @Override
    public boolean onCreate()
    {
        mBaseDir = getContext().getFilesDir();
        parentId = new ArrayList<String>();
        APIUtil.INSTANCE.getOAuthToken();
        return true;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        Cursor cursor = getFilesForDocId(documentId, true);
        cursor.moveToFirst();
        Document document = Document.fromCursor(cursor);
        cursor.close();

        APIUtil util = APIUtil.INSTANCE;

        if(!mBaseDir.exists())
            mBaseDir.mkdirs();
        // The local copy is keyed by server id only, so once it exists every later open reuses it
        // without contacting the server.
        File file = new File(mBaseDir + File.separator + document.getId());
        if(!file.exists()) {
            String urlStr = util.prepareUrl(String.format(getContext().getString(R.string.download_url), document.getId()));
            BufferedInputStream bin = null;
            BufferedOutputStream bot = null;
            try {
                HttpsURLConnection connection = ZDocsUtil.INSTANCE.getConnection(urlStr, APIUtil.INSTANCE.getOAuthToken());
                bin = new BufferedInputStream(connection.getInputStream(), 1024);
                bot = new BufferedOutputStream(new FileOutputStream(file));
                boolean cancelled = false;
                byte[] buffer = new byte[4096];
                int noOfBytesRead = 0;
                // Cancellation is polled once per chunk of up to 4096 bytes, so the chunk read
                // when cancellation is seen is still written before the loop stops.
                while (((noOfBytesRead = bin.read(buffer)) != -1) && !cancelled) {
                    if (signal != null)
                        cancelled = signal.isCanceled();
                    bot.write(buffer, 0, noOfBytesRead);
                }
                // A cancelled download leaves a partial file, which is deleted so the next open
                // starts over instead of serving truncated content.
                if (cancelled)
                    file.delete();
                else
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "download_url");
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partial file after a network or disk error so a later open downloads
                // again.
                file.delete();
                ZDocsDelegate.delegate.JAnalyticsAddEvent("io_exception", "download_url");
            } catch (ResponseFailureException e) {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "download_url");
                e.printStackTrace();
            } finally {
                try {
                    if (bot != null)
                        bot.close();
                    if (bin != null)
                        bin.close();
                } catch (IOException e){
                    e.printStackTrace();
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("io_exception", "download_url");
                }
            }
        }
        // The picker's mode string, such as "r" or "rw", is converted to file flags; if no file
        // was written, opening it for reading fails with FileNotFoundException.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Returns the text after the first ':' found from position 1, or "1" for the root id or an
     * empty suffix. Example: "root:4711" has its colon at index 4 and gives "4711"; "zohodocs"
     * gives "1"; "root:" gives "1"; an id without a colon that is not the root throws
     * FileNotFoundException.
     */
    private String getIdFromUri(String documentID) throws FileNotFoundException {
        int index = documentID.indexOf(':', 1);
        boolean root = documentID.equals(ROOT);
        String id = "1";
        if(!root){
            if(index < 0){
                throw new FileNotFoundException("Missing root for " + documentID);
            }else{
                id = documentID.substring(index + 1);
                if(id.equals("")){
                    id = "1";
                }
            }
        }
        return id;
    }

    @Override
    public Cursor queryRecentDocuments(String rootId, String[] projection) throws FileNotFoundException {
        // The picker's projection is ignored; the fixed column set always matches what
        // includeCursor fills.
        MatrixCursor result = new MatrixCursor(resolveDocumentProjection(projection));
        Cursor recDocs = getRecentDocs();
        // The source cursor is already positioned on each row, so includeCursor reads it in place
        // and leaves closing it to this loop's caller.
        for(recDocs.moveToFirst(); !recDocs.isAfterLast(); recDocs.moveToNext()){
            includeCursor(result, null, recDocs);
        }
        recDocs.close();
        return result;
    }

    @Override
    public AssetFileDescriptor openDocumentThumbnail(String documentId, Point sizeHint, CancellationSignal signal) throws FileNotFoundException {
        String id = getIdFromUri(documentId);
        Cursor cursor = getFilesForDocId(documentId, true);
        cursor.moveToFirst();
        Document document = Document.fromCursor(cursor);
        cursor.close();
        // Thumbnails are cached apart from the full file, so a downloaded document and its preview
        // never overwrite each other.
        File file = new File(mBaseDir + File.separator + "thumbnail_" + document.getId());
        // The requested size hint goes into the preview URL, but the cache name carries no size,
        // so the first size fetched is served for every later hint.
        String jobpath = APIUtil.INSTANCE.getImagePreviewDocUrl(sizeHint.x, sizeHint.y, id);
        if(!file.exists()) {
            BufferedInputStream bin = null;
            BufferedOutputStream bot = null;
            try {
                HttpsURLConnection connection = ZDocsUtil.INSTANCE.getConnection(jobpath, APIUtil.INSTANCE.getOAuthToken());
                bin = new BufferedInputStream(connection.getInputStream(), 1024);
                bot = new BufferedOutputStream(new FileOutputStream(file));
                boolean cancelled = false;
                byte[] buffer = new byte[4096];
                int noOfBytesRead = 0;
                while (((noOfBytesRead = bin.read(buffer)) != -1) && !cancelled) {
                    if (signal != null)
                        cancelled = signal.isCanceled();
                    bot.write(buffer, 0, noOfBytesRead);
                }
                // Only cancellation and IO errors remove the file here, mirroring the download in
                // openDocument.
                if(cancelled)
                    file.delete();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                ZDocsDelegate.delegate.JAnalyticsAddEvent("io_exception", "set_thumbnail_image");
            } catch (ResponseFailureException e) {
                e.printStackTrace();
                ZDocsDelegate.delegate.JAnalyticsAddEvent("image_response_failure_exception", "set_thumbnail_image");
            } finally {
                try {
                    if (bot != null)
                        bot.close();
                    if (bin != null)
                        bin.close();
                } catch (IOException e){
                    e.printStackTrace();
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("io_exception", "set_thumbnail_image");
                }
            }
        }
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // A length of -1 lets the descriptor cover the whole file from offset 0.
        return new AssetFileDescriptor(pfd, 0, -1);
    }

    @Override
    public Cursor querySearchDocuments(String rootId, String query, String[] projection) throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(resolveDocumentProjection(projection));
        Cursor recDocs = getSearchDocs(query);
        for(recDocs.moveToFirst(); !recDocs.isAfterLast(); recDocs.moveToNext()){
            includeCursor(result, null, recDocs);
        }
        recDocs.close();
        return result;
    }

    @Override
    public Cursor queryChildDocuments(final String parentDocumentId, final String[] projection, final String sortOrder) throws FileNotFoundException {
        // Checking and recording the parent under one lock keeps two concurrent listings of the
        // same folder from both starting a refresh.
        synchronized (parentId) {
        if(!parentId.contains(parentDocumentId)) {
            RefreshTask refreshTask = new RefreshTask(getContext(), new FragmentCallbacks() {
                @Override
                public void onPreExecute() {}

                @Override
                public void callbacks(Object... obj) {
                    try {
                        // The callback runs after the refresh finishes; with the parent already
                        // recorded, this repeat query starts no new refresh.
                        queryChildDocuments(parentDocumentId, projection, sortOrder);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Notifying the child-documents URI makes the picker, which watches the URI
                    // set on the returned cursor, query again and see the refreshed rows.
                    getContext().getContentResolver().notifyChange(DocumentsContract.buildChildDocumentsUri(AUTHORITY, parentDocumentId), null);
                }

                @Override
                public void onError(Object... obj) {}
            }, null);
            String id = getIdFromUri(parentDocumentId);
            // The refresh is asked for folder contents of the server id taken from the parent
            // document id, with 0 as the third argument.
            refreshTask.executingTask(new String[] {getContext().getString(R.string.zohodocs_android_dashboard_folders), id, String.valueOf(0)});
            // Recorded only after the task is started; if getIdFromUri throws, nothing is added
            // and the next listing tries again.
            parentId.add(parentDocumentId);
        }
        }
        // Rows already stored are returned at once, so a first listing may show stale or no
        // children until the refresh triggers a requery.
        MatrixCursor result = new MatrixCursor(resolveDocumentProjection(projection));
        Cursor fileList = getFilesForDocId(parentDocumentId, false);
        for(fileList.moveToFirst(); !fileList.isAfterLast(); fileList.moveToNext()){
            includeCursor(result, null, fileList);
        }
        fileList.close();
        result.setNotificationUri(getContext().getContentResolver(), DocumentsContract.buildChildDocumentsUri(AUTHORITY, parentDocumentId));
        return result;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(resolveDocumentProjection(projection));
        includeCursor(result, documentId, null);
        return result;
    }

    /**
     * Creates a folder on the server, which also stores it under its parent, and returns its
     * document id. Other types are refused as before, since what is written to a document stays in
     * its local copy.
     */
    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
        // Any type other than a directory goes to the base class, which refuses creation.
        if(!DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType))
            return super.createDocument(parentDocumentId, mimeType, displayName);
        String parent = getIdFromUri(parentDocumentId);
        // Trimmed so the name sent to the server and the one looked up afterwards are the same.
        String name = displayName.trim();
        String message = null;
        try {
            message = APIUtil.INSTANCE.createNewFolder(name, parent, APIUtil.INSTANCE.getOAuthToken());
        } catch (ResponseFailureException e) {
            e.printStackTrace();
        }
        // A null message, from a caught exception, or any other reply text is treated as failure
        // and reported to the picker as FileNotFoundException.
        if(!"FOLDER_CREATED_SUCCESSFULLY".equalsIgnoreCase(message))
            throw new FileNotFoundException("Folder " + name + " not created: " + message);
        // The new folder's id is found by matching parent id, trimmed name and category "Folder"
        // in the app's stored rows, so it relies on the server call having stored the row before
        // returning.
        Cursor created = getContext().getContentResolver().query(ZDocsContract.FOLDER_FETCH_URI, null,
                "folderID = ? AND name = ? AND category = ?", new String[] {parent, name, "Folder"}, null);
        created.moveToFirst();
        // Prefixed like every other id from includeCursor so getIdFromUri can turn it back into
        // the server id.
        String id = "root:" + Document.fromCursor(created).getId();
        created.close();
        // Tells the picker to relist the parent so the new folder appears.
        getContext().getContentResolver().notifyChange(DocumentsContract.buildChildDocumentsUri(AUTHORITY, parentDocumentId), null);
        return id;
    }

    /**
     * Adds one picker row either from a cursor the caller has already positioned or, when that is
     * null, from the row looked up by documentId. Only a cursor opened here is closed here.
     */
    private void includeCursor(MatrixCursor result, String documentId, Cursor doc) throws FileNotFoundException {
        Cursor opened = null;
        if(doc == null){
            doc = opened = getFilesForDocId(documentId, true);
            doc.moveToFirst();
        }
        Document docFile = Document.fromCursor(doc);
        if(opened != null)
            opened.close();

        int flags;
        String mimeType;
        // Folders accept new children, matching createDocument, which only makes folders; every
        // other document is marked writable, and only the "Pictures" category also offers a
        // thumbnail.
        if(docFile.getCategory().equalsIgnoreCase("Folder")){
            flags = DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE;
            mimeType = DocumentsContract.Document.MIME_TYPE_DIR;
        }else {
            mimeType = getTypeForName(docFile.getName());
            flags = DocumentsContract.Document.FLAG_SUPPORTS_WRITE;
            if (docFile.getCategory().equalsIgnoreCase("Pictures"))
                flags |= DocumentsContract.Document.FLAG_SUPPORTS_THUMBNAIL;
        }
        // Every row uses the "root:" prefix, which getIdFromUri strips again.
        String id = "root:" + docFile.getId();

        RowBuilder row = result.newRow();
        row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, id);
        row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, docFile.getName());
        row.add(DocumentsContract.Document.COLUMN_FLAGS, flags);
        row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, docFile.getLastModifiedTime());
        row.add(DocumentsContract.Document.COLUMN_SIZE, docFile.getSize());
        row.add(DocumentsContract.Document.COLUMN_MIME_TYPE, mimeType);
    }

    private Cursor getFilesForDocId(String docId, boolean file) throws FileNotFoundException
    {
        String id = getIdFromUri(docId);
        // With file true the row for the document itself is selected by doc_id; with false its
        // children are selected by folderID. Both keep only rows with scope "0" and trashed "0".
        String idCol = file ? "doc_id" : "folderID";

        return getContext().getContentResolver().query(
                ZDocsContract.FOLDER_FETCH_URI,    // ZDocs provider content URI
                null,               // all columns
                idCol + " = ? AND scope = ? AND trashed = ?", // entire selection clause
                new String[] {id, "0", "0"},             // selection variables
                null                // default sort order
        );
    }

    private Cursor getRecentDocs()
    {
        return getContext().getContentResolver().query(
                ZDocsContract.Documents.CONTENT_URI,
                null,
                "scope = ? AND trashed = ?",
                new String[] {"0", "0"},
                "last_modified_time DESC LIMIT 64"
        );
    }

    private Cursor getSearchDocs(String query)
    {
        return getContext().getContentResolver().query(
                ZDocsContract.Documents.CONTENT_URI,
                null,
                "scope = ? AND trashed = ? AND name LIKE ?",
                new String[] {"0", "0", "%" + query + "%"},
                "last_modified_time"
        );
    }

    @Override
    public Cursor queryRoots(final String[] projection) throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(resolveRootProjection(projection));
        // With no logged-in user an empty cursor is returned, so the root is not offered at all.
        if(!isUserLoggedIn())
            return result;
        RowBuilder row = result.newRow();
        row.add(DocumentsContract.Root.COLUMN_ROOT_ID, ROOT);
        // The user's full name is added as the summary only when the app delegate exists.
        if(ZDocsDelegate.delegate != null)
            row.add(DocumentsContract.Root.COLUMN_SUMMARY, UserDetails.init(getContext()).getFullName());
        // Only recents and search are advertised; child creation is signalled per folder through
        // document flags.
        row.add(DocumentsContract.Root.COLUMN_FLAGS, DocumentsContract.Root.FLAG_SUPPORTS_RECENTS | DocumentsContract.Root.FLAG_SUPPORTS_SEARCH);
        row.add(DocumentsContract.Root.COLUMN_TITLE, getContext().getString(R.string.zdocs_app_name));
        row.add(DocumentsContract.Root.COLUMN_DOCUMENT_ID, ROOT);
        row.add(DocumentsContract.Root.COLUMN_MIME_TYPES, getChildMimeTypes(mBaseDir));
        row.add(DocumentsContract.Root.COLUMN_AVAILABLE_BYTES, 0);
        row.add(DocumentsContract.Root.COLUMN_ICON, R.drawable.ic_launcher_zohodocs);
        return result;
    }

    private String getChildMimeTypes(File parent) {
        Set<String> mimeTypes = new HashSet<String>();
        mimeTypes.add("image/*");
        mimeTypes.add("audio/*");
        mimeTypes.add("video/*");
        mimeTypes.add("*/*");
        mimeTypes.add("text/*");
        final StringBuilder mimeTypesString = new StringBuilder();
        for (String mimeType : mimeTypes) {
            mimeTypesString.append(mimeType).append("\n");
        }
        return mimeTypesString.toString();
    }

    /**
     * Picks the MIME type from the text after the last dot, falling back to a generic binary type.
     * Example: "notes.pdf" looks up "pdf"; "README" has no dot and gets
     * "application/octet-stream", as does any unknown extension.
     */
    private static String getTypeForName(String name)
    {
        final int lastDot = name.lastIndexOf('.');
        if (lastDot >= 0) {
            final String extension = name.substring(lastDot + 1);
            final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) {
                return mime;
            }
        }

        return "application/octet-stream";
    }

    private boolean isUserLoggedIn() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("ZDocsPrefs", Context.MODE_PRIVATE);
        // A missing flag counts as logged out.
        return sharedPreferences.getBoolean(getContext().getString(R.string.key_logged_in),false);
    }

    private String[] resolveDocumentProjection(String[] projection)
    {
        return new String[] {
                DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_MIME_TYPE,
                DocumentsContract.Document.COLUMN_LAST_MODIFIED, DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.COLUMN_SIZE};
    }

    private String[] resolveRootProjection(String[] projection)
    {
        return new String[] {
                DocumentsContract.Root.COLUMN_ROOT_ID, DocumentsContract.Root.COLUMN_SUMMARY, DocumentsContract.Root.COLUMN_FLAGS,
                DocumentsContract.Root.COLUMN_TITLE, DocumentsContract.Root.COLUMN_DOCUMENT_ID, DocumentsContract.Root.COLUMN_MIME_TYPES,
                DocumentsContract.Root.COLUMN_AVAILABLE_BYTES, DocumentsContract.Root.COLUMN_ICON };
    }
}
