/*
 * Binds document rows from a Cursor into a list, with a thumbnail, a name without extension, a
 * relative modification date, an offline marker, a favourite star and an info button. newView
 * inflates a row and caches its views in a ViewHolder tag; bindView fills them and stores row data
 * as tags on the info button for the property listener attached in newView. Relative dates are
 * measured against the coming midnight, fixed when the adapter is built. Content changes redraw
 * the list at once through onContentChanged.
 */
package com.zoho.docs.apps.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.listener.OnPropertyClickListener;
import com.zoho.docs.apps.android.models.Operation;
import com.zoho.docs.apps.android.utils.CursorUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.Calendar;
import java.util.Locale;

public class ListViewCursorAdapter extends CursorAdapter {


    /**
     * Layout resource for each row, set in the constructor from getLayout.
     */
    private int layoutInt = -1;
    private long currentTime;
    private String titleName = null;

    public ListViewCursorAdapter(Context context, Cursor c, String titleName) {
        super(context, c, false);
        this.titleName = titleName;
        // Without an explicit title, the name is read from the launching intent's "app_data"
        // bundle under "itemName"; the context must be an Activity.
        if (titleName == null) {
            this.titleName = ((Activity) context).getIntent().getBundleExtra("app_data")
                    .getString("itemName");
        }
        layoutInt = getLayout();
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Setting HOUR_OF_DAY to 24 on a lenient Calendar rolls over to 00:00 of the next day, so
        // an adapter built at 15:30 uses the following midnight as "now".
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        currentTime = calendar.getTimeInMillis();
    }

    private Integer getLayout() {
        return R.layout.listview_item;
    }

    static class ViewHolder {
        protected ImageView image;
        protected TextView fileName;
        protected TextView date;
        protected ImageView offlineImage;
        protected ImageView infoImageView;
        protected ImageView starredView;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(layoutInt, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) view.findViewById(R.id.listitem_Image);
        holder.fileName = (TextView) view.findViewById(R.id.listitem_Name);
        holder.date = (TextView) view.findViewById(R.id.listitem_Date);
        holder.offlineImage = (ImageView) view.findViewById(R.id.offline_Image);
        holder.infoImageView = (ImageView) view.findViewById(R.id.custom_layout);
        holder.starredView = (ImageView) view.findViewById(R.id.stared_document);
        if (holder.infoImageView != null) {
            // Uses the adapter's stored context and the title so the listener knows which listing
            // it belongs to.
            holder.infoImageView.setOnClickListener(new OnPropertyClickListener(mContext, titleName));
        }
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        ImageView thumbnailImage = holder.image;
        TextView nameTV = holder.fileName;
        ImageView infoImageView = holder.infoImageView;
        TextView lastModifiedTV = holder.date;
        ImageView starredView = holder.starredView;
        // The icon is chosen from the row's data and the listing title.
        thumbnailImage.setImageResource(ZDocsUtil.getDocumentImage(cursor, titleName));
        int nameColumn = cursor.getColumnIndex("name");
        int extnColumn = cursor.getColumnIndex("file_extn");
        String path = cursor.getString(cursor.getColumnIndex("path"));
        String documentName = cursor.getString(nameColumn);
        String extn = cursor.getString(extnColumn);
        String docID = cursor.getString(cursor.getColumnIndex("doc_id"));
        final int isFavourite = cursor.getInt(cursor.getColumnIndex("is_favourite"));
        int isFavouritesRes;
        if (isFavourite == 1) {
            starredView.setColorFilter(Color.argb(0, 0, 0, 0));
            isFavouritesRes = R.drawable.ic_favorite_fill;
        } else {
            starredView.setColorFilter(mContext.getResources().getColor(R.color.text_color_primary), PorterDuff.Mode.SRC_ATOP);
            isFavouritesRes = R.drawable.ic_favorite;
        }
        starredView.setImageResource(isFavouritesRes);
        final String docID1 = docID;
        // The toggle always sends category "Document" and a non-folder flag, because every row
        // here is treated as a document; the state flips 1 to "unmark"/0 and 0 to "mark"/1.
        starredView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Operation operation = new Operation();
                String state = (isFavourite == 1) ? "unmark" : "mark";
                CursorUtil.INSTANCE.favourite(docID1, false, Math.abs(isFavourite - 1));
                operation.setUrl(String.format(ZDocsDelegate.delegate.getString(R.string.favorite_url), docID1, state));
                operation.addParameters(docID1, state);
                operation.setResId(docID1);
                operation.setCategory("Document");
                CursorUtil.INSTANCE.addOperation(operation);
            }
        });
        String modifiedTimeString = cursor.getString(cursor.getColumnIndex(ZDocsDelegate.delegate.getDateSelectAccordingToOrderBy()));

        // Gives the info button the doc id, extension, full name, local path and property mode 0
        // for the property listener to use on tap.
        infoImageView.setTag(docID);
        infoImageView.setTag(R.id.document_extn, extn);
        infoImageView.setTag(R.id.name_layout, documentName);
        infoImageView.setTag(R.integer.path, path);
        infoImageView.setTag(R.integer.property_mode, 0);

        nameTV.setText(ZDocsUtil.INSTANCE.removeExtension(documentName, extn));
        // The date text is cleared when the column is null, so a recycled row does not show the
        // previous document's date.
        if (modifiedTimeString != null) {
            Long modifiedTime = Long.valueOf(modifiedTimeString);

            lastModifiedTV.setText(ZDocsUtil.getListViewTime(context, currentTime, modifiedTime));
        } else {
            lastModifiedTV.setText("");
        }

        // An empty or null local path hides the offline marker; any other value shows it.
        if (path == null || path.equals("")) {
            holder.offlineImage.setVisibility(View.GONE);
        } else {
            holder.offlineImage.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onContentChanged() {
        notifyDataSetChanged();
        super.onContentChanged();
    }
}
