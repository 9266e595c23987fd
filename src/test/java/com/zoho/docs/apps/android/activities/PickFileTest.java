/*
 * Signs a user in against a local server, stores a document there, and checks that the same bytes
 * reach another app by two routes. The first route is the picker activity started for
 * ACTION_GET_CONTENT, whose result is a content URI that opens to the document. The second is the
 * documents provider, which lists the document as a child of its root and opens it by document ID.
 * A second test writes a folder record straight into the server store, then checks that the
 * provider flags the folder as accepting children and creates a subfolder whose stored parent is
 * that folder. Both provider checks read through rootChildren, which waits for the root's
 * background refresh first.
 */
package com.zoho.docs.apps.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.SignedIn;
import com.zoho.docs.apps.android.database.ZohoSAFProviderOld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import localserver.DocsEndpoints;
import localserver.LocalServer;

/** Other apps get a document of the user's folders through the picker (file provider) and the documents provider. */
@RunWith(RobolectricTestRunner.class)
public class PickFileTest {

    @Test
    public void pickerAndDocumentsProviderHandOutTheDocument() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Map<String, String> user = SignedIn.as(server, "pia");
        DocsEndpoints.createDocument(server.store, user.get("id"), "-1", "memo.txt", "upload", "picked".getBytes(StandardCharsets.UTF_8));
        // Registers 100 total, 100 free and 100 available blocks for the app's files directory, so
        // space checks on that path have numbers to read.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100, 100, 100); // free space to download into
        PickFileActivity picker = Robolectric.buildActivity(PickFileActivity.class, new Intent(Intent.ACTION_GET_CONTENT)).setup().get();
        // A one-element array lets the lambda below, which can only capture effectively final
        // locals, hand the matching row back out.
        View[] row = new View[1];
        SignedIn.await(() -> {
            RecyclerView list = picker.findViewById(R.id.list);
            // On early polls the list may be missing or still empty, so a null list just yields
            // false and the wait polls again; only rows currently attached as children are
            // searched.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.listitem_Name);
                if (name != null && name.getText().toString().equals("memo.txt")) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        // The click is what makes the picker set its result and finish; waiting for isFinishing is
        // what makes the result code and intent safe to read next.
        row[0].performClick();
        SignedIn.await(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        // read as the calling app would (left open: closing a provider's descriptor needs java.io opened to reflection)
        InputStream content = picker.getContentResolver().openInputStream(Shadows.shadowOf(picker).getResultIntent().getData());
        // The whole stream is decoded as UTF-8 to match the bytes given at creation.
        assertEquals("picked", new String(content.readAllBytes(), StandardCharsets.UTF_8));

        ZohoSAFProviderOld documents = documentsProvider();
        Cursor children = rootChildren(documents);
        // moveToFirst is false on an empty cursor, so this also asserts that the root has at least
        // one child; the test stores a single document, so the first row is expected to be
        // memo.txt.
        assertTrue(children.moveToFirst());
        assertEquals("memo.txt", children.getString(children.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
        // Opens the document by the ID column of that same row, in read mode and with no
        // cancellation signal.
        ParcelFileDescriptor file = documents.openDocument(children.getString(children.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID)), "r", null);
        // Reads through the raw file descriptor rather than a resolver stream, which is the
        // provider-side counterpart of the picker read above.
        assertEquals("picked", new String(new FileInputStream(file.getFileDescriptor()).readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void documentsProviderCreatesAFolderInAFolder() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Map<String, String> user = SignedIn.as(server, "fay");
        String plans = server.store.newId();
        // The folder record goes straight into the store with parent -1, the same parent the other
        // tests give root-level documents. TreeMap turns the immutable Map.of result into a
        // mutable, key-sorted map.
        server.store.put("folders", plans, new TreeMap<>(Map.of("name", "Plans", "owner", user.get("id"), "parent", "-1",
                "created", "1", "modified", "1", "opened", "1", "modifiedBy", user.get("id"))));
        ZohoSAFProviderOld documents = documentsProvider();
        Cursor children = rootChildren(documents);
        assertTrue(children.moveToFirst());
        assertEquals("Plans", children.getString(children.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
        // the folder offers new children, so the platform offers New folder in it
        assertEquals(DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE, children.getInt(children.getColumnIndex(DocumentsContract.Document.COLUMN_FLAGS)));

        // MIME_TYPE_DIR asks for a folder rather than a file; the return value is the new
        // document's ID, which queryDocument then resolves.
        String created = documents.createDocument(children.getString(children.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID)),
                DocumentsContract.Document.MIME_TYPE_DIR, "Drafts");
        Cursor folder = documents.queryDocument(created, null);
        assertTrue(folder.moveToFirst());
        assertEquals("Drafts", folder.getString(folder.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
        // Checks the server side: a folder named Drafts must carry the ID of Plans as its parent,
        // so the folder was made inside Plans and not at the root.
        assertTrue(server.store.all("folders").stream().anyMatch(f -> f.get("name").equals("Drafts") && f.get("parent").equals(plans)));
    }

    /**
     * Gives the provider the attributes the platform would attach: its authority, exported,
     * granting URI permissions, and MANAGE_DOCUMENTS for both read and write. Robolectric's
     * create(info) attaches this info and runs onCreate.
     */
    private static ZohoSAFProviderOld documentsProvider() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ZohoSAFProviderOld.AUTHORITY;
        info.exported = info.grantUriPermissions = true;
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        return Robolectric.buildContentProvider(ZohoSAFProviderOld.class).create(info).get();
    }

    /** The root's children, read once the first query's background refresh of the root has written them. */
    private static Cursor rootChildren(ZohoSAFProviderOld documents) throws Exception {
        // queryRoots with a null projection; the first root's document ID becomes the parent whose
        // children are listed.
        Cursor roots = documents.queryRoots(null);
        assertTrue(roots.moveToFirst());
        String root = roots.getString(roots.getColumnIndex(DocumentsContract.Root.COLUMN_DOCUMENT_ID));
        // the first query refreshes the folder in the background, clearing its rows before it writes them again
        AtomicBoolean refreshed = new AtomicBoolean();
        // The observer is registered before the first query, so the refresh's change notification
        // cannot be missed. It listens to the exact children URI only, not descendants, and with
        // no Handler its onChange runs directly without posting to a looper.
        documents.getContext().getContentResolver().registerContentObserver(DocumentsContract.buildChildDocumentsUri(ZohoSAFProviderOld.AUTHORITY, root), false,
                new ContentObserver(null) { @Override public void onChange(boolean selfChange) { refreshed.set(true); } });
        // This first result is thrown away because, as the comment above says, its rows may be
        // cleared while the refresh runs.
        documents.queryChildDocuments(root, null, (String) null);
        SignedIn.await(refreshed::get);
        // The second query runs after the observer fired, so it reads the rows the refresh wrote.
        return documents.queryChildDocuments(root, null, (String) null);
    }
}
