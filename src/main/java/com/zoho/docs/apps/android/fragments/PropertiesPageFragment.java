package com.zoho.docs.apps.android.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zoho.docs.apps.android.database.ZDocsContract;

/**
 * The properties pane of a document (the "DOCID" argument), opened in the property drawer: the
 * stored name, author and type of the document. A screen that shows the document registers
 * itself as renameInterface to hear of a rename.
 */
public class PropertiesPageFragment extends Fragment {

    public static RenameInterface renameInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setPadding(32, 32, 32, 32);
        String docId = getArguments() != null ? getArguments().getString("DOCID") : null;
        StringBuilder text = new StringBuilder();
        Cursor cursor = requireContext().getContentResolver().query(ZDocsContract.Documents.CONTENT_URI, null,
                ZDocsContract.DocColumns.DOC_ID + "=?", new String[]{docId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                for (String column : new String[]{ZDocsContract.DocColumns.NAME, ZDocsContract.DocColumns.AUTHOR, ZDocsContract.DocColumns.FILE_EXTN}) {
                    int index = cursor.getColumnIndex(column);
                    if (index >= 0 && cursor.getString(index) != null) {
                        text.append(cursor.getString(index)).append('\n');
                    }
                }
            }
            cursor.close();
        }
        view.setText(text);
        return view;
    }

    /**
     * Told the new name after a rename from this pane.
     */
    public interface RenameInterface {
        void onRenameExecuted(String name);
    }
}
