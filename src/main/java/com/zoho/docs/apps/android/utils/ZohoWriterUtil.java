package com.zoho.docs.apps.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.listener.ZEditorListener;
import com.zoho.writer.android.constant.Constants;

/** Opens and creates writer documents in the bundled editor (ZWEditor), with ZEditorListener as its host. */
public class ZohoWriterUtil {

    // Read and cleared by the lists when they come back from the writer; a folder refreshes once.
    public static boolean writer_frame_work_call = false;
    public static boolean is_writer_frame_work_call_inside_folder = false;

    /** 1 makes a new document (id: its folder, null for the top level); 2 opens the document id. */
    public static void writerOperations(int operation, Context context, String id) {
        writerOperations(operation, context, id, null);
    }

    /** As above; name is the opened document's name. */
    public static void writerOperations(int operation, Context context, String id, String name) {
        Constants.setBaseDomain(DocsPreference.getString("base_domain", ""));
        ZEditorListener listener = new ZEditorListener(APIUtil.INSTANCE.getOAuthToken(), (Activity) context);
        if (operation == 1) {
            listener.inFolder(id).onCreateNewDocument(context.getString(R.string.Untitled_Document_title));
        } else {
            listener.open(id, name);
        }
    }

    /** The bundled editor is always there. */
    public static boolean checkZohoWriter(Context context) {
        return true;
    }

    public static void openZohoWriterPlayStore(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zoho.writer")));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.zoho.writer")));
        }
    }
}
