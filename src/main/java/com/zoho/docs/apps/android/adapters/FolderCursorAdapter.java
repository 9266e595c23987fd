/*
 * Binds rows of a file and folder listing from a Cursor whose columns include doc_id, category,
 * name, is_favourite, file_extn, path and folderID. newView inflates a row and caches its child
 * views in a ViewHolder tag, and bindView fills that holder for each cursor row. Folders and
 * documents are drawn differently, and a mode value chooses between the normal look with working
 * info and star buttons and a tinted look with those buttons hidden. Tapping the star updates the
 * favourite flag locally and queues an Operation for the server request through CursorUtil.
 */
package com.zoho.docs.apps.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.listener.OnPropertyClickListener;
import com.zoho.docs.apps.android.models.Operation;
import com.zoho.docs.apps.android.utils.CursorUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

/**
 * Adaptor class for all Folder and Files contents.
 */

public class FolderCursorAdapter extends CursorAdapter {

    /**
     * Layout resource used by newView; set once in the constructor from getLayout.
     */
    private int layoutInt = -1;
    private LayoutInflater inflator = null;
    private Fragment originalFragment;
    private int mode;
    /**
     * Captured once at construction and used as "now" for every relative date shown, so labels are
     * measured against the time the adapter was built.
     */
    private long currentTime;
    private String itemName;
    /**
     * One-based number of the highlighted row; getView highlights position
     * currentSelectionItemNumber - 1, so 3 highlights position 2 and 0 highlights nothing.
     */
    public static int currentSelectionItemNumber;

    @SuppressWarnings("deprecation")
    public FolderCursorAdapter(Context context, Cursor c, String itemName, Fragment originalFragment, int mode) {
        // Passing false as autoRequery means the base adapter does not requery the cursor by
        // itself when its content changes.
        super(context, c, false);
        this.mode = mode;
        inflator = ((Activity) context).getLayoutInflater();
        this.originalFragment = originalFragment;
        layoutInt = getLayout();
        currentTime = System.currentTimeMillis();
        this.itemName = itemName;
    }

    private Integer getLayout() {
        return R.layout.listview_item;
    }

    static class ViewHolder {
        protected ImageView folderIcon;
        protected TextView folderName;
        protected TextView date;
        protected ImageView infoImageView;
        protected ImageView starredView;
        protected ImageView offlineIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base getView calls newView or bindView; only the background is decided here, and it
        // is set on every call so a recycled row does not keep an earlier highlight.
        View retrunview = super.getView(position, convertView, parent);
        if (position == currentSelectionItemNumber - 1) {
            retrunview.setBackgroundColor(Color.parseColor("#626060"));
        } else {
            retrunview.setBackgroundResource(R.drawable.property_selector);
        }
        return retrunview;
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {

        // Relies on newView having stored a ViewHolder as the row's tag.
        ViewHolder folderHolder = (ViewHolder) convertView.getTag();
        ImageView folderImageView = folderHolder.folderIcon;
        TextView folderNameTV = folderHolder.folderName;
        TextView lastModifiedTV = folderHolder.date;
        ImageView offlineIcon = folderHolder.offlineIcon;
        ImageView infoImageView = folderHolder.infoImageView;
        ImageView starredView = folderHolder.starredView;
        final String docId = cursor.getString(cursor.getColumnIndex("doc_id"));
        String category = cursor.getString(cursor.getColumnIndex("category"));
        // Any category other than "Folder", compared without case, including null, is treated as a
        // document.
        final boolean isFolder = category != null && category.equalsIgnoreCase("Folder");
        final int isFavourite = cursor.getInt(cursor.getColumnIndex("is_favourite"));
        int isFavouritesRes;
        // A value of 1 means favourite: the filled icon gets a fully transparent SRC_ATOP tint,
        // which leaves its own colours, while the outline icon is tinted with the primary text
        // colour.
        if (isFavourite == 1) {
            starredView.setColorFilter(Color.argb(0, 0, 0, 0));
            isFavouritesRes = R.drawable.ic_favorite_fill;
        } else {
            starredView.setColorFilter(mContext.getResources().getColor(R.color.text_color_primary), PorterDuff.Mode.SRC_ATOP);
            isFavouritesRes = R.drawable.ic_favorite;
        }
        starredView.setImageResource(isFavouritesRes);
        starredView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Operation operation = new Operation();
                // The new state is the opposite of the bound value: 1 becomes "unmark" with flag 0
                // and 0 becomes "mark" with flag 1, since abs(1-1)=0 and abs(0-1)=1.
                String state = (isFavourite == 1) ? "unmark" : "mark";
                // Updates the local flag before queuing the server request, so the star can change
                // before the request is sent.
                CursorUtil.INSTANCE.favourite(docId, isFolder, Math.abs(isFavourite - 1));
                operation.setUrl(String.format(ZDocsDelegate.delegate.getString(R.string.favorite_url), docId, state));
                operation.addParameters(docId, state);
                operation.setResId(docId);
                operation.setCategory(isFolder ? "Folder" : "Document");
                CursorUtil.INSTANCE.addOperation(operation);
            }
        });
        int forColor = context.getResources().getColor(R.color.text_color_primary);
        if (isFolder) {
            // In mode 1 folders are tinted with the primary text colour while documents are greyed
            // with the disabled colour further down.
            if (mode == 1) {
                folderNameTV.setTextColor(forColor);
                folderImageView.setColorFilter(forColor, PorterDuff.Mode.SRC_ATOP);
            }
            folderImageView.setImageResource(R.drawable.ic_listview_folders);
            folderNameTV.setText(cursor.getString(cursor.getColumnIndex("name")));
            if (infoImageView != null) {
                // The info button's tags carry the data for the property listener: mode 1 with doc
                // id and folderID for folders, mode 0 with doc id, extension and full name for
                // documents.
                infoImageView.setTag(R.integer.property_mode, 1);
                infoImageView.setTag(cursor.getString(cursor.getColumnIndex("doc_id")));
                infoImageView.setTag(R.id.folder_uri_layout, cursor.getString(cursor.getColumnIndex("folderID")));
            }
            // Folders show neither an offline marker nor a date; these are hidden explicitly
            // because a recycled row may have shown them for a document.
            offlineIcon.setVisibility(View.GONE);
            lastModifiedTV.setVisibility(View.GONE);
        } else {
            if (mode == 1) {
                forColor = context.getResources().getColor(R.color.disabled_color);
                folderNameTV.setTextColor(forColor);
                lastModifiedTV.setTextColor(forColor);
                PorterDuffColorFilter filter = new PorterDuffColorFilter(forColor, PorterDuff.Mode.SRC_ATOP);
                folderImageView.setColorFilter(filter);
                offlineIcon.setColorFilter(filter);
            }
            folderImageView.setImageResource(ZDocsUtil.getDocumentImage(cursor,"All Docs"));
            String nameWithExtn = cursor.getString(cursor.getColumnIndex("name"));
            String extension = cursor.getString(cursor.getColumnIndex("file_extn"));
            String path = cursor.getString(cursor.getColumnIndex("path"));
            // The label shows the name without its extension, while the full name and extension
            // are kept as tags on the name view.
            folderNameTV.setText(ZDocsUtil.INSTANCE.removeExtension(nameWithExtn, extension));
            lastModifiedTV.setVisibility(View.VISIBLE);
            infoImageView.setTag(R.integer.property_mode, 0);
            folderNameTV.setTag(docId);
            folderNameTV.setTag(R.id.name_layout, nameWithExtn);
            folderNameTV.setTag(R.id.document_extn, extension);
            folderNameTV.setTag(R.integer.path, path);

            // The date column depends on the current sort order; its value is epoch milliseconds
            // stored as text and is formatted relative to currentTime.
            String modifiedTimeString = cursor.getString(cursor.getColumnIndex(ZDocsDelegate.delegate.getDateSelectAccordingToOrderBy()));
            if (modifiedTimeString != null) {
                Long modifiedTime = Long.valueOf(modifiedTimeString);
                lastModifiedTV.setText(ZDocsUtil.getListViewTime(context, currentTime, modifiedTime));
            }
            if (infoImageView != null) {
                infoImageView.setTag(docId);
                infoImageView.setTag(R.id.document_extn, extension);
                infoImageView.setTag(R.id.name_layout, nameWithExtn);
            }
            // A non-empty local path marks the document as available offline.
            if (path != null && !path.equals("")) {
                offlineIcon.setVisibility(View.VISIBLE);
            } else {
                offlineIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflator.inflate(layoutInt, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.folderIcon = (ImageView) view.findViewById(R.id.listitem_Image);
        holder.folderName = (TextView) view.findViewById(R.id.listitem_Name);
        holder.date = (TextView) view.findViewById(R.id.listitem_Date);
        holder.infoImageView = (ImageView) view.findViewById(R.id.custom_layout);
        holder.offlineIcon = (ImageView) view.findViewById(R.id.offline_Image);
        holder.starredView = (ImageView) view.findViewById(R.id.stared_document);
        // The info click listener is attached once per inflated row rather than on each bind; it
        // reads the tags that bindView refreshes on the same view.
        if (holder.infoImageView != null) {
            // Mode 0 enables the info and star buttons; any other mode hides both.
            if (mode == 0) {
                holder.infoImageView.setOnClickListener(new OnPropertyClickListener(context, itemName, originalFragment));
            } else {
                holder.infoImageView.setVisibility(View.GONE);
                holder.starredView.setVisibility(View.GONE);
            }
        }
        view.setTag(holder);
        return view;
    }
}
