/*
 * Lists offline items from a cursor in the shared ListViewRecyclerAdapter rows, and adds an update
 * button to documents whose event column reports a change. Rows with a null category are bound
 * here as a Document from the document_id, path, document_name and updatetime columns. Rows with
 * any category are bound by the parent. After either path, the event column decides whether the
 * update view shows, and tapping it starts the offline service with isUpdate set.
 */
package com.zoho.docs.apps.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.utils.DownloadUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.views.CircularImageView;

public class OfflineAdapter extends ListViewRecyclerAdapter {

    public OfflineAdapter(Context context, Cursor cursor, String teamId) {
        super(context, cursor, teamId);
    }

    public class VHHeader extends RecyclerView.ViewHolder {
        public TextView statusTextView;

        public VHHeader(View itemView) {
            super(itemView);
            statusTextView = (TextView) itemView.findViewById(R.id.status_textview);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        updateCounts();

        cursor.moveToPosition(position);

        int columnIndex = cursor.getColumnIndex("category");
        String category = cursor.getString(columnIndex);
        // The match ignores case, and a null category is never a folder.
        boolean isFolder = category != null && category.equalsIgnoreCase("Folder");


        // Only null categories reach this branch, so isFolder is false here and commonProperties
        // is always a Document.
        if (category == null) {
            CommonProperties commonProperties = isFolder ? new Folder() : new Document();

            ViewHolder viewHolder = (ViewHolder) vh;

            columnIndex = cursor.getColumnIndex("document_id");
            String itemId = cursor.getString(columnIndex);

            columnIndex = cursor.getColumnIndex("path");
            String path = cursor.getString(columnIndex);

            columnIndex = cursor.getColumnIndex("document_name");
            String itemName = cursor.getString(columnIndex);

            columnIndex = cursor.getColumnIndex("updatetime");
            long modifiedTime = cursor.getLong(columnIndex);

            // The icon is chosen from the cursor's current row.
            int imageId = ZDocsUtil.getDocumentImage(cursor, null);

            viewHolder.offlineImage.setVisibility(View.VISIBLE);
            commonProperties.setId(itemId);
            commonProperties.setName(itemName);
            commonProperties.setLastModifiedTime(modifiedTime);
            commonProperties.setCategory(category);
            if (commonProperties instanceof Document) {
                ((Document) commonProperties).setOfflinePath(path);
            }

            // The time is relative to currentTime, which is inherited from the parent adapter.
            String listViewTime = ZDocsUtil.getListViewTime(mContext, currentTime, modifiedTime);

            viewHolder.date.setText(listViewTime);
            viewHolder.starredView.setVisibility(View.GONE);
            viewHolder.infoImageView.setTag(itemId);
            viewHolder.fileName.setText(itemName);
            viewHolder.image.setImageResource(imageId);

            // A CircularImageView is tinted through its own method, and any other image view gets
            // a color filter.
            if (viewHolder.image instanceof CircularImageView) {
                ((CircularImageView) viewHolder.image).setImageColor(mContext.getResources().getColor(R.color.text_color_primary));
            } else {
                viewHolder.image.setColorFilter(mContext.getResources().getColor(R.color.text_color_primary));
            }

            // Hands the built item to the holder so its click listeners act on this row.
            viewHolder.setItem(commonProperties);
        } else {
            super.onBindViewHolder(vh, position);
        }

        columnIndex = cursor.getColumnIndex("event");
        String event = cursor.getString(columnIndex);


        ViewHolder viewHolder = (ViewHolder) vh;
        View downloadView = viewHolder.updateOfflineDocument;

        // Some holder layouts have no update view, and then nothing more is bound.
        if (downloadView != null) {
            Document document = null;
            if (isFolder) {
                // Folders and unchanged documents also clear the listener, so a recycled row
                // cannot start an update for its previous item.
                downloadView.setVisibility(View.GONE);
                downloadView.setOnClickListener(null);
            } else {
                document = Document.fromCursor(cursor);
                // Any event other than "NO CHANGE", ignoring case, shows the update button.
                if (!event.equalsIgnoreCase("NO CHANGE")) {
                    downloadView.setVisibility(View.VISIBLE);
                    // The click handler reads the Document back from the view's tag.
                    downloadView.setTag(document);
                    downloadView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Document document = (Document) view.getTag();
                            updateDocument(document);
                        }
                    });
                } else {
                    downloadView.setVisibility(View.GONE);
                    downloadView.setOnClickListener(null);
                }

            }

        }

    }

    public Cursor getCursor() {
        return cursor;
    }

    private void updateDocument(Document document) {
        // The Document fills the intent first, then isUpdate true is added before DownloadUtil
        // starts the offline service.
        Intent service = document.getIntent(new Intent());
        service.putExtra("isUpdate", true);

        DownloadUtil.INSTANCE.startOfflineService(mContext, service);
    }

    private void updateCounts() {
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports view type 0, so all rows use one holder layout.
        return 0;
    }
}
