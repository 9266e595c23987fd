/*
 * Handles a tap on a list row bound to one item. A Document is opened through the
 * ListViewFolderInterface callback, and anything else is treated as a folder. The item, the list
 * title and the callback sit in fields that the setters can replace, so the listener can be
 * rebound to another row before the next click.
 */
package com.zoho.docs.apps.android.listener;

import android.view.View;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.ListViewFolderInterface;
import com.zoho.docs.apps.android.models.Document;

import java.util.ArrayList;

public class ListViewClickListener implements View.OnClickListener {

	private CommonProperties mCommonProperties;

	private String titleName = "";

	private ListViewFolderInterface itemCallbackInterface;

	public ListViewClickListener(CommonProperties commonProps, String name,
			ListViewFolderInterface itemCallbackInterface) {
		this.mCommonProperties = commonProps;
		this.titleName = name;
		this.itemCallbackInterface = itemCallbackInterface;
	}

	@Override
	public void onClick(View v) {
		// A listener with no item bound ignores the click.
		if (mCommonProperties == null) {
			return;
		}
		if (mCommonProperties instanceof Document) {
			Document document = (Document) mCommonProperties;
			// Under the offline list title (compared ignoring case with the offline_title string),
			// a document with an id opens from its local offline path through the two-argument
			// callback, and the general path below is skipped.
			if (document.getId() != null
					&& titleName != null
					&& titleName.equalsIgnoreCase(ZDocsDelegate.delegate
							.getString(R.string.offline_title))) {
				String filePath = document.getOfflinePath();
				if (itemCallbackInterface != null) {
					itemCallbackInterface.onDocumentClick(mCommonProperties,
							filePath);
				}
				return;
			}
			// A Pictures document passes a one-element list holding only its own id. Other
			// categories pass null ids.
			ArrayList<String> ids = null;
			if (document.getCategory().equals("Pictures")) {
				ids = new ArrayList<String>();
				ids.add(document.getId());
			}
			if (itemCallbackInterface != null) {
				itemCallbackInterface.onDocumentClick(null, document, titleName,
						ids);
			}
		} else {
			// Any item that is not a Document goes to onFolderClick with empty strings and false.
			if (itemCallbackInterface != null) {
				itemCallbackInterface.onFolderClick(null, mCommonProperties, "",
						"", false);
			}
		}
	}

	public CommonProperties getCommonProperties() {
		return mCommonProperties;
	}

	public void setCommonProperties(CommonProperties details) {
		this.mCommonProperties = details;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String title) {
		this.titleName = title;
	}

	public ListViewFolderInterface getItemCallbackInterface() {
		return itemCallbackInterface;
	}

	public void setItemCallbackInterface(
			ListViewFolderInterface itemCallbackInterface) {
		this.itemCallbackInterface = itemCallbackInterface;
	}
}
