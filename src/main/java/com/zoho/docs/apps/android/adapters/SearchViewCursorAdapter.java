/*
 * Shows search results from a cursor as list or grid rows, each a Folder or a Document depending
 * on the row's category. Binding fills the icon, the name without extension, the relative modified
 * time, the favourite star and the offline marker, then repoints the holder's click and star
 * listeners to the bound item. The view type comes from the delegate's layout manager setting, so
 * one global value decides the list or grid layout for every row. swapCursor replaces the data,
 * and changeCursor also closes the cursor it replaced.
 */
package com.zoho.docs.apps.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.ListViewFolderInterface;
import com.zoho.docs.apps.android.listener.ListViewClickListener;
import com.zoho.docs.apps.android.listener.OnPropertyClickListener;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class SearchViewCursorAdapter extends RecyclerView.Adapter<SearchViewCursorAdapter.ViewHolder> {

	private Context mContext;

	private Cursor mCursor;

	private LayoutInflater mLayoutInflater;

	/**
	 * Captured once at construction, so every relative time is measured against this instant.
	 */
	private long currentTime;

	public SearchViewCursorAdapter(Context context, Cursor cursor, String teamId) {
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		mCursor = cursor;
		currentTime = System.currentTimeMillis();
	}

	@Override
	public int getItemCount() {
		return (mCursor == null || mCursor.isClosed()) ? 0 : mCursor.getCount();
	}

	/**
	 * Returns null when unchanged (both null or the same cursor) or when the previous cursor was
	 * null. Otherwise it returns the replaced cursor unclosed.
	 */
	public Cursor swapCursor(Cursor tempCursor) {
		if (mCursor == null && tempCursor == null) {
			return null;
		} else if (mCursor != null && tempCursor != null && mCursor.equals(tempCursor)) {
			return null;
		}
		Cursor oldCursor = mCursor;
		mCursor = tempCursor;
		notifyDataSetChanged();
		return oldCursor;
	}

	public void changeCursor(Cursor mCursor) {
		Cursor oldCursor = swapCursor(mCursor);
		// Closes any non-null cursor returned by swapCursor.
		if (oldCursor != null) {
			oldCursor.close();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Every position gets the same type: the delegate's current layout manager value.
		return ZDocsDelegate.delegate.getLayoutManger();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// view type 0 is the list layout, anything else the grid layout
		int layoutId = viewType == 0
				? R.layout.listview_item
				: R.layout.listview_item_grid;

		View itemView = mLayoutInflater.inflate(layoutId, parent, false);
		return new ViewHolder(mContext, itemView);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView image;
		private TextView fileName;
		private TextView date;
		private ImageView offlineImage;
		private ImageView infoImageView;
		private Drawable infoDefaultDrawable;
		private ImageView starredView;
		private ListViewClickListener listViewClickListener;
		private StarredOnClickListener starredOnClickListener;
		private ListViewFolderInterface itemCallbackInterface;

		public ViewHolder(Context context, View itemView) {
			super(itemView);

			image = (ImageView) itemView.findViewById(R.id.listitem_Image);
			fileName = (TextView) itemView.findViewById(R.id.listitem_Name);
			date = (TextView) itemView.findViewById(R.id.listitem_Date);
			offlineImage = (ImageView) itemView.findViewById(R.id.offline_Image);
			infoImageView = (ImageView) itemView.findViewById(R.id.custom_layout);
			starredView = (ImageView) itemView.findViewById(R.id.stared_document);
			// Only some layouts include the info button. Its original drawable is saved so binding
			// can restore it after a trashed item has shown the menu icon.
			if (infoImageView != null) {
				infoDefaultDrawable = infoImageView.getDrawable();
				OnPropertyClickListener onPropertyClickListener = new OnPropertyClickListener(context, null);
				infoImageView.setOnClickListener(onPropertyClickListener);
			}
			// Item clicks go to the Context when it implements ListViewFolderInterface, and null
			// is passed otherwise.
			if (context instanceof ListViewFolderInterface) {
				itemCallbackInterface = (ListViewFolderInterface) context;
			}

			starredOnClickListener = new StarredOnClickListener();
			// Unlike infoImageView, starredView is not null-checked, so both item layouts must
			// contain stared_document.
			starredView.setOnClickListener(starredOnClickListener);

			listViewClickListener = new ListViewClickListener(null, "", itemCallbackInterface);
			itemView.setOnClickListener(listViewClickListener);
		}

		/**
		 * The listeners are created once per holder and repointed on every bind, so clicks act on
		 * the row currently shown.
		 */
		public void setItem(CommonProperties commonProperties) {
			starredOnClickListener.setDocument(commonProperties);

			listViewClickListener.setCommonProperties(commonProperties);
		}
	}

	@Override
	public void onBindViewHolder(ViewHolder vh, int position) {
		int columnIndex;
		CommonProperties commonProperties = null;

		mCursor.moveToPosition(position);

		columnIndex = mCursor.getColumnIndex("category");
		String category = mCursor.getString(columnIndex);
		// The match ignores case, and a null category is never a folder.
		boolean isFolder = category != null && category.equalsIgnoreCase("Folder");

		if (isFolder) {
			commonProperties = Folder.fromCursor(mCursor);
		} else {
			commonProperties = Document.fromCursor(mCursor);
		}

		vh.setItem(commonProperties);

		vh.image.setImageResource(ZDocsUtil.getDocumentImage(mCursor, null));

		ViewHolder viewHolder = (ViewHolder) vh;
		TextView nameTextView = viewHolder.fileName;
		// isFavourite 1 shows the filled icon with a fully transparent filter. Any other value
		// shows the outline icon tinted with the primary text color.
		int starredImageRes = commonProperties.getIsFavourite() == 1
				? R.drawable.ic_favorite_fill
				: R.drawable.ic_favorite;

		if (commonProperties.getIsFavourite() == 1) {
			viewHolder.starredView.setColorFilter(Color.argb(0, 0, 0, 0));
		} else {
			viewHolder.starredView.setColorFilter(mContext.getResources().getColor(R.color.text_color_primary), PorterDuff.Mode.SRC_ATOP);
		}

		viewHolder.starredView.setImageResource(starredImageRes);

		if (viewHolder.infoImageView != null) {
			// The info button is tagged with the item id and with property_mode: 1 for folders, 0
			// for documents.
			viewHolder.infoImageView.setTag(commonProperties.getId());
			if (isFolder) {
				viewHolder.infoImageView.setTag(R.integer.property_mode, Integer.valueOf(1));
			} else {
				viewHolder.infoImageView.setTag(R.integer.property_mode, Integer.valueOf(0));
			}
			// Trashed items (1) show the menu icon, and all other items get the saved default
			// drawable back.
			if (commonProperties.getTrashed() == 1) {
				viewHolder.infoImageView.setImageResource(R.drawable.ic_listview_menu);
			} else {
				viewHolder.infoImageView.setImageDrawable(viewHolder.infoDefaultDrawable);
			}
		}
		nameTextView.setText(ZDocsUtil.INSTANCE.removeExtension(commonProperties.getName(), null));
		TextView textView = viewHolder.date;

		columnIndex = mCursor.getColumnIndex("last_modified_time");
		// last_modified_time is read as a string and parsed by Long.valueOf, so a non-numeric
		// value throws NumberFormatException.
		Long lastModifiedTime = Long.valueOf(mCursor.getString(columnIndex));

		textView.setText(ZDocsUtil.getListViewTime(mContext, currentTime, lastModifiedTime));

		if (isFolder) {
			viewHolder.offlineImage.setVisibility(View.GONE);
		} else {
			String offlinePath;
			// Non-folders were built with Document.fromCursor above, so this cast holds.
			Document document = (Document) commonProperties;
			offlinePath = document.getOfflinePath();
			// Only a non-empty offline path shows the offline marker.
			if (offlinePath != null && !offlinePath.equals("")) {
				viewHolder.offlineImage.setVisibility(View.VISIBLE);
			} else {
				viewHolder.offlineImage.setVisibility(View.GONE);
			}
		}
	}
}
