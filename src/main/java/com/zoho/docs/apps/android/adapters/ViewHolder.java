/*
 * Binds one list row's views and wires its click handling. The constructor looks up the row's
 * image, name, date and status icons once, then attaches a row click listener and, in mode 0 only,
 * the info and star listeners. Because holders are reused across rows, setItem must be called on
 * each bind so those listeners act on the row's current item.
 */
package com.zoho.docs.apps.android.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.ListViewFolderInterface;
import com.zoho.docs.apps.android.listener.ListViewClickListener;
import com.zoho.docs.apps.android.listener.OnPropertyClickListener;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView fileName;
    public TextView date;
    public ImageView offlineImage, infoImageView, starredView, updateOfflineDocument;
    private ListViewFolderInterface itemCallbackInterface;
    private ListViewClickListener listViewClickListener;
    private StarredOnClickListener starredOnClickListener;

    public ViewHolder(View itemView, Context context, String category, int mode) {
        super(itemView);
        image = itemView.findViewById(R.id.listitem_Image);
        fileName = itemView.findViewById(R.id.listitem_Name);
        date = itemView.findViewById(R.id.listitem_Date);
        offlineImage = itemView.findViewById(R.id.offline_Image);
        infoImageView = itemView.findViewById(R.id.custom_layout);
        starredView = itemView.findViewById(R.id.stared_document);
        updateOfflineDocument = itemView.findViewById(R.id.update_offline_document);
        // Mode 0 enables the info and star actions. Any other mode hides both icons and leaves
        // starredOnClickListener null, which setItem checks for.
        if (mode == 0) {
            infoImageView.setOnClickListener( new OnPropertyClickListener(context, category));
            starredOnClickListener = new StarredOnClickListener();
            starredView.setOnClickListener(starredOnClickListener);
        } else {
            infoImageView.setVisibility(View.GONE);
            starredView.setVisibility(View.GONE);
        }
        // If the hosting context does not implement ListViewFolderInterface, the row listener gets
        // a null callback.
        if (context instanceof ListViewFolderInterface) {
            itemCallbackInterface = (ListViewFolderInterface) context;
        }
        // There is one listener instance per holder, and setItem swaps the item it acts on rather
        // than creating new listeners.
        listViewClickListener = new ListViewClickListener(null, category, itemCallbackInterface);
        itemView.setOnClickListener(listViewClickListener);
    }

    public void setItem(CommonProperties item) {
        if(starredOnClickListener != null) {
            starredOnClickListener.setDocument(item);
        }
        if(listViewClickListener != null) {
            listViewClickListener.setCommonProperties(item);
        }
    }
}
