/*
 * Turns an AdapterView row click into a document-open request. The row's Cursor is read into a
 * Document, and the callback goes to the hosting Context, which the constructor casts to
 * ListViewFolderInterface. A fragment that implements ItemClickListener is notified first, before
 * the cursor is read, so it hears of every click even when the cursor turns out to be missing.
 */
package com.zoho.docs.apps.android.listener;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.fragments.BaseFragment;
import com.zoho.docs.apps.android.intefaces.ListViewFolderInterface;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;

public class ListviewItemListener implements AdapterView.OnItemClickListener {

	private String itemName = null;

	private Context context = null;

	private ListViewFolderInterface itemCallbackInterface;

	private BaseFragment fragment;

	private ItemClickListener itemClickListener;

	public ListviewItemListener(String name, Context context,
			BaseFragment fragment) {
		super();
		this.itemName = name;
		this.context = context;
		this.fragment = fragment;
		// The context must implement ListViewFolderInterface; otherwise this cast throws
		// ClassCastException when the listener is constructed.
		itemCallbackInterface = (ListViewFolderInterface) context;

		if (fragment != null && fragment instanceof ItemClickListener) {
			itemClickListener = (ItemClickListener) fragment;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (itemClickListener != null) {
			itemClickListener.itemClicked();
		}
		// The adapter must return a Cursor positioned on the clicked row. A null result shows an
		// error toast and stops.
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		if (cursor == null) {
			ZDocsUtil.INSTANCE
					.showToast(context
							.getString(R.string.cannot_perform_action_error_message));
			return;
		}
		Document document = Document.fromCursor(cursor);

		String docId = document.getId();
		// Under the offline title, a row with no document id is read from the raw document_id,
		// document_name and path columns. Only the path is passed, with a null item. If any of
		// those columns is absent (index -1), no callback is made.
		if (docId == null
				&& itemName.equalsIgnoreCase(ZDocsDelegate.delegate
						.getString(R.string.offline_title))) {
			int idIndex = cursor
					.getColumnIndex("document_id");
			int nameIndex = cursor
					.getColumnIndex("document_name");
			int pathIndex = cursor
					.getColumnIndex("path");
			if (idIndex != -1 && nameIndex != -1 && pathIndex != -1) {
				cursor.getString(idIndex);
				cursor.getString(nameIndex);
				String path = cursor.getString(pathIndex);
				if (itemCallbackInterface != null) {
					itemCallbackInterface.onDocumentClick(null, path);
				}
			}
			return;
		}

		// For Pictures, the id list is gathered from this whole adapter by
		// ZDocsUtil.getAdapterList. For other categories, ids stays null.
		ArrayList<String> ids = null;
		if (document.getCategory().equals("Pictures")) {
			ids = ZDocsUtil.getAdapterList(parent, "Pictures");
		}
		if (itemCallbackInterface != null) {
			itemCallbackInterface.onDocumentClick(fragment, document, itemName,
					ids);
		}
	}

	/**
	 * Optional hook for the hosting fragment, run at the start of every row click.
	 */
	public interface ItemClickListener {
		public void itemClicked();
	}
}
